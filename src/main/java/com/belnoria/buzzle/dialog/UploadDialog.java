/*
 * Builds and shows a styled dialog with three buttons (take a photo, choose from the gallery,
 * close) as soon as it is constructed. The class is the click listener for all three buttons and
 * switches on the view id. Take photo and gallery both dismiss the dialog first and then call
 * UploadImageListener.okClicked, with true for the camera and false for the gallery. Close only
 * dismisses and does not notify the listener.
 */
package com.belnoria.buzzle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.interfaces.UploadImageListener;

public class UploadDialog implements View.OnClickListener {

	public Dialog mDialog;
	private Context mContext;
	private View mView;
	private Button mTakePhoto;
	private Button mChooseFrmGallery;
	private Button mClose;
	private UploadImageListener mUploadImageListener;

	public UploadDialog(Context context, UploadImageListener listener) {
		mContext = context;
		mDialog = new Dialog(context, R.style.CustomMessageDialog);
		mView = View.inflate(context, R.layout.upload_image, null);
		mUploadImageListener = listener;
		initViews();
		// The window animation is set before show() is called at the end of the constructor.
		showAnimation();
		mDialog.setContentView(mView);
		mDialog.show();

	}

	private void showAnimation() {
		mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_zoom;

	}

	private void initViews() {
		mTakePhoto = (Button) mView.findViewById(R.id.take_photo_btn);
		mTakePhoto.setOnClickListener(this);
		mClose = (Button) mView.findViewById(R.id.close_btn);
		mClose.setOnClickListener(this);
		mChooseFrmGallery = (Button) mView.findViewById(R.id.browse_gallery_btn);
		mChooseFrmGallery.setOnClickListener(this);
	}

	private void browseGalleryIntent() {
		mDialog.dismiss();
		// false tells the listener that the gallery was chosen rather than the camera.
		mUploadImageListener.okClicked(false);
	}

	private void takePhotoIntent() {
		mDialog.dismiss();
		mUploadImageListener.okClicked(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closing sends no callback, so the listener cannot tell a close from a tap outside the
		// dialog.
		case R.id.close_btn:
			mDialog.dismiss();
			break;
		case R.id.take_photo_btn:
			takePhotoIntent();
			break;
		case R.id.browse_gallery_btn:
			browseGalleryIntent();
			break;
		}

	}
}
