/*
 * Runs a drag-and-drop quiz activity. For each question, a drop target (image or GIF) is shown
 * first, and option views are added one per second after the reveal button is pressed. Dragging an
 * option onto the target scores the question and opens a result dialog; its return moves on to the
 * next question. Questions answered with score 0 are replayed once, in first-wrong order, after
 * the normal sequence ends. The answers are then stored, a result file is uploaded when a network
 * is available, and a chain of web-service calls refreshes user data.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.interfaces.CommonCallback;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.common.ScoreActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.models.Answer;
import com.belnoria.buzzle.gameactivities.models.Drag;
import com.belnoria.buzzle.gameactivities.models.Drop;
import com.belnoria.buzzle.gameactivities.models.QuestionText;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.interfaces.AudioConfigureListener;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.model.DataWrapper;
import com.belnoria.buzzle.soundeffects.SoundEffects;
import com.belnoria.buzzle.ui.BuzzleUIController;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;
import com.belnoria.buzzle.widget.GIFView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that owns the quiz state for one session: running scores, per-question answer records,
 * the repeat queue and the correct-answer strings built while options are added.
 */
@TargetApi(11)
public class DragDropActivity extends BuzzleBaseActivity implements UploadFileListener,AudioConfigureListener {

    /**
     * Request code for the per-question result dialog; its return in onActivityResult drives the
     * advance to the next question.
     */
    private final int CHAR_IMAGE = 1;

    private final int VIEW_SCORE = 2;
    /**
     * Count of questions scored so far, incremented once per calculateScore call that reaches
     * scoring.
     */
    private int mTotalScore;

    /**
     * Score of the question in progress, taken from the dropped option's answer value; reset to 0
     * at the end of each calculateScore, so pressing Next without a drop scores 0.
     */
    private int mCurrentScore;

    /**
     * Read from the launching intent and passed to the completion dialog.
     */
    boolean isFromActivityList = false;

    private Button backBtn;

    /**
     * Sum of question scores after negatives are clamped to 0.
     */
    private int mUserScore;

    private BuzzleUIController questionUiController;

    private ArrayList<MediaPlayer> mMediaPlayerList = null;

    private XmlDataManager xmlDataManager;

    private FrameLayout mParentLayout;

    private Button mNext;

    private TextView mInstruction;

    private Button mScore;

    private TextView mQuestionTerm;

    private ImageButton mTermMusicButton;

    private ImageView mTermImageView;

    private List<Drag> optionDragImageList = null;

    /**
     * One Answer per scored question for the score screen; a replayed question adds a second entry
     * rather than replacing the first.
     */
    private ArrayList<Answer> mAnswers = new ArrayList<>();

    private LinearLayout gifQuestionImage;

    /**
     * Keyed by question unique id, so a replayed question's result overwrites its earlier entry
     * while keeping its original position.
     */
    private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<>();

    private DisplayMetrics displaymetrics;

    /**
     * Questions scored 0 during the normal pass, in the order they were missed; each is taken out
     * as it is replayed.
     */
    private LinkedHashMap<String, Question> questionsToBeRepeatedOnce = new LinkedHashMap<String, Question>();
    /**
     * Set when the first repeated question starts and not cleared afterwards, so wrong answers
     * during replays are not queued again.
     */
    private boolean isRepeatedQuestionsFlow;

    /**
     * Comma-joined texts or image names of options whose answer value is 1, built while options
     * are added and shown as feedback on a wrong answer.
     */
    private String correctAns = "";
    private String correctImage = "";

    /**
     * Posts the staggered option additions; its queue is cleared when a question is scored so
     * pending options stop appearing.
     */
    private final Handler mOptionHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
        setContentView(R.layout.drag_drop_activity_layout);
        displaymetrics = new DisplayMetrics();

        // Screen size is captured once here and used to size the question and option views as
        // percentages.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


        initViews();

        xmlDataManager = getXmlDataManager();

        if (this.getIntent() != null) {
            isFromActivityList = this.getIntent().getBooleanExtra("isFromActivityListScreen", false);
        }

        if (xmlDataManager.getmGeneralTypeModel() != null) {
            questionUiController = BuzzleUIController
                    .getInstance(this, xmlDataManager.getmGeneralTypeModel());
            xmlDataManager.shuffleQuestionList(); // Shuffle the question list (Next question on random order)
            // Selects the first question of the shuffled list before getInit reads it.
            xmlDataManager.getNextQuestion();
        }


