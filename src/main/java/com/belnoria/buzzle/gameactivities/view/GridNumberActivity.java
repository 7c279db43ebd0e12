/*
 * Runs a number-grid question screen: each question shows rows of digit fields plus an answer row,
 * and the learner fills places by tapping keypad keys or dragging them onto a field. Questions
 * come from the shared XmlDataManager, and getInit sets up the keypad, question UI, voice-over,
 * timer and grid for the selected question. The Next button scores the question, records it and
 * opens a result dialog, and that dialog's return moves on to the next question. Entered digits
 * are written into the NumberFields objects held in numFieldsList, which getCurrentScore compares
 * against each place's answer. When no question remains, answers are stored and uploaded, and a
 * successful upload starts a chain of web-service calls that refresh preferences.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.adapters.NumberGridAdapter;
import com.belnoria.buzzle.adapters.NumberKeypadAdapter;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.common.ScoreActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.constants.NumberKeypadButton;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.MyPoints_ActivityInfo;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.dialog.QuestionResultDialog;
import com.belnoria.buzzle.gameactivities.models.Answer;
import com.belnoria.buzzle.gameactivities.models.NumberFields;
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
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class GridNumberActivity extends BuzzleBaseActivity implements UploadFileListener , AudioConfigureListener {

	/**
	 * Request code for the QuestionResultDialog started in calculateScore; its result re-enables
	 * the buttons and advances to the next question.
	 */
	private final int CHAR_IMAGE = 1;
	/**
	 * Request code answered in onActivityResult by sending the user back to the home screen.
	 */
	private final int VIEW_SCORE = 2;

	/**
	 * Running sum of per-question scores, each clamped at 0 before it is added.
	 */
	private int mUserScore;

	private GridView mKeypadGrid;
	private ListView numListView;
	private ImageView mTermImageView;
	private LinearLayout gifQuestionImage;
	private Button mNext;
	private TextView mQuestionTerm;
	private TextView mInstruction;

	private Button mScore;

	/**
	 * Incremented once per Next press that records an answer, repeated questions included.
	 */
	private int mTotalScore;
	private int mCurrentScore;
	/**
	 * Read from the launching intent in onCreate and handed on to the completion dialog.
	 */
	boolean isFromActivityList = false;
	/**
	 * Rows of the current question followed by its answer row, in the same order the list adapter
	 * shows them, so a field's Integer tag indexes straight into this list.
	 */
	private List<NumberFields> numFieldsList = new ArrayList<NumberFields>();

	private NumberKeypadAdapter mKeypadAdapter;
	private NumberGridAdapter numRowAdapter;
	private BuzzleUIController questionUiController;
	/**
	 * One Answer per submission, kept in submission order for the score screen; a repeated
	 * question adds a second entry.
	 */
	private ArrayList<Answer> mAnswers = new ArrayList<Answer>();
	private XmlDataManager xmlDataManager;

	/**
	 * Keyed by question unique id, so a repeated question overwrites its earlier AnswerInfo but
	 * keeps the position of its first insertion.
	 */
	private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<String, AnswerInfo>();
	/** Stores only questions which are set to be repeated */
	private LinkedHashMap<String, Question> questionsToBeRepeatedOnce = new LinkedHashMap<String, Question>();

	/**
	 * flag to identify whether we are in the repeated questions flow .
	 **/
	private boolean isRepeatedQuestionsFlow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initBase runs before setContentView, and views are looked up only after the layout is
		// set.
		super.onCreate(savedInstanceState);
		initBase();
		setContentView(R.layout.new_number_grid_layout);
		initViews();

		numListView = (ListView) findViewById(R.id.num_list);
		xmlDataManager = getXmlDataManager();
		// The list is shuffled before getNextQuestion, so the first question shown is drawn from
		// the shuffled order.
		if (xmlDataManager.getmGeneralTypeModel() != null) {
			xmlDataManager.shuffleQuestionList();
			xmlDataManager.getNextQuestion();
		}

		if (getIntent() != null) {
			isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
		}
		// With no selected question, getInit is skipped and neither the keypad nor the grid is set
		// up.
		if (xmlDataManager.getmSelectedQuestion() != null) {
			/* Create an instance of the Helper/Controller class */
			questionUiController = BuzzleUIController.getInstance(this, xmlDataManager.getmGeneralTypeModel());
			getInit();
		}

	}


	private void initViews() {
		mNext = (Button) findViewById(R.id.next_button);
		mScore = (Button) findViewById(R.id.score_button);
		mQuestionTerm = (TextView) findViewById(R.id.num_grid_term_text);
		mTermImageView = (ImageView) findViewById(R.id.num_grid_term_img);
		gifQuestionImage = (LinearLayout) findViewById(R.id.num_grid_ques_gif_image);
		mInstruction = (TextView) findViewById(R.id.num_grid_ques_instruction);
		initNextButtonController();
		initScoreButtonController();
	}


	/**
	 * Runs once per question, from onCreate and from gotoNextQuestion; it builds a new keypad
	 * adapter each time, so the listeners are attached afresh for every question.
	 */
	@SuppressLint("NewApi")
	private void getInit() {
		mKeypadGrid = (GridView) findViewById(R.id.grdButtons);
		mKeypadAdapter = new NumberKeypadAdapter(this);
		mKeypadGrid.setAdapter(mKeypadAdapter);

		// A tap passes the key's NumberKeypadButton tag to ProcessKeypadInput, the same path a
		// drop onto a field ends in.
		mKeypadAdapter.setOnButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NumberKeypadButton button = (NumberKeypadButton) ((Button) v).getTag();
				ProcessKeypadInput(button);
			}
		});

		// A touch on a key starts a drag, which KeyDropListener on the grid fields receives.
		mKeypadAdapter.setOnKeypadBtnTouchListener(new KeypadTouchListener());

		mKeypadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		// These early returns come after the keypad is wired, so on a question without text the
		// keypad exists but no grid, timer or voice-over is started.
		if (xmlDataManager.getmSelectedQuestion() == null || xmlDataManager.getmSelectedQuestion().getText() == null) {
			return;
		}
		if (xmlDataManager.isQuestionNull()) {
			return;
		}
		/* CHECK FOR HELP ENABLED OR NOT */
		if (xmlDataManager.getHelpContent(this) == null) {
			disableToolBar();
		}
		/* setting questions texts and component paths */
		initQuestionUi();
		playVoiceOver();
		// Started here for each question and stopped at the start of calculateScore, so each timer
		// covers one question.
		startElapsedTimer(40000);
		loadData();
	}

	private void initQuestionUi() {
		questionUiController.setQuestionTerm(xmlDataManager.getmSelectedQuestion(), mQuestionTerm, mInstruction, mTermImageView, null,
				gifQuestionImage, null);
	}

	private void playVoiceOver() {
		if (xmlDataManager.getmSelectedQuestion().getText().getVoiceOver() != null) {
			SoundEffects
					.getInstance()
					.playVoiceOver(
							xmlDataManager.getPath(xmlDataManager.getmSelectedQuestion().getText().getVoiceOver(), this));
		}
	}

	private void loadData() {

		Question _question = xmlDataManager.getmSelectedQuestion();
		Log.d("Grid exception", String.valueOf(_question.getNumberGridRows() != null ? _question.getNumberGridRows().getRowList() : null));
		// The grid is built only when there is at least one row and an operator; otherwise the
		// previous list contents stay as they are.
		if (_question.getNumberGridRows() != null && _question.getNumberGridRows().getRowList() != null
				&& _question.getNumberGridRows().getRowList().size() > 0 && _question.getNumberGridRows().getOperator() != null) {
			// loadData runs again from onResume, and clearing first keeps the rows from being
			// added twice; addAll adds the question's own NumberFields objects, so digits already
			// written by putAnswer stay on them across rebuilds.
			numFieldsList.clear();
			numFieldsList.addAll(_question.getNumberGridRows().getRowList());
			if (_question.getNumberGridAnswerRow() != null) {
				// The answer row is appended last, so its index is always numFieldsList.size() - 1
				// when present.
				numFieldsList.add(_question.getNumberGridAnswerRow());
			}
			numRowAdapter = new NumberGridAdapter(GridNumberActivity.this, numFieldsList, _question.getNumberGridRows()

					.getOperator());
			// On first start the list has no adapter yet, so this sizing returns at once; the call
			// from onResume finds the adapter set during the earlier pass and measures it.
			setListViewHeightBasedOnChildren(numListView);
			numListView.setAdapter(numRowAdapter);
			numRowAdapter.notifyDataSetChanged();
			numRowAdapter.notifyDataSetInvalidated();
			// Drop listeners go on the grid's fields, which KeyDropListener casts to EditText.
			numRowAdapter.setOnKeypadBtnTouchListener(new KeyDropListener());

		}

	}


	private void  initScoreButtonController() {
		mScore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showScoretoUser();
			}
		});
	}

	private void showScoretoUser() {
		ArrayList<Question> questionsSeen = new ArrayList<Question>();
		// The selected quiz index must lie within the quiz list before any questions are gathered.
		if (xmlDataManager.getmSelectedQuizIndex() >= 0 && xmlDataManager.getmGeneralTypeModel().getQuizList() != null
				&& xmlDataManager.getmSelectedQuizIndex() < xmlDataManager.getmGeneralTypeModel().getQuizList().size()) {

			// The bound is inclusive: with a selected quiz index of 1, questions from quizzes 0
			// and 1 are gathered.
			for (int i = 0; i <= xmlDataManager.getmSelectedQuizIndex(); i++) {

				if ((xmlDataManager.getmGeneralTypeModel().getQuizList() != null || xmlDataManager.getmGeneralTypeModel().getQuizList().get(i) != null)
						&& xmlDataManager.getmGeneralTypeModel().getQuizList().get(i).getQuestionsList() != null
						&& xmlDataManager.getmGeneralTypeModel().getQuizList().get(i).getQuestionsList().size() > 0) {

					questionsSeen.addAll(xmlDataManager.getmGeneralTypeModel().getQuizList().get(i).getQuestionsList());
				}
			}
		}
		// With no questions gathered, neither the score screen nor the alert is shown.
		if (questionsSeen.size() <= 0) {
			return;
		}
		// The score screen needs at least one recorded answer; before the first Next press only
		// the zero-score alert appears.
		if (mAnswers != null && mAnswers.size() > 0) {
			Intent intent = new Intent(this, ScoreActivity.class);
			DataWrapper dataWrapper = new DataWrapper(mAnswers, questionsSeen);
			intent.putExtra("quesAnsList", dataWrapper);
			startActivity(intent);
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Alert");
			alertDialogBuilder.setMessage("This is the first question. So your current score is 0.");
			final AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}

	}

	private void initNextButtonController() {
		mNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculateScore(xmlDataManager.getmSelectedQuestion());
			}
		});
	}

	private void calculateScore(Question _question) {
		// The timer is stopped and the score computed before the null check, so even a null
		// question ends the timer.
		stopElapsedTimer();
		mCurrentScore = getCurrentScore();
		Answer answer = new Answer();
		if (_question == null) {
			return;
		} else {
			answer.setNumber(xmlDataManager.getmSelectedQuestion().getNumber());
		}
		// getCurrentScore returns only 0 or 1, so the answer counts as correct exactly when it
		// returns 1.
		answer.setIsCorrect(mCurrentScore == 1 ? 1 : 0);
		answer.setScore(mCurrentScore > 0 ? mCurrentScore : 0);
		mAnswers.add(answer);
		// The per-question AnswerInfo is stored here for the later upload, while mAnswers feeds
		// the score screen.
		addAnswersToList(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), mCurrentScore);
		updateScore(xmlDataManager.getmSelectedQuestion().getQuestionUniqueId(), mCurrentScore);
		mTotalScore++;
		Intent intent = new Intent(this, QuestionResultDialog.class);
		intent.putExtra("IS_CORRECT", mCurrentScore == 1 ? true : false);
		// CLASS_SUB_LES is sent only when all four parts are set; for example type T, class 5,
		// subject S and lesson L give "T/5/S/L" on a platform whose separator is "/".
		if (xmlDataManager.getmGeneralTypeModel().getType() != null && xmlDataManager.getmGeneralTypeModel().getClassBelongs() != null
				&& xmlDataManager.getmGeneralTypeModel().getSubject() != null && xmlDataManager.getmGeneralTypeModel().getLesson() != null) {
			intent.putExtra(
					"CLASS_SUB_LES",
					xmlDataManager.getmGeneralTypeModel().getType() + File.separator
							+ xmlDataManager.getmGeneralTypeModel().getClassBelongs() + File.separator
							+ xmlDataManager.getmGeneralTypeModel().getSubject() + File.separator
							+ xmlDataManager.getmGeneralTypeModel().getLesson());
		}
		// The clamp leaves 0 and 1 unchanged; it only matters for a negative score.
		mCurrentScore = mCurrentScore < 0 ? 0 : mCurrentScore;
		mUserScore += mCurrentScore;
		mCurrentScore = 0;

		// Both buttons stay disabled until the result dialog returns, so a second tap cannot
		// record the same question again before onActivityResult re-enables them.
		mNext.setEnabled(false);
		mScore.setEnabled(false);
		startActivityForResult(intent, CHAR_IMAGE);
	}

	/**
	 * Starts at 1 and drops to 0 on the first mismatch in any row and place; a place whose answer
	 * value is null or blank after trimming is not checked. Example: a row with onesAnswer "7" and
	 * tensAnswer "3", where the learner entered ones "7" and tens "4", fails on tens and returns
	 * 0; with tensAnswer "  " the tens place is skipped and the result is 1.
	 */
	private int getCurrentScore() {
		int result = 1;
		if (numFieldsList != null && numFieldsList.size() > 0) {
			for (int i = 0; i < numFieldsList.size(); i++) {

				if (numFieldsList.get(i).getOnesAnswer() != null && numFieldsList.get(i).getOnesAnswer().trim().length() > 0) {
					// The entered value is compared untrimmed and without case, so "7" matches "7"
					// but " 7" does not.
					if (!numFieldsList.get(i).getOnes().equalsIgnoreCase(numFieldsList.get(i).getOnesAnswer())) {
						result = 0;
					}
				}

				if (numFieldsList.get(i).getTensAnswer() != null && numFieldsList.get(i).getTensAnswer().trim().length() > 0) {
					if (!numFieldsList.get(i).getTens().equalsIgnoreCase(numFieldsList.get(i).getTensAnswer())) {
						result = 0;
					}
				}

				if (numFieldsList.get(i).getHundredAnswer() != null && numFieldsList.get(i).getHundredAnswer().trim().length() > 0) {
					if (!numFieldsList.get(i).getHundred().equalsIgnoreCase(numFieldsList.get(i).getHundredAnswer())) {
						result = 0;
					}
				}

				if (numFieldsList.get(i).getThousandAnswer() != null && numFieldsList.get(i).getThousandAnswer().trim().length() > 0) {
					if (!numFieldsList.get(i).getThousand().equalsIgnoreCase(numFieldsList.get(i).getThousandAnswer())) {
						result = 0;
					}
				}

				if (numFieldsList.get(i).getTenThousandAnswer() != null && numFieldsList.get(i).getTenThousandAnswer().trim().length() > 0) {
					if (!numFieldsList.get(i).getTenthousand().equalsIgnoreCase(numFieldsList.get(i).getTenThousandAnswer())) {
						result = 0;
					}
				}

				if (numFieldsList.get(i).getTenthAnswer() != null && numFieldsList.get(i).getTenthAnswer().trim().length() > 0) {
					if (!numFieldsList.get(i).getTenth().equalsIgnoreCase(numFieldsList.get(i).getTenthAnswer())) {
						result = 0;
					}
				}

				if (numFieldsList.get(i).getHundredthAnswer() != null && numFieldsList.get(i).getHundredthAnswer().trim().length() > 0) {
					if (!numFieldsList.get(i).getHundredth().equalsIgnoreCase(numFieldsList.get(i).getHundredthAnswer())) {
						result = 0;
					}
				}

				if (numFieldsList.get(i).getThousandthAnswer() != null && numFieldsList.get(i).getThousandthAnswer().trim().length() > 0) {
					if (!numFieldsList.get(i).getThousandth().equalsIgnoreCase(numFieldsList.get(i).getThousandthAnswer())) {
						result = 0;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Turns a press on a keypad key into a drag whose local state is the key's own view.
	 */
	private final class KeypadTouchListener implements View.OnTouchListener {
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The ClipData is empty because the drop handler reads the key from the drag's
				// local state, not from the clip.
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						v);
				v.startDrag(data, shadowBuilder, v, 0);
				// Consuming ACTION_DOWN starts the drag; any other action is left to the button's
				// normal handling.
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Receives keypad drags on the grid fields; every branch casts the target view to EditText.
	 */
	private class KeyDropListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			int action = event.getAction();
			switch (action) {

			// Returning true for ACTION_DRAG_STARTED is what lets this view receive the later
			// enter, exit and drop events.
			case DragEvent.ACTION_DRAG_STARTED:
				break;

			case DragEvent.ACTION_DROP:
				// The local state is the key view set in KeypadTouchListener, and its tag carries
				// the NumberKeypadButton.
				View view = (View) event.getLocalState();
				EditText target = (EditText) v;
				target.requestFocus();
				NumberKeypadButton pressedKey = (NumberKeypadButton) ((Button) view).getTag();
				String key = pressedKey.getText().toString();
				target.setText(key);
				// ProcessKeypadInput writes through the adapter's currently selected field rather
				// than through target, so the model update lands on the dropped field only when
				// requestFocus has made it the selected one.
				ProcessKeypadInput(pressedKey);
				break;

			case DragEvent.ACTION_DRAG_ENTERED:
				EditText target1 = (EditText) v;
				// Focusing the field while the drag hovers over it marks it as the candidate
				// target.
				target1.requestFocus();

				break;
			case DragEvent.ACTION_DRAG_EXITED:
				EditText target3 = (EditText) v;
				// Leaving the field drops that focus so a later drop elsewhere does not update it.
				target3.clearFocus();
				break;
			case DragEvent.ACTION_DRAG_ENDED:

				break;
			default:
				break;
			}
			return true;
		}
	}

	/**
	 * Writes the key into the adapter's currently selected field and mirrors it into the model;
	 * with no field selected, the key is ignored.
	 */
	private void ProcessKeypadInput(NumberKeypadButton pressedKey) {
		String key = pressedKey.getText().toString();
		switch (pressedKey) {

		// CLEAR empties both the field and the stored place value.
		case CLEAR:
			if (numRowAdapter.getCurrentlySeletedEditText() != null) {
				numRowAdapter.getCurrentlySeletedEditText().setText("");
				// The field's tag holds its row index as an Integer, which putAnswer uses to find
				// the NumberFields entry.
				int position = (Integer) numRowAdapter.getCurrentlySeletedEditText().getTag();
				putAnswer(numRowAdapter.getCurrentlySeletedEditText().getId(), position, "");
			}

			break;

		default:
			if (numRowAdapter.getCurrentlySeletedEditText() != null) {
				numRowAdapter.getCurrentlySeletedEditText().setText(key);
				int position = (Integer) numRowAdapter.getCurrentlySeletedEditText().getTag();
				putAnswer(numRowAdapter.getCurrentlySeletedEditText().getId(), position, key);
			}
			break;
		}
	}

	private void putAnswer(int Id, int position, String key) {
		// The place is chosen by the id of the adapter's currently selected field; an id not
		// listed here leaves the model unchanged.
		switch (numRowAdapter.getCurrentlySeletedEditText().getId()) {
		case R.id.ones_field:
			numFieldsList.get(position).setOnes(key);
			break;
		case R.id.tens_field:
			numFieldsList.get(position).setTens(key);
			break;
		case R.id.hundreds_field:
			numFieldsList.get(position).setHundred(key);
			break;
		case R.id.thousands_field:
			numFieldsList.get(position).setThousand(key);
			break;
		case R.id.ten_thousands_field:
			numFieldsList.get(position).setTenthousand(key);
			break;
		case R.id.tenth_field:
			numFieldsList.get(position).setTenth(key);
			break;
		case R.id.hundredth_field:
			numFieldsList.get(position).setHundredth(key);
			break;
		case R.id.thousandth_field:
			numFieldsList.get(position).setThousandth(key);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHAR_IMAGE:
			mNext.setEnabled(true);
			mScore.setEnabled(true);
			// Only the result dialog's return moves the game forward, after the buttons are
			// re-enabled.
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
	 * 
	 * This method plays the next question logically taking the priority into
	 * consideration in priority order
	 * 
	 */
	private void gotoNextQuestion() {
		// xmlDataManager.gotoNextQuestion is evaluated first, so it runs on every call, repeat
		// flow included; its true result loads a question only while not in the repeat flow, and
		// the flag is never cleared here.
		if (xmlDataManager.gotoNextQuestion(this) && !isRepeatedQuestionsFlow) {
			getInit();
		} else if (questionsToBeRepeatedOnce != null && !questionsToBeRepeatedOnce.isEmpty()) {
			// A LinkedHashMap keeps insertion order, so the first entry is the oldest question
			// waiting to be repeated.
			Map.Entry<String, Question> firstEntry = questionsToBeRepeatedOnce.entrySet().iterator().next();
			Question firstElement = firstEntry.getValue();
			if (firstElement != null) {
				isRepeatedQuestionsFlow = true;
				xmlDataManager.setmSelectedQuestion(firstElement);
				getInit();
				// The entry is removed after getInit has loaded it, looked up by the question's
				// unique id.
				questionsToBeRepeatedOnce.remove(firstElement.getQuestionUniqueId());
			} else {
				// A null repeat entry ends the activity the same way as an empty queue.
				uploadAnswerXml();
			}
		} else {
			uploadAnswerXml();
		}

	}
	/**
	 * 
	 * This method adds the answer of a question to the answer list linked hash map .
	 * 
	 * @param questionId
	 * @param currentScore
	 */
	private void addAnswersToList(String questionId, int currentScore) {
		AnswerInfo answerInfo = new AnswerInfo();
		// Integer.parseInt throws NumberFormatException if the stored user id is not numeric.
		answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
		answerInfo.setQuestionId(questionId);
		answerInfo.setMarkScored(currentScore);
		answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(this));
		answerInfo.setCreatedTimeStamp(Utility.getDate());
		// Putting with an existing question id replaces the earlier answer for that question.
		answerInfoList.put(questionId, answerInfo);
	}
	/**
	 * This method saves answerInfoList, generates the result and uploads it ,
	 * or shows the completion dialog when no network is available .
	 */
	private void uploadAnswerXml() {
		insertAnswersToDB(answerInfoList);
		String xml = generateResultJson(BuzzlePreferences.getUserId(this), this);
		// A null or empty result shows the error dialog and leads to neither an upload nor the
		// completion dialog.
		if (xml == null || xml.isEmpty()) {
			Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);
		} else {
			if (Utility.isNetworkAvailable(this)) {
				// On success, UploadFileToServer reports back through onFileUploaded.
				new UploadFileToServer(this, xml, true).execute();
			} else {
				// Offline, the completion dialog opens at once; the answer cleanup in
				// onFileUploaded is not reached on this path.
				startScoreScreenActivity();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Every branch deletes the cached GeneralTypeModel.json and resets the sub index to 0; the
		// edit-profile extra takes priority over the activity-list extra when both are set.
		if (getIntent() != null) {
			boolean isFromActivityListScreen = getIntent().getBooleanExtra("isFromActivityListScreen", false);
			String currentSubjectUrlName = getIntent().getStringExtra("currentSubject");
			boolean fromEditProfileScreen = getIntent().getBooleanExtra("isFromEditProfileScreen", false);
			if (fromEditProfileScreen) {
				Utility.deleteFile(Utility.getExternalPath(GridNumberActivity.this) + File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(GridNumberActivity.this, 0);
				Intent dashboardIntent = new Intent(GridNumberActivity.this, DashBoardActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses a running dashboard and closes activities above
				// it instead of stacking a new one.
				dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle appBundle = new Bundle();
				appBundle.putBoolean("exit", true);
				dashboardIntent.putExtras(appBundle);
				startActivity(dashboardIntent);
			} else if (isFromActivityListScreen) {
				Utility.deleteFile(Utility.getExternalPath(GridNumberActivity.this) + File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(GridNumberActivity.this, 0);
				// Same as the dashboard branch, but returns to the activity list with the exit
				// flag set.
				Intent activityListIntent = new Intent(GridNumberActivity.this, ActivityRecentAndUnAttemptedActivityList.class);
				activityListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle appBundle = new Bundle();
				appBundle.putBoolean("exit", true);
				activityListIntent.putExtras(appBundle);
				startActivity(activityListIntent);
			} else {
				Utility.deleteFile(Utility.getExternalPath(GridNumberActivity.this) + File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(GridNumberActivity.this, 0);
				// Without either extra, the screen opens the color contour flow and finishes
				// itself.
				Utility.startColorContour(GridNumberActivity.this);
				finish();
			}
		} else {
			Utility.deleteFile(Utility.getExternalPath(GridNumberActivity.this) + File.separator + "GeneralTypeModel.json");
			Utility.setSubIndex(GridNumberActivity.this, 0);
			Utility.startColorContour(GridNumberActivity.this);
			finish();
		}
	}

	@Override
	public void onFileUploaded() {
		// Order after upload: remove the stored answers, show the completion dialog, then start
		// the chain of business logic, activity list and learning portfolio calls.
		deleteAnswersFromAnswerTableAfterInsertion();
		startScoreScreenActivity();
		getBusinessLoficInfoWS();
	}

	private void getMyPointsFromServer() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("actionToPerform", "getMyPointsBasedOnHighScore");
		data.put("userid", BuzzlePreferences.getUserId(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void OnResponseReceived(Object responseObject, int requestId) {
				// The progress dialog is hidden whatever the response, and the chain continues to
				// the business logic call even when this one fails.
				CustomProgressDialog.hideProgressDialog();
				if (responseObject != null) {
					ResponseDetail responseDetail = (ResponseDetail) responseObject;
					if (responseDetail.getResCode() == 200 && responseDetail.getResponseObject() != null) {
						MyPointsResponseModel myPointsResponse = (MyPointsResponseModel) responseDetail.getResponseObject();
						// An error code of "1" is the success value here and in the business logic
						// call.
						if (myPointsResponse.getErrorcode().equals("1")) {
							MyPointsActivityInfoList activityInfoList = myPointsResponse.getActivityInfoList();
							if (activityInfoList != null && activityInfoList.getActivityList() != null
									&& !activityInfoList.getActivityList().isEmpty()) {
								ArrayList<MyPoints_ActivityInfo> activityLists = activityInfoList.getActivityList();
								Log.v(" TAG ", " response mypoints " + activityLists);
								if (activityLists != null && !activityLists.isEmpty()) {

									Log.v("TAG ", " my points Activity code " + activityLists.get(0).getActivity_code() + " size "
											+ activityLists.size());
									insertMyPointsToLocalDB(activityLists);
									saveUserClassNamesAndSectionName(myPointsResponse.getClassCode(),myPointsResponse.getSectionCode());
								}
							}
						}
					}
				}
				getBusinessLoficInfoWS();
			}
		}, data, Constants.API_GET_MYPOINTS_INFO, getApplicationContext());
	}

	/** WS call to get business logic information **/
	private void getBusinessLoficInfoWS() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("actionToPerform", "getBusinessLogicWS");
		data.put("userid", BuzzlePreferences.getUserId(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {
			@Override
			public void OnResponseReceived(Object responseObject, int requestId) {
				if (responseObject != null) {
					ResponseDetail responseDetail = (ResponseDetail) responseObject;
					if (responseDetail.getResCode() == 200 && responseDetail.getResponseObject() != null) {
						BusinessLogicWSModel businessLogicWSModel = (BusinessLogicWSModel) responseDetail.getResponseObject();
						if (businessLogicWSModel.getErrorcode().equals("1")) {
							saveBusinessLogicData(businessLogicWSModel);
						}
					}
					// The chain continues only when a response object arrives; a null response
					// ends it here.
					getAttemptedAndNewActivitiesFromWS();
				}
			}
		}, data, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());
	}

	/** WS call to get Activity list information **/
	private void getAttemptedAndNewActivitiesFromWS() {
		// Teacher logins stop the chain here, so neither the activity list nor the learning
		// portfolio is requested.
		if (BuzzlePreferences.getLoginUserType(this) != null && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher")) {
			return;
		}
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("actionToPerform", "getNewAndRedoActivityList");
		data.put("userid", BuzzlePreferences.getUserId(this));
		data.put("class", BuzzlePreferences.getUserClassName(this));
		data.put("courseCode", BuzzlePreferences.getSelectedSubject(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {
			@Override
			public void OnResponseReceived(Object responseObject, int requestId) {
				if (responseObject != null) {
					ResponseDetail responseDetail = (ResponseDetail) responseObject;
					if (responseDetail.getResCode() == 200) {
						responseDetail.getResponseObject();
					}
				}
				// Called whatever the activity list call returned, so the portfolio request always
				// follows.
				getLearningPortfolioFromServer();
			}
		}, data, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());
	}
	
	private void getLearningPortfolioFromServer() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("actionToPerform", "getLearningPortfolio");
		data.put("userid", BuzzlePreferences.getUserId(this));
		data.put("class", BuzzlePreferences.getUserClassName(this));
		// The portfolio response is not read here; the callback is left empty.
		WSManager.callPostRequestAPI(new WSResponseListener() {
			@Override
			public void OnResponseReceived(Object responseObject, int requestId) {
			}
		}, data, Constants.API_GET_LEARNING_PORTFOLIO, getApplicationContext());
	}
	
	/** This method saves the information sent by the business logic WS **/
	private void saveBusinessLogicData(BusinessLogicWSModel businessLogicWSModel) {
		// Stores the onboarding flag, course list and ISD code from a successful business logic
		// response.
		if (businessLogicWSModel != null) {
			BuzzlePreferences.setUserFirstTimeBuzzling(this, businessLogicWSModel.isToShowOnboarding());
			BuzzlePreferences.setUsercourses(this, businessLogicWSModel.getCourses());
			BuzzlePreferences.setIsdCode(this, businessLogicWSModel.getIsdCode());
		}
	}
	/**
	 * This method saves the user class name and section name .
	 * @param className
	 * @param sectionCode
	 */
	private void saveUserClassNamesAndSectionName(String className, String sectionCode) {
		BuzzlePreferences.saveUserClassAndSectionNames(this,className,sectionCode);
	}
	/**
	 * Reached both after a successful upload and directly when offline.
	 */
	private void startScoreScreenActivity() {
		new ActivityCompletionDialog(this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, false,isFromActivityList, null).showActivityCompletionDialog();
	}

	/**
	 * onResume also runs right after onCreate, so on first start loadData runs twice: once from
	 * getInit and once here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (xmlDataManager.getmSelectedQuestion() != null) {
			loadData();
		}
	}

	/**
	 * Sums each row's natural height plus the dividers between rows; measure(0, 0) asks for
	 * unspecified width and height. Example: 3 rows of 60 px with 2 px dividers give 180 + 2 * 2 =
	 * 184 px.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		NumberGridAdapter listAdapter = (NumberGridAdapter) listView.getAdapter();
		// With no adapter set on the list, the height is left unchanged.
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	@Override
	public void onHelpIconClick(View v) {
		// The help screen opens only when the current activity has help content, which also
		// decides in getInit whether the toolbar is disabled.
		Help helpContent = xmlDataManager.getHelpContent(this);
		if (helpContent != null) {
			Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("helpContent", helpContent);
			/**
			 * send subject, class, lesson and activity type to the help screen
			 */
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
	/**
	 * Left empty; voice-over on this screen is started by playVoiceOver rather than through this
	 * callback.
	 */
	@Override
	public void onAudioFound(String audioPath) {
		
	}


}
