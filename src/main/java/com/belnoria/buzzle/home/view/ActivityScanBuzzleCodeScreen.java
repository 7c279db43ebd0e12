package com.belnoria.buzzle.home.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.common.SettingsActivity;
import com.belnoria.buzzle.constants.BuzzleColorConstants;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.CircleController;
import com.belnoria.buzzle.contollerclasses.ColorController;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.ActivityCodeAndVersion;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.db.manager.BuzzleDBManager;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.models.SubjectInfo;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.model.BuzzleRGB;
import com.belnoria.buzzle.model.ColorPoint;
import com.belnoria.buzzle.model.PointAndDistance;
import com.belnoria.buzzle.model.SimilarDistancePoint;
import com.belnoria.buzzle.ui.onboarding.OnBoardingUI;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.webservices.services.DownloadBulkFiles;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LandscapeCameraView;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.imgproc.Moments;
import org.opencv.objdetect.CascadeClassifier;

/**
 * The same instance is registered as camera frame listener, download listener and click listener
 * for the camera view and every overlay button, so onClick dispatches on view id.
 */
@android.annotation.TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ActivityScanBuzzleCodeScreen extends CheckPermissionActivity implements CameraBridgeViewBase.CvCameraViewListener2, DownloadFileListener, View.OnClickListener {

    /**
     * Hierarchy output of findContours; both the hue path and the edge path overwrite it on every
     * call.
     */
    private Mat mContours;
    /**
     * Shared contour list, cleared before each findContours; drawColorContour and drawCanny read
     * it straight after it is filled.
     */
    private List<MatOfPoint> contours;
    /**
     * Hue centres in OpenCV's 0–179 hue scale, searched in list order; filled in
     * onCameraViewStarted.
     */
    private List<Integer> colourList;
    /**
     * Scratch value for the contour area inside the drawColorContour loop.
     */
    private double area;
    /**
     * Loop counter for drawColorContour, kept as a field; its value is meaningless outside that
     * loop.
     */
    private int contourIndex;
    /**
     * 3x3 size used to build the erosion kernel.
     */
    private Size sSize3;
    private Size sSize5;
    /**
     * Canny edge output of drawCanny.
     */
    private Mat mIntermediateMat;
    /**
     * Blurred grayscale copy of the crop, input to Canny.
     */
    private Mat mGray;
    Button backBtn;
    /**
     * Preview view; disabled on pause, destroy and capture, and re-enabled by startCameraToScan
     * and the OpenCV loader callback.
     */
    private LandscapeCameraView mCamera;
    /**
     * Reused buffer: holds HSV pixels after cvtColor, then the binary hue mask after inRange,
     * erosion and blur.
     */
    private Mat mHSVMat;
    /**
     * Cross-shaped 3x3 kernel for the erosion in findContourForColor.
     */
    private Mat mErodeKernel;
    /**
     * Float copies of a contour for approxPolyDP; mMOP2f2 receives the simplified polygon.
     */
    private MatOfPoint2f mMOP2f1;
    private MatOfPoint2f mMOP2f2;
    /**
     * Code entry field from the overlay; typed text takes priority over a camera capture in
     * onTakePicClick.
     */
    private EditText enterCodeField;
    private CircleController circleController;
    private ImageView dontHaveBook,settingsIcon,dashBoardIcon;
    /**
     * Contour centres found by the hue path, replaced on each scan; the first three fix the circle
     * in findCenterPointOfTheCircle.
     */
    private ArrayList<ColorPoint> detectedContourPoints;
    private LayoutInflater controlInflater = null;
    /**
     * Reused endpoints for DrawCross so that drawing a marker does not allocate new Points.
     */
    private Point pt1;
    private Point pt2;
    private Scalar colorRed;
    private Scalar clrGreen;
    private Scalar colorBlack;
    private Scalar colorBlue;
    /**
     * Canny thresholds, assigned inside drawCanny just before use.
     */
    private int iCannyLowerThreshold;
    private int iCannyUpperThreshold;
    /**
     * Full captured frame as a bitmap; cropAndStartColorScan crops from this field.
     */
    private Bitmap fullBitmap;
    private TextView name;
    private DisplayMetrics displaymetrics;
    /**
     * Latest preview frame, overwritten on each camera callback and cloned when the user captures.
     */
    private Mat mCameraTakenSnap;
    /**
     * Face classifier loaded by the OpenCV callback; set to null when the loaded classifier
     * reports empty.
     */
    private CascadeClassifier mCascade;
    /**
     * Sample points rotated to start at the black mark, rebuilt by make; cleared at the start of
     * each scan and in findColorInTheBin so codes do not accumulate.
     */
    private ArrayList<ColorPoint> finalSorted = new ArrayList<ColorPoint>();
    private BuzzleMetaDataHandler dataHandler;
    /**
     * Text of the bright pixels skipped in one sample box, logged when detectColor fails;
     * recreated for each attempt.
     */
    private StringBuilder pixBuilder;
    /**
     * Best centre candidate contributed by each edge centre in calculateDistanceBetweenPoints,
     * consumed by detectCenterAndCircumPoints.
     */
    private ArrayList<SimilarDistancePoint> similarDistanceCenterPointList = new ArrayList<>();
    private ColorController colorController;
    private TextView totalMarks;
    private LinearLayout scoreContainer;
    private LinearLayout scanCameraLayout;
    /**
     * Taken from the launching intent; when true, back closes this screen, otherwise the exit
     * confirmation dialog is shown.
     */
    private boolean isFromARCamera = false;
    /**
     * Set to FAILED by showDialog and generateActivityCode when decoding fails.
     */
    private PROCESS_FRAME frameProcessState = PROCESS_FRAME.NILL;
    /**
     * Static so that stopAudio can be static and reach the one player shared by every instance of
     * the screen.
     */
    private static MediaPlayer mediaPlayer;

    public enum PROCESS_FRAME {
        NILL,COMPLETED,PROCESSING,FAILED
    };

    /**
     * Stops the shared player only when it exists and is currently playing; a null or stopped
     * player is left untouched.
     */
    public static void stopAudio() {

        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {

                mediaPlayer.stop();
            }
        }
    }

    static {
        // initDebug tries to load the OpenCV native libraries bundled with the app when the class
        // loads; a failure is only logged, and onResume checks again and falls back to initAsync.
        if (!OpenCVLoader.initDebug()) {
            // Handle initialization error
            MLog.writeToLogFile(" **** Unable to load OpenCV ****", -1);
        }
    }

    /**
     * On SUCCESS the callback starts the preview and loads the face cascade; any other status is
     * passed to the base class handling.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {

            switch (status) {
                case BaseLoaderCallback.SUCCESS: {
                    // The view may start only once OpenCV is loaded, because its frame callbacks
                    // create and use Mat objects.
                    mCamera.enableView();

                    // CascadeClassifier loads from a file path, so the raw resource is streamed in
                    // 4096-byte chunks into a file in a private app directory first.
                    try {
                        // copy the face cascade from raw resources into a file the classifier can load
                        Context appContext = ActivityScanBuzzleCodeScreen.this.getApplicationContext();
                        InputStream is = appContext.getResources().openRawResource(R.raw.haarcascade_frontalface_default);
                        File cascadeDir = appContext.getDir("cascade", Context.MODE_PRIVATE);
                        File cascadeFile = new File(cascadeDir, "haarcascade_frontalface_default.xml");
                        FileOutputStream os = new FileOutputStream(cascadeFile);

                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while ((bytesRead = is.read(buffer)) != -1) {
                            os.write(buffer, 0, bytesRead);
                        }
                        is.close();
                        os.close();

                        mCascade = new CascadeClassifier(cascadeFile.getAbsolutePath());
                        // An empty classifier means the XML did not load, so the field is cleared.
                        if (mCascade.empty()) {
                            mCascade = null;
                        }

                        // The classifier has already read the file by this point, so the copy and
                        // its directory are removed.
                        cascadeFile.delete();
                        cascadeDir.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default: {
                    super.onManagerConnected(status);
                    break;
                }
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the base layout must be set before initCameraView looks up the
        // camera view, and the overlay must be inflated before enterCodeField is used below.
        super.onCreate(savedInstanceState);

        Log.e("MyTag", "nnn camera screen onCreate");
        dataHandler = BuzzleMetaDataHandler.getInstance(this);

        // Defaults to false when the extra is absent, which selects the exit-dialog behaviour for
        // back.
        isFromARCamera = getIntent().getBooleanExtra("is_from_ar_camera", false);

        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // This layout holds the camera view; inflateCameraFocusFrame adds the overlay on top of
        // it.
        setContentView(R.layout.new_activity_camera_opencv);

        colorController = ColorController.getInstance();
        circleController = CircleController.getInstance();
        initCameraView();
        // Adds the overlay and assigns enterCodeField and the icons; the TextWatcher below depends
        // on this.
        inflateCameraFocusFrame();

        MLog.writeToLogFile("color box size : " + colorController.getColorSampleBoxSixe(this), -1);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Log.d("TAG", String.valueOf(BuzzlePreferences.isUserFirstTimeBuzzling(this)));

        // The first-time flags are read before the next line clears the buzzling flag, so the
        // instruction audio can play only on the first visit.
        playScanInstructionAudio();
        BuzzlePreferences.setUserFirstTimeBuzzling(this, false);

        // Any edit, including the clearing done in launchActivity, marks the current user as no
        // longer first-time scanning.
        enterCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                BuzzlePreferences.setUserFirstTimeScanning(ActivityScanBuzzleCodeScreen.this, BuzzlePreferences.getUserId(ActivityScanBuzzleCodeScreen.this), false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Log.d("Clevertap debug level" , "Value check below");
        CleverTapAPI.setDebugLevel(1277182231);
    }
   /**
    * Plays only when both first-time flags are set; the 1000 ms delay runs on a Handler bound to
    * the main thread before the language clip is chosen.
    */
   private void playScanInstructionAudio() {

        if (BuzzlePreferences.isUserFirstTimeBuzzling(this) && BuzzlePreferences.isFirstTimeScanningCode(this, BuzzlePreferences.getUserId(this))) {

            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    getDataFromSP();
                }
            }, 1000);
        }
    }
    /**
     * Stops any earlier clip first; a resource of 0 means there is no clip for the language, so
     * nothing plays.
     */
    private void playRelevantAudio(int musicResource) {

        stopAudio();

        if (musicResource != 0) {

            mediaPlayer = MediaPlayer.create(this, musicResource);
                mediaPlayer.start();

        }
    }
    /**
     * Maps the selected language to one of four instruction clips; any other language leaves 0,
     * and playRelevantAudio then plays nothing.
     */
    public void getDataFromSP() {

        int musicResource = 0;

        int targetLang = BuzzlePreferences.getSelectedLanguage(this);

        switch (targetLang) {

            case IntentPassingConstants.LANG_HINDI:

                musicResource = R.raw.scan_help_hindi;
                break;

            case IntentPassingConstants.LANG_TAMIL:
                musicResource = R.raw.scan_help_tamil;
                break;

            case IntentPassingConstants.LANG_KANNADAM:
                musicResource = R.raw.scan_help_kannada;
                break;

            case IntentPassingConstants.LANG_TELUGU:
                musicResource = R.raw.scan_help_telugu;
                break;
        }

        playRelevantAudio(musicResource);
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    /**
     * Opens the default camera directly, logs its supported picture sizes (with width times
     * height, e.g. 1920x1080 gives 2073600), focus modes and flash modes, then releases it.
     */
    private void printCameraInfo() {

        Camera cam = Camera.open();
        Camera.Parameters parameters = cam.getParameters();

        if (parameters.getSupportedPictureSizes() != null) {

            List<android.hardware.Camera.Size> al_getSupportedPictureSizes = parameters.getSupportedPictureSizes();

            StringBuilder builder = new StringBuilder();

            builder.append("Supported picture sizes :: ");

            for (int x = 0; x < al_getSupportedPictureSizes.size(); x++) {

                builder.append("\n width : " + al_getSupportedPictureSizes.get(x).width + " height : " + al_getSupportedPictureSizes.get(x).height + " resolution : "
                        + al_getSupportedPictureSizes.get(x).width * al_getSupportedPictureSizes.get(x).height);
            }

            MLog.writeToLogFile(builder.toString(), -1);
        }

        if (parameters.getSupportedFocusModes() != null) {

            List<String> al_getSupportedFocusModes = parameters.getSupportedFocusModes();

            StringBuilder builder = new StringBuilder();

            builder.append("Supported Focus Modes :: ");

            for (int x = 0; x < al_getSupportedFocusModes.size(); x++) {

                builder.append("\n" + al_getSupportedFocusModes.get(x));
            }

            MLog.writeToLogFile(builder.toString(), -1);
        }

        if (parameters.getSupportedFlashModes() != null) {

            List<String> al_getSupportedFlashModes = parameters.getSupportedFlashModes();

            StringBuilder builder = new StringBuilder();

            builder.append("Supported Flash Modes :: ");

            for (int x = 0; x < al_getSupportedFlashModes.size(); x++) {

                builder.append("\n" + al_getSupportedFlashModes.get(x));
            }

            MLog.writeToLogFile(builder.toString(), -1);
        }

        cam.release();
    }

    /**
     * Refreshes the score on every return, initialises OpenCV, then starts the preview and hides
     * any result image left from the last scan.
     */
    @Override
    public void onResume() {
        super.onResume();

        setTotalMarks();

        // initDebug is called once for this log line and again for the check below.
        Log.d("TAG opencv calue", String.valueOf(OpenCVLoader.initDebug()));

        // When bundled libraries are missing, initAsync asks the separately installed OpenCV
        // Manager and calls mLoaderCallback later; otherwise the callback runs synchronously,
        // which also reloads the cascade on every resume.
        if (!OpenCVLoader.initDebug()) {
            Log.i("", "Internal OpenCV library not found. Using OpenCV Manager for initiation");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_2_4_9, this, mLoaderCallback);
        } else {
            Log.i("", "OpenCV library found inside package. Using it");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }

        startCameraToScan();
    }

    /**
     * Releases the camera while the screen is hidden; onResume enables it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mCamera != null)
            mCamera.disableView();
    }

    /**
     * Stops instruction audio so it does not keep playing behind another screen.
     */
    @Override
    protected void onStop() {
        super.onStop();

        stopAudio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopAudio();

        if (mCamera != null)
            mCamera.disableView();
    }

    /**
     * Runs when the preview starts; every processing step assumes these Mats, Points and scalars
     * exist, so a scan is only possible after the view has started once.
     */
    @Override
    public void onCameraViewStarted(int width, int height) {

        colourList = new ArrayList<Integer>();
        contours = new ArrayList<MatOfPoint>();

        mGray = new Mat();
        mIntermediateMat = new Mat();
        sSize5 = new Size(5, 5);

        mMOP2f1 = new MatOfPoint2f();
        mMOP2f2 = new MatOfPoint2f();

        pt1 = new Point(0, 0);
        pt2 = new Point(0, 0);

        mHSVMat = new Mat();
        mContours = new Mat();

        mCameraTakenSnap = new Mat();

        // Hue centres searched by recursiveColourContour in this order; a 0 entry gets its own
        // range and skip rule in findContourForColor.
        colourList.add(175);
        colourList.add(0);
        colourList.add(90);
        colourList.add(27);

        // Channel order is RGBA, matching the frames and the bitmap-derived Mats these markers are
        // drawn on.
        colorRed = new Scalar(255, 0, 0, 255);
        clrGreen = new Scalar(0, 255, 0, 255);
        colorBlack = new Scalar(0, 0, 0, 255);
        colorBlue = new Scalar(0, 0, 255, 255);

        sSize3 = new Size(3, 3);

        // Erosion with this kernel strips single-pixel specks from the hue mask before contours
        // are traced.
        mErodeKernel = Imgproc.getStructuringElement(Imgproc.MORPH_CROSS, sSize3);
    }

    /**
     * Nothing is released when the preview stops, so the working Mats survive for the next start.
     */
    @Override
    public void onCameraViewStopped() {

    }

    /**
     * Copies each preview frame into a field so that a tap can process the last frame, and returns
     * that copy for display; copyTo reallocates only when the frame size changes.
     */
    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {

        Mat rgba = inputFrame.rgba();

        rgba.copyTo(mCameraTakenSnap);

        return mCameraTakenSnap;
    }

    /**
     * Registers this activity as the frame listener and click listener and stretches the view to
     * fill its LinearLayout parent.
     */
    private void initCameraView() {
        mCamera = (LandscapeCameraView) findViewById(R.id.camera_opencv_view);
        mCamera.setVisibility(View.VISIBLE);
        mCamera.setCvCameraViewListener(this);
        mCamera.setOnClickListener(this);
        mCamera.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Restarts the preview and hides the last result image.
     */
    public void onAppIconClick(View v) {
        startCameraToScan();
    }

    /**
     * Every click first stops the instruction audio, then acts on the view id.
     */
    @Override
    public void onClick(View v) {

        stopAudio();

        switch (v.getId()) {

            case R.id.scan_code_dont_have_book:

                // Records that the user chose to continue without a book before the subject picker
                // opens.
                BuzzlePreferences.setBuzzledBy(this, Constants.BUZZLE_BY_NOT_HAVING_BOOK);

                Intent intent = new Intent(this, ActivityDontHaveBookSelectSubjectScreen.class);
                startActivity(intent);

                break;

            case R.id.img_back_button:
                // When opened from the AR camera, finishing returns there; otherwise the app-exit
                // confirmation is shown.
                if(isFromARCamera) {
                    finish();
                }
                else {
                    Utility.showCustomDialogInCenter(ActivityScanBuzzleCodeScreen.this,getString(R.string.app_exit_message),Constants.APP_EXIT_CONFIRMATION);
                }

                break;

            // Tapping the scan area either launches the typed code or captures and decodes the
            // current frame.
            case R.id.scan_code_layout:

                onTakePicClick(v);

                break;

            case R.id.settings_icon:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.dashboard_icon:
                dashBoardIconClick();
                break;

            // Opens the subject picker marked as coming from the home screen, without changing the
            // buzzled-by preference.
            case R.id.score_container:
                intent = new Intent(this, ActivityDontHaveBookSelectSubjectScreen.class);
                intent.putExtra("isFromHomeScreen",true);
                startActivity(intent);
                break;
        }
    }

    /**
     * NEW_TASK with CLEAR_TOP brings an existing dashboard forward and removes activities stacked
     * above it instead of opening a second copy.
     */
    public void dashBoardIconClick(){
        Intent intent = new Intent(this, DashBoardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    /**
     * Inflated with no parent because addContentView supplies the layout params; the overlay sits
     * above the camera view.
     */
    @SuppressLint("InflateParams")
    private void inflateCameraFocusFrame() {
        controlInflater = LayoutInflater.from(this);

        View viewControl = controlInflater.inflate(R.layout.new_activity_camera_screen, null);

        addContentView(viewControl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        enterCodeField = (EditText) viewControl.findViewById(R.id.scan_code_edittext);

        dontHaveBook = (ImageView) viewControl.findViewById(R.id.scan_code_dont_have_book);
        settingsIcon = (ImageView) viewControl.findViewById(R.id.settings_icon);
        dashBoardIcon = (ImageView) viewControl.findViewById(R.id.dashboard_icon);

        backBtn = (Button) viewControl.findViewById(R.id.img_back_button);

        // score details
        totalMarks = (TextView) viewControl.findViewById(R.id.total_marks);
        scoreContainer = (LinearLayout) viewControl.findViewById(R.id.score_container);

        settingsIcon.setOnClickListener(this);
        dashBoardIcon.setOnClickListener(this);
        scoreContainer.setOnClickListener(this);
        scanCameraLayout = (LinearLayout) viewControl.findViewById(R.id.scan_code_layout);
        scanCameraLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        dontHaveBook.setOnClickListener(this);

        setEditorActionListenerForEnteredCode(enterCodeField);


            // Visibility rules: guests and ICT users without a TRX subscription lose the no-book
            // icon, teachers lose both no-book and dashboard, everyone else sees both; a null user
            // type skips this block and leaves the layout defaults.
            if (BuzzlePreferences.getLoginUserType(this) != null) {
                if (BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("guest") || (BuzzlePreferences.isICTUser(this) && !BuzzlePreferences.getisTRXSubscriptionType(this))) {
                    dontHaveBook.setVisibility(View.INVISIBLE);
                    dashBoardIcon.setVisibility(View.VISIBLE);
                }
                else if(BuzzlePreferences.getLoginUserType(ActivityScanBuzzleCodeScreen.this).equalsIgnoreCase("teacher") ){
                    dontHaveBook.setVisibility(View.INVISIBLE);
                    dashBoardIcon.setVisibility(View.INVISIBLE);
                }
                else{
                    dontHaveBook.setVisibility(View.VISIBLE);
                    dashBoardIcon.setVisibility(View.VISIBLE);
                }

            }
        // A TRS subscription overrides the rules above and hides settings, dashboard and no-book
        // for any user type.
        if(BuzzlePreferences.getisTRSSubscriptionType(this)){
            settingsIcon.setVisibility(View.INVISIBLE);
            dashBoardIcon.setVisibility(View.INVISIBLE);
            dontHaveBook.setVisibility(View.INVISIBLE);
        }
        // Runs last because onboarding highlights icons whose visibility was just decided.
        startOnBoarding();
    }
    /**
     * Runs once: the completed flag is saved before anything is shown, so reopening the screen
     * does not repeat onboarding even if this method fails partway.
     */
    private void startOnBoarding(){
        if(!BuzzlePreferences.isCameraBoardingCompleted(this)){
            BuzzlePreferences.cameraOnBoardingCompleted(this,true);
                // Written with the literal first so that a null user type does not throw.
                if ("teacher".equalsIgnoreCase(BuzzlePreferences.getLoginUserType(this))) {
                    OnBoardingUI.showOnBoarding(this, findViewById(R.id.camera_parent_view),settingsIcon);
                }
                else if(BuzzlePreferences.isICTUser(this) && !BuzzlePreferences.getisTRXSubscriptionType(this) && !BuzzlePreferences.getisTRSSubscriptionType(this)){
                    OnBoardingUI.showOnBoarding(this, findViewById(R.id.camera_parent_view),settingsIcon);
                }
                else if(BuzzlePreferences.getisTRSSubscriptionType(this) && BuzzlePreferences.isICTUser(this)){
                    OnBoardingUI.showOnBoarding(this, findViewById(R.id.camera_parent_view));
                }
                else {
                    OnBoardingUI.showOnBoarding(this, findViewById(R.id.camera_parent_view), dashBoardIcon, settingsIcon, dontHaveBook);

                }
                // The completion record is sent to the server only when online, with the response
                // ignored, and is always written locally.
                String userId = BuzzlePreferences.getUserId(this);
                OnBoardingStatus onBoardingStatus = new OnBoardingStatus();
                onBoardingStatus.setUserId(userId);
                onBoardingStatus.setScreenName("cameraScreen");
                onBoardingStatus.setStatus(true);
                if(Utility.isNetworkAvailable(this)){
                    ArrayList<OnBoardingStatus> onBoardingList = new ArrayList<>();
                    onBoardingList.add(onBoardingStatus);
                    Buzzle2WebServicesManager.getInstance(this).updateOnBoardingStatus(onBoardingList, new ResponseReceiver() {
                        @Override
                        public void onResponse(WebServiceResponse webServiceResponse) {

                        }
                    });
                }
                // Deleting before inserting keeps a single local row per user for "cameraScreen";
                // both calls run on the calling thread.
                BuzzleDatabase database = BuzzleDatabase.getInstance(this);
                database.onBoardingStatusDao().deleteOnBoardingStatusScreen(BuzzlePreferences.getUserId(this), "cameraScreen");
                BuzzleDBManager.getBuzzleDatabase(this).onBoardingStatusDao().insertOnBoardingStatus(onBoardingStatus);

        }
    }

    /**
     * Hue path: searches each hue for mark centres, needs at least three distinct centres to fit a
     * circle, then samples twelve points around it and decodes their colours.
     */
    protected void recursiveColourContour() {

        // A new list per scan, so centres from an earlier scan never reach the circle fit.
        detectedContourPoints = new ArrayList<>();

        finalSorted.clear();

        for (int i = 0; i < colourList.size(); i++) {

            findContourForColor(colourList.get(i));
        }

        MLog.writeToLogFile("detected contour points count : " + detectedContourPoints.size(), -1);

        // For example, if only two hues produce contours the size is 2, the circle cannot be
        // fitted, and both an alert and the error dialog appear.
        if (detectedContourPoints.size() < 3) {

            showFailedAlert("OOPS...! color not detected. Try again... ");
            showDialog("Error in color detection. \n Please Type buzzle code.");
        } else {

            Point pntCircleCenter = findCenterPointOfTheCircle();

            // A start angle of 0 produces sample points at 0, 30, …, 330, twelve in all, at the
            // controller's radius.
            ArrayList<ColorPoint> angleList = findCoordinatesInCircleCircum(colorController.getBuzzleRoughDrawingImg(), pntCircleCenter, 0);

            // On failure the annotated drawing is still shown so the user can see where sampling
            // was tried; on success findColorInTheBin shows it itself.
            if (!findColorInTheBin(colorController.getBuzzleRoughDrawingImg(), angleList, pntCircleCenter)) {

                setOutputImageInView(colorController.getBuzzleRoughDrawingImg());
            }
        }
    }

    /**
     * Sorts the sample points clockwise, finds enough dark pixels around each one (retrying at a
     * larger and then a smaller radius), names each point's colour from the averaged pixels, and
     * on success turns the named sequence into a code.
     */
    private boolean findColorInTheBin(Mat mRgba, ArrayList<ColorPoint> angleList, Point pntCircleCenter) {

        finalSorted.clear();
        circleController.getRadiusVal();

        ArrayList<ColorPoint> sortedColorList = new ArrayList<>();

        // The green cross marks the fitted centre on the drawing that is shown.
        DrawCross(mRgba, clrGreen, pntCircleCenter);

        try {

            // detectColor resets the sums again before each attempt, so the averages used below
            // come only from the attempt that succeeded.
            colorController.resetSavedValues();

            if (angleList.size() > 0) {

                // Sorting is done in place, so angleList and sortedColorList end up as the same
                // object.
                sortedColorList = sortPointsClockwise(angleList);

                for (int i = 0; i < sortedColorList.size(); i++) {

                    ColorPoint cp = sortedColorList.get(i);

                    MLog.writeToLogFile("selected coordinate : x : " + cp.getX() + " y : " + cp.getY(), -1);
                    drawSquareAroundSelectedPoint(mRgba, cp, colorBlack);

                    // detectColor fails when the box holds 10 or fewer dark pixels; with radius
                    // 100 and box size 20 the retries sample along the same angle at 120 and then
                    // at 80, and only when all three fail does the scan end.
                    if (!detectColor(cp)) {

                        // retry slightly outside the circle, then slightly inside it
                        int incrementedRadius = circleController.getRadiusVal() + colorController.getColorSampleBoxSixe(this);

                        MLog.writeToLogFile(" inc radius : " + incrementedRadius, -1);

                        ColorPoint cpRadius = circleController.findTheCoordinate(incrementedRadius, cp.getCircleAngle(), pntCircleCenter);

                        MLog.writeToLogFile(" inc point : x : " + cpRadius.getX() + " y : " + cpRadius.getY(), -1);
                        drawSquareAroundSelectedPoint(mRgba, cpRadius, clrGreen);

                        if (!detectColor(cpRadius)) {

                            incrementedRadius = circleController.getRadiusVal() - colorController.getColorSampleBoxSixe(this);

                            MLog.writeToLogFile(" dec radius : " + incrementedRadius, -1);

                            cpRadius = circleController.findTheCoordinate(incrementedRadius, cp.getCircleAngle(), pntCircleCenter);

                            MLog.writeToLogFile(" dec point : x : " + cpRadius.getX() + " y : " + cpRadius.getY(), -1);
                            drawSquareAroundSelectedPoint(mRgba, cpRadius, clrGreen);

                            if (!detectColor(cpRadius)) {

                                showDialog("Error in color detection. \n Please Type buzzle code.");
                                return false;
                            }
                        }
                    }

                    // Averages the sums left by the successful attempt and stores a colour name on
                    // point i.
                    findColorFromRGBAverage(i, sortedColorList);
                }
            }

        } catch (Exception ex) {

            // Any runtime exception during sampling, drawing or naming ends the scan with the
            // error dialog.
            showDialog("Error in color detection. \n Please Type buzzle code.");
            return false;
        }

        // The image is shown before the code is generated; generateActivityCode may show an error
        // or start HomeActivity.
        setOutputImageInView(colorController.getBuzzleRoughDrawingImg());
        generateActivityCode(sortedColorList);

        return true;
    }

    /**
     * Samples a square box around cp and succeeds only when more than 10 of its pixels are dark
     * enough to count; a box size of 20 covers up to 21x21 = 441 pixels.
     */
    private boolean detectColor(ColorPoint cp) {

        pixBuilder = new StringBuilder();

        // Clears the sums so that each attempt is averaged on its own.
        colorController.resetSavedValues();

        // Both branches cover the same box and differ only in scan order; which one runs depends
        // on whether x exceeds y.
        if (cp.getX() > cp.getY()) {

            detectColourForRightHalfOfCircle(cp);
        } else {
            detectColourForLeftHalfOfCircle(cp);
        }

        MLog.writeToLogFile(" pixel count :: " + colorController.getPixelCount(), -1);

        // A count from 0 to 10 is a failure; the bright pixels that were skipped are written to
        // the log to help tuning.
        if (colorController.getPixelCount() >= 0 && colorController.getPixelCount() <= 10) {

            if (pixBuilder != null) {

                if (pixBuilder.toString().length() > 0) {
                    MLog.writeToLogFile("" + pixBuilder.toString(), -1);
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Walks the box from its top-left to its bottom-right corner; positions at or beyond the
     * bitmap's width or height are skipped, and each remaining pixel is passed to
     * extractColorFromBitmapPixel, which adds only dark ones to the sums.
     */
    private void detectColourForRightHalfOfCircle(ColorPoint cp) {

        int colorSampleSize = colorController.getColorSampleBoxSixe(ActivityScanBuzzleCodeScreen.this);
        Bitmap b = colorController.getBuzzleImg();

        MLog.writeToLogFile("color sample size: " + colorSampleSize, -1);

        // Half the box size uses integer division, so a size of 15 gives 7 and the loop spans 15
        // positions.
        for (double itrx = (cp.getX() - (colorSampleSize / 2)); itrx <= cp.getX() + (colorSampleSize / 2); itrx++) {

            for (double itry = cp.getY() - (colorSampleSize / 2); itry <= cp.getY() + (colorSampleSize / 2); itry++) {

                if (itrx >= b.getWidth())
                {
                    continue;
                }

                if (itry >= b.getHeight())
                {
                    continue;
                }

                int pixel = b.getPixel((int) itrx, (int) itry);

                extractColorFromBitmapPixel(pixel);
            }
        }

    }

    /**
     * Walks the same box as the right-half variant but from the bottom-right corner back to the
     * top-left, with the same upper-bound checks.
     */
    private void detectColourForLeftHalfOfCircle(ColorPoint cp) {

        int colorSampleSize = colorController.getColorSampleBoxSixe(ActivityScanBuzzleCodeScreen.this);
        Bitmap b = colorController.getBuzzleImg();

        MLog.writeToLogFile("color sample size: " + colorSampleSize, -1);

        for (double itrx = (cp.getX() + (colorSampleSize / 2)); itrx >= cp.getX() - (colorSampleSize / 2); itrx--) {

            for (double itry = cp.getY() + (colorSampleSize / 2); itry >= cp.getY() - (colorSampleSize / 2); itry--) {

                if (itrx >= b.getWidth())
                {
                    continue;
                }

                if (itry >= b.getHeight())
                {
                    continue;
                }

                int pixel = b.getPixel((int) itrx, (int) itry);

                extractColorFromBitmapPixel(pixel);

            }
        }

    }

    /**
     * Fits the circle through the first three detected centres, which follow the order of the hue
     * search and then contour order; the caller guarantees at least three.
     */
    private Point findCenterPointOfTheCircle() {

        ArrayList<ColorPoint> list = new ArrayList<>();

        if (detectedContourPoints.size() > 0) {
            list = detectedContourPoints;

            if (list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {

                    MLog.writeToLogFile(" x : " + list.get(i).getX() + " y : " + list.get(i).getY() + " color : " + list.get(i).getColorName(), -1);
                }
            }
        }

        Point point1 = new Point(list.get(0).getX(), list.get(0).getY());
        Point point2 = new Point(list.get(1).getX(), list.get(1).getY());
        Point point3 = new Point(list.get(2).getX(), list.get(2).getY());

        // The returned centre is the reference for every later sample position and angle.
        Point pntCircleCenter = circleController.circleFromPoints(point1, point2, point3, this);

        writePointsInLogAndFindAngle(point1, point2, point3, pntCircleCenter);

        return pntCircleCenter;
    }

    /**
     * Logs the three fitted points, the centre, and each point's angle from getAngleBetween2Points
     * with the point passed first and the centre second.
     */
    private void writePointsInLogAndFindAngle(Point point1, Point point2, Point point3, Point pntCircleCenter) {

        MLog.writeToLogFile("Selected Point 1 : x : " + point1.x + " y : " + point1.y, -1);
        MLog.writeToLogFile("Selected Point 2 : x : " + point2.x + " y : " + point2.y, -1);
        MLog.writeToLogFile("Selected Point 3 : x : " + point3.x + " y : " + point3.y, -1);

        MLog.writeToLogFile(" center pnt : x : " + pntCircleCenter.x + " y : " + pntCircleCenter.y, -1);

        MLog.writeToLogFile("Angle of point 1 : " + getAngleBetween2Points(point1, pntCircleCenter), -1);
        MLog.writeToLogFile("Angle of point 2 : " + getAngleBetween2Points(point2, pntCircleCenter), -1);
        MLog.writeToLogFile("Angle of point 3 : " + getAngleBetween2Points(point3, pntCircleCenter), -1);
    }

    /**
     * Sorts the points in place by their atan2 angle around the mean of all points and returns the
     * same list; since image y grows downward, rising angle goes clockwise on screen.
     */
    public static ArrayList<ColorPoint> sortPointsClockwise(ArrayList<ColorPoint> list) {

        float meanX = 0;
        float meanY = 0;

        for (Iterator<ColorPoint> it = list.iterator(); it.hasNext(); ) {

            ColorPoint cpn = it.next();
            meanX += cpn.getX();
            meanY += cpn.getY();
        }

        // With an empty list both means are 0/0, which for floats gives NaN rather than an
        // exception.
        final float finalAverageX = meanX / list.size();
        final float finalAverageY = meanY / list.size();

        // sort list clockwise
        Collections.sort(list, new Comparator<ColorPoint>() {
            @Override
            public int compare(ColorPoint left, ColorPoint right) {
                // Mean (0,0) gives (10,0) angle 0, (0,10) angle π/2 and (-10,0) angle π, so the
                // order is right, bottom, left: clockwise on screen.
                double leftAngle = Math.atan2(left.getY() - finalAverageY, left.getX() - finalAverageX);
                double rightAngle = Math.atan2(right.getY() - finalAverageY, right.getX() - finalAverageX);

                if (leftAngle < rightAngle) {
                    return -1;
                } else if (leftAngle > rightAngle) {
                    return 1;
                }

                return 0;
            }
        });

        return list;
    }

    /**
     * Returns the clockwise angle, in whole degrees from 0 to under 360, of the first argument as
     * seen from the second, measured from straight up on screen.
     */
    private int getAngleBetween2Points(Point pntCircleCenter, Point point) {

        // A helper point directly above the second argument, at the same distance as the first
        // argument.
        Point circleDummyCenter = new Point(point.x, point.y
                - Math.sqrt(Math.abs(pntCircleCenter.x - point.x) * Math.abs(pntCircleCenter.x - point.x)
                + Math.abs(pntCircleCenter.y - point.y) * Math.abs(pntCircleCenter.y - point.y)));

        // The angle at this helper point is half the central angle, which is why it is doubled
        // below.
        double rad = Math.atan2(pntCircleCenter.y - circleDummyCenter.y, pntCircleCenter.x - circleDummyCenter.x);

        double angle = 2 * rad;

        // With second argument (0,0), first argument (10,0) gives 90, (0,10) gives 180 and (-10,0)
        // gives 270; the first argument at (0,-10) makes atan2(0,0), which is 0.
        return (int) (angle * (180 / Math.PI));
    }

    /**
     * Builds twelve positions 30 degrees apart on the controller's radius around the centre,
     * starting at lowerVal and wrapping past 360 back below it.
     */
    private ArrayList<ColorPoint> findCoordinatesInCircleCircum(Mat mRgba, Point pntCircleCenter, int lowerVal) {

        ArrayList<ColorPoint> sortedColorList = new ArrayList<>();

        // Example with lowerVal 45: this loop yields 45, 75, …, 345 (eleven angles), and the loop
        // below adds 15, making twelve.
        if (lowerVal != 0 && lowerVal != 360) {

            for (int i = lowerVal; i < 360; i += 30) {

                ColorPoint cp = circleController.findTheCoordinate(circleController.getRadiusVal(), i, pntCircleCenter);

                MLog.writeToLogFile("angle input : " + i + " output x : " + cp.getX() + " y : " + cp.getY(), -1);
                sortedColorList.add(cp);
            }
        }

        int start = 0;

        // 0 and 360 both give the full sweep 0 to 330 in the loop below.
        if (lowerVal == 0 || lowerVal == 360)
            start = 0;
        else
            start = lowerVal % 30;

        // For a nonzero start, this loop fills in the angles below it that share the same
        // remainder modulo 30.
        for (int i = start; i < (lowerVal == 0 ? 360 : lowerVal); i = i + 30) {

            ColorPoint cp = circleController.findTheCoordinate(circleController.getRadiusVal(), i, pntCircleCenter);

            MLog.writeToLogFile("angle input : " + i + " output x : " + cp.getX() + " y : " + cp.getY(), -1);
            sortedColorList.add(cp);
        }

        return sortedColorList;
    }

    /**
     * Draws the sampling box around cp and then makes mRgba the controller's drawing image, so the
     * Mat passed in here becomes the one that is later displayed.
     */
    private void drawSquareAroundSelectedPoint(Mat mRgba, ColorPoint cp, Scalar scalar) {

        int colorSampleSize = colorController.getColorSampleBoxSixe(ActivityScanBuzzleCodeScreen.this);

        Log.e("MyTag", "square center x : " + cp.getX() + " y : " + cp.getY());

        // Both branches draw the same rectangle with its corners given in opposite order.
        if (cp.getX() > cp.getY()) {

            Log.e("MyTag", "grater start x : " + (cp.getX() - (colorSampleSize) / 2) + " y : " + (cp.getY() - (colorSampleSize) / 2));
            Log.e("MyTag", "grater end x : " + (cp.getX() + (colorSampleSize) / 2) + " y : " + (cp.getY() + (colorSampleSize) / 2));
            Imgproc.rectangle(mRgba, new Point(cp.getX() - (colorSampleSize) / 2, cp.getY() - (colorSampleSize) / 2),
                    new Point(cp.getX() + (colorSampleSize) / 2, cp.getY() + (colorSampleSize) / 2), scalar);
        } else {

            Log.e("MyTag", "lesser start x : " + (cp.getX() + (colorSampleSize) / 2) + " y : " + (cp.getY() + (colorSampleSize) / 2));
            Log.e("MyTag", "lesser end x : " + (cp.getX() - (colorSampleSize) / 2) + " y : " + (cp.getY() - (colorSampleSize) / 2));
            Imgproc.rectangle(mRgba, new Point(cp.getX() + (colorSampleSize) / 2, cp.getY() + (colorSampleSize) / 2),
                    new Point(cp.getX() - (colorSampleSize) / 2, cp.getY() - (colorSampleSize) / 2), scalar);
        }

        colorController.setBuzzleRoughDrawingImg(mRgba);
    }

    /**
     * Splits an ARGB pixel; pixels with all three channels at 110 or above count as bright
     * background and are only logged, while every other pixel is added to the RGB sums and the
     * count.
     */
    private boolean extractColorFromBitmapPixel(int pixel) {

        int redValue = Color.red(pixel);
        int blueValue = Color.blue(pixel);
        int greenValue = Color.green(pixel);

        float[] hsv = new float[3];
        Color.RGBToHSV(redValue, greenValue, blueValue, hsv);

        // The colour name for a single pixel is used only in the log line.
        String colorName = colorController.getColorFromHSV((int) hsv[0], new BuzzleRGB(redValue, greenValue, blueValue));

        // For example, (120,130,115) is skipped as background, while (200,40,60) is counted
        // because its green and blue are below 110.
        if (redValue >= 110 && greenValue >= 110 && blueValue >= 110) {

            pixBuilder.append("\nEachPixcel :: red : " + redValue + " green : " + greenValue + " blue : " + blueValue + "  " + "H : " + (int) hsv[0] + " S : " + (int) (hsv[1] * 100)
                    + " v : " + (int) (hsv[2] * 100) + " color : " + colorName);

            return false;

        } else {

            colorController.addToRedAvg(redValue);
            colorController.addToGreenAvg(greenValue);
            colorController.addToBlueAvg(blueValue);
            colorController.incPixelCount();

            return true;
        }
    }

    /**
     * Turns the sums for point i into an integer mean colour, names it through the HSV hue, and
     * lets the black rules override that name.
     */
    private boolean findColorFromRGBAverage(int i, ArrayList<ColorPoint> sortedColorList) {

        int pixCount = colorController.getPixelCount();

        // Sums R 4400, G 1100, B 2200 over 22 pixels give a mean of (200,50,100).
        int colorBinRedAvg = colorController.getRedAvg() / pixCount;
        int colorBinGreenAvg = colorController.getGreenAvg() / pixCount;
        int colorBinBlueAvg = colorController.getBlueAvg() / pixCount;

        float[] hsv = new float[3];
        Color.RGBToHSV(colorBinRedAvg, colorBinGreenAvg, colorBinBlueAvg, hsv);

        BuzzleRGB buRGB = new BuzzleRGB(colorBinRedAvg, colorBinGreenAvg, colorBinBlueAvg);

        String colorName = colorController.getColorFromHSV((int) hsv[0], buRGB);

        MLog.writeToLogFile("ColorBin ::  red avg: " + colorBinRedAvg + " green avg: " + colorBinGreenAvg + " blue avg: " + colorBinBlueAvg + " H : " + (int) hsv[0] + " S : "
                + (int) (hsv[1] * 100) + " v : " + (int) (hsv[2] * 100) + " color : " + colorName, 163);

        MLog.writeToLogFile("Color find by HSB : " + colorController.getColorUsingHSB(android.graphics.Color.rgb(colorBinRedAvg, colorBinGreenAvg, colorBinBlueAvg)), -1);

        // When a black rule matches, the point has already been named black, so the hue-based name
        // is not applied.
        if (checkForBlackColor(new BuzzleRGB(colorBinRedAvg, colorBinGreenAvg, colorBinBlueAvg), sortedColorList, i, hsv)) {

            return false;
        }

        // The name stored here is what make reads to build the code.
        sortedColorList.get(i).setColorName(colorName);

        return true;
    }

    /**
     * Four rules mark a mean colour as black and name the point so: every channel at 50 or below,
     * low saturation with low brightness, a near-exact grey, or a dark grey.
     */
    private boolean checkForBlackColor(BuzzleRGB rgb, ArrayList<ColorPoint> sortedColorList, int i, float[] hsv) {

        // (40,45,50) matches here.
        if (rgb.getRed() <= 50 && rgb.getGreen() <= 50 && rgb.getBlue() <= 50) {

            sortedColorList.get(i).setColorName("black");
            MLog.writeToLogFile("color : " + "black", -1);

            return true;
        }

        // Saturation under 30% and value under 20%; for (60,58,59) the value is 60/255, about
        // 23.5%, so this rule fails and the grey rule below applies.
        if (hsv[1] * 100 < 30 && hsv[2] * 100 < 20) {

            sortedColorList.get(i).setColorName("black");
            MLog.writeToLogFile("color : " + "black", -1);

            return true;
        }

        // A bin whose three channels lie within 2 of each other is grey and counts as black.
        if (Math.abs(rgb.getRed() - rgb.getGreen()) <= 2 && Math.abs(rgb.getRed() - rgb.getBlue()) <= 2
                && Math.abs(rgb.getBlue() - rgb.getGreen()) <= 2) {


            sortedColorList.get(i).setColorName("black");
            MLog.writeToLogFile("color : " + "black", -1);

            return true;
        }

        // Dark grey: every channel at 80 or below and every pair within 10. (70,62,75) is rejected
        // because blue and green differ by 13.
        if (rgb.getRed() <= 80 && rgb.getBlue() <= 80 && rgb.getGreen() <= 80
                && Math.abs(rgb.getRed() - rgb.getGreen()) <= 10 && Math.abs(rgb.getRed() - rgb.getBlue()) <= 10
                && Math.abs(rgb.getBlue() - rgb.getGreen()) <= 10) {

            sortedColorList.get(i).setColorName("black");
            MLog.writeToLogFile("color : " + "black", -1);

            return true;
        }

        return false;
    }

    /**
     * Builds the code starting from the first black sample point and accepts it only if it is
     * exactly 11 letters long.
     */
    private void generateActivityCode(ArrayList<ColorPoint> list) {

        int iBlackIndex = 0;

        // With no black point the index stays 0; all twelve points then give letters and the
        // length check fails.
        for (int k = 0; k < list.size(); k++) {

            if (list.get(k).getColorName().equalsIgnoreCase("black")) {

                iBlackIndex = k;
                break;
            }
        }

        // Twelve sample points with one black mark give eleven letters.
        String strFinalColor = make(list, iBlackIndex);

        MLog.writeToLogFile("buzzle Code : " + strFinalColor, 163);

        // Any other length, for example when a second point is read as black or a name comes back
        // "none", marks the scan failed.
        if (strFinalColor.length() == 11) {

            launchActivity(strFinalColor, Constants.BUZZLE_USING_SCAN);
        } else {

            frameProcessState = PROCESS_FRAME.FAILED;
            showDialog("Error in color detection. \n Please Type buzzle code.");
        }
    }

    /**
     * Converts the Mat on the calling thread and switches the views on the UI thread, hiding the
     * preview so the annotated result stays on screen.
     */
    private void setOutputImageInView(Mat mRgba) {

        final Bitmap roughBmp = colorController.convertMatToBitmap(mRgba);

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                mCamera.setVisibility(View.GONE);

                ((ImageView) findViewById(R.id.output_image)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.output_image)).setImageBitmap(roughBmp);
            }
        });
    }

    /**
     * Appends the list to finalSorted rotated to start at index j, then takes the first letter of
     * each name except black and none; finalSorted must be empty beforehand.
     */
    private String make(ArrayList<ColorPoint> list, int j) {

        // Example: with twelve points and black at index 4, the order is 4…11 then 0…3, and the
        // black point itself contributes no letter.
        String strColor = "";

        // start from black
        for (int i = j; i < list.size(); i++) {

            finalSorted.add(list.get(i));
        }

        // start from 0 to black position
        if (j != 0) {

            for (int i = 0; i < j; i++) {

                finalSorted.add(list.get(i));
            }
        }

        for (int k = 0; k < finalSorted.size(); k++) {

            Log.e("MyTag", "final color : " + finalSorted.get(k).getColorName());

            String colorName = finalSorted.get(k).getColorName();

            if (!colorName.equalsIgnoreCase("black") && !colorName.equalsIgnoreCase("none")) {

                // red is written as m and blue as c; every other name contributes its own first
                // character unchanged.
                if (colorName.equalsIgnoreCase("red")) {
                    colorName = "magenta";
                } else if (colorName.equalsIgnoreCase("blue")) {
                    colorName = "cyan";
                }

                strColor = strColor + colorName.charAt(0);
            }
        }

        return strColor;
    }

    /**
     * An 11-character string is saved as the full code; any shorter or longer non-empty string is
     * treated as a short code and resolved through the database, and a failed lookup saves null.
     * HomeActivity is then opened with that result and how the code was obtained.
     */
    private void launchActivity(String strColor, int codeRedFromColor) {

        // All callers pass non-empty text, so the null and empty branches only matter if a new
        // caller does.
        if (strColor != null && !strColor.isEmpty() && strColor.length() == 11) {

            BuzzlePreferences.setActivityXmlId(ActivityScanBuzzleCodeScreen.this, strColor.toLowerCase(Locale.getDefault()));
        } else if (strColor != null && !strColor.isEmpty() && strColor.length() > 0) {

            // strColor now holds the resolved full code or null, and that value is what the intent
            // carries.
            strColor = getFullCodeFromShortCode(strColor);
            Log.v(" TAGGG ", " ACTIIVTY CODE FROM SHORTCODE " + strColor);

            if (strColor != null) {

                BuzzlePreferences.setActivityXmlId(ActivityScanBuzzleCodeScreen.this, strColor.toLowerCase(Locale.getDefault()));
            } else if (strColor == null) {
                Log.v(" NULL ", " CODE NULL");
                BuzzlePreferences.setActivityXmlId(ActivityScanBuzzleCodeScreen.this, null);
            }
        } else if (strColor == null) {
            Log.v(" NULL ", " CODE NULL 1");
            BuzzlePreferences.setActivityXmlId(ActivityScanBuzzleCodeScreen.this, null);
        }

        // Clearing the field also fires its TextWatcher, which resets the first-time scanning
        // flag.
        enterCodeField.setText("");

        Intent intent = new Intent(ActivityScanBuzzleCodeScreen.this, HomeActivity.class);
        intent.putExtra("COLOR_CODE", strColor);
        intent.putExtra("scanOrEnterEvent", codeRedFromColor);
        startActivity(intent);
    }

    /**
     * Returns null when the short code has no record or the record has no full code.
     */
    public String getFullCodeFromShortCode(String strColor) {
        ActivityCodeAndVersion activityVersion = dataHandler.getCompleateDetailsFromShortCode(strColor);
        if(activityVersion!=null && activityVersion.getXmlFullCode()!=null){
            return activityVersion.getXmlFullCode();
        }
        else
            return null;
    }

    // works on hsb for color detection

    private void findContourForColor(double colorHsb) {

        // Hue 0 is tried only while no centre has been found, which with the list order means only
        // when the 175 pass found nothing.
        if (colorHsb == 0 && detectedContourPoints.size() >= 1) {

            return;
        }

        Mat mRgba = colorController.getBuzzleRoughDrawingImg();

        // The drawing image holds the crop in RGB channel order, hence the RGB-to-HSV conversion.
        Imgproc.cvtColor(mRgba, mHSVMat, Imgproc.COLOR_RGB2HSV, 0);

        // The window is hue ±10 with saturation and value at least 100; hue 90 gives 80–100, and
        // hue 0 gives 0–10 because a negative lower bound would not wrap around.
        if (colorHsb == 0) {
            Core.inRange(mHSVMat, new Scalar(colorHsb, 100, 100), new Scalar(colorHsb + 10, 255, 255), mHSVMat);
        } else {
            Core.inRange(mHSVMat, new Scalar(colorHsb - 10, 100, 100), new Scalar(colorHsb + 10, 255, 255), mHSVMat);
        }

        // Erosion drops specks; the blur with sigma 6 merges nearby fragments; findContours then
        // treats any nonzero pixel as foreground.
        Imgproc.erode(mHSVMat, mHSVMat, mErodeKernel);
        Imgproc.GaussianBlur(mHSVMat, mHSVMat, new Size(0, 0), 6);

        contours.clear();
        // RETR_EXTERNAL keeps only outer outlines, so each mark yields one contour and not its
        // holes.
        Imgproc.findContours(mHSVMat, contours, mContours, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

        // Stores the same Mat back before drawColorContour reads it and draws on it.
        colorController.setBuzzleRoughDrawingImg(mRgba);
        drawColorContour(colorHsb);
    }

    /**
     * For each contour of the current hue, outlines the large ones in red, computes every centroid
     * from its moments, and records centroids that are far enough from those already found.
     */
    private void drawColorContour(double colorHsb) {

        Mat mRgba = colorController.getBuzzleRoughDrawingImg();
        List<Moments> mu = new ArrayList<Moments>(contours.size());
        for (contourIndex = 0; contourIndex < contours.size(); contourIndex++) {

            area = Imgproc.contourArea(contours.get(contourIndex));

            contours.get(contourIndex).convertTo(mMOP2f1, CvType.CV_32FC2);

            // The area limit gates only the simplification and outline; small contours still
            // produce a centroid below.
            if (area > BuzzleColorConstants.CONTOUR_MIN_AREA) {

            Imgproc.approxPolyDP(mMOP2f1, mMOP2f2, 2, true);
            mMOP2f2.convertTo(contours.get(contourIndex), CvType.CV_32S);

            Imgproc.drawContours(mRgba, contours, contourIndex, colorRed, BuzzleColorConstants.LINE_THICKNESS);
            }

            // Centroid is m10/m00, m01/m00; when all moments are zero the division yields NaN,
            // which casts to 0.
            mu.add(contourIndex, Imgproc.moments(contours.get(contourIndex), false));
            Moments p = mu.get(contourIndex);
            int xx = (int) (p.get_m10() / p.get_m00());
            int yy = (int) (p.get_m01() / p.get_m00());

            // Centroids with equal x and y are skipped, which includes the (0,0) from such a
            // degenerate contour.
            if (xx != yy) {

                boolean addPoint = true;

                // skip centers too close to an already detected point
                ArrayList<ColorPoint> cpList = (ArrayList<ColorPoint>) detectedContourPoints.clone();
                for (Iterator<ColorPoint> iterator = cpList.iterator(); iterator.hasNext(); ) {
                    final ColorPoint colorPoint = iterator.next();

                    if (Math.abs(yy - colorPoint.getY()) <= colorController.getColorSampleBoxSixe(this)
                            || Math.abs(xx - colorPoint.getX()) <= colorController.getColorSampleBoxSixe(this)) {
                        addPoint = false;
                        break;
                    }
                }

                // A centre needs both its x and y more than one box size away from every earlier
                // centre; with box 20 and an earlier (100,100), (150,110) is rejected and
                // (150,150) kept.
                if (addPoint) {

                    detectedContourPoints.add(new ColorPoint(xx, yy, colorController.getColourName(colorHsb)));
                }

                MLog.writeToLogFile("colorcontour x : " + xx + " y : " + yy + " color : " + colorController.getColourName(colorHsb) + " h : " + (colorHsb * 2), -1);
            }

            // A red cross is drawn for every contour, including ones that were rejected.
            DrawCross(mRgba, colorRed, new Point(xx, yy));

        }

        colorController.setBuzzleRoughDrawingImg(mRgba);

    }

    /**
     * Draws a 20-pixel plus sign with thickness 2 centred on pnt, reusing pt1 and pt2, which
     * onCameraViewStarted must have created.
     */
    public void DrawCross(Mat mRgba, Scalar scalar, Point pnt) {

        // horizontal
        pt1.x = pnt.x - 10;
        pt1.y = pnt.y;

        pt2.x = pnt.x + 10;
        pt2.y = pnt.y;

        Imgproc.line(mRgba, pt1, pt2, scalar, 2);

        // Vertical
        pt1.x = pnt.x;
        pt1.y = pnt.y + 10;

        pt2.x = pnt.x;
        pt2.y = pnt.y - 10;

        Imgproc.line(mRgba, pt1, pt2, scalar, 2);

    }

    /**
     * Clears the first-time scanning flag, then launches the typed code when the trimmed text is
     * non-empty, lowercased in the default locale; otherwise decodes the current frame.
     */
    public void onTakePicClick(View v) {

        BuzzlePreferences.setUserFirstTimeScanning(this, BuzzlePreferences.getUserId(this), false);

        if (enterCodeField != null && enterCodeField != null && enterCodeField != null && enterCodeField.getEditableText() != null && enterCodeField.getEditableText().toString().trim().length() > 0) {

            launchActivity(enterCodeField.getEditableText().toString().trim().toLowerCase(Locale.getDefault()), Constants.BUZZLE_USING_ENTER_CODE);

        } else {

            startProcessFrame();
        }
    }

    /**
     * Clones the last preview frame, stops the preview so the view stays still, and processes the
     * clone only when it has pixels; the whole scan then runs synchronously on the calling UI
     * thread.
     */
    private void startProcessFrame() {

        printScanDateAndTime();

        Mat cloneBitmap = new Mat();

        // The clone keeps the captured pixels even if the camera writes another frame into
        // mCameraTakenSnap.
        cloneBitmap = mCameraTakenSnap.clone();

        if (mCamera != null) {
            mCamera.disableView();
        }

        // Before the first frame arrives the snapshot Mat is empty, and the tap does nothing.
        if (cloneBitmap != null && cloneBitmap.cols() > 0 && cloneBitmap.rows() > 0) {
            proceedWithImageTaken(cloneBitmap);
        }
    }

    private void printScanDateAndTime() {

        MLog.writeToLogFile("Date & Time : " + Calendar.getInstance().getTime(), -1);
    }

    /**
     * Converts the frame to a bitmap, works out a square crop from a dp resource and the
     * controller's starting point, and gives up without any message when the crop does not fit.
     */
    private void proceedWithImageTaken(Mat originalImage) {

        int cropSize = colorController.dp2px(getResources().getInteger(R.integer.crop_size), ActivityScanBuzzleCodeScreen.this);

        MLog.writeToLogFile("Crop size : " + cropSize, -1);

        fullBitmap = colorController.convertMatToBitmap(originalImage);

        MLog.writeToLogFile("camera taken image width : " + fullBitmap.getWidth() + " height : " + fullBitmap.getHeight(), -1);

        Point startingPoint = colorController.getCropStartingPoint(fullBitmap.getWidth(), fullBitmap.getHeight(), cropSize);

        MLog.writeToLogFile("crop starting x: " + startingPoint.x + " starting y : " + startingPoint.y, -1);

        if (startingPoint.x >= fullBitmap.getWidth() || startingPoint.y >= fullBitmap.getHeight()) {

            return;
        }

        // Equality also aborts, so a crop of 720 on a frame 720 pixels high is rejected.
        if (cropSize >= fullBitmap.getWidth() || cropSize >= fullBitmap.getHeight()) {

            return;
        }

        cropAndStartColorScan(fullBitmap, startingPoint, cropSize, originalImage);
    }

    /**
     * Crops the square from fullBitmap, overwrites originalImage with the cropped pixels, and
     * stores the bitmap as the sampling source and the Mat as the drawing target before choosing
     * the hue or the edge path.
     */
    private void cropAndStartColorScan(Bitmap b, Point startingPoint, int cropSize, Mat originalImage) {

        // dynamic cropping tool
        Bitmap croppedBitmap = Bitmap.createBitmap(fullBitmap, (int) startingPoint.x, (int) startingPoint.y, cropSize, cropSize);

        MLog.writeToLogFile("cropped image width : " + croppedBitmap.getWidth()
                + " height : "
                + croppedBitmap.getHeight(), -1);

        // bitmapToMat resizes originalImage to the crop, so the drawing Mat matches the sampling
        // bitmap pixel for pixel.
        Utils.bitmapToMat(croppedBitmap, originalImage);

        colorController.setBuzzleImg(croppedBitmap);
        colorController.setBuzzleRoughDrawingImg(originalImage);

        // The controller decides which detection path runs.
        if (colorController.isColorContour()) {

            recursiveColourContour();
        } else {

            // Reloads the Mat from the stored crop so that the edge path starts from unmarked
            // pixels.
            Utils.bitmapToMat(colorController.getBuzzleImg(), originalImage);

            cannyEdges(originalImage);
        }

    }

    /**
     * Restarts the preview and hides the result image from the previous scan; called from onResume
     * and from the app icon.
     */
    public void startCameraToScan() {
        if (mCamera != null)
            mCamera.enableView();

        ((ImageView) findViewById(R.id.output_image)).setVisibility(View.GONE);
        mCamera.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the scan failed and posts the detection-error dialog to the UI thread.
     */
    private void showDialog(final String msg) {

        frameProcessState = PROCESS_FRAME.FAILED;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Utility.showCustomDialogInCenter(ActivityScanBuzzleCodeScreen.this, "Error in color detection. \n Please Type buzzle code.", Constants.DIALOG_ERROR_CODE_DETECTION);
            }
        });
    }

    /**
     * Edge path: finds centroids of edge contours, picks the point that has the most others at a
     * near-equal distance as the circle centre, samples colours around it, and shows the annotated
     * input.
     */
    private void cannyEdges(Mat input) {

        List<Moments> mu = new ArrayList<Moments>();

        mu = drawCanny(input);

        ArrayList<ColorPoint> contoursCenterPnts = getCannyBinCenterPoints(mu);

        // No usable centroids means there are no edges to work from, so the error dialog is shown.
        if (contoursCenterPnts.size() <= 0) {

            showDialog("Error in color detection. \n Please Type buzzle code.");
        } else {

            for (int i = 0; i < contoursCenterPnts.size(); i++) {

                DrawCross(input, colorRed, new Point(contoursCenterPnts.get(i).getX(), contoursCenterPnts.get(i).getY()));
            }

            // Also fills similarDistanceCenterPointList, which detectCenterAndCircumPoints reads
            // next.
            ArrayList<PointAndDistance> al_MatchCountAndDistance = calculateDistanceBetweenPoints(contoursCenterPnts);

            detectCenterAndCircumPoints(input, al_MatchCountAndDistance);

            // convert circle image into bitmap
            final Bitmap bmp = Bitmap.createBitmap(input.cols(), input.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(input, bmp);

            // Runs immediately on the UI thread, so this annotated input replaces any image shown
            // earlier in the scan.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    mCamera.setVisibility(View.GONE);

                    ((ImageView) findViewById(R.id.output_image)).setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.output_image)).setImageBitmap(bmp);
                }
            });
        }
    }

    /**
     * Blurs a grayscale copy with a 5x5 Gaussian (sigma 2), runs Canny with thresholds 35 and 75,
     * traces outer contours, and returns moments for contours whose area is above 10.
     */
    private List<Moments> drawCanny(Mat inputMat) {

        Mat hierachy = new Mat();

        // converting to gray
        Imgproc.cvtColor(inputMat, mGray, Imgproc.COLOR_RGBA2GRAY);
        // kernel for blur(5) -- image, dst, ksize, sigmaX, sigmaY
        Imgproc.GaussianBlur(mGray, mGray, sSize5, 2, 2);
        // edge detect
        iCannyLowerThreshold = 35;
        iCannyUpperThreshold = 75;

        Imgproc.Canny(mGray, mIntermediateMat, iCannyLowerThreshold, iCannyUpperThreshold);

        Log.e("MyTag", "intermediate mat size : " + mIntermediateMat.size());
        // findContours is given a clone so the edge image itself stays intact.
        Mat tempCloned = mIntermediateMat.clone();

        contours.clear();
        Imgproc.findContours(tempCloned, contours, mContours, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

        MLog.writeToLogFile("contours count : " + contours.size(), -1);

        Log.e("MyTag", "mContours size: " + mContours.size());

        List<Moments> mu = new ArrayList<Moments>(contours.size());

        for (int x = 0; x < contours.size(); x++) {

            Log.e("MyTag", "loop x: " + x + " contour size : " + contours.get(x).size() + " area : " + Imgproc.contourArea(contours.get(x)));

            // Contours of area 10 or less, such as an 8-pixel fragment, are treated as noise.
            if (Imgproc.contourArea(contours.get(x)) <= 10)
            {
                continue;
            }

            mu.add(Imgproc.moments(contours.get(x), false));
        }

        return mu;
    }

    /**
     * Converts moments to integer centroids and drops repeats and those with a zero coordinate; a
     * centroid within 10 pixels in both x and y of one already kept counts as a repeat.
     */
    private ArrayList<ColorPoint> getCannyBinCenterPoints(List<Moments> mu) {

        // getting final center points from all contours
        ArrayList<ColorPoint> contoursCenterPnts = new ArrayList<>();

        ArrayList<ColorPoint> tempContourMaointList = new ArrayList<ColorPoint>();

        for (int i = 0; i < mu.size(); i++) {

            Moments p = mu.get(i);
            int xx = (int) (p.get_m10() / p.get_m00());
            int yy = (int) (p.get_m01() / p.get_m00());

            MLog.writeToLogFile(" Bin : " + i + " x : " + xx + " y : " + yy, -1);
            boolean addPoint = true;
            tempContourMaointList.clear();
            tempContourMaointList = (ArrayList<ColorPoint>) contoursCenterPnts.clone();

            for (int j = 0; j < tempContourMaointList.size(); j++) {

                // With (200,150) already kept, (205,158) is a repeat, while (205,170) is kept
                // because y differs by 20.
                if (Math.abs(xx - (int) (tempContourMaointList.get(j).getX())) <= 10 && Math.abs(yy - (int) (tempContourMaointList.get(j).getY())) <= 10) {

                    addPoint = false;
                }
            }

            // A zero coordinate also removes the (0,0) that a zero-area contour gives through its
            // NaN centroid.
            if (xx != 0 && yy != 0 && addPoint) {

                contoursCenterPnts.add(new ColorPoint(xx, yy, ""));
            }
        }

        return contoursCenterPnts;
    }

    /**
     * For each centroid i, measures its distance to every centroid and looks for a distance
     * shared, within 2 pixels, by at least three of them; the best such distance for i becomes i's
     * centre candidate. Returns every measured pair.
     */
    private ArrayList<PointAndDistance> calculateDistanceBetweenPoints(ArrayList<ColorPoint> contoursCenterPnts) {

        // Rebuilt on each scan so candidates from an earlier frame are discarded.
        similarDistanceCenterPointList = new ArrayList<>();
        ArrayList<PointAndDistance> al_ActualDistance = new ArrayList<>();

        ArrayList<PointAndDistance> al_Distance = new ArrayList<>();

        for (int i = 0; i < contoursCenterPnts.size(); i++) {

            MLog.writeToLogFile(" Bin : " + i + " x : " + contoursCenterPnts.get(i).getX() + " y : " + contoursCenterPnts.get(i).getY(), -1);

            al_Distance.clear();

            for (int j = 0; j < contoursCenterPnts.size(); j++) {

                // Distances are truncated to whole pixels; the pair of i with itself is included,
                // with distance 0.
                int distance = (int) Math.sqrt(Math.pow((contoursCenterPnts.get(i).getX() - contoursCenterPnts.get(j).getX()), 2) + Math.pow((contoursCenterPnts.get(i).getY() - contoursCenterPnts.get(j).getY()), 2));

                Log.e("MyTag", "distance : " + distance);
                PointAndDistance pd = new PointAndDistance(contoursCenterPnts.get(i).getX(), contoursCenterPnts.get(i).getY(), contoursCenterPnts.get(j).getX(), contoursCenterPnts.get(j).getY(), distance);

                // al_ActualDistance keeps all n×n pairs for the later radius filter; al_Distance
                // holds only the pairs from point i.
                al_ActualDistance.add(pd);
                al_Distance.add(pd);
            }

            ArrayList<SimilarDistancePoint> blueCenterPointList = new ArrayList<>();

            for (int a = 0; a < al_Distance.size(); a++) {

                int matchCount = 0;

                for (int b = 0; b < al_Distance.size(); b++) {

                    // Example: distances 0, 100, 101, 99, 150 from i give 100, 101 and 99 each a
                    // count of 3, while 0 and 150 count 1.
                    if ((Math.abs(al_Distance.get(a).getDistance() - al_Distance.get(b).getDistance()) <= 2)
                            && (Math.abs(al_Distance.get(a).getDistance() - al_Distance.get(b).getDistance()) >= -2)
                            && (al_Distance.get(a).getStartX() == al_Distance.get(b).getStartX()) && (al_Distance.get(a).getStartY() == al_Distance.get(b).getStartY())) {

                        matchCount++;
                    }
                }

                // Three near-equal distances are the minimum for a point to be a centre candidate.
                if (matchCount >= 3) {

                    int dist = al_Distance.get(a).getDistance();
                    Point pnt = new Point(al_Distance.get(a).getStartX(), al_Distance.get(a).getStartY());

                    blueCenterPointList.add(new SimilarDistancePoint(pnt, dist, matchCount));
                }
            }

            ArrayList<SimilarDistancePoint> blueCenterPointListSortedByDistCount = sortDistanceMatchCountInDecending(blueCenterPointList);

            // A point with no repeated distance contributes no candidate.
            if (blueCenterPointListSortedByDistCount.size() == 0) {

                continue;
            }

            // Continuing the example, the highest count is 3 and its candidates are 100, 101 and
            // 99.
            int highestDistCount = blueCenterPointListSortedByDistCount.get(0).getDistCount();
            Log.e("MyTag", "Local bin picked distancecount : " + highestDistCount);

            ArrayList<SimilarDistancePoint> blueCenterPointListSortedByFinalDistance = new ArrayList<SimilarDistancePoint>();

            for (int j = 0; j < blueCenterPointListSortedByDistCount.size(); j++) {
                Log.e("MyTag", "local bin match counts : bin " + (j + 1) + " dist : " + blueCenterPointListSortedByDistCount.get(j).getDistance() + " count : "
                        + blueCenterPointListSortedByDistCount.get(j).getDistCount());

                if (blueCenterPointListSortedByDistCount.get(j).getDistCount() == highestDistCount) {
                    blueCenterPointListSortedByFinalDistance.add(blueCenterPointListSortedByDistCount.get(j));
                }
            }

            // Ties on count are broken by the smaller distance, so 99 is chosen in the example.
            if (blueCenterPointListSortedByFinalDistance.size() > 1) {
                // sort by same distance count
                Collections.sort(blueCenterPointListSortedByFinalDistance, new Comparator<SimilarDistancePoint>() {

                    @Override
                    public int compare(SimilarDistancePoint o1, SimilarDistancePoint o2) {
                        if (o1.getDistance() < o2.getDistance())
                            return -1;
                        else if (o1.getDistance() > o2.getDistance())
                            return 1;

                        return 0;
                    }
                });
            }

            Log.e("MyTag", "blue center x : " + blueCenterPointListSortedByFinalDistance.get(0).getCenterPoint().x + " y :"
                    + blueCenterPointListSortedByFinalDistance.get(0).getCenterPoint().y);
            // One candidate per qualifying point, carrying its position, chosen radius and match
            // count.
            similarDistanceCenterPointList.add(blueCenterPointListSortedByFinalDistance.get(0));

        }

        return al_ActualDistance;
    }

    /**
     * Among all per-point candidates, takes the highest match count and then the smallest radius;
     * that candidate's point is the centre, and the centroids at that radius from it are sorted
     * clockwise and sent on to fit the circle and sample colours.
     */
    private void detectCenterAndCircumPoints(Mat input, ArrayList<PointAndDistance> al_ActualDistance) {

        ArrayList<SimilarDistancePoint> tempBlueCenterPointListSortedByFinalDistance = new ArrayList<>();

        if (similarDistanceCenterPointList.size() > 0) {

            // Sorting is in place and stable, so candidates with equal counts keep their point
            // order before the distance sort.
            similarDistanceCenterPointList = sortDistanceMatchCountInDecending(similarDistanceCenterPointList);

            int finalHighestDistCount = similarDistanceCenterPointList.get(0).getDistCount();

            for (int i2 = 0; i2 < similarDistanceCenterPointList.size(); i2++) {

                Log.e("MyTag", "distance match : distance : " + similarDistanceCenterPointList.get(i2).getDistance() + " count : " + similarDistanceCenterPointList.get(i2).getDistCount());

                if (similarDistanceCenterPointList.get(i2).getDistCount() == finalHighestDistCount) {

                    tempBlueCenterPointListSortedByFinalDistance.add(similarDistanceCenterPointList.get(i2));
                }
            }

            Collections.sort(tempBlueCenterPointListSortedByFinalDistance, new Comparator<SimilarDistancePoint>() {

                @Override
                public int compare(SimilarDistancePoint o1, SimilarDistancePoint o2) {

                    if (o1.getDistance() < o2.getDistance())
                        return -1;
                    else if (o1.getDistance() > o2.getDistance())
                        return 1;

                    return 0;
                }
            });

            // The winner's distance becomes the radius used to filter circumference points.
            int finalPickedDistance = tempBlueCenterPointListSortedByFinalDistance.get(0).getDistance();
            Point finalCenter = tempBlueCenterPointListSortedByFinalDistance.get(0).getCenterPoint();

            DrawCross(input, colorBlue, finalCenter);

            // filtering the canny points with the final circum distance and center point
            ArrayList<ColorPoint> al_SameDistancePoints = filterPointsWithSameDistance(finalPickedDistance, finalCenter, al_ActualDistance);

            // Clockwise order lets findCannyCircumPoints pick three points spread around the ring.
            ArrayList<ColorPoint> sortedCoordinates = sortPointsClockwise(al_SameDistancePoints);

            for (int i = 0; i < sortedCoordinates.size(); i++) {

                Log.e("MyTag", "sorted list : x : " + sortedCoordinates.get(i).getX() + " y : " + sortedCoordinates.get(i).getY());
            }

            // If no candidate exists, the branch below shows the error dialog instead.
            findCannyCircumPoints(sortedCoordinates, input);
        } else if (similarDistanceCenterPointList.size() <= 0) {

            showDialog("Error in color detection. \n Please Type buzzle code.");
        }
    }

    /**
     * Sorts in place by match count from high to low; Collections.sort is stable, so equal counts
     * keep their input order.
     */
    private ArrayList<SimilarDistancePoint> sortDistanceMatchCountInDecending(ArrayList<SimilarDistancePoint> blueCenterPointList) {

        if (blueCenterPointList.size() > 0) {

            Collections.sort(blueCenterPointList, new Comparator<SimilarDistancePoint>() {

                @Override
                public int compare(SimilarDistancePoint o1, SimilarDistancePoint o2) {

                    if (o1.getDistCount() > o2.getDistCount())
                        return -1;
                    else if (o1.getDistCount() < o2.getDistCount())
                        return 1;

                    return 0;
                }
            });
        }

        return blueCenterPointList;
    }

    /**
     * Keeps the end points of pairs that start exactly at the chosen centre and lie within 2
     * pixels of the chosen radius; a radius of 99 accepts distances from 97 to 101.
     */
    private ArrayList<ColorPoint> filterPointsWithSameDistance(int finalPickedDistance, Point finalCenter, ArrayList<PointAndDistance> al_ActualDistance) {

        ArrayList<ColorPoint> al_SameDistancePoints = new ArrayList<>();

        // A zero radius would only match the centre itself, so an empty list is returned.
        if (finalPickedDistance == 0) {

            return al_SameDistancePoints;
        }

        Log.e("MyTag", "final distance : " + finalPickedDistance + " final center : x : " + finalCenter.x + " y : " + finalCenter.y);

        for (int i = 0; i < al_ActualDistance.size(); i++) {

            if ((Math.abs(al_ActualDistance.get(i).getDistance() - finalPickedDistance) <= 2)
                    && (Math.abs(al_ActualDistance.get(i).getDistance() - finalPickedDistance) >= -2)
                    && (finalCenter.x == al_ActualDistance.get(i).getStartX()) && (finalCenter.y == al_ActualDistance.get(i).getStartY())) {

                Log.e("MyTag", "same distance point added in the list : x : " + al_ActualDistance.get(i).getEndX() + " y : " + al_ActualDistance.get(i).getEndY());

                // Only the far end of each pair is kept, since the start is the centre.
                al_SameDistancePoints.add(new ColorPoint(al_ActualDistance.get(i).getEndX(), al_ActualDistance.get(i).getEndY(), "", 0));
            }
        }

        return al_SameDistancePoints;
    }

    /**
     * Fits a circle through three well-spread circumference points, starts the 30-degree sampling
     * grid at the smallest of their angles, draws the grid, and decodes colours on a clean copy of
     * the crop. Fewer than three points does nothing.
     */
    private void findCannyCircumPoints(ArrayList<ColorPoint> al_SameDistancePoints, Mat input) {

        ArrayList<Integer> angleList = new ArrayList<>();

        if (al_SameDistancePoints.size() >= 3) {
            // pick the first point and points at every third index to calculate the center

            int index1 = 0;
            int index2 = 1;
            int index3 = 2;

            // With 12 points the indices become 0, 3 and 9; with 5 points 0, 3 and 2; with 3
            // points no multiple of 3 occurs and 0, 1, 2 remain.
            for (int i = 0; i < al_SameDistancePoints.size(); i++) {

                if ((i % 3) == 0 && i != 0) {

                    if (index2 == 1) {

                        index2 = i;
                    } else {

                        index3 = i;
                    }
                }
            }

            Log.e("MyTag", "index1 : 0 index2 : " + index2 + " index3 : " + index3 + " list size : " + al_SameDistancePoints.size());

            Point centerPoint = null;

            Point point1 = new Point(al_SameDistancePoints.get(index1).getX(), al_SameDistancePoints.get(index1).getY());
            Point point2 = new Point(al_SameDistancePoints.get(index2).getX(), al_SameDistancePoints.get(index2).getY());
            Point point3 = new Point(al_SameDistancePoints.get(index3).getX(), al_SameDistancePoints.get(index3).getY());

            // This refit centre, not the distance-based one, is used for sampling.
            centerPoint = circleController.circleFromPoints(point1, point2, point3, this);

            Log.e("MyTag", "circle center x : " + (int) centerPoint.x + " y :" + (int) centerPoint.y);

            // Each angle is clockwise from straight up, in degrees, because the point is passed
            // first and the centre second.
            angleList.add(getAngleBetween2Points(point1, centerPoint));
            angleList.add(getAngleBetween2Points(point2, centerPoint));
            angleList.add(getAngleBetween2Points(point3, centerPoint));
            // After sorting, the smallest angle is the grid start, so the twelve positions land on
            // the marks rather than between them.
            Collections.sort(angleList);

            for (int i = 0; i < angleList.size(); i++) {

                MLog.writeToLogFile("Angle list : " + angleList.get(i), -1);
            }

            MLog.writeToLogFile("Angle of point 1 : " + getAngleBetween2Points(point1, centerPoint) + " x : " + point1.x + " y : " + point1.y, -1);
            MLog.writeToLogFile("Angle of point 2 : " + getAngleBetween2Points(point2, centerPoint) + " x : " + point2.x + " y : " + point2.y, -1);
            MLog.writeToLogFile("Angle of point 3 : " + getAngleBetween2Points(point3, centerPoint) + " x : " + point3.x + " y : " + point3.y, -1);

            DrawCross(input, clrGreen, point1);
            DrawCross(input, clrGreen, point2);
            DrawCross(input, clrGreen, point3);

            ArrayList<ColorPoint> coordinateList = new ArrayList<>();

            coordinateList = findCoordinatesInCircleCircum(input, centerPoint, angleList.get(0));

            // Only logs the spacing of neighbouring circumference points.
            for (int i = 0; i < al_SameDistancePoints.size(); i++) {
                if ((i + 1) < al_SameDistancePoints.size()) {
                    int canny = (int) Math.sqrt(Math.pow((al_SameDistancePoints.get(i).getX() - al_SameDistancePoints.get(i + 1).getX()), 2) + Math.pow((al_SameDistancePoints.get(i).getY() - al_SameDistancePoints.get(i + 1).getY()), 2));

                    MLog.writeToLogFile("canny distance : " + canny, -1);
                }
            }

            for (ColorPoint cpt : coordinateList) {

                DrawCross(input, colorBlue, new Point(cpt.getX(), cpt.getY()));

                drawSquareAroundSelectedPoint(input, cpt, clrGreen);
            }

            Mat tempMat = new Mat();
            // Sampling reads the stored bitmap; this fresh Mat only gives findColorInTheBin an
            // unmarked surface to draw on.
            Utils.bitmapToMat(colorController.getBuzzleImg(), tempMat);

            // On success this generates the code and can start HomeActivity.
            findColorInTheBin(tempMat, coordinateList, centerPoint);
        }
    }

    /**
     * Submitting with the keyboard's Done action launches the text lowercased in the default
     * locale; unlike the tap path, the text is not trimmed.
     */
    private void setEditorActionListenerForEnteredCode(EditText enterCode) {

        enterCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Any other editor action returns false and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (v.getText() != null) {

                        if (v.getText().toString().length() > 0) {

                            String strColor = v.getText().toString().toLowerCase(Locale.getDefault());
                            launchActivity(strColor, Constants.BUZZLE_USING_ENTER_CODE);
                        }
                    }

                    // Done is consumed even when the field is empty, so the keyboard takes no
                    // further action.
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Shown directly, without posting, which works because the scan pipeline runs on the UI
     * thread.
     */
    public void showFailedAlert(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setPositiveButton("OK", null);
        builder.setTitle("Alert"); // dialog title
        builder.setMessage(msg); // dialog message
        builder.create().show(); // display dialog
    }

    /**
     * Downloads files for every known activity code in bulk, with this activity as listener;
     * nothing happens when no codes are stored, and when offline an alert is shown instead.
     */
    public void onSyncButtonClick(View v) {

        Log.e("MyTag", "On sync button click");

        List<String> al_ActualCodeAndVersion = new ArrayList<>();

        al_ActualCodeAndVersion = dataHandler.getAllActivityCodes();

        // Both a null result and an empty list end here.
        if (al_ActualCodeAndVersion == null || al_ActualCodeAndVersion.size() <= 0) {

            return;
        }

        Log.e("MyTag", "Activity codes list size : " + al_ActualCodeAndVersion.size());

        if (!isNetworkAvailable()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this).setPositiveButton("OK", null);
            builder.setMessage(getResources().getString(R.string.offline_msg));
            builder.create().show(); // display dialog
        } else {

            // onFileDownload hides the progress dialog when the download reports back.
            new DownloadBulkFiles(al_ActualCodeAndVersion, this, true).execute();
        }
    }

    /**
     * True only when there is an active network and it reports itself connected.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // test for connection
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Hides the shared progress dialog once the bulk download reports back.
     */
    @Override
    public void onFileDownload(String shortCode, String fullCode) {

        CustomProgressDialog.hideProgressDialog();
        Log.e("MyTag", "all files downloaded in sync");
    }

    /**
     * Adds up the score and question counts of every course in the user's comma-separated course
     * list and shows score over three times the question count.
     */
    private void setTotalMarks() {
        String strCourses;

        strCourses = BuzzlePreferences.getUsercourses(this);
        int sum = 0, totalQuestionsCount = 0;
        if (strCourses != null) {
            // Courses "a,b" with scores 10 and 5 and question counts 8 and 4 show "15/36"; with no
            // course list the text is "0/0".
            String[] sArray = strCourses.split(",");
            for (int i = 0; sArray != null && i < sArray.length; i++) {
                SubjectInfo info = BuzzleMetaDataHandler.getInstance(this).getTotalStarsAndTotalNumberOfActivity(sArray[i], "", 1);
                if (info != null) {
                    // A missing or blank score or question count counts as 0.
                    sum += ((info.getScore() != null && !info.getScore().isEmpty()) ? Integer.parseInt(info.getScore())
                            : 0);
                    totalQuestionsCount += ((info.getQuestionsCount() != null && !info.getQuestionsCount().isEmpty())? Integer.parseInt(info.getQuestionsCount()):0);
                }
            }
        }

        totalMarks.setText(sum+"/"+ (totalQuestionsCount *3));
    }

    /**
     * Follows the same rule as the on-screen back button: leave when opened from the AR camera,
     * otherwise ask before exiting.
     */
    @Override
    public void onBackPressed() {
        if (isFromARCamera)
            super.onBackPressed();
        else
            Utility.showCustomDialogInCenter(this,getString(R.string.app_exit_message),Constants.APP_EXIT_CONFIRMATION);
    }


}