        // With no model or no selected question, the screen stays empty and no timer starts.
        if (xmlDataManager.getmSelectedQuestion() != null) {
            getInit();
        }
    }

    private void getInit() {
        // A question without text cannot be rendered, so nothing is set up for it.
        if (xmlDataManager.getmSelectedQuestion() == null || xmlDataManager.getmSelectedQuestion().getText() == null) {
            return;
        }

        if (xmlDataManager.isQuestionNull()) {
            return;
        }

        {
            // The help icon stays enabled only when help content exists for the current activity.
            if (xmlDataManager.getHelpContent(this) == null) {
                disableHelpIcon();
            }
        }

        initQuestionUi();
        playVoiceOver();
        // Starts the per-question timer with 40 * 1000 = 40000, which reads as 40 seconds if the
        // base class takes milliseconds.
        startElapsedTimer(40 * 1000);
    }

    private void initQuestionUi() {
        // The target area is 50% of screen width by 60% of height; on a 1080x1920 screen that is
        // 540 by 1152 pixels.
        int width = displaymetrics.widthPixels * 50;
        width = width / 100;

        int height = displaymetrics.heightPixels * 60;
        height = height / 100;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;

        // Without a drop entry, the question gets no drop target and none of the setup below runs.
        if (xmlDataManager.getmSelectedQuestion().getDrops() == null || xmlDataManager.getmSelectedQuestion().getDrops().size() <= 0)
            return;

        Drop drop = xmlDataManager.getmSelectedQuestion().getDrops().get(0);

        if (drop.getQuesImage() != null && drop.getQuesImage().trim().length() > 0) {
            // Copies the drop's image onto the question text so the UI controller shows it as the
            // question term.
            xmlDataManager.getmSelectedQuestion().getText().setImage(drop.getQuesImage());
            gifQuestionImage.setLayoutParams(params);
            mTermImageView.setLayoutParams(params);

            // Only the view that will show the image gets the drop listener: the GIF container
            // when the extension matches the GIF string, otherwise the plain image view.
            if (Utility.getFileExtn(drop.getQuesImage()).equalsIgnoreCase(getResources().getString(R.string.gif_extension)))
                gifQuestionImage.setOnDragListener(new DropOnQuestionListener());
            else
                mTermImageView.setOnDragListener(new DropOnQuestionListener());

            questionUiController.setParentView(mParentLayout);
            // The callback reveals the answer button; pressing it hides the button again and
            // begins adding options.
            questionUiController.setQuestionTerm(xmlDataManager.getmSelectedQuestion(), mQuestionTerm, mInstruction, mTermImageView, mTermMusicButton, gifQuestionImage, new CommonCallback() {
                @Override
                public void getData(Object object) {
                    findViewById(R.id.answer_reveal_btn).setVisibility(View.VISIBLE);
                    findViewById(R.id.answer_reveal_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findViewById(R.id.answer_reveal_btn).setVisibility(View.GONE);
                            showOptions();
                        }
                    });
                }
            });
        } else {
            questionUiController.setParentView(mParentLayout);
            // Without a question image, both image views are passed as null and no drop listener
            // is attached here.
            questionUiController.setQuestionTerm(xmlDataManager.getmSelectedQuestion(), mQuestionTerm, mInstruction, null, mTermMusicButton, null, new CommonCallback() {
                @Override
                public void getData(Object object) {
                    findViewById(R.id.answer_reveal_btn).setVisibility(View.VISIBLE);
                    findViewById(R.id.answer_reveal_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findViewById(R.id.answer_reveal_btn).setVisibility(View.GONE);
                            showOptions();
                        }
                    });
                }
            });
        }
        // Clears options left from the previous question and hides Next and the reveal button
        // before new options are added.
        removeOptionLayout();
        mNext.setVisibility(View.GONE);
        findViewById(R.id.answer_reveal_btn).setVisibility(View.GONE);
    }

    private void showOptions() {
        initOptionView();
    }

    private void removeOptionLayout() {

        LinearLayout layout = findViewById(R.id.option_image_layout);
        layout.removeAllViews();
    }

    /**
     * Uses the selected question's drag list; nothing is added when it is null or empty.
     */
    private void initOptionView() {
        optionDragImageList = new ArrayList<>();
        optionDragImageList = xmlDataManager.getmSelectedQuestion().getDrags();

        if (optionDragImageList == null || optionDragImageList.size() <= 0) return;

        addOptionsViewList(0, optionDragImageList);

    }

    /**
     * Adds one option per 1000 ms tick by re-posting itself with the next index, then shows Next
     * after the last one. With three drags, options appear at about 1 s, 2 s and 3 s, and Next at
     * 4 s.
     */
    private void addOptionsViewList(final int loopCount, final List<Drag> optionDragImageList) {
        mOptionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loopCount < optionDragImageList.size()) {
                    addOptionView(loopCount);
                    addOptionsViewList(loopCount + 1, optionDragImageList);
                } else {
                    mNext.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    private void addOptionView(int count) {
        LinearLayout layout = findViewById(R.id.option_image_layout);

        // Each option cell is 25% of screen width by 20% of height, e.g. 270 by 384 pixels on a
        // 1080x1920 screen.
        int width = displaymetrics.widthPixels * 25;
        width = width / 100;

        int height = displaymetrics.heightPixels * 20;
        height = height / 100;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;

        String imageName = optionDragImageList.get(count).getImage();
        String text = optionDragImageList.get(count).getText();

        // An image name takes priority over text; an option with neither adds no view.
        if (imageName != null && imageName.length() > 0) {
            if (optionDragImageList.get(count).getAnswer() == 1) {
                // After gotoNextQuestion sets this to null, the first correct option assigns it
                // directly instead of appending.
                if (correctImage != null && !correctImage.isEmpty()) { // For sequence order
                    correctImage = correctImage + "," + imageName;
                } else
                    correctImage = imageName;
            }

            System.out.println("correct img " + correctImage);
            if (Utility.getFileExtn(imageName).equalsIgnoreCase(getResources().getString(R.string.gif_extension))) {
                LinearLayout gifParent = new LinearLayout(this);
                gifParent.setLayoutParams(params);
                setGifImageView(imageName, gifParent);
                // The Drag model is stored as the view tag so the drop listener can score it; the
                // touch listener starts the drag.
                gifParent.setOnTouchListener(new OptionImageTouchListener());
                gifParent.setTag(optionDragImageList.get(count));
                layout.addView(gifParent);
            } else {
                ImageView answerImageView = new ImageView(this);
                answerImageView.setLayoutParams(params);
                setImageView(answerImageView, imageName);
                answerImageView.setOnTouchListener(new OptionImageTouchListener());
                answerImageView.setTag(optionDragImageList.get(count));
                layout.addView(answerImageView);
                Utility.fadeInView(answerImageView);
            }
        } else if (text != null && text.length() > 0) {
            if (optionDragImageList.get(count).getAnswer() == 1) {
                // Same null-or-empty rule as for images: the first correct text is assigned and
                // later ones are appended after a comma.
                if (correctAns != null && !correctAns.isEmpty()) { // For sequence order
                    correctAns = correctAns + "," + text;
                } else
                    correctAns = text;
                System.out.println("correct ans " + correctAns);
            }

            TextView textAnsView = new TextView(this);
            textAnsView.setLayoutParams(params);
            textAnsView.setText(optionDragImageList.get(count).getText());

            // Style and typeface are applied after creation; the later setTypeface call overrides
            // the earlier one.
            textAnsView.setTextAppearance(this, R.style.TitleTextStyle);
            textAnsView.setTypeface(Utility.getComicSansBoldTypFace(this));
            textAnsView.setGravity(Gravity.CENTER);
            textAnsView.setOnTouchListener(new OptionImageTouchListener());
            textAnsView.setTag(optionDragImageList.get(count));
            textAnsView.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.comic_sans_bold)));

            layout.addView(textAnsView);
            Utility.fadeInView(textAnsView);
        }
    }

    private void setGifImageView(String imagePath, LinearLayout gifParentView) {
        gifParentView.setVisibility(View.VISIBLE);
        // Any previous GIF is removed so the container holds exactly one GIFView.
        if (gifParentView.getChildCount() > 0)
            gifParentView.removeAllViews();
        // Option and term media names are resolved to file paths through the data manager.
        File file = new File(xmlDataManager.getPath(imagePath, this));
        gifParentView.addView(new GIFView(this, file.getAbsolutePath(), false));
    }

    private void setImageView(ImageView imageView, String imagePath) {
        // A null path leaves the image view unchanged and its visibility as it was.
        if (imagePath == null) return;
        {
            imageView.setVisibility(View.VISIBLE);

            File file = new File(xmlDataManager.getPath(imagePath, this));
            MLog.e("", "image Term path" + file.getAbsolutePath());
            imageView.setImageURI(Uri.parse(file.getAbsolutePath()));
        }
    }

    private void playVoiceOver() {
        // Plays the question's voice-over only when one is defined.
        if (xmlDataManager.getmSelectedQuestion().getText().getVoiceOver() != null)
            SoundEffects.getInstance().
                    playVoiceOver(xmlDataManager.getPath(xmlDataManager.getmSelectedQuestion().
                            getText().getVoiceOver(), this));
    }


    private void initViews() {
        mParentLayout = (FrameLayout) findViewById(R.id.parent_view);

        mNext = (Button) findViewById(R.id.next_button);

        mScore = (Button) findViewById(R.id.score_button);
        backBtn = findViewById(R.id.back_btn);

        mQuestionTerm = (TextView) findViewById(R.id.term_text);

        mTermMusicButton = (ImageButton) findViewById(R.id.term_music);

        mTermImageView = (ImageView) findViewById(R.id.drag_drop_ques_ans_image_view);
        gifQuestionImage = findViewById(R.id.question_gif_image);

        mInstruction = (TextView) findViewById(R.id.question_instruction);

        // Next, Score and Back all share one click listener that switches on the view id.
        mNext.setOnClickListener(onClickListener);
        mScore.setOnClickListener(onClickListener);
        backBtn.setOnClickListener(onClickListener);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.next_button:
                    // Media is stopped before scoring; passing null scores the question with
                    // mCurrentScore, which is 0 unless a drop set it.
                    releaseMediaPlayer();
                    SoundEffects.getInstance().stopSoundPlaying();
                    calculateScore(null);
                    break;
                case R.id.score_button:
                    showScoretoUser();
                    break;
                case R.id.back_btn:
                    onBackPressed();

                    break;
                default:
                    break;
            }
        }
    };

    private void showScoretoUser() {

        ArrayList<Question> questionList = new ArrayList<>();

        // Collects questions from every quiz up to and including the selected quiz index, skipping
        // null quizzes and empty question lists.
        if (xmlDataManager.getmSelectedQuizIndex() >= 0
                && xmlDataManager.getmGeneralTypeModel().getQuizList() != null) {
            if (xmlDataManager.getmSelectedQuizIndex() < xmlDataManager.getmGeneralTypeModel().getQuizList().size()) {
                for (int i = 0; i <= xmlDataManager.getmSelectedQuizIndex(); i++) {
                    if ((xmlDataManager.getmGeneralTypeModel().getQuizList() == null || xmlDataManager.getmGeneralTypeModel().getQuizList().get(i) == null)) {
                        continue;
                    }

                    if ((xmlDataManager.getmGeneralTypeModel().getQuizList().get(i)).getQuestionsList() != null && xmlDataManager.getmGeneralTypeModel().getQuizList().get(i).getQuestionsList().size() > 0) {
                        questionList.addAll(xmlDataManager.getmGeneralTypeModel().getQuizList().get(i).getQuestionsList());
                    }
                }
            }
        }

        // With no questions gathered, neither the score screen nor the alert appears.
        if (questionList.size() <= 0)
            return;

        // The score screen needs at least one answered question; otherwise the user is told the
        // score is 0.
        if (mAnswers != null && mAnswers.size() > 0) {
            Intent scoreIntent = new Intent(DragDropActivity.this,
                    ScoreActivity.class);
            scoreIntent.putExtra("quesAnsList",
                    new DataWrapper(mAnswers, questionList));


            startActivity(scoreIntent);

        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    DragDropActivity.this);
            alert.setTitle("Alert");
            alert.setMessage("This is the first question. So your current score is 0.");
            Dialog dialog = alert.create();
            dialog.show();
        }
    }


    private void releaseMediaPlayer() {
        // Releases every player in the list and drops the list, so a second call returns at once.
        if (mMediaPlayerList == null) {
            return;
        }

        for (MediaPlayer mediaPlayer : mMediaPlayerList) {
            mediaPlayer.release();
        }

        mMediaPlayerList = null;
    }

    /**
     * Scores the current question from the dropped option, or from the running score when
     * selectedAnswer is null. It records the result in three places and queues missed questions
     * for one replay, then opens the result dialog whose return advances the quiz.
     */
    protected void calculateScore(Drag selectedAnswer) {
        QuestionText feedBack = null;

        // Stops pending option additions and the timer first, so no option appears after scoring.
        mOptionHandler.removeCallbacksAndMessages(null);
        stopElapsedTimer();
        releaseMediaPlayer();

        if (selectedAnswer != null) {
            mCurrentScore = selectedAnswer.getAnswer();
            feedBack = selectedAnswer.getFeedBack();
        }

        Answer answer = new Answer();

        // Stops here without scoring when no question is selected, after the timer and option
        // posts are already stopped.
        if (xmlDataManager.getmSelectedQuestion() == null) {
            return;
        }
        {
            answer.setNumber(xmlDataManager.getmSelectedQuestion().getNumber());
            // Only a value of exactly 1 counts as correct; the stored score is never below 0, e.g.
            // -1 gives isCorrect 0 and score 0.
            answer.setIsCorrect(mCurrentScore == 1 ? 1 : 0);
            answer.setScore(mCurrentScore > 0 ? mCurrentScore : 0);

            mAnswers.add(answer);
        }

        // These two calls receive the score before the clamp below, so a negative option value
        // reaches them unchanged.
        addAnswersToList(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), mCurrentScore);
        updateScore(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), mCurrentScore);

        mTotalScore = mTotalScore + 1;
        Intent intent = new Intent(DragDropActivity.this,
                QuestionResultDialog.class);
        intent.putExtra("IS_CORRECT", (mCurrentScore == 1) ? true : false);
        // Feedback goes to the dialog only for a wrong answer whose option has feedback.
        intent.putExtra("FEEDBACK", (mCurrentScore == 1 || feedBack == null) ? null : feedBack);
        if (xmlDataManager.getmGeneralTypeModel().getType() != null &&
                xmlDataManager.getmGeneralTypeModel().getClassBelongs() != null &&
                xmlDataManager.getmGeneralTypeModel().getSubject() != null &&
                xmlDataManager.getmGeneralTypeModel().getLesson() != null) {
            // Builds type, class, subject and lesson joined by the file separator; it is added
            // only when all four are present.
            String clsSubLess = xmlDataManager.getmGeneralTypeModel().getType()
                    + File.separator +
                    xmlDataManager.getmGeneralTypeModel().getClassBelongs()
                    + File.separator +
                    xmlDataManager.getmGeneralTypeModel().getSubject()
                    + File.separator +
                    xmlDataManager.getmGeneralTypeModel().getLesson();
            intent.putExtra("CLASS_SUB_LES", clsSubLess);
        }

        // A score of 0 replaces the feedback with the correct answers collected while options were
        // added. It also queues the question for one replay, unless replays have already begun. A
        // negative score takes neither step.
        if (mCurrentScore == 0) {

            QuestionText questionText = new QuestionText();

            questionText.setText(correctAns);
            questionText.setImage(correctImage);
            intent.putExtra("FEEDBACK", questionText);
            if (!isRepeatedQuestionsFlow) {
                questionsToBeRepeatedOnce.put(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), xmlDataManager.getmSelectedQuestion());
            }
        }

        if (mCurrentScore < 0) {
            mCurrentScore = 0;
        }

        mUserScore = mUserScore + mCurrentScore;

        // Next and Score stay disabled until the result dialog returns.
        mNext.setEnabled(false);

        mScore.setEnabled(false);

        // On a correct answer, the drop's answer image, when present, replaces the question image.
        if (xmlDataManager.getmSelectedQuestion().getDrops() != null && xmlDataManager.getmSelectedQuestion().getDrops().size() > 0
                && mCurrentScore == 1) {
            Drop drop = xmlDataManager.getmSelectedQuestion().getDrops().get(0);
            if (drop.getAnswerImage() != null && drop.getAnswerImage().trim().length() > 0) {
                questionUiController.processImageTerm(drop.getAnswerImage().trim(), mTermImageView, gifQuestionImage, true);
            }
        }
        // Reset so the next question, or a Next press without a drop, starts from 0.
        mCurrentScore = 0;
        startActivityForResult(intent, CHAR_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the result dialog re-enables the buttons and moves on.
            case CHAR_IMAGE:
                mNext.setEnabled(true);
                mScore.setEnabled(true);
                gotoNextQuestion();
                break;
            case VIEW_SCORE:
                Utility.startHomeScreenFresh(this);
                break;
        }
    }

    private void gotoNextQuestion() {
        // Clears the collected correct answers so the next question's options rebuild them from
        // scratch.
        correctAns=null;
        correctImage=null;
        // The data manager's advance runs on every call, even during replays, because it is
        // evaluated before the flag. Once replays start, its result is ignored.
        if (xmlDataManager.gotoNextQuestion(this) && !isRepeatedQuestionsFlow) {
            getInit();
        } else {
            if (questionsToBeRepeatedOnce == null || questionsToBeRepeatedOnce.isEmpty()) {
                uploadAnswerXml();
            } else {
                // Takes the oldest missed question first, since the map keeps insertion order.
                Iterator<Map.Entry<String, Question>> iterator = questionsToBeRepeatedOnce.entrySet().iterator();
                Map.Entry<String, Question> questionEntry = iterator.next();
                Question question = questionEntry.getValue();
                if (question != null) {
                    isRepeatedQuestionsFlow = true;
                    xmlDataManager.setmSelectedQuestion(question);
                    // The question is removed by the same unique id used as its key, so each
                    // missed question is replayed at most once.
                    getInit();
                    questionsToBeRepeatedOnce.remove(question.getQuestionUniqueId());
                } else {
                    uploadAnswerXml();
                }
            }
        }
    }

    private void addAnswersToList(String mSelectedQuestionUniqueId, int mCurrentScore) {
        AnswerInfo answer = new AnswerInfo();
        // The stored user id must be numeric; Integer.parseInt throws NumberFormatException
        // otherwise.
        answer.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
        answer.setQuestionId(mSelectedQuestionUniqueId);
        answer.setMarkScored(mCurrentScore);
        answer.setActivityId(BuzzlePreferences.getActivityXmlId(this));
        answer.setCreatedTimeStamp(Utility.getDate());
        answerInfoList.put(mSelectedQuestionUniqueId, answer);
    }

    /**
     * Saves answers locally first, then uploads the generated result file. Offline, it shows the
     * completion dialog without uploading. A null or empty path shows an error and nothing else.
     */
    private void uploadAnswerXml() {
        insertAnswersToDB(answerInfoList);
        String xmlFilePath = generateResultJson(BuzzlePreferences.getUserId(this), this);
        if (xmlFilePath != null && !xmlFilePath.isEmpty()) {
            if (Utility.isNetworkAvailable(this)) {
                UploadFileToServer uploadFileToServer = new UploadFileToServer(this, xmlFilePath, true);
                uploadFileToServer.execute();
            } else {
                startScoreScreenActivity();
            }
        } else {
            Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);
        }

    }

    @Override
    public void onFileUploaded() {
        // Clears the locally inserted answers only after the upload reports success, then starts
        // the refresh chain.
        deleteAnswersFromAnswerTableAfterInsertion();
        startScoreScreenActivity();
        getBusinessLoficInfoWS();

    }

    private void getBusinessLoficInfoWS() {
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getBusinessLogicWS");
        params.put("userid", BuzzlePreferences.getUserId(this));
        // Each request in the chain is sent from the previous one's callback: business logic, then
        // the new and redo activity list, then the learning portfolio.
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object object, int requestCode) {
                if (object != null) {
                    ResponseDetail responseDetail = (ResponseDetail) object;
                    if (responseDetail.getResCode() == 200) {
                        if (responseDetail.getResponseObject() != null) {
                            BusinessLogicWSModel businessLogic = (BusinessLogicWSModel) responseDetail.getResponseObject();
                            // Business data is saved only on response code 200 with error code
                            // "1". The next request still goes out for any non-null response.
                            if (businessLogic.getErrorcode().equals("1")) {
                                saveBusinessLogicData(businessLogic);
                            }
                        }
                    }
                    getAttemptedAndNewActivitiesFromWS();
                }
            }
        }, params, Constants.API_GET_BUSINESS_LOGIC_DATA, this);
    }

    private void getAttemptedAndNewActivitiesFromWS() {
        // Teacher accounts stop here, so neither this request nor the portfolio request is sent.
        if (BuzzlePreferences.getLoginUserType(this) != null && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher")) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getNewAndRedoActivityList");
        params.put("userid", BuzzlePreferences.getUserId(this));
        params.put("class", BuzzlePreferences.getUserClassName(this));
        params.put("courseCode", BuzzlePreferences.getSelectedSubject(this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object object, int requestCode) {
                if (object != null) {
                    ResponseDetail responseDetail = (ResponseDetail) object;
                    if (responseDetail.getResCode() == 200) {
                        responseDetail.getResponseObject();
                    }
                }
                // Sent whatever the response code, including when the response object is null.
                getLearningPortfolioFromServer();

            }
        }, params, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, this);
    }

    private void getLearningPortfolioFromServer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("actionToPerform", "getLearningPortfolio");
        params.put("userid", BuzzlePreferences.getUserId(this));
        params.put("class", BuzzlePreferences.getUserClassName(this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object object, int requestCode) {


            }
        }, params, Constants.API_GET_LEARNING_PORTFOLIO, this);
    }

    private void saveBusinessLogicData(BusinessLogicWSModel businessLogic) {
        if (businessLogic != null) {
            // Persists the onboarding flag, course list and ISD code in preferences.
            BuzzlePreferences.setUserFirstTimeBuzzling(this, businessLogic.isToShowOnboarding());
            BuzzlePreferences.setUsercourses(this, businessLogic.getCourses());
            BuzzlePreferences.setIsdCode(this, businessLogic.getIsdCode());
        }
    }

    private void saveUserClassNamesAndSectionName(String learningEnvironmentName, String section) {
        BuzzlePreferences.saveUserClassAndSectionNames(this, learningEnvironmentName, section);
    }

    private void startScoreScreenActivity() {
        // Shows the completion dialog instead of a score activity, passing whether the quiz was
        // opened from the activity list.
        new ActivityCompletionDialog(DragDropActivity.this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, false, isFromActivityList, null).showActivityCompletionDialog();
    }

    @Override
    public void onBackPressed() {

        // Every exit path below deletes the cached GeneralTypeModel.json and resets the sub index
        // to 0 before leaving.
        releaseMediaPlayer();
        if (this.getIntent() != null) {
            boolean getIsFromActivityListScreen = this.getIntent().getBooleanExtra("isFromActivityListScreen", false);
            String subject = this.getIntent().getStringExtra("currentSubject");
            boolean isFromEditProfileScreen = this.getIntent().getBooleanExtra("isFromEditProfileScreen", false);

            // The edit-profile origin is checked before the activity-list origin; the cleared back
            // stack and the exit flag return the user to the dashboard.
            if (isFromEditProfileScreen) {
                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this,0);

                Intent intent = new Intent(this, DashBoardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putBoolean("exit", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (getIsFromActivityListScreen) {
                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this,0);


                Intent intent = new Intent(this, ActivityRecentAndUnAttemptedActivityList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putBoolean("exit", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");

                Utility.setSubIndex(this,0);
                Utility.startColorContour(this);
                finish();
            }
        } else {
            // Without an intent, the same cleanup and exit as the default branch are used.
            Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
            Utility.setSubIndex(this,0);
            Utility.startColorContour(this);
            finish();
        }
    }

    @Override
    public void onHelpIconClick(View v) {
        // Opens help only when content exists, passing the activity's type, class, subject and
        // lesson.
        Help helpContent = xmlDataManager.getHelpContent(this);
        if (helpContent != null) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("helpContent", helpContent);
            intent.putExtra("actType", xmlDataManager.getmGeneralTypeModel().getType());

            intent.putExtra("studyingGrade", xmlDataManager.getmGeneralTypeModel().getClassBelongs());
            intent.putExtra("currentSubject", xmlDataManager.getmGeneralTypeModel().getSubject());
            intent.putExtra("currentLesson", xmlDataManager.getmGeneralTypeModel().getLesson());

            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onAudioFound(String audioUrl) {

    }

    private final class OptionImageTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // A press shakes the option and starts a drag carrying the option view as local state,
            // so the drop listener can read its tag. Other touch actions are not consumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                Animation shake = AnimationUtils.loadAnimation(DragDropActivity.this, R.anim.shake);
                view.startAnimation(shake);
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
     * Scores when the drag shadow enters the question area, not when it is released. Returning
     * true for ACTION_DRAG_STARTED is what lets the view receive the later drag events.
     */
    private class DropOnQuestionListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    View view = (View) event.getLocalState();
                    // Only views tagged with a Drag model are scored; the drag shadow is then
                    // redrawn.
                    if (view.getTag() != null) {
                        Drag d = (Drag) view.getTag();
                        calculateScore(d);
                    }
                    view.invalidate();
                    break;
            }
            return true;
        }
    }
}
