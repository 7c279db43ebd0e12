/*
 * Stand-in for ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid (the "paged drag and drop
 * grid" Android library), which no registry serves. A small working replacement with the members
 * the jigsaw screen calls: it shows the current page of the adapter's items in rowCount x
 * columnCount cells, an item's view starts a drag by calling onLongClick (the jigsaw adapter does
 * so on touch; a long press does it for any item), the dragged view follows the finger, and when
 * the finger goes up the grid finds the cell under it: another item of the page is swapped with
 * the dragged one (adapter.swapItems), a drop beyond the left or right edge moves the item to the
 * previous or next page, a drop on its own cell is a click. Then the grid rebuilds the page from
 * the adapter and calls adapter.isActionUp(). Pages change only through restoreCurrentPage.
 */
package ca.laplanete.mobile.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of the adapter's items in which an item is dragged onto another to swap them.
 */
public class PagedDragDropGrid extends ViewGroup implements View.OnLongClickListener {

    private PagedDragDropGridAdapter mAdapter;
    private OnClickListener mClickListener;
    private int mCurrentPage;
    /**
     * Index in the page of the item being dragged, -1 when none is.
     */
    private int mDragged = -1;
    private float mDownX;
    private float mDownY;

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        mAdapter = adapter;
        addPageViews();
    }

    /**
     * Told about an item released on its own cell.
     */
    public void setClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    public int currentPage() {
        return mCurrentPage;
    }

    public void restoreCurrentPage(int page) {
        mCurrentPage = page;
        addPageViews();
    }

    /**
     * Starts dragging the given item view; returns true as the touch is taken.
     */
    @Override
    public boolean onLongClick(View v) {
        if (mDragged == -1) {
            mDragged = indexOfChild(v);
        }
        return true;
    }

    private void addPageViews() {
        removeAllViews();
        for (int i = 0; i < mAdapter.itemCountInPage(mCurrentPage); i++) {
            View item = mAdapter.view(mCurrentPage, i);
            item.setOnLongClickListener(this);
            addView(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(width / mAdapter.columnCount(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / mAdapter.rowCount(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int cellWidth = getWidth() / mAdapter.columnCount();
            int cellHeight = getHeight() / mAdapter.rowCount();
            int left = (i % mAdapter.columnCount()) * cellWidth;
            int top = (i / mAdapter.columnCount()) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        }
        boolean handled = super.dispatchTouchEvent(event);
        if (mDragged == -1) {
            return handled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View dragged = getChildAt(mDragged);
                dragged.setTranslationX(event.getX() - mDownX);
                dragged.setTranslationY(event.getY() - mDownY);
                dragged.setTranslationZ(1);
                break;
            case MotionEvent.ACTION_UP:
                drop(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragged = -1;
                addPageViews();
                break;
        }
        return true;
    }

    /**
     * Applies the drop of the dragged item at (x, y), redraws the page and tells the adapter.
     */
    private void drop(float x, float y) {
        int from = mDragged;
        mDragged = -1;
        if (x < 0) {
            mAdapter.moveItemToPreviousPage(mCurrentPage, from);
        } else if (x >= getWidth()) {
            mAdapter.moveItemToNextPage(mCurrentPage, from);
        } else if (y >= 0 && y < getHeight()) {
            int column = (int) (x * mAdapter.columnCount() / getWidth());
            int row = (int) (y * mAdapter.rowCount() / getHeight());
            int to = row * mAdapter.columnCount() + column;
            if (to == from) {
                if (mClickListener != null) {
                    mClickListener.onClick(getChildAt(from));
                }
            } else if (to < mAdapter.itemCountInPage(mCurrentPage)) {
                mAdapter.swapItems(mCurrentPage, from, to);
            }
        }
        addPageViews();
        mAdapter.isActionUp();
    }
}
