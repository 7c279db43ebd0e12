/*
 * Centered dialog that offers four choices for a profile picture: take a photo, choose one from
 * the gallery, remove it, or cancel. The constructor builds and shows the dialog at once, so
 * making an instance is enough to display it. Photo and gallery choices go back through
 * UploadImageListener.okClicked with true or false. Removal calls the host activity directly, cast
 * from mContext according to the class name passed in. Every choice dismisses the dialog.
 */
package com.belnoria.buzzle.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.interfaces.UploadImageListener;
import com.belnoria.buzzle.profile.view.ActivityProfileScreen;
import com.belnoria.buzzle.registration.view.RegisterStepOne;

public class NewUploadPictureDialog implements View.OnClickListener {
    public Dialog mDialog;
    private Context mContext;
    private View mView;
    private TextView mChooseProfilePictureFromGallery, mDeleteProfilePicture, mProfilePictureCancel, mTakeProfilePhoto;
    private UploadImageListener mUploadImageListener;
    private boolean isFromUploadActivity;
    String activityName;


    /**
     * className chooses which activity type mContext is cast to on removal, and
     * isFromUploadActivity decides whether removal is attempted at all.
     */
    public NewUploadPictureDialog(Context actContext, String className, UploadImageListener listener, boolean
            isFromUploadActivity) {
        mContext = actContext;
        this.isFromUploadActivity = isFromUploadActivity;
        activityName = className;

        mDialog = new Dialog(actContext, R.style.CustomMessageDialog);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));//for show corner corners
        mView = View.inflate(actContext, R.layout.new_upload_profile_pic_dialog, null);
        mUploadImageListener = listener;
        initViews();

        mDialog.setContentView(mView);
        // The current window attributes are copied, so only width, height and gravity change and
        // the other window settings stay as they are.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(mDialog.getWindow().getAttributes());
        wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.CENTER;
        mDialog.show();
        // The new attributes are applied after show(), and only when the dialog has a window.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setAttributes(wmlp);
        }
    }

    private void showAnimation() {
        mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_zoom;
    }

    /**
     * Looks up the four option views in the inflated layout and makes this dialog their click
     * listener, so all taps go to onClick.
     */
    private void initViews() {

        mTakeProfilePhoto = (TextView) mView.findViewById(R.id.profile_take_photo);
        mTakeProfilePhoto.setOnClickListener(this);

        mProfilePictureCancel = (TextView) mView.findViewById(R.id.profile_cancel);
        mProfilePictureCancel.setOnClickListener(this);

        mChooseProfilePictureFromGallery = (TextView) mView.findViewById(R.id.profile_choose_from_gallery);
        mChooseProfilePictureFromGallery.setOnClickListener(this);

        mDeleteProfilePicture = (TextView) mView.findViewById(R.id.profile_remove_picture);
        mDeleteProfilePicture.setOnClickListener(this);
    }


    /**
     * The dialog is dismissed before the listener is called; false tells the listener that the
     * gallery was chosen.
     */
    private void browseGalleryIntent() {
        mDialog.dismiss();
        mUploadImageListener.okClicked(false);
    }

    /**
     * Same as the gallery path, but true tells the listener that the camera was chosen.
     */
    private void takePhotoIntent() {
        mDialog.dismiss();
        mUploadImageListener.okClicked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_take_photo:
                takePhotoIntent();
                break;
            case R.id.profile_cancel:
                mDialog.dismiss();
                break;
            case R.id.profile_choose_from_gallery:
                browseGalleryIntent();
                break;
            case R.id.profile_remove_picture:
                // Deletion happens only when isFromUploadActivity is true and activityName matches
                // one of the listed names, ignoring case; any other name deletes nothing. The
                // dialog is dismissed in every case.
                if (isFromUploadActivity) {
                    if (activityName.equalsIgnoreCase("registerstepone")) {
                        ((RegisterStepOne) mContext).performProfileImageDelete();
                    } else if (activityName.equalsIgnoreCase("ActivityProfileScreen")) {
                        ((ActivityProfileScreen) mContext).performProfileImageDelete();
                    } else if (activityName.equalsIgnoreCase("ActivityUploadProfilePicture")) {
                        ((ActivityProfileScreen) mContext).performProfileImageDelete();
                    }
                }
                mDialog.dismiss();
                break;
        }
    }


}
