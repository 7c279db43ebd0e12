/*
 * Shows each item of a draggable grid as a text cell, reusing recycled cells through a view holder
 * stored in the view's tag. The item list and column count pass straight to
 * BaseDraggableGridAdapter.
 */
package com.belnoria.buzzle.gameactivities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.adapters.BaseDraggableGridAdapter;

import java.util.List;

public class RearrangeGridAdapter extends BaseDraggableGridAdapter {
    public RearrangeGridAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridCellViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.word_grid_item, null);
            holder = new GridCellViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridCellViewHolder) convertView.getTag();
        }

        // The cell label is the item's toString, so that method decides what each cell reads.
        holder.build(getItem(position).toString());
        return convertView;
    }

    private class GridCellViewHolder {
        /**
         * Looked up once per inflated cell, so rebinding a recycled cell skips findViewById.
         */
        private TextView titleText;

        private GridCellViewHolder(View convertView) {
            titleText = (TextView) convertView.findViewById(R.id.item_title);
        }

        void build(String title) {
        	titleText.setText(title);
        	
        }
    }
}
