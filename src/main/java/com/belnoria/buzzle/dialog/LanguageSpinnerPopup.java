/*
 * Shows a list of languages in a cancelable dialog, with one language marked as selected. The
 * constructor only stores the items, item layout, listener and initial selection. showPopupWindow
 * builds the list view, adapter and dialog each time it runs, and dismiss closes whatever dialog
 * it last built. Item clicks go straight to the listener through the adapter, so closing the popup
 * after a choice is left to the caller, through dismiss.
 */
package com.belnoria.buzzle.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.adapters.LanguageSpinnerAdapter;
import com.belnoria.buzzle.db.entity.Language;
import com.belnoria.buzzle.interfaces.OnItemSelectListener;

import java.util.ArrayList;

public class LanguageSpinnerPopup {

    private ArrayList<Language> mItems;
    private AlertDialog alertDialog;
    private Context mContext;
    private OnItemSelectListener mOnSelectListener;
    private int mSpinnerItemLayoutId;
    private Language selectedLanguage;


    public LanguageSpinnerPopup(Context context,
                                int spinnerItemLayoutId,
                                ArrayList<Language> items,
                                Language selectedLanguage,
                                OnItemSelectListener listener) {
        mOnSelectListener = listener;
        mContext = context;
        mSpinnerItemLayoutId = spinnerItemLayoutId;
        mItems = items;
        this.selectedLanguage = selectedLanguage;
        mItems = items;
        mOnSelectListener = listener;
        this.selectedLanguage = selectedLanguage;


    }

    /**
     * The argument replaces the language passed to the constructor. Each call makes a new dialog
     * and overwrites alertDialog, so an earlier dialog that is still showing can no longer be
     * closed through dismiss.
     */
    public void showPopupWindow(Language selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.spinner_container, null);
        RecyclerView rv = (RecyclerView) popupWindowView.findViewById(R.id.spinner_items_list_view);

        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(llm);
        rv.setItemAnimator(new DefaultItemAnimator());
        LanguageSpinnerAdapter adapter = new LanguageSpinnerAdapter(mContext, mSpinnerItemLayoutId, mItems, selectedLanguage, mOnSelectListener);
        rv.setAdapter(adapter);


        alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setCancelable(true);
        alertDialog.setView(popupWindowView);
        alertDialog.show();

        // getWindow can return null, hence the check; the transparent background lets the inflated
        // layout's own shape show instead of the default dialog frame.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void dismiss() {
        if (alertDialog != null)
            alertDialog.dismiss();
    }

}
