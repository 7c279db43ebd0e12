/*
 * Runs the sign-in screen: it checks the two text fields, posts the credentials, and then walks a
 * strictly sequential chain of web calls before opening the home screen. Each step starts the next
 * from inside its response callback, so the order is fixed: login, FCM token save, reply check,
 * short-code download, user info, business logic, new and redo activity list, learning portfolio,
 * then navigation. Most steps move on even when their own call fails, so one bad reply only skips
 * that step's saving. State is shared through the password and loginResponseModel fields and
 * through BuzzlePreferences, where earlier steps store the user id, user type, class and subject
 * that later requests read. The progress dialog shown when the login is posted is hidden in
 * StartHomeScreen and before each error toast shown after the post.
 */
package com.belnoria.buzzle.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.view.ContentsDownloadActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.forgot_username_password.view.ActivityForgotUserIdPasswordScreen;
import com.belnoria.buzzle.home.models.MyPointsActivityInfoList;
import com.belnoria.buzzle.home.models.MyPointsResponseModel;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.license.models.LicenseValidation_Class;
import com.belnoria.buzzle.license.view.ActivityRegistrationEnterLicenseScreen;
import com.belnoria.buzzle.login.model.LoginResponseModel;
import com.belnoria.buzzle.model.GenenralResponseModel;
import com.belnoria.buzzle.profile.models.GetUserInfoResponseModel;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.CleverTapUtility;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.BuzzleWebServiceManager;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Extends CheckPermissionActivity and acts as its own click listener for the four tappable views
 * wired in initViews.
 */
