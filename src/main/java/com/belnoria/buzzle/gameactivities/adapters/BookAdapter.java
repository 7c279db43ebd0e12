/*
 * Supplies fragments to a pager for a book, with position 0 showing a title fragment and every
 * later position showing one BookPage from the list.
 */
package com.belnoria.buzzle.gameactivities.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnoria.buzzle.gameactivities.models.BookPage;
import com.belnoria.buzzle.gameactivities.view.BookFragment;
import com.belnoria.buzzle.gameactivities.view.BookTitleFragment;

import java.util.List;

public class BookAdapter extends FragmentPagerAdapter {

	List<BookPage> mBookPages;

	public BookAdapter(FragmentManager fm, List<BookPage> pages) {
		super(fm);
		mBookPages = pages;
	}

	@Override
	public int getCount() {
		// One extra slot for the title page, so three pages give four positions.
		return mBookPages.size() + 1;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return BookTitleFragment.newInstance(position);
		} else {
			// Shifted by one because of the title page; position 3 shows the page at index 2.
			return BookFragment.newInstance(position,
					mBookPages.get(position - 1));
		}
	}

}
