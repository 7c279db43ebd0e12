/*
 * Runs a snowman letter-guessing game: each question's answer text becomes hidden letters that the
 * player reveals by tapping an alphabet keypad, and every wrong tap moves a snowman picture
 * through up to five animated stages. onCreate shuffles the questions held by XmlDataManager, and
 * getInit sets up each question in turn. Keypad taps flow through ProcessAlphKeypadInput,
 * inputLetter and checkResult, which share the key, curAnswer and curMan fields. The Next button
 * scores the question and opens a result dialog; its return in onActivityResult moves on to the
 * next question and replays failed ones once. After the last question the answers are stored,
 * uploaded and followed by a chain of web service calls.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.adapters.AlphabetKeypadAdapter;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.common.ScoreActivity;
import com.belnoria.buzzle.constants.AlphabetKeypadButton;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.models.Answer;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.models.MyPointsResponseModel;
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
import com.belnoria.buzzle.widget.GIFView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Class for Snowman Game activity
 *
 */
public class SnowmanActivity extends BuzzleBaseActivity implements DownloadFileListener,UploadFileListener, AudioConfigureListener{

    private GridView  mKeypadGrid;
    private AlphabetKeypadAdapter mKeypadAdapter;
    private TextView mQuestionTerm;
    private TextView mInstruction;
    private ImageButton mTermMusicButton;
    private Button mNext, mScore;
    /**
     * Incremented once per Next press in calculateScore, so it counts scored questions, replays
     * included.
     */
    private int mTotalScore;
    /**
     * Running sum of per-question scores, each of which is 0 or 1.
     */
    private int mUserScore;
    private XmlDataManager xmlDataManager;
    private BuzzleUIController questionUiController;
    /**
     * Request code for the QuestionResultDialog; when that dialog returns, onActivityResult moves
     * on to the next question.
     */
    private final int CHAR_IMAGE = 1;
    private final int VIEW_SCORE= 2;
    private ImageView snowmanImageView;
    /**
     * Holds the animated stage GIFs and is the same view as the hangLayout looked up in
     * checkResult; it is shown in place of snowmanImageView for stages 1 to 5.
     */
    private LinearLayout snowmanGif;
    private int mCurrentScore;
    /**
     * One Answer per Next press, later paired with the questions in ScoreActivity; a replayed
     * question adds a second entry.
     */
    private ArrayList<Answer> mAnswers = new ArrayList<Answer>();
    /**
     * Created lazily in configureAudioPlayer and set back to null by releaseMediaPlayer, so null
     * means there is nothing to release.
     */
    private ArrayList<MediaPlayer> mMediaPlayerList=null;
    /**
     * Counts consecutive failed downloads reported to onFileDownload and is reset to 0 on a
     * success.
     */
    private int mRetryCount = 0;
    /**
     * Read from the launching intent and passed to ActivityCompletionDialog when the game ends.
     */
    private boolean isFromActivityList;
    private Random randomGenerator=new Random();
    /**
     * Snowman stage from 0 to 5. Each keypad tap adds one and a hit takes it back, so the value
     * counts misses; at 5 the last stage and the full answer are shown.
     */
    private int curMan=0;
    private TextView textFill;
    /**
     * Answer text of the current question; each character is one slot to reveal.
     */
    private String key;
    /**
     * One flag per character of key, true once that character is revealed; it always has the same
     * length as key.
     */
    private ArrayList<Boolean> curAnswer;

    /**
     * Set once a failed question is being replayed; from then on gotoNextQuestion only draws from
     * questionsToBeRepeatedOnce.
     */
    private boolean isRepeatedQuestionsFlow;
    /**
     * Answers keyed by question unique id for the local database. A replayed question overwrites
     * its earlier entry but keeps its place in insertion order.
     */
    private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<>();
    /**
     * Questions scored 0 in the first pass, kept in the order they failed; each is replayed once
     * and then removed.
     */
    private LinkedHashMap<String, Question> questionsToBeRepeatedOnce = new LinkedHashMap<>();


