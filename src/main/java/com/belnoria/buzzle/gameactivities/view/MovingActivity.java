/*
 * Runs one timed quiz screen. Each question's term is shown first; after a reveal tap, its choice
 * images are added one at a time, and tapping a correct one moves it into a locked strip. Pressing
 * Next turns the tapped choices into a fractional score, records it for that question and opens a
 * result dialog; returning from that dialog moves on to the next question. Questions that score
 * exactly zero are queued and asked once more after the regular ones. When nothing is left, the
 * answers are stored, uploaded when the network is available, and a completion dialog is shown. A
 * successful upload starts a chain of web-service requests, each response handler starting the
 * next one. Per-question state (correct-choice count, tap flags, running fraction) is built when
 * choices are revealed and reset at scoring, so reveal, taps and Next must happen in that order.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.interfaces.CommonCallback;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.common.ScoreActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.models.Answer;
import com.belnoria.buzzle.gameactivities.models.Choice;
import com.belnoria.buzzle.gameactivities.models.QuestionText;
import com.belnoria.buzzle.gameactivities.models.Quiz;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.models.MyPointsActivityInfoList;
import com.belnoria.buzzle.home.models.MyPointsResponseModel;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.interfaces.AudioConfigureListener;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.model.BounceViewStack;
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
import com.belnoria.buzzle.widget.BouncingImageView;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets upload completion through onFileUploaded and term audio tags through onAudioFound, the two
 * listener callbacks it implements.
 */
public class MovingActivity extends BuzzleBaseActivity implements UploadFileListener, AudioConfigureListener {

    /**
     * Filled once in onCreate; addChoiceView uses its height to size the images placed in the
     * locked strip.
     */
    private DisplayMetrics displayMetrics;
    private FrameLayout mParentView;
    private BuzzleUIController questionUiController;
    private TextView mQuestionTerm, mInstruction;
    private Button mNext, mScore;
    private ImageView mTermImageView;
    private LinearLayout lockedImageLayout;

    private ImageButton mTermMusicButton;

    private LinearLayout gifQuestionImage;
    /**
     * Becomes true when the first queued question is shown and is never set back in this class.
     * From then on, answers scoring zero are not queued again, and gotoNextQuestion serves only
     * queued questions.
     */
    private boolean isRepeatedQuestionsFlow;
    private XmlDataManager xmlDataManager;

    /**
     * Request code for the QuestionResultDialog; its result re-enables the buttons and advances
     * the quiz.
     */
    private final int CHAR_IMAGE = 1;
    /**
     * When a result comes back with this request code, the home screen is started fresh instead of
     * advancing.
     */
    private final int VIEW_SCORE = 2;
    /**
     * Read from the launching intent in onCreate and handed to the completion dialog.
     */
    boolean isFromActivityList = false;
    /**
     * Stays null until configureAudioPlayer creates the first player; releaseMediaPlayer releases
     * every entry and sets it back to null, so the next audio setup builds a new list.
     */
    private ArrayList<MediaPlayer> mMediaPlayerList = null;

    /**
     * Gets one Answer per Next press, repeated questions included, and is handed to ScoreActivity
     * together with the questions.
     */
    private ArrayList<Answer> mAnswers = new ArrayList<Answer>();

    /**
     * Number of correct choices that have content, counted at reveal time. It is the divisor for
     * per-choice scoring and for the locked-image height, and it is set back to zero after each
     * question is scored.
     */
    private int mAnswersCount = 0;
    /**
     * Running fraction for the current question, built in calculateScore and reset to zero once
     * added to mUserScore.
     */
    private float mCurrentScore = 0;
    private float mUserScore = 0;
    private float mTotalScore = 0;
    /**
     * Indexed like the question's option list; an entry becomes true only when that choice was
     * tapped and is a correct one.
     */
    private boolean[] mIsCheckedChoices;
    /**
     * Keyed by question id. A repeated question overwrites its earlier entry with the new mark,
     * and the LinkedHashMap keeps the entry at its first insertion position.
     */
    private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<>();
    /**
     * Keyed by the question's unique id; insertion order decides the order in which the questions
     * are asked again.
     */
    private LinkedHashMap<String, Question> questionsToBeRepeatedOnce = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
        setContentView(R.layout.moving_layout);
        displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the screen size before any choice view is sized from it.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        initViews();

