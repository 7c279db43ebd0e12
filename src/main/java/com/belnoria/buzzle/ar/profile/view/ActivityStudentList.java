/*
 * Shows the students tied to the stored phone number id in a three-column grid and keeps that list
 * in step with the server, a local database cache and the screens it opens. onCreate wires the
 * views and picks one source: with no network it reads the cache; otherwise it asks the server,
 * writes each returned student and class row into the cache, and falls back to the cache when the
 * reply is not a success. mStudentList is the shared list behind the adapter. Every path that
 * replaces or edits it then calls swapData and recomputes the select-user indicator. Results from
 * other screens remove, replace or append one student.
 */
package com.belnoria.buzzle.ar.profile.view;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.registration.models.UserListResponseModel;
import com.belnoria.buzzle.ar.utility.DataManager;
import com.belnoria.buzzle.ar.view.StudentListAdapter;
import com.belnoria.buzzle.ar.widgets.GridSpacingItemDecoration;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.db.entity.ClassManagement;
import com.belnoria.buzzle.db.entity.StudentList;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ActivityStudentList extends AppCompatActivity {

    /**
     * Current students behind the grid. It starts as the empty list handed to the adapter, is
     * replaced by each load from the server or the cache, and is edited in place by
     * onActivityResult. Each of those changes is followed by swapData so the adapter shows the
     * same data.
     */
    private List<StudentList> mStudentList;
    private RecyclerView mStudentListRecyclerView;
    private StudentListAdapter mStudentListAdapter;
    /**
     * mSelectUserIndicator is visible only while the cached user id is empty; see
     * showOrHideSelectUserIndicator.
     */
    private TextView mEmptyView, mSelectUserIndicator;
    private ImageView tutorialIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);

        mEmptyView = findViewById(R.id.student_empty_view);
        tutorialIcon = findViewById(R.id.tutorialIcon);
        mSelectUserIndicator = findViewById(R.id.select_user_indicator);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
        mStudentListRecyclerView = findViewById(R.id.student_recycler_view);
        mStudentListRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        mStudentListRecyclerView.setLayoutManager(mGridLayoutManager);
        // Adapter changes do not alter the RecyclerView's own size, so it can skip a full relayout
        // when the data is swapped.
        mStudentListRecyclerView.setHasFixedSize(true);
        mStudentList = new ArrayList<>();
        mStudentListAdapter = new StudentListAdapter(this, mStudentList);
        mStudentListRecyclerView.setAdapter(mStudentListAdapter);

        tutorialIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only stores the first-time overlay flag as true; nothing is shown from this
                // listener.
                BuzzlePreferences.setIsFirstTimeOverlay(ActivityStudentList.this, true);
            }
        });

        findViewById(R.id.add_student_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        findViewById(R.id.ic_student_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStudentList.this.finish();
            }
        });

        findViewById(R.id.ic_student_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityStudentList.this, ActivitySettings.class));
            }
        });
        // Kept in a field because showPopupMenu anchors the popup to this view, so it has to be
        // assigned before the menu can open.
        optionIcon = findViewById(R.id.ic_student_list_more);
        optionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });
        // The source is chosen once per creation. Offline reads only the cache, while online reads
        // the server, whose failure branches also fall back to the cache.
        if (!Utility.isNetworkAvailable(this)) {
            getStudentListFromLocalDB();
        } else {
            getStudentListFromServer();
        }

    }

    private ImageView optionIcon;

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void showPopupMenu() {
        final PopupMenu mPopupMenu = new PopupMenu(this, optionIcon);
        final MenuInflater menuInflater = mPopupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.common_menu, mPopupMenu.getMenu());
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if (menuItem.getItemId() == R.id.terms_item) {
                    Toast.makeText(ActivityStudentList.this, "term", Toast.LENGTH_SHORT).show();
                }
                // Returning false for every item, the terms item included, reports the click to
                // PopupMenu as not consumed.
                return false;
            }
        });
        mPopupMenu.show();
    }

    /**
     * Reads the cached students for the stored phone number id. A null or empty result changes
     * nothing, so the grid keeps whatever it already showed, which on a fresh screen is the empty
     * list.
     */
    private void getStudentListFromLocalDB() {
        int phoneNumberId = BuzzlePreferences.getPhoneNumberID(this);
        List<StudentList> studentListFromLocalDB = new DataManager().getStudentListFromLocalDB(this, phoneNumberId);
        if (studentListFromLocalDB != null && !studentListFromLocalDB.isEmpty()) {
            showRecyclerView();
            mStudentList = studentListFromLocalDB;
            mStudentListAdapter.swapData(mStudentList);
            showOrHideSelectUserIndicator();
        }
    }

    private void getStudentListFromServer() {
        int phoneNumberId = BuzzlePreferences.getPhoneNumberID(this);
        // The dialog shown here is hidden at the top of the callback, before any branch, so every
        // reply clears it.
        CustomProgressDialog.showProgressDialog(this, getString(R.string.common_progrerss_msg));
        Buzzle2WebServicesManager
                .getInstance(getApplicationContext())
                .getUsersList(phoneNumberId, new ResponseReceiver() {
                    @Override
                    public void onResponse(WebServiceResponse response) {
                        CustomProgressDialog.hideProgressDialog();
                        // Success needs HTTP 200, a body of type UserListResponseModel, a status
                        // of "success" in any letter case and a non-null list. An empty but
                        // non-null list still counts: the grid is shown with no cells and the
                        // empty view is hidden.
                        if (response.getStatusCode() == 200 && response.getBody() instanceof UserListResponseModel) {
                            if ("success".equalsIgnoreCase(((UserListResponseModel) response.getBody()).getStatus()) && ((UserListResponseModel) response.getBody()).getStudentLists() != null) {
                                showRecyclerView();
                                mStudentList = ((UserListResponseModel) response.getBody()).getStudentLists();
                                // Each returned student and its class are written to the local
                                // database before the grid is refreshed.
                                insertOrUpdateStudentList(mStudentList);
                                mStudentListAdapter.swapData(mStudentList);
                                showOrHideSelectUserIndicator();
                            } else {
                                // On failure the previous list stays on screen and the cache is
                                // tried next; it replaces the list only if it holds at least one
                                // student.
                                mStudentListAdapter.swapData(mStudentList);
                                getStudentListFromLocalDB();
                            }
                        } else {
                            mStudentListAdapter.swapData(mStudentList);
                            getStudentListFromLocalDB();
                        }
                    }
                });
    }

    private void showRecyclerView() {
        mStudentListRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void showEmtyView() {
        mStudentListRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Prompts the user to pick a student when the cached user id is the empty string; any other
     * value hides the prompt.
     */
    private void showOrHideSelectUserIndicator() {
        String cacheUserId = BuzzlePreferences.getUserId(this);
        if (cacheUserId.isEmpty()) {
            mSelectUserIndicator.setVisibility(View.VISIBLE);
        } else {
            mSelectUserIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Writes one user row and one class row per student, in list order.
     */
    private void insertOrUpdateStudentList(List<StudentList> studentListResponse) {
        for (StudentList studentList : studentListResponse) {
            insertUserDetailInLocalDb(studentList);
            insertClassDetailInLocalDb(studentList.getClassManagement());
        }
    }

    private void insertUserDetailInLocalDb(StudentList studentList) {
        ContentValues values = new ContentValues();
        values.put("user_id", studentList.getUserId());
        values.put("name", studentList.getName());
        values.put("gender", studentList.getGender());
        values.put("product_id", studentList.getProductId());
        values.put("phoneNumberId", studentList.getPhoneNumberId());
        values.put("dob", studentList.getDob());
        values.put("language_id", studentList.getLanguageId());
        // language and phone are nested objects. When either is null, its column is left out of
        // the values rather than set to null.
        if (studentList.getLanguage() != null)
            values.put("language", studentList.getLanguage().getLanguage());
        if (studentList.getPhone() != null)
            values.put("phone", studentList.getPhone().getPhoneNumber());
        values.put("profile_image", studentList.getProfileImage());
        values.put("created_timestamp", studentList.getCreatedTimestamp());
        values.put("updated_timestamp", studentList.getUpdatedTimestamp());
        // Rows are matched on the user_id column using the id as text, so an id of 42 is passed as
        // "42".
        BuzzleMetaDataHandler.getInstance(this).insertOrUpdate("user_management",
                "user_id", String.valueOf(studentList.getUserId()), values);
    }

    private void insertClassDetailInLocalDb(ClassManagement classManagement) {
        ContentValues values = new ContentValues();
        values.put("product_id", classManagement.getProductId());
        values.put("product_code", classManagement.getProductCode());
        values.put("school_id", classManagement.getSchoolId());
        values.put("section_code", classManagement.getSectionCode());
        values.put("created_by", classManagement.getCreatedBy());
        values.put("class_ref_id", classManagement.getClassReferenceId());
        values.put("created_timestamp", classManagement.getCreatedTimestamp());
        values.put("updated_timestamp", classManagement.getUpdatedTimestamp());
        // Class rows are keyed by product_id. Students that share a product id all pass the same
        // key, and the row from the last such student in the list is written last.
        BuzzleMetaDataHandler.getInstance(this).insertOrUpdate("class_management",
                "product_id", String.valueOf(classManagement.getProductId()), values);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data, or without the student_data extra, leave the list untouched.
        if (data != null && data.hasExtra("student_data")) {
            StudentList currentStudentData = (StudentList) data.getSerializableExtra("student_data");
            // Result code 102: student deleted; request 100: student edited; request 101: student created
            if (resultCode == 102) {
                // The delete result code is tested before any request code, so it wins whichever
                // screen was started. The match is made by user id, not by object identity.
                for (StudentList studentList : mStudentList) {
                    if (studentList.getUserId().equals(currentStudentData.getUserId())) {
                        // The removal inside the for-each is followed at once by break. The
                        // iterator is never advanced after the change, so no
                        // ConcurrentModificationException arises.
                        mStudentList.remove(studentList);
                        break;

                    }
                }
            } else if (requestCode == 100) {
                for (StudentList studentList : mStudentList) {
                    if (studentList.getUserId().equals(currentStudentData.getUserId())) {
                        mStudentList.remove(studentList);
                        // The edited student is appended rather than put back in place, so it
                        // moves to the end: editing B in [A, B, C] yields [A, C, B]. If no id
                        // matches, nothing is added.
                        mStudentList.add(currentStudentData);
                        break;
                    }
                }
            } else if (requestCode == 101) {
                // A created student goes to the end of the list.
                mStudentList.add(currentStudentData);
            }
            if (!mStudentList.isEmpty()) {
                if (mStudentListAdapter != null) {
                    showOrHideSelectUserIndicator();
                    showRecyclerView();
                    mStudentListAdapter.swapData(mStudentList);
                }
            } else {
                // Even with no students left, the grid is shown rather than the empty view, and
                // the select-user prompt is hidden.
                mSelectUserIndicator.setVisibility(View.GONE);
                showRecyclerView();
                mStudentListAdapter.swapData(mStudentList);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here; it shows the exit
        // confirmation dialog instead.
        Utility.showCustomDialogInCenter(this, "", Constants.APP_EXIT_CONFIRMATION);
    }
}
