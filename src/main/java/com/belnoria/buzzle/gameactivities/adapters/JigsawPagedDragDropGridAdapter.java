/*
 * Backs a drag-and-drop jigsaw grid. The constructor turns the model's jigsaw list into one page
 * of image items, optionally shuffled, and the grid library then asks the adapter for counts, item
 * views and moves. Each piece's view passes touches to the grid so a drag starts at once, and
 * swaps reorder the page's item list. When a touch ends, isActionUp plays a sound and validate
 * compares the current order with the jigsaw list; a full match opens the result dialog, which
 * needs the context to be an Activity.
 */
package com.belnoria.buzzle.gameactivities.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.models.Jigsaw;
import com.belnoria.buzzle.gameactivities.view.DaPaActivity;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.model.Item;
import com.belnoria.buzzle.model.Page;
import com.belnoria.buzzle.soundeffects.SoundEffects;
import com.belnoria.buzzle.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JigsawPagedDragDropGridAdapter implements PagedDragDropGridAdapter {

	private Context mContext;
	/**
	 * Holds the single page the constructor builds; nothing in this class adds or removes pages,
	 * so page index 0 is the only valid one.
	 */
	List<Page> mPages = new ArrayList<Page>();
	private PagedDragDropGrid mGridview;
	private int gridDimenHt, gridDimenWid;// dimensions of the grid
	private int imgHt, imgWid;// individual boxes size
	private GeneralTypeModel mGeneralTypeModel;
	private List<Jigsaw> mJigsaws = null;

	/**
	 * Builds a single page holding one item per jigsaw piece
	 * 
	 * @param context
	 * @param gridview
	 * @param mGeneralTypeModel
	 * @param shuffle
	 * @param gridDimenHt
	 * @param gridDimenWid
	 */
	public JigsawPagedDragDropGridAdapter(Context context, PagedDragDropGrid gridview, GeneralTypeModel mGeneralTypeModel,
			boolean shuffle, int gridDimenHt, int gridDimenWid) {
		mContext = context;
		mGridview = gridview;
		this.gridDimenHt = gridDimenHt;
		this.gridDimenWid = gridDimenWid;
		this.mGeneralTypeModel = mGeneralTypeModel;
		// Integer division splits the grid evenly, e.g. a 300-pixel-wide grid with 3 columns gives
		// 100-pixel pieces; remainder pixels are dropped, and a zero column or row count throws
		// ArithmeticException.
		imgWid = this.gridDimenWid / (mGeneralTypeModel.getColumnCount());
		imgHt = this.gridDimenHt / (mGeneralTypeModel.getRowCount());
		mJigsaws = mGeneralTypeModel.getJigsawList();
		// Ids run from 1 in jigsaw-list order and are set before shuffling, so an item's id still
		// records its starting place.
		int id = 0;
		Page mPage = new Page();
		List<Item> items = new ArrayList<Item>();
		for (Jigsaw mJigsaw : mJigsaws) {
			++id;
			// The image path is built the same way validate rebuilds it, so the two strings can be
			// compared directly.
			items.add(new Item(id, "", Utility.getPath(mContext, mGeneralTypeModel.getType(),
					mGeneralTypeModel.getClassBelongs(), mGeneralTypeModel.getSubject(), mGeneralTypeModel.getLesson(),
					mJigsaw.getImageName())));
		}

		if (shuffle)
			Collections.shuffle(items);

		mPage.setItems(items);
		mPages.add(mPage);

	}

	public View view(int page, int index) {
		LinearLayout itemLayout = new LinearLayout(mContext);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		itemLayout.setGravity(Gravity.CENTER);
		ImageView itemImage = new ImageView(mContext);
		Item item = getItem(page, index);
		itemImage.setId((int) item.getId());
		itemImage.setImageURI(Uri.parse(item.getImagePath()));
		itemImage.setScaleType(ImageView.ScaleType.FIT_XY);

		// Layout and image both take the computed piece size, so each cell fills one grid slot.
		itemLayout.setLayoutParams(new LinearLayout.LayoutParams(imgWid, imgHt));
		itemImage.setLayoutParams(new LinearLayout.LayoutParams(imgWid, imgHt));

		itemImage.setPadding(3, 3, 3, 3);
		itemLayout.addView(itemImage);
		// items on even pages get the selector background and start a drag on touch
		if (page % 2 == 0) {
			// setBackground exists only from API 16 (Jelly Bean), so older devices keep the
			// default background.
			if (Build.VERSION.SDK_INT >= 16) {
				setViewBackground(itemLayout);
			}

			itemLayout.setClickable(true);
			// Every touch event, not just a long press, goes to the grid's long-click handler, so
			// a drag begins as soon as the piece is touched; since the only page is 0, every piece
			// gets this listener.
			itemLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent a_event) {
					return mGridview.onLongClick(v);
				}
			});
		}

		return itemLayout;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setViewBackground(LinearLayout itemLayout) {
		itemLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.list_selector_holo_light));

	}

	private Page getPage(int pageIndex) {
		return mPages.get(pageIndex);
	}

	private List<Item> itemsInPage(int pageIndex) {
		// An out-of-range page index yields an empty list rather than an exception, so
		// itemCountInPage reports 0 for it, while getPage and getItemAt throw instead.
		return (mPages.size() > pageIndex) ? mPages.get(pageIndex).getItems() : Collections.<Item>emptyList();
	}

	public int pageCount() {
		return mPages.size();
	}

	public int rowCount() {
		return mGeneralTypeModel.getRowCount();
	}

	public int columnCount() {
		return mGeneralTypeModel.getColumnCount();
	}

	public int getPageWidth(int pageIndex) {
		return 0;
	}
	
	public int deleteDropZoneLocation() {
		return 2;
	}

	public boolean showRemoveDropZone() {
		return true;
	}

	public boolean disableZoomAnimationsOnChangePage() {
		return true;
	}

	public int itemCountInPage(int pageIndex) {
		return itemsInPage(pageIndex).size();
	}

	public void printLayout() {
		int pageCount = 0;
		for (Page page : mPages) {
			Log.d("Page", Integer.toString(pageCount));
			for (Item item : page.getItems()) {
				Log.d("Item", Long.toString(item.getId()));
			}
			++pageCount;
		}
	}


	private Item getItem(int page, int index) {
		return itemsInPage(page).get(index);
	}

	public void swapItems(int pageIndex, int from, int to) {
		Page page = getPage(pageIndex);
		// Reordering happens inside Page; validate later reads the new positions through getItem.
		page.swapItems(from, to);
	}

	private boolean isValid(int from, int to) {
		return (isAdjecent(from, to)) ? true : false;

	}

	// true when every piece sits at the position of its jigsaw image
	private boolean validate() {
		// With an empty jigsaw list the loop never runs and the method returns true.
		boolean isTrue = true;
		// Fewer items than jigsaws, for instance after a delete, cannot be complete, so it returns
		// early instead of indexing past the end of the list.
		if (itemCountInPage(0) < mJigsaws.size())
			return false;
		for (int cnt = 0; cnt < mJigsaws.size(); cnt++) {
			Item item = getItem(0, cnt);
			Jigsaw jigsaw = mJigsaws.get(cnt);
			MLog.e("", "item.getId()" + item.getId());
			MLog.e("", "i" + cnt);

			// Position cnt is correct only if it holds the image of jigsaw cnt; the first mismatch
			// ends the check with false.
			if (item.getImagePath().equalsIgnoreCase(
					Utility.getPath(mContext, mGeneralTypeModel.getType(), mGeneralTypeModel.getClassBelongs(),
							mGeneralTypeModel.getSubject(), mGeneralTypeModel.getLesson(), jigsaw.getImageName()))) {

				isTrue = true;
			} else {

				isTrue = false;
				MLog.e("", "item.getId() getting false" + item.getId());
				MLog.e("", "i getting false" + cnt);
				break;
			}
		}
		return isTrue;
	}

	public void moveItemToPreviousPage(int pageIndex, int index) {
		int previousPageIndex = pageIndex - 1;
		// Moves only when a neighbouring page exists; with the single page, both move methods do
		// nothing.
		if (previousPageIndex >= 0) {
			Page page = getPage(pageIndex);
			Item removedItem = page.removeItem(index);
			getPage(previousPageIndex).addItem(removedItem);
		}
	}

	public void moveItemToNextPage(int pageIndex, int index) {
		int nextPageIndex = pageIndex + 1;
		if (nextPageIndex < pageCount()) {
			Page page = getPage(pageIndex);
			Item removedItem = page.removeItem(index);
			getPage(nextPageIndex).addItem(removedItem);
		}
	}

	public void deleteItem(int pageIndex, int index) {
		Page page = getPage(pageIndex);
		page.deleteItem(index);
	}

	public Object getItemAt(int page, int index) {
		// Unlike getItem, this goes through getPage and so throws on an out-of-range page.
		return getPage(page).getItems().get(index);
	}

	@Override
	public void isActionUp() {
		// when the touch goes up, play the clicking sound and check the order
		SoundEffects.getInstance().playSound(SoundEffects.SOUND_1);

		// Only a fully correct order does anything more; otherwise the touch just plays the sound.
		// The dialog's result returns to the activity under request code 1.
		if (validate()) {
			Intent questionDialog = new Intent(mContext, QuestionResultDialog.class);
			questionDialog.putExtra("IS_CORRECT", true);
			((Activity) mContext).startActivityForResult(questionDialog, 1);
			return;
		}
	}

	private void startImageScreen() {
		Intent intent = new Intent(mContext, DaPaActivity.class);
		intent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
		mContext.startActivity(intent);
		((Activity) mContext).finish();
	}

	/**
	 * To check whether they are adjacent or not
	 * 
	 * @param pos
	 * @param val
	 * @return
	 */
	private boolean isAdjecent(int pos, int val) {
		// Treats positions as cells 0 to 8 of a 3×3 grid numbered row by row and is true only for
		// horizontal or vertical neighbours: 4 pairs with 1, 3, 5 and 7, while 2 and 3 are not
		// adjacent because 2 ends a row and 3 starts the next. Values outside 0 to 8 give false.
		boolean flag;
		switch (pos) {
		case 0:
			if (val == 1 || val == 3) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		case 1:
			if (val == 0 || val == 2 || val == 4) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		case 2:
			if (val == 1 || val == 5) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		case 3:
			if (val == 0 || val == 6 || val == 4) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		case 4:
			if (val == 1 || val == 3 || val == 5 || val == 7) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		case 5:
			if (val == 2 || val == 8 || val == 4) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		case 6:
			if (val == 3 || val == 7) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		case 7:
			if (val == 6 || val == 8 || val == 4) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		case 8:
			if (val == 5 || val == 7) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		default:
			flag = false;
		}

		return flag;
	}


}
