/*
 * Hosts a Unity player full screen with AR controls laid over it, and passes data between Android
 * views and the Unity scene as string messages sent with UnityPlayer.UnitySendMessage. When a
 * target is found, mapping info for targetName comes from the server, or from the local database
 * when offline. Missing or outdated resource files are downloaded, then resource types, paths and
 * download flags go to Unity and the mapping is stored locally. Most state is held in static
 * fields, so callbacks reach views through UnityPlayer.currentActivity and post UI work with
 * runOnUiThread. Lifecycle, key, touch and memory events are forwarded to the player, and several
 * icon taps also log an analytics event.
 */
package com.belnoria.buzzle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.airbnb.lottie.LottieAnimationView;
import com.belnoria.buzzle.ar.interfaces.CommonCallback;
import com.belnoria.buzzle.ar.model.MappingResponseModel;
import com.belnoria.buzzle.ar.utility.DataManager;
import com.belnoria.buzzle.ar.view.ActivityPullUpCards;
import com.belnoria.buzzle.common.SettingsActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.db.entity.arentity.MappedActivity;
import com.belnoria.buzzle.db.entity.arentity.MappedResource;
import com.belnoria.buzzle.db.entity.arentity.MappingInfo;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.db.manager.BuzzleDBManager;
import com.belnoria.buzzle.home.view.ActivityDontHaveBookSelectSubjectScreen;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.notification.view.NotificationManager;
import com.belnoria.buzzle.notification.view.NotificationMessageReceiver;
import com.belnoria.buzzle.profile.view.ActivityProfileScreen;
import com.belnoria.buzzle.ui.onboarding.OnBoardingUI;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.CleverTapUtility;
import com.belnoria.buzzle.utils.MyBounceInterpolator;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.ar.service.DownloadFileFromURL;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnityActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so every instance and every static path in this class shares one player; onCreate
     * replaces it and the lifecycle overrides assume it is non-null.
     */
    protected static UnityPlayer mUnityPlayer;
    private static final int requestCode = 0;

    /**
     * Starts true and is set false after the first vuforiafinishedLoadingDB run; onCreate does not
     * reset it, so it keeps its value for the life of the process.
     */
    private static boolean shouldHideAnimation = true;
    private static boolean isClickCalled = false;
    /**
     * Folder name taken from the launching intent; it is the middle part of every cache path built
     * here and is reported as CLASS NAME in sendARActivity.
     */
    private static String baseFolderPath;
    private static final int BROWSER_REQUESTCODE = 10;
    /**
     * Last target reported by onImageTargetFound; empty until then. getMappingInfoFromServer, the
     * pull-up screen and analytics events all read it.
     */
    private static String targetName = "";
    private CountDownTimer timer;

    /**
     * hasLearnMore is "YES" or "NO" once sendResourceDetailsToUnity has run and null before that,
     * so every check compares with "YES".equalsIgnoreCase to stay null-safe.
     */
    String hasLearnMore, isOverlay;

    static boolean showLearnmore = false;
    private static final int RESULT_UNITY = 101;

    /**
     * Static so the download callbacks can hide or show it without an instance reference; onCreate
     * assigns it.
     */
    private static LottieAnimationView downloadAnimationView;
    /**
     * Sent to Unity through checkWhetherICTUser; it stays "no" unless the preference marks the
     * user, and then it becomes "true".
     */
    public String isICTUser = "no";

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        isClickCalled = false;
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // The player is built for this activity, and its view is added into the frame layout below
        // so the overlay icons in the layout can sit on top of it.
        mUnityPlayer = new UnityPlayer(this);

        setContentView(R.layout.unity_layout);
        FrameLayout parentLayout = (FrameLayout) findViewById(R.id.unity_player_layout);
        parentLayout.addView(mUnityPlayer.getView());
        mUnityPlayer.requestFocus();


        findViewById(R.id.settings_icon).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.dont_have_book_icon).setOnClickListener(this);
        findViewById(R.id.pullup_card_icon).setOnClickListener(this);
        findViewById(R.id.color_code_icon).setOnClickListener(this);
        findViewById(R.id.dashboard_icon).setOnClickListener(this);
        findViewById(R.id.replay_icon).setOnClickListener(this);
        downloadAnimationView = findViewById(R.id.download_animation);
        // If the extra is absent, baseFolderPath is null, and the cache paths built later by
        // string concatenation contain the text "null".
        baseFolderPath = getIntent().getStringExtra("base_folder_path");
        String targetFilenames = getIntent().getStringExtra("target_file_names");
        // Reading the flag and then clearing it means only the first launch ever gets "true"; each
        // later launch gets "false".
        if (BuzzlePreferences.getIsFirstTimeOverlay(UnityPlayer.currentActivity)) {
            isOverlay = "true";
            BuzzlePreferences.setIsFirstTimeOverlay(UnityPlayer.currentActivity, false);
        } else {
            isOverlay = "false";
        }
        if (BuzzlePreferences.isICTUser(UnityPlayer.currentActivity)) {
            isICTUser = "true";
        }


        // Both toggles share one listener, which tells them apart by view id.
        ToggleButton playsound = findViewById(R.id.play_icon);
        playsound.setOnCheckedChangeListener(checkedchangelistener);
        ToggleButton mutesound = findViewById(R.id.sound_icon);
        mutesound.setOnCheckedChangeListener(checkedchangelistener);


        // Each dimension is the pixel size of one dp as dpToPx computes it, so Unity receives a
        // per-dp scale and not an actual menu size.
        int menumodeWidth = dpToPx(1);
        int menuModeHeight = dpToPx(1);


        // These messages hand Unity the server base URL, the folder and the target file names
        // before AR components are shown, so the scene has them when tracking starts.
        UnityPlayer.UnitySendMessage("GameObject", "receiveBaseServertUrl", getString(R.string.buzzle_2_base_url));
        UnityPlayer.UnitySendMessage("GameObject", "receiveBasFolderPath", baseFolderPath);
        UnityPlayer.UnitySendMessage("GameObject", "receiveFileNames", targetFilenames);

        UnityPlayer.UnitySendMessage("GameObject", "showArComponents", "true");
        UnityPlayer.UnitySendMessage("ARCamera", "getSwitchModeDimensions", String.valueOf(menumodeWidth));
        UnityPlayer.UnitySendMessage("ARCamera", "getMenuModeDimensions", String.valueOf(menuModeHeight));
        UnityPlayer.UnitySendMessage("ARCamera", "checkWhetherICTUser", isICTUser);
    }

    /**
     * The scale is the horizontal pixels per inch divided by the 160 dpi baseline, and the result
     * is rounded. Example: xdpi 320 gives density 2.0, so dp 1 becomes 2 and dp 5 becomes 10.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round((float) dp * density);
    }

    // Keep the latest intent available through getIntent()
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    /**
     * Posts its work to the UI thread of UnityPlayer.currentActivity, so view changes happen there
     * whichever thread makes the call.
     */
    public void onImageTargetFound(String targetName) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // Hides the scan hint overlay and the top bar while a target is in view;
                // onImageTargetLost shows them again.
                UnityPlayer.currentActivity.findViewById(R.id.ar_bg).setVisibility(View.GONE);
                UnityPlayer.currentActivity.findViewById(R.id.ar_scan_hint_text).setVisibility(View.GONE);
                UnityPlayer.currentActivity.findViewById(R.id.top_layout).setVisibility(View.GONE);


                // The incoming name is compared with the stored one before that field is
                // overwritten. Example: if target "A" had learn-more and "A" is found again, the
                // icon shows at once; finding "B" hides it until B's mapping arrives.
                if ("YES".equalsIgnoreCase(hasLearnMore) && targetName != null && targetName.equalsIgnoreCase(UnityActivity.targetName)) {
                    UnityPlayer.currentActivity.findViewById(R.id.pullup_card_icon).setVisibility(View.VISIBLE);
                } else {
                    UnityPlayer.currentActivity.findViewById(R.id.pullup_card_icon).setVisibility(View.GONE);
                }

                // The stored name is updated even when the new one is null or empty, so later
                // pull-up taps see it and report "Please scan any card".
                UnityActivity.targetName = targetName;
                if (targetName == null || targetName.isEmpty()) {
                    return;
                }
                // Online, a fresh mapping is fetched and a detection event is logged. Offline, the
                // last mapping stored in the local database for this target is used, and if none
                // is stored a toast is shown.
                if (Utility.isNetworkAvailable(UnityPlayer.currentActivity)) {
                    getMappingInfoFromServer();
                    ClevertapOnARImageDetected("AR Image Detected Trigger");
                } else {
                    DataManager dataManager = new DataManager();
                    List<MappingInfo> mappingInfoList = dataManager.getMappingInfoFromLocalDB(UnityPlayer.currentActivity, UnityActivity.targetName);
                    if (mappingInfoList != null && !mappingInfoList.isEmpty()) {
                        sendResourceDetailsToUnity(mappingInfoList);
                    } else {
                        Toast.makeText(UnityPlayer.currentActivity, "No Internet connection", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }


    public void onImageTargetLost(String targetName) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.currentActivity.findViewById(R.id.ar_bg).setVisibility(View.VISIBLE);
                UnityPlayer.currentActivity.findViewById(R.id.ar_scan_hint_text).setVisibility(View.VISIBLE);
                UnityPlayer.currentActivity.findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
                UnityPlayer.currentActivity.findViewById(R.id.video_controller_container).setVisibility(View.GONE);
            }
        });


    }

    /**
     * Plays the bounce animation over 2000 ms with a MyBounceInterpolator; the listener callbacks
     * do nothing.
     */
    private void animateButton(View button) {
        final Animation myAnim = AnimationUtils.loadAnimation(UnityPlayer.currentActivity, R.anim.bounce);
        myAnim.setDuration(2000);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        button.startAnimation(myAnim);

        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Requests the mapping for the current targetName with the saved user id; the static
     * targetName is read at call time, not captured per request.
     */
    private void getMappingInfoFromServer() {
        final String userId = BuzzlePreferences.getUserId(UnityPlayer.currentActivity);
        Buzzle2WebServicesManager.getInstance(UnityPlayer.currentActivity).getMappingInfo(userId, targetName, new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse webServiceResponse) {
                // Only a 200 response whose body is a MappingResponseModel with status "success"
                // is acted on; any other response is dropped without a message to Unity or the
                // user.
                if (webServiceResponse.getStatusCode() == 200 && webServiceResponse.getBody() instanceof MappingResponseModel && "success".equalsIgnoreCase(((MappingResponseModel) webServiceResponse.getBody()).getStatus())) {
                    if (webServiceResponse.getStatusCode() == 200 && webServiceResponse.getBody() instanceof MappingResponseModel) {
                        MappingResponseModel responseModel = (MappingResponseModel) webServiceResponse.getBody();
                        if (responseModel.getMappingInfoList() != null && !responseModel.getMappingInfoList().isEmpty()) {
                            // downloadResource can call back once per mapping entry. Each String
                            // result sends the full list to Unity, and every result, success or
                            // failure, hides the download animation.
                            downloadResource(responseModel.getMappingInfoList(), new CommonCallback() {
                                @Override
                                public void getData(Object data) {
                                    if (data instanceof String) {
                                        // The callback may arrive off the UI thread, so the Unity
                                        // send, which also changes views, is posted to it.
                                        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendResourceDetailsToUnity(responseModel.getMappingInfoList());
                                            }
                                        });
                                    }

                                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadAnimationView.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                        } else {
                            // Reached when the server answers with success but an empty or null
                            // mapping list.
                            Toast.makeText(UnityPlayer.currentActivity, "No Internet connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        DataManager dataManager = new DataManager();
                        List<MappingInfo> mappingInfoList = dataManager.getMappingInfoFromLocalDB(UnityPlayer.currentActivity, targetName);
                        if (mappingInfoList != null && !mappingInfoList.isEmpty()) {
                            sendResourceDetailsToUnity(mappingInfoList);
                        } else {
                            Toast.makeText(UnityPlayer.currentActivity, "No Internet connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

    }

    /*
        This method will iterate mapped resources and download the resources
        that are missing from the cache or have a different version
    */

    private void downloadResource(final List<MappingInfo> mappingInfoList, final CommonCallback commonCallback) {
        // An entry with more than one resource goes through the chained video path. A
        // single-resource entry is checked for a cached copy, and only if that is missing or stale
        // is a download started. Entries with null resources are skipped and produce no callback.
        for (final MappingInfo mappingInfo : mappingInfoList) {
            if (mappingInfo.getMappedResources() == null) {
                continue;
            }
            if (mappingInfo.getMappedResources().size() > 1) {
                downloadVideoResource(mappingInfo.getMappedResources(), commonCallback);
                continue;
            }
            for (final MappedResource resource : mappingInfo.getMappedResources()) {
                DataManager dataManager = new DataManager();
                int currentVersion = dataManager.getResourceVersion(UnityPlayer.currentActivity, resource.getArResourceId());
                File targetFile = new File(UnityPlayer.currentActivity.getExternalCacheDir() + File.separator + baseFolderPath + File.separator + resource.getArResourceName());
                // A cached copy counts as current only if the version stored locally for this
                // resource id equals the server version and the file exists. Example: local 2 and
                // server 2 with the file present reports success right away; local 2 and server 3
                // downloads.
                if (currentVersion == resource.getArResourceVersion() && targetFile.exists()) {
                    commonCallback.getData("success");
                    continue;
                }
                // The animation is shown only when a real download starts; the callback in
                // getMappingInfoFromServer hides it again.
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadAnimationView.setVisibility(View.VISIBLE);
                    }
                });
                String url = UnityPlayer.currentActivity.getString(R.string.buzzle_2_base_url) +
                        resource.getArResourcePath();

                DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(url,
                        Utility.getClassFolderPath(UnityPlayer.currentActivity, baseFolderPath + File.separator + resource.getArResourceName()),
                        null,
                        new CommonCallback() {
                            @Override
                            public void getData(Object data) {
                                // A String result means the download finished; anything else is
                                // treated as failure, which passes null on to the caller and shows
                                // a network toast.
                                if (data instanceof String) {
                                    if (mappingInfo.getMappedResources().size() == 1) {
                                        commonCallback.getData("success");
                                    }


                                } else {
                                    commonCallback.getData(null);
                                    Toast.makeText(UnityPlayer.currentActivity, "Oops ! Looks like something went wrong , please check your network connection !", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, null);
                downloadFileFromURL.execute();
            }
        }
    }

    /**
     * Handles entries with two or more resources. Index 0 is fetched first and index 1 only after
     * it succeeds, through downloadVideo; entries past index 1 are not downloaded here.
     */
    private void downloadVideoResource(final List<MappedResource> mappedResourceList, final CommonCallback commonCallback) {
        if (mappedResourceList == null || mappedResourceList.size() <= 1) {
            return;
        }
        final MappedResource resource = mappedResourceList.get(0);
        DataManager dataManager = new DataManager();
        int currentVersion = dataManager.getResourceVersion(UnityPlayer.currentActivity, resource.getArResourceId());
        File targetFile = new File(UnityPlayer.currentActivity.getExternalCacheDir() + File.separator + baseFolderPath + File.separator + resource.getArResourceName());
        // If the first resource is already current, the chain goes straight on to the second one,
        // and the download animation is not shown.
        if (currentVersion == resource.getArResourceVersion() && targetFile.exists()) {
            downloadVideo(mappedResourceList.get(1), commonCallback);
            return;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadAnimationView.setVisibility(View.VISIBLE);
            }
        });
        String url = UnityPlayer.currentActivity.getString(R.string.buzzle_2_base_url) +
                resource.getArResourcePath();

        DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(url,
                Utility.getClassFolderPath(UnityPlayer.currentActivity, baseFolderPath + File.separator + resource.getArResourceName()),
                null,
                new CommonCallback() {
                    @Override
                    public void getData(Object data) {
                        // Failure of the first download stops the chain, so the second resource is
                        // never requested.
                        if (data instanceof String) {
                            MappedResource resource = mappedResourceList.get(1);
                            downloadVideo(resource, commonCallback);
                        } else {
                            commonCallback.getData(null);
                            Toast.makeText(UnityPlayer.currentActivity, "Oops ! Looks like something went wrong , please check your network connection !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
        downloadFileFromURL.execute();

    }

    /**
     * Last step of the two-resource chain. It reports success either from the cache check or after
     * its own download, so the outer callback fires once for the pair.
     */
    private void downloadVideo(final MappedResource resource, final CommonCallback commonCallback) {
        DataManager dataManager = new DataManager();
        int currentVersion = dataManager.getResourceVersion(UnityPlayer.currentActivity, resource.getArResourceId());
        File targetFile = new File(UnityPlayer.currentActivity.getExternalCacheDir() + File.separator + baseFolderPath + File.separator + resource.getArResourceName());
        if (currentVersion == resource.getArResourceVersion() && targetFile.exists()) {
            commonCallback.getData("success");
            return;
        }
        String url = UnityPlayer.currentActivity.getString(R.string.buzzle_2_base_url) +
                resource.getArResourcePath();

        DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(url,
                Utility.getClassFolderPath(UnityPlayer.currentActivity, baseFolderPath + File.separator + resource.getArResourceName()),
                null,
                new CommonCallback() {
                    @Override
                    public void getData(Object data) {
                        if (data instanceof String) {
                            commonCallback.getData("success");


                        } else {
                            commonCallback.getData(null);
                            Toast.makeText(UnityPlayer.currentActivity, "Oops ! Looks like something went wrong , please check your network connection !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
        downloadFileFromURL.execute();
    }

    /**
     * Callers run this on the UI thread, which the view changes and the new Handler need, because
     * that Handler binds to the calling thread's looper.
     */
    private void sendResourceDetailsToUnity(List<MappingInfo> mappingInfoList) {
        // Declared outside the loop, so an entry with no matching resource type reports the type
        // left by the previous entry, or "" for the first entry.
        String resourceType = "";
        for (MappingInfo mappingInfo : mappingInfoList) {
            if (mappingInfo.getMappedResources() == null) {
                continue;
            }
            for (MappedResource resource : mappingInfo.getMappedResources()) {
                // The raw type goes to Unity for every resource, including types not handled by
                // the branches below.
                UnityPlayer.UnitySendMessage("GameObject", "receiveResourceType", resource.getArResourceType());
                if (resource.getArResourceType() != null && resource.getArResourceType().equalsIgnoreCase("3D_BUNDLE")) {
                    UnityPlayer.currentActivity.findViewById(R.id.video_controller_container).setVisibility(View.GONE);
                    resourceType = "3D";
                    DataManager dataManager = new DataManager();
                    int currentVersion = dataManager.getResourceVersion(UnityPlayer.currentActivity, resource.getArResourceId());
                    File targetFile = new File(UnityPlayer.currentActivity.getExternalCacheDir() + File.separator + baseFolderPath + File.separator + resource.getArResourceName());

                    // Unity is told "yes" to download when the cached file is missing or its
                    // version differs. Example: file present, local version 4 and server version 4
                    // gives "no"; file absent gives "yes" whatever the versions are.
                    UnityPlayer.UnitySendMessage("GameObject", "canDownloadNewObject", targetFile.exists() && currentVersion == resource.getArResourceVersion() ? "no" : "yes");
                    UnityPlayer.UnitySendMessage("GameObject", "receiveThreeDFilePath", resource.getArResourcePath());
                } else if (resource.getArResourceType() != null && resource.getArResourceType().equalsIgnoreCase("VIDEO_BUNDLE")) {
                    resourceType = "VIDEO";
                    DataManager dataManager = new DataManager();
                    int currentVersion = dataManager.getResourceVersion(UnityPlayer.currentActivity, resource.getArResourceId());
                    File targetFile = new File(UnityPlayer.currentActivity.getExternalCacheDir() + File.separator + baseFolderPath + File.separator + resource.getArResourceName());

                    // Same cache rule as the 3D branch, but the flag and path go to the
                    // video-player messages; this branch leaves the video controls as they are.
                    UnityPlayer.UnitySendMessage("GameObject", "canDownloadNewVideoPlyer", targetFile.exists() && currentVersion == resource.getArResourceVersion() ? "no" : "yes");
                    UnityPlayer.UnitySendMessage("GameObject", "receiveVideoPlayerPath", resource.getArResourcePath());

                } else if (resource.getArResourceType() != null && resource.getArResourceType().equalsIgnoreCase("VIDEO")) {
                    resourceType = "VIDEO";
                    DataManager dataManager = new DataManager();
                    int currentVersion = dataManager.getResourceVersion(UnityPlayer.currentActivity, resource.getArResourceId());
                    File targetFile = new File(UnityPlayer.currentActivity.getExternalCacheDir() + File.separator + baseFolderPath + File.separator + resource.getArResourceName());

                    UnityPlayer.UnitySendMessage("GameObject", "canDownloadNewVideo", targetFile.exists() && currentVersion == resource.getArResourceVersion() ? "no" : "yes");
                    UnityPlayer.UnitySendMessage("GameObject", "receiveVideoPath", resource.getArResourcePath());
                }
            }
            // Rendering starts after all resource messages for this entry have been sent, so Unity
            // has the paths before it draws.
            UnityPlayer.UnitySendMessage("GameObject", "startRendering", "data");
            // The whole list is stored on each pass of the loop, so a list with several entries is
            // written several times.
            insertARMappingDataToLocalDB(mappingInfoList);
            // Learn-more is on only when the entry has at least one mapped activity. Both the
            // instance string and the static flag follow the last entry processed.
            String hasLearnMoreStatus = mappingInfo.getMappedActivities() == null || mappingInfo.getMappedActivities().isEmpty() ? "0" : "1";
            if (hasLearnMoreStatus.equalsIgnoreCase("1")) {
                hasLearnMore = "YES";
                showLearnmore = true;
            } else {
                hasLearnMore = "NO";
                showLearnmore = false;
            }
            sendARActivity(resourceType, hasLearnMore);
            // After 3000 ms the pull-up icon is shown with a bounce or hidden. The Runnable reads
            // hasLearnMore when it runs, not when it was posted.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            if ("YES".equalsIgnoreCase(hasLearnMore)) {
                                UnityPlayer.currentActivity.findViewById(R.id.pullup_card_icon).setVisibility(View.VISIBLE);
                                animateButton(UnityPlayer.currentActivity.findViewById(R.id.pullup_card_icon));
                            } else {
                                UnityPlayer.currentActivity.findViewById(R.id.pullup_card_icon).setVisibility(View.GONE);
                            }
                        }
                    },
                    3000);
        }
    }

    /**
     * Logs one AR activity event through CleverTapUtility; the class name here is baseFolderPath,
     * not the user class from preferences.
     */
    private void sendARActivity(String resourceType, String hasLearnMore) {
        CleverTapUtility.initializeCleverTap(UnityPlayer.currentActivity);
        Map<String, Object> events = new HashMap<>();
        events.put("USER_ID", BuzzlePreferences.getUserId(UnityPlayer.currentActivity));
        events.put("CLASS NAME", baseFolderPath);
        events.put("TARGET NAME", targetName);
        events.put("RESOURCE TYPE", resourceType);
        events.put("HAS LEARN MORE", hasLearnMore);
        events.put("DATE_TIME", Utility.getDateTime());
        CleverTapUtility.onARActivity(events);
    }

    /**
     * A null list does nothing. A null entry ends the whole pass, so entries after it are not
     * stored. The same break rule applies inside the resource and activity lists.
     */
    private void insertARMappingDataToLocalDB(List<MappingInfo> mappingInfoList) {
        if (mappingInfoList == null) {
            return;
        }
        for (MappingInfo mappingInfo : mappingInfoList) {
            if (mappingInfo == null) {
                break;
            }
            // The mapping row is inserted before its resources and activities.
            BuzzleDatabase.getInstance(UnityPlayer.currentActivity).arMappingInfoDao().insertArImageTargetDatas(mappingInfo);
            if (mappingInfo.getMappedResources() != null) {
                for (MappedResource mappedResource : mappingInfo.getMappedResources()) {
                    if (mappedResource == null) {
                        break;
                    }
                    BuzzleDatabase.getInstance(UnityPlayer.currentActivity).arMappedResourceDao().insertMappedResources(mappedResource);
                }
            }
            if (mappingInfo.getMappedActivities() != null) {
                for (MappedActivity mappedActivity : mappingInfo.getMappedActivities()) {
                    if (mappedActivity == null) {
                        break;
                    }
                    BuzzleDatabase.getInstance(UnityPlayer.currentActivity).arMappedActivityDao().insertActivityMappingInfo(mappedActivity);
                }
            }
        }
    }

    /**
     * Opens the pull-up cards screen for the last detected target with a slide-up transition and
     * logs the tap; with no target yet it only shows a toast.
     */
    public void openPullUpCardsActivity() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (targetName != null && !targetName.isEmpty()) {
                    Intent intent = new Intent(UnityPlayer.currentActivity, ActivityPullUpCards.class);
                    intent.putExtra("target", targetName);
                    intent.putExtra("isfromgenie", true);
                    UnityPlayer.currentActivity.startActivity(intent);
                    UnityPlayer.currentActivity.overridePendingTransition(R.anim.slide_up, R.anim.slide_out_up);
                    ClevertapARLearnMoreIconClick("AR Learn More");
                } else {
                    Toast.makeText(UnityPlayer.currentActivity, "Please scan any card", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void openDontHaveBooksActivity() {
        ClevertapARDontHaveBookIconClick("AR Dont have book");
        Intent intent = new Intent(UnityPlayer.currentActivity, ActivityDontHaveBookSelectSubjectScreen.class);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * The profile screen opens only when the network is available; otherwise a toast is shown and
     * nothing is logged.
     */
    public void openProfileActivity() {
        if (Utility.isNetworkAvailable(UnityPlayer.currentActivity)) {
            ClevertapARSettingsIconClick("AR Settings");
            Intent intent = new Intent(UnityPlayer.currentActivity, ActivityProfileScreen.class);
            intent.putExtra("isFromEditProfileScreen", true);
            UnityPlayer.currentActivity.startActivity(intent);
        } else {
            Utility.showToastMessage(UnityPlayer.currentActivity, getResources().getString(R.string.check_internet_connection));
        }
    }

    private void openSettingsScreen() {
        Intent intent = new Intent(UnityPlayer.currentActivity, SettingsActivity.class);
        startActivity(intent);
    }

    public void openDashBoardActivity() {
        Intent intent = new Intent(UnityPlayer.currentActivity, DashBoardActivity.class);
        startActivity(intent);
        ClevertapARDashBoardIconClick("AR Dashboard");
    }

    public void openBuzzleCodeScannerActivity() {
        ClevertapARColorCodeIconClick("AR Color code scanner");
        Intent intent = new Intent(UnityPlayer.currentActivity, ActivityScanBuzzleCodeScreen.class);
        intent.putExtra("is_from_ar_camera", true);
        startActivity(intent);
    }

    /**
     * Cancels any running timer before starting a new 5-second one that ticks each second, so only
     * one is active at a time; both callbacks are empty.
     */
    public void overlayActivityClicked() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
            }


        }.start();
    }

    /**
     * Shows the loading animation; vuforiafinishedLoadingDB hides it.
     */
    public void vuforiaLoadingDB() {
        UnityPlayer.currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        UnityPlayer.currentActivity.findViewById(R.id.puzzle_animation).setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Does its work only on the first call in the process. It hides the loading animation, shows
     * the overlay icons and may run camera onboarding; after that it clears shouldHideAnimation,
     * so later calls change nothing.
     */
    public void vuforiafinishedLoadingDB() {
        UnityPlayer.currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (shouldHideAnimation) {
                            UnityPlayer.currentActivity.findViewById(R.id.puzzle_animation).setVisibility(View.GONE);
                            showComponents();
                            try {
                                // Teachers get onboarding on the settings icon only. ICT users on
                                // the TRS subscription get dashboard, settings, don't-have-book
                                // and color-code. Everyone else gets the first three of those.
                                if (!BuzzlePreferences.isCameraBoardingCompleted(UnityPlayer.currentActivity)) {
                                    if ("teacher".equalsIgnoreCase(BuzzlePreferences.getLoginUserType(UnityPlayer.currentActivity))) {
                                        OnBoardingUI.showOnBoarding(UnityPlayer.currentActivity, UnityPlayer.currentActivity.findViewById(R.id.settings_icon));
                                    } else if (BuzzlePreferences.isICTUser(UnityPlayer.currentActivity) && BuzzlePreferences.getisTRSSubscriptionType(UnityPlayer.currentActivity)) {
                                        OnBoardingUI.showOnBoarding(UnityPlayer.currentActivity,
                                                UnityPlayer.currentActivity.findViewById(R.id.dashboard_icon),
                                                UnityPlayer.currentActivity.findViewById(R.id.settings_icon),
                                                UnityPlayer.currentActivity.findViewById(R.id.dont_have_book_icon),
                                                UnityPlayer.currentActivity.findViewById(R.id.color_code_icon));
                                    } else {
                                        OnBoardingUI.showOnBoarding(UnityPlayer.currentActivity,
                                                UnityPlayer.currentActivity.findViewById(R.id.dashboard_icon),
                                                UnityPlayer.currentActivity.findViewById(R.id.settings_icon),
                                                UnityPlayer.currentActivity.findViewById(R.id.dont_have_book_icon));
                                    }
                                    String loggedInUserId = BuzzlePreferences.getUserId(UnityPlayer.currentActivity);
                                    OnBoardingStatus onBoardingStatus = new OnBoardingStatus();
                                    onBoardingStatus.setUserId(loggedInUserId);
                                    onBoardingStatus.setScreenName("cameraScreen");
                                    onBoardingStatus.setStatus(true);
                                    // The server update runs only when online and its response is
                                    // ignored, but the local record below is written either way,
                                    // so onboarding does not repeat on this device.
                                    if (Utility.isNetworkAvailable(UnityPlayer.currentActivity)) {
                                        ArrayList<OnBoardingStatus> onBoardingStatusArrayList = new ArrayList<>();
                                        onBoardingStatusArrayList.add(onBoardingStatus);
                                        Buzzle2WebServicesManager.getInstance(UnityPlayer.currentActivity).updateOnBoardingStatus(onBoardingStatusArrayList, new ResponseReceiver() {
                                            @Override
                                            public void onResponse(WebServiceResponse webServiceResponse) {

                                            }
                                        });
                                    }
                                    // Deleting the user's cameraScreen row before inserting keeps
                                    // a single status row for that user and screen.
                                    BuzzleDatabase.getInstance(UnityPlayer.currentActivity).onBoardingStatusDao().deleteOnBoardingStatusScreen(BuzzlePreferences.getUserId(UnityPlayer.currentActivity), "cameraScreen");
                                    BuzzleDBManager.getBuzzleDatabase(UnityPlayer.currentActivity).onBoardingStatusDao().insertOnBoardingStatus(onBoardingStatus);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        shouldHideAnimation = false;
                    }
                });
    }

    public void showVideoControllers() {
        UnityPlayer.currentActivity.runOnUiThread(
                new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        UnityPlayer.currentActivity.findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
                        UnityPlayer.currentActivity.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                        UnityPlayer.currentActivity.findViewById(R.id.sound_icon).setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * Shows the controller container with play and sound hidden; INVISIBLE keeps their layout
     * space, so the remaining controls do not shift.
     */
    public void showVideoControllersAtEnd() {
        UnityPlayer.currentActivity.runOnUiThread(
                new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        UnityPlayer.currentActivity.findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
                        UnityPlayer.currentActivity.findViewById(R.id.play_icon).setVisibility(View.INVISIBLE);
                        UnityPlayer.currentActivity.findViewById(R.id.sound_icon).setVisibility(View.INVISIBLE);
                    }
                });
    }


    public void hideVideoControllers()

    {
        UnityPlayer.currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        UnityPlayer.currentActivity.findViewById(R.id.video_controller_container).setVisibility(View.GONE);


                    }
                });

    }


    public void showErrorMessage() {
        UnityPlayer.currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {

                    }
                });
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        // The player is stopped before the activity is torn down.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("OnPause called");
        // The notification receiver is unregistered here and registered again in onResume, so
        // dialogs only appear while this screen is in the foreground.
        mUnityPlayer.pause();
        NotificationManager.getInstance().unregisterNotificationReceiver();
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("OnResume called");
        mUnityPlayer.resume();
        // On every resume the video controls start hidden, Unity is told the app resumed, and the
        // overlay timer is restarted.
        hideVideoControllers();
        NotificationManager.getInstance().registerNotificationReceiver(mMessageReceiver);
        UnityPlayer.UnitySendMessage("GameObject", "onResume", "Unity Resumed");
        overlayActivityClicked();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("Onstop called");
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is passed on; lower trim levels do not reach the player.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force injection of multiple-key events into Unity
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multiple-key events go straight to the player; all others take the normal dispatch path,
        // which ends in onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for exit confirmation and calls onBackPressed only if the dialog's callback
        // fires. The event is still injected into Unity, and Unity's result is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utility.showCustomDialogInCenterWithCallBack(UnityPlayer.currentActivity, getString(R.string.app_exit_message), Constants.APP_EXIT_CONFIRMATION, new CommonCallback() {
                @Override
                public void getData(Object data) {
                    onBackPressed();
                }
            });
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    // Pass the generic motion events to Unity
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; the posted Runnable then quits the player, sets
        // RESULT_OK and starts the home screen with FLAG_ACTIVITY_CLEAR_TOP.
        super.onBackPressed();

        UnityPlayer.currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {

                        mUnityPlayer.quit();
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        setResult(RESULT_OK, startMain);
                        UnityPlayer.currentActivity.startActivity(startMain);
                    }
                });


    }

    /**
     * Overlay icon visibility depends on user type. Guests lose the don't-have-book icon. Teachers
     * lose it and the dashboard icon. All other users see both.
     */
    private void showComponents() {
        UnityPlayer.currentActivity.findViewById(R.id.settings_icon).setVisibility(View.VISIBLE);
        UnityPlayer.currentActivity.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        UnityPlayer.currentActivity.findViewById(R.id.dashboard_icon).setVisibility(View.VISIBLE);
        if (BuzzlePreferences.getLoginUserType(UnityPlayer.currentActivity).equalsIgnoreCase("guest")) {
            UnityPlayer.currentActivity.findViewById(R.id.dont_have_book_icon).setVisibility(View.GONE);
        } else if ("teacher".equalsIgnoreCase(BuzzlePreferences.getLoginUserType(UnityPlayer.currentActivity))) {
            UnityPlayer.currentActivity.findViewById(R.id.dont_have_book_icon).setVisibility(View.GONE);
            UnityPlayer.currentActivity.findViewById(R.id.dashboard_icon).setVisibility(View.GONE);
        } else {
            UnityPlayer.currentActivity.findViewById(R.id.dont_have_book_icon).setVisibility(View.VISIBLE);
            UnityPlayer.currentActivity.findViewById(R.id.dashboard_icon).setVisibility(View.VISIBLE);
        }
        // The pull-up icon is only ever turned on here, never hidden, so an earlier visible state
        // stays.
        if ("YES".equalsIgnoreCase(hasLearnMore)) {
            UnityPlayer.currentActivity.findViewById(R.id.pullup_card_icon).setVisibility(View.VISIBLE);
        }

        // The color-code icon is shown for ICT users or users with an ICT subject and is never
        // hidden by this method.
        if (BuzzlePreferences.isICTUser(UnityPlayer.currentActivity) || BuzzlePreferences.isContainsICTSubject(UnityPlayer.currentActivity)) {
            UnityPlayer.currentActivity.findViewById(R.id.color_code_icon).setVisibility(View.VISIBLE);
        }
        UnityPlayer.currentActivity.findViewById(R.id.ar_bg).setVisibility(View.VISIBLE);
        UnityPlayer.currentActivity.findViewById(R.id.ar_scan_hint_text).setVisibility(View.VISIBLE);
        UnityPlayer.currentActivity.findViewById(R.id.top_layout).setVisibility(View.VISIBLE);

    }

    /**
     * Shows each incoming notification as a dialog built from its title, body and type extras.
     */
    private NotificationMessageReceiver mMessageReceiver = new NotificationMessageReceiver() {

        @Override
        public void onReceive(Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("body");
            String type = intent.getStringExtra("type");

            Utility.showCustomDialog(UnityPlayer.currentActivity, title, message, type);

        }
    };

    private CompoundButton.OnCheckedChangeListener checkedchangelistener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            // Checked means paused or muted. Example: checking play sends pauseVideo and
            // unchecking it sends playVideo; the sound toggle works the same way with muteVideo
            // and unMuteVideo.
            if (isChecked) {
                if (id == R.id.play_icon) {
                    UnityPlayer.UnitySendMessage("GameObject", "pauseVideo", "");
                } else if (id == R.id.sound_icon) {
                    UnityPlayer.UnitySendMessage("GameObject", "muteVideo", "");
                }
            } else {
                if (id == R.id.play_icon) {
                    UnityPlayer.UnitySendMessage("GameObject", "playVideo", "");
                } else if (id == R.id.sound_icon) {
                    UnityPlayer.UnitySendMessage("GameObject", "unMuteVideo", "");
                }
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_icon:
                openSettingsScreen();
                break;
            case R.id.back_btn:
                Utility.showCustomDialogInCenterWithCallBack(UnityPlayer.currentActivity, getString(R.string.app_exit_message), Constants.APP_EXIT_CONFIRMATION, new CommonCallback() {
                    @Override
                    public void getData(Object data) {
                        onBackPressed();
                    }
                });
                break;
            case R.id.dashboard_icon:
                openDashBoardActivity();
                break;
            case R.id.dont_have_book_icon:
                openDontHaveBooksActivity();
                break;
            case R.id.pullup_card_icon:
                openPullUpCardsActivity();
                break;
            case R.id.color_code_icon:
                openBuzzleCodeScannerActivity();
                break;
            // The listener is detached while play is reset to unchecked, so the reset sends no
            // playVideo message; after it is reattached, replayVideo alone restarts playback.
            case R.id.replay_icon:
                ((ToggleButton) findViewById(R.id.play_icon)).setOnCheckedChangeListener(null);
                ((ToggleButton) UnityPlayer.currentActivity.findViewById(R.id.play_icon)).setChecked(false);
                ((ToggleButton) findViewById(R.id.play_icon)).setOnCheckedChangeListener(checkedchangelistener);

                // Play and sound are shown again because showVideoControllersAtEnd made them
                // invisible.
                UnityPlayer.currentActivity.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                UnityPlayer.currentActivity.findViewById(R.id.sound_icon).setVisibility(View.VISIBLE);
                UnityPlayer.UnitySendMessage("GameObject", "replayVideo", "");
                break;
        }
    }

    /**
     * The learn-more event takes the class name from preferences and includes the current target
     * and learn-more state.
     */
    private void ClevertapARLearnMoreIconClick(String event) {
        CleverTapUtility.initializeCleverTap(UnityPlayer.currentActivity);
        Map<String, Object> events = new HashMap<>();
        events.put("USER_ID", BuzzlePreferences.getUserId(UnityPlayer.currentActivity));
        events.put("CLASS NAME", BuzzlePreferences.getUserClassName(UnityPlayer.currentActivity));
        events.put("TARGET NAME", targetName);
        events.put("HAS LEARN MORE", hasLearnMore);
        CleverTapUtility.addEvent(event, events);
    }

    /**
     * Module is chosen in priority order TRX, then TRS, then ICT; if none of these applies, no
     * Module key is added.
     */
    private void ClevertapOnARImageDetected(String event) {
        CleverTapUtility.initializeCleverTap(UnityPlayer.currentActivity);
        Map<String, Object> events = new HashMap<>();
        events.put("USER_ID", BuzzlePreferences.getUserId(UnityPlayer.currentActivity));
        events.put("CLASS NAME", BuzzlePreferences.getUserClassName(UnityPlayer.currentActivity));
        events.put("TARGET NAME", targetName);
        events.put("HAS LEARN MORE", hasLearnMore);
        events.put("Subject", BuzzlePreferences.getSelectedSubject(UnityPlayer.currentActivity));
        events.put("Class", BuzzlePreferences.getUserClassName(UnityPlayer.currentActivity));
        if (BuzzlePreferences.getisTRXSubscriptionType(UnityPlayer.currentActivity)) {
            events.put("Module", "TRX");
        } else if (BuzzlePreferences.getisTRSSubscriptionType(UnityPlayer.currentActivity)) {
            events.put("Module", "TRS");
        } else if (BuzzlePreferences.isICTUser(UnityPlayer.currentActivity)) {
            events.put("Module", "ICT");
        }
        CleverTapUtility.addEvent(event, events);
    }

    /**
     * Logs the dashboard tap with subject, class and the same TRX, TRS, ICT module priority as the
     * detection event.
     */
    private void ClevertapARDashBoardIconClick(String event) {
        CleverTapUtility.initializeCleverTap(UnityPlayer.currentActivity);
        Map<String, Object> events = new HashMap<>();
        events.put("USER_ID", BuzzlePreferences.getUserId(UnityPlayer.currentActivity));
        events.put("Subject", BuzzlePreferences.getSelectedSubject(UnityPlayer.currentActivity));
        events.put("Class", BuzzlePreferences.getUserClassName(UnityPlayer.currentActivity));
        if (BuzzlePreferences.getisTRXSubscriptionType(UnityPlayer.currentActivity)) {
            events.put("Module", "TRX");
        } else if (BuzzlePreferences.getisTRSSubscriptionType(UnityPlayer.currentActivity)) {
            events.put("Module", "TRS");
        } else if (BuzzlePreferences.isICTUser(UnityPlayer.currentActivity)) {
            events.put("Module", "ICT");
        }
        CleverTapUtility.addEvent(event, events);
    }

    /**
     * Logs the don't-have-book tap with subject, class and the TRX, TRS, ICT module priority.
     */
    private void ClevertapARDontHaveBookIconClick(String event) {
        CleverTapUtility.initializeCleverTap(UnityPlayer.currentActivity);
        Map<String, Object> events = new HashMap<>();
        events.put("USER_ID", BuzzlePreferences.getUserId(UnityPlayer.currentActivity));
        events.put("Subject", BuzzlePreferences.getSelectedSubject(UnityPlayer.currentActivity));
        events.put("Class", BuzzlePreferences.getUserClassName(UnityPlayer.currentActivity));
        if (BuzzlePreferences.getisTRXSubscriptionType(UnityPlayer.currentActivity)) {
            events.put("Module", "TRX");
        } else if (BuzzlePreferences.getisTRSSubscriptionType(UnityPlayer.currentActivity)) {
            events.put("Module", "TRS");
        } else if (BuzzlePreferences.isICTUser(UnityPlayer.currentActivity)) {
            events.put("Module", "ICT");
        }
        CleverTapUtility.addEvent(event, events);
    }

    /**
     * Logs the color-code tap with subject, class and the TRX, TRS, ICT module priority.
     */
    private void ClevertapARColorCodeIconClick(String event) {
        CleverTapUtility.initializeCleverTap(UnityPlayer.currentActivity);
        Map<String, Object> events = new HashMap<>();
        events.put("USER_ID", BuzzlePreferences.getUserId(UnityPlayer.currentActivity));
        events.put("Subject", BuzzlePreferences.getSelectedSubject(UnityPlayer.currentActivity));
        events.put("Class", BuzzlePreferences.getUserClassName(UnityPlayer.currentActivity));
        if (BuzzlePreferences.getisTRXSubscriptionType(UnityPlayer.currentActivity)) {
            events.put("Module", "TRX");
        } else if (BuzzlePreferences.getisTRSSubscriptionType(UnityPlayer.currentActivity)) {
            events.put("Module", "TRS");
        } else if (BuzzlePreferences.isICTUser(UnityPlayer.currentActivity)) {
            events.put("Module", "ICT");
        }
        CleverTapUtility.addEvent(event, events);
    }

    /**
     * The settings event carries only the user id.
     */
    private void ClevertapARSettingsIconClick(String event) {
        CleverTapUtility.initializeCleverTap(UnityPlayer.currentActivity);
        Map<String, Object> events = new HashMap<>();
        events.put("USER_ID", BuzzlePreferences.getUserId(UnityPlayer.currentActivity));
        CleverTapUtility.addEvent(event, events);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
