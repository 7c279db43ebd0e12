/*
 * Shows the student profiles tied to the stored phone number in a grid, and lets the user add a
 * student or change that phone number. Each time the screen resumes, dataProvider loads the list
 * from the server when a network is available and rewrites the local profile and subscription
 * tables from the result. Otherwise, or when the server reply is unusable, it reads those tables
 * back. Both paths set the single-user preference from the list size and switch between the empty
 * label and the grid. The two header icons go through onClick to either a registration screen or a
 * phone-number dialog whose update is sent to the server.
 */
package com.belnoria.buzzle.student_list.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.manager.BuzzleDBManager;
import com.belnoria.buzzle.license.models.LicenseValidation_Class;
import com.belnoria.buzzle.license.view.ActivityRegistrationEnterLicenseScreen;
import com.belnoria.buzzle.model.BaseResponse;
import com.belnoria.buzzle.profile.models.ProfileModel;
import com.belnoria.buzzle.profile.models.Subscriptions;
import com.belnoria.buzzle.profile.utils.ProfileUtils;
import com.belnoria.buzzle.student_list.adapter.MultiProfileListAdapter;
import com.belnoria.buzzle.student_list.model.StudentListModel;
import com.belnoria.buzzle.ui.onboarding.OnBoardingUI;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomFontTextView;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ChooseStudentActivity extends CheckPermissionActivity implements View.OnClickListener {
    /**
     * Created with no data in onCreate; it is filled only through swapData once a load finishes.
     */
    private MultiProfileListAdapter multiProfileListAdapter;
    private CustomFontTextView emptyLB;
    private RecyclerView recyclerView;
    ImageView updatePhoneNumberIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_student);
        // Marks the user as logged in and clears the new-registration flag, which addNewStudent
        // sets back to true before opening registration.
        BuzzlePreferences.setLoginStatus(this, 1);
        BuzzlePreferences.setNewUserRegister(this, false);
        multiProfileListAdapter = new MultiProfileListAdapter(this, null);
        recyclerView = findViewById(R.id.ic_student_list_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, Utility.calculateNoOfColumns(this)));
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        emptyLB = (CustomFontTextView) findViewById(R.id.empty_lb);
        recyclerView.setAdapter(multiProfileListAdapter);
        // Starts with the grid showing and the empty label hidden; each loader switches these once
        // its data arrives.
        emptyLB.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        updatePhoneNumberIcon = findViewById(R.id.update_phone_number_icon);
        updatePhoneNumberIcon.setOnClickListener(this);
        final ImageView addStudentIcon = findViewById(R.id.add_student_btn);
        addStudentIcon.setOnClickListener(this);

        // The onboarding pointing at the two icons runs only once, because the flag is stored
        // right after it is shown, so later launches skip it.
        if (!BuzzlePreferences.isMultiProfileOnBoardingCompleted(this)) {
            OnBoardingUI.showOnBoarding(this, updatePhoneNumberIcon, addStudentIcon);
            BuzzlePreferences.multiProfileOnBoardingCompleted(this, true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs on every resume, not only in onCreate, so coming back from the registration
        // screen opened by addNewStudent refreshes the list.
        dataProvider();

    }


    private void dataProvider() {
        // Network availability only picks the first source; a server reply that is null, of
        // another type or not "success" still ends in getStudentListFromOffline.
        if (Utility.isNetworkAvailable(this)) {
            getStudentListFromServer();

        } else {
            getStudentListFromOffline();
        }
    }

    /**
     * Reads every cached profile, attaches each one's subscription looked up by its user id, and
     * hands the list to the adapter. With 0 or 1 profiles the user is stored as single, with 2 or
     * more as not single.
     */
    private void getStudentListFromOffline() {
        List<ProfileModel> profileDetailsList = BuzzleDBManager.getBuzzleDatabase(this).profileModelDao().getProfileDetails();
        if (profileDetailsList.size() > 1) {
            BuzzlePreferences.setIsSingleUser(this, false);
        } else {
            BuzzlePreferences.setIsSingleUser(this, true);
        }
        for (ProfileModel profileModel : profileDetailsList) {

            Subscriptions subscriptions = BuzzleDBManager.getBuzzleDatabase(this).subscriptionDao().getSubscriptionDetails(profileModel.getUserId());
            profileModel.setSchoolSubscription(subscriptions);
        }
        // An empty table shows the empty label in place of the grid; the adapter still receives
        // the empty list.
        if (profileDetailsList.isEmpty()) {
            emptyLB.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLB.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        multiProfileListAdapter.swapData(profileDetailsList);
    }


    private void getStudentListFromServer() {

        // The progress dialog is hidden first thing in the callback, before any branch, so the
        // offline fallback runs without it.
        CustomProgressDialog.showProgressDialog(this, getString(R.string.fetching_user_list));
        String phoneNumber = BuzzlePreferences.getUserPhoneNumber(this);
        BuzzleWebServiceManager.getInstance(this).getStudentList(phoneNumber, new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                CustomProgressDialog.hideProgressDialog();
                if (webServiceResponse != null && webServiceResponse.getBody() instanceof StudentListModel) {
                    StudentListModel studentListModel = (StudentListModel) webServiceResponse.getBody();
                    // Only a StudentListModel body with status "success", compared ignoring case,
                    // is used.
                    if ("success".equalsIgnoreCase(studentListModel.getStatus())) {
                        if (studentListModel.getStudentListResponse().isEmpty()) {
                            emptyLB.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            emptyLB.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        // getStudentList and getStudentListResponse return the same list, so the
                        // size counted here matches what the adapter gets below.
                        ArrayList<ProfileModel> profileModels = studentListModel.getStudentList();
                        if (profileModels.size() > 1) {
                            BuzzlePreferences.setIsSingleUser(ChooseStudentActivity.this, false);
                        } else {
                            BuzzlePreferences.setIsSingleUser(ChooseStudentActivity.this, true);
                        }

                        // Both tables are cleared before re-inserting, so the cache then holds
                        // exactly the server's list, and profiles no longer returned vanish from
                        // the offline path too.
                        BuzzleDBManager.getBuzzleDatabase(ChooseStudentActivity.this).profileModelDao().deleteAllProfileDetails();
                        BuzzleDBManager.getBuzzleDatabase(ChooseStudentActivity.this).subscriptionDao().deleteAllSubscriptionDetails();
                        for (ProfileModel profileModel : profileModels) {

                            // The class reference id comes from the class matching the profile's
                            // group code. It overwrites the profile's value only when it is
                            // non-null and not blank; for example "  " leaves the value unchanged.
                            LicenseValidation_Class licenseValidation_class = ProfileUtils.getSelectedClassRefId(profileModel.getClassList(), profileModel.getGroupCode());
                            if (licenseValidation_class != null && licenseValidation_class.getClassRefId() != null) {
                                if (licenseValidation_class.getClassRefId().trim().length() > 0) {
                                    profileModel.setClassRefId(licenseValidation_class.getClassRefId());
                                }
                            }
                            BuzzleDBManager.getBuzzleDatabase(ChooseStudentActivity.this).profileModelDao().insertProfileDetails(profileModel);
                            Subscriptions subscription = profileModel.getSchoolSubscription();
                            // Each subscription is stamped with its profile's user id so
                            // getStudentListFromOffline can look it up again by that id.
                            subscription.setUserid(profileModel.getUserId());
                            BuzzleDBManager.getBuzzleDatabase(ChooseStudentActivity.this).subscriptionDao().insertSubscriptionDetails(subscription);

                        }
                        // The loop above changed these same profile objects, so the adapter
                        // receives them with their class reference ids already set.
                        multiProfileListAdapter.swapData(studentListModel.getStudentListResponse());

                    } else {
                        getStudentListFromOffline();
                    }
                } else {
                    getStudentListFromOffline();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_student_btn:
                addNewStudent();
                break;

            case R.id.update_phone_number_icon:
                updatePhoneNumber();
                break;

        }
    }

    /**
     * Sets the new-registration flag before leaving; onCreate resets it to false the next time
     * this screen is created.
     */
    private void addNewStudent() {
        BuzzlePreferences.setNewUserRegister(ChooseStudentActivity.this, true);
        Intent activityIntent = new Intent(ChooseStudentActivity.this, ActivityRegistrationEnterLicenseScreen.class);
        activityIntent.putExtra("is_multi_profile", true);
        startActivity(activityIntent);
    }

    /**
     * Builds a custom dialog from update_phone_number. The update button checks the input before
     * any server call, and the cancel button only dismisses the dialog.
     */
    private void updatePhoneNumber() {
        LayoutInflater factory = LayoutInflater.from(ChooseStudentActivity.this);
        final View textEntryView = factory.inflate(R.layout.update_phone_number, null);
        final AlertDialog alertD = new AlertDialog.Builder(ChooseStudentActivity.this).create();
        final EditText userInput = (EditText) textEntryView.findViewById(R.id.mobile_number_txt);
        Button btUpdate = (Button) textEntryView.findViewById(R.id.btn_udpate);
        Button btnCancel = (Button) textEntryView.findViewById(R.id.btn_cancel);


        btUpdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String loggedInPhoneNumber = BuzzlePreferences.getUserPhoneNumber(
                        ChooseStudentActivity.this);
                String newPhoneNumber = userInput.getText().toString().trim();
                // An entry of 10 or more characters that appears inside the stored number is
                // rejected as the current one. For example, stored "+919876543210" with input
                // "9876543210" shows the already-logged-in message.
                if (!newPhoneNumber.isEmpty() && newPhoneNumber.length() > 9) {
                    if (loggedInPhoneNumber.contains(newPhoneNumber)) {
                        Toast.makeText(
                                ChooseStudentActivity.this,
                                getResources().getString(
                                        R.string.already_logged_in_number), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                }
                // Anything not exactly 10 characters after trimming is rejected, so an
                // 11-character entry passes the check above but stops here.
                if (newPhoneNumber.length() != 10) {
                    Toast.makeText(ChooseStudentActivity.this,
                            getString(R.string.invalid_ph_no_msg),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Utility
                        .isNetworkAvailable(ChooseStudentActivity.this)) {
                    // The prefix is added only after validation, so the length checks above
                    // counted the ten typed characters alone.
                    newPhoneNumber = "+91" + newPhoneNumber;
                    phoneNumberUpdationToServer(alertD, loggedInPhoneNumber, newPhoneNumber);

                } else {
                    Toast.makeText(
                            ChooseStudentActivity.this,
                            getResources().getString(
                                    R.string.check_internet_connection), Toast.LENGTH_SHORT)
                            .show();


                }

            }

        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertD.dismiss();
            }

        });
        // The view is attached only after both listeners are wired, and show() then displays it.
        alertD.setView(textEntryView);
        alertD.show();


    }

    /**
     * Sends the trimmed old number and the prefixed new one. Every reply first dismisses the entry
     * dialog and hides the progress dialog last, with either the server's message or a generic
     * error shown in between.
     */
    private void phoneNumberUpdationToServer(final AlertDialog dialog, String oldNumber, final String newNumber) {

        CustomProgressDialog.showProgressDialog(ChooseStudentActivity.this, getString(R.string.common_progrerss_msg));
        Buzzle2WebServicesManager.getInstance(ChooseStudentActivity.this).updateUserPhoneNumber(oldNumber.trim(), newNumber, new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                dialog.dismiss();
                // A non-200 status and a body that is not a BaseResponse both show the same
                // generic message. The new number is saved to preferences only on a success
                // status; otherwise the stored number stays and the server's message is shown.
                if (webServiceResponse.getStatusCode() == 200) {
                    if (webServiceResponse.getBody() instanceof BaseResponse) {
                        BaseResponse phoneNumberUpdateResponse = (BaseResponse) webServiceResponse.getBody();
                        if ("success".equalsIgnoreCase(phoneNumberUpdateResponse.getStatus())) {
                            BuzzlePreferences.setPhoneNo(ChooseStudentActivity.this, newNumber);
                            Utility.showError(ChooseStudentActivity.this, phoneNumberUpdateResponse.getMessage());

                        } else {
                            Utility.showError(ChooseStudentActivity.this, phoneNumberUpdateResponse.getMessage());

                        }

                    } else {
                        Utility.showError(ChooseStudentActivity.this, "Oops ! Looks like something went wrong , please try again !");
                    }
                } else {
                    Utility.showError(ChooseStudentActivity.this, "Oops ! Looks like something went wrong , please try again !");
                }
                 CustomProgressDialog.hideProgressDialog();
            }
        });

    }

}
