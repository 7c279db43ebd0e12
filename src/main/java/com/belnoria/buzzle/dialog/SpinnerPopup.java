/*
 * Shows a list of choices in a cancelable dialog. Each call to showPopupWindow inflates a fresh
 * container and builds a new SpinnerAdapter from the list, the spinner type, the stored selected
 * item and the listener, then shows the dialog. The selected item only reaches the adapter when
 * the popup is shown, so setSelectedItem must be called before showPopupWindow to take effect.
 * dismiss closes the dialog from the latest show.
 */
package com.belnoria.buzzle.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.adapters.SpinnerAdapter;
import com.belnoria.buzzle.interfaces.OnItemSelectListener;

import java.util.ArrayList;

public class SpinnerPopup {
    /**
     * Replaced on every show and null until the first one, which is why dismiss checks it.
     */
    private AlertDialog alertDialog;

    /**
     * Read only when an adapter is built, so reassigning it later does not change a popup already
     * on screen.
     */
    private String selectedItem;
    private Context mContext;
    private OnItemSelectListener mOnSelectListener;
    private int mSpinnerItemLayoutId;

    public SpinnerPopup(Context ctx, int spinnerItemLayoutId, OnItemSelectListener listener) {
        this.mContext = ctx;
        this.mSpinnerItemLayoutId = spinnerItemLayoutId;
        this.mOnSelectListener = listener;
    }

    public void showPopupWindow(ArrayList list, String spinnerType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.spinner_container, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.spinner_items_list_view);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());

        // A new adapter per show, so each popup reflects the list passed in that call.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mContext, mSpinnerItemLayoutId, list, spinnerType, selectedItem, mOnSelectListener);
        rv.setAdapter(spinnerAdapter);

        // Built fresh each time; a previous dialog that was not dismissed is no longer reachable
        // through alertDialog.
        alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setCancelable(true);
        alertDialog.setView(view);
        alertDialog.show();
        // getWindow can return null, so the transparent background is applied only when a window
        // exists.
        if (alertDialog.getWindow() != null)
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }
}
