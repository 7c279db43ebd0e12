/*
 * Runs a 3×3 picture bingo game: the nine questions of the selected quiz are shuffled into grid
 * cells, one question at a time is shown as a clue (text, image, audio, voice-over), and the
 * player taps the cell whose answer id matches. Correct taps mark cells and check the tapped
 * cell's row and column for a bingo; wrong taps show the right answer and queue the question for
 * one replay after the main sequence. Every attempt is recorded in mAnswers and answerInfoList.
 * When no question is left, the answers are saved, uploaded as JSON (or skipped when offline) and
 * a completion dialog is shown. Call order matters: calculateRatio must size the grid before
 * configureBingoGrid, and getInit must run for each question because it reopens the tap gate.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.adapters.BingoAdapter;
import com.belnoria.buzzle.gameactivities.models.Answer;
import com.belnoria.buzzle.gameactivities.models.QuestionText;
import com.belnoria.buzzle.gameactivities.models.Quiz;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.models.MyPointsActivityInfoList;
import com.belnoria.buzzle.home.models.MyPointsResponseModel;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.interfaces.AudioConfigureListener;
import com.belnoria.buzzle.log.MLog;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One bingo round per screen, moved forward from three places: a cell tap, the next-clue button
 * and the return from a result dialog. Each of them reaches gotoNextQuestion, either directly or
 * after a sound or dialog finishes.
 */
@SuppressLint("NewApi")
public class BingoActivity extends BuzzleBaseActivity implements UploadFileListener, DownloadFileListener, AudioConfigureListener
{
    /**
     * Request codes for startActivityForResult. CHAR_IMAGE is shared by the wrong-answer feedback
     * dialog and the bingo dialog, so closing either one advances the game; a VIEW_SCORE result
     * restarts the home screen.
     */
    private final int                           CHAR_IMAGE = 1, VIEW_SCORE = 2;
    /**
     * Read from the launching intent in onCreate and handed on to ActivityCompletionDialog.
     */
    boolean                                     isFromActivityList = false;
    private GridView                            list;
    private BingoAdapter                        adapter;
    private TextView                            mQuestionTerm, mInstruction;
    private ImageButton                         mTermMusicButton;
    /**
     * One Answer per attempt, including replayed questions and skipped clues; passed to
     * ScoreActivity, and while it is empty the score screen is not opened.
     */
    private ArrayList<Answer>                   mAnswers = new ArrayList<Answer>();
    private Button                              mScore;
    /**
     * Term-audio players created by configureAudioPlayer; null until the first one is made and
     * again after releaseMediaPlayer.
     */
    private ArrayList<MediaPlayer>              mMediaPlayerList = null;
    /**
     * Counts consecutive failed downloads in onFileDownload; a successful download resets it to 0.
     */
    private int                                 mRetryCount = 0;
    private ImageView                           mTermImageView;
    private LinearLayout                        gifQuestionImage;
    /**
     * Marked state of the nine cells in row-major order: position p is row p / 3 and column p % 3.
     * It is cleared when the grid is configured and set only by a correct tap.
     */
    private boolean[]                           bingoAnswers = new boolean[9];
    /**
     * Result of the latest tap, 1 for correct and 0 otherwise; read again later in the
     * sound-completion callback.
     */
    private int                                 mCurrentScore = 0;
    private DisplayMetrics                      displaymetrics;
    private BuzzleUIController                  questionUiController;
    /**
     * The quiz's nine questions in shuffled order; its positions are the grid positions the
     * adapter shows and the indexes used in bingoAnswers.
     */
    private List<Question>                      bingoGridCells;
    /**
     * Grid size in pixels, computed by calculateRatio and passed to the adapter, so it must be set
     * before configureBingoGrid runs.
     */
    private int                                 imgHeight = 0, imageWidth = 0;
    /**
     * Gate for cell taps: false while a question is being introduced or a tap is being handled,
     * and true once the intro animation ends.
     */
    private boolean                             isBingoImageClickEnabled = false;
    private MediaPlayer                         bingoPlayer;
    /**
     * Results keyed by question unique id, in first-answer order. A replayed question overwrites
     * its earlier entry, so only the last attempt is saved.
     */
    private LinkedHashMap<String, AnswerInfo>   answerInfoList = new LinkedHashMap<String, AnswerInfo>();
    /**
     * Questions answered wrongly in the main pass, keyed by unique id. They are replayed in
     * insertion order after the main sequence ends, each one once.
     */
    private LinkedHashMap<String, Question>     questionsToBeRepeatedOnce = new LinkedHashMap<String, Question>();
    private XmlDataManager                      xmlDataManager;
    /**
     * True once the replay of missed questions has started. From then on every next question comes
     * from questionsToBeRepeatedOnce, and wrong answers are not queued again.
     */
    private boolean                             isRepeatedQuestionsFlow;
    /**
     * Grid position of the last tapped cell. It is set in onBingoImageClick and read later by the
     * correct-sound completion listener to check for a bingo.
     */
    private int                                 index;
    private String                              correctImage;
    
