/*
 * Adapts a list of Questions to a draggable film-strip grid, each cell showing either the
 * question's text or its image on a film strip background. Views are reused through a holder
 * stored in the cell's tag, and the holder's build clears the cell before filling it. Image paths
 * come from the hosting DtoFilmActivity, so the adapter works only inside that activity.
 */
package com.belnoria.buzzle.gameactivities.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.adapters.BaseDraggableGridAdapter;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.gameactivities.view.DtoFilmActivity;
import com.belnoria.buzzle.log.MLog;

import java.io.File;
import java.util.List;

public class FlimStripAdapter extends BaseDraggableGridAdapter {

	private int mChildHeight;
	private Context parentContext;

	public FlimStripAdapter(Context context, List<?> list,
			int columnCount, int childHeight) {
		super(context, list, columnCount);
		mChildHeight = childHeight;
		this.parentContext = context;
		System.out.println("Items = " + list.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridCellViewHolder holder;

		// The first use of a cell inflates it and creates its holder; reuse takes the holder back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.dto_film_strip_layout, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 10, 10, 10);
			holder = new GridCellViewHolder(convertView,parentContext);

			convertView.setTag(holder);

		} else {
			holder = (GridCellViewHolder) convertView.getTag();
		}

		// Every list item must be a Question, or this cast throws.
		holder.build((Question) getItem(position));
		return convertView;
	}

	private class GridCellViewHolder {

		private TextView titleText;
		private ImageView dtoFilmImage;
		/**
		 * This is the adapter's context, which setImageView casts to DtoFilmActivity, so the
		 * adapter must be created with that activity.
		 */
		private Context ctx;

		private GridCellViewHolder(View convertView, Context cx) {

			this.ctx = cx;
			titleText = (TextView) convertView.findViewById(R.id.item_title);

			dtoFilmImage = (ImageView) convertView
					.findViewById(R.id.film_image);
		}

		void build(Question questionModel) {
			// Text, backgrounds and drawable are reset because the holder is reused; otherwise the
			// previous question's content would remain.
			titleText.setText("");
			titleText.setBackgroundResource(0);
			dtoFilmImage.setImageDrawable(null);
			dtoFilmImage.setBackgroundResource(0);
			if (questionModel.getText() != null) {
				// Text takes priority over image, so a question with both shows only its text;
				// with neither, the cell stays blank.
				if (questionModel.getText().getText() != null
						&& questionModel.getText().getText().trim().length() > 0) {
					titleText.setText(questionModel.getText().getText());
					ViewGroup.LayoutParams param = titleText
							.getLayoutParams();
					// The text frame height comes from the childHeight given to the constructor.
					param.height = mChildHeight;
					titleText.setBackgroundResource(R.drawable.film_strip);

				} else if (questionModel.getText().getImage() != null
						&& questionModel.getText().getImage().trim().length() > 0) {
					dtoFilmImage.setBackgroundResource(R.drawable.film_strip);
					ViewGroup.LayoutParams param = dtoFilmImage
							.getLayoutParams();
					// The image frame height is the img_large dimension resource, converted to
					// pixels by getDimension.
					param.height = (int) parentContext.getResources().getDimension(R.dimen.img_large);
					setImageView(dtoFilmImage, questionModel.getText()
							.getImage().trim());
				}
			}

		}

		private void setImageView(ImageView imgView, String imageTerm) {
			if (imageTerm == null) {
				return;
			}
			imgView.setVisibility(View.VISIBLE);
			// The activity maps the image name to a file path, which is then loaded by URI.
			File file = new File(((DtoFilmActivity) ctx)
					.getImagePath(imageTerm));
			MLog.e("", "image Term path" + file.getAbsolutePath());
			imgView.setImageURI(Uri.parse(file.getAbsolutePath()));
		}

	}

}
