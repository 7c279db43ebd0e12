/*
 * Builds and immediately shows a full-screen dialog with a transparent background, holding a
 * progress layout with the given title. dismissDialog closes it and drops the reference, so one
 * instance serves a single showing.
 */
package com.belnoria.buzzle.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;

/**
 * Class is used to show progress dialog with title.
 *
 */
class CustomProgress {

  private Dialog mDialog;
  private Context mContext;

  public CustomProgress(Activity activity, String title) {
    mContext = activity;

    mDialog = new Dialog(mContext, R.style.CustomMessageDialog);
    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    mDialog.setCancelable(true);

    View view = View.inflate(mContext, R.layout.progres_view, null);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mDialog.setContentView(view, layoutParams);

    TextView msgText = (TextView) view.findViewById(R.id.progree_title);
    msgText.setText(title);

    // This later call overrides the earlier setCancelable(true), so the back key cannot close the
    // dialog while it is showing.
    mDialog.setCancelable(false);
    mDialog.show();
  }

  /**
   * Dismisses the dialog if it is showing.
   */
  public void dismissDialog() {
    try {
      if (mDialog != null && mDialog.isShowing()) {
        mDialog.dismiss();
      }
    } catch (Exception e) {

    } finally {
      // Clearing the field in finally, even if dismiss throws, makes any further call do nothing.
      mDialog = null;
    }
  }

}
