package com.belnoria.buzzle.profile.utils;

import android.text.TextUtils;

import com.belnoria.buzzle.license.models.LicenseValidation_Class;

import java.util.ArrayList;

public class ProfileUtils {

    /**
     * Returns the first class whose group code matches groupCode, ignoring case. Returns null when
     * the list is null or empty, the code is null or empty, or nothing matches.
     */
    public static LicenseValidation_Class getSelectedClassRefId(ArrayList<LicenseValidation_Class> class_list, String groupCode) {
        if (class_list != null && !class_list.isEmpty() && !TextUtils.isEmpty(groupCode)) {
            for (int position = 0; position < class_list.size(); position++) {
                if (class_list.get(position).getGroupcode().equalsIgnoreCase(groupCode)) {
                    return class_list.get(position);
                }
            }
            return null;
        } else {
            return null;
        }
    }

}