    /**
     * Steps run in a fixed order: the layout must be set before views are looked up, and
     * calculateRatio must size the grid before configureBingoGrid hands that size to the adapter.
     * The first clue is shown only when the data manager has a selected question; otherwise the
     * screen stays without a clue.
     */
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MLog.v ( " TAG ", " BINGO ONCREATE000");
        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        todoBeforeSetContentView(savedInstanceState);
        setContentView(R.layout.bingo_layout);
        initViews(); 
        xmlDataManager = getXmlDataManager();
        MLog.v ( " TAG ", " BINGO xmlDataManager "+xmlDataManager.getmGeneralTypeModel ());
        mTermMusicButton = (ImageButton) findViewById(R.id.bingo_term_music);
        list = (GridView) findViewById(R.id.gridView);
        calculateRatio();
        if (xmlDataManager.getmGeneralTypeModel() != null)
        {
            xmlDataManager.getNextQuestion();
            configureBingoGrid(xmlDataManager.getmSelectdQuiz());
        }
        if(getIntent() != null)
            isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen",false);
        if (xmlDataManager.getmSelectedQuestion() != null) {
            questionUiController = BuzzleUIController.getInstance(this,
                    xmlDataManager.getmGeneralTypeModel());
           
            getInit();
        }
    }


    private void initViews ()
    {
        mScore = (Button) findViewById(R.id.score_button);
        mQuestionTerm =  (TextView) findViewById(R.id.bingo_term_text);
        mTermMusicButton = (ImageButton) findViewById(R.id.bingo_term_music);
        mInstruction = (TextView) findViewById(R.id.bingo_instruction_text);
        mTermImageView = (ImageView) findViewById(R.id.bingo_term_img);
        gifQuestionImage=(LinearLayout) findViewById(R.id.bingo_gif_image);
        initScoreButtonController();
    }

    /**
     * Base setup that onCreate runs before the layout is inflated.
     */
    private void todoBeforeSetContentView (Bundle savedInstanceState)
    {
        initBase();       
    }

   
    /**
     * Clears all nine marks, then builds the grid only when the quiz has exactly nine questions.
     * With any other count no adapter is set and bingoGridCells keeps its previous value.
     */
    private void configureBingoGrid (Quiz quiz)
    {
        for (int i = 0; i < bingoAnswers.length; i++)
        {
            bingoAnswers[i] = false;
        }
        if (quiz != null && quiz.getQuestionsList() != null && quiz.getQuestionsList().size() == 9)
        {
            bingoGridCells = new ArrayList<Question>();
            bingoGridCells.addAll(quiz.getQuestionsList());
            // Only the copy is shuffled, so the cell order changes on each run while the quiz list
            // keeps its own order.
            Collections.shuffle(bingoGridCells);
            adapter = new BingoAdapter(this, bingoGridCells, imageWidth, imgHeight, xmlDataManager.getmGeneralTypeModel());
            list.setAdapter(adapter);
        }
    }

    /**
     * Chooses the next clue in three stages: the data manager's own sequence while not in replay,
     * then the oldest queued missed question, then the final upload when nothing is left.
     * xmlDataManager.gotoNextQuestion is still called first on every pass, including during
     * replay, because it is the left operand of the condition.
     */
    private void gotoNextQuestion ()
    {
        if (xmlDataManager.gotoNextQuestion(this) && isRepeatedQuestionsFlow == false)
        {
            getInit();
        } else if (questionsToBeRepeatedOnce != null && !questionsToBeRepeatedOnce.isEmpty())
        {
            // LinkedHashMap iteration returns the oldest missed question first.
            Question question = questionsToBeRepeatedOnce.entrySet().iterator().next().getValue();
            if (question != null)
            {
                isRepeatedQuestionsFlow = true;
                xmlDataManager.setmSelectedQuestion(question);
                getInit();
                // Removing the question after it is shown makes each missed question appear at
                // most once in the replay, and the replay ends when the map is empty.
                questionsToBeRepeatedOnce.remove(question.getQuestionUniqueId());
            } else
            {
                 uploadAnswerXml();
            }
        } else
        {
            uploadAnswerXml();
        }
    }

    /**
     * Shows the selected question: it fills the clue views, slides them in and plays the
     * voice-over. Taps are reopened only by the animation's end callback, so if none of the three
     * views starts the animation, taps stay closed. When there is no question text it returns
     * early with taps closed.
     */
    private void getInit ()
    {
        isBingoImageClickEnabled = false;
        if (xmlDataManager.getmSelectedQuestion() == null || xmlDataManager.getmSelectedQuestion().getText() == null)
            return;
        if(xmlDataManager.isQuestionNull()){
        	return;
        }

        if (xmlDataManager.getHelpContent(this) == null) {
            disableHelpIcon();
        }
        
        initQuestionUi ();
        // One Animation instance is shared by every view that slides in, and its end callback
        // reopens taps.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.right_in);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat (Animation animation)
            {

            }

            @Override
            public void onAnimationEnd (Animation animation)
            {
                isBingoImageClickEnabled = true;
            }
        });
        if (mInstruction != null)
        {
            mInstruction.startAnimation(anim);
        }
        // The term text and the audio button are animated only when they have non-blank content;
        // the instruction is always animated when its view exists.
        if (mQuestionTerm != null && xmlDataManager.getmSelectedQuestion() != null
                && xmlDataManager.getmSelectedQuestion().getText() != null
                && xmlDataManager.getmSelectedQuestion().getText().getText() != null
                && xmlDataManager.getmSelectedQuestion().getText().getText().trim().length() > 0)
        {
            mQuestionTerm.startAnimation(anim);
        }
        if (mTermMusicButton != null && xmlDataManager.getmSelectedQuestion() != null
                && xmlDataManager.getmSelectedQuestion().getText() != null
                && xmlDataManager.getmSelectedQuestion().getText().getAudio() != null
                && xmlDataManager.getmSelectedQuestion().getText().getAudio().trim().length() > 0)
        {
            mTermMusicButton.startAnimation(anim);
        }
        // getInit has already confirmed that the question text exists, which playVoiceOver relies
        // on.
        playVoiceOver();
    }

    
    private void initQuestionUi(){
    	questionUiController.setQuestionTerm(xmlDataManager.getmSelectedQuestion(),
                mQuestionTerm, mInstruction, mTermImageView, mTermMusicButton,gifQuestionImage,null);
    	appendQuestionNumber();
    }
    /**
     * Logs the question number, then writes the term text back unchanged or, when the term is
     * blank, the instruction text back unchanged. No number is added to either view.
     */
    private void appendQuestionNumber(){
    	StringBuilder builder = new StringBuilder();
        Log.v(" Question NUmber ", ""+xmlDataManager.getmSelectedQuestion().getNumber());
        if(mQuestionTerm!=null && mQuestionTerm.getText()!=null && mQuestionTerm.getText().toString().trim().length()>0)
        	mQuestionTerm.setText(mQuestionTerm.getText().toString());
        else if(mInstruction!=null && mInstruction.getText()!=null && mInstruction.getText().toString().trim().length()>0)
        	mInstruction.setText(builder.append(mInstruction.getText().toString()).toString());
    }
    
    /**
     * Requires non-null question text. The voice-over file name is turned into a path by the data
     * manager before it is played.
     */
    private void playVoiceOver(){
        if (xmlDataManager.getmSelectedQuestion().getText().getVoiceOver() != null)
        {
            SoundEffects.getInstance().playVoiceOver(
                    xmlDataManager.getPath(xmlDataManager.getmSelectedQuestion().getText().getVoiceOver(), this));
        }
    }
    
    private void initScoreButtonController(){
    	mScore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                showScoretoUser();
            }
        });
    }
    /**
     * Collects the questions of every quiz up to and including the selected one, skipping quizzes
     * without questions, and opens ScoreActivity with them and all recorded answers. Nothing
     * happens when no question is collected, for example when the selected quiz index is out of
     * range. When no answer exists yet, a zero-score alert is shown instead.
     */
    private void showScoretoUser ()
    {
        ArrayList<Question> tempList = new ArrayList<Question>();
        if (xmlDataManager.getmSelectedQuizIndex() >= 0
                && xmlDataManager.getmGeneralTypeModel().getQuizList() != null
                && xmlDataManager.getmSelectedQuizIndex() < xmlDataManager.getmGeneralTypeModel()
                        .getQuizList().size())
        {
            // Inclusive bound: with selected index 2, quizzes 0, 1 and 2 are gathered.
            for (int i = 0; i <= xmlDataManager.getmSelectedQuizIndex(); i++)
            {
                if ((xmlDataManager.getmGeneralTypeModel().getQuizList() == null && xmlDataManager
                        .getmGeneralTypeModel().getQuizList().get(i) == null)
                        || xmlDataManager.getmGeneralTypeModel().getQuizList().get(i)
                                .getQuestionsList() == null
                        || xmlDataManager.getmGeneralTypeModel().getQuizList().get(i)
                                .getQuestionsList().size() <= 0)
                {
                    continue;
                }
                tempList
                        .addAll(xmlDataManager.getmGeneralTypeModel().getQuizList().get(i)
                                .getQuestionsList());
            }
        }

        if (tempList.size() <= 0)
        {
            return;
        }

        if (mAnswers != null && mAnswers.size() > 0)
        {
            Intent intent = new Intent(this, ScoreActivity.class);
            intent.putExtra("quesAnsList", new DataWrapper(mAnswers, tempList));
            startActivity(intent);
        } else
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert");
            builder.setMessage("This is the first question. So your current score is 0.");
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
    
    /**
     * Only one term-audio player is kept. Earlier players in the list are released before the new
     * one is added, so the list holds at most one live player. A null player from
     * MediaPlayer.create is not added to the list.
     */
    @SuppressLint("NewApi")
    private void configureAudioPlayer (String audioFile, final ImageButton musicButton)
    {
        // The tag holds the action the next tap performs: "play" while stopped or paused, and
        // "pause" while playing. The click handler below reads it.
        musicButton.setTag("play");
        musicButton.setImageResource(R.drawable.audio_play_icon);
        String audioPath = xmlDataManager.getPath(audioFile, this);
        File file = new File(audioPath);
        // A blank path or a missing file hides the button and no player is created.
        if (audioPath.isEmpty() || !file.exists())
        {
        	musicButton.setVisibility(View.GONE); 
        	return;
        }
        final MediaPlayer mPlayer = MediaPlayer.create(this, Uri.parse(audioPath));
        
        if (mMediaPlayerList == null)
            mMediaPlayerList = new ArrayList<MediaPlayer>();
        else
            for (MediaPlayer mediaPlayer : mMediaPlayerList)
                mediaPlayer.release();
        // The player is added to the list only when it is not null.
        if (mPlayer != null)
            mMediaPlayerList.add(mPlayer);
        if (mPlayer != null)
        {
            // On completion the player is paused and the button returns to the play state, so the
            // next tap starts playback again.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion (MediaPlayer mp)
                {
                    musicButton.setImageResource(R.drawable.audio_play_icon);
                    mPlayer.pause();
                    musicButton.setTag("play");
                }
            });
            musicButton.setVisibility(View.VISIBLE);
        } else
        {
            musicButton.setVisibility(View.GONE);
        }
        musicButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                if (!"play".equals(musicButton.getTag()))
                {
                    if (mPlayer != null)
                    {
                        musicButton.setImageResource(R.drawable.audio_play_icon);
                        musicButton.setTag("play");
                        mPlayer.pause();
                    }
                } else
                {
                    if (mPlayer != null)
                    {

                        musicButton.setImageResource(R.drawable.new_pause_icon);
                        musicButton.setTag("pause");
                        mPlayer.start();
                    }
                }
            }
        });
        // Audio starts as soon as it is set up, so the button opens in the pause state.
        if (mPlayer != null)
        {
            musicButton.setImageResource(R.drawable.new_pause_icon);
            musicButton.setTag("pause");
            mPlayer.start();
        }

    }

   
    /**
     * Ends the run: saves the collected answers to the local database, builds the result JSON and
     * uploads it when a network is available, and onFileUploaded continues from there. When
     * offline, the completion dialog is shown directly. A null or empty result shows an error
     * dialog and does neither.
     */
    private void uploadAnswerXml ()
    {
        insertAnswersToDB(answerInfoList);
        String result = generateResultJson(BuzzlePreferences.getUserId(this), this);
        if (result != null && !result.isEmpty())
        {        	
	        if(Utility.isNetworkAvailable(this)){
	            new UploadFileToServer(this, result, true).execute();
	        }else{
	        	startScoreScreenActivity();
	        }
        } else
        {
            Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);
        }
    }
    
 
    /**
     * Releases the term-audio players and detaches the adapter from the grid before the base
     * teardown.
     */
    @Override
    public void onDestroy ()
    {
    	releaseMediaPlayer();
    	list.setAdapter(null);
        super.onDestroy();
    }
    
    /**
     * After the upload, the local answer rows are deleted and the completion dialog is shown. A
     * chain of requests then starts: business logic, then new and redo activities, then learning
     * portfolio, each one started from the previous one's response.
     */
    @Override
    public void onFileUploaded()
    {
    	deleteAnswersFromAnswerTableAfterInsertion();
    	startScoreScreenActivity();
    	getBusinessLoficInfoWS();
    }
 
    /**
     * Requests the user's points. Only a 200 reply with error code "1" and a non-empty activity
     * list is stored, together with the class and section codes. Whatever the reply, the progress
     * dialog is hidden and the business-logic request is started.
     */
    private void getMyPointsFromServer() 
    {    	 
   	 HashMap<String, String> requestParams=new HashMap<String, String>();
   	 requestParams.put("actionToPerform", "getMyPointsBasedOnHighScore");
   	 requestParams.put("userid", BuzzlePreferences.getUserId(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {			
			@Override
			public void OnResponseReceived(Object responseObject,int responseCode) 
			{	
				CustomProgressDialog.hideProgressDialog();
				if(responseObject!=null){
					ResponseDetail responseDetail = (ResponseDetail)responseObject;
					if(responseDetail.getResCode()==200 && responseDetail.getResponseObject()!=null){
						MyPointsResponseModel responseModel  = (MyPointsResponseModel)responseDetail.getResponseObject();
						if(responseModel.getErrorcode().equals("1")){
							MyPointsActivityInfoList myPointsActivityInfoList = responseModel.getActivityInfoList();
							if(myPointsActivityInfoList!=null && myPointsActivityInfoList.getActivityList()!=null && !myPointsActivityInfoList.getActivityList().isEmpty()){
								ArrayList<MyPoints_ActivityInfo> myPointsActivityList = myPointsActivityInfoList.getActivityList();
								Log.v (" TAG ", " response mypoints "+myPointsActivityList);
								if(myPointsActivityList!=null && !myPointsActivityList.isEmpty()){
									Log.v ( "TAG ", " my points Activity code "+myPointsActivityList.get(0).getActivity_code() +" size "+myPointsActivityList.size());
									insertMyPointsToLocalDB(myPointsActivityList);
									saveUserClassNamesAndSectionName(responseModel.getClassCode(),responseModel.getSectionCode());
								}
							}
						}
					}
				}
				getBusinessLoficInfoWS();
			}
		},requestParams, Constants.API_GET_MYPOINTS_INFO, getApplicationContext());
 }   

    /**
     * Settings are saved only for a 200 reply with error code "1"; the next request in the chain
     * depends only on a response object arriving.
     */
    private void getBusinessLoficInfoWS(){
    	HashMap<String, String> requestParams=new HashMap<String, String>();
      	 requestParams.put("actionToPerform", "getBusinessLogicWS");
      	 requestParams.put("userid", BuzzlePreferences.getUserId(this));
   		WSManager.callPostRequestAPI(new WSResponseListener() {			
   			@Override
   			public void OnResponseReceived(Object responseObject,int responseCode) 
   			{	
   				if(responseObject!=null){
   					ResponseDetail responseDetail = (ResponseDetail)responseObject;
   					if(responseDetail.getResCode()==200 && responseDetail.getResponseObject()!=null){
   						BusinessLogicWSModel businessLogicWSModel  = (BusinessLogicWSModel)responseDetail.getResponseObject();
   						if(businessLogicWSModel.getErrorcode().equals("1")){
   							saveBusinessLogicData(businessLogicWSModel);   							
   						}
   					}
   					// Reached for any non-null response, including non-200 ones; a null response
   					// ends the chain here.
   					getAttemptedAndNewActivitiesFromWS();
   				}
   			}
   		},requestParams, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());
    }
    
    
    private void getAttemptedAndNewActivitiesFromWS(){
    	// Teacher accounts, compared without case, return here, so for them the chain stops before
    	// the learning-portfolio request.
    	if(BuzzlePreferences.getLoginUserType(this)!=null && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher")) return;
    	HashMap<String, String> requestParams=new HashMap<String, String>();
    	requestParams.put("actionToPerform", "getNewAndRedoActivityList");
    	requestParams.put("userid", BuzzlePreferences.getUserId(this));
    	requestParams.put("class", BuzzlePreferences.getUserClassName(this));
    	requestParams.put("courseCode", BuzzlePreferences.getSelectedSubject(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {			
			@Override
			public void OnResponseReceived(Object responseObject,int responseCode) 
			{	
				if(responseObject!=null){
					ResponseDetail responseDetail = (ResponseDetail)responseObject;
					if(responseDetail.getResCode()==200){
						responseDetail.getResponseObject();
					}
				}
				// Started whatever the reply, even a null one.
				getLearningPortfolioFromServer();
			}
		},requestParams, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());
    }
    
    /**
     * Last request of the chain; its listener does nothing with the reply.
     */
    private void getLearningPortfolioFromServer(){
    	 HashMap<String, String> requestParams=new HashMap<String, String>();
         requestParams.put("actionToPerform", "getLearningPortfolio");
         requestParams.put("userid", BuzzlePreferences.getUserId(this));
         requestParams.put("class", BuzzlePreferences.getUserClassName(this));
    	WSManager.callPostRequestAPI(new WSResponseListener() {
			@Override
			public void OnResponseReceived(Object obj, int arg1) {
				
			}
		},requestParams, Constants.API_GET_LEARNING_PORTFOLIO,getApplicationContext());
    }
    
    /**
     * Copies the onboarding flag, the course list and the ISD code from the reply into
     * preferences; null input is ignored.
     */
    private void saveBusinessLogicData(BusinessLogicWSModel businessLogicWSModel){
    	if(businessLogicWSModel!=null){
    		BuzzlePreferences.setUserFirstTimeBuzzling(this, businessLogicWSModel.isToShowOnboarding());
    		BuzzlePreferences.setUsercourses(this, businessLogicWSModel.getCourses());
    		BuzzlePreferences.setIsdCode(this, businessLogicWSModel.getIsdCode());
    	}
   }
    
    private void saveUserClassNamesAndSectionName(String classCode,String sectionCode){
    	BuzzlePreferences.saveUserClassAndSectionNames(this, classCode, sectionCode);
    }
    
    /**
     * Shows the completion dialog rather than starting a score activity, and passes
     * isFromActivityList along to it.
     */
    private void startScoreScreenActivity ()
    {  		 
    	new ActivityCompletionDialog(this,IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION,false,isFromActivityList,null).showActivityCompletionDialog();
    }
    
   
    /**
     * A failed download, with an empty path, is reissued and counted. When the count reaches
     * exactly 2 the question UI is re-initialised once, but downloading goes on. A downloaded file
     * resets the count and re-initialises.
     */
    @Override
    public void onFileDownload (String fileName, String filePath)
    {
        // Worked trace: failures 1 and 2 only reissue the download and raise the count to 2.
        // Failure 3 sees 2, re-initialises the question and raises the count to 3, and later
        // failures never match 2 again.
        if (filePath.isEmpty())
        {
            if (mRetryCount == 2)
            {
                getInit();
            }
            new DownloadFileFromServer(fileName, this, xmlDataManager.getPath(fileName, this), true);
            mRetryCount++;
        }
        else
        {
            mRetryCount = 0;
            getInit();

        }
    }
    
    /**
     * Handles a tap on a grid cell. The tapped view's tag is its cell view, and that view's tag is
     * the grid position; position 0 is used when the cell has no tag. The cell is correct when its
     * answer id equals the current question's, ignoring case. Correct and wrong taps both record
     * an Answer, an AnswerInfo and a score update. After that, a correct tap plays the correct
     * sound, whose completion checks for a bingo, while a wrong tap opens the feedback dialog,
     * whose result moves the game on.
     */
    public void onBingoImageClick (View view)
    {
        if (view.getTag() != null && isBingoImageClickEnabled)
        {
            // Closed at once so a second tap is not counted while this one is handled; getInit
            // opens it again for the next question.
            isBingoImageClickEnabled = false;
            index = 0;
            View parent = (View) view.getTag();
            if(parent.getTag() != null)
            {
                index = (Integer) parent.getTag();
            }
            if(index < bingoAnswers.length && bingoGridCells.get(index).getText().getAnswerid().equalsIgnoreCase ( xmlDataManager.getmSelectedQuestion ().getText().getAnswerid() ))
            {
                // A correct cell is marked, covered by its overlay and disabled, so it cannot be
                // tapped again.
                bingoAnswers[index] = true;
                mCurrentScore = 1;
                ((ImageView)parent.findViewById(R.id.transparent_overlay)).setVisibility(View.VISIBLE);
                view.setEnabled(false);
            }
            else
            {
                mCurrentScore = 0;
            }
            Answer answer = new Answer();
            answer.setIsCorrect ((mCurrentScore == 1) ? 1 : 0);
            answer.setScore(mCurrentScore > 0 ? mCurrentScore : 0);
            mAnswers.add(answer);
            addAnswersToList(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(),
                mCurrentScore);
            updateScore(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), mCurrentScore);
            if(mCurrentScore==1)
            {
                // A correct tap does not advance here; that happens in the sound's completion
                // listener.
                configureBingoAudioPlayer(R.raw.correct);
            }
            else
            {
                // The called method returns without playing anything for the wrong sound, so the
                // feedback dialog below is what moves the game on.
                configureBingoAudioPlayer(R.raw.wrong);
             Intent dialogIntent = new Intent(BingoActivity.this, QuestionResultDialog.class);
                QuestionText feedback = new QuestionText();
                // Finds the grid cell that holds the right answer; the dialog shows that answer id
                // as its image. One dialog is started for each matching cell.
                for(Question tempQuestion : bingoGridCells)
                {
                    if(tempQuestion != null && tempQuestion.getText() != null && tempQuestion.getText().getAnswerid() != null && xmlDataManager.getmSelectedQuestion().getText().getAnswerid().equalsIgnoreCase(tempQuestion.getText().getAnswerid()))
                            {
                      // The type, class, subject and lesson are joined with the file separator and
                      // added only when all four are non-null.
                      if(xmlDataManager.getmGeneralTypeModel().getType()!=null && xmlDataManager.getmGeneralTypeModel().getClassBelongs()!=null && xmlDataManager.getmGeneralTypeModel().getSubject()!=null && xmlDataManager.getmGeneralTypeModel().getLesson()!=null)
                          dialogIntent.putExtra("CLASS_SUB_LES", xmlDataManager.getmGeneralTypeModel().getType()  + File.separator +  xmlDataManager.getmGeneralTypeModel().getClassBelongs() + File.separator + xmlDataManager.getmGeneralTypeModel().getSubject() + File.separator + xmlDataManager.getmGeneralTypeModel().getLesson());
                      // Missed questions are queued only in the main pass, so a question missed
                      // during replay is not shown a third time.
                      if (!isRepeatedQuestionsFlow)
                     {
                        questionsToBeRepeatedOnce.put(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), xmlDataManager.getmSelectedQuestion());
                     }
                        feedback.setImage(xmlDataManager.getmSelectedQuestion().getText().getAnswerid());
                        feedback.setText(" ");
                        System.out.println(" Bingo answer id ***"+ xmlDataManager.getmSelectedQuestion().getText().getAnswerid());
                        dialogIntent.putExtra("FEEDBACK", feedback);
                        startActivityForResult(dialogIntent, CHAR_IMAGE);
                    }
                }
            }

        }
    }
    /**
     * The stored user id must be numeric text, because Integer.parseInt throws otherwise. Putting
     * the entry under the question id replaces any earlier entry for the same question while
     * keeping its original place in the map's order.
     */
    private void addAnswersToList(String questionId,
            int markScored) {
        AnswerInfo answerInfo = new AnswerInfo(); 
        answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
        answerInfo.setQuestionId(questionId);
        answerInfo.setMarkScored(markScored);
        answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(this));
        answerInfo.setCreatedTimeStamp(Utility.getDate());
        answerInfoList.put(questionId, answerInfo);
    }
    /**
     * Checks the tapped cell's row and column in the 3×3 grid; diagonals are not checked. Example:
     * index 5 is row 1, column 2, so cells 3, 4, 5 and 2, 5, 8 are checked. The method returns
     * true if either trio is fully marked and blinks each complete line.
     */
    private boolean validateBingo(int index)
    {
        // get 2D representation for selected answer

        int row = index / 3;
        int col = index % 3;
        boolean isRowBingo = true, isColumnBingo = true;
        // Row cells start at row * 3 and are consecutive; column cells below start at col and step
        // by 3.
        int temp = row * 3;
        for(int i = 0; i < 3; i++)
        {
            if(!bingoAnswers[temp])
            {
                isRowBingo = false;
            }
            temp++;
        }

        temp = col;
        for(int i = 0; i < 3; i++)
        {
            if(!bingoAnswers[temp])
            {
                isColumnBingo = false;
            }
            temp+=3;
        }
        if(isRowBingo && isColumnBingo)
        {
            startBingoAnimationForRow(index, row, row * 3);
            startBingoAnimationForColumn(index, col);
        }
        else if(isRowBingo)
        {
            startBingoAnimationForRow(index, row, row * 3);
        }
        else if(isColumnBingo)
        {
            startBingoAnimationForColumn(index, col);
        }

        return isRowBingo || isColumnBingo;
    }

    /**
     * Blinks three consecutive grid children starting at highlightStart. getChildAt counts
     * laid-out children, which line up with grid positions while all nine cells are on screen; a
     * missing child is skipped.
     */
    private void startBingoAnimationForRow(int index, int row, int highlightStart)
    {
        int startIndex = highlightStart;
        int endIndex = startIndex + 3;
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
        for(int temp = startIndex; temp < endIndex; temp++)
        {           
            View view = list.getChildAt(temp);
            if(view != null)
            {
                view.startAnimation(anim);
            }
        }
    }

    /**
     * Blinks cells col, col + 3 and col + 6; for col 1 these are cells 1, 4 and 7.
     */
    private void startBingoAnimationForColumn(int index, int col)
    {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
        int startIndex = col;
        int endIndex = col + 6;
        for(int temp = startIndex; temp <= endIndex; temp +=3)
        {
            View view = list.getChildAt(temp);
            if(view != null)
            {
                view.startAnimation(anim);
            }
        }
    }   
    
    /**
     * Skips the current clue: records a zero score and moves on directly. It bypasses the tap
     * gate, opens no dialog and does not queue the question for replay.
     */
    public void onBingoNextClueClick(View view)
    {      
        Answer answer = new Answer();
        answer.setIsCorrect (0 );
        answer.setScore(0);
        mAnswers.add(answer);
        addAnswersToList(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(),
                0);
        updateScore(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), 0);
        // Term audio is released before the next question sets up its own player.
        releaseMediaPlayer();
        gotoNextQuestion();
    }

   
    /**
     * Both the feedback dialog and the bingo dialog use CHAR_IMAGE, so closing either one
     * re-enables the score button and advances.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case CHAR_IMAGE:
                mScore.setEnabled(true);            
                  gotoNextQuestion();
              break;
           case VIEW_SCORE:
        	   Utility.startHomeScreenFresh(this);
           	break;
            default:
                break;
        }
    }

    /**
     * Stops term audio and leaves by one of three routes chosen from the launching intent: to the
     * dashboard when it came from profile editing, to the activity list when it came from there,
     * and otherwise to the colour-contour screen. Every route first deletes GeneralTypeModel.json
     * and sets the sub index to 0. Only the last route calls finish here.
     */
    @Override
    public void onBackPressed() {
    	releaseMediaPlayer();
    	
		if (getIntent() != null) {
			boolean isFromActivityListScreen = getIntent()
					.getBooleanExtra("isFromActivityListScreen", false);
			getIntent().getStringExtra("currentSubject");
			boolean isEdit = getIntent().getBooleanExtra(
					"isFromEditProfileScreen", false);
			if(isEdit){
				Utility.deleteFile(Utility.getExternalPath(this)+ File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(BingoActivity.this, 0);	
				Intent homePage = new Intent(this,
	    				 DashBoardActivity.class);
	    		 // CLEAR_TOP with SINGLE_TOP reuses an existing dashboard instance and removes the
	    		 // activities above it; the exit extra goes with the intent.
	    		 homePage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);	    		
	    		 Bundle extras = new Bundle();
	    		 extras.putBoolean("exit", true);    		         
	    		 homePage.putExtras(extras);
	    		 startActivity(homePage);
			}else{
				if (isFromActivityListScreen) {
					Utility.deleteFile(Utility.getExternalPath(this) + File.separator
							+ "GeneralTypeModel.json");
					Utility.setSubIndex(BingoActivity.this, 0);
					Intent intent = new Intent(this, ActivityRecentAndUnAttemptedActivityList.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);					
					Bundle extras = new Bundle();
		    		 extras.putBoolean("exit", true);    		         
		    		 intent.putExtras(extras);
					startActivity(intent);
				} else {
					Utility.deleteFile(Utility.getExternalPath(this)+ File.separator + "GeneralTypeModel.json");
					Utility.setSubIndex(BingoActivity.this, 0);
					Utility.startColorContour(this);
					BingoActivity.this.finish();
				}
			}
		} else {
			Utility.deleteFile(Utility.getExternalPath(this)+ File.separator + "GeneralTypeModel.json");
			Utility.setSubIndex(BingoActivity.this, 0);
			Utility.startColorContour(this);
			BingoActivity.this.finish();
		}
    }

    
    
    /**
     * Sizes the grid from a square canvas three bingo images wide, scaled in 10% steps toward at
     * most half the screen width and 70% of its height. The steps use integer maths, so each 10%
     * is truncated. Example: a 1080 × 1920 screen gives limits 540 and 1344, and an image size of
     * 150 gives 450. That grows to 495 and then 544, where the loop stops because 544 is no longer
     * below 540, so growing can pass a limit by less than one step.
     */
    private void calculateRatio(){
    	int maxWidth, maxHeight;
    	int  canvasWidth, canvasHeight;
    	maxWidth   = displaymetrics.widthPixels * 50/ 100; //taking only 50% of the screen width and 70% of the height
    	maxHeight  = displaymetrics.heightPixels * 70/ 100;
    	canvasWidth = getResources().getInteger(R.integer.bingo_image_size) *3;
    	canvasHeight = canvasWidth;
    	if(canvasWidth > maxWidth && canvasHeight > maxHeight){
    		// both sides are too big, so decrementing both by 10 % until they fit
    		while(canvasWidth > maxWidth || canvasHeight > maxHeight){
    			canvasWidth -= (canvasWidth * 10/100);
    			canvasHeight -= (canvasHeight * 10 / 100);
    		}
    	}else if(canvasWidth > maxWidth){
    		// only the width is too big, so decrementing it by 10 % until it fits
    		while(canvasWidth > maxWidth){
    			canvasWidth -= (canvasWidth * 10/100);
    		}
    	}else if(canvasHeight > maxHeight){
    		// only the height is too big, so decrementing it by 10 % until it fits
    		while(canvasHeight > maxHeight){
    			canvasHeight -= (canvasHeight * 10 / 100);
    		}
    	}else if(canvasWidth < maxWidth && canvasHeight < maxHeight){
    		// both sides are smaller, so incrementing both by 10 % until one of them reaches its limit
    		while(canvasWidth < maxWidth && canvasHeight < maxHeight){
    			canvasWidth += (canvasWidth * 10/100); 
    			canvasHeight += (canvasHeight * 10 / 100);
    		}
    	}else if(canvasWidth < maxWidth){
    		while(canvasWidth < maxWidth ){
    			canvasWidth += (canvasWidth * 10/100);
    		}
    	}else if(canvasHeight < maxHeight){
    		while(canvasHeight < maxHeight){
    			canvasHeight += (canvasHeight * 10 / 100);	
    		}
    	}    	
    	// In the one-sided branches only one side changes, so the grid can end up non-square.
    	imgHeight = canvasHeight;
    	imageWidth = canvasWidth;
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imgHeight);
    	list.setLayoutParams(layoutParams);
    }    
   
    private void configureBingoAudioPlayer(int audioID) {
        prepareAndStartPronunciationPlayer(audioID);
    }
    
    /**
     * Plays the correct-tap sound and, when it finishes, checks the last tapped cell for a bingo.
     * A bingo opens the result dialog; otherwise the next question follows. The wrong sound is
     * never played. Any exception while creating or starting the player is caught and printed.
     */
    private void prepareAndStartPronunciationPlayer(int resourceId) {

        if (resourceId == R.raw.wrong)
            return;
        try {
            bingoPlayer = MediaPlayer.create(this, resourceId);
            if (bingoPlayer != null) {
                bingoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        boolean isBingo = validateBingo(index);
                        if(isBingo)
                        {
                            Intent dialogIntent = new Intent(BingoActivity.this, QuestionResultDialog.class);
                            dialogIntent.putExtra("IS_CORRECT", (mCurrentScore == 1));
                            dialogIntent.putExtra("isBingo", true);
                            startActivityForResult(dialogIntent, CHAR_IMAGE);
                        }
                        else
                        {
                              gotoNextQuestion();
                        }
                                         
                    }
                });
            }

            bingoPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Releases every term-audio player and drops the list, so configureAudioPlayer starts a new
     * one. The tap-sound player in bingoPlayer is not touched here.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayerList == null)
            return;       
            for (MediaPlayer mediaPlayer : mMediaPlayerList)
                mediaPlayer.release();
        mMediaPlayerList=null;
    }
    
	/**
	 * Sets up the term audio button for the given file, when the button exists.
	 */
	@Override
	public void onAudioFound(String audioFile) 
	{
		if(mTermMusicButton!=null)
		configureAudioPlayer(audioFile, mTermMusicButton);
	}
	
	/**
	 * Opens the help screen with the help content and the activity's type, class, subject and
	 * lesson; does nothing when there is no help content.
	 */
	@Override
	   public void onHelpIconClick(View view) {
	        Help helpContent = xmlDataManager.getHelpContent(BingoActivity.this);

	        if (helpContent != null) {
	            String act_type = xmlDataManager.getmGeneralTypeModel().getType();
	            String studying_grade = xmlDataManager.getmGeneralTypeModel().getClassBelongs();
	            String current_subject = xmlDataManager.getmGeneralTypeModel().getSubject();
	            String current_lesson = xmlDataManager.getmGeneralTypeModel().getLesson();
	            Intent intent = new Intent(BingoActivity.this, HelpActivity.class);
	            intent.putExtra("helpContent", helpContent);
	            intent.putExtra("actType", act_type);
	            intent.putExtra("studyingGrade",studying_grade);
	            intent.putExtra("currentSubject", current_subject);
	            intent.putExtra("currentLesson", current_lesson);
	            startActivity(intent);
	        }
	   }	
}