public class ActivityLoginScreen extends CheckPermissionActivity implements View.OnClickListener {
    private EditText loginUserId;
    private EditText loginUserPwd;
    private Button loginSubmit;
    private TextView loginForgotUserIdPwd;
    private ImageView loginHelpIcon;
    private TextView loginRegisterAsNewUser;
    private int langSelected = 0;
    private boolean isFromOldUsers;
    private String username;
    /**
     * Holds the password typed at submit time; startBuzzle stores it with the user's credentials
     * after a successful login, so validateFields must set it before postLoginData runs.
     */
    private String password;
    /**
     * Reset to false for every non-null login reply and set true only when the reply carries the
     * license-expired marker.
     */
    private boolean isLicenseExpiredError;
    /**
     * Set only on a successful login in checkLogin; the user-info and business-logic callbacks
     * read it for analytics, so those steps must run after it is assigned.
     */
    private LoginResponseModel loginResponseModel;
    private MediaPlayer mp = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_login_screen_land);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the launch extras on every resume rather than once in onCreate.
        getDataFromIntent();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            isFromOldUsers = intent.getBooleanExtra("isFromOldUsers", false);

        } else {
            Log.v("MY TAG ", "GET DATA FROM INTENT NULL thh");
        }
    }


    private void initViews() {
        Typeface.createFromAsset(getAssets(), "Futura Medium.otf");

        loginUserId = (EditText) findViewById(R.id.login_user_id);
        // Both fields get the same Done-key handler, so pressing Done in either one submits the
        // form.
        setEditorActionListenerForEnteredCode(loginUserId);
        loginUserPwd = (EditText) findViewById(R.id.login_password);
        setEditorActionListenerForEnteredCode(loginUserPwd);
        loginSubmit = (Button) findViewById(R.id.login_screen_submit);
        loginForgotUserIdPwd = (TextView) findViewById(R.id.login_forgot_userid);
        loginHelpIcon = (ImageView) findViewById(R.id.login_help_icon);
        loginRegisterAsNewUser = (TextView) findViewById(R.id.register_new_user);

        loginSubmit.setOnClickListener(this);
        loginHelpIcon.setOnClickListener(this);
        loginForgotUserIdPwd.setOnClickListener(this);
        loginRegisterAsNewUser.setOnClickListener(this);
    }


    /**
     * Makes the keyboard's Done action hide the keyboard and submit the form, returning true to
     * consume that action; any other action returns false so the default handling still runs.
     */
    private void setEditorActionListenerForEnteredCode(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Hide Keyboard Here
                    try {
                        // getCurrentFocus can return null when no view has focus; any exception
                        // from hiding is swallowed so the submit below still runs.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e1) {

                    }
                    // When offline the Done key does nothing visible, unlike the submit button,
                    // which shows a toast.
                    if (Utility.isNetworkAvailable(ActivityLoginScreen.this))
                        validateFields();
                    return true;

                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which finishes this screen.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Switches on the clicked view's id; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.login_screen_submit:
                if (Utility.isNetworkAvailable(ActivityLoginScreen.this)) {
                    validateFields();
                } else {
                    Toast.makeText(ActivityLoginScreen.this, getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.login_help_icon:
                Utility.showCustomDialogInCenter(ActivityLoginScreen.this, "", Constants.DIALOG_HELP);
                break;

            case R.id.login_forgot_userid:
                // Both fields are emptied before the forgot screen opens, since this screen stays
                // in the back stack and is shown again on return.
                loginUserId.setText("");
                loginUserPwd.setText("");

                Intent intent = new Intent(ActivityLoginScreen.this, ActivityForgotUserIdPasswordScreen.class);
                startActivity(intent);
                break;

            case R.id.register_new_user:
                // Flags the user as a new registration before the license screen opens; this
                // activity finishes, so back does not return here.
                BuzzlePreferences.setNewUserRegister(ActivityLoginScreen.this, true);
                Intent in = new Intent(ActivityLoginScreen.this, ActivityRegistrationEnterLicenseScreen.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
                break;
        }
    }

    /**
     * Requires both fields to be non-empty; a field holding only spaces counts as filled and is
     * sent as typed. Only one toast is shown, for the user id first, then the password.
     */
    private void validateFields() {
        String userId = loginUserId.getText().toString();
        String password = loginUserPwd.getText().toString();

        if (userId.isEmpty())
            Toast.makeText(ActivityLoginScreen.this, getString(R.string.enter_userid), Toast.LENGTH_LONG).show();
        else if (password.isEmpty())
            Toast.makeText(ActivityLoginScreen.this, getString(R.string.enter_password), Toast.LENGTH_LONG).show();
        else {
            // Generating the Post Data from the Entered Data
            this.username = userId;
            // Kept in the field because startBuzzle saves it later, after several asynchronous
            // callbacks.
            this.password = password;
            postLoginData(userId, password);
        }
    }

    /************************************ API calls **************************************************/
    private void postLoginData(String userId, String password) {
        // Shows the progress dialog that stays up across the whole callback chain.
        CustomProgressDialog.showProgressDialog(ActivityLoginScreen.this, getString(R.string.logging_in));
        BuzzleWebServiceManager.getInstance(getApplicationContext())
                .login(userId, password, new ResponseReceiver() {
                    @Override
                    public void onResponse(WebServiceResponse response) {
                        // A reply counts as a login body only with status 200 and a
                        // LoginResponseModel body; anything else passes null forward, which
                        // checkLogin reports as a connection problem.
                        if (response.getStatusCode() == 200 && response.getBody() instanceof LoginResponseModel) {
                            saveFcmTokenToServer(BuzzlePreferences.getFCMToken(ActivityLoginScreen.this), (LoginResponseModel) response.getBody());
                        } else {
                            saveFcmTokenToServer(BuzzlePreferences.getFCMToken(ActivityLoginScreen.this), null);
                        }
                    }
                });
    }

    /**
     * Saves the stored FCM token against the returned user id before the reply is examined. The
     * save's own response is ignored, so checkLogin runs whether or not it succeeded; with no
     * login body the save is skipped entirely.
     */
    private void saveFcmTokenToServer(String fcmToken, LoginResponseModel loginResponseModel) {
        if (loginResponseModel != null) {
            BuzzleWebServiceManager.getInstance(getApplicationContext())
                    .saveFcmToken(loginResponseModel.getUserid(), fcmToken, new ResponseReceiver() {
                        @Override
                        public void onResponse(WebServiceResponse response) {
                            checkLogin(loginResponseModel);
                        }
                    });
        } else {
            checkLogin(null);
        }
    }

    /**
     * Decides the outcome of a login reply: success starts the data download chain, a
     * license-expired marker goes straight to the home screen, and any other error message is
     * shown in a toast.
     */
    private void checkLogin(final LoginResponseModel loginResponse) {
        if (loginResponse != null) {
            // Runs for every non-null reply before the error code is checked, so stored
            // preferences, local tables and the logged-out flag are reset even when the login is
            // then refused.
            clearPreviouslySavedPreferenceData();
            isLicenseExpiredError = false;
            if (loginResponse.getUserid() != null) {
                // Fires a profile request whose reply is only logged; the flow below does not wait
                // for it.
                BuzzleWebServiceManager.getInstance(getApplicationContext())
                        .getProfileInfoV1(loginResponse.getUserid(), new ResponseReceiver() {
                            @Override
                            public void onResponse(WebServiceResponse response) {
                                Log.d("PROFILE Res in LOGIN", response.toString());
                            }
                        });
            }

            // Success needs errorcode exactly "1" and a non-null first name; getErrorcode must be
            // non-null here, since equals is called on it.
            if (loginResponse.getErrorcode().equals("1") && loginResponse.getUserfirstname() != null) {
                // Undoes the logged-out flag that the reset above set to true.
                BuzzlePreferences.setUserLoggedout(ActivityLoginScreen.this, false);
                this.loginResponseModel = loginResponse;
                // Later requests in the chain read the user id from preferences, so it is stored
                // before startBuzzle begins them.
                BuzzlePreferences.setUserId(ActivityLoginScreen.this, loginResponse.getUserid());

                startBuzzle(loginResponse);

            } else if (loginResponse.getErrormsg() != null) {
                String msg = loginResponse.getErrormsg().trim();
                // A "-#$" marker in errormsg is taken as a license-expired reply carrying the user
                // id. For example, "expired-#$42" splits on the marker into
                // ["expired", "42"], and "42" is stored as the user id.
                if (msg.contains("-#$")) {
                    // Pattern.quote makes split treat "$" as plain text rather than an
                    // end-of-input anchor.
                    String[] items = msg.split(Pattern.quote("-#$"));

                    if (items == null) {
                        return;
                    }

                    // A message with nothing after the marker, such as "expired-#$", splits to the
                    // single item ["expired"] because trailing empty strings are dropped, and the
                    // method returns without navigating.
                    if (items.length < 2) {
                        return;
                    }
                    System.out.println(" msg " + items[0]);
                    System.out.println(" uid " + items[1]);
                    isLicenseExpiredError = true;
                    // Marks the user as existing, stores the id taken from the message and sets
                    // login status 1, then goes home without the data download chain.
                    BuzzlePreferences.setNewUserRegister(this, false);
                    BuzzlePreferences.setUserId(this, items[1]);
                    BuzzlePreferences.setLoginStatus(this, 1);
                    StartHomeScreen();
                } else {
                    // Any other error message is shown exactly as the server returned it, after
                    // the dialog is hidden.
                    CustomProgressDialog.hideProgressDialog();
                    Toast.makeText(ActivityLoginScreen.this, loginResponse.getErrormsg(), Toast.LENGTH_LONG).show();

                }
            }

        } else {
            // A null reply here comes from a non-200 status or an unexpected body in
            // postLoginData.
            CustomProgressDialog.hideProgressDialog();
            Toast.makeText(ActivityLoginScreen.this, getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads the user's activity short codes and inserts them into the local tables when the
     * list is non-empty. getUserInfoWS runs after every reply, so a failed download only leaves
     * the codes unsaved.
     */
    private void downloadAndReadShortCodeFile(final Context ctxt) {
        BuzzleWebServiceManager.getInstance(getApplicationContext())
                .getActivityShortCodes(BuzzlePreferences.getUserId(ActivityLoginScreen.this), new ResponseReceiver() {
                    @Override
                    public void onResponse(WebServiceResponse response) {
                        if (response.getStatusCode() == 200 && response.getBody() instanceof GenenralResponseModel) {
                            GenenralResponseModel buzzCodeListResponseModel = (GenenralResponseModel) response.getBody();
                            if (buzzCodeListResponseModel != null && buzzCodeListResponseModel.getActivityList() != null && buzzCodeListResponseModel.getActivityList().size() > 0) {
                                BuzzleMetaDataHandler.getInstance(ActivityLoginScreen.this).insertShortCodes(ctxt, buzzCodeListResponseModel.getActivityList());
                            }
                        }
                        getUserInfoWS();
                    }
                });
    }

    // Get Points WS send request
    private void getMyPointsFromServer() {
        // Posts a high-score points request for the stored user id. When the reply has errorcode
        // "1" and a non-empty activity list, the points go to the local table and the class and
        // section codes to preferences; getUserInfoWS then runs whatever the reply held.
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("actionToPerform", "getMyPointsBasedOnHighScore");
        data.put("userid", BuzzlePreferences.getUserId(ActivityLoginScreen.this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object object, int responseCode) {
                if (object != null) {
                    ResponseDetail responseDetail = ((ResponseDetail) object);
                    if (responseDetail.getResCode() == 200) {
                        if (responseDetail.getResponseObject() != null) {
                            // successful
                            final MyPointsResponseModel myPointsPResponseModel = (MyPointsResponseModel) responseDetail.getResponseObject();
                            if (myPointsPResponseModel.getErrorcode().equals("1")) {

                                MyPointsActivityInfoList activityInfoList = myPointsPResponseModel.getActivityInfoList();
                                if (activityInfoList != null && activityInfoList.getActivityList() != null && !activityInfoList.getActivityList().isEmpty()) {
                                    ArrayList<MyPoints_ActivityInfo> activityLists = activityInfoList.getActivityList();
                                    if (activityLists != null && !activityLists.isEmpty()) {
                                        insertMyPointsToLocalDB(activityLists);
                                        // Class and section codes are saved only together with a
                                        // non-empty points list.
                                        saveUserClassNamesAndSectionName(myPointsPResponseModel.getClassCode(), myPointsPResponseModel.getSectionCode());
                                    }
                                }
                            }
                        }
                    }
                }
                getUserInfoWS();
            }
        }, data, Constants.API_GET_MYPOINTS_INFO, getApplicationContext());
    }

    private void getUserInfoWS() {
        // Posts a user-info request for the stored user id with request code 105. On errorcode "1"
        // the educational profile is saved; with any non-null body the login analytics are sent;
        // getBusinessLoficInfoWS follows in every case.
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("actionToPerform", "getUserInfo");
        data.put("userid", BuzzlePreferences.getUserId(ActivityLoginScreen.this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
                                         @Override
                                         public void OnResponseReceived(Object object, int responseCode) {
                                             if (object != null) {
                                                 Log.v(" TAGGG ", "OnResponseReceived ... " + object);
                                                 ResponseDetail responseDetail = ((ResponseDetail) object);
                                                 if (responseDetail.getResCode() == 200) {
                                                     if (responseDetail.getResponseObject() != null) {
                                                         // successful
                                                         final GetUserInfoResponseModel operationBean = (GetUserInfoResponseModel) responseDetail.getResponseObject();
                                                         Log.v(" TAGGG ", "GetUserInfoResponseModel ... " + operationBean.getUserfirstname() + " " + operationBean.getErrorcode());

                                                         if (operationBean.getErrorcode().equals("1")) {
                                                             Log.v(" TAGGG ", " SAVE USER INFO " + operationBean.getUserfirstname() + " last name " + operationBean.getUserlastname());
                                                             saveUserEduInfo(operationBean);
                                                         }

                                                         // Uses the loginResponseModel field, which
                                                         // checkLogin set on success before this chain began.
                                                         sendOnUserLoginRequest(loginResponseModel);
                                                         sendCleverTapEventRequest("Login");
                                                     }
                                                 }
                                             }

                                             getBusinessLoficInfoWS();
                                         }
                                     }, data, 105, getApplicationContext()
        );
    }

    private void getBusinessLoficInfoWS() {
        // Posts a business-logic request and, on errorcode "1", stores the onboarding,
        // first-activity, courses and ISD code settings. The analytics profile is sent for any
        // non-null body, and getAttemptedAndNewActivitiesFromWS follows regardless.
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("actionToPerform", "getBusinessLogicWS");
        data.put("userid", BuzzlePreferences.getUserId(ActivityLoginScreen.this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object object, int responseCode) {
                if (object != null) {
                    ResponseDetail responseDetail = (ResponseDetail) object;
                    if (responseDetail.getResCode() == 200) {
                        if (responseDetail.getResponseObject() != null) {
                            final BusinessLogicWSModel operationBean = (BusinessLogicWSModel) responseDetail.getResponseObject();
                            if (operationBean.getErrorcode().equals("1")) {
                                saveBusinessLogicData(operationBean);
                            }
                            sendCleverTapUserProfileRequest(loginResponseModel);
                        }
                    }
                }

                getAttemptedAndNewActivitiesFromWS();
            }
        }, data, 10002, getApplicationContext()
        );
    }


    private void getAttemptedAndNewActivitiesFromWS() {

        // Teachers skip the activity and portfolio requests and go straight home; the user type is
        // the one startBuzzle stored, compared without regard to case, so "Teacher" also matches.
        if (BuzzlePreferences.getLoginUserType(ActivityLoginScreen.this) != null &&
                BuzzlePreferences.getLoginUserType(ActivityLoginScreen.this).equalsIgnoreCase("teacher")) {
            StartHomeScreen();
            return;
        }

        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("actionToPerform", "getNewAndRedoActivityList");
        data.put("userid", BuzzlePreferences.getUserId(ActivityLoginScreen.this));
        // Class and subject are read from preferences filled by earlier steps and sent with
        // whatever values they hold at this point.
        data.put("class", BuzzlePreferences.getUserClassName(ActivityLoginScreen.this));
        data.put("courseCode", BuzzlePreferences.getSelectedSubject(ActivityLoginScreen.this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object object, int responseCode) {
                if (object != null) {
                    ResponseDetail responseDetail = ((ResponseDetail) object);
                    // Only the status is checked here; the flow moves on to the learning portfolio
                    // whether or not it is 200.
                    if (responseDetail.getResCode() == 200) {
                        responseDetail.getResponseObject();
                    }
                }
                getLearningPortfolio();
            }
        }, data, 10001, getApplicationContext()
        );
    }

    /**
     * Does nothing for a null model; otherwise copies four settings from the reply into
     * preferences.
     */
    private void saveBusinessLogicData(BusinessLogicWSModel businessLogicModel) {
        if (businessLogicModel != null) {
            Log.d("istoshowonBoarding",String.valueOf(businessLogicModel.isToShowOnboarding()));
            BuzzlePreferences.setUserFirstTimeBuzzling(ActivityLoginScreen.this, businessLogicModel.isToShowOnboarding());
            BuzzlePreferences.setUserFirstAcivity(ActivityLoginScreen.this, businessLogicModel.isFirstActivity());
            BuzzlePreferences.setUsercourses(ActivityLoginScreen.this, businessLogicModel.getCourses());
            BuzzlePreferences.setIsdCode(ActivityLoginScreen.this,businessLogicModel.getIsdCode());

        }
    }

    /**
     * Offline, skips the skill portfolio and goes home at once; online, requests it and then
     * continues to the learning portfolio.
     */
    private void getSkillPortfolio() {
        if (Utility.isNetworkAvailable(ActivityLoginScreen.this))
            getSkillPortfolioFromServer();
        else
            StartHomeScreen();
    }


    private void getSkillPortfolioFromServer() {
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("actionToPerform", "getSkillPortfolio");
        data.put("userid", BuzzlePreferences.getUserId(ActivityLoginScreen.this));
        data.put("class", BuzzlePreferences.getUserClassName(ActivityLoginScreen.this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object object, int responseCode) {
                // The reply is not inspected; the learning portfolio follows whatever it holds.
                getLearningPortfolio();
            }
        }, data, 106, getApplicationContext()
        );
    }

    /**
     * Last network step of the chain; when offline it goes straight home instead of requesting.
     */
    private void getLearningPortfolio() {
        if (Utility.isNetworkAvailable(ActivityLoginScreen.this))
            getLearningPortfolioFromServer();
        else {
            StartHomeScreen();
        }
    }

    private void getLearningPortfolioFromServer() {
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("actionToPerform", "getLearningPortfolio");
        data.put("userid", BuzzlePreferences.getUserId(ActivityLoginScreen.this));
        data.put("class", BuzzlePreferences.getUserClassName(ActivityLoginScreen.this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object object, int responseCode) {
                // Home opens on any reply, including a null or failed one.
                StartHomeScreen();
            }
        }, data, 107, getApplicationContext()
        );
    }

    /**
     * Hides the dialog and opens the content download screen when the TRS subscription flag is
     * set, or the scan screen otherwise.
     */
    private void StartHomeScreen() {
        CustomProgressDialog.hideProgressDialog();
        if (BuzzlePreferences.getisTRSSubscriptionType(ActivityLoginScreen.this)) {
            Intent intent = new Intent(ActivityLoginScreen.this, ContentsDownloadActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task, so back from the next screen does not
            // return to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(ActivityLoginScreen.this, ActivityScanBuzzleCodeScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    public void insertMyPointsToLocalDB(ArrayList<MyPoints_ActivityInfo> activityList) {
        BuzzleMetaDataHandler.getInstance(ActivityLoginScreen.this).insertIntoMypointsTable(ActivityLoginScreen.this, activityList);
    }

    private void saveUserClassNamesAndSectionName(String className, String sectionName) {
        BuzzlePreferences.saveUserClassAndSectionNames(ActivityLoginScreen.this, className, sectionName);
    }

    /**
     * Saves the whole profile, then calls saveUserClassAndSectionNames once per class in list
     * order; a null or empty class list skips the loop.
     */
    private void saveUserEduInfo(GetUserInfoResponseModel userInfoResponse) {
        BuzzlePreferences.saveUserEduInfo(ActivityLoginScreen.this, userInfoResponse);
        if (userInfoResponse.getClasssList() != null && userInfoResponse.getClasssList().getClassList() != null && !userInfoResponse.getClasssList().getClassList().isEmpty()) {
            for (LicenseValidation_Class mLclassInfo : userInfoResponse.getClasssList().getClassList()) {
                BuzzlePreferences.saveUserClassAndSectionNames(ActivityLoginScreen.this, mLclassInfo.getClassname(), mLclassInfo.getSectionname());
            }
        }
    }

    /**
     * Sends a named analytics event, adding the stored user name only when it is non-null, so the
     * event map may be empty.
     */
    private void sendCleverTapEventRequest(String eventname) {
        CleverTapUtility.initializeCleverTap(ActivityLoginScreen.this);
        // create the hashmap
        Map<String, Object> userProperties = new HashMap<>();

        if (BuzzlePreferences.getUserName(ActivityLoginScreen.this) != null) {
            userProperties.put("Buzzler UserName", BuzzlePreferences.getUserName(ActivityLoginScreen.this));
        }

        CleverTapUtility.addEvent(eventname, userProperties);
    }


    /**
     * Registers the login identity using the user name from the login reply and opts the user into
     * email, push and SMS messages.
     */
    private void sendOnUserLoginRequest(LoginResponseModel loginResponseModel) {
        CleverTapUtility.initializeCleverTap(ActivityLoginScreen.this);

        Map<String, Object> map = new HashMap<>();

        // The argument is dereferenced directly, so a null model here throws NullPointerException.
        map.put("Identity", loginResponseModel.getUserName());
        map.put("MSG-email", true);
        map.put("MSG-push", true);
        map.put("MSG-sms", true);

        CleverTapUtility.OnUserLogin(map);
    }

    /**
     * Builds the analytics profile from the login reply plus the chosen language name.
     */
    private void sendCleverTapUserProfileRequest(LoginResponseModel loginResponseModel) {
        CleverTapUtility.initializeCleverTap(ActivityLoginScreen.this);

        Map<String, Object> map = new HashMap<>();

        map.put("Buzzler UserName", loginResponseModel.getUserName());
        map.put("FirstName", loginResponseModel.getUserfirstname());
        map.put("Phone", loginResponseModel.getUserPhone());

        String currentLanguage = getLanguageName();

        map.put("Language chosen", currentLanguage);
        map.put("Role", loginResponseModel.getUsertype());
        map.put("MSG-email", true);
        map.put("MSG-push", true);
        map.put("MSG-sms", true);

        CleverTapUtility.addProfile(map);
    }

    /**
     * Maps the stored language id to a display name; English and any id not listed give an empty
     * string, while LANG_TAMIL gives "Tamil".
     */
    private String getLanguageName() {
        String langName = "";
        int id = BuzzlePreferences.getSelectedLanguage(ActivityLoginScreen.this);
        switch (id) {

            case IntentPassingConstants.LANG_ENGLISH:
                break;

            case IntentPassingConstants.LANG_TAMIL:
                langName = "Tamil";
                break;

            case IntentPassingConstants.LANG_KANNADAM:
                langName = "Kannada";
                break;

            case IntentPassingConstants.LANG_TELUGU:
                langName = "Telugu";
                break;

            case IntentPassingConstants.LANG_HINDI:
                langName = "Hindi";
                break;

        }
        return langName;
    }

    /**
     * Reached only after checkLogin saw errorcode "1", so the parse yields 1 and the credential
     * branch runs. It stores the user name, the password typed here, first name, parent PIN, user
     * type, mail and phone, then starts the download chain.
     */
    private void startBuzzle(LoginResponseModel loginResponse) {
        int loginerrorcode = Integer.parseInt(loginResponse.getErrorcode());
        if (loginerrorcode == 1) {
            BuzzlePreferences.setUserCrendentials(loginResponse, ActivityLoginScreen.this, loginResponse.getUserName(), password);
            BuzzlePreferences.setLoginCrendentials(ActivityLoginScreen.this, loginResponse.getUserName(), loginerrorcode, loginResponse.getUserfirstname());
            // getParentpin must hold a decimal integer such as "1234", stored as 1234; other text,
            // or null, makes parseInt throw NumberFormatException.
            BuzzlePreferences.setParentPin(ActivityLoginScreen.this, Integer.parseInt(loginResponse.getParentpin()));
            // getAttemptedAndNewActivitiesFromWS reads this value to route teachers home early.
            BuzzlePreferences.setLoginUserType(ActivityLoginScreen.this, loginResponse.getUsertype());
            BuzzlePreferences.setUserMailId(ActivityLoginScreen.this, loginResponse.getMailid());
            BuzzlePreferences.setPhoneNo(ActivityLoginScreen.this, loginResponse.getUserPhone());

            // The chain that starts here reads the user id that checkLogin stored just before this
            // call.
            downloadAndReadShortCodeFile(ActivityLoginScreen.this);
        } else {
            CustomProgressDialog.hideProgressDialog();
        }
    }

    /**
     * Resets the stored session: login credentials, the default shared preferences, class,
     * section, group and subscription settings, the phone number and both groups of local tables.
     * It sets the logged-out and new-user flags to true and records a Logout analytics event.
     */
    private void clearPreviouslySavedPreferenceData() {
        BuzzlePreferences.setLoginCrendentials(this, null, 0, null);
        // apply writes the cleared preferences in the background rather than blocking the calling
        // thread.
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().clear().apply();
        BuzzlePreferences.setUserLoggedout(ActivityLoginScreen.this, true);
        BuzzlePreferences.setBuzzledBy(ActivityLoginScreen.this, 0);
        BuzzlePreferences.clearSelectedClass(ActivityLoginScreen.this);
        BuzzlePreferences.clearSelectedSection(ActivityLoginScreen.this);
        BuzzlePreferences.clearClassReferenceId(ActivityLoginScreen.this);
        BuzzlePreferences.clearGroupCode(ActivityLoginScreen.this);
        BuzzlePreferences.clearTRSSubscriptionType(ActivityLoginScreen.this);
        BuzzlePreferences.clearTRXSubscriptionType(ActivityLoginScreen.this);
        BuzzlePreferences.clearLoginStatus(ActivityLoginScreen.this);
        BuzzlePreferences.clearIsDashboardFirstTime(ActivityLoginScreen.this);
        BuzzlePreferences.setPhoneNo(ActivityLoginScreen.this, null);
        BuzzlePreferences.setNewUserRegister(ActivityLoginScreen.this, true);
        sendCleverTapEventRequest("Logout");
        BuzzleMetaDataHandler.getInstance(ActivityLoginScreen.this).deleteDataFromBuzzleTables();
        BuzzleMetaDataHandler.getInstance(ActivityLoginScreen.this).deleteDataFromARTables();
        // This method only clears stored data. Navigation is left to the caller's login flow.
    }
}
