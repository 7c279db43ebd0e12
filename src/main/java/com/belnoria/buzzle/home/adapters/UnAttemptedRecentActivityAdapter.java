/*
 * Shows the activities of one course as cards in a RecyclerView, built from the
 * unattempted_activity_recyclerview_item layout, with icon, label, download state, star rating and
 * lock state. onBindViewHolder runs setDownloadStatusView, setStar and enableOrDisableView in that
 * order, and the later steps can override the clickability set by the earlier ones. Two code sets
 * kept by the adapter override each activity's stored download status: one marks codes as
 * downloaded, the other as downloading. Callers update them through the public setters. A single
 * shared click listener finds the tapped row through the position stored as the layout's tag. It
 * then saves the selection in BuzzlePreferences, logs a CleverTap event for redo activities, and
 * starts HomeActivity.
 */
package com.belnoria.buzzle.home.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.db.entity.UnAttemptedAndNewActivity;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.models.SubjectInfo;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.CleverTapUtility;
import com.belnoria.buzzle.utils.Utility;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class UnAttemptedRecentActivityAdapter extends RecyclerView.Adapter<UnAttemptedRecentActivityAdapter.MyViewHolder> {

    Context context;
    List<UnAttemptedAndNewActivity> unAttemptedAndNewActivities = null;
    /**
     * Course identifier sent as the "currentSubject" extra when an activity is opened.
     */
    String courseCode;
    private HashMap<String, Integer> downloadStatus;
    SubjectInfo subjectInfo = null;
    /**
     * Chooses the "Redo Activity From" value sent with the CleverTap redo event.
     */
    private boolean isRecentAttemptedScreen;
    private BuzzleMetaDataHandler buzzleMetadataHandler;
    /**
     * Activity codes treated as available whatever status the activity record carries; filled
     * through setActivityCode.
     */
    Set<String> activityCodeList;
    /**
     * Activity codes treated as downloading; membership is checked before any other status, so a
     * code here always shows the downloading state.
     */
    Set<String> downloadingActivityCodeList;
    /**
     * Constructor
     *
     * @param context     Context of the activity
     * @param unAttemptedAndNewActivities activity list
     *
     */
    public UnAttemptedRecentActivityAdapter(Context context, List<UnAttemptedAndNewActivity> unAttemptedAndNewActivities, String courseCode, boolean isRecentAttemptedScreen, BuzzleMetaDataHandler buzzleMetadataHandler) {
        this.unAttemptedAndNewActivities = unAttemptedAndNewActivities;
        this.context = context;
        this.courseCode = courseCode;
        this.isRecentAttemptedScreen = isRecentAttemptedScreen;
        this.buzzleMetadataHandler = buzzleMetadataHandler;
        // The fields have no initializer, so both checks are always true here and each adapter
        // starts with two empty sets.
        if(activityCodeList == null){
            activityCodeList = new HashSet<>();
        }
        if(downloadingActivityCodeList == null){
            downloadingActivityCodeList = new HashSet<>();
        }
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.unattempted_activity_recyclerview_item, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Maps activity types to drawable ids; types found as keys take their mapped drawable, and
        // all other types, or a null type, take the common activity image.
        final HashMap<String, Integer> lessonActivityMap = Utility.lessonResourcesMap();
        String activityType = unAttemptedAndNewActivities.get(position).getActivityType();
        if(activityType != null && ( (lessonActivityMap.get(activityType) != null) ||(lessonActivityMap.get(activityType) == null && lessonActivityMap.containsKey(activityType)) )){
            holder.subjectImage.setImageResource(lessonActivityMap.get(activityType));
        } else {
            holder.subjectImage.setImageResource(R.drawable.img_common_activity);
        }
        // TRS subscribers see a number from the position, so position 0 shows "Activity 1";
        // everyone else sees the activity's short code.
        if (BuzzlePreferences.getisTRSSubscriptionType(context)) {
            holder.subjectName.setText("Activity "+(position+1));
        } else {
            holder.subjectName.setText("Activity "+unAttemptedAndNewActivities.get(position).getShortCode());
        }
        // The shared itemClick listener reads this tag to find which row was tapped, so it must be
        // set on every bind.
        holder.parentLayout.setTag(position);
        UnAttemptedAndNewActivity activity = unAttemptedAndNewActivities.get(position);

        //Download Status
        setDownloadStatusView(holder, activity);

        //Set Star Rating
        setStar(holder, activity);

        GradientDrawable drawable = (GradientDrawable) holder.bottomLayout.getBackground();
        drawable.setColor(context.getResources().getColor(R.color.color_lesson_footer));

        // Runs last so a locked row stays non-clickable even after setDownloadStatusView has
        // attached the click listener, which makes a view clickable.
        enableOrDisableView(holder, activity);
    }

    // set UI based on availability of activity
    private void setDownloadStatusView(MyViewHolder holder, UnAttemptedAndNewActivity activity) {
        int status = activity.getDownloadingStatus();
        // Video or untyped activities always take the not-available look, whatever their download
        // status.
        if(activity.getActivityType() == null || activity.getActivityType().equalsIgnoreCase(context.getString(R.string.type_video))){
            notAvailableContent(holder, activity);
        } else {
            if (status == Constants.DOWNLOADING ||  downloadingActivityCodeList.contains(activity.getActivity_code())) {
                downloadingContent(holder);
            }else if(status == Constants.AVAILABLE || (status == Constants.SUCCESS_DOWNLOAD || activityCodeList.contains(activity.getActivity_code()))) {
                availableContent(holder, activity);
            }else if ((status == Constants.ERROR_DOWNLOAD) || (status == Constants.NOT_AVAILABLE)) {
                notAvailableContent(holder, activity);
            }
        }

    }

    // Star rating for activity
    private void setStar(MyViewHolder holder, UnAttemptedAndNewActivity activity) {
        // The returned count, 0 to 3, fills stars from left to centre to right; for example, 2
        // lights the left and centre stars and greys the right one, and any other value leaves the
        // stars unchanged.
        int score = BuzzleMetaDataHandler.setUIBasedOnPercentage(activity.getImageId());
        if (score == 1) {
            holder.scoreStarLeft.setImageResource(R.drawable.img_score_star);
            holder.scoreStarRight.setImageResource(R.drawable.img_grey_star);
            holder.scoreStarCenter.setImageResource(R.drawable.img_grey_star);

        } else if (score == 2) {
            holder.scoreStarCenter.setImageResource(R.drawable.img_score_star);
            holder.scoreStarLeft.setImageResource(R.drawable.img_score_star);
            holder.scoreStarRight.setImageResource(R.drawable.img_grey_star);

        } else if (score == 3) {
            holder.scoreStarCenter.setImageResource(R.drawable.img_score_star);
            holder.scoreStarLeft.setImageResource(R.drawable.img_score_star);
            holder.scoreStarRight.setImageResource(R.drawable.img_score_star);
        } else if (score == 0) {
            holder.scoreStarCenter.setImageResource(R.drawable.img_grey_star);
            holder.scoreStarLeft.setImageResource(R.drawable.img_grey_star);
            holder.scoreStarRight.setImageResource(R.drawable.img_grey_star);

        }
    }

    // enable or disable activity
    private void enableOrDisableView(MyViewHolder holder, UnAttemptedAndNewActivity activity) {
        // A background colour equal to the bg_grey resource id marks the activity as locked: stars
        // are hidden and a lock icon replaces the arrow.
        if (activity.getBgColor() == R.color.bg_grey) {
            holder.parentLayout.setEnabled(false);
            holder.parentLayout.setClickable(false);
            holder.subjectImage.setEnabled(false);
            holder.starsLayout.setVisibility(View.INVISIBLE);
            holder.imgArrow.setVisibility(View.VISIBLE);
            holder.imgArrow.setImageResource(R.drawable.img_lock);
        } else {
            holder.subjectName.setEnabled(true);
            holder.parentLayout.setEnabled(true);
            holder.parentLayout.setClickable(true);
            // Flag "R" marks an attempted activity, which shows its stars; other rows show the
            // arrow, and the centre star image is also swapped for the arrow image.
            if (activity.getFlag().equalsIgnoreCase("R")) {
                holder.starsLayout.setVisibility(View.VISIBLE);
                holder.imgArrow.setVisibility(View.INVISIBLE);
            } else {
                holder.starsLayout.setVisibility(View.INVISIBLE);
                holder.imgArrow.setVisibility(View.VISIBLE);
                holder.scoreStarCenter.setImageResource(R.drawable.img_arrow);
            }
        }
    }
    /**
     * Shows the offline icon, full opacity and the click listener for an activity whose content is
     * on the device.
     */
    private void availableContent(MyViewHolder holder,  UnAttemptedAndNewActivity activity) {
        holder.offlineIcon.setVisibility(View.VISIBLE);
        downloadingActivityCodeList.remove(activity.getActivity_code());
        holder.parentLayout.setAlpha(1f);
        holder.parentLayout.setOnClickListener(itemClick);
        holder.downloadingLbContainer.setVisibility(View.GONE);

    }
    /**
     * Same as availableContent except that the offline icon is hidden; the row still opens the
     * activity when tapped.
     */
    private void notAvailableContent(MyViewHolder holder,UnAttemptedAndNewActivity activity) {

        holder.offlineIcon.setVisibility(View.GONE);
        downloadingActivityCodeList.remove(activity.getActivity_code());
        holder.parentLayout.setAlpha(1f);
        holder.parentLayout.setOnClickListener(itemClick);
        holder.downloadingLbContainer.setVisibility(View.GONE);
    }
    /**
     * Dims the row and removes its listener so a tap does nothing while the download runs.
     */
    private void downloadingContent(MyViewHolder holder) {
        holder.parentLayout.setAlpha(0.7f);
        holder.parentLayout.setEnabled(false);
        holder.parentLayout.setOnClickListener(null);
        holder.offlineIcon.setVisibility(View.GONE);
        holder.downloadingLbContainer.setVisibility(View.VISIBLE);
    }

    //Method to get ItemCount
    @Override
    public int getItemCount() {
        return unAttemptedAndNewActivities.size();
    }

    /**
     * One listener is shared by all rows; the position comes from the tag set in onBindViewHolder,
     * so a view without that tag would fail the int cast.
     */
    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            // Stored one-based, so the first row saves "1".
            BuzzlePreferences.setClickedActivityNumber(context,String.valueOf(position+ 1));
            BuzzlePreferences.setActivityXmlId(context, unAttemptedAndNewActivities.get(position).getActivity_code().toLowerCase(Locale.getDefault()));
            if(unAttemptedAndNewActivities.get(position).getFlag().equalsIgnoreCase("R")){
                sendCleverTapEventRequest("RedoActivity", unAttemptedAndNewActivities.get(position).getShortCode());
            }
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("COLOR_CODE", unAttemptedAndNewActivities.get(position).getActivity_code());
            // CLEAR_TOP means that if HomeActivity is already in the back stack, the activities
            // above it are closed rather than a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isFromActivityListScreen", true);
            intent.putExtra("currentSubject", courseCode);
            context.startActivity(intent);
        }
    };


    // send clever tap for redo activity
    private void sendCleverTapEventRequest(String redoActivity, String shortCode) {
        CleverTapUtility.initializeCleverTap(context);
        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        if(BuzzlePreferences.getUserName(context) != null){
            profileUpdate.put("Buzzler UserName", BuzzlePreferences.getUserName(context));
        }
        if (isRecentAttemptedScreen) {
            profileUpdate.put("Redo Activity From", "RedoClicked");
        } else {
            profileUpdate.put("Redo Activity From", "SubjectFlow");
        }
        profileUpdate.put("Buzzle code", "Buzzle code " + shortCode);
        profileUpdate.put("Subject", BuzzlePreferences.getmSubject(context));
        profileUpdate.put("Lesson", BuzzlePreferences.getmLesson(context));
        CleverTapUtility.addEvent(redoActivity, profileUpdate);
    }
    /**
     * Marks an activity as downloaded and drops it from the downloading set so the next bind shows
     * it as available; the caller must still notify the adapter to redraw.
     */
    public void setActivityCode(String activityCode){
        if(activityCodeList == null){
            activityCodeList = new HashSet<>();
        }
        activityCodeList.add(activityCode);
        clearDownloadActivityCode(activityCode);
    }

    public void clearActivityCodeList(){
        activityCodeList.clear();
    }

    /**
     * Marks an activity as downloading so its row is dimmed and not tappable on the next bind.
     */
    public void setDownloadingActivityCode(String activityCode){
        if(downloadingActivityCodeList == null){
            downloadingActivityCodeList = new HashSet<>();
        }
        downloadingActivityCodeList.add(activityCode);
    }

    /**
     * Replaces the downloading set with the caller's set object, kept by reference so later
     * changes by either side are seen by both; a null argument gives an empty set.
     */
    public void setDownloadingActivitySet( Set<String> downloadingActivityCodeList){
        if(downloadingActivityCodeList == null){
            downloadingActivityCodeList = new HashSet<>();
        }
        this.downloadingActivityCodeList = downloadingActivityCodeList;
    }

    /**
     * True only while the code is in the downloading set; false if the set is null.
     */
    public boolean checkDownloadInprogress(String activityCode){
        return (downloadingActivityCodeList != null && downloadingActivityCodeList.contains(activityCode));
    }
    public void clearDownloadActivityCode(String activityCode){
        if(downloadingActivityCodeList != null && downloadingActivityCodeList.size() > 0){
            downloadingActivityCodeList.remove(activityCode);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id, so ids follow positions rather than activity codes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only rebound at the position it was
        // created for.
        return position;
    }

    /**
     * class to initialize UI elements
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView subjectImage;
        TextView subjectName;
        LinearLayout parentLayout;
        ImageView scoreStarLeft;
        ImageView scoreStarCenter;
        ImageView scoreStarRight;
        FrameLayout parentView;
        ImageView imgArrow;
        TextView subjectScore;
        RelativeLayout bottomLayout;
        ImageView offlineIcon;
        LinearLayout starsLayout;
        FrameLayout downloadingLbContainer;
        public MyViewHolder(View view) {
            super(view);
            subjectImage = view.findViewById(R.id.subjectImage);
            subjectName = view.findViewById(R.id.subjectName);
            scoreStarLeft = (ImageView) view.findViewById(R.id.star_image_view_left);
            scoreStarCenter = (ImageView) view.findViewById(R.id.star_image_view);
            scoreStarRight = (ImageView) view.findViewById(R.id.star_image_view_right);
            subjectScore = view.findViewById(R.id.starsScored);
            bottomLayout = view.findViewById(R.id.bottom_layout);
            parentLayout = view.findViewById(R.id.parent_layout);
            parentView = view.findViewById(R.id.parent_view);
            imgArrow = view.findViewById(R.id.img_arrow);
            starsLayout = view.findViewById(R.id.stars_layout);
            offlineIcon = view.findViewById(R.id.offline_icon);
            downloadingLbContainer = view.findViewById(R.id.downloading_lb_container);

        }
    }
}
