/*
 * Holds the views of one activity card, found once by id when the holder is created.
 * PullUpCardAdapter then writes to the public fields directly on every bind instead of looking the
 * views up again. The three star images are the left, centre and right score slots, and the centre
 * slot can also show an arrow or a lock.
 */
package com.belnoria.buzzle.ar.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;

/**
 * View Holder file of Buzzle Activity items
 */
public class PullUpCardsViewHolder extends RecyclerView.ViewHolder  {
    public TextView mShortCodeLb;
    public TextView mDescriptionLb;
    public ImageView mStarLeft;
    public ImageView mStarCenter;
    public ImageView mStarRight;
    public ImageView mActivityTypeImg;
    /**
     * The adapter stores the card position as this view's tag and attaches the click listener
     * here.
     */
    public LinearLayout parentLayout;
    /**
     * Its background is recoloured by the adapter, which expects it to be a GradientDrawable.
     */
    public RelativeLayout bottomLayout;
    private Context mContext;

    /**
     * Each field is null if its id is absent from the inflated layout.
     */
    public PullUpCardsViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        mActivityTypeImg = itemView.findViewById(R.id.activity_type_img);
        mShortCodeLb = itemView.findViewById(R.id.activity_short_code);
        mDescriptionLb = itemView.findViewById(R.id.activity_description);
        mStarLeft = itemView.findViewById(R.id.star_image_view_left);
        mStarCenter = itemView.findViewById(R.id.star_image_view_center);
        mStarRight = itemView.findViewById(R.id.star_image_view_right);
        parentLayout = itemView.findViewById(R.id.parent_layout);
        bottomLayout = itemView.findViewById(R.id.bottom_layout);

    }
}
