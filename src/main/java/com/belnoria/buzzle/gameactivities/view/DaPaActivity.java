/*
 * Runs a quiz session over the model held by XmlDataManager. Its selected quiz index, selected
 * quiz and selected question index form a shared cursor, which showQuiz, gotoNextQuestion and
 * gotoNextQuiz move forward. Next either passes over a video entry or scores the current question
 * in calculateScore, which opens QuestionResultDialog for a result. onActivityResult then moves
 * the cursor, so scoring and moving on are split across that round trip. Each score is kept as an
 * Answer paired with its Question for the score screen, and as an AnswerInfo keyed by question id
 * for the database. When the cursor runs past the last quiz, uploadAnswerXml stores and sends the
 * results, and a finished upload starts a chain of web requests, each issued from the previous
 * one's callback.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.belnoria.buzzle.activity.R;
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
import com.belnoria.buzzle.gameactivities.models.Choice;
import com.belnoria.buzzle.gameactivities.models.QuestionText;
import com.belnoria.buzzle.gameactivities.models.Quiz;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.interfaces.AudioConfigureListener;
import com.belnoria.buzzle.model.DataWrapper;
import com.belnoria.buzzle.soundeffects.SoundEffects;
import com.belnoria.buzzle.ui.BuzzleUIController;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.services.DownloadFileFromServer;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Quiz screen shared by the quiz types (fillup, image, mcq, multiple, true_or_false, da, pa) and by
 * the experiment type, and the quiz part of the activities that end in a quiz (audio, deck, book,
 * jigsaw, video, web link). It walks the model's quiz list from the selected quiz (the
 * "selectedQuizNo" extra, 0 when absent), question by question:
 * <ul>
 * <li>a fillup question is answered by typing; the typed text must equal the correct option's text
 * (or the question's answer text), ignoring case;</li>
 * <li>every other question shows its options; one can be chosen, or several in a "multiple" quiz,
 * and the answer is right when exactly the options with value "1" are chosen;</li>
 * <li>the video entry that ActivityController puts into an experiment's quiz list plays the
 * experiment's video; Next goes on to the following quiz.</li>
 * </ul>
 * Each answer is scored 1 or 0, stored like the other games do (answers table, question score)
 * and shown in QuestionResultDialog; after the last quiz the results are uploaded and the
 * completion dialog is shown.
 */
