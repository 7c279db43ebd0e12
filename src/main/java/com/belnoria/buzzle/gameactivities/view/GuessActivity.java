/*
 * Runs one guessing game: it shows a question term, builds one input box per answer character, and
 * fills the boxes from an on-screen letter keypad while the system keyboard stays hidden. Pressing
 * next grades the boxes all-or-nothing against the answer text, records the result, and opens a
 * result dialog whose return moves to the next question through XmlDataManager. Questions answered
 * wrongly in the first pass are queued and each is replayed once when XmlDataManager reports no
 * new question. When the queue is empty, answers are stored and a result file is written and
 * uploaded if a network is present, after which a chain of web calls refreshes preferences. The
 * grading state (current box, box list, replay queue, replay flag) is shared between the keypad,
 * focus and navigation handlers.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.models.Answer;
import com.belnoria.buzzle.gameactivities.models.QuestionText;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.models.MyPointsActivityInfoList;
import com.belnoria.buzzle.home.models.MyPointsResponseModel;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.interfaces.AudioConfigureListener;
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
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Reads Input from typing text on a keypad and checks if the input is correct.
 */

public class GuessActivity extends BuzzleBaseActivity implements
		UploadFileListener, AudioConfigureListener {
	/**
	 * Request code for QuestionResultDialog; onActivityResult answers it by re-enabling the
	 * buttons and advancing to the next question.
	 */
	private final int CHAR_IMAGE = 1;
	/**
	 * Request code that onActivityResult answers by starting the home screen afresh.
	 */
	@SuppressWarnings("unused")
	private final int VIEW_SCORE = 2;
	private Button mNext;
	private Button mScore;
	private TextView mQuestionTerm;
	private ImageButton mTermMusicButton;
	private ImageView mTermImageView;

	private LinearLayout gifQuestionImage;
	private TextView mInstruction;
	/**
	 * Score of the question being graded, 0 or 1 from getCurrentScore; reset to 0 once added to
	 * mUserScore.
	 */
	private int mCurrentScore;
	/**
	 * Counts graded questions, replays included.
	 */
	private int mTotalScore;
	/**
	 * Running sum of the per-question scores.
	 */
	private int mUserScore;
	/**
	 * Read from the launching intent and passed on to ActivityCompletionDialog.
	 */
	boolean isFromActivityList = false;

	private GridView mKeypadGrid;

	private AlphabetKeypadAdapter mKeypadAdapter;
	private ArrayList<MediaPlayer> mMediaPlayerList = null;
	/**
	 * One Answer per graded question, replays included; handed to ScoreActivity together with the
	 * question list.
	 */
	private ArrayList<Answer> mAnswers = new ArrayList<Answer>();
	private XmlDataManager xmlDataManager; 
	private ImageView headerBackbtn;
	private TextView headerTitle;
	private BuzzleUIController questionUiController;
	/**
	 * One EditText per answer character, in answer order; grading compares box i with character i
	 * of the answer text.
	 */
	private ArrayList<EditText> alphabetEditFieldList;
	/**
	 * Keyed by question id, so a replayed question's second result replaces the first while
	 * keeping its original insertion position.
	 */
	private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<String, AnswerInfo>();
	/**
	 * Box that keypad input is written into; set only by the focus listener, so it is null until
	 * some box has gained focus.
	 */
	protected EditText currentlySelectedEditext;
	/**
	 * Wrongly answered first-pass questions keyed by unique id, so each is queued at most once;
	 * insertion order decides replay order.
	 */
	private LinkedHashMap<String, Question> questionsToBeRepeatedOnce = new LinkedHashMap<String, Question>();
	/**
	 * Set when the first replay starts; from then on wrong answers are not queued again and
	 * gotoNextQuestion never calls getInit for a new question.
	 */
	private boolean isRepeatedQuestionsFlow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBase();
		setContentView(R.layout.guess_layout);
		initViews();
		headerTitle.setText("Guess");
		headerTitle.setTextColor(Color.BLACK);
		headerBackbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shuffling and picking the first question happen only when a model is loaded; otherwise
		// no question is selected and getInit is skipped.
		xmlDataManager = getXmlDataManager();
		if(xmlDataManager.getmGeneralTypeModel() != null){
			xmlDataManager.shuffleQuestionList();
			xmlDataManager.getNextQuestion();
		}
		if (getIntent() != null) {
			isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
		}
		if(xmlDataManager.getmSelectedQuestion() != null){
			// The UI controller is bound to the loaded model and is needed by initQuestionUi.
			questionUiController = BuzzleUIController.getInstance(this, xmlDataManager.getmGeneralTypeModel());
			getInit();
		}
	}

	private void initViews() {

		headerBackbtn = (ImageView) findViewById(R.id.img_back);
		headerTitle = (TextView) findViewById(R.id.titleText);
		mNext = (Button) findViewById(R.id.guess_next_button);
		mScore = (Button) findViewById(R.id.guess_score_button);
		mQuestionTerm = (TextView) findViewById(R.id.guess_term_text);
		mTermMusicButton = (ImageButton) findViewById(R.id.guess_term_music);
		mTermImageView = (ImageView) findViewById(R.id.guess_term_img);

		gifQuestionImage = (LinearLayout) findViewById(R.id.guess_term_gif_image);
		mInstruction = (TextView) findViewById(R.id.guess_instruction);
		// The listeners set here read xmlDataManager only when clicked, which is after onCreate
		// has assigned it.
		initNextButtonController();
		initScoreButtonController();
	}

	private void initAlphabetKeyPad() {
		mKeypadGrid = (GridView) findViewById(R.id.guess_alpGrdButtons);

		// A new adapter is built on every getInit, so each question starts with a fresh keypad and
		// all letter buttons visible again.
		mKeypadAdapter = new AlphabetKeypadAdapter(this, 
				xmlDataManager.getmSelectedQuestion().getNumberGridChoice(), 
				false, true);
		mKeypadGrid.setAdapter(mKeypadAdapter);
		
		mKeypadAdapter.setOnButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button keypadButton = (Button) v;
				AlphabetKeypadButton keyType = (AlphabetKeypadButton) keypadButton
						.getTag();
				// Letter buttons hide once used so a letter can be placed only as often as it has
				// buttons; CLEAR stays visible.
				if (keyType != AlphabetKeypadButton.CLEAR) {
					keypadButton.setVisibility(View.INVISIBLE);
				}
				ProcessAlphKeypadInput((AlphabetKeypadButton) keypadButton
						.getTag());
			}
		});
		mKeypadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
			}
		});

	}

	/**
	 * Writes a key into currentlySelectedEditext, so a box must already have focus. When the box
	 * already holds a letter, that letter's hidden button is shown again first. Example: the box
	 * holds A and B is pressed; the A button reappears, the box shows B, and focus moves on.
	 */
	private void ProcessAlphKeypadInput(AlphabetKeypadButton type) {
		String numString = type.getText().toString();
		// make the keypad button of the letter being replaced visible again
		if (currentlySelectedEditext.getText() != null
				&& currentlySelectedEditext.getText().length() > 0) {
			// Turns the box text back into its key with valueOf, which relies on the key text
			// matching the enum constant name.
			AlphabetKeypadButton answerType = AlphabetKeypadButton
					.valueOf(currentlySelectedEditext.getText().toString());
			// Only the first hidden button with that key is restored, so when a letter has two
			// buttons, one reappears per replaced letter.
			for (int idx = 0; idx < mKeypadGrid.getChildCount(); idx++) {
				if (((Button) mKeypadGrid.getChildAt(idx)).getTag() == answerType) {
					if (((Button) mKeypadGrid.getChildAt(idx)).getVisibility() != View.VISIBLE) {
						((Button) mKeypadGrid.getChildAt(idx))
								.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}
		// CLEAR empties the box and keeps focus on it; any letter is written and focus advances.
		switch (type) {
		case CLEAR:
			currentlySelectedEditext.setText("");
			break;
		default:
			if (numString != null) {
				currentlySelectedEditext.setText(numString);
				currentlySelectedEditext.setTextColor(Color.WHITE);
			}
			
			focusNextField();
			break;
		}
	}
	
	/**
	 * Moves focus one box to the right. At the last box focus stays put, so further letters
	 * overwrite that box and return its previous letter's button.
	 */
	private void focusNextField() {
		if(alphabetEditFieldList != null && alphabetEditFieldList.size() > 0) {
			if(currentlySelectedEditext != null) {
				int index = alphabetEditFieldList.indexOf(currentlySelectedEditext);
				// The current box is not in the list, for example a box left over from the
				// previous question, so focus is left alone.
				if(index == -1) {
					return;
				}
				++index;
				if(index < alphabetEditFieldList.size()) {
				alphabetEditFieldList.get(index).requestFocus();
				}
			}
		}
	}
	
	/**
	 * Builds the whole question screen and is called for the first question and again after every
	 * result dialog, including replays. Keypad, boxes, voice-over and timer are all recreated for
	 * the selected question.
	 */
	private void getInit() {
		if (xmlDataManager.getmSelectedQuestion() != null
				&& xmlDataManager.getmSelectedQuestion().getText() != null) {
			initAlphabetKeyPad();
			// The keypad is already built for this question before this early return.
			if (xmlDataManager.isQuestionNull()) {
				return;
			}

			// With no help content the help icon is disabled, which keeps onHelpIconClick from
			// being reached for this question.
			if (xmlDataManager.getHelpContent(this) == null) {
				disableHelpIcon();
			}
			
			initQuestionUi();
			playVoiceOver();
			// The timer is stopped in calculateScore when the question is graded.
			startElapsedTimer(40000);
			if (xmlDataManager.getmSelectedQuestion() != null
					&& xmlDataManager.getmSelectedQuestion().getText() != null) {
			}
		}
	}
	
	private void initQuestionUi() {

		// The controller fills the term text, instruction, image, music button and gif area from
		// the question; the answer boxes are built afterwards.
		questionUiController.setQuestionTerm(xmlDataManager.getmSelectedQuestion(), 
				mQuestionTerm, mInstruction, mTermImageView, mTermMusicButton, gifQuestionImage,null);
		createBoxesForEnterAlphabet();
	}
	
	  /**
     * Plays question voiceover
     */
    private void playVoiceOver() {
        if (xmlDataManager.getmSelectedQuestion().getText()
                .getVoiceOver() != null) {
            // The voice-over name from the question is resolved to a file path through the data
            // manager before it is played.
            SoundEffects.getInstance().playVoiceOver(xmlDataManager.getPath(xmlDataManager
                    .getmSelectedQuestion().getText().getVoiceOver(), this));

        }
    }
	
	/**
	 * Replaces the previous question's boxes with one new box per answer character; an empty or
	 * null answer leaves no boxes, and grading then scores 0.
	 */
	private void createBoxesForEnterAlphabet(){
		alphabetEditFieldList = new ArrayList<EditText>();
		String answer = xmlDataManager.getmSelectedQuestion().getNumberGridAnswerRow().getAnswerText();
		if(answer != null && answer.length() > 0){
			int alphabetCount = answer.length();
			for (int i = 0; i < alphabetCount; i++) {
				EditText alphaEditText = new EditText(this);
				// The tag keeps the expected character, but grading reads the answer text
				// directly.
				alphaEditText.setTag(Character.valueOf(answer.charAt(i)));
				alphaEditText.setEms(3);
				alphaEditText.setGravity(Gravity.CENTER);
				setFocusListener(alphaEditText);
				// Input comes only from the letter keypad because touching a box hides the soft
				// keyboard.
				disableSoftKeyboard(alphaEditText);
				alphaEditText.setPadding(10, 10, 10, 10);
				alphaEditText.setBackgroundResource(R.drawable.hexagon_green);
				alphaEditText.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().
				getDimension(R.dimen.alphabet_key_size), (int) getResources()
				.getDimension(R.dimen.alphabet_key_size)));
				alphaEditText.setCursorVisible(true);
		        alphabetEditFieldList.add(alphaEditText);
			}
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.guess_grid_box_layout);
			// Old boxes are removed so that only the current question's boxes are shown.
			linearLayout.removeAllViews();
			for (int i2 = 0; i2 < alphabetEditFieldList.size(); i2++) {
				// Requesting focus on box 0 on every pass lets it succeed once box 0 is attached,
				// which makes it the current box through its focus listener.
				alphabetEditFieldList.get(0).requestFocus();
			linearLayout.addView(alphabetEditFieldList.get(i2));
			}
		}
	}
	
	
	@SuppressLint("NewApi")
	private void setFocusListener(EditText editText){
		editText.setFocusable(true);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus updates the current box; losing focus leaves
				// currentlySelectedEditext unchanged.
				if(v.isFocused()) {
					currentlySelectedEditext = (EditText) v;
				}
				
			}
		});
	}

	/**
	 * Sets up play/pause for the term audio that onAudioFound reports. The button tag records
	 * state: play means stopped or paused, pause means playing.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void configureAudioPlayer(String audioPath,
			final ImageButton musicButton) {

		musicButton.setTag("play");
		musicButton.setImageResource(R.drawable.audio_play_icon);

		// The path is resolved through the data manager; an empty path or a missing file leaves
		// only the reset icon and tag, with no player created.
		audioPath = xmlDataManager.getPath(audioPath,this);
		File file = new File(audioPath);
		if(!audioPath.isEmpty() && file.exists()) {
		// MediaPlayer.create returns null when the player cannot be prepared; the button is then
		// hidden.
		final MediaPlayer mPlayer = MediaPlayer.create(this, Uri.parse(audioPath));
		if (mMediaPlayerList == null) {
			mMediaPlayerList = new ArrayList<MediaPlayer>();
		}
		// The player is added before the null check, so the list can hold null. releaseMediaPlayer
		// skips such entries.
		mMediaPlayerList.add(mPlayer);
		if (mPlayer != null) {
			// When playback ends, the button returns to the play state so the next tap calls start
			// again.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {

					musicButton
							.setImageResource(R.drawable.audio_play_icon);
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
				if (!"play".equals(musicButton.getTag())) {
					if (mPlayer != null) {
						musicButton
								.setImageResource(R.drawable.audio_play_icon);
						musicButton.setTag("play");
						mPlayer.pause();
					}
				} else {
					if (mPlayer != null) {
						musicButton
								.setImageResource(R.drawable.video_pause_icon);
						musicButton.setTag("pause");
						mPlayer.start();
					}
				}
			}
		});
	}
	}

	private void initScoreButtonController() {
		mScore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showScoretoUser();
			}
		});
	}

	private void initNextButtonController() {
		mNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Audio is stopped before grading so it does not keep playing behind the result
				// dialog.
				releaseMediaPlayer();
				SoundEffects.getInstance().stopSoundPlaying();
				calculateScore(xmlDataManager.getmSelectedQuestion());
			}
		});
	}

	/**
	 * Grades the selected question, records the result in three places (mAnswers, answerInfoList,
	 * base-class updateScore), queues a wrong first-pass question for replay, and opens the result
	 * dialog.
	 */
	protected void calculateScore(Question question) {
		// The timer is stopped first, even when there is no question and nothing is recorded.
		stopElapsedTimer();
		mCurrentScore = getCurrentScore();
		Answer answer = new Answer();

		if (question == null) {
			return;
		}

		answer.setNumber(xmlDataManager.getmSelectedQuestion().getNumber());
		// Correct only when the score is exactly 1.
		answer.setIsCorrect((mCurrentScore == 1) ? 1 : 0);
		answer.setScore(mCurrentScore > 0 ? (float) mCurrentScore : 0);

		mAnswers.add(answer);
		addAnswersToList(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), mCurrentScore);
		updateScore(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), mCurrentScore);
		mTotalScore++;
		Intent intent = new Intent(this, QuestionResultDialog.class);
		intent.putExtra("IS_CORRECT", mCurrentScore == 1 ? true : false);
		
		// The class/subject/lesson path is added only when all four model fields are present.
		if(xmlDataManager.getmGeneralTypeModel().getType() != null 
				&& xmlDataManager.getmGeneralTypeModel().getClassBelongs() != null 
				&& xmlDataManager.getmGeneralTypeModel().getSubject() != null
				&& xmlDataManager.getmGeneralTypeModel().getLesson() != null) {
		intent.putExtra("CLASS_SUB_LES", xmlDataManager.getmGeneralTypeModel().getType() + File.separator 
				+ xmlDataManager.getmGeneralTypeModel().getClassBelongs() + File.separator
				+ xmlDataManager.getmGeneralTypeModel().getSubject() + File.separator
				+ xmlDataManager.getmGeneralTypeModel().getLesson());
		}
		// A wrong answer sends the correct answer text as feedback. Example: question q7 wrong in
		// the first pass is queued; wrong again during its replay, it is not queued a second time.
		if (mCurrentScore == 0) {
			QuestionText  feedbackText = new QuestionText();
			feedbackText.setText(xmlDataManager.getmSelectedQuestion().getNumberGridAnswerRow().getAnswerText());
		
			intent.putExtra("FEEDBACK",
					feedbackText);
			if(!isRepeatedQuestionsFlow){
				questionsToBeRepeatedOnce.put(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), xmlDataManager.getmSelectedQuestion());
			}
		}
		
		if (mCurrentScore < 0) {
			mCurrentScore = 0;
		}
		mUserScore += mCurrentScore;
		mCurrentScore = 0;
		// Both buttons stay disabled until the dialog returns, so a question cannot be graded
		// twice.
		mNext.setEnabled(false);
		mScore.setEnabled(false);
		startActivityForResult(intent, CHAR_IMAGE);

	}
	
	/**
	 * All-or-nothing check: the score starts at 1 and any mismatched box sets it to 0. Example:
	 * for the answer CAT, boxes C, a, T score 1 because case is ignored, while C, empty, T score 0
	 * because "" differs from "A".
	 */
	private int getCurrentScore() {
		int score = 0;
		// No boxes means the score stays 0.
		if (alphabetEditFieldList != null && alphabetEditFieldList.size() > 0) {
			
			if(xmlDataManager.getmSelectedQuestion() != null) {
				String answerString = xmlDataManager.getmSelectedQuestion().getNumberGridAnswerRow().getAnswerText();
				score = 1;
				for(int i =0; i< alphabetEditFieldList.size(); i++ ) {
					String fieldInput = alphabetEditFieldList.get(i).getEditableText().toString();
					String answerCharAtPlace = ""+answerString.charAt(i);
					if(!fieldInput.equalsIgnoreCase(answerCharAtPlace)) {
						score=0;
					}
				}
			}
			
		}
		return score;

	}

	private void releaseMediaPlayer() {
		if (mMediaPlayerList == null)
			return;
		for (MediaPlayer mp : mMediaPlayerList) {
			if (mp != null) {
				mp.release();
			}
		}
		// Clearing the list makes the next configureAudioPlayer start a new one, and a second
		// release call returns at once.
		mMediaPlayerList = null;
	}

	/**
	 * Collects the questions of quizzes 0 through the selected quiz index and opens ScoreActivity
	 * with them and the recorded answers.
	 */
	private void showScoretoUser() {

		ArrayList<Question> list = null;
		
		list = new ArrayList<Question>();
		int selectedQuizIndex = xmlDataManager.getmSelectedQuizIndex();
		if (selectedQuizIndex >= 0  
				&& xmlDataManager.getmGeneralTypeModel().getQuizList() != null
				&& selectedQuizIndex < xmlDataManager.getmGeneralTypeModel().getQuizList().size() ) {
			for (int i = 0; i <= selectedQuizIndex; i++) {
				if (xmlDataManager.getmGeneralTypeModel().getQuizList() != null 
						|| xmlDataManager.getmGeneralTypeModel().getQuizList().get(i) != null) {
					if (xmlDataManager.getmGeneralTypeModel().getQuizList().get(i).getQuestionsList()!= null 
							&& xmlDataManager.getmGeneralTypeModel().getQuizList().get(i).getQuestionsList().size() > 0) {
						list.addAll(xmlDataManager.getmGeneralTypeModel().getQuizList().get(i).getQuestionsList());
					}
					}
				}
		}
		// With no questions collected, nothing is shown.
		if (list==null || list.size() <= 0 ) {  
			return;
		}
		// When no answer has been recorded yet, an alert is shown instead of the score screen.
		if (mAnswers != null && mAnswers.size() > 0) {
			Intent intent = new Intent(GuessActivity.this, ScoreActivity.class);
			intent.putExtra("quesAnsList", new DataWrapper(mAnswers, list));
			startActivity(intent);
		} else {
			// Cannot show score because the answers list is blank.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert");
			builder.setMessage("This is the first question. So your current score is 0.");
			builder.create().show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the result dialog advances, whatever its result code.
		switch (requestCode) {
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

	/**
	 * Chooses what follows a graded question. A new question in the first pass is shown directly.
	 * Otherwise the oldest queued wrong answer is replayed, and an empty queue ends the game with
	 * uploadAnswerXml. Example: three questions with q2 wrong; when gotoNextQuestion returns false
	 * after q3, q2 is replayed, and after its dialog the empty queue triggers the upload.
	 */
	private void gotoNextQuestion() {
		boolean isNewQuiz = xmlDataManager.gotoNextQuestion(this);
		 if(isNewQuiz && (!isRepeatedQuestionsFlow)){
			 getInit();
		 }  else if ((questionsToBeRepeatedOnce != null && !questionsToBeRepeatedOnce.isEmpty())) {
			 //Shows the repeated questions 
				Question repeatQuest = questionsToBeRepeatedOnce.entrySet().iterator().next().getValue();
				if (repeatQuest != null) {
					isRepeatedQuestionsFlow = true;
					xmlDataManager.setmSelectedQuestion(repeatQuest);
					getInit();
					// The entry is removed only after getInit, by the question's id.
					questionsToBeRepeatedOnce.remove(repeatQuest.getQuestionUniqueId());
				}else{
					uploadAnswerXml();
				}
		 } else {
		 uploadAnswerXml();
		 }
	}
	
	private void addAnswersToList(String questionId, int markScored) {
		
		AnswerInfo answerInfo = new AnswerInfo();
		// parseInt throws NumberFormatException when the stored user id is not numeric.
		answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
		answerInfo.setQuestionId(questionId);
		answerInfo.setMarkScored(markScored);
		answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(this));
		answerInfo.setCreatedTimeStamp(Utility.getDate());
		// Keyed by question id, so a replay's result replaces the first-pass entry.
		answerInfoList.put(questionId, answerInfo);
	}

	private void uploadAnswerXml() {

		// Answers are written to the database before the result file is generated from them.
		insertAnswersToDB(answerInfoList);
		String filename = generateResultJson(BuzzlePreferences.getUserId(this), this);
		// A null or empty file name shows an error dialog and stops; nothing is uploaded and no
		// completion dialog appears.
		if (filename == null || filename.isEmpty()) {

			Utility.showCustomDialogInCenter(
					this,
					"Oops ! Looks like something went wrong , please try again !",
					Constants.DIALOG_COMMON_ERROR);
		} else {
			
			if(Utility.isNetworkAvailable(this)){
				new UploadFileToServer(GuessActivity.this, filename,true).execute();
			} else {
				// Offline, the completion dialog appears straight away without uploading.
				startScoreScreenActivity();
				}

		}
	}
	
	@Override
	public void onFileUploaded()
    {
		// Stored answers are deleted after the upload, then the completion dialog is shown and the
		// web-call chain starts.
		deleteAnswersFromAnswerTableAfterInsertion();
		startScoreScreenActivity();
		
		getBusinessLoficInfoWS();
    }
	
	/**
	 * Hides the progress dialog, then stores points and class/section names only for a 200
	 * response with error code 1 and a non-empty activity list. It moves on to the business-logic
	 * call whatever the outcome.
	 */
	private void getMyPointsFromServer() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("actionToPerform", "getMyPointsBasedOnHighScore");
		requestParams.put("userid", BuzzlePreferences.getUserId(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {
			
			@Override
			public void OnResponseReceived(Object respone, int requestCode) {
				CustomProgressDialog.hideProgressDialog();
				if(respone != null) {
					ResponseDetail responseDetail = (ResponseDetail) respone;
					if(responseDetail.getResCode() == 200) {
						if(responseDetail.getResponseObject() != null) {

							MyPointsResponseModel responeModel = 
									(MyPointsResponseModel) responseDetail.getResponseObject();
							if(responeModel.getErrorcode().equals("1")) {
								MyPointsActivityInfoList myPointsActivityInfoList = responeModel.getActivityInfoList();
								if(myPointsActivityInfoList != null && myPointsActivityInfoList.getActivityList() 
										!= null && !myPointsActivityInfoList.getActivityList().isEmpty()) {
									ArrayList<MyPoints_ActivityInfo> myPointsActivityList = myPointsActivityInfoList.getActivityList();
									Log.v(" TAG "," response mypoints " + myPointsActivityList);
									if(myPointsActivityList != null && !myPointsActivityList.isEmpty()) {
										Log.v("TAG ", " my points Activity code " + myPointsActivityList.get(0).getActivity_code() + " size " + myPointsActivityList.size());
									insertMyPointsToLocalDB(myPointsActivityList);
									saveUserClassNamesAndSectionName(responeModel.getClassCode(), responeModel.getSectionCode());
									}
								}
							}
						}
					}
				}
				getBusinessLoficInfoWS();
			}
		}, requestParams, Constants.API_GET_MYPOINTS_INFO, this.getApplicationContext());
	}
	
	/**
	 * Saves onboarding, course and ISD-code preferences for a 200 response with error code 1. Any
	 * non-null response continues the chain; a null response ends it.
	 */
	private void getBusinessLoficInfoWS() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("actionToPerform", "getBusinessLogicWS");
		requestParams.put("userid", BuzzlePreferences.getUserId(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {
			
			@Override
			public void OnResponseReceived(Object respone, int requestCode) {
				
				if(respone != null) {
					ResponseDetail responseDetail = (ResponseDetail) respone;
					if(responseDetail.getResCode() == 200) {
						if(responseDetail.getResponseObject() != null) {
							BusinessLogicWSModel responeModel = 
									(BusinessLogicWSModel) responseDetail.getResponseObject();
							if(responeModel.getErrorcode().equals("1")) {
								saveBusinessLogicData(responeModel);
								}
							}
						}
					getAttemptedAndNewActivitiesFromWS();
					}
				}
			
		}, requestParams, Constants.API_GET_BUSINESS_LOGIC_DATA, this.getApplicationContext());
	}
	
	/**
	 * Teacher logins end the chain here; otherwise the learning-portfolio call follows whatever
	 * the response.
	 */
	private void getAttemptedAndNewActivitiesFromWS() {
		
		if(BuzzlePreferences.getLoginUserType(this) != null 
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
				if(respone != null) {
					
					ResponseDetail responseDetail = (ResponseDetail) respone;
					if(responseDetail.getResCode() == 200) {
						responseDetail.getResponseObject();
										}
									}
				getLearningPortfolioFromServer();
			}
			
		}, requestParams, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, this.getApplicationContext());
	}

	
	/**
	 * Last call of the chain; its handler leaves the response untouched.
	 */
	private void getLearningPortfolioFromServer() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("actionToPerform", "getLearningPortfolio");
		requestParams.put("userid", BuzzlePreferences.getUserId(this));
		requestParams.put("class", BuzzlePreferences.getUserClassName(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {
			
			@Override
			public void OnResponseReceived(Object respone, int requestCode) {
			}
			
		}, requestParams, Constants.API_GET_LEARNING_PORTFOLIO, this.getApplicationContext());
	}
	
	/**
	 * A null model leaves the preferences unchanged.
	 */
	private void saveBusinessLogicData(BusinessLogicWSModel responeModel) {
		if(responeModel != null) {
			BuzzlePreferences.setUserFirstTimeBuzzling(this, responeModel.isToShowOnboarding());
			BuzzlePreferences.setUsercourses(this, responeModel.getCourses());
			BuzzlePreferences.setIsdCode(this, responeModel.getIsdCode());
		}
	}
	
	private void saveUserClassNamesAndSectionName(String className, String sectioncode) {
		BuzzlePreferences.saveUserClassAndSectionNames(this, className, sectioncode);
	}
	
	/**
	 * Shows an ActivityCompletionDialog rather than starting an activity, passing whether the
	 * screen was opened from the activity list.
	 */
	private void startScoreScreenActivity() {
		new ActivityCompletionDialog(this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, false
				,isFromActivityList,null).showActivityCompletionDialog();
	}

	
	/**
	 * The touch is forwarded first, so the box still takes focus and the cursor; the keyboard is
	 * then hidden, and returning true consumes the event.
	 */
	private void disableSoftKeyboard(EditText editText) {
		editText.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        v.onTouchEvent(event);
		        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        if(imm != null) {
		        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		        }
		        return true;
		    }
		});
	}
	
	/**
	 * Ignored when the music button has not been bound yet.
	 */
	@Override
	public void onAudioFound(String musicLocation) {
		
		if(mTermMusicButton != null){
			configureAudioPlayer(musicLocation, mTermMusicButton);
		}
		
	}
	@Override
	protected void onDestroy() {
		// Players are released before the activity is torn down.
		releaseMediaPlayer();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	/**
	 * Every branch deletes the cached GeneralTypeModel.json and resets the subject index to 0,
	 * then chooses where to go. It goes to the dashboard when opened from edit profile and to the
	 * activity list when opened from it. Otherwise it starts the color-contour screen and finishes
	 * this one.
	 */
	@Override
	public void onBackPressed() {
		// Release the MediaPlayer
		releaseMediaPlayer();
		if (getIntent() != null) {
			boolean isFromActivityListScreen = getIntent().getBooleanExtra("isFromActivityListScreen", false);
			getIntent().getStringExtra("currentSubject");
			boolean isFromEditProfile = getIntent().getBooleanExtra("isFromEditProfileScreen", false);
			if(isFromEditProfile){
				Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(this, 0);
				Intent intent = new Intent(this, DashBoardActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing dashboard instance and passes it
				// the exit flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle b = new Bundle();
				b.putBoolean("exit", true);
				intent.putExtras(b);
				startActivity(intent);
			} else {
				if(isFromActivityListScreen){
					Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
					Utility.setSubIndex(this, 0);
					Intent intent = new Intent(this, ActivityRecentAndUnAttemptedActivityList.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle b = new Bundle();
					b.putBoolean("exit", true);
					intent.putExtras(b);
					startActivity(intent);
				} else {
					Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
					Utility.setSubIndex(GuessActivity.this, 0);
					Utility.startColorContour(this);
					finish();
				}
			}
		} else {
			Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
			Utility.setSubIndex(GuessActivity.this, 0);
			Utility.startColorContour(this);
			finish();
		} 
	}

	@Override
	public void onHelpIconClick(View view) {
		// Help opens only when the current question has help content, together with the model's
		// type, class, subject and lesson.
		Help helpObj = xmlDataManager.getHelpContent(this);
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
}
