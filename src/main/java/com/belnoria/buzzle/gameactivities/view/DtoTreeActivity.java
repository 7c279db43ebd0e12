/*
 * Runs a drag-and-drop sorting round. Each answer oval carries one question of the selected quiz,
 * up to four bucket labels show the distinct trimmed answer texts, and the player drags each oval
 * onto the bucket whose label matches its answer. onCreate sizes every view from the display
 * metrics, collects and shuffles the ovals, restores saved scores and quiz position, and asks the
 * shared XmlDataManager for a question; getInit then fills ovals and buckets for each round. When
 * the count of accepted drops reaches the number of ovals, calculateScore records the answers and
 * opens the result dialog, whose return loads the next question or uploads the results. Uploading
 * saves answers to the database and writes a result file; online it sends the file and then chains
 * business-logic, activity-list and portfolio requests, and offline it opens the completion
 * dialog.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.models.MyPointsActivityInfoList;
import com.belnoria.buzzle.home.models.MyPointsResponseModel;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Creates grid question screen
 */
@TargetApi(11)
public class DtoTreeActivity extends BuzzleBaseActivity implements
        UploadFileListener {

    /**
     * Accepted drops in the current round. getInit resets it to 0, and the drop handler starts
     * scoring once it equals textOvalList.size(), which is 14.
     */
    private int dropCount = 0;
    /**
     * Sum of the per-round scores after clamping at zero; saved and restored with the instance
     * state.
     */
    private float mUserScore = 0; // To keep track of answers  correct
    /**
     * Grows by dragFruitCount (14) each time calculateScore runs, however many ovals were sorted
     * correctly.
     */
    private float mTotalScore = 0.0f; // To keep track of total score...
    /**
     * Holds one round's count of correct drops only inside calculateScore, which resets it to 0
     * after adding it to mUserScore.
     */
    private float mCurrentScore = 0; // To keep track of score in current Mcq

    /**
     * Shared quiz state: the selected quiz, question, indices and help content all come from here.
     * It is assigned in restoreSavedInstanceData or in onCreate.
     */
    private XmlDataManager xmlDataManager;

    /**
     * Request code for the result dialog; its return in onActivityResult moves the quiz to the
     * next question.
     */
    private final int CHAR_IMAGE = 1;
    /**
     * Request code whose result in onActivityResult restarts the home screen.
     */
    private final int VIEW_SCORE = 2;

    // Keys used for saving and restoring instance state
    private final String TOTAL_SCORE = "TOTAL_SCORE";
    private final String CURRENT_SCORE = "CURRENT_SCORE";
    private final String QUIZ_INDEX = "QUIZ_INDEX";
    private final String QUS_INDEX = "QUS_INDEX";
    private final String USER_SCORE = "USER_SCORE";

    // Screen dimensions

    private int wid;
    /**
     * Oval container height, 40% of screen height. rowHeight is a quarter of it because the ovals
     * sit in four rows.
     */
    private int hgt;
    /**
     * The bucket sizes and the title-oval sizes and margins are percentages of the screen,
     * computed once in calculateScreenRatios before any layout method reads them.
     */
    private int bucketHeight;
    private int bucketWidth;
    private int rowHeight;
    /**
     * Set in setOvalParams from rowHeight and wid, so it is valid only after calculateScreenRatios
     * has run.
     */
    private int oval_height;
    private int oval_width;
    private int titleOvalHeight;
    private int titleOvalWidth;
    private int titleOvalMarginLeft;
    private int tileOvalMarginTop;
    /**
     * Filled from the default display in onCreate; every size below derives from its widthPixels
     * and heightPixels.
     */
    private DisplayMetrics displaymetrics;

    // View Components

    private Button doneButton;
    /**
     * The fourteen answer ovals in shuffled order. Index i receives question i in getInit, so the
     * shuffle decides where each question appears on screen.
     */
    private List<TextView> textOvalList;
    /**
     * The four bucket labels in layout order. Index i gets the i-th distinct answer text, and its
     * tag is the value a drop is compared against.
     */
    private List<TextView> bucketOvalList;
    /**
     * Colour for the bucket just dropped on. setOvalDrawable chooses it from the label id, and
     * only a correct drop applies it.
     */
    private Drawable ovalDrawable;
    private String selectColor;

    // Local Variables
    private int dragFruitCount = 14;

    // data member
    private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<String, AnswerInfo>();
     /**
      * Read from the launching intent and handed to the completion dialog.
      */
     boolean isFromActivityList=false;


    /**
     * Order matters here: the layout must be set before any findViewById, and the metrics before
     * calculateScreenRatios. initOvals must run before setOvalParams, which loops over
     * textOvalList. Restoring saved state comes before shuffleQuestionList and getNextQuestion, so
     * the restored indices are already on the manager when they run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initBase();

        setContentView(R.layout.dto_tree_layout);

        // DONE BUTTON INTIALIZATION
        doneButton = (Button) findViewById(R.id.test_button);


        if(getIntent()!=null)
            isFromActivityList=getIntent().getBooleanExtra("isFromActivityListScreen",false);

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Done ends the round early. The empty ID becomes a single entry keyed "" in
                // answerInfoList, and the upload runs without waiting for the remaining drops or
                // the result dialog.
                addAnswersToList("", 0); // adding an empty entry with markscored 0.

                uploadAnswerXml();
            }
        });

        // Getting the screen resolution
        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Getting the ratios for the headings and other texts

        calculateScreenRatios();


        // The container is 90% of screen width by 40% of height, centred below the title oval with
        // a top margin of 3% of height. On 1080x1920 that is 972x768 with a 57 px margin
        // (1920*3/100 = 57.6, truncated).
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                getWid(), getHgt());

        // -1 is the value RelativeLayout uses for TRUE in verb rules such as CENTER_HORIZONTAL.
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        rl.addRule(RelativeLayout.BELOW, R.id.title_oval);
        rl.setMargins(0, (displaymetrics.heightPixels * 3) / 100, 0, 0);
        ((RelativeLayout) findViewById(R.id.oval_container))
                .setLayoutParams(rl);

        initOvals(); // SET OVALS AND ITS TAGS AND TASKS AFTER SHUFFLING
        setTitleOvalParams();
        setBucketParams();
        setOvalParams();
        setBucketOvalParams();

        // Restores scores and indices first. This also fetches xmlDataManager early, because the
        // field is still null at this point.
        restoreSavedInstanceData(savedInstanceState);

        xmlDataManager = getXmlDataManager();
        // Without a general type model, the questions are neither shuffled nor advanced.
        if (xmlDataManager.getmGeneralTypeModel() != null) {
            xmlDataManager.shuffleQuestionList();
            xmlDataManager.getNextQuestion();
        }
        // With no selected quiz, the screen keeps its layout defaults and no round starts.
        if (xmlDataManager.getmSelectdQuiz() != null)
            getInit(); // SET THE CONTENT IN ITS TAGS AND THE TEXT

    }

    /**
     * Calculates the ratio of the different text views as the per device screen
     * size.
     */

    private void calculateScreenRatios() {

        // All sizes are integer percentages of the screen, truncated. For 1080x1920: container
        // 972x768, bucket 270x192, title oval 324x384 with margins 97 left and 144 top, and rows
        // of 768/4 = 192.
        setWid(displaymetrics.widthPixels * 90 / 100);
        setHgt(displaymetrics.heightPixels * 40 / 100);

        setBucketHeight(displaymetrics.heightPixels * 10 / 100);
        setBucketWidth(displaymetrics.widthPixels * 25 / 100);

        setTitleOvalHeight(displaymetrics.heightPixels * 20 / 100);
        setTitleOvalWidth(displaymetrics.widthPixels * 30 / 100);
        setTitleOvalMarginLeft(displaymetrics.widthPixels * 9 / 100);
        setTileOvalMarginTop((int) (displaymetrics.heightPixels * 7.5 / 100));

        setRowHeight(getHgt() / 4);

    }

    /**
     * Calculates the title oval dimensions and sets it.
     */
    private void setTitleOvalParams(){
        ((TextView) findViewById(R.id.title_oval))
                .setHeight((getTitleOvalHeight() * 48) / 100);
        ((TextView) findViewById(R.id.title_oval))
                .setWidth((getTitleOvalWidth() * 50) / 100);

        // The title text gets 48% of the title-oval height and 50% of its width (384 -> 184, 324
        // -> 162 on 1080x1920). Its RelativeLayout params, which the cast requires, then take the
        // left and top margins.
        TextView tv1 = (TextView) findViewById(R.id.title_oval);
        RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams) tv1
                .getLayoutParams();
        rl1.setMargins(getTitleOvalMarginLeft(), getTileOvalMarginTop(), 0, 0);
        tv1.setLayoutParams(rl1);
    }

    /**
     * Calculates the bucket/baskets dimensions in which answers have to be
     * dropped.
     */
    private void setBucketParams(){
        // All four bucket containers get the same size. The casts require each bucket to be a
        // RelativeLayout inside a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.bucket_1))
                .getLayoutParams();
        lp.width = getBucketWidth();
        lp.height = getBucketHeight();
        ((RelativeLayout) findViewById(R.id.bucket_1)).setLayoutParams(lp);

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.bucket_2))
                .getLayoutParams();
        lp1.width = getBucketWidth();
        lp1.height = getBucketHeight();
        ((RelativeLayout) findViewById(R.id.bucket_2)).setLayoutParams(lp1);

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.bucket_3))
                .getLayoutParams();
        lp2.width = getBucketWidth();
        lp2.height = getBucketHeight();
        ((RelativeLayout) findViewById(R.id.bucket_3)).setLayoutParams(lp2);

        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.bucket_4))
                .getLayoutParams();
        lp3.width = getBucketWidth();
        lp3.height = getBucketHeight();
        ((RelativeLayout) findViewById(R.id.bucket_4)).setLayoutParams(lp3);
    }

    /**
     * Calculates the dimensions of rows and ovals and sets it.
     */
    private void setOvalParams(){
        ((LinearLayout) findViewById(R.id.first_row)).getLayoutParams().height = getRowHeight();

        ((LinearLayout) findViewById(R.id.two_row)).getLayoutParams().height = getRowHeight();

        ((LinearLayout) findViewById(R.id.third_row)).getLayoutParams().height = getRowHeight();

        ((LinearLayout) findViewById(R.id.forth_row)).getLayoutParams().height = getRowHeight();

        // Set Height And Width for Ovals
        setOval_height((getRowHeight() * 80) / 100);
        // Each of the four rows is rowHeight tall. An oval is 80% of a row high and 20% of the
        // container width wide, e.g. 192 -> 153 and 972 -> 194. This reads the field wid directly,
        // so calculateScreenRatios must have run first.
        setOval_width((wid * 20) / 100);

        for (int i = 0; i < textOvalList.size(); i++)
            textOvalList.get(i).setHeight(getOval_height());

        for (int i = 0; i < textOvalList.size(); i++)
            textOvalList.get(i).setWidth(getOval_width());

    }

    /**
     * Sets the basket oval positions.
     */
    private void setBucketOvalParams(){
        // Set Height And Width for Bucket oval
        int bucket_oval_width = (getBucketWidth() * 70) / 100;
        // Label sizes derive from the bucket: 70% of its width and 50% of its height. The top
        // margin is 42% of label height and the left margin 2% of label width, so a 270x192 bucket
        // gives a 189x96 label at 3 left and 40 top.
        int bucket_oval_height = (getBucketHeight() * 50) / 100;
        int marginTopForBucketOval = (bucket_oval_height * 42) / 100;
        int marginLeftForBucketOval = (bucket_oval_width * 2) / 100;

        ((TextView) findViewById(R.id.oval_bucket1))
                .setHeight(bucket_oval_height);
        ((TextView) findViewById(R.id.oval_bucket1))
                .setWidth(bucket_oval_width);

        ((TextView) findViewById(R.id.oval_bucket2))
                .setHeight(bucket_oval_height);
        ((TextView) findViewById(R.id.oval_bucket2))
                .setWidth(bucket_oval_width);

        ((TextView) findViewById(R.id.oval_bucket3))
                .setHeight(bucket_oval_height);
        ((TextView) findViewById(R.id.oval_bucket3))
                .setWidth(bucket_oval_width);

        ((TextView) findViewById(R.id.oval_bucket4))
                .setHeight(bucket_oval_height);
        ((TextView) findViewById(R.id.oval_bucket4))
                .setWidth(bucket_oval_width);

        TextView tv = (TextView) findViewById(R.id.oval_bucket1);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) tv
                .getLayoutParams();
        rl.setMargins(marginLeftForBucketOval, marginTopForBucketOval, 0, 0);
        tv.setLayoutParams(rl);

        TextView tv1 = (TextView) findViewById(R.id.oval_bucket2);
        RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams) tv1
                .getLayoutParams();
        rl1.setMargins(marginLeftForBucketOval, marginTopForBucketOval, 0, 0);
        tv1.setLayoutParams(rl1);

        TextView tv2 = (TextView) findViewById(R.id.oval_bucket3);
        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) tv2
                .getLayoutParams();
        rl2.setMargins(marginLeftForBucketOval, marginTopForBucketOval, 0, 0);
        tv2.setLayoutParams(rl2);

        TextView tv3 = (TextView) findViewById(R.id.oval_bucket4);
        RelativeLayout.LayoutParams rl3 = (RelativeLayout.LayoutParams) tv3
                .getLayoutParams();
        rl3.setMargins(marginLeftForBucketOval, marginTopForBucketOval, 0, 0);
        tv3.setLayoutParams(rl3);
    }

    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    /**
     * Initializes the contents of instructions, question, and answers option based on NumberGridAnswerRow
     */
    private void getInit() {

        // Rebuilds one round from the manager's current quiz and question; it runs at start and
        // after each result dialog. The instruction comes from the general model when it has one,
        // otherwise from the question's instruction if that is non-blank after trimming. With
        // neither, the previous text stays.
        GeneralTypeModel gtm = xmlDataManager.getmGeneralTypeModel();
        Question question = xmlDataManager.getmSelectedQuestion();

        TextView instruction_text = (TextView) findViewById(R.id.tree_instruction);

        if (gtm != null && gtm.getInstruction() != null) {
            instruction_text.setText(gtm.getInstruction());
        } else if (question != null && question.getInstruction() != null) {
            if (question.getInstruction().getText() != null
                    && question.getInstruction().getText().trim().length() > 0)
                instruction_text.setText(question.getInstruction().getText()
                        .trim()); // SET INSTRUCTION TEXT FROM QUESTION
        }

        ((TextView) findViewById(R.id.title_oval)).setText(question.getText()
                .getTitle());

        // Every question of the selected quiz becomes one oval, and its answer text decides both
        // the bucket labels and which bucket is correct.
        List<Question> mQuestionList = xmlDataManager.getmSelectdQuiz()
                .getQuestionsList();

        List<String> bucketList = new ArrayList<String>();
        // Duplicates collapse in this set. A HashSet iterates in no set order, so which bucket
        // shows which answer does not follow question order.
        HashSet<String> treeSet = new HashSet<String>();

        for (int i = 0; i < mQuestionList.size(); i++) {
            // Only non-null, non-empty answer texts become buckets. The emptiness check runs
            // before trimming, and the stored value is the trimmed text.
            if (mQuestionList.get(i).getNumberGridAnswerRow() != null
                    && mQuestionList.get(i).getNumberGridAnswerRow()
                    .getAnswerText() != null
                    && !mQuestionList.get(i).getNumberGridAnswerRow()
                    .getAnswerText().isEmpty()) {
                treeSet.add(mQuestionList.get(i).getNumberGridAnswerRow()
                        .getAnswerText().trim());
            }
        }

        bucketList.addAll(treeSet); // CREATE A BUCKET LIST WITH UNIQUE ANSWERS
        // FROM QUESTIONS.

        // EXAMPLE : ANSWERS ->> PURPLE , BLUE , PURPLE , RED
        //
        // BUCKET LIST -> PURPLE , BLUE , RED

        for (int i = 0; i < mQuestionList.size(); i++) {
            // Question i goes to the i-th shuffled oval. Questions past the fourteenth get no
            // oval. A question with null text leaves its oval's Integer tag in place, so drops of
            // that oval are rejected.
            String txt = mQuestionList.get(i).getText().getText();
            if (i < textOvalList.size() && txt != null) {
                textOvalList.get(i).setText(txt);
                // This Question tag is what the drop handler and getCurrentScore read back.
                textOvalList.get(i).setTag(mQuestionList.get(i));

            }
        }

        // Each round starts with no drops counted and every oval draggable again.
        setDropCount(0);
        // The drop handler clears each dropped oval's touch listener, so the listeners are
        // reattached here for the new round.
        for (int i = 0; i < textOvalList.size(); i++)
            textOvalList.get(i).setOnTouchListener(new OvalTouchListener());

        // INITIALIZE THE ANSWERS BASKET CONTENT

        initBucket(bucketList);

        // The help icon is disabled when the manager has no help content for this screen.
        if (xmlDataManager.getHelpContent(DtoTreeActivity.this) == null) {
            disableHelpIcon();
        }

        // The timer restarts each round and is stopped in calculateScore.
        startElapsedTimer(150000L);
    }

    /**
     * Sets bucket views and adds drag listener on each bucket view.
     */
    private void initBucket(List<String> BucketTitleList) {

        // Labels up to four buckets from the distinct answers; entries past the fourth are
        // ignored. A label gets its drag listener and trimmed tag only if its text is non-null.
        // The switch, however, shows the container for every index, so a bucket can become visible
        // without a tag set here.
        for (int i = 0; i < BucketTitleList.size(); i++) {
            String txt = BucketTitleList.get(i);
            if (i < bucketOvalList.size() && txt != null) {
                bucketOvalList.get(i).setText(txt);
                bucketOvalList.get(i).setOnDragListener(new bucketDragListener());
                // This tag is the value a dropped question's answer is compared against.
                bucketOvalList.get(i).setTag(txt.trim());
            }
            // Buckets past the list size are not touched here, so they keep whatever visibility
            // the layout gives them.
            switch (i) {
                case 0:
                    ((RelativeLayout) findViewById(R.id.bucket_1))
                            .setVisibility(View.VISIBLE);
                    break;

                case 1:
                    ((RelativeLayout) findViewById(R.id.bucket_2))
                            .setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ((RelativeLayout) findViewById(R.id.bucket_3))
                            .setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((RelativeLayout) findViewById(R.id.bucket_4))
                            .setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * CREATES A LIST OF TEXT VIEW FOR ANSWER AND BASKETS VIEW FOR DROPPING
     * ANSWERS AND SHUFFLE THE ANSWERS VIEW FOR CHOOSING THE ANSWERS IN RANDOM.
     */
    private void initOvals() {

        // Tags 1 to 14 are set in layout order before the shuffle. An oval's Integer tag therefore
        // names its layout slot until getInit replaces it with a Question.
        textOvalList = new ArrayList<TextView>();
        bucketOvalList = new ArrayList<TextView>();
        textOvalList.add((TextView) findViewById(R.id.first_oval));
        textOvalList.add((TextView) findViewById(R.id.second_oval));
        textOvalList.add((TextView) findViewById(R.id.third_oval));
        textOvalList.add((TextView) findViewById(R.id.forth_oval));
        textOvalList.add((TextView) findViewById(R.id.fifth_oval));
        textOvalList.add((TextView) findViewById(R.id.sixth_oval));
        textOvalList.add((TextView) findViewById(R.id.seventh_oval));
        textOvalList.add((TextView) findViewById(R.id.eighth_oval));
        textOvalList.add((TextView) findViewById(R.id.nineth_oval));
        textOvalList.add((TextView) findViewById(R.id.tenth_oval));
        textOvalList.add((TextView) findViewById(R.id.eleventh_oval));
        textOvalList.add((TextView) findViewById(R.id.twelveth_oval));
        textOvalList.add((TextView) findViewById(R.id.thirteenth_oval));
        textOvalList.add((TextView) findViewById(R.id.fourteenth_oval));

        bucketOvalList.add((TextView) findViewById(R.id.oval_bucket1));
        bucketOvalList.add((TextView) findViewById(R.id.oval_bucket2));
        bucketOvalList.add((TextView) findViewById(R.id.oval_bucket3));
        bucketOvalList.add((TextView) findViewById(R.id.oval_bucket4));

        for (int i = 0; i < textOvalList.size(); i++) {
            textOvalList.get(i).setOnTouchListener(new OvalTouchListener());
            textOvalList.get(i).setTag((i + 1));
        }
        // Shuffling the list, not the views, changes only which layout oval receives which
        // question.
        if (textOvalList != null && textOvalList.size() > 0) {
            Collections.shuffle(textOvalList);
        }
    }


    /**
     * Runs once all ovals are dropped. The total grows by 14 every round, and the current score
     * counts correct ovals. For example, 9 correct of 14 adds 9 to mUserScore and 14 to
     * mTotalScore. The result dialog gets IS_CORRECT true at 5 or more.
     */
    private void calculateScore() {
        stopElapsedTimer();

        GeneralTypeModel gtm = xmlDataManager.getmGeneralTypeModel();

        mTotalScore += dragFruitCount;

        // Sets the manager's question index to 13 (dragFruitCount - 1) before the dialog's return
        // triggers gotoNextQuestion.
        xmlDataManager.setmSelectedQuestionIndex(dragFruitCount-1);

        Intent intent = new Intent(this, QuestionResultDialog.class);
        // Send the path to Dialog,to determine which path should be displayed
        // behind.

        if (gtm.getType() != null && gtm.getClassBelongs() != null
                && gtm.getSubject() != null && gtm.getLesson() != null)
            intent.putExtra("CLASS_SUB_LES",
                    gtm.getType() + File.separator + gtm.getClassBelongs()
                            + File.separator + gtm.getSubject()
                            + File.separator + gtm.getLesson());
        // getCurrentScore also writes every oval's answer into answerInfoList and through
        // updateScore, so it must run before any upload.
        mCurrentScore = getCurrentScore();
        intent.putExtra("IS_CORRECT", (mCurrentScore >= 5));

        // getCurrentScore only ever adds 1, so the count is never negative and this clamp only
        // guards the sum below.
        if (mCurrentScore < 0)
            mCurrentScore = 0;
        mUserScore += mCurrentScore;
        mCurrentScore = 0;
        // The dialog's return arrives in onActivityResult under CHAR_IMAGE.
        startActivityForResult(intent, CHAR_IMAGE);

    }

    /**
     * Attached to each labelled bucket. Returning true for ACTION_DRAG_STARTED makes Android keep
     * sending this view the later events, including ACTION_DROP, where all the work happens.
     */
    private class bucketDragListener implements View.OnDragListener {
        @SuppressLint("NewApi")
        @Override
        public boolean onDrag(View v, DragEvent event) {
            TextView txt;

            int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:

                    View view;
                    // The local state is the oval itself, passed as the third argument of
                    // startDrag in OvalTouchListener.
                    view = (View) event.getLocalState();
                    txt = (TextView) v;
                    boolean isCorrect = false;
                    setOvalDrawable(v.getId()); // SET OVAL DRAWABLE , TO BE USED ON RIGHT DROP
                    // IN THE BUCKET
                    TextView viewDropped = (TextView) view;

                    // An oval still holding its Integer tag carries no question. Returning false
                    // leaves it uncounted and still draggable.
                    if (!(viewDropped.getTag() instanceof Question))
                        return false;

                    Question qs = (Question) viewDropped.getTag();
                    // Counted before the match test, so a wrong drop still uses up the oval.
                    setDropCount(getDropCount() + 1);
                    // CHECK CONDITION

                    viewDropped.setOnTouchListener(null); // AVOID THE MULTIPLE TOUCH TO A SAME TEXT VIEW

                    // A drop is correct when the question's trimmed answer equals the bucket tag
                    // ignoring case, e.g. " Purple" on a bucket tagged "PURPLE".
                    if (txt.getTag() != null &&
                            qs.getNumberGridAnswerRow().getAnswerText().trim()
                                    .equalsIgnoreCase(((String) txt.getTag()).trim())) {
                        isCorrect = true;
                    }

                    // A correct oval takes the bucket's colour with white text; a wrong one gets
                    // the worm drawable with black text. Both version branches do the same.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (isCorrect) {
                            viewDropped.setBackground(getOvalDrawable());
                            viewDropped.setTextColor(getResources().getColor(R.color.font_color_white));
                        } else {
                            viewDropped.setBackground(ContextCompat.getDrawable(DtoTreeActivity.this, R.drawable.worm_fruit));
                            viewDropped.setTextColor(getResources().getColor(R.color.font_color_black));
                        }
                    } else {
                        if (isCorrect) {
                            viewDropped.setBackground(getOvalDrawable());
                            viewDropped.setTextColor(getResources().getColor(R.color.font_color_white));
                        } else {
                            viewDropped.setBackground(ContextCompat.getDrawable(DtoTreeActivity.this, R.drawable.worm_fruit));
                            viewDropped.setTextColor(getResources().getColor(R.color.font_color_black));
                        }
                    }

                    // The mark is set after the sound starts, inside the same try. If
                    // MediaPlayer.create returns null or start throws, the exception is swallowed
                    // and the question keeps its previous mark.
                    try {
                        MediaPlayer player = MediaPlayer.create(DtoTreeActivity.this, isCorrect ? R.raw.correct : R.raw.wrong);
                        player.start();
                        if (isCorrect)
                            qs.setMarkscored(1);
                        else
                            qs.setMarkscored(0);
                    } catch (Exception e) {
                    }
                    // The tag is set again to the same Question whose mark was just updated.
                    viewDropped.setTag(qs);
                    // The round ends only when every oval has been dropped; the result dialog then
                    // takes over.
                    if (getDropCount() == textOvalList.size())
                        calculateScore();

                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                default:
                    break;
            }

            return true;
        }
    }

    /**
     * Starts dragging an answer oval when it is touched.
     */
    private final class OvalTouchListener implements View.OnTouchListener {
        /**
         * On finger down the oval shakes and starts a system drag with empty clip data. The view
         * itself goes as local state so the bucket can identify it. Other touch actions return
         * false.
         */
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                view.startAnimation(AnimationUtils.loadAnimation(
                        DtoTreeActivity.this, R.anim.shake));
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Reacts by request code only. resultCode and data are not read, so any close of the result
     * dialog advances the quiz.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHAR_IMAGE:
                gotoNextQuestion();
                break;

            case VIEW_SCORE:
                Utility.startHomeScreenFresh(DtoTreeActivity.this);
                break;
            default:
                break;
        }

    }

    /**
     * MOVES TO NEXT QUESTION
     */
    private void gotoNextQuestion() {
        // The manager decides whether a further question exists. If so, getInit rebuilds the
        // round; otherwise the collected answers are uploaded.
        if (xmlDataManager.gotoNextQuestion(DtoTreeActivity.this)) {
            getInit();
        } else {
            uploadAnswerXml();
        }
    }

    /**
     * Add answers along with markscored to the answer list
     *
     * @param questionID
     *            Unique ID of Question which has to be marked
     * @param markscored
     *            '1' : Correct Response. '0' : Incorrect Response.
     */
    private void addAnswersToList(String questionID, int markscored) {

        // The user ID is parsed as an int, so a non-numeric stored ID throws
        // NumberFormatException. Entries are keyed by question ID, so a second answer for the same
        // question replaces the first while keeping its original insertion position.
        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.setUserId(Integer.parseInt(BuzzlePreferences
                .getUserId(DtoTreeActivity.this)));
        answerInfo.setQuestionId(questionID);
        answerInfo.setMarkScored(markscored);
        answerInfo
                .setActivityId(BuzzlePreferences.getActivityXmlId(this));
        answerInfo.setCreatedTimeStamp(Utility.getDate());
        answerInfoList.put(questionID, answerInfo);

    }

    /**
     * Generates the result file and uploads it to server
     */
    private void uploadAnswerXml() {

        // Save to DB
        insertAnswersToDB(answerInfoList);

        // Generate result
        String generatedFilePath = generateResultJson(
                BuzzlePreferences.getUserId(this), this);

        // By this point the answers are already in the database. A null or empty file path shows
        // an error and stops, leaving those saved rows in place.
        if (generatedFilePath == null || generatedFilePath.isEmpty()) {
            Utility.showCustomDialogInCenter(
                    this,
                    "Oops ! Looks like something went wrong , please try again !",
                    Constants.DIALOG_COMMON_ERROR);
            return;
        }

        // Online, the upload reports back through onFileUploaded, which deletes the saved answers.
        // Offline, the completion dialog opens directly and that deletion does not run here.
        if (Utility.isNetworkAvailable(this)) {
            CustomProgressDialog.showProgressDialog(this,
                    getString(R.string.uploading_ans_files));
            new UploadFileToServer(this, generatedFilePath, true).execute();
        } else {
            startScoreScreenActivity();
        }
    }

    /**
     * Counts ovals whose Question has a mark above 0. For every oval it also records the answer
     * with 1 or 0 in answerInfoList and through updateScore. Each tag is cast to Question, so
     * every oval must hold one when this runs. Example: 9 correctly sorted ovals return 9.
     */
    private float getCurrentScore() {

        float score = 0; // CURRENT SCORE IS CALCULATED ONLY FOR CURRENT
        // QUESTION
        boolean isCorrect = false;

        for (int i = 0; i < textOvalList.size(); i++) {
            isCorrect = false;
            if (textOvalList.get(i) != null
                    && textOvalList.get(i).getTag() != null) {
                Log.e("MyTag", "mark scored for drop :: "
                        + ((Question) textOvalList.get(i).getTag())
                        .getMarkscored());
                if (((Question) textOvalList.get(i).getTag()).getMarkscored() > 0)
                    isCorrect = true;

            }
            if (isCorrect) {
                score += 1;
                addAnswersToList(
                        ((Question) textOvalList.get(i).getTag())
                                .getQuestionUniqueId(), 1);
                updateScore(
                        ((Question) textOvalList.get(i).getTag())
                                .getQuestionUniqueId(), 1);
            } else {
                addAnswersToList(
                        ((Question) textOvalList.get(i).getTag())
                                .getQuestionUniqueId(), 0);
                updateScore(
                        ((Question) textOvalList.get(i).getTag())
                                .getQuestionUniqueId(), 0);
            }

        }

        return score;
    }

    /**
     * Maps the bucket label that received the drop to its colour; any other id leaves ovalDrawable
     * null.
     */
    private void setOvalDrawable(int id) {
        switch (id) {

            case R.id.oval_bucket1:
                ovalDrawable = ContextCompat.getDrawable(
                        DtoTreeActivity.this, R.drawable.violet_fruit);
                break;

            case R.id.oval_bucket2:
                ovalDrawable = ContextCompat.getDrawable(
                        DtoTreeActivity.this, R.drawable.sky_blue_fruit);
                break;

            case R.id.oval_bucket3:
                ovalDrawable = ContextCompat.getDrawable(
                        DtoTreeActivity.this, R.drawable.yellow_fruit);
                break;

            case R.id.oval_bucket4:
                ovalDrawable = ContextCompat.getDrawable(
                        DtoTreeActivity.this, R.drawable.orange_fruit);
                break;

            default:
                ovalDrawable = null;
                break;

        }

    }

    /**
     * Getters and setters for the pixel sizes. calculateScreenRatios and setOvalParams write them,
     * and the layout methods read them.
     */
    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public int getHgt() {
        return hgt;
    }

    public void setHgt(int hgt) {
        this.hgt = hgt;
    }

    public int getBucketHeight() {
        return bucketHeight;
    }

    public void setBucketHeight(int bucketHeight) {
        this.bucketHeight = bucketHeight;
    }

    public int getBucketWidth() {
        return bucketWidth;
    }

    public void setBucketWidth(int bucketWidth) {
        this.bucketWidth = bucketWidth;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public int getOval_height() {
        return oval_height;
    }

    public void setOval_height(int oval_height) {
        this.oval_height = oval_height;
    }

    public int getOval_width() {
        return oval_width;
    }

    public void setOval_width(int oval_width) {
        this.oval_width = oval_width;
    }

    public int getTitleOvalHeight() {
        return titleOvalHeight;
    }

    public void setTitleOvalHeight(int titleOvalHeight) {
        this.titleOvalHeight = titleOvalHeight;
    }

    public int getTitleOvalWidth() {
        return titleOvalWidth;
    }

    public void setTitleOvalWidth(int titleOvalWidth) {
        this.titleOvalWidth = titleOvalWidth;
    }

    public int getTitleOvalMarginLeft() {
        return titleOvalMarginLeft;
    }

    public void setTitleOvalMarginLeft(int titleOvalMarginLeft) {
        this.titleOvalMarginLeft = titleOvalMarginLeft;
    }

    public int getTileOvalMarginTop() {
        return tileOvalMarginTop;
    }

    public void setTileOvalMarginTop(int tileOvalMarginTop) {
        this.tileOvalMarginTop = tileOvalMarginTop;
    }

    public List<TextView> getBucketOvalList() {
        return bucketOvalList;
    }

    public void setBucketOvalList(List<TextView> bucketOvalList) {
        this.bucketOvalList = bucketOvalList;
    }

    private Drawable getOvalDrawable() {
        return ovalDrawable;
    }

    /**
     * Upload callback: hides the progress dialog and removes the uploaded answers from the answer
     * table. It then shows the completion dialog and starts the business-logic, activity-list and
     * portfolio request chain.
     */
    @Override
    public void onFileUploaded() {
        CustomProgressDialog.hideProgressDialog();
        deleteAnswersFromAnswerTableAfterInsertion();
        startScoreScreenActivity();
        getBusinessLoficInfoWS();
    }

    /**
     * Gets my points from server and inserts into database
     */
    private void getMyPointsFromServer() {

        // Posts a high-score points request. On code 200 with error code "1" and a non-empty
        // activity list, it stores the points and the class and section codes locally. The
        // business-logic request follows in every case, including a null response.
        HashMap<String, String> postparams = new HashMap<>();
        postparams.put("actionToPerform", "getMyPointsBasedOnHighScore");
        postparams.put("userid", BuzzlePreferences.getUserId(this));

        WSManager.callPostRequestAPI(
                new WSResponseListener() {

                    @Override
                    public void OnResponseReceived(Object response, int responseCode) {
                        CustomProgressDialog.hideProgressDialog();
                        if (response != null) {
                            ResponseDetail responseDetail = (ResponseDetail) response;

                            if (responseDetail != null
                                    && responseDetail.getResCode() == 200) {

                                if (responseDetail.getResponseObject() != null) {

                                    // The reply is cast to ResponseDetail and its payload to
                                    // MyPointsResponseModel, so any other reply type throws here.
                                    MyPointsResponseModel myPointsResponseModel = (MyPointsResponseModel) responseDetail
                                            .getResponseObject();

                                    // Only error code "1" leads to storing; any other value skips
                                    // straight to the business-logic request.
                                    if (myPointsResponseModel.getErrorcode().equals("1")) {
                                        MyPointsActivityInfoList activityInfoList = myPointsResponseModel.getActivityInfoList();
                                        if (activityInfoList != null) {
                                            if (activityInfoList.getActivityList() != null && !activityInfoList.getActivityList().isEmpty()) {
                                                ArrayList<MyPoints_ActivityInfo> mActivityList = activityInfoList.getActivityList();
                                                Log.v(" TAG ", " response mypoints " + mActivityList);
                                                if (mActivityList != null && !mActivityList.isEmpty()) {
                                                    Log.v("TAG ", " my points Activity code " + mActivityList.get(0).getActivity_code() + " size " + mActivityList.size());
                                                    insertMyPointsToLocalDB(mActivityList);
                                                    saveUserClassNamesAndSectionName(myPointsResponseModel.getClassCode(), myPointsResponseModel.getSectionCode());
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        getBusinessLoficInfoWS();
                    }

                }, postparams, Constants.API_GET_MYPOINTS_INFO, getApplicationContext());
    }

    /**
     * Retrieves business logic WS from server and saves it to preferences.
     */
    private void getBusinessLoficInfoWS() {
        // Fetches business-logic settings, saved only on code 200 with error code "1". The next
        // request runs only when a response object arrived, so a null response ends the chain.
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getBusinessLogicWS");
        params.put("userid", BuzzlePreferences.getUserId(this));

        WSManager.callPostRequestAPI(
                new WSResponseListener() {

                    @Override
                    public void OnResponseReceived(Object response, int responseCode) {
                        if (response != null) {

                            ResponseDetail responseDetail = (ResponseDetail) response;

                            if (responseDetail != null
                                    && responseDetail.getResCode() == 200) {

                                if (responseDetail.getResponseObject() != null) {

                                    BusinessLogicWSModel businessLogicWSModel = (BusinessLogicWSModel) responseDetail
                                            .getResponseObject();

                                    if (businessLogicWSModel.getErrorcode().equals("1")) {
                                        saveBusinessLogicData(businessLogicWSModel);
                                    }

                                }
                            }
                            getAttemptedAndNewActivitiesFromWS(); // CALL WS REQUEST TO GET THE LIST OF NEW AND ATTEMPTED ACTIVITY.
                        }
                    }

                }, params, 10002,
                getApplicationContext());

    }
    /**
     * Requests the list of new and attempted activities from server, then the learning portfolio.
     */
    private void getAttemptedAndNewActivitiesFromWS() {

        // Teacher logins send nothing, which also ends the chain before the portfolio request.
        // Others post user, class and selected subject, and once any reply arrives the portfolio
        // request follows.
        if(BuzzlePreferences.getLoginUserType(this)!=null && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher")){

        }else {
            HashMap<String, String> params = new HashMap<>();
            params.put("actionToPerform", "getNewAndRedoActivityList");
            params.put("userid", BuzzlePreferences.getUserId(this));
            params.put("class", BuzzlePreferences.getUserClassName(this));
            params.put("courseCode", BuzzlePreferences.getSelectedSubject(this));
            // Call a API to get the list of attempted / NEW ACTIVITY LIST

            WSManager.callPostRequestAPI(
                    new WSResponseListener() {
                        @Override
                        public void OnResponseReceived(Object response, int responseCode) {
                            if (response != null) {
                                ResponseDetail responseDetail = (ResponseDetail) response;
                                if (responseDetail.getResCode() == 200) {
                                    // The response object is read but not kept; only the chain
                                    // continues.
                                    responseDetail.getResponseObject();
                                }
                            }

                            getLearningPortfolioFromServer();
                        }
                    }, params, 10001,
                    getApplicationContext());
        }
    }

    /**
     * Requests the learning portfolio from server.
     */
    private void getLearningPortfolioFromServer() {
        // Last step of the chain; its reply goes to an empty handler.
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getLearningPortfolio");
        params.put("userid", BuzzlePreferences.getUserId(this));
        params.put("class", BuzzlePreferences.getUserClassName(this));
        WSManager.callPostRequestAPI(
                new WSResponseListener() {
                    @Override
                    public void OnResponseReceived(Object response, int responseCode) {
                    }
                }, params, 107,
                getApplicationContext());
    }

    /**
     * Saves Business WS.
     *
     * @param businessLogicWSModel : Business Logic WS object
     */
    private void saveBusinessLogicData(BusinessLogicWSModel businessLogicWSModel) {
        // Copies the onboarding flag, courses and ISD code into preferences; null input is
        // ignored.
        if (businessLogicWSModel != null) {
            BuzzlePreferences.setUserFirstTimeBuzzling(this, businessLogicWSModel.isToShowOnboarding());
            BuzzlePreferences.setUsercourses(this, businessLogicWSModel.getCourses());
            BuzzlePreferences.setIsdCode(this, businessLogicWSModel.getIsdCode());
        }
    }

    /**
     * Saves login user class name and section to preference settings.
     *
     * @param className   : class name of the user.
     * @param sectionName : section name of the user.
     */
    private void saveUserClassNamesAndSectionName(String className, String sectionName) {
        BuzzlePreferences.saveUserClassAndSectionNames(this, className, sectionName);
    }

    /**
     * Shows the completion dialog in high-score mode and passes isFromActivityList. It is used
     * after a successful upload and on the offline path.
     */
    private void startScoreScreenActivity() {
        ActivityCompletionDialog activityCompletionDialog = new ActivityCompletionDialog(DtoTreeActivity.this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION,false,isFromActivityList,null);
        activityCompletionDialog.showActivityCompletionDialog();
    }

    /**
     * Saves the three scores and the manager's quiz and question indices. Drop counts and per-oval
     * marks are not saved, so a recreated screen starts its round over from getInit.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat(USER_SCORE, mUserScore);
        outState.putFloat(TOTAL_SCORE, mTotalScore);
        outState.putFloat(CURRENT_SCORE, mCurrentScore);
        outState.putInt(QUIZ_INDEX, xmlDataManager.getmSelectedQuizIndex());
        outState.putInt(QUS_INDEX, xmlDataManager.getmSelectedQuestionIndex());
    }

    /**
     * Left empty and without a super call, so the framework's default restore of view state does
     * not run here. Restoring happens in restoreSavedInstanceData, called from onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Each key is restored only if present, so a missing key leaves the field's default. The two
     * indices are written straight onto the manager.
     */
    private void restoreSavedInstanceData(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;

        // Called before onCreate assigns the manager
        if (xmlDataManager == null)
            xmlDataManager = getXmlDataManager();

        if (savedInstanceState.containsKey(USER_SCORE))
            mUserScore = savedInstanceState.getFloat(USER_SCORE);
        if (savedInstanceState.containsKey(TOTAL_SCORE))
            mTotalScore = savedInstanceState.getFloat(TOTAL_SCORE);

        if (savedInstanceState.containsKey(CURRENT_SCORE))
            mCurrentScore = savedInstanceState.getFloat(CURRENT_SCORE);

        if (savedInstanceState.containsKey(QUIZ_INDEX)) {
            int quizIndex = savedInstanceState.getInt(QUIZ_INDEX);
            xmlDataManager.setmSelectedQuizIndex(quizIndex);
        }
        if (savedInstanceState.containsKey(QUS_INDEX)) {
            int qusIndex = savedInstanceState.getInt(QUS_INDEX);
            xmlDataManager.setmSelectedQuestionIndex(qusIndex);
        }
    }

    /**
     * Read and written by the drop handler and reset by getInit.
     */
    public int getDropCount() {
        return dropCount;
    }

    public void setDropCount(int dropCount) {
        this.dropCount = dropCount;
    }

    /**
     * Opens help with the manager's help content and the general model's type, class, subject and
     * lesson. The general model must be non-null whenever help content exists.
     */
    @Override
    public void onHelpIconClick(View arg0) {

        Help helpContent = xmlDataManager.getHelpContent(DtoTreeActivity.this);
        if (helpContent != null) {

            Intent mIntent = new Intent(DtoTreeActivity.this,
                    HelpActivity.class);
            mIntent.putExtra("helpContent", helpContent);
            mIntent.putExtra("actType", xmlDataManager.getmGeneralTypeModel()
                    .getType());
            mIntent.putExtra("studyingGrade", xmlDataManager
                    .getmGeneralTypeModel().getClassBelongs());
            mIntent.putExtra("currentSubject", xmlDataManager
                    .getmGeneralTypeModel().getSubject());
            mIntent.putExtra("currentLesson", xmlDataManager
                    .getmGeneralTypeModel().getLesson());
            startActivity(mIntent);
        }
    }

    /**
     * Every exit deletes GeneralTypeModel.json from the external path and resets the sub index to
     * 0. The edit-profile flag wins over the activity-list flag. Both of those open their screen
     * with CLEAR_TOP, SINGLE_TOP and an exit extra, without calling finish. The default path
     * starts the color contour screen and finishes, and super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if (getIntent() != null) {
            boolean isFromActivityListScreen = getIntent()
                    .getBooleanExtra("isFromActivityListScreen", false);
            // The subject extra is read and discarded.
            getIntent().getStringExtra("currentSubject");

            if (getIntent().getBooleanExtra("isFromEditProfileScreen", false)) {
                Utility.deleteFile(
                        Utility.getExternalPath(this) + File.separator
                                + "GeneralTypeModel.json");

                Utility.setSubIndex(this,0);
                Intent i = new Intent(DtoTreeActivity.this,
                        DashBoardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle extras = new Bundle();
                extras.putBoolean("exit", true);
                i.putExtras(extras);
                startActivity(i);

            } else if (isFromActivityListScreen) {
                Utility.deleteFile(
                        Utility.getExternalPath(this) + File.separator
                                + "GeneralTypeModel.json");

                Utility.setSubIndex(this,0);
                Intent i = new Intent(DtoTreeActivity.this,
                        ActivityRecentAndUnAttemptedActivityList.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle extras = new Bundle();
                extras.putBoolean("exit", true);
                i.putExtras(extras);
                startActivity(i);
            } else {

                Utility.deleteFile(Utility.getExternalPath(this)
                        + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this,0);
                Utility.startColorContour(this);
                this.finish();
            }
        } else {

            Utility.deleteFile(Utility.getExternalPath(this)+ File.separator
                    + "GeneralTypeModel.json");
            Utility.setSubIndex(this,0);
            Utility.startColorContour(this);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
