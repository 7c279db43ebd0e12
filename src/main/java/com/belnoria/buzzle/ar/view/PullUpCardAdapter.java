/*
 * Shows a scrollable row of activity cards, each built from one UnAttemptedAndNewActivity and,
 * where one matches, a MappedActivity found by row id. RecyclerView asks getItemCount for the
 * number of cards, inflates one PullUpCardsViewHolder per visible slot, and calls onBindViewHolder
 * to fill its icon, stars, lock state, label and description. The star count, the "U"/"R" flag and
 * the grey background colour decide together which star, arrow or lock images show. A tap saves
 * the course and the 1-based card number to BuzzlePreferences, then passes the matched
 * MappedActivity to the click callback. setData swaps both lists and redraws every card.
 */
package com.belnoria.buzzle.ar.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;
import com.belnoria.buzzle.db.entity.arentity.MappedActivity;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.interfaces.RecycleViewItemClick;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class PullUpCardAdapter extends RecyclerView.Adapter<PullUpCardsViewHolder> {
    private RecycleViewItemClick mItemClickCallBack;
    private Context mContext;
    /**
     * Used only as a lookup table by getMappedActivity; it does not set the number of cards.
     */
    private List<MappedActivity> mMappedActivities;
    /**
     * One card per entry, in list order.
     */
    private List<UnAttemptedAndNewActivity> mActivities;

    /**
     * The lists are stored by reference, not copied, so changes the caller makes to them show
     * after the next bind or setData.
     */
    public PullUpCardAdapter(Context mContext, List<MappedActivity> mappedActivities, List<UnAttemptedAndNewActivity> activities, RecycleViewItemClick itemClickCallBack) {
        this.mContext = mContext;
        this.mMappedActivities = mappedActivities;
        this.mItemClickCallBack = itemClickCallBack;
        this.mActivities = activities;
    }

    @Override
    public PullUpCardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.pullup_card_items_land, parent, false);

        PullUpCardsViewHolder mPullUpCardsViewHolder = new PullUpCardsViewHolder(mView, mContext);
        return mPullUpCardsViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PullUpCardsViewHolder holder, final int position) {
        // The existing comment refers to the click listener below, which reads course_name from
        // this activity.
        final UnAttemptedAndNewActivity activity = mActivities.get(position);
        // The subject is stored when the row is tapped, so it matches the tapped row's course.


        holder.parentLayout.setTag(position);
        // A card whose row id is null or blank gets no binding at all: no icon, stars, text or
        // click listener are set on it.
        if (activity != null && activity.getActivityRowId() != null && !activity.getActivityRowId().trim().isEmpty()) {
            // The row id must parse as an int. For example "12" looks up the first MappedActivity
            // whose ref id is 12, or null when none matches.
            final MappedActivity mappedActivity = getMappedActivity(Integer.parseInt(activity.getActivityRowId()));
            int starCount = BuzzleMetaDataHandler.setUIBasedOnPercentage(activity.getImageId());
            // setting activity pic
            String activityType = activity.getActivityType();
            if (activityType != null && !activityType.isEmpty()) {
                HashMap<String, Integer> hashMap = Utility.lessonResourcesMap();
                // The activity type is the key into the lesson resource map; a non-empty type
                // picks its own icon.
                holder.mActivityTypeImg.setBackgroundResource(hashMap.get(activityType));
            } else {
                holder.mActivityTypeImg.setBackgroundResource(R.drawable.img_common_activity);
            }
            // The footer background must be a GradientDrawable (a shape drawable), or this cast
            // fails.
            GradientDrawable drawable = (GradientDrawable) holder.bottomLayout.getBackground();
            drawable.setColor(mContext.getResources().getColor(R.color.color_lesson_footer));

            // set score stars if exists

            if (starCount == 1) {
                holder.mStarLeft.setImageResource(R.drawable.img_score_star);
                holder.mStarRight.setImageResource(R.drawable.img_grey_star);
                holder.mStarCenter.setImageResource(R.drawable.img_grey_star);
            } else if (starCount == 2) {
                holder.mStarCenter.setImageResource(R.drawable.img_score_star);
                holder.mStarLeft.setImageResource(R.drawable.img_score_star);
                holder.mStarRight.setImageResource(R.drawable.img_grey_star);
            } else if (starCount == 3) {
                holder.mStarCenter.setImageResource(R.drawable.img_score_star);
                holder.mStarLeft.setImageResource(R.drawable.img_score_star);
                holder.mStarRight.setImageResource(R.drawable.img_score_star);
            } else if (starCount == 0) {
                holder.mStarCenter.setImageResource(R.drawable.img_grey_star);
                holder.mStarLeft.setImageResource(R.drawable.img_grey_star);
                holder.mStarRight.setImageResource(R.drawable.img_grey_star);
            }

            // For an unattempted ("U") card, the centre star becomes an arrow. The visibility set
            // here is reset by the lock/flag block that follows.
            if (activity.getFlag().equalsIgnoreCase("U")) {
                holder.mStarCenter.setImageResource(R.drawable.img_arrow);
                holder.mStarLeft.setVisibility(View.GONE);
                holder.mStarRight.setVisibility(View.GONE);
            }

            // The comparison is against the colour resource id, not a colour value. A card whose
            // bgColor equals R.color.bg_grey is locked: it cannot be tapped, and only a lock image
            // shows in the centre.
            if (activity.getBgColor() == R.color.bg_grey) {
                holder.parentLayout.setEnabled(false);
                holder.parentLayout.setClickable(false);
                holder.mStarLeft.setVisibility(View.INVISIBLE);
                holder.mStarRight.setVisibility(View.INVISIBLE);
                holder.mStarCenter.setVisibility(View.VISIBLE);
                holder.mStarCenter.setImageResource(R.drawable.img_lock);
            } else {
                holder.parentLayout.setEnabled(true);
                holder.parentLayout.setClickable(true);
                // Only flag "R" shows all three stars. Any other flag shows a single centre arrow
                // with the side stars hidden but still taking space.
                if (activity.getFlag().equalsIgnoreCase("R")) {
                    holder.mStarLeft.setVisibility(View.VISIBLE);
                    holder.mStarRight.setVisibility(View.VISIBLE);
                    holder.mStarCenter.setVisibility(View.VISIBLE);
                } else {
                    holder.mStarLeft.setVisibility(View.INVISIBLE);
                    holder.mStarRight.setVisibility(View.INVISIBLE);
                    holder.mStarCenter.setVisibility(View.VISIBLE);
                    holder.mStarCenter.setImageResource(R.drawable.img_arrow);
                }
            }

            // The label is the activity string plus the 1-based position, so position 0 reads as
            // "... 1".
            holder.mShortCodeLb.setText(mContext.getString(R.string.activity) + " " + (position + 1));
            // The description is left empty when no mapped activity matched the row id.
            holder.mDescriptionLb.setText(mappedActivity != null ? mappedActivity.getActivityDescription() : "");
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This shadows the bind-time parameter with the value read from the tag. For
                    // example, tag 4 is stored as clicked activity number "5".
                    int position = (int) view.getTag();
                    BuzzlePreferences.setSelectedSubject(mContext, activity.getCourse_name());
                    BuzzlePreferences.setClickedActivityNumber(mContext, String.valueOf((position + 1)));
                    // The callback receives the matched MappedActivity, which is null when the row
                    // id had no match.
                    mItemClickCallBack.onItemClickListener(mappedActivity);
                }
            });
        }
    }

    /**
     * Both lists are replaced by reference, and every card is rebound.
     */
    public void setData(List<MappedActivity> mappedActivities, List<UnAttemptedAndNewActivity> activities) {
        mMappedActivities = mappedActivities;
        mActivities = activities;
        notifyDataSetChanged();
    }

    /**
     * A linear scan that skips null entries and returns the first entry whose ref id equals the
     * argument, or null if none does.
     */
    private MappedActivity getMappedActivity(int activityRefId) {
        for (MappedActivity mappedActivity : mMappedActivities) {
            if (mappedActivity != null && mappedActivity.getActivityRefId() == activityRefId) {
                return mappedActivity;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The card count comes from mActivities alone.
        return mActivities.size();
    }
}
