/*
 * Shows one image full screen, taking its path from the "ImageId" intent extra and finishing at
 * once when that path is missing or empty. A path whose extension matches the GIF extension
 * resource gets a GIFView added to a separate container and the ImageView is hidden. Any other
 * path is loaded into the ImageView by URI and the GIF container is hidden. When window focus
 * changes, the drawable is fitted to the view's measured size, and a result wider than tall locks
 * the screen to landscape.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.widget.GIFView;

import java.io.File;

public class FullScreenImageActivity extends CheckPermissionActivity {

	private ImageView mImageView;

	private String imagePath;
	private LinearLayout gifFullScreenImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_image);
		mImageView = (ImageView) findViewById(R.id.image_view);
		gifFullScreenImage = (LinearLayout) findViewById(R.id.full_screen_gif_image);
		getPathFromIntent();
		if (imagePath != null && imagePath.length() > 0) {
			setImageInImageView(Utility.getFileExtn(imagePath), imagePath);
		} else {
			finish();
		}
	}

	private void getPathFromIntent() {
		if (getIntent().hasExtra("ImageId")) {
			imagePath = getIntent().getStringExtra("ImageId");
		}
	}

	private void setImageInImageView(String imgExtn, String imgPath) {
		// The extension is compared case-insensitively with a string resource; a null or empty
		// extension takes the ImageView path.
		if(imgExtn!=null && imgExtn.length()>0 && imgExtn.equalsIgnoreCase(getResources().getString(R.string.gif_extension))) {
			setImageInGifView(imgPath);
		} else {
			gifFullScreenImage.setVisibility(View.GONE);
			mImageView.setImageURI(Uri.parse(imgPath));
		}
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	private void setImageInGifView(String imgPath) {
		mImageView.setVisibility(View.GONE);

		File gifFile = new File(imgPath);
		// A new GIFView is created and added on each call, so only one call per activity keeps the
		// container to a single view.
		GIFView gifView = new GIFView(this, gifFile.getAbsolutePath(), true);
		gifFullScreenImage.addView(gifView);
		gifView.setEnabled(false);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// These are measured sizes, so they are only meaningful once the layout pass has run, as
		// it has when focus arrives.
		int height = mImageView.getMeasuredHeight();
		int width = mImageView.getMeasuredWidth();

		// GIFs are shown in a separate view, so the image view may have no drawable
		Drawable drawable = mImageView.getDrawable();
		if (drawable == null || drawable.getIntrinsicHeight() <= 0 || drawable.getIntrinsicWidth() <= 0) {
			return;
		}

		int imgHeight = drawable.getIntrinsicHeight();
		int imgWidth = drawable.getIntrinsicWidth();

		int scaledHeight, scaledWidth;
		// Integer division truncates both ratios; e.g. a 1080x1920 view and an 800x600 image give
		// 1920/600=3 and 1080/800=1, so width wins: 1080 wide by 1080*600/800=810 high, which is
		// wider than tall and requests landscape.
		if (height / imgHeight <= width / imgWidth) {
			scaledHeight = height;
			scaledWidth = scaledHeight * imgWidth / imgHeight;
		} else {
			scaledWidth = width;
			scaledHeight = scaledWidth * imgHeight / imgWidth;
		}

		if (scaledWidth > scaledHeight)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
