/*
 * Checks Android runtime permissions and either requests the missing ones or shows a dialog that
 * sends the user to the app's settings. checkAndRequestPermissions issues the request under code
 * 100, and the activity must pass the result on to onRequestPermissionsResult. That callback
 * clears per-permission first-time flags kept in BuzzlePreferences. Those flags let the next check
 * tell a permission never asked for from one the system no longer offers a rationale for.
 */
package com.belnoria.buzzle.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.interfaces.DialogCommunication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionsHelper {

    // Identifier for the permission request
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 100;

    /**
     * Returns true only when every listed permission is already granted, so an empty list returns
     * true at once. Otherwise it requests or shows the dialog and returns false, and the request's
     * outcome arrives later.
     */
    public boolean checkAndRequestPermissions(Activity activity, boolean isShowRequest, boolean alwaysShowMessage, String... permissions) {
        List<String> listPermissionsNeeded = new ArrayList<>();

        boolean shallToShowMessage = false;

        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
                boolean accept = ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                if (!shallToShowMessage) {
                    // Latches true once any denied permission has been asked before and gets no
                    // rationale from the system. For example, camera refused earlier with its flag
                    // already cleared latches it, while permissions other than storage and camera
                    // never do because isFirstTime reports true for them.
                    shallToShowMessage = !isFirstTime(activity, p) && !accept;
                }
            }
        }
        // alwaysShowMessage forces the dialog. Otherwise the dialog appears only when
        // isShowRequest allows it and such a refused permission was found, and in every other case
        // all missing permissions are requested together.
        if ((alwaysShowMessage || (shallToShowMessage && isShowRequest)) && !listPermissionsNeeded.isEmpty()) {
            showPermissionMessage(activity, listPermissionsNeeded);
        } else if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
        return listPermissionsNeeded.isEmpty();
    }

    public boolean checkPermissions(Activity activity, String... permissions) {
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean isFirstTime(Activity activity, String permission) {
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                // Both storage permissions share one flag, so answering either counts for both.
                return BuzzlePreferences.isStoragePermissionFirstTime(activity);

            case Manifest.permission.CAMERA:
                return BuzzlePreferences.isCameraPermissionFirstTime(activity);
            default:
                return true;

        }
    }

    private void changeFirstTime(Activity activity, String permission) {
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                // Writes only a flag that is still set; other permissions are ignored.
                if (BuzzlePreferences.isStoragePermissionFirstTime(activity)) {
                    BuzzlePreferences.setStoragePermissionFirstTime(activity, false);
                }
                break;
            case Manifest.permission.CAMERA:
                if (BuzzlePreferences.isCameraPermissionFirstTime(activity)) {
                    BuzzlePreferences.setCameraPermissionFirstTime(activity, false);
                }
                break;

        }
    }

    private void showPermissionMessage(final Activity activity, List<String> permissions) {
        StringBuilder permissionBuilder = new StringBuilder();
        for (String p : permissions) {
            switch (p) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    appendPermissionText(permissionBuilder, activity.getString(R.string.storage));
                    break;
                case Manifest.permission.CAMERA:
                    appendPermissionText(permissionBuilder, activity.getString(R.string.camera));
                    break;
            }
        }
        // Trims the trailing ", " left by appendPermissionText. For example, READ and WRITE
        // storage plus CAMERA build "<storage>, <camera>, ", and this cut leaves "<storage>,
        // <camera>".
        String permissionList = permissionBuilder.substring(0, permissionBuilder.length() - 2);
        Utility.showErrorMessage(activity, String.format(activity.getString(R.string.enable_permission_from_settings)
                , permissionList),
                activity.getString(R.string.settings), activity.getString(R.string.exit),
                new DialogCommunication() {
                    @Override
                    public void onCommunicate(Dialog dialog, int buttonPressed) {
                        // Index 0 is the settings button and opens the app's details screen; any
                        // other button finishes the activity.
                        if (buttonPressed == 0) {
                            Utility.startInstalledAppDetailsActivity(activity);
                        } else {
                            activity.finish();
                        }
                    }
                });
    }

    private void appendPermissionText(StringBuilder builder, String permission) {
        // A label already present is skipped, so read and write storage yield a single storage
        // entry.
        if (builder.indexOf(permission) == -1) {
            builder.append(permission);
            builder.append(", ");
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        // Request code 1001 is accepted and ignored; only results for code 100 update any state.
        switch (requestCode) {
            case 1001:
                //Nothing here for now
                break;
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Create a hash map to get the Permission and its Grant result
                Map<String, Integer> map = new HashMap<>();
                //Check for all permissions
                boolean allgranted = true;
                List<String> notAskAgainPermissionList = new ArrayList<>();
                // Initialize the map with the permissions
                for (String p : permissions) {
                    map.put(p, PackageManager.PERMISSION_GRANTED);
                }

                // Fill out the map with permissions and grant result
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        map.put(permissions[i], grantResults[i]);
                    }
                    for (String permission : permissions) {
                        allgranted = allgranted && map.get(permission) == PackageManager.PERMISSION_GRANTED;
                        // Clearing the flag once the user has answered the system prompt is what
                        // later lets checkAndRequestPermissions switch to the settings dialog.
                        changeFirstTime(activity, permission);
                    }
                }
                break;
            }
        }
    }
}