public class DaPaActivity extends BuzzleBaseActivity implements UploadFileListener, DownloadFileListener,
        AudioConfigureListener {

    /**
     * Owns the cursor and the loaded model. It may be null, and onCreate checks that before
     * anything reads the model.
     */
    private XmlDataManager xmlDataManager;
    private BuzzleUIController questionUiController;
    private TextView mQuestionTerm;
    private TextView mInstruction;
    private ImageView mTermImageView;
    private ImageButton mTermMusicButton;
    private LinearLayout gifQuestionImage;
    private LinearLayout mChoiceContainer;
    private EditText mFillupAnswer;
    private VideoView mVideoView;
    private Button mNext;
    private Button mScore;
    /**
     * Stays null until the first player is created. Choice audio and the question's own audio add
     * their players here, and releaseMediaPlayer releases all of them and sets the list back to
     * null.
     */
    private ArrayList<MediaPlayer> mMediaPlayerList = null;
    /**
     * Emptied for each new question in showQuestion. Membership is tested with contains and
     * remove, so it relies on Choice equality.
     */
    private ArrayList<Choice> mSelectedChoices = new ArrayList<Choice>();
    /**
     * Grows in step with mAnsweredQuestions: calculateScore appends to both at once, so index i of
     * one matches index i of the other.
     */
    private ArrayList<Answer> mAnswers = new ArrayList<Answer>();
    /**
     * The questions in the order they were answered, so the score screen pairs each answer with
     * its question by position.
     */
    private ArrayList<Question> mAnsweredQuestions = new ArrayList<Question>();
    /**
     * Keyed by question unique id. Answering the same id again replaces the stored entry but keeps
     * its first position in iteration order.
     */
    private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<String, AnswerInfo>();
    private String mSubjectName;
    /**
     * Picks the screen that onBackPressed opens, and is passed on to the completion dialog.
     */
    boolean isFromActivityList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
        setContentView(R.layout.dapa_quiz_layout);
        initViews();
        // Read after the views exist, because the failure branch below writes its message into
        // mQuestionTerm.
        xmlDataManager = getXmlDataManager();
        if (getIntent() != null) {
            isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
            // Only the quiz types launched by ActivityController pass the subject; it is handed to
            // the completion dialog.
            mSubjectName = getIntent().getStringExtra("subjectName");
        }
        // With no model there is nothing to walk. Both buttons are hidden so neither click handler
        // can run, and questionUiController is never created.
        if (xmlDataManager == null || xmlDataManager.getmGeneralTypeModel() == null) {
            mQuestionTerm.setText(getString(R.string.download_failed));
            mNext.setVisibility(View.GONE);
            mScore.setVisibility(View.GONE);
            return;
        }
        setSubjectBackground();
        questionUiController = BuzzleUIController.getInstance(this, xmlDataManager.getmGeneralTypeModel());
        // Runs once, before the first showQuiz, so the first question is already taken from the
        // list as it stands after this call.
        xmlDataManager.shuffleQuestionList();
        showQuiz();
    }

    private void initViews() {
        mQuestionTerm = (TextView) findViewById(R.id.dapa_question_text);
        mInstruction = (TextView) findViewById(R.id.dapa_instruction);
        mTermImageView = (ImageView) findViewById(R.id.dapa_question_image);
        mTermMusicButton = (ImageButton) findViewById(R.id.dapa_question_audio);
        gifQuestionImage = (LinearLayout) findViewById(R.id.dapa_question_gif);
        mChoiceContainer = (LinearLayout) findViewById(R.id.dapa_choice_container);
        mFillupAnswer = (EditText) findViewById(R.id.dapa_fillup_answer);
        mVideoView = (VideoView) findViewById(R.id.dapa_video);
        mNext = (Button) findViewById(R.id.dapa_next_button);
        mScore = (Button) findViewById(R.id.dapa_score_button);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current question's players are released before leaving it, because the next
                // question creates its own.
                releaseMediaPlayer();
                SoundEffects.getInstance().stopSoundPlaying();
                // A video entry has no question, so Next moves straight to the following quiz and
                // records no answer.
                if (isVideoQuiz()) {
                    mVideoView.stopPlayback();
                    mVideoView.setVisibility(View.GONE);
                    gotoNextQuiz();
                } else {
                    // Only scores the question here. Moving on waits until the result dialog
                    // returns to onActivityResult.
                    calculateScore(xmlDataManager.getmSelectedQuestion());
                }
            }
        });
        mScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showScoretoUser();
            }
        });
    }

    private void setSubjectBackground() {
        // A value of 0 means there is no subject background, and the layout keeps its own.
        if (xmlDataManager.getSubjectBackground() != 0) {
            RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.dapa_parent);
            parentLayout.setBackgroundResource(xmlDataManager.getSubjectBackground());
        }
    }

    /**
     * Shows the selected quiz: its video, or its question at the selected question index. A quiz
     * without questions (a jigsaw quiz, for example) is passed over, and the results are uploaded
     * when no quiz is left.
     */
    private void showQuiz() {
        // A null quiz ends the session at once, with whatever answers have been collected so far.
        Quiz quiz = xmlDataManager.getmSelectdQuiz();
        if (quiz == null) {
            uploadAnswerXml();
            return;
        }
        if (isVideoQuiz()) {
            showVideo(quiz);
            return;
        }
        if (quiz.getQuestionsList() == null || quiz.getQuestionsList().isEmpty()) {
            gotoNextQuiz();
            return;
        }
        // Loads the question at the selected question index into the selected question that
        // showQuestion reads.
        xmlDataManager.getNextQuestion();
        showQuestion();
    }

    private void gotoNextQuestion() {
        Quiz quiz = xmlDataManager.getmSelectdQuiz();
        // For example, a quiz with 3 questions at index 2 gives 3, which is not below 3, so
        // control passes to the next quiz.
        int nextQuestionIndex = xmlDataManager.getmSelectedQuestionIndex() + 1;
        if (quiz != null && quiz.getQuestionsList() != null && nextQuestionIndex < quiz.getQuestionsList().size()) {
            xmlDataManager.setmSelectedQuestionIndex(nextQuestionIndex);
            xmlDataManager.getNextQuestion();
            showQuestion();
        } else {
            gotoNextQuiz();
        }
    }

    private void gotoNextQuiz() {
        // For example, with 2 quizzes at index 1 the next index is 2, which is not below 2, so the
        // results are uploaded.
        List<Quiz> quizList = xmlDataManager.getmGeneralTypeModel().getQuizList();
        int nextQuizIndex = xmlDataManager.getmSelectedQuizIndex() + 1;
        if (quizList != null && nextQuizIndex < quizList.size()) {
            xmlDataManager.setmSelectedQuizIndex(nextQuizIndex);
            xmlDataManager.setmSelectdQuiz(quizList.get(nextQuizIndex));
            // The question index is reset so the new quiz starts at its first question. showQuiz
            // may call back here for an empty quiz, so a run of empty quizzes is passed one at a
            // time.
            xmlDataManager.setmSelectedQuestionIndex(0);
            showQuiz();
        } else {
            uploadAnswerXml();
        }
    }

    private void showQuestion() {
        Question question = xmlDataManager.getmSelectedQuestion();
        // Clears the selections, option views and typed text left by the previous question, so
        // none of them counts toward this question's score.
        mSelectedChoices.clear();
        mChoiceContainer.removeAllViews();
        mFillupAnswer.setText("");
        mVideoView.setVisibility(View.GONE);
        // Re-enables the buttons in case calculateScore left them disabled.
        mNext.setEnabled(true);
        mScore.setEnabled(true);
        // The help icon is only ever disabled here, never enabled again.
        if (xmlDataManager.getHelpContent(this) == null) {
            disableHelpIcon();
        }
        questionUiController.setQuestionTerm(question, mQuestionTerm, mInstruction, mTermImageView, mTermMusicButton,
                gifQuestionImage, null);
        // A fillup question is answered in the text field and shows no option views.
        if (isQuizOfType(R.string.type_fillup)) {
            mFillupAnswer.setVisibility(View.VISIBLE);
        } else {
            mFillupAnswer.setVisibility(View.GONE);
            addChoiceViews(question);
        }
        playVoiceOver(question);
        // The timer is stopped again in calculateScore and in showVideo.
        startElapsedTimer(Constants.THIRTY_SECONDS);
    }

    /**
     * The quiz's own type decides how it is answered; a quiz without one takes the activity's type.
     */
    private boolean isQuizOfType(int typeResId) {
        Quiz quiz = xmlDataManager.getmSelectdQuiz();
        // For example, a quiz typed "multiple" inside an "mcq" activity answers as multiple
        // choice, while a quiz with no type inside a "fillup" activity answers as fillup. The
        // comparison ignores case.
        String type = quiz != null && quiz.getType() != null ? quiz.getType() : xmlDataManager.getmGeneralTypeModel().getType();
        return getString(typeResId).equalsIgnoreCase(type);
    }

    private boolean isVideoQuiz() {
        Quiz quiz = xmlDataManager.getmSelectdQuiz();
        // Unlike isQuizOfType, only the quiz's own type counts here; the activity's type is never
        // used as a fallback.
        return quiz != null && getString(R.string.type_video).equalsIgnoreCase(quiz.getType());
    }

    private void addChoiceViews(Question question) {
        // Without options no views are added, and getCurrentScore returns 0 for any question that
        // is not a fillup.
        if (question.getOptions() == null) {
            return;
        }
        for (final Choice choice : question.getOptions()) {
            // Null entries are skipped here, and are skipped the same way when scoring.
            if (choice == null) {
                continue;
            }
            // Inflated against the container so its layout parameters apply, but not attached yet;
            // addView attaches it below.
            final View choiceView = LayoutInflater.from(this).inflate(R.layout.dapa_choice_item, mChoiceContainer, false);
            if (choice.getChoiceText() != null) {
                ((TextView) choiceView.findViewById(R.id.dapa_choice_text)).setText(choice.getChoiceText());
            }
            // Blank names are ignored, and the trimmed name is resolved to a local path through
            // getPath.
            if (choice.getChoiceImage() != null && choice.getChoiceImage().trim().length() > 0) {
                ImageView choiceImage = (ImageView) choiceView.findViewById(R.id.dapa_choice_image);
                choiceImage.setVisibility(View.VISIBLE);
                choiceImage.setImageURI(Uri.parse(xmlDataManager.getPath(choice.getChoiceImage().trim(), this)));
            }
            if (choice.getChoiceMusic() != null && choice.getChoiceMusic().trim().length() > 0) {
                // Each option with audio gets its own player in mMediaPlayerList.
                configureAudioPlayer(choice.getChoiceMusic().trim(), (ImageButton) choiceView.findViewById(R.id.dapa_choice_audio));
            }
            choiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChoiceClick(choice, choiceView);
                }
            });
            mChoiceContainer.addView(choiceView);
        }
    }

    /**
     * In a "multiple" quiz a tap toggles the option; otherwise the tapped option replaces the one
     * chosen before.
     */
    private void onChoiceClick(Choice choice, View choiceView) {
        if (isQuizOfType(R.string.type_multiple)) {
            if (mSelectedChoices.contains(choice)) {
                mSelectedChoices.remove(choice);
                choiceView.setSelected(false);
            } else {
                mSelectedChoices.add(choice);
                choiceView.setSelected(true);
            }
        } else {
            // Every option view is deselected first, so only the tapped option stays highlighted.
            for (int i = 0; i < mChoiceContainer.getChildCount(); i++) {
                mChoiceContainer.getChildAt(i).setSelected(false);
            }
            mSelectedChoices.clear();
            mSelectedChoices.add(choice);
            choiceView.setSelected(true);
        }
    }

    private void playVoiceOver(Question question) {
        // Plays only when both the question text and its voice-over name are present.
        if (question.getText() != null && question.getText().getVoiceOver() != null) {
            SoundEffects.getInstance().playVoiceOver(xmlDataManager.getPath(question.getText().getVoiceOver(), this));
        }
    }

    /**
     * The experiment's video: downloaded first when it is not on the device, and recorded as a
     * video download like the video activity's. A video entry without a file is passed over.
     */
    private void showVideo(Quiz quiz) {
        // A video entry is never scored, so no timer runs while it plays.
        stopElapsedTimer();
        mChoiceContainer.removeAllViews();
        mFillupAnswer.setVisibility(View.GONE);
        mNext.setEnabled(true);
        mScore.setEnabled(true);
        // Hides what the previous question showed; mQuestionTerm is then reused for the quiz's own
        // text.
        questionUiController.hideAllQuestionViews(mQuestionTerm, mInstruction, mTermImageView, mTermMusicButton, gifQuestionImage);
        if (quiz.getText() != null) {
            mQuestionTerm.setVisibility(View.VISIBLE);
            mQuestionTerm.setText(quiz.getText());
        }
        // A null or blank file name passes straight on to the next quiz.
        if (quiz.getFileName() == null || quiz.getFileName().trim().isEmpty()) {
            gotoNextQuiz();
            return;
        }
        String fileName = quiz.getFileName().trim();
        String videoPath = xmlDataManager.getPath(fileName, this);
        // A file already on the device plays at once. Otherwise it is downloaded to the same path,
        // and onFileDownload plays it.
        if (new File(videoPath).exists()) {
            playVideo(videoPath);
        } else {
            CustomProgressDialog.showProgressDialog(this, getString(R.string.fetching));
            new DownloadFileFromServer(fileName, this, videoPath, true, 1).execute();
        }
    }

    private void playVideo(String videoPath) {
        mVideoView.setVisibility(View.VISIBLE);
        // A new MediaController is attached for each video that plays.
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(videoPath));
        mVideoView.start();
    }

    /**
     * An empty path means the download failed; Next still goes on to the following quiz.
     */
    @Override
    public void onFileDownload(String fileName, String filePath) {
        CustomProgressDialog.hideProgressDialog();
        // A null or empty path leaves the video view hidden and shows the failure text instead.
        if (filePath == null || filePath.isEmpty()) {
            mQuestionTerm.setVisibility(View.VISIBLE);
            mQuestionTerm.setText(getString(R.string.download_failed));
        } else {
            playVideo(filePath);
        }
    }

    private void configureAudioPlayer(String audioName, final ImageButton musicButton) {
        // The tag starts as "play" so that it matches the play icon.
        musicButton.setTag("play");
        musicButton.setImageResource(R.drawable.audio_play_icon);
        String audioPath = xmlDataManager.getPath(audioName, this);
        // The player is null both when the file is missing and when MediaPlayer.create cannot
        // prepare it.
        final MediaPlayer mPlayer = new File(audioPath).exists() ? MediaPlayer.create(this, Uri.parse(audioPath)) : null;
        // Without a playable file the button stays hidden.
        if (mPlayer == null) {
            musicButton.setVisibility(View.GONE);
            return;
        }
        if (mMediaPlayerList == null) {
            mMediaPlayerList = new ArrayList<MediaPlayer>();
        }
        mMediaPlayerList.add(mPlayer);
        musicButton.setVisibility(View.VISIBLE);
        // When playback ends the icon and tag go back to "play", so the next tap starts the audio
        // again.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                musicButton.setImageResource(R.drawable.audio_play_icon);
                mPlayer.pause();
                musicButton.setTag("play");
            }
        });
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag records the state: "play" means paused and ready to start.
                if ("play".equals(musicButton.getTag())) {
                    musicButton.setImageResource(R.drawable.video_pause_icon);
                    musicButton.setTag("pause");
                    mPlayer.start();
                } else {
                    musicButton.setImageResource(R.drawable.audio_play_icon);
                    musicButton.setTag("play");
                    mPlayer.pause();
                }
            }
        });
    }

    @Override
    public void onAudioFound(String musicLocation) {
        // The question's audio button is reused, and each call creates another player for it.
        if (mTermMusicButton != null) {
            configureAudioPlayer(musicLocation, mTermMusicButton);
        }
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayerList == null)
            return;
        for (MediaPlayer mp : mMediaPlayerList) {
            // Releases every player and then drops the list. A second call finds null and returns,
            // so calling it again has no effect.
            mp.release();
        }
        mMediaPlayerList = null;
    }

    private void calculateScore(Question question) {
        // The timer is stopped even when there is no question to score.
        stopElapsedTimer();
        if (question == null) {
            return;
        }
        // The score is always 0 or 1, so it serves as both the mark and the correctness flag.
        int currentScore = getCurrentScore(question);

        Answer answer = new Answer();
        answer.setNumber(question.getNumber());
        answer.setIsCorrect(currentScore == 1 ? 1 : 0);
        answer.setScore(currentScore);
        mAnswers.add(answer);
        mAnsweredQuestions.add(question);
        // Both records use the unique id. A repeated id replaces its entry in answerInfoList,
        // while mAnswers keeps every answer.
        addAnswersToList(question.getQuestionUniqueId(), currentScore);
        updateScore(question.getQuestionUniqueId(), currentScore);

        Intent intent = new Intent(this, QuestionResultDialog.class);
        intent.putExtra("IS_CORRECT", currentScore == 1);
        // Sent only when all four model values are set, joined with File.separator, for example
        // "mcq/5/science/plants".
        if (xmlDataManager.getmGeneralTypeModel().getType() != null
                && xmlDataManager.getmGeneralTypeModel().getClassBelongs() != null
                && xmlDataManager.getmGeneralTypeModel().getSubject() != null
                && xmlDataManager.getmGeneralTypeModel().getLesson() != null) {
            intent.putExtra("CLASS_SUB_LES", xmlDataManager.getmGeneralTypeModel().getType() + File.separator
                    + xmlDataManager.getmGeneralTypeModel().getClassBelongs() + File.separator
                    + xmlDataManager.getmGeneralTypeModel().getSubject() + File.separator
                    + xmlDataManager.getmGeneralTypeModel().getLesson());
        }
        boolean isExperiment = getString(R.string.type_experiment).equalsIgnoreCase(xmlDataManager.getmGeneralTypeModel().getType());
        // A right answer gets no feedback, except in the experiment type, which always gets it.
        QuestionText feedback = (currentScore == 1 && !isExperiment) ? null : getFeedBack(question);
        intent.putExtra("FEEDBACK", feedback);
        // The experiment's first quiz is its pre-test, whose feedback the dialog shows its own way.
        if (isExperiment && xmlDataManager.getmSelectedQuizIndex() == 0) {
            intent.putExtra("isExperiment", true);
        }
        // Both buttons stay disabled while the result dialog is open, so a question is scored
        // once; onActivityResult moves on.
        mNext.setEnabled(false);
        mScore.setEnabled(false);
        // Request code 1 is the code that onActivityResult waits for.
        startActivityForResult(intent, 1);
    }

    /**
     * 1 when the typed answer matches (fillup) or exactly the right options are chosen, else 0.
     */
    private int getCurrentScore(Question question) {
        if (isQuizOfType(R.string.type_fillup)) {
            String answerText = getFillupAnswer(question);
            // Both sides are trimmed and compared ignoring case; for example, the answer "Nest"
            // and the typed text " nest " score 1.
            return answerText != null && answerText.trim().equalsIgnoreCase(mFillupAnswer.getText().toString().trim()) ? 1 : 0;
        }
        // An option question answered with nothing chosen scores 0.
        if (mSelectedChoices.isEmpty() || question.getOptions() == null) {
            return 0;
        }
        // Every non-null option must agree: right options chosen and wrong ones not chosen. For
        // example, with A="1", B="0" and C="1", choosing only A fails on C and scores 0, while
        // choosing A and C scores 1.
        for (Choice choice : question.getOptions()) {
            if (choice != null && isCorrectChoice(choice) != mSelectedChoices.contains(choice)) {
                return 0;
            }
        }
        return 1;
    }

    private boolean isCorrectChoice(Choice choice) {
        // Only the exact string "1" marks a right option; null or any other value counts as wrong.
        return "1".equals(choice.getAnswer());
    }

    /**
     * The text of the right option, or else the question's answer text.
     */
    private String getFillupAnswer(Question question) {
        if (question.getOptions() != null) {
            for (Choice choice : question.getOptions()) {
                // The first right option that has text wins.
                if (choice != null && isCorrectChoice(choice) && choice.getChoiceText() != null) {
                    return choice.getChoiceText();
                }
            }
        }
        return question.getNumberGridAnswerRow() != null ? question.getNumberGridAnswerRow().getAnswerText() : null;
    }

    /**
     * The feedback of a wrongly chosen option; for a fillup the right answer; otherwise the first
     * option that carries feedback, or null when none does.
     */
    private QuestionText getFeedBack(Question question) {
        // A chosen wrong option's feedback comes first, in the order the options were chosen.
        for (Choice choice : mSelectedChoices) {
            if (!isCorrectChoice(choice) && choice.getFeedBack() != null) {
                return choice.getFeedBack();
            }
        }
        // A fillup has no chosen options, so it reaches this branch. Its right answer is wrapped
        // in a new QuestionText that carries only text.
        if (isQuizOfType(R.string.type_fillup) && getFillupAnswer(question) != null) {
            QuestionText feedbackText = new QuestionText();
            feedbackText.setText(getFillupAnswer(question));
            return feedbackText;
        }
        // Reached for a right experiment answer or when nothing was chosen. The first option with
        // feedback is used, even if it is a right option.
        if (question.getOptions() != null) {
            for (Choice choice : question.getOptions()) {
                if (choice != null && choice.getFeedBack() != null) {
                    return choice.getFeedBack();
                }
            }
        }
        return null;
    }

    private void showScoretoUser() {
        // The score screen opens only after at least one answer exists; before that a message is
        // shown instead.
        if (mAnswers.size() > 0) {
            Intent intent = new Intent(this, ScoreActivity.class);
            // Carries the two parallel lists so answers and questions stay paired by position.
            intent.putExtra("quesAnsList", new DataWrapper(mAnswers, mAnsweredQuestions));
            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.dapa_no_score_yet));
            builder.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the dialog moves on to the next question.
        if (requestCode == 1) {
            mNext.setEnabled(true);
            mScore.setEnabled(true);
            gotoNextQuestion();
        }
    }

    private void addAnswersToList(String questionId, int markScored) {
        AnswerInfo answerInfo = new AnswerInfo();
        // The user id is stored as a string and converted to an int here.
        answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
        answerInfo.setQuestionId(questionId);
        answerInfo.setMarkScored(markScored);
        answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(this));
        answerInfo.setCreatedTimeStamp(Utility.getDate());
        // A question answered again overwrites its earlier entry.
        answerInfoList.put(questionId, answerInfo);
    }

    private void uploadAnswerXml() {
        // Offline, the answers stay in the database and the completion dialog shows at once.
        insertAnswersToDB(answerInfoList);
        String resultJson = generateResultJson(BuzzlePreferences.getUserId(this), this);
        // A null or empty result shows the error dialog, and no completion dialog opens.
        if (resultJson == null || resultJson.isEmpty()) {
            Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);
        } else if (Utility.isNetworkAvailable(this)) {
            // This activity is the listener, so a finished upload calls onFileUploaded.
            new UploadFileToServer(this, resultJson, true).execute();
        } else {
            startScoreScreenActivity();
        }
    }

    @Override
    public void onFileUploaded() {
        // The stored answers are removed only after an upload; then the business logic, activity
        // list and learning portfolio requests follow one after another.
        deleteAnswersFromAnswerTableAfterInsertion();
        startScoreScreenActivity();
        getBusinessLoficInfoWS();
    }

    private void getBusinessLoficInfoWS() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("actionToPerform", "getBusinessLogicWS");
        requestParams.put("userid", BuzzlePreferences.getUserId(this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object respone, int requestCode) {
                // A null or failed response only skips the save step.
                if (respone != null) {
                    ResponseDetail responseDetail = (ResponseDetail) respone;
                    if (responseDetail.getResCode() == 200 && responseDetail.getResponseObject() != null) {
                        BusinessLogicWSModel responeModel = (BusinessLogicWSModel) responseDetail.getResponseObject();
                        // The data is saved only when the error code is "1".
                        if (responeModel.getErrorcode().equals("1")) {
                            saveBusinessLogicData(responeModel);
                        }
                    }
                }
                // The next request is issued whatever the outcome above.
                getAttemptedAndNewActivitiesFromWS();
            }
        }, requestParams, Constants.API_GET_BUSINESS_LOGIC_DATA, this.getApplicationContext());
    }

    private void saveBusinessLogicData(BusinessLogicWSModel responeModel) {
        if (responeModel != null) {
            BuzzlePreferences.setUserFirstTimeBuzzling(this, responeModel.isToShowOnboarding());
            BuzzlePreferences.setUsercourses(this, responeModel.getCourses());
            BuzzlePreferences.setIsdCode(this, responeModel.getIsdCode());
        }
    }

    private void getAttemptedAndNewActivitiesFromWS() {
        // Teacher accounts end the chain here, so neither the activity list nor the portfolio
        // request is sent.
        if (BuzzlePreferences.getLoginUserType(this) != null
                && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher")) {
            return;
        }
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("actionToPerform", "getNewAndRedoActivityList");
        requestParams.put("userid", BuzzlePreferences.getUserId(this));
        requestParams.put("class", BuzzlePreferences.getUserClassName(this));
        requestParams.put("courseCode", BuzzlePreferences.getSelectedSubject(this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            @Override
            public void OnResponseReceived(Object respone, int requestCode) {
                // The portfolio request follows whatever the response was.
                getLearningPortfolioFromServer();
            }
        }, requestParams, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, this.getApplicationContext());
    }

    private void getLearningPortfolioFromServer() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("actionToPerform", "getLearningPortfolio");
        requestParams.put("userid", BuzzlePreferences.getUserId(this));
        requestParams.put("class", BuzzlePreferences.getUserClassName(this));
        WSManager.callPostRequestAPI(new WSResponseListener() {
            // The response is not used.
            @Override
            public void OnResponseReceived(Object respone, int requestCode) {
            }
        }, requestParams, Constants.API_GET_LEARNING_PORTFOLIO, this.getApplicationContext());
    }

    private void startScoreScreenActivity() {
        new ActivityCompletionDialog(this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, false, isFromActivityList, mSubjectName).showActivityCompletionDialog();
    }

    @Override
    public void onBackPressed() {
        releaseMediaPlayer();
        mVideoView.stopPlayback();
        // Every path deletes the cached model file and resets the sub index; only the screen
        // opened next differs.
        Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
        Utility.setSubIndex(this, 0);
        // Coming from the edit profile screen takes precedence over coming from the activity list.
        boolean isFromEditProfileScreen = getIntent() != null && getIntent().getBooleanExtra("isFromEditProfileScreen", false);
        if (isFromEditProfileScreen) {
            Intent intent = new Intent(this, DashBoardActivity.class);
            // CLEAR_TOP with SINGLE_TOP returns to an existing dashboard instance rather than
            // stacking a new one, and hands it the "exit" extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("exit", true);
            startActivity(intent);
        } else if (isFromActivityList) {
            Intent intent = new Intent(this, ActivityRecentAndUnAttemptedActivityList.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("exit", true);
            startActivity(intent);
        } else {
            // With neither flag set, this screen simply finishes.
            Utility.startColorContour(this);
            finish();
        }
    }

    @Override
    public void onAppIconClick(View view) {
        // Media is stopped before the base class handles the tap.
        releaseMediaPlayer();
        mVideoView.stopPlayback();
        super.onAppIconClick(view);
    }

    @Override
    public void onHelpIconClick(View view) {
        Help helpObj = xmlDataManager.getHelpContent(this);
        // The help screen opens only when there is help content, and receives the model's type,
        // class, subject and lesson.
        if (helpObj != null) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("helpContent", helpObj);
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
        releaseMediaPlayer();
        // Hides a progress dialog still open from a video download, so it does not outlive the
        // activity.
        CustomProgressDialog.hideProgressDialog();
    }
}
