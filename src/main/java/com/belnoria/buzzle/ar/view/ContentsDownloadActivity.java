/*
 * Decides, on launch, which screen a signed-in user reaches next, and prepares the AR content that
 * screen needs. With a network connection it runs a fixed chain of web-service calls in which each
 * callback starts the next whatever its outcome: activity short codes, business logic, learning
 * portfolio, new and redo activities, onboarding statuses, and for TRS subscribers the class and
 * target data. For TRS subscribers the class and target records are stored in the local database.
 * The target .dat and .xml files are fetched when the server version differs or the .dat file is
 * absent, before UnityActivity opens. Without a network, or when the class and target call fails,
 * previously stored records are used, and failures swap the configuration panel for an error panel
 * whose buttons depend on the cause.
 */
package com.belnoria.buzzle.ar.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.activity.UnityActivity;
import com.belnoria.buzzle.ar.interfaces.CommonCallback;
import com.belnoria.buzzle.ar.model.ClassTargetResponseModel;
import com.belnoria.buzzle.ar.utility.DataManager;
import com.belnoria.buzzle.common.SettingsActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.db.entity.arentity.ClassAndTargetDB;
import com.belnoria.buzzle.db.entity.arentity.TargetDBInfo;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.license.models.LicenseValidation_Class;
import com.belnoria.buzzle.model.GenenralResponseModel;
import com.belnoria.buzzle.profile.models.GetUserInfoResponseModel;
import com.belnoria.buzzle.ui.onboarding.OnBoardingUtils;
import com.belnoria.buzzle.ui.onboarding.model.OnBoardingResponseModel;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.utils.ViewUtility;
import com.belnoria.buzzle.webservices.ar.service.DownloadFileFromURL;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ContentsDownloadActivity extends AppCompatActivity {

    /**
     * The configuration panel is visible while work is in progress; initDownloading shows it again
     * on each attempt, and each error path hides it and shows noInternetContainer instead.
     */
    private RelativeLayout configurationContainer;
    private RelativeLayout noInternetContainer;
    /**
     * errorAnimation is shown for the offline failure and tryAgainIcon for the no-content failure;
     * each error view shows one of the two and hides or blanks the other.
     */
    private LottieAnimationView errorAnimation, tryAgainIcon;
    private TextView errorMessageLb;
    private Button tryAgainBtn;
    private LinearLayout errorBtnContainer;
    private ImageView settingsIcon;

    /**
     * Both values are read from preferences once in onCreate and are passed to the offline path
     * and to startUnityOrPortFolioActivity; classReferenceId holds the numeric class reference id
     * converted to text, the form the local lookup in processDataFromOffline takes.
     */
    String classSectionCode;
    String classReferenceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contents_download);

        configurationContainer = findViewById(R.id.config_container);
        noInternetContainer = findViewById(R.id.no_internet_container);
        errorAnimation = findViewById(R.id.no_internet_animation);
        tryAgainIcon = findViewById(R.id.try_again_animation);
        errorMessageLb = findViewById(R.id.no_internet_msg_lb);
        tryAgainBtn = findViewById(R.id.try_again_btn);
        errorBtnContainer = findViewById(R.id.error_btn_container);
        settingsIcon = findViewById(R.id.settings_icon);

        // Retrying reruns the whole flow from the network check; the button is only made visible
        // by the offline error view, since setErrorView hides it.
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDownloading();
            }
        });

        findViewById(R.id.help_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.showCustomDialogInCenter(ContentsDownloadActivity.this, "", Constants.DIALOG_HELP);
            }
        });

        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ContentsDownloadActivity.this, SettingsActivity.class));
            }
        });

        // These must be read before initDownloading, because without a network
        // processDataFromOffline runs synchronously inside that call and reads both fields.
        classSectionCode = BuzzlePreferences.getUserSelectedSection(this);
        classReferenceId = String.valueOf(BuzzlePreferences.getClassReferenceId(this));

        // The token upload is started once per creation and its result is ignored, so a retry does
        // not send it again and the download flow does not wait for it.
        saveFcmTokenToServer();
        initDownloading();
    }

    //save fcm token to server
    private void saveFcmTokenToServer() {
        BuzzleWebServiceManager.getInstance(getApplicationContext()).saveFcmToken(BuzzlePreferences.getUserId(this), BuzzlePreferences.getFCMToken(this), new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse response) {
                //Do nothing
            }
        });
    }

    /**
     * Entry point for both the first run and each retry: resets the panels to the in-progress
     * state, then branches on connectivity. Online, the chain starting at
     * downloadAndReadShortCodeFile ends in getOnBoardingStatusList; offline, stored data is used
     * right away.
     */
    private void initDownloading() {
        configurationContainer.setVisibility(View.VISIBLE);
        noInternetContainer.setVisibility(View.GONE);
        if (Utility.isNetworkAvailable(this)) {
            downloadAndReadShortCodeFile();
        } else {
            processDataFromOffline(classReferenceId, classSectionCode);
        }
    }

    /**
     * Requests the class and target list for classId and picks one of three outcomes. A 200
     * response whose body is a ClassTargetResponseModel with status "success" (case ignored) and a
     * non-empty list is stored and opened. A successful response with an empty or null list shows
     * the no-content view. Any other status code, body type or status text falls back to the
     * offline path. canOpenUnityActivity is passed through unchanged; the only caller shown passes
     * true.
     */
    private void getClassAndTargetFromServer(final int classId, final boolean canOpenUnityActivity) {
        Buzzle2WebServicesManager.getInstance(this).getClassTargetInfo(classId, new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse response) {
                if (response.getStatusCode() == 200 && response.getBody() instanceof ClassTargetResponseModel) {
                    if ("success".equalsIgnoreCase(((ClassTargetResponseModel) response.getBody()).getStatus())) {
                        List<ClassAndTargetDB> classAndTargetDBList = ((ClassTargetResponseModel) response.getBody()).getClassAndTargetDBList();
                        if (classAndTargetDBList != null && !classAndTargetDBList.isEmpty()) {
                            // the first entry with target info decides whether files must be downloaded again
                            boolean needsDownload = true;
                            for (ClassAndTargetDB classAndTargetDB : classAndTargetDBList) {
                                if (classAndTargetDBList.isEmpty() || classAndTargetDB.getTargetdbInfo() == null || classAndTargetDB.getTargetdbInfo().isEmpty()) {
                                    continue;
                                }
                                // Only the first target info of the first entry that has any is
                                // compared: a local version 3 against a server version 4 sets
                                // needsDownload to true, while 4 against 4 sets it to false. The
                                // break means later entries never change the result, and if no
                                // entry has target info the flag stays true.
                                TargetDBInfo targetDBInfo = classAndTargetDB.getTargetdbInfo().get(0);
                                DataManager dataManager = new DataManager();
                                int localVersion = dataManager.getTargetDbVersion(ContentsDownloadActivity.this, targetDBInfo.getArOverallImageTargetFileId());
                                int serverVersion = targetDBInfo.getArImageTargetFileVersion();
                                if (localVersion == serverVersion) {
                                    needsDownload = false;
                                } else {
                                    needsDownload = true;
                                }
                                break;
                            }
                            // Every entry is stored, including entries without target info, before
                            // any download starts or any screen is launched.
                            insertClassAndTargetInfoInLocalDB(classAndTargetDBList);
                            startUnityOrPortFolioActivity(classAndTargetDBList, classSectionCode, canOpenUnityActivity, needsDownload);
                        } else {
                            setErrorView();
                        }
                    } else {
                        processDataFromOffline(classReferenceId, classSectionCode);
                    }
                } else {
                    processDataFromOffline(classReferenceId, classSectionCode);
                }
            }
        });
    }

    /**
     * Shows the no-content state: the retry button is hidden and help and settings are shown, so
     * nothing on this view reruns initDownloading.
     */
    private void setErrorView() {
        configurationContainer.setVisibility(View.GONE);
        errorAnimation.setVisibility(View.INVISIBLE);
        findViewById(R.id.help_btn).setVisibility(View.VISIBLE);
        errorMessageLb.setText(getString(R.string.no_content_available));
        tryAgainIcon.setVisibility(View.VISIBLE);
        tryAgainBtn.setVisibility(View.GONE);
        noInternetContainer.setVisibility(View.VISIBLE);
        settingsIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Inserts, for each entry, the class-and-target row, its class info and each of its target
     * info rows; entries with null target info still get the first two inserts. How duplicates are
     * handled is left to the DAO methods.
     */
    private void insertClassAndTargetInfoInLocalDB(List<ClassAndTargetDB> classAndTargetDBList) {
        for (ClassAndTargetDB classAndTargetDB : classAndTargetDBList) {
            BuzzleDatabase.getInstance(this).arClassAndTargetDBDao().insertClassAndTargetInfoInLocalDB(classAndTargetDB);
            BuzzleDatabase.getInstance(this).classInfoDao().insertClassInfoValues(classAndTargetDB.getClassInfo());
            if (classAndTargetDB.getTargetdbInfo() != null) {
                for (TargetDBInfo targetDBInfo : classAndTargetDB.getTargetdbInfo()) {
                    BuzzleDatabase.getInstance(this).arTargetDBDao().insertArTargetDbInfo(targetDBInfo);
                }
            }
        }
    }

    /**
     * Walks the list in order, saving the class code with the section code in preferences for each
     * entry it visits. When canOpenUnityActivity is false every entry is visited and nothing is
     * launched. When true, entries without target info are skipped, and the first entry that has
     * target info is the only one launched, after which the loop breaks; entries after it are not
     * visited, so their names are not saved.
     */
    private void startUnityOrPortFolioActivity(List<ClassAndTargetDB> classAndTargetDBList, String classSectionCode, boolean canOpenUnityActivity, boolean needsDownload) {
        for (final ClassAndTargetDB classAndTargetDB : classAndTargetDBList) {
            BuzzlePreferences.saveUserClassAndSectionNames(this, classAndTargetDB.getClassInfo().getClassCode(), classSectionCode);
            if (!canOpenUnityActivity) {
                continue;
            } else {
                final Intent intent = new Intent(this, UnityActivity.class);
                // Clearing the task makes UnityActivity the root of a new task, so back navigation
                // from it does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("from_activity", "unityActivity");
                intent.putExtra("base_folder_path", classAndTargetDB.getClassInfo().getClassCode());
                if (classAndTargetDB.getTargetdbInfo() != null && !classAndTargetDB.getTargetdbInfo().isEmpty()) {
                    final TargetDBInfo targetDBInfo = classAndTargetDB.getTargetdbInfo().get(0);
                    intent.putExtra("target_db_path", targetDBInfo.getArImageTargetDbFilePath());
                    intent.putExtra("target_xml_path", targetDBInfo.getArImageTargetXmlFilePath());
                    intent.putExtra("target_file_names", targetDBInfo.getArImageTargetFileName()); // .dat and .xml file name


                    // The file-name field is split on commas and read as two names in either
                    // order. For "a.xml,a.dat", fileNames[0] lacks ".dat", so dataFileName becomes
                    // fileNames[1] = "a.dat", and fileNames[0] contains ".xml", so xmlFileName
                    // becomes "a.xml". Only the first name is tested, so each result is either the
                    // first name or the second.
                    final String[] fileNames = targetDBInfo.getArImageTargetFileName().split(",");
                    final String dataFileName, xmlFileName;

                    if (fileNames[0].contains(".dat")) {
                        dataFileName = fileNames[0];
                    } else {
                        dataFileName = fileNames[1];
                    }

                    if (fileNames[0].contains(".xml")) {
                        xmlFileName = fileNames[0];
                    } else {
                        xmlFileName = fileNames[1];
                    }

                    // The existence check looks under the external cache directory, in a folder
                    // named after the class code; when the versions match and this file is
                    // present, nothing is downloaded and UnityActivity opens directly.
                    File dataFile = new File(getExternalCacheDir() + File.separator + classAndTargetDB.getClassInfo().getClassCode() + File.separator + dataFileName);
                    if (needsDownload || !dataFile.exists()) {
                        // The .xml download is started only from the .dat callback, so the two run
                        // one after the other and UnityActivity opens only after both report
                        // success; each callback treats a String result as success and any other
                        // object as failure.
                        new DownloadFileFromURL(getString(R.string.buzzle_2_base_url) + targetDBInfo.getArImageTargetDbFilePath(),
                                Utility.getClassFolderPath(this, classAndTargetDB.getClassInfo().getClassCode() + File.separator + dataFileName),
                                null, new CommonCallback() {
                            @Override
                            public void getData(Object object) {
                                if (object instanceof String) {
                                    new DownloadFileFromURL(getString(R.string.buzzle_2_base_url) + targetDBInfo.getArImageTargetXmlFilePath(),
                                            Utility.getClassFolderPath(ContentsDownloadActivity.this, classAndTargetDB.getClassInfo().getClassCode() + File.separator + xmlFileName),
                                            null, new CommonCallback() {
                                        @Override
                                        public void getData(Object object) {
                                            if (object instanceof String) {
                                                // Finishing right after the launch removes this
                                                // screen; the launch uses request code 1000, the
                                                // code onActivityResult checks.
                                                startActivityForResult(intent, 1000);
                                                finish();
                                            } else {
                                                /***** Delete the already downloaded dat file when failed to download xml file */
                                                if (dataFile.exists()) {
                                                    // Removing the .dat file makes dataFile.exists()
                                                    // false on the next attempt, so both files are
                                                    // fetched again instead of a lone .dat being treated
                                                    // as present; any exception from delete is swallowed
                                                    // and the error view is still shown.
                                                    try {
                                                        dataFile.delete();
                                                    } catch (Exception e) {
                                                    }
                                                }
                                                setErrorView();
                                            }
                                        }
                                    }, null).execute();
                                } else {
                                    /***** Delete the dat file when its download failed */
                                    if (dataFile.exists()) {
                                        try {
                                            dataFile.delete();
                                        } catch (Exception e) {
                                        }
                                    }
                                    setErrorView();
                                }
                            }
                        }, null).execute();
                    } else {
                        startActivityForResult(intent, 1000);
                        finish();
                    }
                } else {
                    // An entry without target info launches nothing and the loop moves on; if no
                    // entry qualifies, the screen keeps its in-progress state.
                    continue;
                }
            }
            break;
        }
    }

    /**
     * Fallback when there is no network or the class and target call fails. TRS subscribers get
     * the stored list for classReferenceId and are sent on with needsDownload false, so files are
     * fetched only when the .dat file is missing; with no stored list the offline error view with
     * a retry button is shown. Other users go straight to the camera screen and this activity
     * finishes.
     */
    private void processDataFromOffline(String classReferenceId, String classSectionCode) {
        if (BuzzlePreferences.getisTRSSubscriptionType(this)) {
            DataManager dataManager = new DataManager();
            List<ClassAndTargetDB> classAndTargetDBList = dataManager.getClassAndTargetDBList(this, classReferenceId);
            if (classAndTargetDBList != null && !classAndTargetDBList.isEmpty()) {
                startUnityOrPortFolioActivity(classAndTargetDBList, classSectionCode, true, false);
            } else {
                // Unlike setErrorView, this state shows the retry button and the error animation
                // and hides help and settings, since a retry reruns the network check and can
                // succeed once a connection is back.
                configurationContainer.setVisibility(View.GONE);
                noInternetContainer.setVisibility(View.VISIBLE);
                errorAnimation.setVisibility(View.VISIBLE);
                tryAgainIcon.setVisibility(View.GONE);
                tryAgainBtn.setVisibility(View.VISIBLE);
                findViewById(R.id.help_btn).setVisibility(View.GONE);
                errorMessageLb.setText(getString(R.string.target_images_failure_no_internet));
                settingsIcon.setVisibility(View.GONE);
            }
        } else {    // Non TRS user
            ViewUtility.launchCameraActivity(this);
            finish();
        }
    }

    /**
     * super.onBackPressed finishes this activity by default; the home-category intent then takes
     * the user to the launcher rather than to a screen beneath this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 is the one used when UnityActivity is launched; a RESULT_OK result
        // sends the user to the launcher and ends this activity, and other results are ignored.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("OnResume called", "OnResume in ContentsDownload called");
    }

    /**
     * First link of the online chain. A 200 response with a GenenralResponseModel holding at least
     * one activity replaces the stored short codes, deleting the table before inserting; a failed
     * or empty response leaves the stored codes as they were. The next call is made in every case.
     */
    private void downloadAndReadShortCodeFile() {
        BuzzleWebServiceManager.getInstance(getApplicationContext()).getActivityShortCodes(BuzzlePreferences.getUserId(this), new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse response) {
                if (response.getStatusCode() == 200 && response.getBody() instanceof GenenralResponseModel) {
                    GenenralResponseModel model = (GenenralResponseModel) response.getBody();
                    if (model != null && model.getActivityList() != null && model.getActivityList().size() > 0) {
                        BuzzleMetaDataHandler buzzleMetaDataHandler = BuzzleMetaDataHandler.getInstance(ContentsDownloadActivity.this);
                        buzzleMetaDataHandler.deleteShortCodesTable(ContentsDownloadActivity.this);
                        buzzleMetaDataHandler.insertShortCodes(ContentsDownloadActivity.this, model.getActivityList());
                    }
                }
                getBusinessLoficInfoWS();
            }
        });
    }

    /**
     * Second link: posts the action name and user id to the business logic endpoint, then
     * continues to getLearningPortfolioFromServer whatever the response holds.
     */
    private void getBusinessLoficInfoWS() {
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getBusinessLogicWS");
        params.put("userid", BuzzlePreferences.getUserId(this));

        WSResponseListener getBusinessLogicWSListener = new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object object, int requestCode) {
                if (null != object) {
                    ResponseDetail responseDetail = (ResponseDetail) object;
                    if (responseDetail.getResCode() == 200 && responseDetail.getResponseObject() != null) {
                        BusinessLogicWSModel businessLogicWSModel = (BusinessLogicWSModel) responseDetail.getResponseObject();
                        if(businessLogicWSModel.getErrorcode().equals("1")){
                            //Business logic WS call success
                        }
                    }

                }
                //Calling next WS
                getLearningPortfolioFromServer();
            }
        };

        WSManager.callPostRequestAPI(getBusinessLogicWSListener, params, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());
    }


    /**
     * Stores the education info in preferences, then saves the class and section name pair for
     * each class in the response's class list; a null or empty list stores only the education
     * info.
     */
    public void saveUserEduInfo(GetUserInfoResponseModel responseModel) {
        BuzzlePreferences.saveUserEduInfo(this, responseModel);
        if (responseModel.getClasssList() != null && responseModel.getClasssList().getClassList() != null && !responseModel.getClasssList().getClassList().isEmpty()) {
            for (LicenseValidation_Class classInfo : responseModel.getClasssList().getClassList()) {
                BuzzlePreferences.saveUserClassAndSectionNames(this, classInfo.getClassname(), classInfo.getSectionname());
            }
        }
    }

    /**
     * Third link: posts the user id and the class name from preferences; the listener ignores the
     * response and only starts the next call.
     */
    private void getLearningPortfolioFromServer() {
        HashMap<String, String> params = new HashMap<>();

        params.put("actionToPerform", "getLearningPortfolio");
        params.put("userid", BuzzlePreferences.getUserId(this));
        params.put("class", BuzzlePreferences.getUserClassName(this));

        WSResponseListener learningPortfolioListener = new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object object, int requestCode) {
                //Calling next WS
                getAttemptedAndNewActivitiesFromWS();
            }
        };

        WSManager.callPostRequestAPI(learningPortfolioListener, params, Constants.API_GET_LEARNING_PORTFOLIO, getApplicationContext());

    }

    /**
     * Fourth link: adds the selected subject as courseCode; the response is again ignored and
     * getOnBoardingStatusList follows.
     */
    private void getAttemptedAndNewActivitiesFromWS() {
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getNewAndRedoActivityList");
        params.put("userid", BuzzlePreferences.getUserId(ContentsDownloadActivity.this));
        params.put("class", BuzzlePreferences.getUserClassName(ContentsDownloadActivity.this));
        params.put("courseCode", BuzzlePreferences.getSelectedSubject(ContentsDownloadActivity.this));

        WSResponseListener attemptedAndRevistedListener = new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object object, int requestCode) {
                //Calling next WS
                getOnBoardingStatusList();
            }
        };

        WSManager.callPostRequestAPI(attemptedAndRevistedListener, params, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());
    }

    /**
     * Fetches the user's onboarding statuses, stores them locally and then opens the next screen.
     * response: OnBoardingResponseModel
     */
    private void getOnBoardingStatusList() {
        Buzzle2WebServicesManager.getInstance(this).getOnBoardingScreenStatusList(BuzzlePreferences.getUserId(this), new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse response) {
                // A null response or a body of another type leaves the stored onboarding rows
                // untouched but still reaches the navigation below.
                if (response != null && response.getBody() instanceof OnBoardingResponseModel) {
                    OnBoardingResponseModel onBoardingResponseModel = (OnBoardingResponseModel) response.getBody();
                    // Only a list of more than one entry is taken from the server; a null list or
                    // one with zero or one entries leads to the default rows from OnBoardingUtils
                    // instead. In both branches the user's rows are deleted first so the inserts
                    // replace old values rather than adding to them, and
                    // Utility.setOnBoardingStatus runs after the inserts.
                    if (onBoardingResponseModel.getOnBoardingStatusList() != null && onBoardingResponseModel.getOnBoardingStatusList().size() > 1) {
                        //delete records and insert with new values to DB
                        BuzzleDatabase.getInstance(ContentsDownloadActivity.this).onBoardingStatusDao().deleteOnBoardingStatus(BuzzlePreferences.getUserId(ContentsDownloadActivity.this));

                        for (OnBoardingStatus onBoardingStatus : onBoardingResponseModel.getOnBoardingStatusList()) {
                            BuzzleDatabase.getInstance(ContentsDownloadActivity.this).onBoardingStatusDao().insertOnBoardingStatus(onBoardingStatus);
                        }

                        Utility.setOnBoardingStatus(ContentsDownloadActivity.this);
                    } else {
                        //delete records and set all values to False in DB
                        BuzzleDatabase.getInstance(ContentsDownloadActivity.this).onBoardingStatusDao().deleteOnBoardingStatus(BuzzlePreferences.getUserId(ContentsDownloadActivity.this));

                        for (OnBoardingStatus onBoardingStatus : OnBoardingUtils.getFalseOnBordingStatus(ContentsDownloadActivity.this)) {
                            BuzzleDatabase.getInstance(ContentsDownloadActivity.this).onBoardingStatusDao().insertOnBoardingStatus(onBoardingStatus);
                        }

                        Utility.setOnBoardingStatus(ContentsDownloadActivity.this);
                    }
                }
                //check TRS user or not and navigate to the apt screen
                if (BuzzlePreferences.getisTRSSubscriptionType(ContentsDownloadActivity.this)) {
                    getClassAndTargetFromServer(BuzzlePreferences.getClassReferenceId(ContentsDownloadActivity.this), true);
                } else //Non TRS user
                {
                    Intent intent = new Intent(ContentsDownloadActivity.this, ActivityScanBuzzleCodeScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
