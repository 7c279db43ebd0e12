/*
 * Binds one row of a student list and turns taps into opening the AR (Unity) screen for that
 * student's class. Each tap reads the StudentList stored as a view tag. When the network is
 * available it fetches the class's target records from the server, stores them in the local
 * database and decides whether target files must be fetched again; offline it reads stored records
 * instead. startUnityOrPortFolioActivity then saves the selected user and class in preferences
 * and, when allowed, downloads the target db and xml files one after the other before starting
 * UnityActivity.
 */
package com.belnoria.buzzle.ar.view;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.activity.UnityActivity;
import com.belnoria.buzzle.ar.interfaces.CommonCallback;
import com.belnoria.buzzle.ar.model.ClassTargetResponseModel;
import com.belnoria.buzzle.ar.utility.DataManager;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.db.entity.StudentList;
import com.belnoria.buzzle.db.entity.arentity.ClassAndTargetDB;
import com.belnoria.buzzle.db.entity.arentity.TargetDBInfo;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.ar.service.DownloadFileFromURL;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.File;
import java.util.List;

public class StudentListViewHolder extends RecyclerView.ViewHolder {

    public ImageView studentProfileImage;
    public ImageView profileEditIcon;
    public TextView studentName;
    public RelativeLayout itemParentView;
    public ImageView portFolioIcon;
    /**
     * Activity used for network checks, preferences, dialogs, toasts and starting UnityActivity.
     */
    private AppCompatActivity mContext;

