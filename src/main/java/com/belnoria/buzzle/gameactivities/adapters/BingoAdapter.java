/*
 * Fills a grid of cells, each showing the answer image of one Question, sized to a third of the
 * grid's width and height. getView inflates or reuses a cell, sizes its image and overlay, then
 * hands the answer id to setImageView. That method resolves the file through getPath and decodes
 * it with decodeSampledBitmapFromUri, which first reads only the bounds and uses
 * calculateInSampleSize to load a reduced bitmap instead of the full-size file.
 */
package com.belnoria.buzzle.gameactivities.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.utils.Utility;

import java.io.File;
import java.util.List;

public class BingoAdapter extends BaseAdapter {

	private Activity activity;
	private List<Question> data;
	/**
	 * Static, so each new adapter replaces the inflater used by all instances; it comes from the
	 * activity given to the constructor.
	 */
	private static LayoutInflater inflater = null;
	private int imgWid, imgHt, gridDimenWid, gridDimenHt;
	private GeneralTypeModel mGeneralTypeModel;

	public BingoAdapter(Activity a, List<Question> d, int Dimenwid,
			int DimenHei, GeneralTypeModel mGeneralTypeModel) {
		activity = a;
		this.data = d;
		this.mGeneralTypeModel = mGeneralTypeModel;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gridDimenHt = DimenHei;
		gridDimenWid = Dimenwid;
		// Each image takes a third of the grid in each direction, e.g. a 900 by 600 grid gives 300
		// by 200 images, a three by three layout.
		imgWid = gridDimenWid / 3;
		imgHt = gridDimenHt / 3;
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, not the Question; callers wanting the data must index the list
	 * they passed in.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null)
			vi = inflater.inflate(R.layout.bingo_grid_cell, null);

		ImageView image = (ImageView) vi.findViewById(R.id.image);

		// Sizes are set on every call, reused cells included, so each cell ends up the same size
		// whatever it held before.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(imgWid,
				imgHt);
		image.setLayoutParams(param);
		param.gravity = Gravity.CENTER;

		ImageView transpartentOverlay = (ImageView) vi
				.findViewById(R.id.transparent_overlay);
		// The overlay spans the full cell width but only the image height.
		FrameLayout.LayoutParams overLayParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, imgHt);
		transpartentOverlay.setLayoutParams(overLayParam);

		Question q = data.get(position);
		setImageView(image, q.getText().getAnswerid());
		// The cell is tagged with its position and the image with its cell, so code holding the
		// image can reach the cell and from there the position.
		vi.setTag(position);
		image.setTag(vi);
		return vi;
	}

	private void setImageView(ImageView imgView, String imageTerm) {
		// A null answer id leaves the view exactly as it was, with neither visibility nor bitmap
		// touched.
		if (imageTerm == null) {
			return;
		}
		imgView.setVisibility(View.VISIBLE);
		File file = new File(getPath(imageTerm));
		MLog.e("", "image Term path" + file.getAbsolutePath());
		imgView.setImageBitmap(decodeSampledBitmapFromUri(
				file.getAbsolutePath(), imgWid,imgHt));
	}
	
	private Bitmap decodeSampledBitmapFromUri(String imagePath, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass only fills outWidth and outHeight in options; no pixels are allocated.
		BitmapFactory.decodeFile(imagePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth,int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Example: a 900 by 600 file with a 300 by 200 request is wider than tall, so the height
		// ratio is used, 600 / 200 = 3. A file within both bounds keeps 1 and loads at full size.
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	private String getPath(String image) {
		String type = mGeneralTypeModel.getType();
		String classBelongs = mGeneralTypeModel.getClassBelongs();
		String subject = mGeneralTypeModel.getSubject();
		String lesson = mGeneralTypeModel.getLesson();
		// The file path is built from the model's type, class, subject and lesson plus the file
		// name.
		return Utility.getPath(activity, type, classBelongs, subject, lesson,image);
	}
}
