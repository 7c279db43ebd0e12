/*
 * Shows a list of strings as tappable rows in a RecyclerView, giving the row that matches the
 * preselected value (ignoring case) a filled background and every other row an outline. Tapping a
 * row passes its text and the type string given at construction to the listener, so one listener
 * can serve several such lists.
 */
package com.belnoria.buzzle.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.interfaces.OnItemSelectListener;

import java.util.ArrayList;

public class SpinnerAdapter extends RecyclerView.Adapter<SpinnerAdapter.ViewHolder>{

    private Context mContext;
    private ArrayList<String> mItems;
    private OnItemSelectListener mOnItemSelectListener;
    private int mLayoutId;
    /**
     * Passed back unchanged with every selection so the listener can tell which list the tap came
     * from.
     */
    String spinnerType;
    /**
     * Set only in the constructor; no method here changes it, so tapping a row does not move the
     * highlight.
     */
    private String selectedItem;

    public SpinnerAdapter(final Context pContext, final int pLayoutId,
                          final ArrayList<String> pItems, String spinnerType, String selectedItem, final OnItemSelectListener pOnItemSelectListener) {
        mContext = pContext;
        mItems = pItems;
        mOnItemSelectListener = pOnItemSelectListener;
        mLayoutId = pLayoutId;
        this.spinnerType = spinnerType;
        this.selectedItem = selectedItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry still takes a row in getItemCount but skips all of the binding below.
        final String item = mItems.get(position);
        if(item!=null) {
            // Example: with selectedItem "english", the item "English" gets the filled background;
            // with selectedItem null, every row gets the outline. Both branches set a background
            // because holders are recycled and would otherwise keep an earlier row's look.
            if(selectedItem!=null && selectedItem.equalsIgnoreCase(item)) {
                holder.mItemTextView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.language_box_fill));
            }
            else {
                holder.mItemTextView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.language_box_stroke));
            }

            holder.mItemTextView.setText(item);
            // A new listener is set on each bind so the captured item matches the row this
            // recycled holder now shows.
            holder.mItemTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemSelectListener != null)
                        mOnItemSelectListener.onSelected(item,spinnerType);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mItemTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            // The inflated layout must contain a TextView with this id.
            mItemTextView = (TextView)itemView.findViewById(R.id.spinner_item_text);
        }
    }
}
