/*
 * Holds one profile row's views and wires its two click actions, reading the ProfileModel the
 * adapter stores as each view's tag. Tapping the picture makes that profile the current user. It
 * then opens the licence-key screen for an expired profile or the camera otherwise, after an
 * instruction dialog when the stored subscription flag is set. Tapping the edit icon opens the
 * profile screen only when the network is available.
 */
package com.belnoria.buzzle.student_list.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.interfaces.CommonCallback;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.profile.models.ProfileModel;
import com.belnoria.buzzle.profile.view.ActivityProfileScreen;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.utils.ViewUtility;

public class MultiProfileListHolder extends RecyclerView.ViewHolder {
    public ImageView studentProfileImage;
    public ImageView profileEditIcon;
    public TextView studentName;
    /**
     * Marker views the adapter shows only on the row of the user id held in BuzzlePreferences.
     */
    public View line1, line2, line3, line4;
    private AppCompatActivity mContext;

    public MultiProfileListHolder(View itemView, AppCompatActivity context) {
        super(itemView);
        mContext = context;

        studentProfileImage = (ImageView) itemView
                .findViewById(R.id.profile_image);
        profileEditIcon = (ImageView) itemView
                .findViewById(R.id.profile_edit_icon);
        studentName = (TextView) itemView
                .findViewById(R.id.student_name);
        line1 = (View) itemView
                .findViewById(R.id.line1);
        line2 = (View) itemView
                .findViewById(R.id.line2);
        line3 = (View) itemView
                .findViewById(R.id.line3);
        line4 = (View) itemView
                .findViewById(R.id.line4);


        // Listeners are set once per holder and read the tag at click time, so they act on
        // whichever profile the holder was last bound to.
        studentProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final ProfileModel profileModel = (ProfileModel) view.getTag();
                // Current user config is set before the dialog or launch in either branch.
                Utility.setCurrentUserConfig(mContext, profileModel);

                if (BuzzlePreferences.getisTRSSubscriptionType(mContext)) {

                    // The choice between licence entry and camera waits until the dialog calls
                    // back; the callback's data is not used.
                    Utility.showCustomDialogInCenterWithCallBack(mContext, "", Constants.AUGMENT_REALITY_INSTRUCTION, new CommonCallback() {
                        @Override
                        public void getData(Object data) {
                            if (profileModel.isExpired()) {
                                ViewUtility.openEnterLicenceKeyActivity(mContext, true);
                            } else {
                                ViewUtility.launchCameraActivity(mContext);
                            }

                        }
                    });
                } else {
                    // Without the subscription flag the same choice is made at once.
                    if (profileModel.isExpired()) {
                        ViewUtility.openEnterLicenceKeyActivity(mContext, true);
                    } else {
                        ViewUtility.launchCameraActivity(mContext);
                    }
                }
            }
        });

        profileEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Check if Internet is available
                if (Utility.isNetworkAvailable(mContext)) {
                    // The tag is read only after the network check passes; offline taps leave the
                    // user config unchanged.
                    ProfileModel profileModel = (ProfileModel) view.getTag();
                    Utility.setCurrentUserConfig(mContext, profileModel);
                    Intent intent = new Intent(mContext,
                            ActivityProfileScreen.class);
                    // The extra isFromEditProfileScreen is set to true for ActivityProfileScreen.
                    intent.putExtra("isFromEditProfileScreen", true);
                    mContext.startActivity(intent);
                } else {
                    Utility.showError(mContext,
                            " Please check your internet connection and try again !");
                }

            }
        });


    }


}
