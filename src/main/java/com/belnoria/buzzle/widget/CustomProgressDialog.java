package com.belnoria.buzzle.widget;

import android.app.Activity;

public class CustomProgressDialog {

  /**
   * Only one dialog is tracked, so showing again dismisses the earlier one before replacing the
   * reference.
   */
  private static CustomProgress mCustomProgress;
  private static Activity mActivity;

  public static void showProgressDialog(Activity context, String title) {
    if (!context.isFinishing()) {
      hideProgressDialog();
      mActivity = context;
      mCustomProgress = new CustomProgress(context, title);
    }
  }
  public static void hideProgressDialog() {
    // A finishing activity skips the dismissal, which leaves the dialog to be torn down with its
    // window.
    if(mCustomProgress!=null &&!mActivity.isFinishing()) {
      mCustomProgress.dismissDialog();
    }
  }
}
