/*
 * Callback through which a subject view reports its subject code and itself.
 */
package com.belnoria.buzzle.dashboard.listeners;

import android.view.View;

public interface OnSubjectSelectListener {
    public void onSubjectSelected(String subjectCode, View view);
}
