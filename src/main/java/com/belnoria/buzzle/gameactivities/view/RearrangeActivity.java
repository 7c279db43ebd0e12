/*
 * Runs a sentence-rearranging quiz: the selected question's text is split on spaces, shuffled into
 * word labels, and the learner drags labels onto a grid to rebuild the sentence. Pressing Next
 * joins the grid's words, compares them case-insensitively with the question's answer text,
 * records the result, and opens a result dialog whose return advances to the next question.
 * Questions answered wrong on the first pass are queued and replayed once after the main list runs
 * out. When nothing is left, answers are stored, a result string is generated and uploaded, and
 * after upload a chain of web-service calls refreshes settings and activity lists. The steps share
 * state through the activity's fields: the dropped-word list and adapter, score counters, the
 * answer map and the replay queue.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.dialog.PopupDialogActivity;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.adapters.RearrangeGridAdapter;
import com.belnoria.buzzle.gameactivities.models.Answer;
import com.belnoria.buzzle.gameactivities.models.Glossary;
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
import com.belnoria.buzzle.widget.DraggableGridView;
import com.belnoria.buzzle.widget.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 
 * Class that shows Rearrange Question activity
 * 
 *
 */
@SuppressLint("NewApi")
public class RearrangeActivity extends BuzzleBaseActivity implements
		UploadFileListener, AudioConfigureListener {
	/**
	 * Holds the shuffled word labels for the current question; a label is hidden once it is
	 * dropped onto the grid.
	 */
	private FlowLayout scrambleWordContainer;
	/**
	 * Drop target for the learner's sentence; its adapter is rebuilt from listString on every
	 * drop.
	 */
	private DraggableGridView gridView;
	private TextView mInstruction;
	private ImageView mTermImageView;
	private ImageButton mTermMusicButton;
	private LinearLayout gifQuestionImage;
	private XmlDataManager xmlDataManager;
	private DisplayMetrics displaymetrics;
	private Button mNext, mScore;
	/**
	 * Words in the order they were dropped; recreated for each question in getInit and shared with
	 * the grid adapter.
	 */
	public ArrayList<String> listString;
	private RearrangeGridAdapter wordGridAdapter;

	private BuzzleUIController questionUiController;

	/**
	 * Request code for the result dialog; when it returns, onActivityResult re-enables the buttons
	 * and advances.
	 */
	private final int CHAR_IMAGE = 1;

	private MediaPlayer pronunciationPlayer;

	/**
	 * Request code that onActivityResult answers by restarting the home screen.
	 */
	private final int VIEW_SCORE = 2;
	/**
	 * One Answer per Next press, in order; showScoretoUser passes them to the score screen and
	 * shows a zero-score alert while the list is empty.
	 */
	private ArrayList<Answer> mAnswers = new ArrayList<Answer>();
	boolean isFromActivityList = false;

	/**
	 * Set by calculateScore to 1 for a correct arrangement and 0 otherwise.
	 */
	private float mCurrentScore = 0;
	/**
	 * Grows by one on each Next press, so it counts answered questions, replays included.
	 */
	private float mTotalScore = 0;
	private float mUserScore = 0;
	/**
	 * Keyed by question id, so a replayed question's second answer replaces its first entry while
	 * keeping the first entry's position in iteration order.
	 */
	private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<String, AnswerInfo>();
	/**
	 * Expected answer text after a wrong answer, null after a correct one; it becomes the result
	 * dialog's feedback.
	 */
	private String correctAnswer = null;
	/**
	 * Questions answered wrong during the first pass, keyed by unique id; gotoNextQuestion replays
	 * them in insertion order.
	 */
	private LinkedHashMap<String, Question> questionsToBeRepeatedOnce = new LinkedHashMap<String, Question>();
	/**
	 * Set when replay begins; from then on wrong answers are not queued again and the next
	 * question comes only from the queue.
	 */
	private boolean isRepeatedQuestionsFlow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBase();
		setContentView(R.layout.rearrange_layout);
		initViews();

		// The manager's question list is shuffled and a first question selected before getInit
		// reads it; without a general type model both steps are skipped.
		xmlDataManager = getXmlDataManager();
		if (xmlDataManager.getmGeneralTypeModel() != null) {
			questionUiController = BuzzleUIController.getInstance(this,
					xmlDataManager.getmGeneralTypeModel());
			xmlDataManager.shuffleQuestionList();
			xmlDataManager.getNextQuestion();
		}
		if (xmlDataManager.getmSelectedQuestion() != null) {
			getInit();
		}

		// Read after getInit; startScoreScreenActivity passes it to the completion dialog at the
		// end of the quiz.
		if (getIntent() != null) {
			isFromActivityList = getIntent().getBooleanExtra(
					"isFromActivityListScreen", false);
		}
	}

	private void initViews() {
		// Screen size feeds the per-word width and the grid's 80% by 30% size set in
		// setGridParams.
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		gridView = (DraggableGridView) findViewById(R.id.answer_rearrange_grid);
		// Only the grid listens for drops; word labels get their touch listeners in
		// createWordTextView.
		gridView.setOnDragListener(new ChoiceDragListener());
		scrambleWordContainer = (FlowLayout) findViewById(R.id.question_words_grid);
		mNext = (Button) findViewById(R.id.next_button);
		mScore = (Button) findViewById(R.id.score_button);
		mTermMusicButton = (ImageButton) findViewById(R.id.rearrange_term_music);
		mTermImageView = (ImageView) findViewById(R.id.rearrange_term_img);
		gifQuestionImage = (LinearLayout) findViewById(R.id.rearrange_ques_gif_image);
		mInstruction = (TextView) findViewById(R.id.rearrange_instruction);
		initNextButtonController();
		initScoreButtonController();
	}

	/*
	 * Initialize the question in the activity with words and its content
	 */
	private void getInit() {
		// A fresh list and adapter clear the previous question's dropped words before the new
		// labels are built.
		listString = new ArrayList<String>();
		wordGridAdapter = new RearrangeGridAdapter(this, listString,
				getResources().getInteger(R.integer.rearrange_column_count));
		gridView.setAdapter(wordGridAdapter);
		// Edit mode is started here and stopped in onBackPressed.
		gridView.startEditMode(0);
		Question question = xmlDataManager.getmSelectedQuestion();
		if (question != null && question.getText() != null
				&& question.getText().getText() != null
				&& !question.getText().getText().isEmpty()) {
			// Words come from getSeparatedString, so runs of spaces produce no empty labels.
			ArrayList<String> strWords = getSeparatedString(question.getText()
					.getText());
			int width;
			scrambleWordContainer.removeAllViews();
			// Screen width is divided evenly across the words, e.g. 1080 px and 6 words give 180.
			width = (displaymetrics.widthPixels / strWords.size());
			setGridParams();
			if (strWords != null && strWords.size() > 0) {
				// Shuffling puts the labels out of sentence order while the grid starts empty.
				Collections.shuffle(strWords);
				for (int i = 0; i < strWords.size(); i++) {
					TextView wordTextView = createWordTextView(strWords.get(i),
							width);
					scrambleWordContainer.addView(wordTextView);
				}
			}
			if (question != null && question.getText() != null) {
				// When the question has level data and its easy value is not "1", the flow moves
				// straight to the next question, and this one is not set up.
				if (!xmlDataManager.isQuestionLevelNull()
						&& (xmlDataManager.getmSelectedQuestion().getLevels()
								.getEasy() == null || !xmlDataManager
								.getmSelectedQuestion().getLevels().getEasy()
								.equals("1"))) {
					gotoNextQuestion();
					return;
				}
				// The help icon is disabled when the manager finds no help content for this
				// activity.
				if (xmlDataManager.getHelpContent(RearrangeActivity.this) == null) {
					disableHelpIcon();
				}
				initQuestionUi();
				playVoiceOver();
				// 2.5 × 60 × 1000 gives a 150000 ms timer; calculateScore stops it when Next is
				// pressed.
				startElapsedTimer((long) (2.5 * 60 * 1000));
			}
		}
	}

	private void initQuestionUi() {
		// Fills the instruction text, term image, music button and GIF area from the selected
		// question.
		questionUiController.setQuestionTerm(xmlDataManager.getmSelectedQuestion(),
				null, mInstruction, mTermImageView, mTermMusicButton,
				gifQuestionImage, null);

	}

	private void playVoiceOver() {
		Question question = xmlDataManager.getmSelectedQuestion();
		// The voice-over plays only when the question text names one; its file path is resolved
		// through the manager.
		if (question.getText().getVoiceOver() != null)
			SoundEffects.getInstance().playVoiceOver(
					xmlDataManager.getPath(question.getText().getVoiceOver(),
							this));
	}

	private TextView createWordTextView(String word, int width) {
		// Each label carries both a click listener for glossary lookups and a touch listener that
		// starts a drag.
		final TextView word_textview = new TextView(this);
		word_textview.setTextAppearance(this, R.style.QuestionTextStyleBlack);
		word_textview.setText(word);
		word_textview.setOnClickListener(onWordClickListener);
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
				new FlowLayout.LayoutParams(
						FlowLayout.LayoutParams.WRAP_CONTENT,
						FlowLayout.LayoutParams.WRAP_CONTENT));
		// Margins, padding and minimum height are given in raw pixels, not dp.
		params.setMargins(20, 5, 20, 5);
		params.gravity = Gravity.CENTER;
		word_textview.setLayoutParams(params);
		word_textview.setGravity(Gravity.CENTER);
		word_textview.setMinHeight(30);
		word_textview.setMinEms(3);
		word_textview.setPadding(10, 10, 10, 10);
		word_textview.setOnTouchListener(new ChoiceTouchListener());
		// The typeface is loaded from the asset named by the comic_sans string resource, once per
		// label.
		word_textview.setTypeface(Typeface.createFromAsset(getAssets(),
				getString(R.string.comic_sans)));
		return word_textview;
	}

	private void setGridParams() {
		// Multiplying before dividing keeps integer precision; e.g. a 1080 × 1920 screen gives a
		// grid of 864 × 576 px.
		int width = ((80 * displaymetrics.widthPixels) / 100);
		int height = ((30 * displaymetrics.heightPixels) / 100);
		// The cast requires the grid's parent to be a RelativeLayout; the new width and height are
		// written straight into its existing layout params.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridView
				.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
	}

	/**
	 * Splits on each single space and drops the empty pieces, so "The  cat sat" gives [The, cat,
	 * sat]; null or empty input returns null.
	 */
	private ArrayList<String> getSeparatedString(String str) {
		ArrayList<String> arrFinalStr = null;
		if (str != null && !str.isEmpty()) {
			String seperatedStringOnSpace = " ";
			Pattern pat = Pattern.compile(seperatedStringOnSpace);
			String[] strWords = pat.split(str);
			arrFinalStr = new ArrayList<String>();
			for (String word : strWords) {
				if (!word.isEmpty())
					arrFinalStr.add(word);

			}
			return arrFinalStr;
		} else {
			return null;
		}
	}

	/**
	 * The touched label itself is passed as the drag's local state, which ChoiceDragListener reads
	 * on drop.
	 */
	private final class ChoiceTouchListener implements View.OnTouchListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// ACTION_DOWN starts the drag and consumes the event; every other action calls
			// performClick, which runs onWordClickListener, and returns false.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						view);
				view.startDrag(data, shadowBuilder, view, 0);
				return true;
			} else {
				view.performClick();
				return false;
			}
		}
	}

	@SuppressLint("NewApi")
	private class ChoiceDragListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View v, DragEvent event) {

			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				break;
			case DragEvent.ACTION_DROP:
				// Word dropped on the grid: hide it and append it to the answer
				View view = (View) event.getLocalState();
				view.setVisibility(View.GONE);
				// The local state is always a TextView here, since only word labels start drags in
				// this activity.
				TextView strword = (TextView) view;
				listString.add((String) strword.getText());
				// The adapter is rebuilt with the grown list, so the grid shows words in drop
				// order; dropping "cat" and then "The" gives "cat The".
				wordGridAdapter = new RearrangeGridAdapter(
						RearrangeActivity.this, listString,
						getResources().getInteger(
								R.integer.rearrange_column_count));
				gridView.setAdapter(wordGridAdapter);
				view.invalidate();
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				break;
			case DragEvent.ACTION_DRAG_ENDED:
			default:
				break;
			}
			return true;
		}
	}

	private View.OnClickListener onWordClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The label's text is the key for the glossary lookup.
			final String word = ((TextView) v).getText().toString();
			Glossary gloss = getGlossaryWord(word);
			// A glossary meaning opens the popup; without a meaning, a pronunciation plays audio;
			// a word with no glossary entry does nothing.
			if (gloss != null && gloss.getMeaning() != null) {
				showPopupDialog(word);
			} else if (gloss != null && gloss.getMeaning() == null
					&& gloss.getPronunciation() != null) {
				configureGlossaryAudioPlayer(gloss);
			}
		}
	};

	private Glossary getGlossaryWord(String word) {

		Question question = xmlDataManager.getmSelectedQuestion();
		// Terms are matched case-insensitively and later matches overwrite earlier ones, so the
		// last matching entry wins; null comes back when the question, its glossary or a match is
		// missing.
		Glossary glossTemp = null;
		if (question != null && question.getGlossaryRoot() != null
				&& question.getGlossaryRoot().getGlossaryList() != null) {
			for (Glossary gloss : question.getGlossaryRoot().getGlossaryList()) {
				if (gloss.getTerm() != null
						&& gloss.getTerm().equalsIgnoreCase(word)) {
					glossTemp = gloss;
				}
			}
			return glossTemp;
		} else {
			return null;
		}
	}

	private void showPopupDialog(String term) {

		GeneralTypeModel genTypemodel = xmlDataManager.getmGeneralTypeModel();
		// The popup gets the glossary entry and a type/class/subject/lesson path joined with
		// File.separator, added only when all four parts are non-null.
		Intent i = new Intent(RearrangeActivity.this,
				PopupDialogActivity.class);
		Glossary glossary = getGlossaryWord(term);
		if (glossary != null) {
			i.putExtra("GLOSSARY", glossary);
		}
		if (genTypemodel.getType() != null
				&& genTypemodel.getClassBelongs() != null
				&& genTypemodel.getSubject() != null
				&& genTypemodel.getLesson() != null) {
			i.putExtra("CLASS_SUB_LES", genTypemodel.getType() + File.separator
					+ genTypemodel.getClassBelongs() + File.separator
					+ genTypemodel.getSubject() + File.separator
					+ genTypemodel.getLesson());
		}
		startActivity(i);
	}

	private void configureGlossaryAudioPlayer(Glossary glossary) {

		String path = xmlDataManager.getPath(glossary.getPronunciation(),
				RearrangeActivity.this);

		// Audio plays only when the pronunciation is named, the resolved path is non-empty and the
		// file exists; an earlier player is stopped and released first, so only one plays at a
		// time.
		if (glossary.getPronunciation() != null
				&& !glossary.getPronunciation().isEmpty() && !path.isEmpty()
				&& new File(path).exists()) {
			if (pronunciationPlayer != null) {
				pronunciationPlayer.stop();
				pronunciationPlayer.release();
			}
			prepareAndStartPronunciationPlayer(path);
		}
	}

	private void prepareAndStartPronunciationPlayer(String path) {
		try {
			// MediaPlayer.create returns null when the file cannot be loaded; the following call
			// then throws, and the catch prints the trace.
			pronunciationPlayer = MediaPlayer.create(RearrangeActivity.this,
					Uri.parse(path));
			pronunciationPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							pronunciationPlayer.start();

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins tokens with single spaces: a "" is inserted at index 0 and joining starts at index 1,
	 * so every original token gets one leading space and trim removes the first; [The, cat, sat]
	 * gives "The cat sat", an empty list gives "", and the passed list keeps the inserted entry.
	 */
	public class Detokenizer {
		public String detokenize(List<Object> tokens) {
			final StringBuilder sb = new StringBuilder();

			tokens.add(0, "");
			for (int i = 1; i < tokens.size(); ++i)
				sb.append(" " + tokens.get(i));

			return sb.toString().trim();
		}
	}

	private void initScoreButtonController() {
		// The Score button shows results for the questions answered so far.
		mScore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showScoretoUser();
			}
		});
	}

	private void initNextButtonController() {
		// Next scores the grid's current contents, then continues through the result dialog and
		// onActivityResult.
		mNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculateScore();
			}
		});
	}

	/**
	 * Collects the questions of every quiz from index 0 up to and including the selected quiz
	 * index; an out-of-range index or no questions returns without showing anything.
	 */
	private void showScoretoUser() {
		GeneralTypeModel mMainList = xmlDataManager.getmGeneralTypeModel();
		int quize_index = xmlDataManager.getmSelectedQuizIndex();

		ArrayList<Question> mAllQuestionsList = new ArrayList<Question>();
		if (quize_index >= 0 && mMainList.getQuizList() != null
				&& quize_index < mMainList.getQuizList().size()) {
			for (int i = 0; i <= quize_index; i++) {
				if ((mMainList.getQuizList() != null || mMainList.getQuizList()
						.get(i) != null)
						&& mMainList.getQuizList().get(i).getQuestionsList() != null
						&& mMainList.getQuizList().get(i).getQuestionsList()
								.size() > 0) {
					mAllQuestionsList.addAll(mMainList.getQuizList().get(i)
							.getQuestionsList());
				}
			}
		}
		if (mAllQuestionsList.size() <= 0) {
			return;
		}
		if (mAnswers != null && mAnswers.size() > 0) {
			Intent intent = new Intent(this, ScoreActivity.class);

			// Answers and questions travel together in one DataWrapper extra for ScoreActivity.
			DataWrapper wrapper = new DataWrapper(mAnswers, mAllQuestionsList);
			intent.putExtra("quesAnsList", wrapper);
			startActivity(intent);
		} else {
			// With no answers recorded yet, a plain alert reports a score of 0 instead.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert");
			builder.setMessage("This is the first question. So your current score is 0.");
			AlertDialog dlg = builder.create();
			dlg.show();
		}
	}

	private void calculateScore() {
		// The timer started in getInit is stopped before scoring.
		stopElapsedTimer();
		GeneralTypeModel genericTypeModel = xmlDataManager
				.getmGeneralTypeModel();
		Question mSelectedQuestion = xmlDataManager.getmSelectedQuestion();
		Answer answer = new Answer();
		List<Object> userAnswersList = wordGridAdapter.getItems();
		// Grid words are joined with spaces, e.g. dropped The, cat, sat give "The cat sat"; the
		// case-insensitive match also accepts "the cat sat", and an empty grid gives "", which
		// always scores 0.
		String tokenizedString = new Detokenizer()
				.detokenize(userAnswersList);
		if (tokenizedString != null
				&& tokenizedString.length() > 0
				&& mSelectedQuestion.getNumberGridAnswerRow() != null
				&& mSelectedQuestion.getNumberGridAnswerRow()
						.getAnswerText() != null
				&& tokenizedString.equalsIgnoreCase(mSelectedQuestion
						.getNumberGridAnswerRow().getAnswerText()))
		{
			correctAnswer = null;
			mCurrentScore = 1;
		} else {
			mCurrentScore = 0;
			correctAnswer = mSelectedQuestion.getNumberGridAnswerRow()
					.getAnswerText();
			// Only first-pass wrong answers are queued; a wrong answer during replay is recorded
			// but not queued again.
			if (!isRepeatedQuestionsFlow) {
				questionsToBeRepeatedOnce.put(
						mSelectedQuestion.getQuestionUniqueId(),
						mSelectedQuestion);
			}
		}
		// The Answer stores the question number, a 1/0 correctness flag and the score.
		answer.setNumber(mSelectedQuestion.getNumber());
		answer.setIsCorrect(mCurrentScore == 1 ? 1 : 0);
		answer.setScore(mCurrentScore > 0 ? mCurrentScore : 0);
		mAnswers.add(answer);
		// The same integer mark goes to the local answer map and to updateScore, both keyed by the
		// question's unique id.
		addAnswersToList(mSelectedQuestion.getQuestionUniqueId(),
				(int) mCurrentScore);
		updateScore(mSelectedQuestion.getQuestionUniqueId(),
				(int) mCurrentScore);
		mTotalScore += 1;
		QuestionText text = new QuestionText();
		final Intent intent1 = new Intent(RearrangeActivity.this,
				QuestionResultDialog.class);
		// The result dialog is told whether the answer was correct; CLASS_SUB_LES is added only
		// when type, class, subject and lesson are all non-null.
		intent1.putExtra("IS_CORRECT", mCurrentScore == 1 ? true : false);
		if (genericTypeModel.getType() != null
				&& genericTypeModel.getClassBelongs() != null
				&& genericTypeModel.getSubject() != null
				&& genericTypeModel.getLesson() != null) {
			intent1.putExtra("CLASS_SUB_LES", genericTypeModel.getType()
					+ File.separator + genericTypeModel.getClassBelongs()
					+ File.separator + genericTypeModel.getSubject()
					+ File.separator + genericTypeModel.getLesson());
		}
		System.out.println(" Current score "+mCurrentScore+" Correct Answer "+correctAnswer);
		if (mCurrentScore < 0) {
			mCurrentScore = 0;
		}
		// With answer audio present and a correct answer, the result dialog opens only after
		// playback completes. Both buttons are disabled while it plays, so the answer is not
		// marked twice.
		if (mCurrentScore > 0
				&& mSelectedQuestion.getNumberGridAnswerRow().getAnswerAudio() != null
				&& mSelectedQuestion.getNumberGridAnswerRow()
						.getAnswerAudio().trim().length() > 0) {
			try {
				// The answer audio path is resolved through the manager after trimming the name
				// given in the question.
				String soundPath = xmlDataManager.getPath(mSelectedQuestion
						.getNumberGridAnswerRow().getAnswerAudio().trim(),
						RearrangeActivity.this);
				MediaPlayer mPlayer = MediaPlayer.create(RearrangeActivity.this, Uri.parse(soundPath));
				if (mPlayer != null) {
					mNext.setEnabled(false);
					mScore.setEnabled(false);
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
							mCurrentScore = 0;
							mUserScore += mCurrentScore;
							System.out.println(" Bingo player ");
							// The buttons, disabled when playback began, stay so while the result
							// dialog is open; onActivityResult re-enables them.
							startActivityForResult(intent1, CHAR_IMAGE);
							
						}
					});
					mPlayer.start();
				} else {
					// MediaPlayer.create returns null when the audio cannot be loaded: the result
					// dialog opens straight away.
					startActivityForResult(intent1, CHAR_IMAGE);
				}
			} catch (Exception e) {
				Log.e("MyTag", "crash in rearrange player crash.");
				e.printStackTrace();
			}
		} else {
			System.out.println(" Current score "+mCurrentScore+" Correct Answer "+correctAnswer);
			// Reached after a wrong answer or a correct one without answer audio; FEEDBACK carries
			// the expected answer only when correctAnswer is set, which happens only after a wrong
			// answer.
			mCurrentScore = 0;
			mUserScore += mCurrentScore;
			if (correctAnswer != null) {
				text.setText(correctAnswer);
				intent1.putExtra("FEEDBACK", text);
			}
			startActivityForResult(intent1, CHAR_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked; the result code and returned data are ignored.
		switch (requestCode) {
		case CHAR_IMAGE:
			mNext.setEnabled(true);
			mScore.setEnabled(true);
			System.out.println(" onActivityResult");
			gotoNextQuestion();
			break;
		case VIEW_SCORE:
			Utility.startHomeScreenFresh(this);
			break;
		}
	}

	/**
	 * The main list is used first; once it ends, the oldest queued wrong question is replayed, and
	 * an empty queue leads to upload. With A, B, C and B wrong, B is shown again after C, and the
	 * upload follows B's replay result.
	 */
	private void gotoNextQuestion() {
		if (xmlDataManager.gotoNextQuestion(this) && !isRepeatedQuestionsFlow) {
			getInit();
		} else if (questionsToBeRepeatedOnce == null
				|| questionsToBeRepeatedOnce.isEmpty()) {
			uploadAnswerXml();
		} else {
			Map.Entry<String, Question> entry = questionsToBeRepeatedOnce
					.entrySet().iterator().next();
			Question question = entry.getValue();
			if (question != null) {
				// The flag is set before getInit, so the replayed question's result is not queued
				// again.
				isRepeatedQuestionsFlow = true;
				xmlDataManager.setmSelectedQuestion(question);
				getInit();
				questionsToBeRepeatedOnce.remove(question
						.getQuestionUniqueId());
			} else {
				uploadAnswerXml();
			}
		}
	}

	/**
	 * The user id from preferences is parsed as an int; a non-numeric value throws
	 * NumberFormatException.
	 */
	private void addAnswersToList(String quesId, int marks) {
		AnswerInfo answerInfo = new AnswerInfo();
		answerInfo.setUserId(Integer.parseInt(BuzzlePreferences
				.getUserId(RearrangeActivity.this)));
		answerInfo.setQuestionId(quesId);
		answerInfo.setMarkScored(marks);
		answerInfo
				.setActivityId(BuzzlePreferences.getActivityXmlId(this));
		answerInfo.setCreatedTimeStamp(Utility.getDate());
		// Putting under an existing id replaces that question's earlier entry.
		answerInfoList.put(quesId, answerInfo);
	}

	/**
	 * Saves the answers locally, then builds the result string; when online, the upload's callback
	 * is onFileUploaded, and when offline the completion dialog opens straight away. A null or
	 * empty result string shows an error dialog and leaves the learner on this screen.
	 */
	private void uploadAnswerXml() {
		insertAnswersToDB(answerInfoList);
		String userId = BuzzlePreferences.getUserId(RearrangeActivity.this);
		String generatedXml = generateResultJson(userId,
				RearrangeActivity.this);
		if (generatedXml != null && !generatedXml.isEmpty()) {
			if (Utility.isNetworkAvailable(this)) {
				UploadFileToServer uploadFileToServer = new UploadFileToServer(
						this, generatedXml, true);
				uploadFileToServer.execute();
			} else {
				startScoreScreenActivity();
			}

		} else {
			Utility.showCustomDialogInCenter(this,
					"Oops ! Looks like something went wrong , please try again !",
					Constants.DIALOG_COMMON_ERROR);
		}
	}

	@Override
	public void onFileUploaded() {

		deleteAnswersFromAnswerTableAfterInsertion();
		startScoreScreenActivity();
		getBusinessLoficInfoWS();

	}

	/**
	 * Requests points based on high score; with error code "1" and a non-empty list, the points
	 * and class/section names are saved. The progress dialog is hidden first, and the
	 * business-logic call follows whatever the outcome.
	 */
	private void getMyPointsFromServer() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("actionToPerform", "getMyPointsBasedOnHighScore");
		params.put("userid", BuzzlePreferences.getUserId(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {
			@Override
			public void OnResponseReceived(Object result, int requestId) {
				CustomProgressDialog.hideProgressDialog();
				if (result != null) {
					ResponseDetail resultDetail = (ResponseDetail) result;
					if (resultDetail != null
							&& resultDetail.getResCode() == 200
							&& resultDetail.getResponseObject() != null) {
						MyPointsResponseModel model = (MyPointsResponseModel) resultDetail
								.getResponseObject();
						if (model.getErrorcode().equals("1")) {
							MyPointsActivityInfoList activityInfoList = model
									.getActivityInfoList();
							if (activityInfoList != null
									&& activityInfoList.getActivityList() != null
									&& !activityInfoList.getActivityList()
											.isEmpty()) {
								ArrayList<MyPoints_ActivityInfo> activityList = activityInfoList
										.getActivityList();
								Log.v(" TAG ", " response mypoints "
										+ activityList);
								if (activityList != null
										&& !activityList.isEmpty()) {
									Log.v("TAG ",
											" my points Activity code "
													+ activityList.get(0)
															.getActivity_code()
													+ " size "
													+ activityList.size());

									insertMyPointsToLocalDB(activityList);
									saveUserClassNamesAndSectionName(
											model.getClassCode(),
											model.getSectionCode());
								}
							}
						}
					}
				}
				getBusinessLoficInfoWS();
			}
		}, params, Constants.API_GET_MYPOINTS_INFO, this);
	}

	/**
	 * fetches the business logic settings of the user and saves them to the
	 * preferences
	 */
	private void getBusinessLoficInfoWS() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("actionToPerform", "getBusinessLogicWS");
		params.put("userid", BuzzlePreferences.getUserId(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {
			@Override
			public void OnResponseReceived(Object result, int requestId) {
				// The next call in the chain runs for any non-null result, even when the settings
				// were not saved; a null result ends the chain here.
				if (result != null) {
					ResponseDetail resultDetail = (ResponseDetail) result;
					if (resultDetail != null
							&& resultDetail.getResCode() == 200
							&& resultDetail.getResponseObject() != null) {
						BusinessLogicWSModel model = (BusinessLogicWSModel) resultDetail
								.getResponseObject();
						if (model.getErrorcode()
								.equals("1")) {
							saveBusinessLogicData(model);
						}
					}
					getAttemptedAndNewActivitiesFromWS();

				}
			}
		}, params, Constants.API_GET_BUSINESS_LOGIC_DATA, this);
	}

	/**
	 * this method calls the WS to get the new and redo activities; it is
	 * skipped for teacher logins
	 */
	private void getAttemptedAndNewActivitiesFromWS() {
		// Teacher logins, matched case-insensitively, skip this call and so also the portfolio
		// request.
		if (BuzzlePreferences.getLoginUserType(this) != null
				&& BuzzlePreferences.getLoginUserType(this)
						.equalsIgnoreCase("teacher")) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("actionToPerform", "getNewAndRedoActivityList");
		params.put("userid", BuzzlePreferences.getUserId(this));
		params.put("class",
				BuzzlePreferences.getUserClassName(this));
		params.put("courseCode",
				BuzzlePreferences.getSelectedSubject(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {
			@Override
			public void OnResponseReceived(Object result, int requestId) {
				if (result != null) {
					ResponseDetail resultDetail = (ResponseDetail) result;
					if (resultDetail.getResCode() == 200) {
						resultDetail.getResponseObject();
					}
					// The portfolio is requested for any non-null result, whatever its response
					// code.
					getLearningPortfolioFromServer();
				}
			}
		}, params, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, this);
	}

	/**
	 * this method calls WS to get the learning portfolio
	 */
	private void getLearningPortfolioFromServer() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("actionToPerform", "getLearningPortfolio");
		params.put("userid", BuzzlePreferences.getUserId(this));
		params.put("class",
				BuzzlePreferences.getUserClassName(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {
			@Override
			public void OnResponseReceived(Object result, int requestId) {

			}
		}, params, Constants.API_GET_LEARNING_PORTFOLIO, this);
	}

	private void saveBusinessLogicData(BusinessLogicWSModel model) {
		// Stores the onboarding flag, course list and ISD code from the response into preferences.
		if (model != null) {
			BuzzlePreferences.setUserFirstTimeBuzzling(this,
					model.isToShowOnboarding());
			BuzzlePreferences.setUsercourses(this, model.getCourses());
			BuzzlePreferences.setIsdCode(this, model.getIsdCode());
		}
	}

	private void saveUserClassNamesAndSectionName(String className,
			String sectionCode) {
		BuzzlePreferences.saveUserClassAndSectionNames(this, className,
				sectionCode);
	}

	private void startScoreScreenActivity() {
		// Passes the high-score-after-completion constant and whether the learner came from the
		// activity list.
		ActivityCompletionDialog activityCompletionDialog = new ActivityCompletionDialog(
				this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, false,
				isFromActivityList, null);
		activityCompletionDialog.showActivityCompletionDialog();
	}

	@Override
	public void onBackPressed() {
		// Every exit path deletes the cached GeneralTypeModel.json and resets the subject index to
		// 0. Coming from edit profile clears to the dashboard with exit=true, coming from the
		// activity list reopens it with the current subject, and otherwise startColorContour runs
		// and the activity finishes.
		if (gridView.isEditMode())
			gridView.stopEditMode();
		if (getIntent() != null) {
			boolean isFromActivityListScreen = getIntent().getBooleanExtra(
					"isFromActivityListScreen", false);
			String currentSelectedSubject = getIntent().getStringExtra(
					"currentSubject");
			boolean isFromEditProfileScreen = getIntent().getBooleanExtra(
					"isFromEditProfileScreen", false);
			if (isFromEditProfileScreen) {
				Utility.deleteFile(Utility.getExternalPath(this)
						+ File.separator
						+ "GeneralTypeModel.json");
				Utility.setSubIndex(this, 0);
				Intent intent = new Intent(this, DashBoardActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle bundle = new Bundle();
				bundle.putBoolean("exit", true);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (isFromActivityListScreen) {
				Utility.deleteFile(Utility.getExternalPath(this)
						+ File.separator
						+ "GeneralTypeModel.json");
				Utility.setSubIndex(this, 0);
				Intent intent = new Intent(this,
						ActivityRecentAndUnAttemptedActivityList.class);
				intent.putExtra("currentSubject", currentSelectedSubject);
				startActivity(intent);
			} else {
				Utility.deleteFile(Utility.getExternalPath(this)
						+ File.separator
						+ "GeneralTypeModel.json");
				Utility.setSubIndex(this, 0);
				Utility.startColorContour(this);
				finish();
			}
		} else {
			Utility.deleteFile(Utility.getExternalPath(this) + File.separator
					+ "GeneralTypeModel.json");
			Utility.setSubIndex(this, 0);
			Utility.startColorContour(this);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHelpIconClick(View v) {
		// Help opens only when content exists, and it receives the model's type, class, subject
		// and lesson alongside the content.
		Help helpContent = xmlDataManager.getHelpContent(this);
		if (helpContent != null) {
			Intent i = new Intent(this, HelpActivity.class);
			i.putExtra("helpContent", helpContent);
			i.putExtra("actType", xmlDataManager.getmGeneralTypeModel()
					.getType());
			i.putExtra("studyingGrade", xmlDataManager.getmGeneralTypeModel()
					.getClassBelongs());
			i.putExtra("currentSubject", xmlDataManager.getmGeneralTypeModel()
					.getSubject());
			i.putExtra("currentLesson", xmlDataManager.getmGeneralTypeModel()
					.getLesson());
			startActivity(i);
		}
	}

	@Override
	public void onAudioFound(String voiceOverPath) {
	}

}
