/*
 * Runs a forum question screen in which the user reads a question, writes a comment, can attach a
 * camera or gallery photo, likes other users' comments and then sees everyone's comments. onCreate
 * loads the question through the shared XmlDataManager and fetches the comment list from the
 * server, downloading comment images on a worker thread before building the adapter. A submission
 * records an answer, builds a JSON payload, stores answers locally and sends the payload.
 * onCommentSubmitted then uploads a result JSON, and onFileUploaded either reopens the comment
 * list or shows the completion dialog. The photo fields mCapturedImageUri, mAnswerImageFilePath
 * and mAnswerFileName link onActivityResult to the payload, and likeCommentList gathers likes
 * until the next submission.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.dialog.UploadDialog;
import com.belnoria.buzzle.gameactivities.adapters.CommentsListAdapter;
import com.belnoria.buzzle.gameactivities.models.Comment;
import com.belnoria.buzzle.gameactivities.models.GetCommentsResponseModel;
import com.belnoria.buzzle.gameactivities.models.QuestionText;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.interfaces.AudioConfigureListener;
import com.belnoria.buzzle.interfaces.UploadImageListener;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.model.ResponseStatus;
import com.belnoria.buzzle.soundeffects.SoundEffects;
import com.belnoria.buzzle.ui.BuzzleUIController;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.UploadUtility;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.interfaces.SubmitCommentResponseListener;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.webservices.services.DownloadFileFromServer;
import com.belnoria.buzzle.webservices.services.SubmitCommentApi;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;
import com.belnoria.buzzle.widget.CustomProgressDialog;
import com.belnoria.buzzle.widget.FullScreenImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its own UI, the activity is the callback target for file downloads, comment submission,
 * audio discovery and result-file upload, so most of its flow continues in the interface methods
 * near the end.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ForumActivity extends BuzzleBaseActivity implements DownloadFileListener, SubmitCommentResponseListener,
        AudioConfigureListener, UploadFileListener {

    /**
     * Root scroll container; resetScrollView scrolls it to the top whenever a question is shown.
     */
    private ScrollView sv;

    /**
     * Request code handled in onActivityResult by moving on to the next question.
     */
    private final int CHAR_IMAGE = 1;

    /**
     * Request code handled in onActivityResult by finishing this screen.
     */
    private final int VIEW_SCORE = 2;

    /**
     * Request code for the camera result, whose file location was stored in mCapturedImageUri
     * before the camera was launched.
     */
    private final int FROM_CAMERA = 3;

    /**
     * Request code for the gallery result, whose picked image arrives in the result Intent's data.
     */
    private final int FROM_GALLERY = 4;

    /**
     * Bundle key for the selected quiz index, written in onSaveInstanceState and read in
     * restoreSavedInstanceData.
     */
    private final String QUIZ_INDEX = "QUIZ_INDEX";

    /**
     * Bundle key for the selected question index within the quiz.
     */
    private final String QUS_INDEX = "QUS_INDEX";

    /**
     * Bundle key for the attached image copy, or for the camera target when no copy exists yet.
     */
    private final String IMAGE_PATH = "IMAGE_PATH";

    private BuzzleUIController questionUiController;

    private XmlDataManager xmlDataManager;

    /**
     * Read from the launching Intent and handed to the completion dialog, so that dialog can tell
     * which screen opened the activity.
     */
    boolean isFromActivityList = false;

    /**
     * Comment ids the user liked during this visit. createAnswerXml sends them as one comma-joined
     * string, and clearScreen empties the list after a successful upload.
     */
    private ArrayList<String> likeCommentList;

    private TextView mQuestionTerm;

    private TextView mForumInstruction;

    private ImageView mTermImageView;

    private ImageButton mTermMusicButton;

    private ImageView mIknowButton;

    private ImageView mUploadImage;

    private ImageView mAnswerImageView;

    private EditText mForumEditBox;

    private ImageView mSubmit;

    /**
     * Server-side image names of fetched comments. getCommentImagePathAndDownload only appends to
     * it, and downloadFile skips any name whose local file already exists.
     */
    private ArrayList<String> commentImagePathList;

    private ProgressDialog progress;

    private TextView mCommentsCountLb;

    private LinearLayout gifQuestionImage;

    private Button mViewComments;

    private LinearLayout iKonwContainer;

    /**
     * Chooses the comment source in showCommentsList: 0 uses the comments stored with the
     * question, and any other value, including this default of 1, fetches them from the server.
     */
    private int viewCommentsShowType = 1;

    private CommentsListAdapter mCommentsListAdapter;

    private ListView mCommentsListView;

    /**
     * Bare name of the attached image copy, as sent in the payload's "image" field.
     */
    private String mAnswerFileName = "";

    /**
     * Status from the last comment submission, kept so onFileUploaded can show its error message
     * after the result upload.
     */
    private ResponseStatus responseStatus;

    private Button pictureDone;

    /**
     * Counts failed audio downloads in onFileDownload and goes back to 0 on a success.
     */
    private int mRetryCount = 0;

    /**
     * Full path of the local copy of the attached image, or "" when nothing is attached. Both the
     * payload and the preview check this value.
     */
    private String mAnswerImageFilePath = "";

    /**
     * Camera target, gallery Uri or resolved file path, depending on the step of onActivityResult.
     * removeImage resets it to null.
     */
    private Uri mCapturedImageUri = null;

    /**
     * Players created by configureAudioPlayer, all released together by releaseMediaPlayer.
     */
    private ArrayList<MediaPlayer> mMediaPlayerList = null;

    /**
     * True only when the submit button started the submission. onFileUploaded then shows a
     * confirmation and the comment list instead of the completion dialog.
     */
    boolean isSubmitButtonClicked;

    private boolean mIsCommentShowing = false;

    /**
     * Sizes a ListView to the full height of all its rows, so it can sit inside the ScrollView
     * without scrolling on its own. Each row is measured at the list's width with unspecified
     * height. The row view is reused, and layout params are set on the first pass only. For
     * example, three rows of 100px with a 2px divider give 300 + 2 * 2 = 304px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // UNSPECIFIED mode ignores the size argument, so rows are measured without a width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Returns nothing, so no object survives a configuration change. The question indices and the
     * image path are restored from the Bundle instead.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBase is called before setContentView.
        initBase();
        setContentView(R.layout.forum_question_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initViews must run before the next line and before restoreSavedInstanceData, because
        // both read the edit box and image fields that it fills in.
        initViews();
        // The edit box stays unfocusable until it is first touched, so the soft keyboard doesn't
        // open on its own when the screen appears. The touch listener below makes it focusable
        // again.
        mForumEditBox.setFocusable(false);
        likeCommentList = new ArrayList<String>();
        xmlDataManager = getXmlDataManager();
        // Runs after xmlDataManager is assigned because it writes the saved quiz and question
        // indices into it.
        restoreSavedInstanceData(savedInstanceState);
        if (getIntent() != null) {
            isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
        }

        if (xmlDataManager.getmGeneralTypeModel() != null) {
            // The question list is shuffled before the first question is taken, so the order
            // depends on the shuffle.
            xmlDataManager.shuffleQuestionList();
            xmlDataManager.getNextQuestion();
        }

        // Get Question to be displayed
        if (xmlDataManager.getmSelectedQuestion() != null) {
            // The UI controller must exist before getInit, which uses it to draw the question
            // term.
            questionUiController = BuzzleUIController.getInstance(this, xmlDataManager.getmGeneralTypeModel());
            getInit();
        }
        // Loads the comment list whether or not a question was found.
        initViewCommentsButtonController();

        mForumEditBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                // Returning false leaves the event to the EditText, so normal cursor placement and
                // keyboard opening still happen.
                return false;

            }
        });
    }

    /**
     * Looks up the screen's views and wires their listeners. The I-know button and the answer
     * preview start hidden and are revealed later by getInit and uploadPhoto.
     */
    private void initViews() {
        mQuestionTerm = (TextView) findViewById(R.id.term_text);
        mCommentsCountLb = (TextView) findViewById(R.id.comment_count);
        mTermMusicButton = (ImageButton) findViewById(R.id.term_music);
        sv = (ScrollView) findViewById(R.id.forum_activity_parent);
        mTermImageView = (ImageView) findViewById(R.id.term_img);
        gifQuestionImage = (LinearLayout) findViewById(R.id.forum_ques_gif_image);
        mForumInstruction = (TextView) findViewById(R.id.forum_instruction);
        mIknowButton = (ImageView) findViewById(R.id.curiosity_iknow);
        mIknowButton.setVisibility(View.INVISIBLE);
        initUploadImageButton();
        mAnswerImageView = (FullScreenImageView) findViewById(R.id.forum_img_answer);
        mAnswerImageView.setVisibility(View.GONE);
        mCommentsListView = (ListView) findViewById(R.id.comments_list_view);
        iKonwContainer = (LinearLayout) findViewById(R.id.iknow_container);
        // The picture-done button submits with isSubmitButtonClicked set to false, so after the
        // upload onFileUploaded goes straight to the completion dialog and the business-logic
        // refresh.
        pictureDone = (Button) findViewById(R.id.picture_done);
        pictureDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSubmitButtonClicked = false;
                addAnswersToList("", 1);
                String fileName = xmlDataManager.getmGeneralTypeModel().getId() + "_"
                        + BuzzlePreferences.getUserId(ForumActivity.this) + "_answer.xml";
                String jsonPath = createAnswerXml(fileName);
                uploadAnswerXml(jsonPath);
            }
        });
        initForumEditBox();
        initSubmitButtonController();
        // Created here because showCommentsList, which appends to this list, runs later in
        // onCreate.
        commentImagePathList = new ArrayList<String>();
    }

    /**
     * Keyed by question id. Every caller passes "", so each new answer replaces the previous entry
     * and the map holds at most one answer when it is stored.
     */
    private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<String, AnswerInfo>();

    /**
     * Records one answer for the current user and activity. markScored is stored as the mark, and
     * every caller passes 1.
     */
    private void addAnswersToList(String questionId, int markScored) {

        AnswerInfo info = new AnswerInfo();
        info.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
        info.setQuestionId(questionId);
        info.setMarkScored(markScored);
        info.setActivityId(BuzzlePreferences.getActivityXmlId(this));
        info.setCreatedTimeStamp(Utility.getDate());
        answerInfoList.put(questionId, info);

    }

    /**
     * A resource id of 0 means the subject has no background, and the layout's own background is
     * kept.
     */
    private void setSubjectBackground() {
        int subjectBackground = xmlDataManager.getSubjectBackground();
        if (subjectBackground != 0) {
            ScrollView scrollView = (ScrollView) findViewById(R.id.forum_activity_parent);
            scrollView.setBackgroundResource(xmlDataManager.getSubjectBackground());
        }
    }

    /**
     * Every branch deletes the cached GeneralTypeModel.json and resets the sub-index to 0 before
     * leaving. The destination depends on the Intent extras: the dashboard when opened from the
     * edit-profile screen, the activity list when opened from that list, and otherwise
     * startColorContour followed by finish. Images and players are released first.
     */
    @Override
    public void onBackPressed() {
        deleteAllImages();
        releaseMediaPlayer();
        if (getIntent() != null) {
            boolean isFromActivityScreen = getIntent().getBooleanExtra("isFromActivityListScreen", false);
            getIntent().getStringExtra("currentSubject");

            if (getIntent().getBooleanExtra("isFromEditProfileScreen", false)) {

                String filePath = Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json";
                Utility.deleteFile(filePath);
                Utility.setSubIndex(this, 0);
                Intent i = new Intent(this, DashBoardActivity.class);
                // SINGLE_TOP with CLEAR_TOP returns to an existing instance of the target and
                // removes the screens above it. The "exit" extra is delivered with it.
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle b = new Bundle();
                b.putBoolean("exit", true);
                i.putExtras(b);
                startActivity(i);
            } else if (isFromActivityScreen) {

                String filePath = Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json";
                Utility.deleteFile(filePath);
                Utility.setSubIndex(this, 0);
                Intent i = new Intent(this, ActivityRecentAndUnAttemptedActivityList.class);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle b = new Bundle();
                b.putBoolean("exit", true);
                i.putExtras(b);
                startActivity(i);
            } else {

                String filePath = Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json";
                Utility.deleteFile(filePath);
                Utility.setSubIndex(this, 0);
                Utility.startColorContour(this);

                finish();

            }

        } else {

            String filePath = Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json";

            Utility.deleteFile(filePath);

            Utility.setSubIndex(this, 0);
            Utility.startColorContour(this);
            finish();
        }
    }

    /**
     * It will delete the saved images from answerfiles cach
     */
    private void deleteAllImages() {
        // Only files whose names contain the jpg or png extension string are deleted. Other files
        // in the answer folder stay.
        File folder = new File(this.getExternalCacheDir() + File.separator + "BUZZLE"
                + File.separator + "AnswerXmlFiles");
        if (folder.exists()) {
            for (File afile : folder.listFiles()) {
                if (afile.isFile()) {
                    String name = afile.getName();
                    if (name.contains(getString(R.string.jpg_extension))
                            || name.contains(getString(R.string.png_extension))) {
                        afile.delete();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter owns its own players, so it is released separately from this activity's
        // mMediaPlayerList.
        if (mCommentsListAdapter != null) {
            mCommentsListAdapter.releaseMediaPlayer();
        }
        releaseMediaPlayer();
        CustomProgressDialog.hideProgressDialog();
    }

    /**
     * Prepares the screen for the selected question: scrolls to the top, shows the I-know button
     * for the curiosity-forum type and keeps it disabled until a submit, and disables help when
     * none exists. It then draws the question and plays its voice-over. It returns early when
     * there is no question or question text, so nothing is drawn in that case.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void getInit() {

        resetScrollView();
        if (xmlDataManager.getmGeneralTypeModel().getType()
                .equalsIgnoreCase(getResources().getString(R.string.type_curiosity_forum))) {

            mIknowButton.setVisibility(View.VISIBLE);
            mIknowButton.setEnabled(false);
        }
        if (xmlDataManager.getmSelectedQuestion() == null
                || xmlDataManager.getmSelectedQuestion().getText() == null) {
            return;
        }

        if (xmlDataManager.isQuestionNull()) {
            // If question is null return.
            return;
        }

        if (xmlDataManager.getHelpContent(this) == null) {
            disableHelpIcon();
        }
        initQuestionUi();
        playVoiceOver();
    }

    /**
     * Plays the voice-over only when the question text names one, resolving the name to a local
     * path through xmlDataManager.
     */
    private void playVoiceOver() {
        /** Play voice over for the question if exist */
        if (xmlDataManager.getmSelectedQuestion().getText().getVoiceOver() != null) {
            SoundEffects.getInstance().playVoiceOver(
                    xmlDataManager.getPath(xmlDataManager.getmSelectedQuestion().getText().getVoiceOver(), this));
        }
    }

    private void initQuestionUi() {
        questionUiController.setQuestionTerm(xmlDataManager.getmSelectedQuestion(), mQuestionTerm, mForumInstruction,
                mTermImageView, mTermMusicButton,gifQuestionImage,null);
    }

    private void resetScrollView() {
        // Posting to the view defers the scroll until after the pending layout pass, when the
        // content height is known.
        sv.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * The button's tag holds its mode. With the upload_image string it opens the camera-or-gallery
     * dialog. With any other tag, which uploadPhoto sets to delete_image once a photo is attached,
     * it removes the attached image.
     */
    private void initUploadImageButton() {
        mUploadImage = (ImageView) findViewById(R.id.upload_image_button);
        mUploadImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tag = mUploadImage.getTag().toString();
                if (tag.equalsIgnoreCase(getString(R.string.upload_image))) {
                    new UploadDialog(ForumActivity.this, new UploadImageListener() {

                        @Override
                        public void okClicked(boolean isCamera) {
                            if (isCamera) {
                                // The target Uri is stored before the camera starts, because the
                                // camera result carries no data and onActivityResult reads it from
                                // this field.
                                mCapturedImageUri = UploadUtility.getImageUri(ForumActivity.this);
                                UploadUtility.takePhotoFromCamera(mCapturedImageUri, ForumActivity.this);
                            } else {
                                UploadUtility.choosePhotoFromGallery(ForumActivity.this);
                            }

                        }
                    });

                } else {
                    removeImage();
                }
            }
        });
    }

    /**
     * Gives the comment box five lines and lets the keyboard's Next action submit the answer. That
     * path leaves isSubmitButtonClicked unchanged.
     */
    private void initForumEditBox() {
        mForumEditBox = (EditText) findViewById(R.id.forum_edit);

        mForumEditBox.setLines(5);
        mForumEditBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    addAnswersToList("", 1);
                    String fileName = xmlDataManager.getmGeneralTypeModel().getId() + "_"
                            + BuzzlePreferences.getUserId(ForumActivity.this) + "_answer.xml";
                    // As on the button paths, the JSON text returned by createAnswerXml is the
                    // upload payload.
                    String jsonPath = createAnswerXml(fileName);
                    uploadAnswerXml(jsonPath);

                    // Returning true consumes the action, so focus doesn't move to another field.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The parameter holds the JSON payload text, not a file name. Answers are written to the
     * database before the network check, so they are stored even offline. With a network the
     * payload is sent through SubmitCommentApi, together with the attachImagePath from the last
     * createAnswerXml. The flow then resumes in onCommentSubmitted. Offline, the completion dialog
     * opens directly.
     */
    private void uploadAnswerXml(String fileName) {
        insertAnswersToDB(answerInfoList);

        if (Utility.isNetworkAvailable(this)) {
            new SubmitCommentApi(this, fileName, attachImagePath,
                    xmlDataManager.getmGeneralTypeModel().getType(), true).execute();
        } else {
            startScoreScreenActivity();
        }

    }

    /**
     * Deletes the local copy and returns the upload button to upload mode. Clearing both path
     * fields keeps a stale image out of the next payload and out of onSaveInstanceState.
     */
    private void removeImage() {
        Utility.deleteFile(mAnswerImageFilePath);
        mAnswerImageView.setVisibility(View.GONE);
        mUploadImage.setTag(getString(R.string.upload_image));
        mAnswerImageFilePath = "";
        mCapturedImageUri = null;
    }

    /**
     * Full path of the image to upload. It is set only in createAnswerXml when an image is
     * attached and cleared in clearScreen.
     */
    private String attachImagePath;

    /**
     * Builds the comment payload as a JSON string. The image field carries only the bare file
     * name, while the full path goes to attachImagePath for the upload. On a JSONException the
     * stack trace is printed and the keys added so far are still returned.
     */
    private String createAnswerXml(String fileName) {

        JSONObject json = new JSONObject();

        try {
            json.put("activityId", xmlDataManager.getmGeneralTypeModel().getId());
            json.put("actionToPerform", "submitComments");
            json.put("userid", BuzzlePreferences.getUserId(this));

            if ((mAnswerImageFilePath != null) && (!mAnswerImageFilePath.isEmpty())) {
                json.put("image", mAnswerFileName);
                attachImagePath = Utility.getAnswerXmlFilePath(ForumActivity.this, mAnswerFileName);
            } else {
                json.put("image", "");
            }

            // The length check uses the untrimmed text, so input of only spaces passes it and is
            // sent as "".
            if (mForumEditBox.getText() != null && mForumEditBox.getText().toString().length() > 0) {
                json.put("comment", mForumEditBox.getText().toString().trim());
            } else {
                json.put("comment", "");
            }

            if (likeCommentList != null && likeCommentList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                // Joins the liked ids with commas and no trailing separator. For example, ["12",
                // "15"] becomes "12,15".
                for (int i = 0; i < likeCommentList.size(); i++) {
                    if (i > 0) {
                        sb.append("," + likeCommentList.get(i));
                    } else {
                        sb.append(likeCommentList.get(i));
                    }
                }
                json.put("likecomments", sb.toString());
            } else {
                json.put("likecomments", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Flips the showing flag once and loads the comments when the screen is created.
     */
    private void initViewCommentsButtonController() {

        mIsCommentShowing = !mIsCommentShowing;
        showCommentsList();
    }

    /**
     * Shows the list, then fills it either from the question's stored comments or from the server.
     */
    private void showCommentsList() {
        mCommentsListView.setVisibility(View.VISIBLE);
        if (viewCommentsShowType == 0) {
            mCommentsListAdapter = new CommentsListAdapter(ForumActivity.this, xmlDataManager.getmGeneralTypeModel(),
                    xmlDataManager.getmSelectedQuestion().getComments(), mCommentsCountLb);
            setAdapterInCommentListView();
        } else {
            // The indeterminate dialog blocks the screen until each server path below dismisses
            // it.
            progress = ProgressDialog.show(this, null, getString(R.string.fetching_forum_data), true);
            Log.d("Id", xmlDataManager.getmGeneralTypeModel().getId());
            Log.d("Id", BuzzlePreferences.getUserId(this));
            final Context context = this;
            Buzzle2WebServicesManager.getInstance(getApplicationContext()).getUserComments(
                    xmlDataManager.getmGeneralTypeModel().getId(), BuzzlePreferences.getUserId(this),
                    new ResponseReceiver() {

                        @Override
                        public void onResponse(WebServiceResponse webSesrviceResponse) {
                            // The response also starts the business-logic, activity-list and
                            // portfolio request chain, whatever the response status.
                            getBusinessLoficInfoWS();
                            if (webSesrviceResponse.getStatusCode() == 200
                                    && webSesrviceResponse.getBody() instanceof GetCommentsResponseModel) {
                                final GetCommentsResponseModel obj = (GetCommentsResponseModel) webSesrviceResponse.getBody();
                                // Image files for all returned comments are fetched off the main thread,
                                // before the adapter is built on it, so rows can load them from local
                                // storage.
                                if (obj.getCommentList() != null && obj.getCommentList().size() > 0) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            boolean commentImageDownloaded = getCommentImagePathAndDownload(obj.getCommentList(),
                                                    getApplicationContext());
                                            Log.e("MyTag", "get comment status : " + commentImageDownloaded);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Several comments are filtered and written back to
                                                    // the selected question, so the like-count positions
                                                    // match the rows. If filtering leaves none, no new
                                                    // adapter is made, and setAdapterInCommentListView
                                                    // works with whatever adapter was already there.
                                                    if (obj.getCommentList().size() > 1) {
                                                        ArrayList<Comment> comList = getFilterComments(obj.getCommentList());
                                                        if (comList != null && comList.size() > 0) {
                                                            try {
                                                                xmlDataManager.getmSelectedQuestion().setComments(comList);
                                                            } catch (Exception e) {
                                                                Log.e("Error setting Comments in forum", e.getMessage());
                                                            }
                                                            mCommentsListAdapter = new CommentsListAdapter(context,
                                                                    xmlDataManager.getmGeneralTypeModel(), comList, mCommentsCountLb);
                                                        }
                                                    } else if (obj.getCommentList().size() == 1 && obj.getCommentList().get(0) != null) {
                                                        mCommentsListAdapter = new CommentsListAdapter(context,
                                                                xmlDataManager.getmGeneralTypeModel(), obj.getCommentList(),
                                                                mCommentsCountLb);
                                                    }
                                                    setAdapterInCommentListView();
                                                    progress.dismiss();
                                                }
                                            });
                                        }
                                    }).start();
                                } else {
                                    progress.dismiss();
                                }
                            } else {
                                progress.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Collects the non-empty image names of the given comments, then downloads each one in turn.
     * The result is the outcome of the final download only, and any earlier outcome is
     * overwritten.
     */
    private boolean getCommentImagePathAndDownload(ArrayList<Comment> arrayList, Context mContext) {

        boolean commentImageDown = false;

        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i) != null && arrayList.get(i).getImage() != null) {
                if (arrayList.get(i).getImage() != null && arrayList.get(i).getImage().length() > 0) {
                    commentImagePathList.add(arrayList.get(i).getImage());
                }
            }
        }

        if (commentImagePathList.size() > 0) {
            for (int j = 0; j < commentImagePathList.size(); j++) {
                commentImageDown = downloadFile(commentImagePathList.get(j), mContext);
            }
        }
        return commentImageDown;

    }

    /**
     * Downloads one comment image into the local folder that getPath gives. It returns true only
     * when a file was newly written. A file that already exists, a path outside the folder or an
     * IOException returns false. Spaces in the name become %20 in the URL, so "my pic.png" is
     * fetched from the comments_resources folder as "my%20pic.png".
     */
    private boolean downloadFile(String filePath, final Context mContext) {

        String file = getPath(filePath);
        boolean fileSaved = false;
        File mFile = new File(file);
        if (!isInsideCommentFolder(mFile, filePath)) {
            MLog.e("", "File path outside comment folder " + file);
            return fileSaved;
        }
        if (!mFile.exists()) {
            try {

                MLog.e("", "File path " + file);
                URL url = new URL(String.format(getString(R.string.buzzle_resources_url) + "/comments_resources/%s",
                        filePath.replace(" ", "%20")));
                MLog.e("", "File url in server " + url);
                URLConnection urlConnection = url.openConnection();
                InputStream in = urlConnection.getInputStream();
                BufferedInputStream bufferinstream = new BufferedInputStream(in);
                // The buffer starts at 50 bytes and grows as bytes are appended one by one, so the
                // whole image is held in memory before it is written.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bufferinstream.read()) != -1) {
                    baf.append((byte) current);
                }

                File imgFile = new File(file);
                FileOutputStream outStream = new FileOutputStream(imgFile);

                outStream.write(baf.toByteArray());
                outStream.close();
                fileSaved = true;
                return fileSaved;

            } catch (IOException e) {
                // The failure goes to the log file with code -1, and the method falls through to
                // return false.
                MLog.writeToLogFile("Download Failed: " + e.getLocalizedMessage(), -1);

                fileSaved = false;
                MLog.e("", "catch comes");
            }

        }
        return fileSaved;

    }

    /**
     * Takes the folder that getPath gives for the bare file name, then checks that the requested
     * path, once canonicalized, starts with that folder plus a separator. The separator stops a
     * sibling folder from matching: "/x/comments2/a.png" does not start with "/x/comments/". A
     * name such as "../a.png" resolves outside the folder and fails the check. A missing parent or
     * an IOException counts as outside.
     */
    private boolean isInsideCommentFolder(File file, String fileName) {
        File folder = new File(getPath(new File(fileName).getName())).getParentFile();
        if (folder == null) {
            return false;
        }
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds the local path from the activity type, standard, subject and lesson saved in
     * preferences, so the result depends on those preference values.
     */
    private String getPath(String fileName) {

        return Utility.getPath(this, BuzzlePreferences.getmActivityType(this),
                BuzzlePreferences.getmStudyingStd(this), BuzzlePreferences.getmSubject(this),
                BuzzlePreferences.getmLesson(this), fileName);

    }

    /**
     * With an adapter, the I-know state goes back to closed and its panel is hidden, so the
     * comments show. The list is then sized to all its rows because it sits in a ScrollView.
     * Without an adapter the list is hidden and the no-comments alert appears.
     */
    private void setAdapterInCommentListView() {

        if (mCommentsListAdapter != null) {
            ImageView view = (ImageView) findViewById(R.id.curiosity_iknow);
            view.setTag(getResources().getString(R.string.iknow_closed));

            iKonwContainer.setVisibility(View.GONE);
            mCommentsListView.setAdapter(mCommentsListAdapter);
            setListViewHeightBasedOnChildren(mCommentsListView);
        } else {
            CustomProgressDialog.hideProgressDialog();
            mCommentsListView.setVisibility(View.GONE);
            showNoCommentsAlert();
        }
    }

    private void showNoCommentsAlert() {

        AlertDialog.Builder altbox = new AlertDialog.Builder(this);

        altbox.setTitle("Alert");
        altbox.setMessage("No comments yet for this forum...");

        altbox.create().show();

    }

    /**
     * Submitting enables the I-know button for the curiosity-forum type, so that panel can be
     * opened only after the user has commented. The flag set here makes onFileUploaded show the
     * confirmation and the comment list.
     */
    private void initSubmitButtonController() {

        mSubmit = (ImageView) findViewById(R.id.submit_button);
        mSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (xmlDataManager.getmGeneralTypeModel().getType()
                        .equalsIgnoreCase(getResources().getString(R.string.type_curiosity_forum))) {
                    mIknowButton.setEnabled(true);
                }

                isSubmitButtonClicked = true;
                addAnswersToList("", 1);
                String fileName = xmlDataManager.getmGeneralTypeModel().getId() + "_"
                        + BuzzlePreferences.getUserId(ForumActivity.this) + "_answer.xml";
                String jsonPath = createAnswerXml(fileName);
                uploadAnswerXml(jsonPath);

            }
        });
    }

    /**
     * Releases every collected player and sets the list to null, so later calls, such as onDestroy
     * after onBackPressed, return at once.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayerList == null) {
            return;
        }
        for (MediaPlayer player : mMediaPlayerList) {
            player.release();
        }
        mMediaPlayerList = null;
    }

    /**
     * Handles the results of the camera, the gallery and the screens this activity starts. The
     * camera and gallery branches leave mCapturedImageUri pointing at a readable file path. The
     * shared code after the switch then copies that file under a new name, adjusts gallery copies,
     * and shows the preview. A failed or cancelled pick cleans up and returns before the copy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case CHAR_IMAGE:
                gotoNextQuestion();
                break;
            case VIEW_SCORE:
                this.finish();
                break;
            case FROM_CAMERA:

                if (resultCode != RESULT_OK) {
                    showViewOnResultFailure();
                    return;
                }

                if (mCapturedImageUri != null) {
                    // From N on the camera gets a content Uri; the steps below read a file path.
                    mCapturedImageUri = Uri.parse(Utility.getAnswerXmlFilePath(this, mCapturedImageUri.getLastPathSegment()));
                    float angle = Utility.findCapturedImageRotation(mCapturedImageUri);
                    Utility.rotateCapturedImage(this, mCapturedImageUri, angle);
                    Utility.resizeUploadImage(null, mCapturedImageUri);
                }
                break;
            case FROM_GALLERY:
                if (resultCode != RESULT_OK || data == null) {
                    showViewOnResultFailure();
                    return;
                }
                mCapturedImageUri = data.getData();
                if (mCapturedImageUri.getPath().split(":").length > 1) {
                    String newPath = "content://media/external/images/media/" + mCapturedImageUri.getPath().split(":")[1];
                    MLog.e("", "mCapturedImageUri.getPath() " + newPath);
                    mCapturedImageUri = Uri.parse(newPath);
                }

                String galleryImagePath = getGalleryImagepath(mCapturedImageUri);
                // When the MediaStore lookup fails, the Uri becomes null and the method returns
                // without copying or attaching anything.
                mCapturedImageUri = galleryImagePath != null ? Uri.parse(galleryImagePath) : null;
                if (mCapturedImageUri == null) {
                    return;
                }
                break;

            default:
                break;
        }
        // The extension is the text after the last dot, dot included. For example,
        // "/sdcard/DCIM/a.b.jpg" gives ".jpg".
        String extention = "."
                + mCapturedImageUri.getPath().split("\\.")[mCapturedImageUri.getPath().split("\\.").length - 1];
        copyImage(extention);
        // A gallery image is rotated and resized in its copy, never in the user's own file.
        if (requestCode == FROM_GALLERY) {
            float angle = Utility.findCapturedImageRotation(mAnswerImageFilePath);
            Utility.rotateCapturedImage(this, mAnswerImageFilePath, angle);
            Utility.resizeUploadImage(mAnswerImageFilePath, null);
        }
        uploadPhoto();
    }

    /**
     * Copies the picked image into the answer-files folder under a name made of "img", the
     * day-month-year date, "_", the hour-minute-second time and the extension. It sets
     * mAnswerFileName and mAnswerImageFilePath. The source is read fully into memory in 8000-byte
     * chunks and written in one call.
     */
    @SuppressLint("SimpleDateFormat")
    private void copyImage(String extention) {
        try {

            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat tf = new SimpleDateFormat("HH-mm-ss");
            String formattedDate = "" + df.format(c.getTime());
            String formattedDateTime = "" + tf.format(c.getTime());

            mAnswerFileName = "img" + formattedDate + "_" + formattedDateTime + extention;
            mAnswerImageFilePath = Utility.getAnswerXmlFilePath(this, mAnswerFileName);
            File file = new File(mAnswerImageFilePath);

            file.createNewFile();
            OutputStream out = new FileOutputStream(file);

            File file2 = new File(mCapturedImageUri.getPath());

            InputStream in = new FileInputStream(file2);
            int size = 0;
            byte[] buffer = new byte[8000];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            while ((size = in.read(buffer)) != -1) {
                baos.write(buffer, 0, size);
            }
            out.write(baos.toByteArray());

            out.close();
        } catch (Exception e) {
            // Without a whole copy no image is attached: the partial file goes and the path is
            // cleared, so nothing is previewed or sent.
            Utility.deleteFile(mAnswerImageFilePath);
            mAnswerImageFilePath = "";
        }
    }

    /**
     * Resolves a MediaStore Uri to a file path by reading its DATA column from the first row. Any
     * failure, such as a null cursor or a missing row, prints the stack trace and returns null.
     */
    @SuppressLint("SimpleDateFormat")
    public String getGalleryImagepath(Uri selectedImage) {
        try {
            MLog.e("", " getGalleryImagepath " + selectedImage);
            MLog.e("", "selectedImage " + selectedImage.getPath());

            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            return picturePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns early when copyImage failed and cleared the path, so the preview appears only for a
     * copied image. The delete_image tag switches the upload button into remove mode.
     */
    private void uploadPhoto() {
        if ((mAnswerImageFilePath == null) || (mAnswerImageFilePath.equalsIgnoreCase(""))) {
            return;
        }
        mAnswerImageView.setVisibility(View.VISIBLE);
        mUploadImage.setTag(getString(R.string.delete_image));
        mAnswerImageView.setImageURI(mCapturedImageUri);
    }

    /**
     * Deletes the camera's target file after a cancelled or failed pick, so no empty capture file
     * stays behind.
     */
    private void showViewOnResultFailure() {
        if (mCapturedImageUri != null) {
            Utility.deleteFile(mCapturedImageUri.getPath());
        }
    }

    /**
     * Loads the next question when xmlDataManager has one. After the last question it submits the
     * answer the same way the buttons do.
     */
    private void gotoNextQuestion() {

        if (xmlDataManager.gotoNextQuestion(this)) {
            getInit();
        } else {

            addAnswersToList("", 1);
            String fileName = xmlDataManager.getmGeneralTypeModel().getId() + "_"
                    + BuzzlePreferences.getUserId(ForumActivity.this) + "_answer.xml";
            String jsonPath = createAnswerXml(fileName);
            uploadAnswerXml(jsonPath);
        }
    }

    /**
     * Sets up a play/pause toggle for the term's audio. The button's tag carries the state, "play"
     * or "pause". A missing local file starts a download and hides the button. A file MediaPlayer
     * can't prepare also hides it.
     */
    private void configureAudioPlayer(String guid, final ImageButton musicButton) {
        musicButton.setTag("play");
        musicButton.setImageResource(R.drawable.audio_play_icon);
        String path = xmlDataManager.getPath(guid, this);
        File file = new File(path);

        if (path.isEmpty() || !(file.exists())) {
            downloadFile(guid);
            musicButton.setVisibility(View.GONE);
            return;
        }
        // MediaPlayer.create returns null if the file cannot be prepared. Only a player is added
        // to the list.
        final MediaPlayer mPlayer = MediaPlayer.create(this, Uri.parse(path));
        if (mMediaPlayerList == null) {
            mMediaPlayerList = new ArrayList<MediaPlayer>();
        }
        if (mPlayer != null) {
            mMediaPlayerList.add(mPlayer);
            // At the end of playback the button goes back to the play icon and tag, so the next
            // tap starts the player again.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    musicButton.setImageResource(R.drawable.audio_play_icon);
                    mPlayer.pause();
                    musicButton.setTag("play");
                }
            });
            musicButton.setVisibility(View.VISIBLE);
        } else {
            musicButton.setVisibility(View.GONE);
        }

        musicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("play".equals(musicButton.getTag())) {
                    if (mPlayer != null) {
                        musicButton.setImageResource(R.drawable.video_pause_icon);

                        musicButton.setTag("pause");
                        mPlayer.start();
                    }
                } else {
                    if (mPlayer != null) {
                        musicButton.setImageResource(R.drawable.audio_play_icon);
                        musicButton.setTag("play");
                        mPlayer.pause();

                    }
                }
            }
        });
    }

    /**
     * Downloads asynchronously when the file is missing, and the result reaches onFileDownload.
     * When the file already exists, onFileDownload is called at once with the local path.
     */
    private void downloadFile(String guid) {
        String path = xmlDataManager.getPath(guid, this);
        File file = new File(path);
        if (!(file.exists())) {
            new DownloadFileFromServer(guid, this, path, true).execute();
        } else {
            onFileDownload(guid, path);
        }
    }

    /**
     * Saves the quiz and question indices and the image path, which restoreSavedInstanceData reads
     * back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(QUIZ_INDEX, xmlDataManager.getmSelectedQuizIndex());
        outState.putInt(QUS_INDEX, xmlDataManager.getmSelectedQuestionIndex());
        // Once an image is attached its copy is kept; before that, the camera's target.
        if (mCapturedImageUri != null) {
            outState.putString(IMAGE_PATH, mAnswerImageFilePath.isEmpty() ? mCapturedImageUri.getPath() : mAnswerImageFilePath);
        }
    }

    /**
     * The body is empty and doesn't call super, so restoration happens only through
     * restoreSavedInstanceData in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * It will restore the saved data
     * 
     * @param savedInstanceState
     */
    @SuppressWarnings("deprecation")
    private void restoreSavedInstanceData(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;
        if (savedInstanceState.containsKey(QUIZ_INDEX)) {
            xmlDataManager.setmSelectedQuizIndex(savedInstanceState.getInt(QUIZ_INDEX));
        }
        if (savedInstanceState.containsKey(QUS_INDEX)) {
            xmlDataManager.setmSelectedQuestionIndex(savedInstanceState.getInt(QUS_INDEX));
        }
        if (savedInstanceState.containsKey(IMAGE_PATH)) {
            // The saved value is the attached copy's path (or the camera's target), and it is used
            // as the answer file path, its name and the URI.
            mAnswerImageFilePath = savedInstanceState.getString(IMAGE_PATH);
            mCapturedImageUri = Uri.parse(mAnswerImageFilePath);
            // The file name sent in the payload is taken from the last path segment of the
            // restored path.
            mAnswerFileName = mCapturedImageUri.getLastPathSegment();
        }

    }

    /**
     * An empty path means the download failed. The retry counter is raised, and on the third
     * failure (count 2) the question screen is rebuilt. A non-empty path resets the counter and
     * rebuilds the screen, so the downloaded audio can be used.
     */
    @Override
    public void onFileDownload(String fileName, String filePath) {
        if (filePath.isEmpty()) {
            if (mRetryCount == 2) {
                getInit();
            }
            Toast.makeText(this, "Download failed Retrying...", Toast.LENGTH_LONG).show();
            new DownloadFileFromServer(fileName, this, xmlDataManager.getPath(fileName, this), true);
            mRetryCount++;
            return;
        }
        mRetryCount = 0;
        getInit();
    }

    /**
     * Resets the input state after a successful upload: the attached image and its upload path,
     * the comment text and the liked ids, so the next submission starts empty.
     */
    private void clearScreen() {

        if (mAnswerImageView != null) {

            removeImage();
            attachImagePath = null;

        }

        if (mForumEditBox != null) {
            mForumEditBox.setText("");
        }

        if (likeCommentList != null) {

            likeCommentList.clear();

        }

    }

    /**
     * The view's tag holds the comment's list position. The comment's likecomments string is split
     * on commas and each part becomes a row of a dialog list, so "a,b" shows two rows. Nothing is
     * shown without a tag, without comments or without a likecomments value.
     */
    @SuppressLint("InflateParams")
    public void onLikeCountClick(View v) {

        if (v.getTag() == null) {
            return;
        }

        int itemPosition = (Integer) v.getTag();

        if (xmlDataManager.getmSelectedQuestion() != null && xmlDataManager.getmSelectedQuestion().getComments() != null
                && xmlDataManager.getmSelectedQuestion().getComments().size() > 0) {
            if (itemPosition <= xmlDataManager.getmSelectedQuestion().getComments().size()) {

                if (xmlDataManager.getmSelectedQuestion().getComments().get(itemPosition)
                        .getLikecomments() != null) {

                    String likeArray[] = xmlDataManager.getmSelectedQuestion().getComments()
                            .get(itemPosition).getLikecomments().split(",");

                    if (likeArray != null && likeArray.length > 0) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(ForumActivity.this);

                        View like_layout = this.getLayoutInflater().inflate(R.layout.forum_comment_like_layout, null);
                        builder.setView(like_layout);

                        ListView listView = (ListView) like_layout.findViewById(R.id.comments_like_mailid);

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                                android.R.layout.simple_list_item_1, likeArray);

                        listView.setAdapter(adapter);

                        builder.show();
                    }

                }
            }
        }

    }

    /**
     * The view's tag holds the Comment. A like is added to likeCommentList, with a sound, when the
     * comment has no likes yet and its id isn't in the list, or when its likes don't contain the
     * user id and its id isn't in the list. Every other case shows the already-liked alert. Likes
     * reach the server only with the next payload.
     */
    public void onLikeClick(View v) {

        if (v.getTag() == null) {
            return;
        }

        Comment _comment = (Comment) v.getTag();

        if (_comment == null) {
            return;
        }

        if ((_comment.getLikecomments() != null && _comment.getLikecomments().trim().length() > 0)
                || likeCommentList.contains(_comment.getCommentid())) {

            if (_comment.getLikecomments() != null && _comment.getLikecomments().length() > 0
                    && !_comment.getLikecomments().contains(BuzzlePreferences.getUserId(this))
                    && !likeCommentList.contains(_comment.getCommentid())) {

                likeCommentList.add(_comment.getCommentid());
                SoundEffects.getInstance().playHiFi();
            } else {
                AlertDialog.Builder altbox = new AlertDialog.Builder(ForumActivity.this);

                altbox.setTitle("Alert");
                altbox.setMessage("You already like this comment...");

                altbox.create().show();
            }
        } else {

            likeCommentList.add(_comment.getCommentid());
            SoundEffects.getInstance().playHiFi();

        }

    }

    /**
     * Keeps the non-null comments that have non-empty text or a non-empty image name. A comment
     * with text "" and image null is dropped, and one with text "" and image "a.png" is kept.
     */
    private ArrayList<Comment> getFilterComments(ArrayList<Comment> mCommentList) {

        ArrayList<Comment> filteredCommentList = new ArrayList<Comment>();

        for (int i = 0; i < mCommentList.size(); i++) {

            if (mCommentList.get(i) != null
                    && ((mCommentList.get(i).getCommentText() != null) || (mCommentList.get(i).getImage() != null))) {

                if (((mCommentList.get(i).getCommentText() != null && mCommentList.get(i).getCommentText().length() > 0) || (mCommentList
                        .get(i).getImage() != null && mCommentList.get(i).getImage().length() > 0))) {

                    filteredCommentList.add(mCommentList.get(i));
                }
            }

        }

        return filteredCommentList;
    }

    /**
     * Sets up the term audio button once an audio file is reported, provided the views exist.
     */
    @Override
    public void onAudioFound(String guid) {
        if (mTermMusicButton != null) {
            configureAudioPlayer(guid, mTermMusicButton);
        }

    }

    /**
     * Toggles between the comment list and the I-know panel using the view's tag. The closed tag
     * opens the panel and hides the list, the opened tag does the reverse, and any other tag does
     * nothing.
     */
    public void onIknowButtonClick(View v) {
        if (v.getTag() == null) {
            return;
        }

        String iknow = (String) v.getTag();

        if (iknow.equalsIgnoreCase(getResources().getString(R.string.iknow_closed))) {

            mCommentsListView.setVisibility(View.GONE);
            showIknow();

            v.setTag(getResources().getString(R.string.iknow_opened));

        } else if (iknow.equalsIgnoreCase(getResources().getString(R.string.iknow_opened))) {
            mCommentsListView.setVisibility(View.VISIBLE);
            iKonwContainer.setVisibility(View.GONE);
            v.setTag(getResources().getString(R.string.iknow_closed));

        }

    }

    /**
     * Does nothing without a model, quiz or I-know content. Both parts start hidden, and each is
     * shown only when its text or image name is non-empty.
     */
    private void showIknow() {

        if (xmlDataManager.getmGeneralTypeModel() == null || xmlDataManager.getmSelectdQuiz() == null
                || xmlDataManager.getmSelectdQuiz().getIknow() == null) {
            return;
        }

        iKonwContainer.setVisibility(View.VISIBLE);

        ImageView image = (ImageView) findViewById(R.id.curiosity_iknow_img);
        TextView text = (TextView) findViewById(R.id.iknow_msg);

        image.setVisibility(View.GONE);
        text.setVisibility(View.GONE);

        QuestionText curiosityText = xmlDataManager.getmSelectdQuiz().getIknow();

        if (curiosityText.getText() != null && curiosityText.getText().length() > 0) {
            text.setVisibility(View.VISIBLE);
            text.setText(curiosityText.getText());
        }

        if (curiosityText.getImage() != null && curiosityText.getImage().length() > 0) {
            image.setVisibility(View.VISIBLE);
            setImageView(image, curiosityText.getImage());
        }

    }

    private void setImageView(ImageView view, String imageName) {
        if (imageName == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // The image is loaded from the local path that xmlDataManager resolves, and no download is
        // attempted here.
        File file = new File(xmlDataManager.getPath(imageName, this));
        view.setImageURI(Uri.parse(file.getAbsolutePath()));
    }

    /**
     * Opens the help screen with the help content and the activity's type, grade, subject and
     * lesson. It does nothing when the activity has no help content.
     */
    @Override
    public void onHelpIconClick(View v) {
        Help helpContent = xmlDataManager.getHelpContent(this);
        if (helpContent == null) {
            return;
        }
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra("helpContent", helpContent);
        intent.putExtra("actType", xmlDataManager.getmGeneralTypeModel().getType());
        intent.putExtra("studyingGrade", xmlDataManager.getmGeneralTypeModel().getClassBelongs());
        intent.putExtra("currentSubject", xmlDataManager.getmGeneralTypeModel().getSubject());
        intent.putExtra("currentLesson", xmlDataManager.getmGeneralTypeModel().getLesson());
        startActivity(intent);
    }

    /**
     * Stores the submission status for onFileUploaded and hides the progress dialog. It then
     * uploads the user's result JSON, and that upload's callback is onFileUploaded. Offline, the
     * completion dialog opens directly.
     */
    @Override
    public void onCommentSubmitted(ResponseStatus status) {
        responseStatus = status;
        CustomProgressDialog.hideProgressDialog();
        String generateResultJson = generateResultJson(BuzzlePreferences.getUserId(this), this);
        if (Utility.isNetworkAvailable(this)) {
            new UploadFileToServer(this, generateResultJson, true).execute();
        } else {
            startScoreScreenActivity();
        }

    }

    @Override
    public void onFileUploaded() {

        // Uploaded answers are removed from the answer table and the inputs are cleared before the
        // outcome is shown. A server error message takes priority over both success paths.
        deleteAnswersFromAnswerTableAfterInsertion();
        clearScreen();
        if (responseStatus != null && responseStatus.getErrormsg() != null) {

            Utility.showCustomDialogInCenter(this, responseStatus.getErrormsg(), Constants.DIALOG_COMMON_ERROR);

        } else if (isSubmitButtonClicked) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ForumActivity.this);
            // The dialog can't be cancelled, so the user must press OK, which reloads the comment
            // list with the new comment.
            builder.setMessage("Comment saved successfully. Now see what others say.").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showCommentsList();
                        }
                    });
            AlertDialog alert = builder.show();
            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            alert.show();
        } else {
            startScoreScreenActivity();
            getBusinessLoficInfoWS();

        }

    }


    /**
     * First of three chained requests: business logic, then new and redo activities, then learning
     * portfolio. Each callback starts the next one whatever its own result. Business-logic data is
     * saved only for a 200 response whose error code is "1".
     */
    private void getBusinessLoficInfoWS() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actionToPerform", "getBusinessLogicWS");
        params.put("userid", BuzzlePreferences.getUserId(this));
        WSManager.callPostRequestAPI(new WSResponseListener() {

            @Override
            public void OnResponseReceived(Object responseObj, int reqCode) {
                if (responseObj != null) {
                    ResponseDetail detail = (ResponseDetail) responseObj;
                    if (detail.getResCode() == 200 && detail.getResponseObject() != null) {
                        BusinessLogicWSModel businesslogicResponse = (BusinessLogicWSModel) detail.getResponseObject();
                        if (businesslogicResponse.getErrorcode().equals("1")) {
                            saveBusinessLogicData(businesslogicResponse);
                        }
                    }
                }
                getAttemptedAndNewActivitiesFromWS();
            }
        }, params, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());

    }

    /**
     * Copies the onboarding flag, the courses and the ISD code from the response into preferences.
     */
    private void saveBusinessLogicData(BusinessLogicWSModel businesslogicResponse) {
        if (businesslogicResponse != null) {
            BuzzlePreferences.setUserFirstTimeBuzzling(ForumActivity.this, businesslogicResponse.isToShowOnboarding());
            BuzzlePreferences.setUsercourses(ForumActivity.this, businesslogicResponse.getCourses());
            BuzzlePreferences.setIsdCode(ForumActivity.this, businesslogicResponse.getIsdCode());
        }
    }

    /**
     * Users whose login type is "teacher" stop the chain here, so for them the portfolio request
     * is not made.
     */
    private void getAttemptedAndNewActivitiesFromWS() {
        if (BuzzlePreferences.getLoginUserType(this) != null
                && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher"))
            return;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actionToPerform", "getNewAndRedoActivityList");
        params.put("userid", BuzzlePreferences.getUserId(this));
        params.put("class", BuzzlePreferences.getUserClassName(this));
        params.put("courseCode", BuzzlePreferences.getSelectedSubject(this));
        WSManager.callPostRequestAPI(new WSResponseListener() {

            @Override
            public void OnResponseReceived(Object responseObj, int reqCode) {
                if (responseObj != null) {
                    ResponseDetail detail = (ResponseDetail) responseObj;
                    if (detail.getResCode() == 200) {
                        detail.getResponseObject();
                    }
                }
                getLearningPortfolioFromServer();
            }
        }, params, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());

    }

    /**
     * The callback is empty, so this request ends the chain.
     */
    private void getLearningPortfolioFromServer() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("actionToPerform", "getLearningPortfolio");
        params.put("userid", BuzzlePreferences.getUserId(this));
        params.put("class", BuzzlePreferences.getUserClassName(this));

        WSManager.callPostRequestAPI(new WSResponseListener() {

            @Override
            public void OnResponseReceived(Object responseObj, int reqCode) {

            }

        }, params, Constants.API_GET_LEARNING_PORTFOLIO, getApplicationContext());

    }

    /**
     * Shows the completion dialog with the high-score option and the isFromActivityList flag, in
     * place of a separate score screen.
     */
    private void startScoreScreenActivity() {
        new ActivityCompletionDialog(this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, true, isFromActivityList, null)
                .showActivityCompletionDialog();
    }
}
