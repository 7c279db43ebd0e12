/*
 * Shows a deck of picture cards taken from the general type model held by XmlDataManager, one card
 * at a time, with previous and next arrows, a tappable image and a test button that appears on the
 * last card. The field pictureIndex is the shared cursor: each click handler changes it and then
 * calls fillDeckUi, which redraws the card (GIF or still image) and sets the visibility of the
 * arrows and the test button. The test button either opens DaPaActivity with the model when it has
 * quizzes, or records one answer, stores it, writes a result JSON file and uploads it. After a
 * finished upload, three web requests run in a chain, each started from the previous response
 * handler. Pressing back deletes GeneralTypeModel.json and leaves for either the activity list or
 * the color contour flow.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.gameactivities.models.Picture;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.soundeffects.SoundEffects;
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
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements UploadFileListener so that UploadFileToServer can call onFileUploaded once the result
 * JSON has been sent.
 */
public class DeckActivity extends BuzzleBaseActivity implements
		UploadFileListener {

	/**
	 * Direction codes that the click handlers pass to fillDeckUi.
	 */
	private static final int NEXT = 1;
	private static final int PREVIOUS = 0;

	private ImageView cardImage;
	private LinearLayout cardGifImage;
	private TextView cardTitleText;
	// Test Button at last card
	private Button testButton;

	/**
	 * Zero-based cursor into cardPicList, starting at 0; only the click handlers change it, and
	 * fillDeckUi draws a card only when the index is below the list size.
	 */
	private int pictureIndex;

	private List<Picture> cardPicList;

	private ImageButton previous, next;
	private XmlDataManager xmlDataManager;
	/**
	 * Keyed by question id, so a second answer with the same id replaces the first, and insertion
	 * order is kept.
	 */
	private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<String, AnswerInfo>();
	/**
	 * Set from the "isFromActivityListScreen" intent extra and passed to the completion dialog.
	 */
	boolean isFromActivityList=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deck_layout);
		initBase();
		xmlDataManager = getXmlDataManager();

		// The arrow buttons are looked up first so that the first fill sets their visibility.
		previous = (ImageButton) findViewById(R.id.previous);
		next = (ImageButton) findViewById(R.id.next);
		// Arrow lookups come before this call because it may run the first fill, which sets the
		// arrows' visibility.
		getDataFromBundle();
	}

	private void getDataFromBundle() {
		// With no help content, the help icon is disabled, so onHelpIconClick is not reached
		// through it.
		if (xmlDataManager.getHelpContent(this) == null) {
			disableHelpIcon();
		}
		// Deck views and cardPicList are set up only when a model exists; without one, cardImage,
		// testButton and cardPicList stay null.
		if (xmlDataManager.getmGeneralTypeModel() != null) {
			initDeckUi();
			fillDeckUi(NEXT);
		}
		
		// Read after the first fill, which does not depend on it.
		if(getIntent()!=null){
	    	isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen",false);
	    }

	}

	/**
	 * Redraws the card at pictureIndex and derives control visibility from the index; for example,
	 * with 3 pictures, index 0 hides previous, shows next and keeps test invisible, while index 2
	 * shows previous, hides next and shows test.
	 */
	private void fillDeckUi(int i) {

		if (cardPicList != null && cardPicList.size() > 0) {

			if (pictureIndex < cardPicList.size()) {
				if (cardPicList.get(pictureIndex) != null) {
					// A case-insensitive match on the gif_extension string sends the file to a
					// GIFView inside the LinearLayout; any other file goes to the ImageView, and
					// the unused view is hidden so only one shows.
					if (Utility.getFileExtn(
							cardPicList.get(pictureIndex).getImage())
							.equalsIgnoreCase(
									getResources().getString(
											R.string.gif_extension))) {
						cardImage.setVisibility(View.GONE);
						cardGifImage.setVisibility(View.VISIBLE);
						setGifImageView(cardPicList.get(pictureIndex).getImage(),
								cardGifImage);
					} else {
						cardGifImage.setVisibility(View.GONE);
						cardImage.setVisibility(View.VISIBLE);
						setImageView(cardImage, cardPicList.get(pictureIndex)
								.getImage());
					}
				}
			}

		}
		if (previous != null) {
			if (pictureIndex >= 1) {
				previous.setVisibility(Button.VISIBLE);
			} else {
				previous.setVisibility(Button.GONE);
			}
		}
		if (next != null) {
			if (pictureIndex == cardPicList.size() - 1) {
				next.setVisibility(Button.GONE);
			} else {
				next.setVisibility(Button.VISIBLE);
			}
		}

		// Uses >= so any index at or past the last card shows the test button; INVISIBLE keeps its
		// layout space while it is hidden.
		if (pictureIndex >= cardPicList.size() - 1) {
			testButton.setVisibility(View.VISIBLE);
		} else {
			testButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Old children are removed first so that only one GIFView is in the layout at a time; the file
	 * path comes from xmlDataManager.getPath.
	 */
	private void setGifImageView(String src, LinearLayout gifLay) {
		gifLay.setVisibility(View.VISIBLE);
		if (gifLay.getChildCount() > 0) {
			gifLay.removeAllViews();
		}

		File f = new File(xmlDataManager.getPath(src, this));
		GIFView gv = new GIFView(DeckActivity.this, f.getAbsolutePath(), false);
		gifLay.addView(gv);
		// A tap on the GIF redraws through fillDeckUi without changing pictureIndex.
		gv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				fillDeckUi(DeckActivity.NEXT);
			}
		});

	}

	private void setImageView(ImageView imageview, String imageSource) {
		// A null source returns early and leaves the view showing whatever it had before.
		if (imageSource == null)
			return;

		imageview.setVisibility(View.VISIBLE);
		File picImageFile = new File(xmlDataManager.getPath(imageSource, this));
		MLog.e("", "image Term path" + picImageFile.getAbsolutePath());
		imageview.setImageURI(Uri.parse(picImageFile.getAbsolutePath()));
	}

	/**
	 * Binds the card views and loads the deck; cardPicList starts as an empty list and is replaced
	 * only by a non-empty model list, so it is never null after this runs.
	 */
	private void initDeckUi() {

		cardImage = (ImageView) findViewById(R.id.card_image_view);
		cardGifImage = (LinearLayout) findViewById(R.id.card_gif_image_view);
		cardTitleText = (TextView) findViewById(R.id.card_title_text);

		testButton = (Button) findViewById(R.id.test_btn);
		testButton.setVisibility(View.INVISIBLE);

		cardPicList = new ArrayList<>();

		if (xmlDataManager.getmGeneralTypeModel().getPictureList() != null
				&& xmlDataManager.getmGeneralTypeModel().getPictureList()
						.size() > 0) {
			cardPicList = xmlDataManager.getmGeneralTypeModel()
					.getPictureList();
		}

		// The title is set only when the model text is non-blank after trimming; otherwise the
		// layout's own text stays.
		if (xmlDataManager.getmGeneralTypeModel().getText() != null
				&& xmlDataManager.getmGeneralTypeModel().getText().trim()
						.length() > 0) {
			cardTitleText.setText(xmlDataManager.getmGeneralTypeModel()
					.getText());
		}

	}

	/**
	 * fillDeckUi hides this arrow at index 0 with GONE, so the decrement is only reachable through
	 * it when pictureIndex is at least 1.
	 */
	public void onPreviousClick(View v) {
		SoundEffects.getInstance().playSound(SoundEffects.SOUND_1);
		pictureIndex--;
		fillDeckUi(PREVIOUS);
	}

	/**
	 * The next arrow is hidden on the last card, which limits the increment in the same way.
	 */
	public void onNextClick(View v) {
		SoundEffects.getInstance().playSound(SoundEffects.SOUND_1);
		pictureIndex++;
		fillDeckUi(NEXT);
	}

	/**
	 * Returns to the first card.
	 */
	public void onRefreshButtonClick(View v) {
		SoundEffects.getInstance().playSound(SoundEffects.SOUND_1);
		pictureIndex = 0;
		fillDeckUi(NEXT);
	}

	public void onTestButtonClick(View v) {
		SoundEffects.getInstance().playSound(SoundEffects.SOUND_1);

		// When the model has quizzes, the deck hands the model to DaPaActivity and closes;
		// otherwise it scores the deck as one answer with an empty question id and mark 1, then
		// uploads.
		if (xmlDataManager.getmGeneralTypeModel().getQuizList() != null
				&& xmlDataManager.getmGeneralTypeModel().getQuizList().size() > 0) {
			Intent intent = new Intent(this, DaPaActivity.class);
			intent.putExtra("GENERAL_DATA_MODEL",
					xmlDataManager.getmGeneralTypeModel());
			startActivity(intent);
			finish();
		} else {
			System.out.println(" ELSE IN DECK ");

			addAnswersToList("", 1);
			uploadAnswerXml();
		}

	}

	/*
	 * Add an answer entry to the answer list
	 */
	private void addAnswersToList(String questionId, int markScored) {

		// The stored user id is parsed as an int, so a non-numeric value throws
		// NumberFormatException before anything is stored.
		AnswerInfo answerInfo = new AnswerInfo();
		answerInfo.setUserId(Integer.parseInt(BuzzlePreferences
				.getUserId(DeckActivity.this)));
		answerInfo.setQuestionId(questionId);
		answerInfo.setMarkScored(markScored);
		answerInfo.setActivityId(BuzzlePreferences
				.getActivityXmlId(DeckActivity.this));
		answerInfoList.put(questionId, answerInfo);

	}

	/*
	 * Save answers to DB and upload the result JSON to server
	 */

	private void uploadAnswerXml() {
		// Answers are inserted into the DB before the result JSON is generated for the user; a
		// null or empty path means no file to send.
		insertAnswersToDB(answerInfoList);

		String answerJsonFilePath = generateResultJson(
				BuzzlePreferences.getUserId(DeckActivity.this),
				DeckActivity.this);
		if (answerJsonFilePath != null && !answerJsonFilePath.isEmpty()) {

			// With a network, the upload runs and onFileUploaded continues the flow; without one,
			// the score dialog shows at once, and the answer deletion in onFileUploaded does not
			// run.
			if (Utility.isNetworkAvailable(this))
				new UploadFileToServer(this, answerJsonFilePath, true)
						.execute();
			else
				startScoreScreenActivity();

		} else {
			System.out.println(" Answer JSON ");

			// The error dialog replaces both the upload and the score dialog.
			Utility.showCustomDialogInCenter(DeckActivity.this,
					"Oops ! Looks like something went wrong , please try again !",
					Constants.DIALOG_COMMON_ERROR);
		}
	}

	@Override
	public void onFileUploaded() {
		// Upload finished: clear local answers, show the score dialog and
		// refresh data from server
		deleteAnswersFromAnswerTableAfterInsertion();
		startScoreScreenActivity();
		// Starts the request chain: business logic, then new and redo activities, then learning
		// portfolio.
		getBusinessLoficInfoWS();
	}

	/**
	 * Request code 10002; data is saved only when the status is 200 and errorcode is "1", but any
	 * non-null response moves on to the next request, while a null response ends the chain here.
	 */
	private void getBusinessLoficInfoWS() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("actionToPerform", "getBusinessLogicWS");

		params.put("userid", BuzzlePreferences.getUserId(DeckActivity.this));

		WSManager.callPostRequestAPI(new WSResponseListener() {
			@Override
			public void OnResponseReceived(Object responseObject, int requestCode) {

				if (responseObject != null) {
					ResponseDetail data = ((ResponseDetail) responseObject);
					if (data.getResCode() == 200
							&& data.getResponseObject() != null) {
						BusinessLogicWSModel businessLogicModel = (BusinessLogicWSModel) data
								.getResponseObject();

						if (businessLogicModel.getErrorcode().equals("1")) {
							saveBusinessLogicData(businessLogicModel);
						}

					}

					getAttemptedAndNewActivitiesFromWS();
				}
			}
		}, params, 10002,
				getApplicationContext());

	}

	/**
	 * Login user types equal to "teacher", ignoring case, stop here, so neither this request nor
	 * the portfolio request is sent.
	 */
	private void getAttemptedAndNewActivitiesFromWS() {
		if(BuzzlePreferences.getLoginUserType(this)!=null && 
				BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher")){
			return;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("actionToPerform", "getNewAndRedoActivityList");

		params.put("userid", BuzzlePreferences.getUserId(DeckActivity.this));
		params.put("class", BuzzlePreferences.getUserClassName(this));
		params.put("courseCode", BuzzlePreferences.getSelectedSubject(this));

		WSManager.callPostRequestAPI(new WSResponseListener() {
			@Override
			public void OnResponseReceived(Object responseObject, int requestCode) {

				if (responseObject != null) {
					ResponseDetail data = ((ResponseDetail) responseObject);
					if (data.getResCode() == 200) {
						data.getResponseObject();
					}
				}
				
				// Runs for every response, including null, so the portfolio request follows
				// whatever this one returned.
				getLearningPortfolioFromServer();
		}
		}, params, 10001,
				getApplicationContext());

	}

	/**
	 * Request code 107; its response handler does nothing with the result.
	 */
	private void getLearningPortfolioFromServer() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("actionToPerform", "getLearningPortfolio");
		params.put("userid", BuzzlePreferences.getUserId(DeckActivity.this));
		params.put("class", BuzzlePreferences.getUserClassName(this));
		WSManager.callPostRequestAPI(new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object responseObject, int requestCode) {


			}
		}, params, 107,
				getApplicationContext());
	}

	/**
	 * Copies the onboarding flag, courses and ISD code into preferences; a null model is ignored.
	 */
	private void saveBusinessLogicData(
			BusinessLogicWSModel businessLogicModel) {

		if (businessLogicModel != null) {
			BuzzlePreferences.setUserFirstTimeBuzzling(DeckActivity.this, businessLogicModel.isToShowOnboarding());
			BuzzlePreferences.setUsercourses(DeckActivity.this, businessLogicModel.getCourses());
			BuzzlePreferences.setIsdCode(DeckActivity.this, businessLogicModel.getIsdCode());
		}

	}

	private void startScoreScreenActivity() {

		// Passes isFromActivityList so the completion dialog knows which screen the deck was
		// opened from.
		new ActivityCompletionDialog(this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, true, isFromActivityList, null)
				.showActivityCompletionDialog();

	}

	/**
	 * Advances unless already on the last card, where it only redraws; with 3 cards, index 2 stays
	 * 2.
	 */
	public void onDeckImageClick(View v) {
		SoundEffects.getInstance().playSound(SoundEffects.SOUND_1);
		if (pictureIndex != cardPicList.size() - 1) {
			pictureIndex++;
		}
		fillDeckUi(NEXT);
	}

	/**
	 * Every branch deletes GeneralTypeModel.json and resets the sub index to 0; only the
	 * navigation differs.
	 */
	@Override
	public void onBackPressed() {
		if (getIntent() != null) {
			boolean isFromActivityList = getIntent().getBooleanExtra(
					"isFromActivityListScreen", false);
			getIntent().getStringExtra(
					"currentSubject");
			if (isFromActivityList) {
				Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(this, 0);
				Intent activityListIntent = new Intent(this,
						ActivityRecentAndUnAttemptedActivityList.class);
				activityListIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle bundle = new Bundle();
				bundle.putBoolean("exit", true);
				activityListIntent.putExtras(bundle);
				startActivity(activityListIntent);
			} else {
				// Decks not opened from the activity list go back through startColorContour and
				// then finish.
				Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(this, 0);
				Utility.startColorContour(this);
				finish();
			}
		} else {
			/*
			 * No intent available, so finish the current activity.
			 */
			Utility.deleteFile(Utility.getExternalPath(DeckActivity.this) + File.separator + "GeneralTypeModel.json");
			Utility.setSubIndex(this, 0);
			Utility.startColorContour(this);
			finish();
		}
	}

	@Override
	public void onHelpIconClick(View v) {

		// Help is fetched again on each click; a null result makes the click do nothing.
		Help helpContent = xmlDataManager.getHelpContent(this);
		if (helpContent != null) {
			Intent helpIntent = new Intent(DeckActivity.this, HelpActivity.class);
			helpIntent.putExtra("helpContent", helpContent);

			// Reads type, class, subject and lesson from the model, so a model must be present
			// whenever help content exists.
			helpIntent.putExtra("actType", xmlDataManager.getmGeneralTypeModel()
					.getType());

			helpIntent.putExtra("studyingGrade", xmlDataManager
					.getmGeneralTypeModel().getClassBelongs());

			helpIntent.putExtra("currentSubject", xmlDataManager
					.getmGeneralTypeModel().getSubject());

			helpIntent.putExtra("currentLesson", xmlDataManager
					.getmGeneralTypeModel().getLesson());

			startActivity(helpIntent);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