    /**
     * initBase runs before setContentView, and the views are bound before any data is loaded,
     * because getInit writes into them. A first question is picked only when a GeneralTypeModel is
     * present, and getInit runs only if xmlDataManager then has a selected question.
     * isFromActivityList is read last because it is needed only when the game ends.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBase();
        setContentView(R.layout.snowman_layout);

        initViews();

        xmlDataManager = getXmlDataManager();

        if (xmlDataManager.getmGeneralTypeModel() != null) {
            questionUiController = BuzzleUIController.getInstance(this, xmlDataManager.getmGeneralTypeModel());
            xmlDataManager.shuffleQuestionList();
            xmlDataManager.getNextQuestion();
        }
        if(xmlDataManager.getmSelectedQuestion()!=null){

            getInit();
        }
        if(getIntent()!=null){
            isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
        }
    }




    /**
     * Binds the views and wires the back, Next and Score buttons. The on-screen back button only
     * calls finish(), so it skips the file deletion and navigation that onBackPressed performs.
     */
    private void initViews() {
        textFill=(TextView)findViewById(R.id.textFill);
        mNext = (Button) findViewById(R.id.next_button);
        mScore = (Button) findViewById(R.id.score_button);
        mQuestionTerm = (TextView) findViewById(R.id.snowman_term_text);
        mTermMusicButton = (ImageButton) findViewById(R.id.snowman_term_music);
        mInstruction = (TextView) findViewById(R.id.snowman_ques_instruction);
        snowmanImageView = (ImageView) findViewById(R.id.snowmanImage);
        snowmanGif = (LinearLayout) findViewById(R.id.imageHanging);
        findViewById(R.id.snowman_back_btn).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                     finish();
                    }
                });
        initNextButtonController();
        initScoreButtonController();

    }

    /**
     * Sets up the selected question from scratch: a fresh keypad, the question text, the
     * voice-over, the timer, the hidden answer and the first snowman stage. It runs for each new
     * question, for each replay and again after an audio download, and every call discards earlier
     * progress on the question. selectKey must run before getCurAnser and checkResult, which both
     * read key and curAnswer.
     */
    private void getInit(){
        initAlphabetKeyPad();
        if (xmlDataManager.getmSelectedQuestion() != null) {

            Question currentQuestion = xmlDataManager.getmSelectedQuestion();

            if (currentQuestion == null || currentQuestion.getText() == null) {
                return;
            }

            // Skip questions that are not of the easy level
            if (!xmlDataManager.isQuestionLevelNull() &&
                    (currentQuestion.getLevels().getEasy() == null ||
                            !currentQuestion.getLevels().getEasy().equals("1"))) {
                // A question that is not marked easy moves straight on. The rest of this method
                // does not run for it.
                gotoNextQuestion();
                return;
            }
            // The help icon is disabled when xmlDataManager has no help content for this activity.
            if (xmlDataManager.getHelpContent(this) == null) {
                disableHelpIcon();
            }
            initUi();
            playVoiceOver();
            // Starts the base-class elapsed timer with 40000L; calculateScore stops it.
            startElapsedTimer(40000L);
            selectKey();
            // Resets the stage to 0 after selectKey, so any value selectKey left in curMan is
            // discarded.
            curMan=0;
            snowmanGif.setVisibility(View.GONE);
            snowmanImageView.setImageDrawable(ContextCompat.getDrawable(SnowmanActivity.this, R.drawable .snowman_01));
            textFill.setText(getCurAnser());
            // Draws stage 0. For an empty key every slot counts as revealed, so the all-revealed
            // branch runs instead.
            checkResult(false);
        }
    }




    private void initUi() {
        initQuestionUi();
    }

    private void initQuestionUi() {
        questionUiController.setQuestionTerm(
                xmlDataManager.getmSelectedQuestion(), mQuestionTerm, mInstruction,
                null, mTermMusicButton, null, null);
    }

    /**
     * Plays the question text's voice-over from the local path that xmlDataManager resolves, but
     * only when a voice-over is set.
     */
    private void playVoiceOver() {
        Question question = xmlDataManager.getmSelectedQuestion();

        if (question.getText().getVoiceOver() != null) {
            SoundEffects.getInstance().playVoiceOver(xmlDataManager.getPath(question.getText().getVoiceOver(), this));
        }
    }

    /**
     * Compares the guess with every character of key, ignoring case, and marks every matching
     * slot, so a letter that appears twice is revealed in both places. A hit undoes the stage step
     * that ProcessAlphKeypadInput added just before: with curMan at 2, a tap raises it to 3, a hit
     * brings it back to 2, and a miss leaves it at 3. Guessing an already revealed letter still
     * counts as a hit.
     */
    private boolean inputLetter(String c) {
        int i = 0;
        boolean res=false;
        while(i<key.length()) {
            if(c.equalsIgnoreCase(""+key.charAt(i))) {
                curAnswer.set(i,true);
                res=true;
            }
            i++;
        }
        // The curMan>0 guard keeps the stage from dropping below 0 when selectKey reveals letters
        // at stage 0.
        if(curMan>0&&res)
            curMan--;
        return res;
    }

    /**
     * Builds the display pattern with a space after each slot: for key "CAT" with only A revealed
     * it gives "_ A _ ". checkResult's span offsets rely on this two-characters-per-slot layout.
     */
    private String getCurAnser(){
        int i = 0;
        String tempStr=new String();
        while(i<curAnswer.size()){
            if(curAnswer.get(i))
                tempStr+= key.charAt(i)+ " ";
            else
                tempStr+="_ ";
            i++;
        }
        Log.d("test", tempStr);
        return tempStr;
    }

    /**
     * Loads key from the question's answer row and starts curAnswer with every slot hidden.
     */
    private void selectKey(){
        key = xmlDataManager.getmSelectedQuestion().getNumberGridAnswerRow().getAnswerText();
        Log.d("test",key);
        curAnswer=new ArrayList<>();
        int i=0;
        while(i<key.length()){
            curAnswer.add(false);
            i++;
        }

        // Collects the distinct characters of key. Characters are compared case-sensitively, so
        // 'a' and 'A' are separate entries.
        HashSet set = new HashSet();
        i=0;
        while(i<key.length()){
            set.add(key.charAt(i));
            i++;
        }
        // size and temp are both the number of distinct characters, each counted by walking the
        // same set.
        i=0;
        for(Character cc : (HashSet<Character>)set){
            i++;
        }
        int size = i;
        i=0;
        for(Character cc : (HashSet<Character>)set){
            i++;
        }
        int temp = i;
        i=0;

        int num;
        // With equal counts the else branch runs, which leaves curMan unchanged and num at 0.
        if(temp>size){
            curMan=0;
            num=temp-size;
        }
        else{
            if(temp<size){

                curMan=size-temp;
            }
            num=0;
        }

        // Reveal "num" randomly chosen distinct letters
        int counter=0;
        // Each round picks a random position in the remaining set, walks to it, reveals that
        // character through inputLetter and removes it so it cannot be picked again. set.size()
        // shrinks every round, which keeps the bound passed to nextInt valid.
        while(counter<num){
            int j = randomGenerator.nextInt(set.size());
            i=0;
            for(Character cc : (HashSet<Character>)set){
                if(i++==j) {
                    inputLetter(""+cc);
                    set.remove(cc);
                    break;
                }

            }
            counter++;
        }

    }


    /**
     * Redraws the answer text and the snowman for the current curMan. isCurEnd is the hit flag
     * from inputLetter: after a hit, curMan is back at the stage already shown, so stages 1 to 5
     * skip re-adding the GIF. calculateScore passes false to force the final stage. When every
     * slot is revealed, the static first picture returns whatever the stage.
     */
    private void checkResult(boolean isCurEnd){

        boolean end=true;
        for(boolean b:curAnswer){
            if(b==false){
                end=false;
                break;
            }
        }



        // hangLayout is the same view as snowmanGif. Its children are removed before each add so
        // that only one stage GIF is shown.
        LinearLayout hangLayout=  (LinearLayout)findViewById(R.id.imageHanging);
        if(end){
            snowmanGif.setVisibility(View.GONE);
            snowmanImageView.setVisibility(View.VISIBLE);
            snowmanImageView.setImageDrawable(ContextCompat.getDrawable(SnowmanActivity.this, R.drawable .snowman_01));
            int i=1;
            while(i++<27) ;
            textFill.setText(getCurAnser());
        }
        else {
            // At stage 5 this plain pattern is replaced further down by the full answer.
            if(curMan<5)
                textFill.setText(getCurAnser());
            switch (curMan) {
                case 0:
                    snowmanImageView.setVisibility(View.VISIBLE);
                    snowmanGif.setVisibility(View.GONE);
                    snowmanImageView.setImageDrawable(ContextCompat.getDrawable(SnowmanActivity.this, R.drawable .snowman_01));
                    break;
                case 1:
                    if(!isCurEnd) {
                        snowmanGif.setVisibility(View.VISIBLE);
                        snowmanImageView.setVisibility(View.GONE);
                        hangLayout.removeAllViews();
                        hangLayout.addView(new GIFView(this, R.drawable.snowman2, true));
                    }
                    break;
                case 2:
                    if(!isCurEnd) {
                        snowmanGif.setVisibility(View.VISIBLE);
                        snowmanImageView.setVisibility(View.GONE);
                        hangLayout.removeAllViews();
                        hangLayout.addView(new GIFView(this, R.drawable.snowman3, true));
                    }
                    break;
                case 3:
                    if(!isCurEnd) {
                        snowmanGif.setVisibility(View.VISIBLE);
                        snowmanImageView.setVisibility(View.GONE);
                        hangLayout.removeAllViews();
                        hangLayout.addView(new GIFView(this, R.drawable.snowman4, true));
                    }
                    break;
                case 4:
                    if(!isCurEnd) {
                        snowmanGif.setVisibility(View.VISIBLE);
                        snowmanImageView.setVisibility(View.GONE);
                        hangLayout.removeAllViews();
                        hangLayout.addView(new GIFView(this, R.drawable.snowman5, true));
                    }
                    break;
                case 5:
                    if(!isCurEnd) {
                        snowmanGif.setVisibility(View.VISIBLE);
                        snowmanImageView.setVisibility(View.GONE);
                        hangLayout.removeAllViews();
                        hangLayout.addView(new GIFView(this, R.drawable.snowman6, true));
                    }
                    // Stage 5 shows the whole answer with a space after each letter and greys the
                    // letters never guessed. Letter i sits at offset 2*i, so for key "CAT" with
                    // only A revealed the spans cover offsets 0 to 1 (C) and 4 to 5 (T).
                    String anserText = new String("");
                    int i = 0;
                    while (i < curAnswer.size()) {
                        anserText+=key.charAt(i)+" ";
                        i++;
                    }
                    SpannableString spannableString = new SpannableString(anserText);
                    i=0;
                    while(i<curAnswer.size()){
                        if(!curAnswer.get(i)){
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
                            spannableString.setSpan(span, i*2, i*2+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        i++;
                    }
                    textFill.setText(spannableString, TextView.BufferType.SPANNABLE);
                    break;

            }
        }
    }


    /**
     * Rebuilds the keypad adapter from the question's choice letters on every getInit. Each button
     * carries its AlphabetKeypadButton as the view tag, and the click listener passes that tag on.
     */
    private void initAlphabetKeyPad() {
        mKeypadGrid = (GridView) findViewById(R.id.snowmanAlpButtons);
        mKeypadAdapter = new AlphabetKeypadAdapter(
                this, xmlDataManager.getmSelectedQuestion().getNumberGridChoice(),
                false, true);

        mKeypadGrid.setAdapter(mKeypadAdapter);

        mKeypadAdapter.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlphabetKeypadButton clickedButton = (AlphabetKeypadButton)
                        ((Button) v).getTag();
                ProcessAlphKeypadInput(clickedButton);
            }
        });
    }

    /**
     * Advances the stage before testing the letter so that inputLetter can take the step back on a
     * hit. Past stage 5, taps are ignored: curMan keeps growing but neither inputLetter nor
     * checkResult runs, so no more letters are revealed. The letter tested is the string form of
     * the tapped button.
     */
    private void ProcessAlphKeypadInput(AlphabetKeypadButton keypadButton) {
       curMan++;
        if(curMan<=5)
            checkResult(inputLetter(String.valueOf(keypadButton)));

    }

    /**
     * Every path deletes the stored GeneralTypeModel.json and resets the sub index. When the
     * launch intent sets isFromActivityListScreen, it returns to the activity list with an "exit"
     * extra; CLEAR_TOP and SINGLE_TOP reuse an existing instance of that screen and close the
     * activities above it. Otherwise it starts the color contour screen and finishes.
     */
    @Override
    public void onBackPressed() {
        releaseMediaPlayer();
        if (getIntent() != null) {
            boolean isFromActivityListScreen = getIntent().getBooleanExtra("isFromActivityListScreen", false);
            String currentsubject = getIntent().getStringExtra("currentSubject");

            if (isFromActivityListScreen) {
                Utility.deleteFile(Utility.getExternalPath(SnowmanActivity.this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this, 0);
                Intent intent = new Intent(SnowmanActivity.this, ActivityRecentAndUnAttemptedActivityList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bundle = new Bundle();
                bundle.putBoolean("exit", true);
                intent.putExtras(bundle);

                startActivity(intent);
            }
            else {
                Utility.deleteFile(Utility.getExternalPath(SnowmanActivity.this) + File.separator + "GeneralTypeModel.json");
                Utility.setSubIndex(this, 0);
                Utility.startColorContour(this);
                finish();
            }
        } else {
            Utility.deleteFile(Utility.getExternalPath(SnowmanActivity.this) + File.separator + "GeneralTypeModel.json");
            Utility.setSubIndex(this, 0);
            Utility.startColorContour(this);
            finish();
        }
    }

    private void initScoreButtonController() {
        mScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScoretoUser();
            }
        });
    }

    /**
     * Next releases any audio players and then scores the current question.
     */
    private void initNextButtonController() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Stop Media Player
                releaseMediaPlayer();
                //calculate the score
                calculateScore(xmlDataManager.getmSelectedQuestion());
            }
        });
    }


    /*Calculate the score and move to the result dialogue*/
    protected void calculateScore(Question question) {

        //Stop any elapsed time
        stopElapsedTimer();
        // Scoring is all or nothing: getCurrentScore gives 1 only when every slot is revealed, and
        // 0 otherwise.
        GeneralTypeModel generalTypeModel = xmlDataManager.getmGeneralTypeModel();

        // Score of the current question
        mCurrentScore = getCurrentScore();
        Answer answer = new Answer();
        // By this point the timer is already stopped, even when a null question makes the method
        // return.
        if (question == null) {
            return;
        }
        answer.setNumber(xmlDataManager.getmSelectedQuestion().getNumber());

        answer.setIsCorrect(mCurrentScore == 1 ? 1 : 0);
        answer.setScore(mCurrentScore > 0 ? mCurrentScore : 0.0F);
        mAnswers.add(answer);

        //To store the details in LinkedHashMap for uploading to database
        addAnswersToList(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), mCurrentScore);

        //To update score in LinkedHashMap if question is getting repeated
        updateScore(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(),mCurrentScore);
                // mTotalScore counts every scored question, replays included.
                mTotalScore++;

        // The result dialog receives whether the answer was correct and, when all four values are
        // known, the type/class/subject/lesson path.
        Intent intent = new Intent(this, QuestionResultDialog.class);
        intent.putExtra("IS_CORRECT", mCurrentScore == 1);
        if (generalTypeModel.getType() != null && generalTypeModel.getClassBelongs() != null && generalTypeModel.getSubject() != null && generalTypeModel.getLesson() != null) {
            intent.putExtra("CLASS_SUB_LES", generalTypeModel.getType() + File.separator + generalTypeModel.getClassBelongs() + File.separator + generalTypeModel.getSubject() + File.separator + generalTypeModel.getLesson());
        }


        // A failed question shows the final stage with the missing letters greyed. On the first
        // pass it is also queued for one replay; a failure during the replay is not queued again.
        if (mCurrentScore == 0) {
            curMan=5;
            checkResult(false);
            if(!isRepeatedQuestionsFlow)
                questionsToBeRepeatedOnce.put(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(),
                        xmlDataManager.getmSelectedQuestion());
        }

        if (mCurrentScore < 0) {
            mCurrentScore = 0;
        }
        mUserScore += mCurrentScore;
        mCurrentScore = 0;

        // Disable next button for avoiding multiple next click
        mNext.setEnabled(false);
        mScore.setEnabled(false);
        // Both buttons stay disabled until the dialog returns to onActivityResult with CHAR_IMAGE.
        startActivityForResult(intent, CHAR_IMAGE);
    }

    /**
     * Returns 1 when every flag in curAnswer is true and 0 otherwise. It gives 0 before any key
     * has been chosen (null) and 1 for an empty answer.
     */
    private int getCurrentScore(){
        if(curAnswer==null)
            return 0;
        for(int i = 0;i<curAnswer.size();i++){
            if(!curAnswer.get(i)){
                return 0;
            }
        }
        return 1;
    }

    /**
     * Releases each player created by configureAudioPlayer, skipping nulls left by failed
     * MediaPlayer.create calls, then drops the list so that a second call does nothing.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayerList == null) {
            return;
        }
        for (MediaPlayer mediaPlayer : mMediaPlayerList) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        mMediaPlayerList=null;
    }

    /* Show score to user*/
    private void showScoretoUser() {
        // Gathers the questions of every quiz from the first up to the selected one, inclusive, to
        // pair with mAnswers in ScoreActivity. Nothing happens when no questions are found, and a
        // dialog reports a score of 0 when no question has been answered yet.
        int currentQuizIndex = xmlDataManager.getmSelectedQuizIndex();

        GeneralTypeModel generalTypeModel = xmlDataManager.getmGeneralTypeModel();

        ArrayList<Question> quesList = new ArrayList<Question>();

        if (currentQuizIndex >= 0 && generalTypeModel.getQuizList() != null && currentQuizIndex < generalTypeModel.getQuizList().size()) {

            for (int i = 0; i <= currentQuizIndex; i++) {
                if ((generalTypeModel.getQuizList() != null || generalTypeModel.getQuizList().get(i) != null) &&
                        generalTypeModel.getQuizList().get(i).getQuestionsList() != null && generalTypeModel.getQuizList().get(i).getQuestionsList().size() > 0) {
                    quesList.addAll(generalTypeModel.getQuizList().get(i).getQuestionsList());
                }
            }
        }

        if (quesList.size() <= 0) {
            return;
        }

        if (mAnswers != null && mAnswers.size() > 0) {

            Intent scoreIntent = new Intent(this, ScoreActivity.class);
            scoreIntent.putExtra("quesAnsList", new DataWrapper(mAnswers, quesList));
            startActivity(scoreIntent);
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            builder.setMessage("This is the first question. So your current score is 0.");
            builder.create().show();
        }

    }

    /**
     * CHAR_IMAGE comes back from the question result dialog; it re-enables the buttons and moves
     * on. VIEW_SCORE sends the user to a fresh home screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CHAR_IMAGE:
                // Enable next button again
                mNext.setEnabled(true);
                mScore.setEnabled(true);

                gotoNextQuestion();
                break;

            case VIEW_SCORE:
                Utility.startHomeScreenFresh(this);
                break;
        }
    }

    /**
     * Advances xmlDataManager and sets up the next question while the first pass lasts. When the
     * pass runs out, or once replays have begun, it takes the oldest queued failed question,
     * replays it and removes it from the queue after getInit. An empty queue or a null entry ends
     * the game through uploadAnswerXml. For example, with failures on q2 and q5, the pass ends, q2
     * is replayed, then q5, and then the answers upload.
     */
    private void gotoNextQuestion() {

        boolean gotoNextQuestion = xmlDataManager.gotoNextQuestion(this);
        if (gotoNextQuestion && !isRepeatedQuestionsFlow) {
            getInit();
        } else {
            if (questionsToBeRepeatedOnce != null && !questionsToBeRepeatedOnce.isEmpty()) {
                Iterator<Map.Entry<String, Question>> iterator = questionsToBeRepeatedOnce.entrySet().iterator();

                Question entry = iterator.next().getValue();

                if (entry != null) {
                    isRepeatedQuestionsFlow = true;
                    xmlDataManager.setmSelectedQuestion(entry);
                    getInit();
                    questionsToBeRepeatedOnce.remove(entry.getQuestionUniqueId());
                } else {
                    uploadAnswerXml();
                }
            } else {
                uploadAnswerXml();
            }
        }
    }

    /**
     * Store the answer details in a LinkedHashMap
     */
    private void addAnswersToList(String questionID, int markScored) {
        // Records the score with the user id parsed as an int, the activity id and a timestamp.
        // Integer.parseInt throws NumberFormatException if the stored id is not numeric.
        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
        answerInfo.setQuestionId(questionID);
        answerInfo.setMarkScored(markScored);
        answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(this));
        answerInfo.setCreatedTimeStamp(Utility.getDate());
        answerInfoList.put(questionID, answerInfo);
    }

    /**
     * Writes the collected answers to the local database first, then builds the result JSON for
     * the user. Without a network it shows the completion dialog straight away; with one,
     * UploadFileToServer runs and reports back through onFileUploaded.
     */
    private void uploadAnswerXml() {
        insertAnswersToDB(answerInfoList);
        String resultJson = generateResultJson(BuzzlePreferences.getUserId(this), this);
        if (resultJson == null || resultJson.isEmpty()) {
            Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);
            return;
        }
        if (Utility.isNetworkAvailable(this)) {
            UploadFileToServer uploadFileToServer = new UploadFileToServer(this, resultJson, true);
            uploadFileToServer.execute();
        } else {
            startScoreScreenActivity();
        }
    }

    /**
     * After a successful upload, the local answer rows are deleted, the completion dialog is shown
     * and the web service chain starts: business logic, then new and redo activities, then
     * learning portfolio.
     */
    @Override
    public void onFileUploaded() {
        deleteAnswersFromAnswerTableAfterInsertion();
        startScoreScreenActivity();
        getBusinessLoficInfoWS();
    }

    // Fetches the user's points from the server
    private void getMyPointsFromServer() {

        // The listener hides the progress dialog and stores the activity list and the class and
        // section codes only for a 200 response with error code "1" and a non-empty list. It then
        // calls getBusinessLoficInfoWS in every case, a null response included.
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("actionToPerform", "getMyPointsBasedOnHighScore");
        postParams.put("userid", BuzzlePreferences.getUserId(this));
        WSResponseListener webService_Handler = new WSResponseListener() {

            @Override
            public void OnResponseReceived(Object response, int requestCallCode) {

                CustomProgressDialog.hideProgressDialog();

                if (response != null) {
                    ResponseDetail responseDetails = (ResponseDetail) response;

                    if (responseDetails.getResCode() == 200 && responseDetails.getResponseObject() != null) {
                        MyPointsResponseModel myPointsResponseModel = (MyPointsResponseModel) responseDetails.getResponseObject();
                        if (myPointsResponseModel.getErrorcode().equals("1")) {
                            if (myPointsResponseModel.getActivityInfoList() != null && myPointsResponseModel.getActivityInfoList().getActivityList() != null && !myPointsResponseModel.getActivityInfoList().getActivityList().isEmpty()) {
                                ArrayList<MyPoints_ActivityInfo> activityInfoList = myPointsResponseModel.getActivityInfoList().getActivityList();
                                Log.v(" TAG ", " response mypoints " + activityInfoList);
                                if (activityInfoList != null && !activityInfoList.isEmpty()) {

                                    Log.v("TAG ", " my points Activity code " + activityInfoList.get(0).getActivity_code() + " size " + activityInfoList.size());

                                    insertMyPointsToLocalDB(activityInfoList);
                                    // save my class and section names into preferences
                                    saveUserClassNamesAndSectionName(myPointsResponseModel.getClassCode(), myPointsResponseModel.getSectionCode());
                                }
                            }
                        }

                    }

                }

                getBusinessLoficInfoWS();
            }
        };
        WSManager.callPostRequestAPI(webService_Handler, postParams, Constants.API_GET_MYPOINTS_INFO, getApplicationContext());

    }

    // Get user business logic info
    private void getBusinessLoficInfoWS() {

        // Saves the onboarding flag, courses and ISD code when the response is 200 with error code
        // "1". The next call, getAttemptedAndNewActivitiesFromWS, is made for any non-null
        // response and skipped for a null one.
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("actionToPerform", "getBusinessLogicWS");
        postParams.put("userid", BuzzlePreferences.getUserId(this));

        WSResponseListener webService_Handler = new WSResponseListener() {

            @Override
            public void OnResponseReceived(Object response, int requestCallCode) {

                if (response != null) {
                    ResponseDetail responseDetails = (ResponseDetail) response;

                    if (responseDetails.getResCode() == 200 && responseDetails.getResponseObject() != null) {
                        BusinessLogicWSModel businessLogicModel = (BusinessLogicWSModel) responseDetails.getResponseObject();
                        if (businessLogicModel.getErrorcode().equals("1")) {

                            // Save business logic data in preferences
                            saveBusinessLogicData(businessLogicModel);
                        }
                    }
                    getAttemptedAndNewActivitiesFromWS();
                }
            }
        };
        WSManager.callPostRequestAPI(webService_Handler, postParams, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());
    }

    /**
     * this WS call is to get attempted and new activities list
     * won't call if login user is teacher
     */
    private void getAttemptedAndNewActivitiesFromWS() {

        // Teacher accounts end the chain here; the comparison ignores case.
        if (BuzzlePreferences.getLoginUserType(this) != null && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher")) {
            return;
        }

        // Posts the user id, class name and selected subject; any non-null response leads on to
        // getLearningPortfolioFromServer.
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("actionToPerform", "getNewAndRedoActivityList");
        postParams.put("userid", BuzzlePreferences.getUserId(SnowmanActivity.this));
        postParams.put("class", BuzzlePreferences.getUserClassName(SnowmanActivity.this));
        postParams.put("courseCode", BuzzlePreferences.getSelectedSubject(SnowmanActivity.this));

        WSResponseListener webService_Handler = new WSResponseListener() {

            @Override
            public void OnResponseReceived(Object response, int requestCallCode) {

                if (response != null) {
                    ResponseDetail responseDetails = (ResponseDetail) response;

                    if (responseDetails.getResCode() == 200) {
                        responseDetails.getResponseObject();
                    }
                    getLearningPortfolioFromServer();
                }
            }
        };

        WSManager.callPostRequestAPI(webService_Handler, postParams, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());

    }

    /**
     * Calls the learning portfolio web service
     */
    private void getLearningPortfolioFromServer() {
        // Last call in the chain: it posts the user id and class name, and its listener takes no
        // action on the response.
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("actionToPerform", "getLearningPortfolio");
        postParams.put("userid", BuzzlePreferences.getUserId(SnowmanActivity.this));
        postParams.put("class", BuzzlePreferences.getUserClassName(SnowmanActivity.this));


        WSResponseListener webService_Handler = new WSResponseListener() {

            @Override
            public void OnResponseReceived(Object response, int requestCallCode) {
            }
        };
        WSManager.callPostRequestAPI(webService_Handler, postParams, Constants.API_GET_LEARNING_PORTFOLIO, getApplicationContext());
    }

    private void saveBusinessLogicData(BusinessLogicWSModel businessLogicWSModel) {
        if (businessLogicWSModel != null) {
            BuzzlePreferences.setUserFirstTimeBuzzling(this, businessLogicWSModel.isToShowOnboarding());
            BuzzlePreferences.setUsercourses(this, businessLogicWSModel.getCourses());
            BuzzlePreferences.setIsdCode(this, businessLogicWSModel.getIsdCode());
        }
    }

    /**
     * @param userClassName
     * @param userSectionName
     */
    private void saveUserClassNamesAndSectionName(String userClassName, String userSectionName) {
        BuzzlePreferences.saveUserClassAndSectionNames(this, userClassName, userSectionName);
    }

    /**
     * Shows the completion dialog in high-score mode and tells it whether the game was opened from
     * the activity list.
     */
    private void startScoreScreenActivity() {
        new ActivityCompletionDialog(this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, false, isFromActivityList, null).showActivityCompletionDialog();
    }

    /**
     * AudioConfigureListener callback that sets up the term's audio button with the given path
     * when that button exists.
     */
    @Override
    public void onAudioFound(String path) {
        if (mTermMusicButton != null) {

            configureAudioPlayer(path, mTermMusicButton);
        }
    }

    /**
     * The button's tag carries the state: "play" means paused or idle, so a tap starts playback
     * and switches the tag to "pause", while any other tag pauses. On completion the player is
     * paused and the tag reset, so the next tap starts it again. MediaPlayer.create returns null
     * on failure; that null still goes into mMediaPlayerList and the button is hidden. A file not
     * on disk is downloaded and the button hidden; onFileDownload then rebuilds the question.
     */
    @SuppressLint("NewApi")
    private void configureAudioPlayer(String path, final ImageButton musicButton) {

        musicButton.setTag("play");
        musicButton.setImageResource(R.drawable.audio_play_icon);
        String filePath = xmlDataManager.getPath(path, this);
        File fl = new File(filePath);

        if (!filePath.isEmpty() && fl.exists()) {

            final MediaPlayer mPlayer = MediaPlayer.create(this, Uri.parse(filePath));
            // Add media player to a list of media play
            if (mMediaPlayerList == null) {
                mMediaPlayerList = new ArrayList<MediaPlayer>();
            }
            mMediaPlayerList.add(mPlayer); 
            if (mPlayer != null) {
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
                public void onClick(View arg0) {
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
            downloadFile(path);
            musicButton.setVisibility(View.GONE);
        }

    }

    /**
     * Starts DownloadFileFromServer only when the local file is missing; an existing file goes
     * straight to onFileDownload as if the download had just finished.
     */
    private void downloadFile(String url) {

        String filePathName = xmlDataManager.getPath(url, this);

        File file = new File(filePathName);


        if (!file.exists()) {
            DownloadFileFromServer downloadFileFromServer = new DownloadFileFromServer(url, this, filePathName, true);
            downloadFileFromServer.execute();
        } else {
            onFileDownload(url, filePathName);
        }
    }

    /**
     * An empty path marks a failed download: mRetryCount counts the failures, and when it already
     * stands at 2, getInit reruns. A non-empty path resets the count and reruns getInit for the
     * now-local file. That call also restarts the timer and discards the player's progress on the
     * question.
     */
    @Override
    @SuppressLint("NewApi")
    public void onFileDownload(String txt, String path) {
        if (path.isEmpty()) {
            if (mRetryCount == 2) {
                getInit();
            }
            DownloadFileFromServer downloadFileFromServer = new DownloadFileFromServer(txt, this, xmlDataManager.getPath(txt, this), true);
            mRetryCount++;
        } else {
            mRetryCount = 0;
            getInit();
        }
    }

    /**
     * Opens HelpActivity with the help content and the activity's type, class, subject and lesson;
     * without help content it does nothing.
     */
    @Override
    public void onHelpIconClick(View view) {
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
    /**
     * Releases the audio players before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        releaseMediaPlayer();
        super.onDestroy();
    }


}
