/*
 * Binds a list of UnAttemptedAndNewActivity records to dashboard tiles in a RecyclerView. Each
 * bind sets the star row from a score level, sets the tile label, and sets an enabled or dimmed
 * look from the record's background colour and flag. It also picks a background image from the
 * TypedArray, then may swap in a reward image or show a ship marker. The background pick depends
 * on the shared bgImageIndex counter, which moves on every bind, so it follows bind order rather
 * than position. Tapping a tile whose flag is R saves its activity code and opens HomeActivity.
 */
package com.belnoria.buzzle.dashboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.models.SubjectInfo;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.widget.CustomFontTextView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.DashBoardViewHolder> {

    Context context;
    List<UnAttemptedAndNewActivity> unAttemptedAndNewActivities = null;
    SubjectInfo subjectInfo = null;
    String courseCode;
    /**
     * Counts binds modulo 3 over the adapter's life and is never reset, so rebinding the same
     * position can give it a different background.
     */
    int bgImageIndex = 0;
    /**
     * Indexes read from it: 0 to 2 are the cycled backgrounds, 3 and 4 the result-tile
     * backgrounds, 5 the dimmed label background and 6 the label background for flag R.
     */
    TypedArray typedArray;
    String lessonName;
    /**
     * True when every activity in the lesson has been attempted; together with the reward check it
     * decides the result tile image and whether the ship shows.
     */
    private boolean isAllActivitiesAttempted = false;

    private BuzzleMetaDataHandler buzzleMetadataHandler;


    public DashBoardAdapter(Context context, List<UnAttemptedAndNewActivity> unAttemptedAndNewActivities, String courseCode,
                            BuzzleMetaDataHandler buzzleMetadataHandler, boolean isAllActivitiesAttempted, TypedArray typedArray, String lessonName) {
        // Stable ids are paired with getItemId returning the position, so an item's id is simply
        // its index.
        setHasStableIds(true);
        this.unAttemptedAndNewActivities = unAttemptedAndNewActivities;
        this.context = context;
        this.courseCode = courseCode;

        this.buzzleMetadataHandler = buzzleMetadataHandler;
        this.isAllActivitiesAttempted = isAllActivitiesAttempted;

        this.typedArray = typedArray;
        this.lessonName = lessonName;

    }

    @NonNull
    @Override
    public DashBoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_dashboard_item, parent, false);
        return new DashBoardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashBoardViewHolder holder, final int position) {

        // Course codes containing ENGLISH get black label text; the science check further down
        // runs later and wins if both match.
        if (courseCode.toUpperCase().contains("ENGLISH") || courseCode.toUpperCase().contains("English-Phonics")
                || courseCode.toUpperCase().contains("English-Reader")) {
            holder.activityCode.setTextColor(context.getResources().getColor(R.color.font_color_black));
        }
        // set stars according to score

        int percentage = BuzzleMetaDataHandler.setUIBasedOnPercentage(unAttemptedAndNewActivities.get(position).getImageId());

        // The level from setUIBasedOnPercentage is the number of gold stars, filled from the first
        // star: 2 gives the first and second star gold and the third grey. A value outside 0 to 3
        // changes no star images, leaving whatever a recycled holder last showed.
        if (percentage
                == 1) {
            holder.firstStar.setImageResource(R.drawable.img_score_star);
            holder.thirdStar.setImageResource(R.drawable.img_grey_star);
            holder.secondStar.setImageResource(R.drawable.img_grey_star);
        }
        else if (percentage
                == 2) {
            holder.secondStar.setImageResource(R.drawable.img_score_star);
            holder.firstStar.setImageResource(R.drawable.img_score_star);
            holder.thirdStar.setImageResource(R.drawable.img_grey_star);
        }
        else if (percentage

                == 3) {
            holder.secondStar.setImageResource(R.drawable.img_score_star);
            holder.firstStar.setImageResource(R.drawable.img_score_star);
            holder.thirdStar.setImageResource(R.drawable.img_score_star);
        }
        else if (percentage

                == 0) {
            holder.secondStar.setImageResource(R.drawable.img_grey_star);
            holder.firstStar.setImageResource(R.drawable.img_grey_star);
            holder.thirdStar.setImageResource(R.drawable.img_grey_star);
        }

        // For TRS subscriptions the label is the R.string.activity text plus the 1-based position,
        // so position 0 shows that text followed by 1; otherwise the record's short code is shown.
        if (BuzzlePreferences.getisTRSSubscriptionType(context)) {
            holder.activityCode.setText(context.getString(R.string.activity) + " " + (position + 1));
        } else {
            holder.activityCode.setText(unAttemptedAndNewActivities.get(position).getShortCode());
        }

        // The record stores a colour resource id; bg_grey marks a tile that is disabled, hides all
        // three stars and shows a dimmed label on background 5.
        if (unAttemptedAndNewActivities.get(position).getBgColor() == R.color.bg_grey) {
            holder.parentLayout.setEnabled(false);
            holder.parentLayout.setClickable(false);
            holder.firstStar.setVisibility(View.INVISIBLE);
            holder.thirdStar.setVisibility(View.INVISIBLE);
            holder.activityCode.setVisibility(View.VISIBLE);
            holder.secondStar.setVisibility(View.INVISIBLE);
            holder.activityCode.setBackgroundResource(typedArray.getResourceId(5, 0));
            // withAlpha(128) keeps the current text colours at about half opacity.
            holder.activityCode.setTextColor(holder.activityCode.getTextColors().withAlpha(128));
            // On screens that isMobileDevice judges small, the label gets fixed pixel padding;
            // larger screens keep the padding from the layout.
            if (isMobileDevice()) {
                holder.activityCode.setPadding(25, 15, 15, 25);
            }
        } else {
            holder.parentLayout.setEnabled(true);
            holder.parentLayout.setClickable(true);
            // Flag R shows the star row and the label on background 6. Flag E hides the star row
            // and the label. Any other flag looks like the grey case but stays enabled, though the
            // click listener ignores it.
            if (unAttemptedAndNewActivities.get(position).getFlag().equalsIgnoreCase("R")
            ) {
                holder.starsLayout.setVisibility(View.VISIBLE);
                holder.activityCode.setVisibility(View.VISIBLE);
                if (isMobileDevice()) {
                    holder.activityCode.setPadding(25, 15, 15, 25);
                }
                holder.activityCode.setBackgroundResource(typedArray.getResourceId(6, 0));
            } else if (unAttemptedAndNewActivities.get(position).getFlag().equalsIgnoreCase("E")) {
                holder.starsLayout.setVisibility(View.INVISIBLE);
                holder.activityCode.setVisibility(View.INVISIBLE);
                holder.firstStar.setVisibility(View.INVISIBLE);
            } else {
                holder.firstStar.setVisibility(View.INVISIBLE);
                holder.thirdStar.setVisibility(View.INVISIBLE);
                holder.activityCode.setVisibility(View.VISIBLE);
                if (isMobileDevice()) {
                    holder.activityCode.setPadding(25, 15, 15, 25);
                }
                holder.activityCode.setBackgroundResource(typedArray.getResourceId(5, 0));
                holder.activityCode.setTextColor(holder.activityCode.getTextColors().withAlpha(128));
                holder.secondStar.setVisibility(View.INVISIBLE);
            }
        }

        if (courseCode.toUpperCase().contains("SCIENCE")) {
            holder.activityCode.setTextColor(context.getResources().getColor(R.color.font_color_white));
        }

        // cycle through the first three background images
        if (bgImageIndex == 0) {
            Picasso.with(context).load(typedArray.getResourceId(0, -1)).into(holder.bgImage);
            bgImageIndex++;
        } else if (bgImageIndex == 1) {
            Picasso.with(context).load(typedArray.getResourceId(1, -1)).into(holder.bgImage);
            bgImageIndex++;
        } else if (bgImageIndex == 2) {
            Picasso.with(context).load(typedArray.getResourceId(2, -1)).into(holder.bgImage);
            bgImageIndex = 0;
        }

        // A result tile replaces the cycled background: image 3 only when all activities are
        // attempted and the lesson reward is achieved, image 4 otherwise. Because this load
        // targets the same view after the earlier request, its image is the one shown.
        if (unAttemptedAndNewActivities.get(position).isResultData()) {
            if (isAllActivitiesAttempted) {

                if (buzzleMetadataHandler.isRewardAchieved(lessonName)) {
                    Picasso.with(context).load(typedArray.getResourceId(3, -1)).into(holder.bgImage);
                } else {
                    Picasso.with(context).load(typedArray.getResourceId(4, -1)).into(holder.bgImage);
                }

            } else {
                Picasso.with(context).load(typedArray.getResourceId(4, -1)).into(holder.bgImage);
            }

        }

        //show ship for last entry
        if (unAttemptedAndNewActivities.get(position).getFlag().equalsIgnoreCase("R")
                && unAttemptedAndNewActivities.get(position).isLastEntryOfAttempted()) {

            // The ship appears unless every activity is attempted and the reward is achieved; the
            // condition reduces to not-all-attempted or reward-not-achieved.
            if (!isAllActivitiesAttempted || (isAllActivitiesAttempted && !buzzleMetadataHandler.isRewardAchieved(lessonName))) {
                Picasso.with(context).load(R.drawable.ship).into(holder.ship);
            }
        }

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flag R tiles react. The lowercase activity code is saved to preferences
                // before HomeActivity starts, and CLEAR_TOP closes any activities above an
                // existing HomeActivity in the task.
                if (unAttemptedAndNewActivities.get(position).getFlag().equalsIgnoreCase("R")) {
                    BuzzlePreferences.setActivityXmlId(context, unAttemptedAndNewActivities.get(position).getActivity_code().toLowerCase(Locale.getDefault()));
                    Intent intentHome = new Intent(context, HomeActivity.class);
                    intentHome.putExtra("COLOR_CODE", unAttemptedAndNewActivities.get(position).getActivity_code());
                    intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentHome.putExtra("isFromActivityListScreen", false);
                    intentHome.putExtra("isFromEditProfileScreen", true);
                    intentHome.putExtra("currentSubject", courseCode);

                    context.startActivity(intentHome);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return unAttemptedAndNewActivities.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own view type means RecyclerView reuses a holder only for that
        // same position.
        return position;
    }

    /**
     * Estimates the screen diagonal in inches from pixel counts divided by dpi. For example, 1080
     * by 1920 pixels at 400 dpi gives 2.7 by 4.8 inches, a diagonal of about 5.5, so the method
     * returns true; anything over 6.5 inches returns false.
     */
    public boolean isMobileDevice() {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float width = dm.widthPixels / dm.xdpi;
        float height = dm.heightPixels / dm.ydpi;

        double screenDiagonal = Math.sqrt((width * width) + (height * height));

        if (screenDiagonal <= 6.5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up each child view by id once, so every later bind reuses the same references.
     */
    public class DashBoardViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextView activityCode;
        ImageView firstStar, secondStar, thirdStar;
        RelativeLayout parentLayout;
        RelativeLayout starsLayout;
        ImageView bgImage;
        ImageView ship;

        public DashBoardViewHolder(View itemView) {
            super(itemView);
            activityCode = itemView.findViewById(R.id.activity_code);
            firstStar = itemView.findViewById(R.id.first_star);
            secondStar = itemView.findViewById(R.id.second_star);
            thirdStar = itemView.findViewById(R.id.third_star);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            starsLayout = itemView.findViewById(R.id.stars_layout);
            bgImage = itemView.findViewById(R.id.bg_image);
            ship = itemView.findViewById(R.id.img_ship);

        }
    }

}
