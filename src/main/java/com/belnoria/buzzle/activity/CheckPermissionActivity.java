package com.belnoria.buzzle.activity;

import android.Manifest;

import com.belnoria.buzzle.utils.PermissionsHelper;

/**
 * Base of the screens that need the storage and camera permissions the splash screen asked for.
 * They can be taken away in the settings while the app runs, so every resume checks them again;
 * a missing one brings the message that leads to the settings (or exits), as the splash screen
 * does when it resumes without them.
 */
public class CheckPermissionActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, after super, so a permission taken away in the settings while
        // the screen was hidden is caught when the user comes back.
        new PermissionsHelper().checkAndRequestPermissions(this, true, true,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }
}
