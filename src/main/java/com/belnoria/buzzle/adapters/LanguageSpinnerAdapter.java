/*
 * Lists languages in a RecyclerView, one TextView per entry. The entry whose id matches the
 * language given at construction is drawn with a filled box and the rest with a stroked box.
 * Tapping an entry passes it to the listener's onLanguageSelected. The adapter keeps the list and
 * selected language it was given and never changes either itself.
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
import com.belnoria.buzzle.db.entity.Language;
import com.belnoria.buzzle.interfaces.OnItemSelectListener;

import java.util.ArrayList;

public class LanguageSpinnerAdapter extends RecyclerView.Adapter<LanguageSpinnerAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Language> mItems;
    private OnItemSelectListener mOnItemSelectListener;
    private int mLayoutId;
    /**
     * Set only in the constructor; the highlight follows this object's id as it was when each row
     * is bound.
     */
    private Language selectedLanguage;

    public LanguageSpinnerAdapter(Context mContext, int layoutId, ArrayList<Language> mItems, Language selectedLanguage, OnItemSelectListener onItemSelectListener) {
        this.mContext = mContext;
        this.mItems = mItems;
        mOnItemSelectListener = onItemSelectListener;
        mLayoutId = layoutId;
        this.selectedLanguage = selectedLanguage;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Each row is inflated from the layout id the caller passes in, which must contain a
        // TextView with id spinner_item_text.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder vHolder, int i) {

        final Language item = mItems.get(i);
        // A null entry gets no text, background or click listener set.
        if (item != null) {
            // Rows match by id, not by name: with a selected id of 0, the fallback English entry
            // (id 0) is drawn filled.
            if (selectedLanguage.getLanguageId() == item.getLanguageId()) {
                vHolder.mItemTextView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.language_box_fill));
            } else {

                    vHolder.mItemTextView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.language_box_stroke));
                }


            vHolder.mItemTextView.setText(item.getLanguage());
            vHolder.mItemTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemSelectListener != null) {
                        // The item captured here is the entry bound to this row, so a tap reports
                        // that exact Language object.
                        mOnItemSelectListener.onLanguageSelected(item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list at call time, so entries added to the same list are seen after the next
        // notify.
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mItemTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemTextView = (TextView) itemView.findViewById(R.id.spinner_item_text);

        }

    }
}