    public StudentListViewHolder(View view, AppCompatActivity context) {
        super(view);
        mContext = context;
        studentProfileImage = (ImageView) view.findViewById(R.id.student_profile_image);
        profileEditIcon = (ImageView) view.findViewById(R.id.student_edit_icon);
        studentName = (TextView) view.findViewById(R.id.student_name);
        itemParentView = view.findViewById(R.id.student_item_parent);
        portFolioIcon = view.findViewById(R.id.student_port_folio_icon);
        // On a row tap, the add-user row only shows an offline warning here. Other rows go to the
        // server when online and to stored records otherwise, and both paths may open Unity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The StudentList comes from the profile image's tag, not from the holder, so the
                // binder must set that tag for each position before any tap; a missing tag fails
                // here.
                StudentList studentList = (StudentList) studentProfileImage.getTag();
                if (studentList.isAddUserView()) {
                    if (!Utility.isNetworkAvailable(mContext)) {
                        Utility.showCustomDialogInCenter(mContext, " Please check your internet connection and try again !", Constants.DIALOG_COMMON_ERROR);
                    }
                } else {
                    if (Utility.isNetworkAvailable(mContext)) {
                        getClassAndTargetFromServer(studentList, true);
                    } else {
                        processDataFromOffline(studentList);
                    }
                }
            }
        });

        // The portfolio icon may be absent from the inflated layout, so its listener is attached
        // only when it was found.
        if(portFolioIcon != null) {
            portFolioIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    StudentList studentList = (StudentList) portFolioIcon.getTag();
                    // The user id is saved before branching, so it is stored even when no class
                    // records exist.
                    BuzzlePreferences.setUserId(mContext, String.valueOf(studentList.getUserId()));
                    if (Utility.isNetworkAvailable(mContext)) {
                        // With canOpenUnityActivity false, the launch step only saves user and
                        // class preferences and opens nothing.
                        getClassAndTargetFromServer(studentList, false);
                    } else {
                        DataManager dataManager = new DataManager();
                        List<ClassAndTargetDB> classAndTargetDBList = dataManager.getClassAndTargetDBList(mContext, String.valueOf(studentList.getClassManagement().getClassReferenceId()));
                        if (classAndTargetDBList != null && !classAndTargetDBList.isEmpty()) {
                            startUnityOrPortFolioActivity(classAndTargetDBList, studentList, false, false);
                        } else {
                            // If there are no stored records offline, a server request is still
                            // made. If it does not succeed, the fallback to processDataFromOffline
                            // finds the same empty store and shows a toast.
                            getClassAndTargetFromServer(studentList, false);
                        }
                    }
                }
            });
        }
    }


    /**
     * Requests target info for the class reference id. canOpenUnityActivity is passed through
     * unchanged, so only a row tap can end in Unity being started.
     */
    private void getClassAndTargetFromServer(final StudentList studentList, final boolean canOpenUnityActivity) {

        Buzzle2WebServicesManager.getInstance(mContext).getClassTargetInfo(studentList.getClassManagement().getClassReferenceId(), new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse serviceResponse) {
                // Success needs all three: HTTP 200, a ClassTargetResponseModel body and a status
                // of "success" in any letter case. Anything else falls back to stored records.
                if (serviceResponse.getStatusCode() == 200 && serviceResponse.getBody() instanceof ClassTargetResponseModel && "success".equalsIgnoreCase(((ClassTargetResponseModel) serviceResponse.getBody()).getStatus())) {
                    if ("success".equalsIgnoreCase(((ClassTargetResponseModel) serviceResponse.getBody()).getStatus())) {
                        final List<ClassAndTargetDB> classAndTargetDBList = ((ClassTargetResponseModel) serviceResponse.getBody()).getClassAndTargetDBList();
                        // Download is needed unless the last checked class has an up-to-date local target db
                        boolean toDownload = true;
                        for (ClassAndTargetDB classAndTargetDB : classAndTargetDBList) {
                            if (!classAndTargetDBList.isEmpty() && classAndTargetDB.getTargetdbInfo() != null && !classAndTargetDB.getTargetdbInfo().isEmpty()) {
                                // Only the first target record of each class is compared.
                                TargetDBInfo targetDBInfo = classAndTargetDB.getTargetdbInfo().get(0);
                                DataManager dataManager = new DataManager();
                                // The local version is looked up by the overall image target file
                                // id and compared with the version the server reports.
                                int localVersion = dataManager.getTargetDbVersion(mContext, targetDBInfo.getArOverallImageTargetFileId());
                                if (localVersion == targetDBInfo.getArImageTargetFileVersion()) {
                                    toDownload = false;
                                } else {
                                    toDownload = true;
                                }
                            }
                        }
                        // The received class rows, class info and target rows are stored before
                        // the launch step runs, whatever it decides.
                        insertClassAndTargetInfoInLocalDB(classAndTargetDBList);
                        startUnityOrPortFolioActivity(classAndTargetDBList, studentList, canOpenUnityActivity, toDownload);
                    } else {
                        processDataFromOffline(studentList);
                    }
                } else {
                    processDataFromOffline(studentList);
                }
            }
        });
    }

    /**
     * The offline path reuses stored records and allows Unity to open. Because startDownload is
     * false, files are fetched only if the target db file is missing.
     */
    private void processDataFromOffline(StudentList studentList) {
        DataManager dataManager = new DataManager();
        List<ClassAndTargetDB> classAndTargetDBList = dataManager.getClassAndTargetDBList(mContext, String.valueOf(studentList.getClassManagement().getClassReferenceId()));
        if (classAndTargetDBList != null && !classAndTargetDBList.isEmpty()) {
            startUnityOrPortFolioActivity(classAndTargetDBList, studentList, true, false);
        } else {
            Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void startUnityOrPortFolioActivity(List<ClassAndTargetDB> classAndTargetDBList, StudentList studentList, boolean canOpenUnityActivity, boolean startDownload) {
        BuzzlePreferences.setUserId(mContext, String.valueOf(studentList.getUserId()));
        for (ClassAndTargetDB classAndTargetDB : classAndTargetDBList) {
            // Names are saved for each class visited before the loop stops, so the last one
            // visited is what stays stored.
            BuzzlePreferences.saveUserClassAndSectionNames(mContext, classAndTargetDB.getClassInfo().getClassCode(), studentList.getClassManagement().getSectionCode());
            if (canOpenUnityActivity) {
                Intent unityIntent = new Intent(mContext, UnityActivity.class);
                unityIntent.putExtra("from_activity", "unityActivity");
                unityIntent.putExtra("base_folder_path", classAndTargetDB.getClassInfo().getClassCode());

                // A class with no target record is skipped, and the loop moves on to the next
                // class.
                if (!classAndTargetDB.getTargetdbInfo().isEmpty()) {
                    TargetDBInfo targetDBInfo = classAndTargetDB.getTargetdbInfo().get(0);
                    unityIntent.putExtra("target_db_path", targetDBInfo.getArImageTargetDbFilePath());
                    unityIntent.putExtra("target_xml_path", targetDBInfo.getArImageTargetXmlFilePath());
                    unityIntent.putExtra("target_file_names", targetDBInfo.getArImageTargetFileName());
                    unityIntent.putExtra("student_data", studentList);

                    // The names arrive as a comma-separated pair in either order. Example:
                    // "a.xml,a.dat" takes the db name "a.dat" from index 1 and the xml name
                    // "a.xml" from index 0. A second name must exist whenever the first lacks
                    // ".dat" or ".xml".
                    String[] targetFileNames = targetDBInfo.getArImageTargetFileName().split(",");
                    String targetDbFileName;
                    String targetXmlFileName;
                    if (targetFileNames[0].contains(".dat")) {
                        targetDbFileName = targetFileNames[0];
                    } else {
                        targetDbFileName = targetFileNames[1];
                    }
                    if (targetFileNames[0].contains(".xml")) {
                        targetXmlFileName = targetFileNames[0];
                    } else {
                        targetXmlFileName = targetFileNames[1];
                    }
                    // The class code and both names are joined into file paths, so each must be a
                    // single name component. If any one fails, the loop stops and nothing is
                    // launched.
                    if (!isPlainFileName(classAndTargetDB.getClassInfo().getClassCode())
                            || !isPlainFileName(targetDbFileName)
                            || !isPlainFileName(targetXmlFileName)) {
                        break;
                    }
                    // Whether this db file exists under the external cache decides, together with
                    // startDownload, whether to download.
                    final File fileTarget = new File(mContext.getExternalCacheDir() + File.separator + classAndTargetDB.getClassInfo().getClassCode() + File.separator + targetDbFileName);
                    if (startDownload || !fileTarget.exists()) {
                        // The dialog stays up across both downloads and is hidden in whichever
                        // callback ends the chain.
                        CustomProgressDialog.showProgressDialog(mContext, "Configuring your settings");
                        // The db file is downloaded first. A String result counts as success and
                        // starts the xml download, so Unity opens only after both files arrive.
                        new DownloadFileFromURL(mContext.getString(R.string.buzzle_2_base_url) + targetDBInfo.getArImageTargetDbFilePath(), Utility.getClassFolderPath(mContext, classAndTargetDB.getClassInfo().getClassCode() + File.separator + targetDbFileName), null, new CommonCallback() {
                            @Override
                            public void getData(Object object) {
                                if (object instanceof String) {

                                    new DownloadFileFromURL(mContext.getString(R.string.buzzle_2_base_url) + targetDBInfo.getArImageTargetXmlFilePath(), Utility.getClassFolderPath(mContext, classAndTargetDB.getClassInfo().getClassCode() + File.separator + targetXmlFileName), null, new CommonCallback() {
                                        @Override
                                        public void getData(Object object) {
                                            CustomProgressDialog.hideProgressDialog();
                                            if (object instanceof String) {
                                                mContext.startActivity(unityIntent);
                                            } else {
                                                // On failure the db file is removed, so the next
                                                // attempt's existence check forces a fresh download
                                                // instead of launching with only one file.
                                                if (fileTarget.exists()) {
                                                    try {
                                                        fileTarget.delete();
                                                    } catch (Exception ex) {

                                                    }
                                                }
                                                Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, null).execute();
                                } else {
                                    CustomProgressDialog.hideProgressDialog();
                                    // If the first download fails, the db file is removed for the
                                    // same reason, and the xml download never starts.
                                    if (fileTarget.exists()) {
                                        try {
                                            fileTarget.delete();
                                        } catch (Exception ex) {

                                        }
                                    }
                                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, null).execute();
                    } else {
                        // When the db file is present and no newer version was reported, Unity
                        // starts without any download.
                        mContext.startActivity(unityIntent);
                    }
                    // Only the first class that has a target record is launched; any later classes
                    // are not visited.
                    break;
                }
            }
        }
    }

    /**
     * Accepts only a single file-name component. Null, empty, "." and "..", and anything
     * containing / or \ are rejected. Example: "math" passes, while "../math" fails on the slash.
     * The final getName comparison rejects any other form the platform would split into more than
     * one part.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.equals(new File(name).getName());
    }

    /**
     * For each class, inserts the class row, its class info and every one of its target records,
     * with one database call per row.
     */
    private void insertClassAndTargetInfoInLocalDB(final List<ClassAndTargetDB> classAndTargetDBList) {
        for (ClassAndTargetDB classAndTargetDB : classAndTargetDBList) {
            BuzzleDatabase.getInstance(mContext).
                    arClassAndTargetDBDao().insertClassAndTargetInfoInLocalDB(classAndTargetDB);
            BuzzleDatabase.getInstance(mContext).classInfoDao().insertClassInfoValues(classAndTargetDB.getClassInfo());
            for (TargetDBInfo targetDBInfo : classAndTargetDB.getTargetdbInfo()) {
                BuzzleDatabase.getInstance(mContext).arTargetDBDao().insertArTargetDbInfo(targetDBInfo);
            }
        }
    }
}
