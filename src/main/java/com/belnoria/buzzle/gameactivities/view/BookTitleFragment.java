/*
 * Shows the book's title page, filling a title view and a front-image view from the Book in the
 * host BookActivity's model. onCreateView takes the model from the activity before inflating, then
 * fills the views.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.gameactivities.models.Book;
import com.belnoria.buzzle.utils.Utility;

import java.io.File;

public class BookTitleFragment extends Fragment {

	private static final String KEY_POSITION = "position";

	private View fragmentView;
	private GeneralTypeModel mGeneralTypeModel;
	private boolean mIsProgress = false;
	private final String IS_PROGRESS = "IS_PROGRESS";
	
	public BookTitleFragment() {
	}

	public static BookTitleFragment newInstance(int position) {
		BookTitleFragment fb = new BookTitleFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_POSITION, position);
		fb.setArguments(args);
		return fb;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		toDoBeforeSetContentView(savedInstanceState);
		fragmentView = inflater.inflate(R.layout.book_title_layout, container,
				false);
		getArguments().getInt(KEY_POSITION, -1);
		todoOnPostCreate();
		return fragmentView;
	}
	
	private void todoOnPostCreate() {
		// Nothing is filled when the model or its book is null, and a blank title or image name
		// leaves that view as the layout defines it.
		if(mGeneralTypeModel != null && mGeneralTypeModel.getBook() != null) {
			Book bb = mGeneralTypeModel.getBook();
			ImageView imageiew = (ImageView) fragmentView.findViewById(R.id.book_front_image);
			if(bb.getBookTitle() != null && bb.getBookTitle().trim().length() > 0) {
				TextView tv = (TextView)fragmentView.findViewById(R.id.book_title);
				tv.setText(bb.getBookTitle().trim());
			}
			if(bb.getBookFrontImage() != null && bb.getBookFrontImage().trim().length() > 0) {
				// The image path follows the same rule as BookFragment: the xml extension resolves
				// through getXmlFilePath, and any other name resolves under the model's type,
				// class, subject and lesson folders.
				File image = new File(getPath(bb.getBookFrontImage().trim()));
				imageiew.setVisibility(View.VISIBLE);
				imageiew.setImageURI(Uri.parse(image.getAbsolutePath()));
			}
		}
	}

	private String getPath(String fileName) {
		if (fileName == null) {
			return "";
		} else if (fileName.contains(getString(R.string.xml_extension))) {
			return Utility.getXmlFilePath(getActivity(), fileName);
		} else {
			return Utility
					.getPath(getActivity(), mGeneralTypeModel.getType(),
							mGeneralTypeModel.getClassBelongs(),
							mGeneralTypeModel.getSubject(),
							mGeneralTypeModel.getLesson(), fileName);
		}

	}
	private void toDoBeforeSetContentView(Bundle savedInstanceState) {

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(IS_PROGRESS)) {
			mIsProgress = savedInstanceState.getBoolean(IS_PROGRESS);
		}

		mGeneralTypeModel = ((BookActivity) getActivity())
				.getGeneralTypeModel();

	}

}
