package com.belnoria.buzzle.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.belnoria.buzzle.interfaces.DraggableGridAdapterInterface;

/**
 * GridView whose items can be dragged into a new order while it is in edit mode. The touched item
 * is lifted as a picture that follows the finger; each time the finger passes over another item
 * the adapter moves the dragged item to that position. The adapter must implement
 * DraggableGridAdapterInterface, which also gives the column count.
 */
public class DraggableGridView extends GridView {

    private boolean mEditMode = false;
    private int mDragPosition = INVALID_POSITION;
    private BitmapDrawable mHoverCell;
    private Rect mHoverCellBounds;
    private int mLastX;
    private int mLastY;

    public DraggableGridView(Context context) {
        super(context);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter type makes this cast throw ClassCastException. The column count is
        // read only here, when the adapter is set.
        setNumColumns(((DraggableGridAdapterInterface) adapter).getColumnCount());
    }

    /**
     * Turns on dragging; if the item at position is on screen, it is lifted at once.
     */
    public void startEditMode(int position) {
        mEditMode = true;
        startDrag(position);
    }

    public void stopEditMode() {
        mEditMode = false;
        endDrag();
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    private void startDrag(int position) {
        // Any earlier drag is ended first, so only one cell is ever lifted.
        endDrag();
        // Child indices count from the first visible position. An off-screen position or
        // INVALID_POSITION gives null, and no drag starts.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view == null) {
            return;
        }
        mDragPosition = position;

        // The cell is copied into a bitmap so a picture can follow the finger while the real cell
        // stays in the grid, hidden.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        mHoverCellBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        mHoverCell = new BitmapDrawable(getResources(), bitmap);
        mHoverCell.setBounds(mHoverCellBounds);

        view.setVisibility(INVISIBLE);
        invalidate();
    }

    private void endDrag() {
        mDragPosition = INVALID_POSITION;
        mHoverCell = null;
        // Every child is shown again, not only the dragged one, because after reordering the
        // hidden cell may be a different child.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEditMode) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                startDrag(pointToPosition(x, y));
                break;

            case MotionEvent.ACTION_MOVE:
                if (mHoverCell != null) {
                    // Moves the picture by the finger's movement since the last event, so the
                    // point first touched stays under the finger.
                    mHoverCellBounds.offset(x - mLastX, y - mLastY);
                    mHoverCell.setBounds(mHoverCellBounds);
                    mLastX = x;
                    mLastY = y;

                    int targetPosition = pointToPosition(x, y);
                    // After the adapter moves the item, the drag position follows it, so the next
                    // move is compared against where the item now is.
                    if (targetPosition != INVALID_POSITION && targetPosition != mDragPosition) {
                        ((DraggableGridAdapterInterface) getAdapter()).reorderItems(mDragPosition, targetPosition);
                        mDragPosition = targetPosition;
                    }
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        // In edit mode every event is consumed, so the grid neither scrolls nor clicks while
        // dragging.
        return true;
    }

    /**
     * After the adapter has moved the dragged item, its cell is laid out at the new position; it
     * stays hidden there while the lifted picture is shown.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getFirstVisiblePosition() + i == mDragPosition ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHoverCell != null) {
            mHoverCell.draw(canvas);
        }
    }
}
