/*
 * Lays out up to five subject views around a circle and rotates them so that a tapped subject
 * moves to the front slot at 45 degrees. init reads the comma-separated course list from
 * preferences, binds each name to a view in order, themes it and selects the first; views left
 * over are hidden. A tap works out each subject's target slot, then one animator per subject steps
 * its ConstraintLayout circle angle down by 5 degrees per frame until it reaches that target. A
 * shared counter of ended animators decides when every subject has stopped, and only then is the
 * new subject enlarged and reported to the listener.
 */
package com.belnoria.buzzle.dashboard.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.dashboard.listeners.OnSubjectSelectListener;
import com.belnoria.buzzle.gameactivities.models.SubjectInfo;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.widget.StatusView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds per-subject angle and theme state in a map keyed by course name; init must run before any
 * other method, because the lists and the map are created there.
 */
public class SubjectWorldViewHandler {
    private static final String TAG = "SubjectWorldViewHandler";
    private Context mContext;
    private RelativeLayout mSubjectWorldsView;
    private ArrayList<View> mSubjectWorldViewList;
    /**
     * Ordered slot angles; index 0 is the selected slot, and the index arithmetic in
     * updateRotationDegreesForSubject depends on this order.
     */
    private ArrayList<Integer> mSubjectWorldDegrees;
    private OnSubjectSelectListener mOnSubjectSelectListener;
    /**
     * Keyed by course name, which is also each bound view's tag, so a view's tag always leads to
     * its attributes.
     */
    private HashMap<String, SubjectWorldItemAttributes> mSubjectWorldItemAttributesMap;
    private String mSelectedSubject, mPreviousSelectedSubject;
    /**
     * Gates taps: false from the start of a rotation until the last animator has ended.
     */
    private boolean isAnimationFinished = true;
    /**
     * Counts animators that have ended in the current rotation and goes back to 0 once it reaches
     * the map size.
     */
    private int finishedAnimationCount = 0;
    /**
     * When false, a tap on the front subject is not ignored: the rotation runs with zero distances
     * and the selection is reported again.
     */
    private boolean isDashboardActive =true;
    /**
     * Every slot angle is a multiple of 5, so the 5-degree steps in rotateSubject land on the
     * targets exactly.
     */
    private static final int DEGREE_45 = 45;
    private static final int DEGREE_120 = 120;
    private static final int DEGREE_190 = 190;
    private static final int DEGREE_260 = 260;
    private static final int DEGREE_330 = 330;

    /**
     * Only stores its arguments; no views are looked up until init.
     */
    public SubjectWorldViewHandler(Context context, RelativeLayout subjectWorldsView, OnSubjectSelectListener listener){
        this.mSubjectWorldsView = subjectWorldsView;
        this.mContext = context;
        this.mOnSubjectSelectListener = listener;
    }

    /**
     * The views are collected before inflateSubjectsList runs, because that method binds courses
     * to them by index.
     */
    public void init(){
        mSubjectWorldViewList = new ArrayList<>();
        mSubjectWorldDegrees = new ArrayList<>();
        mSubjectWorldDegrees.add(DEGREE_45);
        mSubjectWorldDegrees.add(DEGREE_120);
        mSubjectWorldDegrees.add(DEGREE_190);
        mSubjectWorldDegrees.add(DEGREE_260);
        mSubjectWorldDegrees.add(DEGREE_330);
        // List order fixes the binding: the i-th course goes to the i-th view here.
        mSubjectWorldViewList.add(mSubjectWorldsView.findViewById(R.id.subject_1));
        mSubjectWorldViewList.add(mSubjectWorldsView.findViewById(R.id.subject_2));
        mSubjectWorldViewList.add(mSubjectWorldsView.findViewById(R.id.subject_3));
        mSubjectWorldViewList.add(mSubjectWorldsView.findViewById(R.id.subject_4));
        mSubjectWorldViewList.add(mSubjectWorldsView.findViewById(R.id.subject_5));
        setProfileImage();
        inflateSubjectsList();
    }

