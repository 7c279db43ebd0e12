/*
 * Binds a list of SubjectInfo records to subject cards in a RecyclerView, each card built from the
 * choose_subject_recyclerview_item layout. For every row, onBindViewHolder picks the label, image
 * and footer colour from the course name. It dims and blocks rows whose subject has no activity
 * list, and it shows the score against three points per question. Tapping an enabled card saves
 * the course name as the selected subject in BuzzlePreferences and opens
 * ActivityRecentAndUnAttemptedActivityList with that name and the home-or-score flag. The list
 * passed in is kept by reference, not copied, and getItemCount reads its size on each call.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.models.SubjectInfo;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import java.util.ArrayList;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.MyViewHolder> {

    private Context context;
    private String checkedUsername;
    /**
     * Rows to show, in display order; the adapter position is the index into this list.
     */
    private ArrayList<SubjectInfo> subjectInfoList;
    /**
     * Passed unchanged as the "isFromHomeScreen" extra when a card is tapped.
     */
    private boolean isFromHomeScreenScore;
    /**
     * Holds the position of the most recently bound row.
     */
    private int currentPosition;
    private BuzzleMetaDataHandler buzzleMetadataHandler;

    /**
     * Constructor
     *
     * @param context                       Context of the activity
     * @param subjectInfoModelArrayList      subject list
     * @param isFromHomeScreenScore to indicate whether its from home or score screen
     */
    public SubjectListAdapter(Context context, ArrayList<SubjectInfo> subjectInfoModelArrayList, boolean isFromHomeScreenScore) {
        this.context = context;
        this.subjectInfoList = subjectInfoModelArrayList;
        this.isFromHomeScreenScore = isFromHomeScreenScore;
        buzzleMetadataHandler = BuzzleMetaDataHandler.getInstance(context);
    }

    public String getCheckedUsername() {
        return checkedUsername;
    }

    public void setCheckedUsername(String checkedUsername) {
        this.checkedUsername = checkedUsername;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_subject_recyclerview_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return subjectInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // setOnClickListener also makes the layout clickable, so the setClickable(false) in the
        // no-activity branch below must run after this line to keep that card from reacting to
        // taps.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activityListIntent = new Intent(context, ActivityRecentAndUnAttemptedActivityList.class);
                // The course name is read again at tap time from the list, using the position
                // captured when the row was bound.
                activityListIntent.putExtra("currentSubject", subjectInfoList.get(position).getCourse_name());
                activityListIntent.putExtra("isFromHomeScreen", isFromHomeScreenScore);
                BuzzlePreferences.setSelectedSubject(context, subjectInfoList.get(position).getCourse_name());
                context.startActivity(activityListIntent);
            }
        });
        String subjectName = subjectInfoList.get(position).getCourse_name();
        currentPosition = position;
        // The match is case-sensitive, so "Social Studies" shows as "SOCIAL", while "SOCIAL
        // SCIENCE" keeps its full name here even though the image branches below treat it as
        // social.
        if (subjectInfoList.get(position).getCourse_name().contains("Social")) {
            holder.subjectName.setText("SOCIAL");
            holder.subjectNameWithOutImage.setText("SOCIAL");
        } else {
            holder.subjectName.setText(subjectInfoList.get(position).getCourse_name());
            holder.subjectNameWithOutImage.setText(subjectInfoList.get(position).getCourse_name());
        }
        // Placeholder only; it is replaced by the computed score further down whenever the row's
        // SubjectInfo is non-null.
        holder.subjectScore.setText("0/0");

        // Subjects with an activity list get their own image and footer colour and are made
        // clickable; the others take the dimmed, non-clickable branch.
        if (subjectInfoList.get(position).isHavingActivityList()) {
            //if there are activities for this subject, then show it with proper subject color
            if (subjectName != null && subjectName.length() > 0) {
                // Each branch casts the bottom layout's background to GradientDrawable, so the
                // layout background must be a shape drawable or the cast throws
                // ClassCastException.
                if (subjectName.equalsIgnoreCase("SCIENCE")) {
                    holder.subjectImage.setImageResource(R.drawable.img_science);
                    GradientDrawable drawable = (GradientDrawable) holder.bottomLayout.getBackground();
                    drawable.setColor(context.getResources().getColor(R.color.color_subject_science_footer));
                } else if (subjectName.equalsIgnoreCase("ENGLISH")) {
                    holder.subjectImage.setImageResource(R.drawable.img_english);
                    GradientDrawable drawable = (GradientDrawable) holder.bottomLayout.getBackground();
                    drawable.setColor(context.getResources().getColor(R.color.color_subject_english_footer));
                } else if ((subjectName.toUpperCase()).contains("MATHS")) {
                    holder.subjectImage.setImageResource(R.drawable.img_maths);
                    GradientDrawable drawable = (GradientDrawable) holder.bottomLayout.getBackground();
                    drawable.setColor(context.getResources().getColor(R.color.color_subject_maths_footer));
                } else if ((subjectName.toUpperCase()).contains("SOCIAL")) {
                    holder.subjectImage.setImageResource(R.drawable.img_social);
                    GradientDrawable drawable = (GradientDrawable) holder.bottomLayout.getBackground();
                    drawable.setColor(context.getResources().getColor(R.color.color_subject_social_footer));
                } else if (subjectName.equalsIgnoreCase("ICT")) {
                    holder.subjectImage.setImageResource(R.drawable.img_ict);
                    GradientDrawable drawable = (GradientDrawable) holder.bottomLayout.getBackground();
                    drawable.setColor(context.getResources().getColor(R.color.color_subject_ict_footer));
                } else if (subjectName.equalsIgnoreCase("English-Phonics")) {
                    holder.subjectImage.setVisibility(View.INVISIBLE);
                    holder.subjectName.setVisibility(View.INVISIBLE);
                    holder.subjectNameWithOutImage.setVisibility(View.VISIBLE);
                    GradientDrawable drawable = (GradientDrawable) holder.bottomLayout.getBackground();
                    drawable.setColor(context.getResources().getColor(R.color.color_subject_english_phonics_footer));
                } else if (subjectName.equalsIgnoreCase("English-Reader")) {
                    holder.subjectImage.setVisibility(View.INVISIBLE);
                    holder.subjectName.setVisibility(View.INVISIBLE);
                    holder.subjectNameWithOutImage.setVisibility(View.VISIBLE);
                    GradientDrawable drawable = (GradientDrawable) holder.bottomLayout.getBackground();
                    drawable.setColor(context.getResources().getColor(R.color.color_subject_english_reader_footer));
                }else if (subjectName.equalsIgnoreCase("EVS")) {
                    holder.subjectImage.setImageResource(R.drawable.img_evs);
                    GradientDrawable drawable = (GradientDrawable) holder.bottomLayout.getBackground();
                    drawable.setColor(context.getResources().getColor(R.color.color_subject_evs_footer));
                }  else {
                    holder.subjectImage.setVisibility(View.INVISIBLE);
                    holder.subjectName.setVisibility(View.INVISIBLE);
                    holder.subjectNameWithOutImage.setVisibility(View.VISIBLE);
                    GradientDrawable drawable = (GradientDrawable) holder.bottomLayout.getBackground();
                    drawable.setColor(context.getResources().getColor(R.color.color_subject_english_phonics_footer));
                }
                // These calls re-enable the widgets, but nothing resets alpha or the visibility
                // changes made above, so those stay as the branch left them.
                holder.subjectImage.setEnabled(true);
                holder.subjectName.setEnabled(true);
                holder.subjectScore.setEnabled(true);
                holder.scoreStar.setEnabled(true);
                holder.parentLayout.setClickable(true);
            }
        } else {
            //there are no activities for this subject, then show it dimmed and not clickable
            holder.parentLayout.setAlpha(0.7f);
            holder.subjectScore.setText("0/0");
            // This runs after setOnClickListener above, so the card stays non-clickable even
            // though a listener is attached.
            holder.parentLayout.setClickable(false);
            if (subjectName != null && subjectName.length() > 0) {
                if (subjectName.equalsIgnoreCase("SCIENCE")) {
                    holder.subjectImage.setImageResource(R.drawable.img_science);
                } else if (subjectName.equalsIgnoreCase("ENGLISH")) {
                    holder.subjectImage.setImageResource(R.drawable.img_english);
                } else if (subjectName.equalsIgnoreCase("MATHS")) {
                    holder.subjectImage.setImageResource(R.drawable.img_maths);
                } else if ((subjectName.toUpperCase()).contains("SOCIAL")) {
                    holder.subjectImage.setImageResource(R.drawable.img_social);
                } else if (subjectName.equalsIgnoreCase("ICT")) {
                    holder.subjectImage.setImageResource(R.drawable.subject_disabled_ict);
                } else if (subjectName.equalsIgnoreCase("English-Phonics")) {
                    holder.subjectImage.setImageResource(R.drawable.img_english);
                } else if (subjectName.equalsIgnoreCase("English-Reader")) {
                    holder.subjectImage.setImageResource(R.drawable.img_reader_icon);
                } else if (subjectName.equalsIgnoreCase("EVS")) {
                    holder.subjectImage.setImageResource(R.drawable.img_reader_icon);
                } else {
                    holder.subjectImage.setImageResource(R.drawable.sample_little_thinker_disabled);
                }
            }
            holder.scoreStar.setImageResource(R.drawable.img_score_star);
        }
        SubjectInfo selectedScoreData = subjectInfoList.get(position);
        if (selectedScoreData != null) {
            int noOfQuestions = 0;
            int score = 0;
            // A null or empty count is read as 0; a non-numeric string makes Integer.parseInt
            // throw NumberFormatException out of the bind.
            if (selectedScoreData.getQuestionsCount() != null && selectedScoreData.getQuestionsCount().length() != 0) {
                noOfQuestions = Integer.parseInt(selectedScoreData.getQuestionsCount());
            } else {
                noOfQuestions = 0;
            }
            if (selectedScoreData.getScore() != null && selectedScoreData.getScore().length() != 0) {
                score = Integer.parseInt(selectedScoreData.getScore());

            } else {
                score = 0;
            }
            // The maximum is three points per question; for example, score "12" and count "5"
            // display as "12/15", and a missing count shows "12/0".
            holder.subjectScore.setText(score + "/" + noOfQuestions * 3);
        }
    }


    @Override
    public long getItemId(int position) {
        // The position is used as the stable id, so ids shift whenever rows are inserted or
        // removed before a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type; because RecyclerView pools holders per view type,
        // a holder is only rebound at the position it was created for, so the visibility and alpha
        // changes above never carry over to another subject.
        return position;
    }

    /**
     * class to initialize UI elements
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView subjectImage;
        TextView subjectName;
        ImageView scoreStar;
        TextView subjectScore;
        RelativeLayout bottomLayout;
        LinearLayout parentLayout;
        TextView subjectNameWithOutImage;

        public MyViewHolder(View view) {
            super(view);
            subjectImage = view.findViewById(R.id.subjectImage);
            subjectName = view.findViewById(R.id.subjectName);
            subjectNameWithOutImage = (TextView) view.findViewById(R.id.subject_name_without_image);
            scoreStar = view.findViewById(R.id.star_image_view);
            subjectScore = view.findViewById(R.id.starsScored);
            bottomLayout = view.findViewById(R.id.bottom_layout);
            parentLayout = view.findViewById(R.id.parent_layout);
        }
    }
}
