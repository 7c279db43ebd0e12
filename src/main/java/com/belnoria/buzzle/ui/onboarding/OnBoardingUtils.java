/*
 * Maps an onboarding view, by its resource id, to the text and bubble side shown for it. It also
 * builds the default per-screen onboarding records for the stored user. OnBoardingUI reads
 * getOnBoardingInstructions and uses the boolean key to pick the left bubble layout (true) or the
 * right one (false). It shows the inner entry as title and description. Both methods read strings
 * or the user id through the given Context and keep no state.
 */
package com.belnoria.buzzle.ui.onboarding;

import android.content.Context;
import android.view.View;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class OnBoardingUtils {


    /**
     * Returns a map with exactly one entry when the id matches a branch, and an empty map
     * otherwise; the first matching branch wins. In each matched case the inner map holds a single
     * title-to-instruction pair built from string resources.
     */
    public static HashMap<Boolean, HashMap<String, String>> getOnBoardingInstructions(Context context, View view) {
        HashMap<Boolean, HashMap<String, String>> pair = new HashMap<>();
        HashMap<String, String> map = new HashMap<>();

        if (view.getId() == R.id.register_new_user_lb) {
            map.put(context.getString(R.string.title_register_new_student), context.getString(R.string.instruction_register_student));
            pair.put(true, map);

        } else if (view.getId() == R.id.login_as_teacher) {
            map.put(context.getString(R.string.title_login_teacher), context.getString(R.string.instruction_login_teacher));
            pair.put(true, map);

        }  else if (view.getId() == R.id.update_phone_number_icon) {
            map.put(context.getString(R.string.update_phone_number), context.getString(R.string.instruction_update_mobile_number));
            pair.put(true, map);

        }  else if (view.getId() == R.id.add_student_btn) {
            map.put(context.getString(R.string.title_add_student), context.getString(R.string.instruction_add_user));
            pair.put(true, map);

        }  else if (view.getId() == R.id.scan_code_dont_have_book || view.getId() == R.id.dont_have_book_icon) {
            map.put(context.getString(R.string.title_dont_have_book), context.getString(R.string.instruction_dont_have_book));
            pair.put(true, map);

        }  else if (view.getId() == R.id.settings_icon) {
            map.put(context.getString(R.string.settings), context.getString(R.string.instruction_settings));
            pair.put(true, map);

        }  else if (view.getId() == R.id.dashboard_icon) {
            map.put(context.getString(R.string.title_dashboard), context.getString(R.string.instruction_dashboard));
            pair.put(true, map);

        }  else if (view.getId() == R.id.have_buzzle_code) {
            map.put(context.getString(R.string.title_have_book), context.getString(R.string.instruction_have_book));
            pair.put(true, map);

        }  else if (view.getId() == R.id.master_certificate) {
            // Six views use the right-hand bubble (false): the master and pre-master certificates,
            // the lesson reward, offline download, colour code and augmented reality views. Every
            // other matched view uses the left.
            map.put(context.getString(R.string.title_master_reward), context.getString(R.string.instruction_master_reward));
            pair.put(false, map);

        } else if (view.getId() == R.id.pre_master_certificate) {
            map.put(context.getString(R.string.title_pre_master_reward), context.getString(R.string.instruction_pre_master_reward));
            pair.put(false, map);

        } else if (view.getId() == R.id.score_text) {
            map.put(context.getString(R.string.title_stars), context.getString(R.string.instruction_stars));
            pair.put(true, map);

        }   else if (view.getId() == R.id.subject_reward_onbording) {
            map.put(context.getString(R.string.title_subject_reward), context.getString(R.string.instruction_subject_reward_logic));
            pair.put(true, map);

        } else if (view.getId() == R.id.lesson_reward_onbording) {
            map.put(context.getString(R.string.title_lesson_reward), context.getString(R.string.instruction_lesson_reward_logic));
            pair.put(false, map);

        }   else if (view.getId() == R.id.img_edit_icon) {
            // The view's tag must be a String: a null tag throws NullPointerException, and any
            // other type throws ClassCastException. A tag equal to the edit-profile title,
            // ignoring case, picks the edit text; any other string picks the update text.
            if (((String) view.getTag()).equalsIgnoreCase(context.getString(R.string.title_edit_profile))) {
                map.put(context.getString(R.string.title_edit_profile), context.getString(R.string.instruction_edit_profile));
                pair.put(true, map);
            } else {
                map.put(context.getString(R.string.title_update_profile), context.getString(R.string.instruction_update_profile));
                pair.put(true, map);
            }
        } else if (view.getId() == R.id.register_license_edit) {
            map.put(context.getString(R.string.title_license_key), context.getString(R.string.instruction_license_key));
            pair.put(true, map);

        } else if (view.getId() == R.id.registration_help_icon) {
            map.put(context.getString(R.string.title_help), context.getString(R.string.instruction_help));
            pair.put(true, map);

        } else if (view.getId() == R.id.download_icon) {
            map.put(context.getString(R.string.title_offline_download), context.getString(R.string.instruction_offline_download));
            pair.put(false, map);

        } else if (view.getId() == R.id.camera_parent_view) {
            map.put(context.getString(R.string.title_buzzle_instruction), context.getString(R.string.buzzle_instruction));
            pair.put(true, map);

        } else if (view.getId() == R.id.color_code_icon) {
            // These two views get no title resource, only an instruction string.
            map.put("", context.getString(R.string.instruction_color_code));
            pair.put(false, map);

        } else if (view.getId() == R.id.unity_player_layout) {
            map.put("", context.getString(R.string.augment_reality_instruction));
            pair.put(false, map);
        }
        return pair;
    }

    /**
     * Builds one OnBoardingStatus per listed screen name, in array order, each marked false. The
     * result is always five records, in the order dashboard, camera, don't-have-book, unattempted
     * list, profile.
     */
    public static ArrayList<OnBoardingStatus> getFalseOnBordingStatus(Context context){
        ArrayList<OnBoardingStatus> arrayList = new ArrayList<>();
        String[] array = new String[]{"dashboardScreen", "cameraScreen", "donthavebookScreen", "unattemptedListScreen", "profileScreen"};
        for(String str : array){
            OnBoardingStatus onBoardingStatus = new OnBoardingStatus();
            // The user id is read from BuzzlePreferences once per record, so all five carry
            // whatever value is stored at call time.
            onBoardingStatus.setUserId(BuzzlePreferences.getUserId(context));
            onBoardingStatus.setScreenName(str);
            onBoardingStatus.setStatus(false);
            arrayList.add(onBoardingStatus);
        }
        return arrayList;
    }
}