        xmlDataManager = getXmlDataManager();
        // The shuffle and the first selection only happen when the activity model loaded. Without
        // a selected question the next check skips getInit and the screen stays empty.
        if (xmlDataManager.getmGeneralTypeModel() != null) {
            questionUiController = BuzzleUIController.getInstance(this, xmlDataManager.getmGeneralTypeModel());
            //shuffling the questions randomly
            xmlDataManager.shuffleQuestionList();
            //getting the first question
            xmlDataManager.getNextQuestion();
        }
        if (xmlDataManager.getmSelectedQuestion() != null)
            getInit();

        if (getIntent() != null) {
            isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
        }

    }

    private void initViews() {
        mParentView = (FrameLayout) findViewById(R.id.parent_view);
        mNext = (Button) findViewById(R.id.moving_next_button);

        mScore = (Button) findViewById(R.id.moving_score_button);
        mQuestionTerm = (TextView) findViewById(R.id.moving_term_text);
        mTermMusicButton = (ImageButton) findViewById(R.id.moving_term_music);
        mTermImageView = (ImageView) findViewById(R.id.moving_term_img);
        gifQuestionImage = (LinearLayout) findViewById(R.id.moving_ques_gif_image);
        mInstruction = (TextView) findViewById(R.id.moving_instruction);
        lockedImageLayout = (LinearLayout) findViewById(R.id.locked_img_layout);
        // Closes the screen directly, without the cache-file deletion and navigation that
        // onBackPressed performs.
        findViewById(R.id.moving_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initNextButtonController();
        initScoreButtonController();
    }

    private void initNextButtonController() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and frees any term-audio players before the question is scored and the
                // result dialog opens.
                releaseMediaPlayer();
                calculateScore(xmlDataManager.getmSelectedQuestion());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Every branch deletes the cached GeneralTypeModel.json and resets the subject index to 0
        // before leaving.
        releaseMediaPlayer();
        if (getIntent() != null) {
            boolean isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
            getIntent().getStringExtra("currentSubject");
            // When launched from the activity list, brings that list back to the top with an exit
            // flag instead of opening the colour-contour screen.
            if (isFromActivityList) {
                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this, 0);
                Intent activityListIntent = new Intent(this, ActivityRecentAndUnAttemptedActivityList.class);
                activityListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle b = new Bundle();
                b.putBoolean("exit", true);
                activityListIntent.putExtras(b);
                startActivity(activityListIntent);
            } else {
                Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this, 0);
                Utility.startColorContour(this);
                finish();
            }
        } else {
            Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
            Utility.setSubIndex(this, 0);
            Utility.startColorContour(this);
            finish();
        }
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayerList == null) {
            return;
        }
        for (MediaPlayer mediaPlayer : mMediaPlayerList) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        // Reset to null so a later configureAudioPlayer starts a fresh list instead of adding to
        // released players.
        mMediaPlayerList = null;
    }

    private void calculateScore(Question question) {

        // The 40-second timer is stopped before the null check, so it is stopped even when no
        // question is selected.
        stopElapsedTimer();

        Answer answer = new Answer();
        QuestionText feedBackObj = null;

        if (question == null) {
            return;
        }

        Choice userAnswer = new Choice();
        answer.setNumber(xmlDataManager.getmSelectedQuestion().getNumber());
        List<Choice> options = xmlDataManager.getmSelectedQuestion().getOptions();

        // Adds 1/mAnswersCount for each checked correct choice and subtracts it for each checked
        // wrong one. Example: 3 correct choices with 2 tapped gives 2 × 1/3 ≈ 0.667.
        for (int i = 0; i < options.size(); i++) {
            if (mIsCheckedChoices[i]) {
                Choice choice = options.get(i);
                if (choice != null) {
                    userAnswer.setAnswer(choice.getAnswer());
                    answer.setAnswerChoice(userAnswer);
                    if ("1".equals(choice.getAnswer())) {
                        mCurrentScore += (float)1/mAnswersCount;
                    } else {
                        feedBackObj = new QuestionText();
                        feedBackObj = choice.getFeedBack();
                        mCurrentScore -=(float)1/mAnswersCount;
                    }
                }
            }
        }
        // Counted as correct only when the fraction is exactly 1. In the example above, 0.667
        // gives 0 here while the Answer keeps the score 0.667.
        answer.setIsCorrect(mCurrentScore == 1 ? 1 : 0);
        answer.setScore(mCurrentScore > 0 ? mCurrentScore : 0);
        mAnswers.add(answer);
        // The mark is cast to int, so any partial fraction such as 0.667 is stored as 0, and only
        // a full answer stores 1.
        addAnswersToList(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), (int)mCurrentScore);
        updateScore(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), (int)mCurrentScore);
        // Counts questions scored, repeated ones included.
        mTotalScore ++;

        Intent question_result_intent = new Intent(this, QuestionResultDialog.class);
        question_result_intent.putExtra("IS_CORRECT", mCurrentScore == 1 ? true : false);

        // Sent only when type, class, subject and lesson are all set, joined with the file
        // separator, for example type/class/subject/lesson.
        if (xmlDataManager.getmGeneralTypeModel().getType() != null && xmlDataManager.getmGeneralTypeModel().getClassBelongs() != null &&  xmlDataManager.getmGeneralTypeModel().getSubject() != null && xmlDataManager.getmGeneralTypeModel().getLesson() != null) {
            question_result_intent.putExtra("CLASS_SUB_LES", (xmlDataManager.getmGeneralTypeModel().getType() + File.separator
                    + xmlDataManager.getmGeneralTypeModel().getClassBelongs() + File.separator + xmlDataManager.getmGeneralTypeModel().getSubject() +
                    File.separator + xmlDataManager.getmGeneralTypeModel().getLesson()));
        }
        // With no feedback from a checked wrong choice, falls back to the first option that has
        // feedback.
        if (feedBackObj == null) {
            feedBackObj = getFeedBack();
        }
        // A fully correct answer gets no feedback, except in experiment-type activities, where
        // feedback is always passed.
        question_result_intent.putExtra("FEEDBACK",  (mCurrentScore == 1 && !(xmlDataManager.getmGeneralTypeModel().getType().equalsIgnoreCase((getResources().getString(R.string.type_experiment)))) ) ? null : feedBackObj);

        // The experiment flag is set only while the first quiz, index 0, is selected.
        if(xmlDataManager.getmGeneralTypeModel().getType().equalsIgnoreCase((getResources().getString(R.string.type_experiment))) && xmlDataManager.getmSelectedQuizIndex() == 0) {
            question_result_intent.putExtra("isExperiment", true);
        }

        // Only an exact zero is queued, so a partial score such as 0.5 is not asked again.
        // Questions already in the repeat flow are never queued a second time.
        if (mCurrentScore == 0 && !isRepeatedQuestionsFlow) {
            questionsToBeRepeatedOnce.put(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), xmlDataManager.getmSelectedQuestion());
        }
        // A negative fraction is clamped before being added, so mUserScore never decreases.
        if (mCurrentScore < 0) {
            mCurrentScore = 0;
        }
        mUserScore += mCurrentScore;

        mCurrentScore = 0;
        mAnswersCount = 0;
        // Both buttons stay disabled until onActivityResult handles the dialog's return, which
        // prevents a second scoring of the same question.
        mNext.setEnabled(false);
        mScore.setEnabled(false);
        startActivityForResult(question_result_intent, CHAR_IMAGE);
    }



    /**
     * Returns the first non-null feedback in option order, or null when the question or its
     * options have none.
     */
    private QuestionText getFeedBack() {
        if (xmlDataManager.getmSelectedQuestion() != null) {
            List<Choice> options = xmlDataManager.getmSelectedQuestion().getOptions();
            if (options != null && options.size() > 0) {
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i) != null && options.get(i).getFeedBack() != null) {
                        return options.get(i).getFeedBack();
                    }
                }
            }
        }
        return null;
    }

    private void initScoreButtonController() {

        mScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScoretoUser();
            }
        });
    }

    private void showScoretoUser() {
        ArrayList<Question> array_all_questions = new ArrayList<Question>();
        if (xmlDataManager.getmSelectedQuizIndex() >= 0) {
            if (xmlDataManager.getmGeneralTypeModel().getQuizList() != null && xmlDataManager.getmSelectedQuizIndex() < xmlDataManager.getmGeneralTypeModel().getQuizList().size()) {
                // Collects questions from every quiz up to and including the selected one; with
                // index 1, quizzes 0 and 1 are added.
                for (int quizListIndex = 0; quizListIndex <= xmlDataManager.getmSelectedQuizIndex(); quizListIndex++) {

                    if ((xmlDataManager.getmGeneralTypeModel().getQuizList() != null || xmlDataManager.getmGeneralTypeModel().getQuizList().get(quizListIndex) != null) && xmlDataManager.getmGeneralTypeModel().getQuizList().get(quizListIndex).getQuestionsList() != null &&
                            xmlDataManager.getmGeneralTypeModel().getQuizList().get(quizListIndex).getQuestionsList().size() > 0) {
                        array_all_questions.addAll(xmlDataManager.getmGeneralTypeModel().getQuizList().get(quizListIndex).getQuestionsList());
                    }
                }
            }
        }
        // Returns without any message when no questions were collected.
        if (array_all_questions.size() <= 0) {
            return;
        }

        // With no recorded answers yet, an alert explains that the score is 0 instead of opening
        // ScoreActivity.
        if (mAnswers != null && mAnswers.size() > 0) {
            Intent intent = new Intent(this, ScoreActivity.class);
            intent.putExtra("quesAnsList", new DataWrapper(mAnswers, array_all_questions));
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            builder.setMessage("This is the first question. So your current score is 0.");
            builder.create().show();
        }
    }



    private void getInit() {
        // Removes the correct images locked in during the previous question.
        lockedImageLayout.removeAllViews();
        if (xmlDataManager.getmSelectedQuestion() != null && xmlDataManager.getmSelectedQuestion().getText() != null) {
            //check question null or has an exception
            if (xmlDataManager.isQuestionNull()) {
                return;
            }
            // The help icon is turned off for questions that have no help content.
            if (xmlDataManager.getHelpContent(this) == null) {
                disableHelpIcon();
            }
            // Builds the UI first, then plays the question's voice-over, then starts a 40-second
            // timer (40 × 1000 ms) that calculateScore stops.
            initUi();
            playVoiceOver();
            startElapsedTimer(40 * 1000);
        }
    }

    private void initUi() {
        /*
        * First Removing the old views from childs.
        * Second initializing the each ui of Question Screen with its appropriate data.
        * Third initializing the question term by calling initQuestionUI() .
        */
        removeChoiceLayout();
        // Next stays hidden until addChoiceList has added the last choice, so a question cannot be
        // scored before its choices exist.
        mNext.setVisibility(View.GONE);
        findViewById(R.id.answer_reveal_btn).setVisibility(View.GONE);

        questionUiController.setParentView(mParentView);
        // The callback handed to the controller shows the reveal button. Tapping it hides the
        // button and builds the choices, so choices appear only after the term is set.
        initQuestionUi(new CommonCallback() {

            @Override
            public void getData(Object result) {
                findViewById(R.id.answer_reveal_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.answer_reveal_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.answer_reveal_btn).setVisibility(View.GONE);
                        setChoices(xmlDataManager.getmSelectedQuestion());
                    }
                });
            }
        });
    }

    private void setChoices(Question mSelectedQuestion) {
        // The count must come first, because it creates mIsCheckedChoices and sets the divisor
        // that addChoiceView and calculateScore use.
        setAnswersCount(mSelectedQuestion);
        setChoice();
    }

    private void setAnswersCount(Question mSelectedQuestion) {
        // Works on the currently selected question. It only adds to mAnswersCount, relying on
        // calculateScore having reset it to zero.
        List<Choice> options = xmlDataManager.getmSelectedQuestion().getOptions();
        if (options != null && options.size() > 0) {
            mIsCheckedChoices = new boolean[options.size()];
            for (int i = 0; i < options.size(); i++) {
                Choice option = options.get(i);
                // A choice counts when it has an image, text or music and its answer is "1"; four
                // options with two such correct ones give 2.
                if (option != null
                        &&  (option.getChoiceImage() != null || option.getChoiceText() != null || option.getChoiceMusic() != null)
                        && (option.getAnswer() != null)
                        && ("1".equals(option.getAnswer()))) {
                    mAnswersCount++;
                }
            }
        }
    }

    private void playVoiceOver() {
        // Plays nothing when the question text has no voice-over; the path is resolved through the
        // data manager.
        if (xmlDataManager.getmSelectedQuestion().getText().getVoiceOver() != null) {
            SoundEffects.getInstance().playVoiceOver(xmlDataManager.getPath(xmlDataManager.getmSelectedQuestion().getText().getVoiceOver(), MovingActivity.this));
        }
    }

    private void initQuestionUi(CommonCallback commonCallback) {
        questionUiController.setQuestionTerm(xmlDataManager.getmSelectedQuestion(), mQuestionTerm, mInstruction, mTermImageView, mTermMusicButton, gifQuestionImage, commonCallback);
    }

    private void removeChoiceLayout() {
        // Clears the floating choice images left from the previous question.
        RelativeLayout moving_image_container = (RelativeLayout) findViewById(R.id.moving_image_container);
        moving_image_container.removeAllViews();
    }

    private void setChoice() {
        if (xmlDataManager.getmSelectedQuestion() == null || xmlDataManager.getmSelectedQuestion().getOptions() == null || xmlDataManager.getmSelectedQuestion().getOptions().size() <= 0) {
            return;
        }
        List<Choice> questionMultiChoicesList = xmlDataManager.getmSelectedQuestion().getOptions();
        // Clears the shared bounce stack before the new choice views are added.
        BounceViewStack.getInstance().clearBouncingViewImageList();
        if (questionMultiChoicesList != null && questionMultiChoicesList.size() > 0) {
            addChoiceList(0, questionMultiChoicesList);
        }
    }

    // Adds one choice per second; the next button appears after the last one
    private void addChoiceList(final int count, final List<Choice> questionMultiChoicesList) {
        // Each step schedules the next index one second later; with 3 choices they appear at about
        // 1 s, 2 s and 3 s, and Next appears with the third.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addChoiceView(count, questionMultiChoicesList);
                if (count < questionMultiChoicesList.size() - 1) {
                    addChoiceList(count + 1, questionMultiChoicesList);
                } else {
                    mNext.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    private void addChoiceView(final int count, List<Choice> questionMultiChoicesList) {
        final Choice choice = questionMultiChoicesList.get(count);
        final RelativeLayout choiceImagLayout = (RelativeLayout)findViewById(R.id.moving_image_container);
        // Size of a floating choice image, taken from dimension resources.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.moving_image_width), (int) getResources().getDimension(R.dimen.moving_image_height));

        // The locked strip gets 60% of the screen height split across the correct answers; 1920 px
        // gives 1152, and with 3 correct answers each image is 384 px tall.
        int screenheight  = displayMetrics.heightPixels*60/100;
        int imageHeight = screenheight/mAnswersCount;


        final LinearLayout.LayoutParams imgParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
        ImageView imageView = new BouncingImageView(this);
        imageView.setClickable(true);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(R.drawable.moving_image_selector);
        // Also stores the image path as the view's tag, which the click handler uses to rebuild
        // the image in the locked strip.
        setImageView(imageView, choice.getChoiceImage());
        imageView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // A correct choice moves into the locked area and is marked as selected
                if (isCorrectAnswer(choice)) {
                    // Removing the tapped view means a correct choice can be locked in only once.
                    choiceImagLayout.removeView(v);
                    ImageView imageView1 = new ImageView(MovingActivity.this);
                    if (v.getTag() != null) {
                        imageView1.setImageURI(Uri.parse((String)v.getTag()));
                    }
                    imageView1.setLayoutParams(imgParms);
                    lockedImageLayout.addView(imageView1);

                    // Marks the choice by its option index, the same index calculateScore walks.
                    mIsCheckedChoices[count] = true;

                }

                // Every tap plays the correct or wrong sound; any failure to create or start the
                // player is ignored.
                try {
                    MediaPlayer mPlayer = MediaPlayer.create(MovingActivity.this, isCorrectAnswer(choice) ? R.raw.correct : R.raw.wrong);
                    mPlayer.start();
                } catch (Exception ex) {

                }
            }
        });

        choiceImagLayout.addView(imageView);
    }

    private boolean isCorrectAnswer(Choice choice) {
        // A choice is correct only when its answer string is exactly "1".
        return "1".equals(choice.getAnswer());
    }

    private void setImageView(ImageView imageView, String choiceImage) {
        File imageFile = null;
        // A choice without an image keeps no picture and no tag, so tapping it does not set a
        // picture on its locked copy.
        if (choiceImage == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageFile = new File(xmlDataManager.getPath(choiceImage, this));
        MLog.e("", "image Term path" +imageFile.getAbsolutePath());
        // The absolute path is kept in the tag so the locked copy can load the same file.
        imageView.setTag(imageFile.getAbsolutePath());
        imageView.setImageURI(Uri.parse(imageFile.getAbsolutePath()));

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHAR_IMAGE:
                // Buttons disabled in calculateScore are enabled again only here, after the result
                // dialog returns.
                mNext.setEnabled(true);
                mScore.setEnabled(true);
                gotoNextQuestion();
                break;

            case VIEW_SCORE:
                Utility.startHomeScreenFresh(this);
                break;
        }
    }

    // Wrongly answered questions are asked once more after the regular ones
    private void gotoNextQuestion() {
        // xmlDataManager.gotoNextQuestion is evaluated on every call, even during the repeat flow.
        // Once the repeat flow starts, queued questions are served first-in first-out. Example:
        // with A, B, C where A and C scored zero, A and then C are asked again, and the upload
        // follows.
        if (xmlDataManager.gotoNextQuestion(this) && !isRepeatedQuestionsFlow) {
            getInit();
        } else if (questionsToBeRepeatedOnce != null && !questionsToBeRepeatedOnce.isEmpty()) {
            Map.Entry<String, Question> entry = questionsToBeRepeatedOnce.entrySet().iterator().next();
            Question question = entry.getValue();
            if (question != null) {
                isRepeatedQuestionsFlow = true;
                xmlDataManager.setmSelectedQuestion(question);
                getInit();
                // The question is removed only after getInit has shown it; since the repeat flag
                // is already set, scoring it does not queue it again.
                questionsToBeRepeatedOnce.remove(question.getQuestionUniqueId());
            } else {
                uploadAnswerXml();
            }
        } else {
            uploadAnswerXml();
        }
    }

    private void addAnswersToList(String questionId, int markScored) {
        AnswerInfo answerInfo = new AnswerInfo();
        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric.
        answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
        answerInfo.setQuestionId(questionId);
        answerInfo.setMarkScored(markScored);
        answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(this));
        answerInfo.setCreatedTimeStamp(Utility.getDate());
        // Putting an existing question id replaces the earlier mark, so only the latest attempt of
        // a repeated question is kept.
        answerInfoList.put(questionId, answerInfo);
    }

    private void uploadAnswerXml() {
        // Answers are written to the local database before the result JSON is generated.
        insertAnswersToDB(answerInfoList);
        String mResultJson = generateResultJson(BuzzlePreferences.getUserId(this), this);
        if (mResultJson != null && !mResultJson.isEmpty()) {
            // Online, the upload runs and onFileUploaded continues the flow. Offline, the
            // completion dialog is shown directly, and the answer-deletion step in onFileUploaded
            // is not reached.
            if(Utility.isNetworkAvailable(MovingActivity.this)) {

                new UploadFileToServer(this, mResultJson, true).execute();
            }else {
                startScoreScreenActivity();
            }
        } else {
            // A null or empty result JSON shows an error dialog, and no completion dialog appears.
            Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);

        }
    }

    @Override
    public void onFileUploaded() {
        // Runs after a successful upload: removes the stored answers, shows the completion dialog,
        // then starts the request chain.
        deleteAnswersFromAnswerTableAfterInsertion();
        startScoreScreenActivity();
        getBusinessLoficInfoWS();
    }

    /**
     * Posts getMyPointsBasedOnHighScore for the user.
     */
    private void getMyPointsFromServer() {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("actionToPerform", "getMyPointsBasedOnHighScore");
        hashMap.put("userid", BuzzlePreferences.getUserId(this));

        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object responseObject, int requestCode) {

                // The progress dialog is hidden and the business-logic request is made whatever
                // the outcome. Points and class/section names are saved only on HTTP 200 with
                // error code "1" and a non-empty activity list.
                CustomProgressDialog.hideProgressDialog();
                if (responseObject != null) {
                    ResponseDetail responseDetail = (ResponseDetail) responseObject;
                    if (responseDetail.getResCode() == 200) {
                        if (responseDetail.getResponseObject() != null) {
                            MyPointsResponseModel myPointsResponse = (MyPointsResponseModel) responseDetail.getResponseObject();
                            if (myPointsResponse.getErrorcode().equals("1")) {
                                MyPointsActivityInfoList info = myPointsResponse.getActivityInfoList();
                                if (info != null && info.getActivityList() != null && !info.getActivityList().isEmpty()) {
                                    ArrayList<MyPoints_ActivityInfo> myPoints_activityInfoArrayList = info.getActivityList();
                                    Log.v(" TAG ", " response mypoints " + myPoints_activityInfoArrayList);
                                    if (myPoints_activityInfoArrayList != null && !myPoints_activityInfoArrayList.isEmpty()) {
                                        Log.v("TAG ", " my points Activity code " + myPoints_activityInfoArrayList.get(0).getActivity_code() + " size " + myPoints_activityInfoArrayList.size());
                                        insertMyPointsToLocalDB(myPoints_activityInfoArrayList);
                                        saveUserClassNamesAndSectionName(myPointsResponse.getClassCode(), myPointsResponse.getSectionCode());
                                    }
                                }
                            }
                        }
                    }
                }
                getBusinessLoficInfoWS();
            }
        }, hashMap, Constants.API_GET_MYPOINTS_INFO, getApplicationContext());

    }

    private void getBusinessLoficInfoWS() {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("actionToPerform", "getBusinessLogicWS");
        hashMap.put("userid", BuzzlePreferences.getUserId(this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object responseObject, int requestCode) {
                // A null response ends the chain here. Any non-null response moves on to the
                // activity-list request, and the preferences are saved only on error code "1".
                if (responseObject != null) {
                    ResponseDetail responseDetail = (ResponseDetail) responseObject;
                    if (responseDetail.getResCode() == 200) {
                        if (responseDetail.getResponseObject() != null) {
                            BusinessLogicWSModel response = (BusinessLogicWSModel) responseDetail.getResponseObject();
                            if (response.getErrorcode().equals("1")) {
                                saveBusinessLogicData(response);
                            }
                        }
                    }
                    getAttemptedAndNewActivitiesFromWS();
                }
            }
        }, hashMap, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());
    }

    private void getAttemptedAndNewActivitiesFromWS() {
        // Teacher logins return here, so neither the activity-list nor the learning-portfolio
        // request is made.
        if (BuzzlePreferences.getLoginUserType(this) != null&&BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher"))
            return;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("actionToPerform", "getNewAndRedoActivityList");
        hashMap.put("userid", BuzzlePreferences.getUserId(this));
        hashMap.put("class", BuzzlePreferences.getUserClassName(this));
        hashMap.put("courseCode", BuzzlePreferences.getSelectedSubject(this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object responseObject, int requestCode) {
                if (responseObject != null) {
                    ResponseDetail responseDetail = (ResponseDetail) responseObject;
                    if (responseDetail.getResCode() == 200) {
                        responseDetail.getResponseObject();
                    }
                }
                // The portfolio request follows every response, null included.
                getLearningPortfolioFromServer();
            }
        }, hashMap, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());


    }

    private void getLearningPortfolioFromServer() {

        // Last request of the chain; it sends the user id and class name.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("actionToPerform", "getLearningPortfolio");
        hashMap.put("userid", BuzzlePreferences.getUserId(this));
        hashMap.put("class", BuzzlePreferences.getUserClassName(this));


        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object responseObject, int requestCode) {
            }


        }, hashMap, Constants.API_GET_LEARNING_PORTFOLIO, getApplicationContext());
    }



    private void saveBusinessLogicData(BusinessLogicWSModel response) {
        if (response != null) {
            // Stores the onboarding flag, the course list and the ISD code from the response in
            // preferences.
            BuzzlePreferences.setUserFirstTimeBuzzling(this, response.isToShowOnboarding());
            BuzzlePreferences.setUsercourses(this, response.getCourses());
            BuzzlePreferences.setIsdCode(this, response.getIsdCode());
        }
    }

    private void saveUserClassNamesAndSectionName(String classCode, String sectionCode) {
        BuzzlePreferences.saveUserClassAndSectionNames(this, classCode, sectionCode);
    }

    private void startScoreScreenActivity() {
        // Uses the high-score-after-completion mode; the isFromActivityList flag is passed along
        // with it.
        new ActivityCompletionDialog(MovingActivity.this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, false, isFromActivityList,null).showActivityCompletionDialog();
    }


    @Override
    public void onAudioFound(String audioTag) {
        // Audio setup is skipped if the term music button was never found.
        if (mTermMusicButton != null) {
            configureAudioPlayer(audioTag, mTermMusicButton);
        }
    }

    @SuppressLint("NewApi")
    private void configureAudioPlayer(String audioTag, final ImageButton musicButton) {
        // The button starts in its play state; the "play" tag means the audio is currently paused.
        musicButton.setTag("play");
        musicButton.setImageResource(R.drawable.audio_play_icon);
        String path = xmlDataManager.getPath(audioTag, MovingActivity.this);
        final File mediFile = new File(path);
        // A missing file or empty path hides the button and creates no player.
        if (!path.isEmpty() && mediFile.exists()) {
            // MediaPlayer.create returns null on failure. The null is still added to the list,
            // where releaseMediaPlayer skips it, and the button is hidden.
            final MediaPlayer mPlayer = MediaPlayer.create(this, Uri.parse(path));
            if (mMediaPlayerList == null) {
                mMediaPlayerList = new ArrayList<>();
            }
            mMediaPlayerList.add(mPlayer);
            if (mPlayer != null) {
                // When playback ends, the icon and tag go back to play, so the next tap starts the
                // audio again.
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

            //Setting a on click listener to play/pause the media
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles on the tag: a "pause" tag pauses playback and shows the play icon,
                    // and a "play" tag starts playback and shows the pause icon.
                    if (!"play".equals(musicButton.getTag())) {
                        if (mPlayer != null) {
                            musicButton.setImageResource(R.drawable.audio_play_icon);
                            musicButton.setTag("play");
                            mPlayer.pause();
                        }
                    } else {
                        if (mPlayer != null) {
                            musicButton.setImageResource(R.drawable.video_pause_icon);
                            musicButton.setTag("pause");
                            mPlayer.start();
                        }
                    }
                }
            });
        } else {
            musicButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHelpIconClick(View view) {
        Help helpContent = xmlDataManager.getHelpContent(this);
        // Opens help only when content exists, passing the activity's type, class, subject and
        // lesson with it.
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
        // Frees the term-audio players before the activity is torn down.
        releaseMediaPlayer();
        super.onDestroy();
    }
}