    private void setProfileImage() {
        // The profile picture is the file named after the user id plus ".jpg"; when it does not
        // exist, the bundled default image is shown instead.
        File profileFile = new File(Utility.getProfileFilePath(mContext, BuzzlePreferences.getUserId(mContext)+".jpg"));
        if(profileFile.exists()){
            ((ImageView)mSubjectWorldsView.findViewById(R.id.dashboard_profile_image)).setImageURI(Uri.parse(profileFile.getAbsolutePath()));
        }else
            ((ImageView)mSubjectWorldsView.findViewById(R.id.dashboard_profile_image)).setImageResource(R.drawable.default_profile_img_white);
    }
    private void inflateSubjectsList() {
        // One listener serves all five views; taps during a rotation are dropped, since a new
        // rotation would reset targets and the counter while animators are still running.
        View.OnClickListener subjectOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.subject_1:
                    case R.id.subject_2:
                    case R.id.subject_3:
                    case R.id.subject_4:
                    case R.id.subject_5:
                        if(isAnimationFinished)
                            rotateView(view);
                        break;
                }
            }
        };
        mSubjectWorldItemAttributesMap = new HashMap<>();
        //Get the subjects from the data.
        String userCourses = BuzzlePreferences.getUsercourses(mContext);
        // With no stored course list, no view gets a tag or a click listener, and the hiding loop
        // below is skipped as well.
        if (userCourses != null) {
            String[] subjectNameArray = userCourses.split(",");
            if (subjectNameArray.length > 0) {

                for (int i = 0; i < subjectNameArray.length; i++) {
                    // Courses after the fifth have no view and are ignored.
                    if (i < mSubjectWorldViewList.size()) {
                        SubjectInfo subject1 = new SubjectInfo();
                        subject1.setCourse_name(subjectNameArray[i]);
                        // The tag carries the course name, so click handling and the animators can
                        // find the map entry from the view alone.
                        mSubjectWorldViewList.get(i).setTag(subject1.getCourse_name());
                        mSubjectWorldViewList.get(i).setOnClickListener(subjectOnClickListener);
                        SubjectWorldItemAttributes subjectWorldAttribute = new SubjectWorldItemAttributes();
                        // The start angle comes from the view id, not from i, so subject_1 through
                        // subject_5 start at 45, 120, 190, 260 and 330.
                        subjectWorldAttribute.setCurrentDegree(getInitialDegree(mSubjectWorldViewList.get(i).getId()));
                        subjectWorldAttribute.setSubject(subject1);
                        subjectWorldAttribute.setSubjectName(subject1.getCourse_name());
                        subjectWorldAttribute.setSubjectItemView(mSubjectWorldViewList.get(i));
                        // Course names must be distinct: a duplicate would replace the earlier
                        // entry, leaving the map smaller than the number of bound views, and
                        // animateSubjectsView and the end counter both count by map size.
                        mSubjectWorldItemAttributesMap.put(subject1.getCourse_name(), subjectWorldAttribute);
                        // Must come before setSelectedSubject, which reads the light colour set
                        // here.
                        setSubjectTheme(subjectWorldAttribute, mSubjectWorldViewList.get(i));
                        //TODO Add the subject percentage here.
                        StatusView statusView = (StatusView) subjectWorldAttribute.getSubjectItemView().findViewById(R.id.dashboard_subject_completion_status_chart);
                        // Every subject gets the same fixed 76 percent.
                        statusView.setProgressPercentage(76);
                        // Only the first course becomes selected; it sits at 45 degrees, slot 0,
                        // so no rotation is needed.
                        if(mSelectedSubject == null) {
                            setSelectedSubject(subject1.getCourse_name());
                            scaleUpSelectedSubject();
                        }
                    }
                }
            }
            // INVISIBLE rather than GONE, so unused views still take up their layout space.
            if(subjectNameArray.length < mSubjectWorldViewList.size()) {
                for (int j = subjectNameArray.length; j < mSubjectWorldViewList.size(); j++) {
                    mSubjectWorldViewList.get(j).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Tints the shared background circle with the subject's light colour; the name must already be
     * a key in the map and themed, otherwise the attributes lookup yields null.
     */
    private void setSelectedSubject(String selectedSubject){
        this.mSelectedSubject = selectedSubject;
        SubjectWorldViewHandler.SubjectWorldItemAttributes attributes = mSubjectWorldItemAttributesMap.get(mSelectedSubject);
        Drawable subjectCircle = ContextCompat.getDrawable(mContext,R.drawable.common_circle);
        subjectCircle.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, attributes.getLightColor()), PorterDuff.Mode.SRC_IN));
        mSubjectWorldsView.findViewById(R.id.subject_world_background).setBackground(subjectCircle);
    }
    /**
     * Runs once at init and again after every rotation, when all animators have ended; the
     * listener gets the name and view before the enlargement is applied.
     */
    private void scaleUpSelectedSubject(){
        if(mOnSubjectSelectListener!=null) {
            mOnSubjectSelectListener.onSubjectSelected(mSelectedSubject, mSubjectWorldItemAttributesMap.get(mSelectedSubject).getSubjectItemView());
        }
        SubjectWorldViewHandler.SubjectWorldItemAttributes attributes = mSubjectWorldItemAttributesMap.get(mSelectedSubject);
        attributes.getSubjectItemView().findViewById(R.id.dashboard_subject_completion_status_container).setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) attributes.getSubjectItemView().findViewById(R.id.dashboard_subject_item_background).getLayoutParams();
        params.width = (int) mContext.getResources().getDimension(R.dimen.dashboard_selected_subject_size);
        params.height = (int) mContext.getResources().getDimension(R.dimen.dashboard_selected_subject_size);
        attributes.getSubjectItemView().findViewById(R.id.dashboard_subject_item_background).setLayoutParams(params);
        ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) attributes.getSubjectItemView().getLayoutParams();
        constraintParams.circleRadius = (int) mContext.getResources().getDimension(R.dimen.dashboard_selected_subject_radius);
        attributes.getSubjectItemView().setLayoutParams(constraintParams);
        // Remembered so that the next tap can shrink this subject again.
        mPreviousSelectedSubject = mSelectedSubject;
    }
    /**
     * Reverses scaleUpSelectedSubject for the last enlarged subject; it does nothing before the
     * first selection, and calling it again only reapplies the normal size.
     */
    public void unselectPreviousSubject(){
        if(mPreviousSelectedSubject!=null) {
            SubjectWorldViewHandler.SubjectWorldItemAttributes attributes = mSubjectWorldItemAttributesMap.get(mPreviousSelectedSubject);
            attributes.getSubjectItemView().findViewById(R.id.dashboard_subject_completion_status_container).setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) attributes.getSubjectItemView().findViewById(R.id.dashboard_subject_item_background).getLayoutParams();
            params.width = (int) mContext.getResources().getDimension(R.dimen.dashboard_subject_size);
            params.height = (int) mContext.getResources().getDimension(R.dimen.dashboard_subject_size);
            attributes.getSubjectItemView().findViewById(R.id.dashboard_subject_item_background).setLayoutParams(params);
            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) attributes.getSubjectItemView().getLayoutParams();
            constraintParams.circleRadius = (int) mContext.getResources().getDimension(R.dimen.dashboard_subject_radius);
            attributes.getSubjectItemView().setLayoutParams(constraintParams);
        }
    }

    /**
     * A slot position of 0 means the tapped subject already sits at the front.
     */
    private void rotateView(View view){
        int selectedSubjectDegree = getSelectedSubjectDegreePosition(view);
        // getSelectedSubjectDegreePosition has already made the tapped subject the selected one;
        // at slot 0 that is the same subject, so returning early changes nothing.
        if(selectedSubjectDegree==0 && isDashboardActive)
            return;
        // Shrinking happens before the rotation, so that only the newly selected subject is large
        // once it ends.
        unselectPreviousSubject();
        updateRotationDegreesForSubject(selectedSubjectDegree);
        animateSubjectsView();
    }
    private void animateSubjectsView() {
        isAnimationFinished = false;
        // Starts animators for the first map-size views, which are the bound ones because
        // inflateSubjectsList binds views in list order from index 0.
        for (int i=0;i<mSubjectWorldItemAttributesMap.size();i++){
            rotateSubject(500,mSubjectWorldViewList.get(i)).start();
        }
    }
    /**
     * Returns an unstarted animator whose animated value is never read: the update listener moves
     * the view by 5 degrees per frame, and the infinite repeat keeps it running until the distance
     * reaches 0, so the 500 ms duration sets only the repeat cycle, not the speed.
     */
    private ValueAnimator rotateSubject(long duration, final View view) {
        final String subjectName = view.getTag().toString();
        // The end value only sizes the animator; it may be 0, in which case the first update
        // cancels it.
        final ValueAnimator anim = ValueAnimator.ofInt(0, (int) getDegreeDistance(mSubjectWorldItemAttributesMap.get(subjectName)));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The attributes are read again on every frame, because currentDegree changes as
                // the animation steps.
                SubjectWorldViewHandler.SubjectWorldItemAttributes attributes = mSubjectWorldItemAttributesMap.get(view.getTag().toString());
                float distance = getDegreeDistance(attributes);
                // Debug logging for the subject headed to the 260 slot.
                if(attributes.getNeedToStopDegree() == DEGREE_260) {
                    Log.d(TAG, "onAnimationUpdate: "+distance);
                }
                if (distance != 0) {
                    // Example from 45 to a target of 260, distance 145: 45, 40, ..., 5, 0, then
                    // 360 (the same angle, so no visible move), 355, ..., 260; a distance under 5
                    // snaps straight to the target.
                    if (distance >= 5) {
                        if (attributes.getCurrentDegree() != 0)
                            attributes.setCurrentDegree(attributes.getCurrentDegree() - 5);
                        else
                            attributes.setCurrentDegree(360);
                    } else attributes.setCurrentDegree(attributes.getNeedToStopDegree());
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    params.circleAngle = attributes.getCurrentDegree();
                    view.setLayoutParams(params);
                } else {
                    // Cancelling is the only way these animators stop; cancel also delivers
                    // onAnimationEnd, which the end listener counts.
                    anim.cancel();
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The counter is shared across all subjects' animators in this rotation.
                finishedAnimationCount++;
                // Only the last animator to end re-enables taps and enlarges the new selection.
                if(finishedAnimationCount == mSubjectWorldItemAttributesMap.size()){
                    finishedAnimationCount = 0;
                    isAnimationFinished = true;
                    scaleUpSelectedSubject();
                }
                // Removing the listeners after the end is handled means this animator cannot
                // report again.
                animation.removeAllListeners();
            }
        });
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatMode(ValueAnimator.RESTART);
        // The repeat is infinite so that any distance can be covered at 5 degrees per frame before
        // cancel stops it.
        anim.setRepeatCount(ValueAnimator.INFINITE);
        return anim;
    }
    /**
     * Distance when moving toward smaller angles and wrapping at 0, in 0..359; for example 120 to
     * 45 gives 75, and 45 to 120 gives 360 - 120 + 45 = 285.
     */
    private float getDegreeDistance(SubjectWorldItemAttributes attributes){
        int distance;
        if(attributes.getCurrentDegree()==attributes.getNeedToStopDegree()){
            distance = 0;
        }else if(attributes.getCurrentDegree()>attributes.getNeedToStopDegree()) {
            distance = attributes.getCurrentDegree() - attributes.getNeedToStopDegree();
        }
        else distance = 360 - attributes.getNeedToStopDegree() + attributes.getCurrentDegree();
        return distance;
    }
    /**
     * Target slot index is (i - clicked) mod 5; with the clicked subject at index 2, slots 0..4 go
     * to indices 3, 4, 0, 1, 2, so 190 moves to 45 and every subject shifts by the same two slots.
     */
    private void updateRotationDegreesForSubject(int clickedSubjectDegreePosition) {
        for(int i = 0;i<mSubjectWorldDegrees.size();i++){
            int degree = mSubjectWorldDegrees.get(i);
            int needToStopPosition;
            if(i<clickedSubjectDegreePosition){
                needToStopPosition = mSubjectWorldDegrees.size() - (clickedSubjectDegreePosition-i);
            }else{
                needToStopPosition = i - clickedSubjectDegreePosition;
            }
            // Finds the subject now at this slot, or null when the slot is empty because there are
            // fewer than five courses; this works only while each currentDegree equals a slot
            // angle exactly, which holds when no rotation is running.
            SubjectWorldItemAttributes attributesForCurrentDegree = getSubjectWorldItemAttributes(degree);
            if(attributesForCurrentDegree!=null) {
                attributesForCurrentDegree.setNeedToStopDegree(mSubjectWorldDegrees.get(needToStopPosition));
            }
        }
    }
    /**
     * Linear search by current angle; the first match is returned.
     */
    private SubjectWorldViewHandler.SubjectWorldItemAttributes getSubjectWorldItemAttributes(int degree){
        for(String subjectName:mSubjectWorldItemAttributesMap.keySet()){
            if(mSubjectWorldItemAttributesMap.get(subjectName).getCurrentDegree() == degree)
                return mSubjectWorldItemAttributesMap.get(subjectName);
        }
        return null;
    }
    /**
     * Also makes the tapped subject the selected one as a side effect; it returns 0 when its angle
     * matches no slot.
     */
    private int getSelectedSubjectDegreePosition(View selectedView){
        setSelectedSubject(selectedView.getTag().toString());
        int currentSelectedSubjectDegree = mSubjectWorldItemAttributesMap.get(mSelectedSubject).getCurrentDegree();
        int position = 0;
        for(int i=0;i<mSubjectWorldDegrees.size();i++){
            if(currentSelectedSubjectDegree == mSubjectWorldDegrees.get(i)){
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * The tests run in order: "ENGLISH" is an exact, case-insensitive match, so English-Phonics
     * and English-Reader fall through to their own branches; any name containing SOCIAL matches
     * the second test; EVS reuses the social background and theme-4 colours; every other name gets
     * the last theme, whose branch does not tint the chart and badge.
     */
    private void setSubjectTheme(SubjectWorldViewHandler.SubjectWorldItemAttributes subject, View subjectView) {
        if(subject.getSubjectName().equalsIgnoreCase("ENGLISH")) {
            subjectView.findViewById(R.id.dashboard_subject_item_background).setBackground(ContextCompat.getDrawable(mContext, R.drawable.english_progress_bg));
            ((ImageView)subjectView.findViewById(R.id.dashboard_subject_item_content)).setBackground(ContextCompat.getDrawable(mContext, R.drawable.english_progress_text));
            subject.setLightColor(R.color.subject_theme2_color_light);
            subject.setDarkColor(R.color.subject_theme2_color_dark);
            setBackgroundForSubjectCircle(subjectView,subject);
        }else if(subject.getSubjectName().toUpperCase().contains("SOCIAL")){
            subjectView.findViewById(R.id.dashboard_subject_item_background).setBackground(ContextCompat.getDrawable(mContext, R.drawable.social_progress_bg));
            ((ImageView)subjectView.findViewById(R.id.dashboard_subject_item_content)).setBackground(ContextCompat.getDrawable(mContext, R.drawable.social_progress_text));
            subject.setLightColor(R.color.subject_theme4_light);
            subject.setDarkColor(R.color.subject_theme4_dark);
            setBackgroundForSubjectCircle(subjectView,subject);
        }else if(subject.getSubjectName().equalsIgnoreCase("SCIENCE")){
            subjectView.findViewById(R.id.dashboard_subject_item_background).setBackground(ContextCompat.getDrawable(mContext, R.drawable.science_progress_bg));
            ((ImageView)subjectView.findViewById(R.id.dashboard_subject_item_content)).setBackground(ContextCompat.getDrawable(mContext, R.drawable.science_progress_text));
            subject.setLightColor(R.color.subject_theme3_color_light);
            subject.setDarkColor(R.color.subject_theme3_color_dark);
            setBackgroundForSubjectCircle(subjectView,subject);
        }else if(subject.getSubjectName().toUpperCase().equalsIgnoreCase("MATHS")){
            subjectView.findViewById(R.id.dashboard_subject_item_background).setBackground(ContextCompat.getDrawable(mContext, R.drawable.maths_progress_default_bg));
            ((ImageView)subjectView.findViewById(R.id.dashboard_subject_item_content)).setBackground(ContextCompat.getDrawable(mContext, R.drawable.maths_progress_default_text));
            subject.setLightColor(R.color.subject_theme1_light_color);
            subject.setDarkColor(R.color.subject_theme1_dark_color);
            setBackgroundForSubjectCircle(subjectView,subject);
        }else if(subject.getSubjectName().equalsIgnoreCase("EVS")){
            subjectView.findViewById(R.id.dashboard_subject_item_background).setBackground(ContextCompat.getDrawable(mContext, R.drawable.social_progress_bg));
            ((ImageView)subjectView.findViewById(R.id.dashboard_subject_item_content)).setBackground(ContextCompat.getDrawable(mContext, R.drawable.evs_progress_text));
            subject.setLightColor(R.color.subject_theme4_light);
            subject.setDarkColor(R.color.subject_theme4_dark);
            setBackgroundForSubjectCircle(subjectView,subject);
        }else if(subject.getSubjectName().equalsIgnoreCase("English-Phonics")){
            subjectView.findViewById(R.id.dashboard_subject_item_background).setBackground(ContextCompat.getDrawable(mContext, R.drawable.english_progress_bg));
            ((ImageView)subjectView.findViewById(R.id.dashboard_subject_item_content)).setBackground(ContextCompat.getDrawable(mContext, R.drawable.english_phonics_text));
            subject.setLightColor(R.color.subject_theme2_color_light);
            subject.setDarkColor(R.color.subject_theme2_color_dark);
            setBackgroundForSubjectCircle(subjectView,subject);
        }else if(subject.getSubjectName().equalsIgnoreCase("English-Reader")){
            subjectView.findViewById(R.id.dashboard_subject_item_background).setBackground(ContextCompat.getDrawable(mContext, R.drawable.english_progress_bg));
            ((ImageView)subjectView.findViewById(R.id.dashboard_subject_item_content)).setBackground(ContextCompat.getDrawable(mContext, R.drawable.english_reader_text));
            subject.setLightColor(R.color.subject_theme2_color_light);
            subject.setDarkColor(R.color.subject_theme2_color_dark);
            setBackgroundForSubjectCircle(subjectView,subject);
        }else{
            //ICT
            subjectView.findViewById(R.id.dashboard_subject_item_background).setBackground(ContextCompat.getDrawable(mContext, R.drawable.ict_progress_bg));
            ((ImageView)subjectView.findViewById(R.id.dashboard_subject_item_content)).setBackground(ContextCompat.getDrawable(mContext, R.drawable.ict_subject_text));
            subject.setLightColor(R.color.subject_theme5_light);
            subject.setDarkColor(R.color.subject_theme5_dark);
        }
    }

    //Applies the subject's dark colour to its progress chart and percentage badge.
    public void setBackgroundForSubjectCircle(View selectedSubject, SubjectWorldViewHandler.SubjectWorldItemAttributes subjectWorldAttribute) {
        ((StatusView)selectedSubject.findViewById(R.id.dashboard_subject_completion_status_chart)).setProgressColor(ContextCompat.getColor(mContext, subjectWorldAttribute.getDarkColor()));
        // SRC_IN keeps the rounded rectangle's shape and paints it in the subject's dark colour.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.round_rect);
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, subjectWorldAttribute.getDarkColor()), PorterDuff.Mode.SRC_IN));
        selectedSubject.findViewById(R.id.dashboard_subject_completion_status_percetage).setBackground(drawable);
    }

    public OnSubjectSelectListener getmOnSubjectSelectListener() {
        return mOnSubjectSelectListener;
    }

    public void setmOnSubjectSelectListener(OnSubjectSelectListener mOnSubjectSelectListener) {
        this.mOnSubjectSelectListener = mOnSubjectSelectListener;
    }

    /**
     * Reported as set through setDashboardActive; the class itself never changes it.
     */
    public boolean isDashboardActive() {
        return isDashboardActive;
    }

    /**
     * Affects only whether a tap on the front subject is ignored in rotateView.
     */
    public void setDashboardActive(boolean dashboardActive) {
        isDashboardActive = dashboardActive;
    }

    /**
     * Mutable per-subject state: currentDegree is updated on every animation frame,
     * needToStopDegree is set on each tap, and the colours are resource ids that are resolved
     * later through ContextCompat.getColor.
     */
    private class SubjectWorldItemAttributes{
        /**
         * Angles in degrees; currentDegree can briefly be 360 when a step wraps past 0.
         */
        private int currentDegree,needToStopDegree;
        private View subjectItemView;
        private String subjectName;
        private String activitiesPercentage;
        private SubjectInfo subject;
        private int lightColor,darkColor;

        public SubjectWorldItemAttributes() {
        }

        public int getCurrentDegree() {
            return currentDegree;
        }

        public void setCurrentDegree(int currentDegree) {
            this.currentDegree = currentDegree;
        }

        public int getNeedToStopDegree() {
            return needToStopDegree;
        }

        public void setNeedToStopDegree(int needToStopDegree) {
            this.needToStopDegree = needToStopDegree;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getActivitiesPercentage() {
            return activitiesPercentage;
        }

        public void setActivitiesPercentage(String activitiesPercentage) {
            this.activitiesPercentage = activitiesPercentage;
        }

        public SubjectInfo getSubject() {
            return subject;
        }

        public void setSubject(SubjectInfo subject) {
            this.subject = subject;
        }

        public int getLightColor() {
            return lightColor;
        }

        public void setLightColor(int lightColor) {
            this.lightColor = lightColor;
        }

        public int getDarkColor() {
            return darkColor;
        }

        public void setDarkColor(int darkColor) {
            this.darkColor = darkColor;
        }

        public View getSubjectItemView() {
            return subjectItemView;
        }

        public void setSubjectItemView(View subjectItemView) {
            this.subjectItemView = subjectItemView;
        }
    }
    /**
     * Maps each subject view to its starting slot angle; any other id falls back to 45.
     */
    private int getInitialDegree(int viewId){
        switch (viewId){
            case R.id.subject_1:
                return DEGREE_45;
            case R.id.subject_2:
                return DEGREE_120;
            case R.id.subject_3:
                return DEGREE_190;
            case R.id.subject_4:
                return DEGREE_260;
            case R.id.subject_5:
                return DEGREE_330;
            default:
                return DEGREE_45;
        }
    }
}
