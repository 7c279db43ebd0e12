/*
 * Runs a fill-in-the-letters quiz screen. Each question shows a term and one input box for each
 * character of its stored answer, and the boxes are filled from an on-screen letter keypad by
 * tapping or dragging keys. onCreate lets the XML data manager pick a question, then getInit
 * builds the keypad, question view and boxes, plays any voice-over and starts a timer. Next scores
 * the boxes all-or-nothing, records the answer and opens a result dialog; onActivityResult then
 * advances. A question answered wrongly in the first pass is queued to be shown once more. When no
 * questions remain, the answers are stored and uploaded, a completion dialog appears, and a chain
 * of web-service calls refreshes user data.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.DragEvent;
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
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.services.DownloadFileFromServer;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;
import com.belnoria.buzzle.widget.CustomProgressDialog;
import com.belnoria.buzzle.widget.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class GridAlphabetActivity extends BuzzleBaseActivity implements
		DownloadFileListener, UploadFileListener, AudioConfigureListener {

	private GridView						mKeypadGrid;
	private AlphabetKeypadAdapter			mKeypadAdapter;
	/**
	 * Request code for the per-question result dialog; when it returns, onActivityResult
	 * re-enables the buttons and advances.
	 */
	private final int						CHAR_IMAGE		= 1;
	/**
	 * Request code that onActivityResult answers by restarting the home screen.
	 */
	private final int						VIEW_SCORE		= 2;
	private Button							mNext, mScore;
	/**
	 * Read from the launching intent in onCreate and handed to ActivityCompletionDialog when the
	 * activity ends.
	 */
	boolean									isFromActivityList		= false;
	private TextView						mQuestionTerm;
	private ImageView						mTermImageView;
	private TextView						mInstruction;
	private ImageView						mAnswerImageView;
	/**
	 * Counts empty-path download callbacks in onFileDownload; a callback with a real path resets
	 * it to 0.
	 */
	private int								mRetryCount		= 0;
	/**
	 * The box that last gained focus; keypad taps and focusNextField act on this box. It stays
	 * null until some box gains focus.
	 */
	protected EditText						currentlySelectedEditext;
	private ImageButton						mTermMusicButton;
	private LinearLayout					gifAnswerImage;
	/**
	 * Holds 1 when every box matches the answer, otherwise 0; it is set back to 0 just before the
	 * result dialog opens.
	 */
	private int								mCurrentScore;
	private int								mTotalScore;
	/**
	 * One Answer per scored question, in scoring order; showScoretoUser sends it to ScoreActivity.
	 */
	private ArrayList<Answer>				mAnswers		= new ArrayList<>();
	private BuzzleUIController				questionUiController;
	/**
	 * Players made by configureAudioPlayer, possibly including null entries; releaseMediaPlayer
	 * releases them and sets this back to null.
	 */
	private ArrayList<MediaPlayer>			mMediaPlayerList	= null;
	private LinearLayout					gifQuestionImage;
	/**
	 * Running sum of question scores, each clamped to zero or more.
	 */
	private int								mUserScore;
	private XmlDataManager					xmlDataManager;
	/**
	 * Keyed by question id, so a replayed question's second attempt replaces its first entry while
	 * keeping the first entry's position in the order.
	 */
	private LinkedHashMap<String, AnswerInfo>	answerInfoList	= new LinkedHashMap<String,AnswerInfo>();
	/**
	 * One box per answer character, in answer order; createBoxesForEnterAlphabet rebuilds it for
	 * each question.
	 */
	private ArrayList<EditText>				alphabetEditFieldList;
	/**
	 * Questions that scored 0 in the first pass, keyed by unique id so a question is queued at
	 * most once; gotoNextQuestion takes the oldest entry first and removes each one after showing
	 * it.
	 */
	private LinkedHashMap<String, Question>	questionsToBeRepeatedOnce = new LinkedHashMap<>();
	/**
	 * Becomes true once a queued question is replayed; from then on, wrong answers are no longer
	 * queued, so no question is repeated twice.
	 */
	private boolean							isRepeatedQuestionsFlow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBase();
		setContentView(R.layout.alphabet_grid_layout);
		initViews();
		// A question is selected only when the general model exists. Without one, getInit is
		// skipped and the screen stays without keypad or boxes.
		xmlDataManager = getXmlDataManager();
		if(xmlDataManager.getmGeneralTypeModel()!=null){
			questionUiController = BuzzleUIController.getInstance(this, xmlDataManager.getmGeneralTypeModel());
			// The list is shuffled before the first question is taken, so the order varies between
			// runs.
			xmlDataManager.shuffleQuestionList();
			xmlDataManager.getNextQuestion();
		}
		
		if(getIntent()!=null)
		{
			isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
		}
		if(xmlDataManager.getmSelectedQuestion()!=null){
			getInit();
		}
	}

	/**
	 * Binds the fixed views and button handlers once; the keypad and letter boxes depend on the
	 * selected question and are built later in getInit.
	 */
	private void initViews() {
		// Button
		mNext = (Button) findViewById(R.id.next_button);
		mScore = (Button) findViewById(R.id.score_button);
		// TextView
		mQuestionTerm = (TextView) findViewById(R.id.alphabet_grid_term_text);
		// Image Button
		mTermMusicButton = (ImageButton) findViewById(R.id.alphabet_grid_term_music);
		// Image
		mTermImageView = (ImageView) findViewById(R.id.alphabet_grid_term_img);
		gifQuestionImage = (LinearLayout) findViewById(R.id.alphabet_grid_term_gif_image);
		mInstruction = (TextView) findViewById(R.id.alphabet_grid_ques_instruction);
		mAnswerImageView = (ImageView) findViewById(R.id.alphabet_grid_answer_img);
		gifAnswerImage = (LinearLayout) findViewById(R.id.alphabet_grid_answer_gif_image);
		initNextButtonController();
		initScoreButtonController();
	}

	/**
	 * Rebuilt for every question from that question's grid choice. Taps reach
	 * ProcessAlphKeypadInput through each button's listener and its AlphabetKeypadButton tag; the
	 * grid's item listener does nothing.
	 */
	private void initAlphabetKeyPad() {
		mKeypadGrid = (GridView) findViewById(R.id.alpGrdButtons);
		mKeypadAdapter = new AlphabetKeypadAdapter(this,
				xmlDataManager.getmSelectedQuestion().getNumberGridChoice(), false,true);
		mKeypadGrid.setAdapter(mKeypadAdapter);

		mKeypadAdapter.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btn = (Button) v;
				AlphabetKeypadButton val = (AlphabetKeypadButton) btn.getTag();
				ProcessAlphKeypadInput(val);
			}
		});
		mKeypadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	/**
	 * CLEAR empties the focused box and leaves focus there. Any other key overwrites the focused
	 * box and then moves on: for boxes of "CAT" with focus on the first, pressing C fills box 0
	 * and focuses box 1.
	 */
	private void ProcessAlphKeypadInput(AlphabetKeypadButton num) {
		String value = num.getText().toString();
		switch (num) {
			case CLEAR:
				currentlySelectedEditext.setText("");
				break;
			default:
				if(value!=null)
				{
					currentlySelectedEditext.setText(value);
				}
				focusNextField();
				break;
		}
	}
	
	/**
	 * Moves focus one box to the right of the current one. At the last box the index passes the
	 * end and nothing moves: with 3 boxes, index 2 becomes 3, which is not below 3.
	 */
	private void focusNextField(){
		if(alphabetEditFieldList!=null&&alphabetEditFieldList.size()>0&&currentlySelectedEditext!=null)
		{
			int index = alphabetEditFieldList.indexOf(currentlySelectedEditext);
			if(index!=-1){
				index++;
				if(index<alphabetEditFieldList.size()){
					alphabetEditFieldList.get(index).requestFocus();
				}
			}
		}
	}

	/**
	 * Only gaining focus updates currentlySelectedEditext; losing focus leaves it as it was, so it
	 * always names the most recently focused box.
	 */
	private void setFocusListener(EditText alphaEditText) {
		alphaEditText.setFocusable(true);
		alphaEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v.isFocused()) {
					currentlySelectedEditext = (EditText) v;
				}
			}
		});
	}

	/**
	 * Steps run in order: keypad, question view, letter boxes, voice-over, then a 40000 ms timer.
	 * If the question or its text is missing, only the keypad is built. The help icon is disabled
	 * when there is no help content.
	 */
	private void getInit() {
		initAlphabetKeyPad();
		if (xmlDataManager.getmSelectedQuestion() != null
				&& xmlDataManager.getmSelectedQuestion().getText() != null) {
			if (xmlDataManager.isQuestionNull()) {
				return;
			}
			if (xmlDataManager.getHelpContent(this) == null) {
				disableHelpIcon();
			}
			initUi();
			createBoxesForEnterAlphabet();
			playVoiceOver();
			startElapsedTimer(40000);
		}
	}

	/**
	 * Hides the answer image views that calculateScore may show, so one question's answer image is
	 * not carried over to the next.
	 */
	private void initUi() {
		initQuestionUi();
		mAnswerImageView.setVisibility(View.GONE);
		gifAnswerImage.setVisibility(View.GONE);

	}

	private void initQuestionUi() {
		questionUiController.setQuestionTerm(xmlDataManager.getmSelectedQuestion(), mQuestionTerm, mInstruction,
				mTermImageView, mTermMusicButton, gifQuestionImage, null);
	}

	/**
	 * Plays only when the question text names a voice-over file; the data manager turns that name
	 * into a local path.
	 */
	private void playVoiceOver() {
		if (xmlDataManager.getmSelectedQuestion().getText().getVoiceOver() != null) {
			SoundEffects.getInstance().playVoiceOver(
					xmlDataManager.getPath(xmlDataManager.getmSelectedQuestion().getText().getVoiceOver(), this));
		}

	}

	/**
	 * Builds one box per character of the stored answer, tagged with its expected character: "DOG"
	 * gives three boxes tagged D, O and G. With a null or empty answer the list stays empty and
	 * the layout is not cleared.
	 */
	private void createBoxesForEnterAlphabet() {
		alphabetEditFieldList = new ArrayList<EditText>();
		String answer = xmlDataManager.getmSelectedQuestion().getNumberGridAnswerRow().getAnswerText();
		if (answer != null && answer.length() > 0) {
			int strlength = answer.length();
			EditText alphaEditText = null;
			for (int i = 0; i < strlength; i++) {
				alphaEditText = new EditText(this);
				alphaEditText.setTag(answer.charAt(i));
				alphaEditText.setEms(3); // Set width in entries,
										// same width for all boxes
				alphaEditText.setGravity(Gravity.CENTER); // Center the text in the
														// view
				setFocusListener(alphaEditText);
				// Keeps the system keyboard hidden, so letters come only from the keypad by tap or
				// drop.
				disableSoftKeyboard(alphaEditText);
				alphaEditText.setPadding(5, 5, 5, 5);
				alphaEditText.setBackgroundResource(R.drawable.alphabet_field_bg);
				alphaEditText.setLayoutParams(new FlowLayout.LayoutParams((int) getResources().getDimension(R.dimen.alphabet_key_size),
						(int) getResources().getDimension(R.dimen.alphabet_key_size)));
				alphaEditText.setCursorVisible(true);
				// Makes each box a drop target for keys dragged from the keypad.
				alphaEditText.setOnDragListener(new KeyDropListener());
				alphabetEditFieldList.add(alphaEditText);
			}
			FlowLayout alphabetLayout = (FlowLayout) this.findViewById(R.id.alphabet_grid_box_layout);
			// Removes the previous question's boxes before the new ones are added.
			alphabetLayout.removeAllViews();
			for (int i = 0; i < alphabetEditFieldList.size(); i++) {
				// The first box is asked for focus, so keypad input begins at the first letter.
				alphabetEditFieldList.get(0).requestFocus();
				alphabetLayout.addView(alphabetEditFieldList.get(i));
			}
		}
	}

	/**
	 * The button's tag tracks its state: "play" means the next tap starts playback and "pause"
	 * means it pauses. If the file is not on disk yet, a download starts and the button is hidden.
	 */
	@SuppressLint("NewApi")
	private void configureAudioPlayer(String audioFileName, final ImageButton musicButton) {
		musicButton.setTag("play");
		musicButton.setImageResource(R.drawable.audio_play_icon);
		String path = xmlDataManager.getPath(audioFileName, this);
		final File audioFile = new File(path);
		if (path.isEmpty() || !audioFile.exists()) {
			downloadFile(audioFileName);
			musicButton.setVisibility(View.GONE);
			return;
		}
		final MediaPlayer mPlayer = MediaPlayer.create(this, Uri.parse(path));
		if (mMediaPlayerList == null) {
			mMediaPlayerList = new ArrayList<MediaPlayer>();
		}
		// Added before the null check, so the list can hold null; releaseMediaPlayer skips null
		// entries.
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
			public void onClick(View v) {
				if ("play".equals(musicButton.getTag())) {
					if (mPlayer != null) {
						musicButton.setImageResource(R.drawable.pause_icon);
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
	 * Downloads only when the file is absent; otherwise it goes straight to onFileDownload with
	 * the existing path.
	 */
	private void downloadFile(String s) {
		String path = xmlDataManager.getPath(s, this);
		File file = new File(path);
		if (!file.exists())
			new DownloadFileFromServer(s, this, path, true).execute();
		else
			onFileDownload(s, path);
	}

	@SuppressLint("NewApi")
	@Override
	public void onFileDownload(String fileName, String path) {
		if (path.isEmpty()) {
			if (mRetryCount == 2)
				getInit();
			String localPath = xmlDataManager.getPath(fileName, this);
			new DownloadFileFromServer(fileName, this, localPath, true);
			mRetryCount++;
			return;
		}

		mRetryCount = 0;
		getInit();
	}

	private void initScoreButtonController() {
		mScore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showScoretoUser();

			}
		});
	}

	private void initNextButtonController() {

		mNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Players are released before scoring, so term audio stops before the result
				// dialog opens.
				releaseMediaPlayer();
				calculateScore(xmlDataManager.getmSelectedQuestion());
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void calculateScore(final Question q) {
		// Stops the question timer, scores the boxes, records the result in three places
		// (mAnswers, answerInfoList and the base-class score), then opens the result dialog.
		stopElapsedTimer();
		mCurrentScore = getCurrentScore();
		Answer mPresentAns = new Answer();
		if (q != null) {
			mPresentAns.setNumber(xmlDataManager.getmSelectedQuestion().getNumber());
			mPresentAns.setIsCorrect(mCurrentScore == 1 ? 1 : 0);
			mPresentAns.setScore(mCurrentScore > 0 ? mCurrentScore : 0.0F);
			mAnswers.add(mPresentAns);
			addAnswersToList(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(),mCurrentScore);
			updateScore(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), mCurrentScore);
			mTotalScore++;

			final Intent mResultIntent = new Intent(GridAlphabetActivity.this, QuestionResultDialog.class);
			// True only for a score of exactly 1, which getCurrentScore gives when every box
			// matches.
			mResultIntent.putExtra("IS_CORRECT", (mCurrentScore == 1 ? true : false));
			if (xmlDataManager.getmGeneralTypeModel().getType() != null
					&& xmlDataManager.getmGeneralTypeModel().getClassBelongs() != null
					&& xmlDataManager.getmGeneralTypeModel().getSubject() != null
					&& xmlDataManager.getmGeneralTypeModel().getLesson() != null) {
				// Joins type, class, subject and lesson with the file separator; for example
				// "quiz", "5", "science", "l1" become quiz/5/science/l1. The extra is added only
				// when all four are set.
				mResultIntent.putExtra("CLASS_SUB_LES", xmlDataManager.getmGeneralTypeModel().getType()
						+ File.separator + xmlDataManager.getmGeneralTypeModel().getClassBelongs() + File.separator
						+ xmlDataManager.getmGeneralTypeModel().getSubject() + File.separator
						+ xmlDataManager.getmGeneralTypeModel().getLesson());
			}
			// A wrong answer sends the correct answer text as feedback and, during the first pass
			// only, queues the question for one replay.
			if (mCurrentScore == 0) {
				QuestionText feedback = new QuestionText();
				feedback.setText(xmlDataManager.getmSelectedQuestion().getNumberGridAnswerRow().getAnswerText());
				mResultIntent.putExtra("FEEDBACK", feedback);
				if(!isRepeatedQuestionsFlow)
				{
					questionsToBeRepeatedOnce.put(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(),xmlDataManager.getmSelectedQuestion());
				}
			}
			if (mCurrentScore < 0)
				mCurrentScore = 0;
			mUserScore += mCurrentScore;
			// Both buttons stay disabled until the dialog returns to onActivityResult, so the same
			// question cannot be scored twice.
			mNext.setEnabled(false);
			mScore.setEnabled(false);
			if (xmlDataManager.getmSelectedQuestion().getNumberGridAnswerRow() != null
					&& xmlDataManager.getmSelectedQuestion().getNumberGridAnswerRow().getAnswerImage() != null) {
				mAnswerImageView = (ImageView) findViewById(R.id.alphabet_grid_answer_img);
				gifAnswerImage = (LinearLayout) findViewById(R.id.alphabet_grid_answer_gif_image);
				questionUiController.processImageTerm(xmlDataManager.getmSelectedQuestion().getNumberGridAnswerRow()
						.getAnswerImage(), mAnswerImageView, gifAnswerImage, false);

				// When the question has an answer image, it is shown for 1000 ms before the result
				// dialog opens.
				final Handler delayShowingNext = new Handler();
				delayShowingNext.postDelayed(new Runnable() {

					@Override
					public void run() {
						mCurrentScore = 0;
						startActivityForResult(mResultIntent, CHAR_IMAGE);
					}
				}, 1000);
			} else {
				mCurrentScore = 0;
				startActivityForResult(mResultIntent, CHAR_IMAGE);
			}
		}
	}

	/**
	 * Compares each box with the answer character at the same index, ignoring case. Answer "Cat"
	 * with boxes c, A, t gives 1; an empty middle box stops the loop at index 1 and gives 0. This
	 * relies on the list having one box per answer character.
	 */
	private int getCurrentScore() {
		if (alphabetEditFieldList != null && alphabetEditFieldList.size() > 0
				&& xmlDataManager.getmSelectedQuestion() != null) {
			int score = 0;
			String correctAnswer = xmlDataManager.getmSelectedQuestion().getNumberGridAnswerRow().getAnswerText();
			for (int i = 0; i < alphabetEditFieldList.size(); i++) {
				if (!alphabetEditFieldList.get(i).getEditableText().toString()
						.equalsIgnoreCase(String.valueOf(correctAnswer.charAt(i)))) {
					score = 0;
					break;
				} else
					score = 1;
			}
			return score;
		} else {
			return 0;
		}
	}

	/**
	 * Setting the list back to null lets a second call return early, and configureAudioPlayer then
	 * starts a fresh list.
	 */
	private void releaseMediaPlayer() {
		if (mMediaPlayerList == null)
			return;
		for (MediaPlayer player : mMediaPlayerList) {
			// MediaPlayer.create may have returned null for an unplayable file
			if (player != null) {
				player.release();
			}
		}
		mMediaPlayerList = null;
	}

	/**
	 * Method to show score till the question in user's view.
	 */
	private void showScoretoUser() {
		// Collects the questions of every quiz from index 0 up to and including the selected quiz;
		// a selected index of 1 gathers quizzes 0 and 1. Nothing opens if none are found, and an
		// alert appears if no answer has been scored yet.
		ArrayList<Question> quesAnsList = new ArrayList<Question>();
		if (xmlDataManager.getmSelectedQuizIndex() >= 0 && xmlDataManager.getmGeneralTypeModel().getQuizList() != null
				&& xmlDataManager.getmSelectedQuizIndex() < xmlDataManager.getmGeneralTypeModel().getQuizList().size()) {
			for (int index = 0; index <= xmlDataManager.getmSelectedQuizIndex(); index++) {
				if (xmlDataManager.getmGeneralTypeModel().getQuizList() != null
						|| xmlDataManager.getmGeneralTypeModel().getQuizList().get(index) != null) {
					if (xmlDataManager.getmGeneralTypeModel().getQuizList().get(index).getQuestionsList() != null
							&& xmlDataManager.getmGeneralTypeModel().getQuizList().get(index).getQuestionsList()
									.size() > 0) {
						quesAnsList.addAll(xmlDataManager.getmGeneralTypeModel().getQuizList().get(index)
								.getQuestionsList());
					}
				}
			}
		}

		if (quesAnsList.size() <= 0)
			return;

		if (mAnswers != null && mAnswers.size() > 0) {
			Intent intent = new Intent(GridAlphabetActivity.this, ScoreActivity.class);
			intent.putExtra("quesAnsList", new DataWrapper(mAnswers, quesAnsList));
			startActivity(intent);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(GridAlphabetActivity.this);
			builder.setTitle("Alert");
			builder.setMessage("This is the first question. So your current score is 0.");
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from the question dialog, whatever its result code, re-enables the buttons
		// and advances.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CHAR_IMAGE:
				mNext.setEnabled(true);
				mScore.setEnabled(true);
				gotoNextQuestion();
				break;
			case VIEW_SCORE:
				Utility.startHomeScreenFresh(GridAlphabetActivity.this);
				break;
		}
	}

	private void gotoNextQuestion() {
		// While the manager has more questions and the replay pass has not started, the next one
		// is shown. Otherwise the oldest queued wrong question is shown and removed, and once the
		// queue is empty the answers are uploaded. Example: B is wrong among A, B, C, so B is
		// replayed after C and the upload follows.
		if (xmlDataManager.gotoNextQuestion(this)) {
			if (!isRepeatedQuestionsFlow) {
				getInit();
			} else {
				if (questionsToBeRepeatedOnce != null && !questionsToBeRepeatedOnce.isEmpty()) {
					Map.Entry<String,Question> questionEntry = questionsToBeRepeatedOnce.entrySet().iterator().next();
					Question repeatedQuestion = questionEntry.getValue();
					if(repeatedQuestion!=null)
					{
						isRepeatedQuestionsFlow = true;
						xmlDataManager.setmSelectedQuestion(repeatedQuestion);
						getInit();
						questionsToBeRepeatedOnce.remove(repeatedQuestion.getQuestionUniqueId());
					}else{
						uploadAnswerXml();
					}
				}else{
					uploadAnswerXml();
				}

			}
		} else {
			if (questionsToBeRepeatedOnce != null && !questionsToBeRepeatedOnce.isEmpty()) {
				Map.Entry<String,Question> questionEntry = questionsToBeRepeatedOnce.entrySet().iterator().next();
				Question repeatedQuestion = questionEntry.getValue();
				if(repeatedQuestion!=null)
				{
					isRepeatedQuestionsFlow = true;
					xmlDataManager.setmSelectedQuestion(repeatedQuestion);
					getInit();
					questionsToBeRepeatedOnce.remove(repeatedQuestion.getQuestionUniqueId());
				}else{
					uploadAnswerXml();
				}
			}else{
				uploadAnswerXml();
			}
			
		}
	}

	/**
	 * The user id from preferences is parsed as an int, so a non-numeric id throws
	 * NumberFormatException. Entries are keyed by question id, so a replay overwrites the first
	 * attempt.
	 */
	private void addAnswersToList(String questionId,int score){
		AnswerInfo answerInfo= new AnswerInfo();
		answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
		answerInfo.setQuestionId(questionId);
		answerInfo.setMarkScored(score);
		answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(this));
		answerInfo.setCreatedTimeStamp(Utility.getDate());
		answerInfoList.put(questionId,answerInfo);
	}

	private void uploadAnswerXml(){
		// Answers are written to the database before the result string is built. A null or empty
		// string shows an error and stops. Offline, the completion dialog appears directly; the
		// stored rows are deleted only in onFileUploaded.
		insertAnswersToDB(answerInfoList);
		String xmlString = generateResultJson(BuzzlePreferences.getUserId(this),this);
		if(xmlString==null||xmlString.isEmpty()){
			Utility.showCustomDialogInCenter(this,"Oops ! Looks like something went wrong , please try again !",Constants.DIALOG_COMMON_ERROR);
			return;
		}
		if(Utility.isNetworkAvailable(this)){
			CustomProgressDialog.showProgressDialog(this,getString(R.string.uploading_ans_files));
			new UploadFileToServer(this, xmlString,true).execute();

		}else{
			startScoreScreenActivity();
		}

	}

	@Override
	public void onFileUploaded() {
		// After an upload, the stored answers are deleted, the completion dialog is shown, and the
		// web-service chain starts: business logic, then activity lists, then portfolio.
		deleteAnswersFromAnswerTableAfterInsertion();
		startScoreScreenActivity();
		getBusinessLoficInfoWS();
	}

	private void getMyPointsFromServer(){
		// Any response hides the progress dialog. Points and class or section names are stored
		// only for status 200, error code "1" and a non-empty activity list, and the chain moves
		// on to business logic in every case.
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("actionToPerform", "getMyPointsBasedOnHighScore");
		requestParams.put("userid", BuzzlePreferences.getUserId(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object obj, int requestCode) {
				CustomProgressDialog.hideProgressDialog();
				if (obj != null) {
					ResponseDetail detail = (ResponseDetail) obj;

					if (detail.getResCode() == 200 && detail.getResponseObject() != null) {
						MyPointsResponseModel responseModel = (MyPointsResponseModel) detail.getResponseObject();
						if (responseModel.getErrorcode().equals("1")) {
							MyPointsActivityInfoList activityList = responseModel.getActivityInfoList();
							if(activityList!=null&&activityList.getActivityList()!=null&&!activityList.getActivityList().isEmpty()) {
								ArrayList<MyPoints_ActivityInfo> activityInfoList = activityList.getActivityList();
								Log.v(" TAG "," response mypoints "+activityInfoList);
								if(activityInfoList!=null&&!activityInfoList.isEmpty()){
									Log.v("TAG "," my points Activity code "+activityInfoList.get(0).getActivity_code()+" size "+activityInfoList.size());
									insertMyPointsToLocalDB(activityInfoList);
									saveUserClassNamesAndSectionName(responseModel.getClassCode(),responseModel.getSectionCode());
								}
							}
							}
						}
					}
				getBusinessLoficInfoWS();
				}
			}, requestParams, Constants.API_GET_MYPOINTS_INFO, getApplicationContext());
		}

	/**
	 * Saves the returned settings when the status is 200 and the error code is "1"; it moves on to
	 * the activity-list call only when a response object arrived.
	 */
	private void getBusinessLoficInfoWS(){
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("actionToPerform", "getBusinessLogicWS");
		requestParams.put("userid", BuzzlePreferences.getUserId(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object obj, int requestCode) {
				if (obj != null) {
					ResponseDetail detail = (ResponseDetail) obj;

					if (detail.getResCode() == 200 && detail.getResponseObject() != null) {
						BusinessLogicWSModel responseModel = (BusinessLogicWSModel)detail.getResponseObject();
						if (responseModel.getErrorcode().equals("1")) {
							saveBusinessLogicData(responseModel);
						}
					}
					getAttemptedAndNewActivitiesFromWS();
				}
			}
			}, requestParams, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());
		}

	private void getAttemptedAndNewActivitiesFromWS()
	{
		// Teacher accounts, matched without regard to case, stop the chain here. For everyone else
		// the response body is not kept, and the portfolio request always follows.
		if(BuzzlePreferences.getLoginUserType(this)!=null&&BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher")){
			return;
		}
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("actionToPerform", "getNewAndRedoActivityList");
		requestParams.put("userid", BuzzlePreferences.getUserId(this));
		requestParams.put("class", BuzzlePreferences.getUserClassName(this));
		requestParams.put("courseCode",BuzzlePreferences.getSelectedSubject(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object obj, int requestCode) {
				if (obj != null) {
					ResponseDetail detail = (ResponseDetail) obj;

					if (detail.getResCode() == 200) {
						detail.getResponseObject();
					}
				}
				getLearningPortfolioFromServer();
			}
		}, requestParams, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());
	}

	/**
	 * Last call in the chain; its response is not handled.
	 */
	private void getLearningPortfolioFromServer(){
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("actionToPerform", "getLearningPortfolio");
		requestParams.put("userid", BuzzlePreferences.getUserId(this));
		requestParams.put("class", BuzzlePreferences.getUserClassName(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object obj, int requestCode) {
			}
		}, requestParams, Constants.API_GET_LEARNING_PORTFOLIO, getApplicationContext());
	}

	/**
	 * Stores the onboarding flag, the course list and the ISD code in preferences; a null model
	 * changes nothing.
	 */
	private void saveBusinessLogicData(BusinessLogicWSModel responseModel){
		if(responseModel!=null)
		{
			BuzzlePreferences.setUserFirstTimeBuzzling(this,responseModel.isToShowOnboarding());
			BuzzlePreferences.setUsercourses(this,responseModel.getCourses());
			BuzzlePreferences.setIsdCode(this,responseModel.getIsdCode());
		}
	}
	private void saveUserClassNamesAndSectionName(String className,String sectionCode){
		BuzzlePreferences.saveUserClassAndSectionNames(GridAlphabetActivity.this,
				className,
				sectionCode);
	}

	private void startScoreScreenActivity(){
		// The completion dialog gets the isFromActivityList flag read in onCreate.
		ActivityCompletionDialog completionDialog = new ActivityCompletionDialog(GridAlphabetActivity.this,IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION,false,isFromActivityList,null);
		completionDialog.showActivityCompletionDialog();
	}

	/**
	 * On ACTION_DOWN it starts a drag with the touched view as local state; KeyDropListener casts
	 * that view to Button and reads its tag. The clip data is empty because the letter is carried
	 * by the tag.
	 */
	private final class KeypadTouchListener implements View.OnTouchListener {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
				v.startDrag(data, shadowBuilder, v, 0);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * A drop writes the key's text into the box it landed on, but focusNextField then moves from
	 * the focused box, which may be a different one. Returning true for every event keeps the box
	 * receiving drag events.
	 */
	private class KeyDropListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			int action = event.getAction();
			switch (action) {
				case DragEvent.ACTION_DRAG_ENTERED:
					break;
				case DragEvent.ACTION_DROP:
					View view = (View) event.getLocalState();
					EditText droptarget = (EditText) v;
					Button droppedKey = (Button) view;
					AlphabetKeypadButton key = (AlphabetKeypadButton) droppedKey.getTag();
					droptarget.setText(key.getText().toString());
					focusNextField();
				break;
			case DragEvent.ACTION_DRAG_ENDED:
			case DragEvent.ACTION_DRAG_LOCATION:
			case DragEvent.ACTION_DRAG_EXITED:
			case DragEvent.ACTION_DRAG_STARTED:
			default:
				break;
			}
			return true;
		}
	}

	/**
	 * Passes the touch to the box's own handling so it still takes focus and shows a cursor, then
	 * hides the system keyboard. Returning true stops any other touch handling.
	 */
	private void disableSoftKeyboard(final EditText blankCellET) {
		blankCellET.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.onTouchEvent(event);
				final InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				return true;
			}
		});
	}

	@Override
	public void onAudioFound(String audioFile) {
		if (mTermMusicButton != null) {
			configureAudioPlayer(audioFile, mTermMusicButton);
		}
	}

	@Override
	public void onBackPressed() {
		// Every branch deletes the cached GeneralTypeModel.json and resets the subject index to 0.
		// The edit-profile flag is checked first, so it wins when both flags are set; those two
		// branches clear the stack above their target and pass exit=true.
		releaseMediaPlayer();
		if (getIntent() != null) {
			boolean isFromActivityListScreen = getIntent().getBooleanExtra("isFromActivityListScreen",
					false);

			String currentSubject = getIntent().getStringExtra("currentSubject");
			if (getIntent().getBooleanExtra("isFromEditProfileScreen", false)) {
				File modelTempFile = new File(Utility.getExternalPath(GridAlphabetActivity.this) + File.separator
						+ "GeneralTypeModel.json");
				Utility.deleteFile(modelTempFile.getAbsolutePath());
				Utility.setSubIndex(GridAlphabetActivity.this, 0);
				Intent mIntent = new Intent(this, DashBoardActivity.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle bundle = new Bundle();
				bundle.putBoolean("exit", true);
				mIntent.putExtras(bundle);
				startActivity(mIntent);

			} else if (isFromActivityListScreen) {
				File file = new File(Utility.getExternalPath(GridAlphabetActivity.this) + File.separator
						+ "GeneralTypeModel.json");
				Utility.deleteFile(file.getAbsolutePath());
				Utility.setSubIndex(GridAlphabetActivity.this, 0);
				Intent mIntent = new Intent(this, ActivityRecentAndUnAttemptedActivityList.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle bundle = new Bundle();
				bundle.putBoolean("exit", true);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
			} else {
				File file = new File(Utility.getExternalPath(GridAlphabetActivity.this) + File.separator
						+ "GeneralTypeModel.json");
				Utility.deleteFile(file.getAbsolutePath());
				Utility.setSubIndex(GridAlphabetActivity.this, 0);
				Utility.startColorContour(GridAlphabetActivity.this);
				finish();
			}
		} else {
			File file = new File(Utility.getExternalPath(GridAlphabetActivity.this) + File.separator
					+ "GeneralTypeModel.json");
			Utility.deleteFile(file.getAbsolutePath());
			Utility.setSubIndex(GridAlphabetActivity.this, 0);
			Utility.startColorContour(GridAlphabetActivity.this);
			finish();
		}
	}

	/**
	 * Opens the help screen for this activity.
	 */
	@Override
	public void onHelpIconClick(View view) {

		// Passes the help content together with the model's type, class, subject and lesson; it
		// does nothing when there is no help content.
		Help helpContent = xmlDataManager.getHelpContent(this);
		if (helpContent != null) {
			Intent intent = new Intent(GridAlphabetActivity.this, HelpActivity.class);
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
		// Players are released before the base class is torn down.
		releaseMediaPlayer();
		super.onDestroy();
	}
}
