package com.belnoria.buzzle.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import com.belnoria.buzzle.interfaces.DraggableGridAdapterInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for a DraggableGridView: keeps its own copy of the items, in the order the user
 * has dragged them into, and the grid's column count. Subclasses supply getView.
 */
public abstract class BaseDraggableGridAdapter extends BaseAdapter implements DraggableGridAdapterInterface {

    private Context mContext;
    private List<Object> mItems = new ArrayList<Object>();
    private int mColumnCount;

    protected BaseDraggableGridAdapter(Context context, List<?> items, int columnCount) {
        mContext = context;
        // The items are copied, so reordering never changes the caller's list; a null list throws
        // here.
        mItems.addAll(items);
        mColumnCount = columnCount;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The adapter's own list, in the current order; changes to it change the adapter.
     */
    public List<Object> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it is dragged to another place.
        return position;
    }

    /**
     * Takes the item out of originalPosition and puts it in at newPosition; the items between
     * shift by one.
     */
    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // remove runs first, so newPosition counts in the list without the moved item: moving 0 to
        // 2 in [A,B,C,D] gives [B,C,A,D]. Both positions must be in range or it throws.
        mItems.add(newPosition, mItems.remove(originalPosition));
        notifyDataSetChanged();
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }
}
