/*
 * Shows a book as swipeable pages in a ViewPager, built from a GeneralTypeModel taken from the
 * GENERAL_DATA_MODEL intent extra. Page scrolling updates the arrows and page label, and the test
 * button appears only on the last page. The test button either forwards the model to DaPaActivity
 * when quizzes exist, or records one answer in the answers table. In that second case it builds a
 * JSON result from all stored answers and uploads it. A successful upload triggers onFileUploaded,
 * which deletes the stored answers, shows the score dialog and starts a chain of three web service
 * calls. Back and app icon presses delete the cached GeneralTypeModel.json, reset the sub index
 * and then navigate away.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnoria.buzzle.activity.BaseActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.Question;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.adapters.BookAdapter;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.soundeffects.SoundEffects;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;
import com.belnoria.buzzle.widget.CustomFontButton;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewPager.OnPageChangeListener drives the page controls, and UploadFileListener supplies the
 * onFileUploaded callback that continues the flow after an upload.
 */
public class BookActivity extends BaseActivity implements ViewPager.OnPageChangeListener, UploadFileListener
{
	private ViewPager bookPager;
	private GeneralTypeModel mGeneralTypeModel;
	private Button bookPageButton;
	private ImageButton leftTurnButton, rightArrowButton;
	private CustomFontButton mTest;
	/**
	 * Answers are keyed by question id, and a LinkedHashMap keeps them in insertion order. A
	 * second answer with the same id replaces the first, so the single call with "" leaves exactly
	 * one entry.
	 */
	private LinkedHashMap<String,AnswerInfo> answerInfoList = new LinkedHashMap<String,AnswerInfo>();
	/**
	 * Read from the intent in onCreate and handed to ActivityCompletionDialog, so the score dialog
	 * knows which screen opened the book.
	 */
	boolean isFromActivityList = false;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The model must be loaded before initTestController and the adapter setup, because both
		// read mGeneralTypeModel. onCreate calls getBook() on it without a null check.
		getDataFromBundle();

		setContentView(R.layout.book_layout);

		// Adding the title bar inside a posted Runnable defers it until after the current layout
		// work, so it is added to the decor root after the content view and draws on top of it.
		final FrameLayout l = (FrameLayout) getWindow()
				.getDecorView().getRootView();
		l.post(new Runnable() {
			@Override
			public void run() {
				View view = View.inflate(BookActivity.this,
						R.layout.titlebar, null);
				l.addView(view);
			}
		});

		if(getIntent() != null){
			isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
		}
		

		bookPager = (ViewPager) findViewById(R.id.pager);
		bookPageButton = (Button) findViewById(R.id.book_page_no_btn);
		leftTurnButton = (ImageButton) findViewById(R.id.book_left_arrow_btn);
		rightArrowButton = (ImageButton) findViewById(R.id.book_right_arrow_btn);

		mTest = (CustomFontButton) findViewById(R.id.next_button);

		initTestController();

		// The adapter's page count comes from the book's page list, and onPageScrolled compares
		// against that count to detect the last page.
		bookPager.setAdapter(new BookAdapter(getSupportFragmentManager(), mGeneralTypeModel.getBook().getPageList()));
		bookPager.setOnPageChangeListener(this);

		// setSubjectBackground ends by posting disableHelpIcon to the same root view. Runnables on
		// one view's queue run in order, so the title bar has been added before the help icon
		// lookup runs.
		setSubjectBackground();

	}

	@SuppressLint("NewApi")
	private void setSubjectBackground() 
	{

		// The background is changed only when the book names a non-blank image. The trimmed name
		// is used to build the path.
		if( mGeneralTypeModel != null && mGeneralTypeModel.getBook() != null && 
				mGeneralTypeModel.getBook().getBookBgImage() != null && mGeneralTypeModel.getBook().getBookBgImage().trim().length() > 0)
		{
			String filePath = getPath(mGeneralTypeModel.getBook().getBookBgImage().trim());

			// createFromPath returns null when the file is missing or cannot be decoded, and in
			// that case the layout keeps its default background.
			final Drawable background = Drawable.createFromPath(filePath);

			if (background != null) 
			{
				FrameLayout bgLayout = (FrameLayout) findViewById(R.id.book_base_parent);
				bgLayout.setBackground(background);
			}
		}

		disableHelpIcon();
	}

	/**
	 * Names containing the xml extension string resolve through getXmlFilePath. Any other name is
	 * placed under the model's type, class, subject and lesson. A null name yields "".
	 */
	private String getPath(String fileName) 
	{
		if(fileName == null)
		{
			return "";
		}

		if(fileName.contains(getString(R.string.xml_extension)))
		{
			return Utility.getXmlFilePath(this, fileName);
		}
		else
		{
			return  Utility.getPath(this, mGeneralTypeModel.getType(),  mGeneralTypeModel.getClassBelongs(), 
					mGeneralTypeModel.getSubject(),  mGeneralTypeModel.getLesson(), fileName);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	} 
	
	private void disableHelpIcon() 
	{

		final FrameLayout l = (FrameLayout) getWindow().getDecorView().getRootView();

		l.post(new Runnable() {
			@Override
			public void run() 
			{
				// This lookup depends on the title bar Runnable from onCreate having already added
				// root_title_bar to the decor view.
				RelativeLayout titleBarLayout = (RelativeLayout) l.findViewById(R.id.root_title_bar);
				ImageView iv = (ImageView) titleBarLayout.findViewById(R.id.help_icon_in_title);
				iv.setVisibility(View.INVISIBLE);

			}
		});
	}


	/**
	 * Leaves mGeneralTypeModel null when the extra is missing, which onCreate does not guard
	 * against.
	 */
	private void getDataFromBundle() 
	{
		if(getIntent().hasExtra("GENERAL_DATA_MODEL"))
		{
			mGeneralTypeModel = (GeneralTypeModel) getIntent().getSerializableExtra("GENERAL_DATA_MODEL");
		} 

		if(mGeneralTypeModel == null)
		{
			return;
		}   
	}

	public GeneralTypeModel getGeneralTypeModel()
	{
		return mGeneralTypeModel;
	}

	/**
	 * Three exits are possible, and the edit-profile flag is checked before the activity-list
	 * flag. Every path first deletes GeneralTypeModel.json and resets the sub index to 0. The two
	 * Intent paths use CLEAR_TOP|SINGLE_TOP to return to an existing screen with exit=true. The
	 * fallback starts the color contour screen and finishes.
	 */
	public void onAppIconClick(View view)
	{
		Log.v("TAGGGG ", "BOOK ACTIVITY..");

		if(getIntent() != null)
		{
			final boolean isFromActivityListScreen = getIntent().getBooleanExtra("isFromActivityListScreen", false);
			final String currentSubject = getIntent().getStringExtra("currentSubject");
			final boolean isFromEditProfileScreen = getIntent().getBooleanExtra("isFromEditProfileScreen", false);

			if(isFromEditProfileScreen)
			{
				Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(this, 0);
				Intent dashBoardIntent = new Intent(this, DashBoardActivity.class);
				dashBoardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle bundle = new Bundle();
				bundle.putBoolean("exit", true);
				dashBoardIntent.putExtras(bundle);
				startActivity(dashBoardIntent);
			}
			else
			{
				if(isFromActivityListScreen)
				{
					Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
					Utility.setSubIndex(this, 0);
					Intent iHome = new Intent(this, ActivityRecentAndUnAttemptedActivityList.class);
					iHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle bundle = new Bundle();
					bundle.putBoolean("exit", true);
					iHome.putExtras(bundle);
					startActivity(iHome);
				}
				else
				{
					Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
					Utility.setSubIndex(this, 0);
					Utility.startColorContour(this);
					finish();
				}	
			} 
		}
		else
		{
			Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
			Utility.setSubIndex(this, 0);
			Utility.startColorContour(this);
			finish();
		}			
	}

	/**
	 * This mirrors onAppIconClick without the edit-profile branch. super.onBackPressed is not
	 * called, so these branches fully replace the default back behavior.
	 */
	@Override
	public void onBackPressed() 
	{
		if(getIntent() != null)
		{
			final boolean isFromActivityListScreen = getIntent().getBooleanExtra("isFromActivityListScreen", false);
			final String currentSubject = getIntent().getStringExtra("currentSubject");
			if(isFromActivityListScreen)
			{
				Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(this, 0);
				Intent iHome = new Intent(this, ActivityRecentAndUnAttemptedActivityList.class);
				iHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle bundle = new Bundle();
				bundle.putBoolean("exit", true);
				iHome.putExtras(bundle);
				startActivity(iHome);
			}
			else
			{
				Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(this, 0);
				Utility.startColorContour(this);
				finish();
			}	
		}
		else
		{
			Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
			Utility.setSubIndex(this, 0);
			Utility.startColorContour(this);
			finish();
		}
	}

	/**
	 * The arrows only ask the ViewPager for the neighbouring index. onPageScrolled hides the left
	 * arrow on page 0 and the right arrow on the last page.
	 */
	public void onLeftArrowClick(View view)
	{
		int pageNumber = bookPager.getCurrentItem();
		bookPager.setCurrentItem(pageNumber - 1);
	}

	public void onRightArrowClick(View view)
	{
		int pageNumber = bookPager.getCurrentItem();
		bookPager.setCurrentItem(pageNumber + 1);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) 
	{


	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) 
	{
		// The label is taken from getCurrentItem, not from the callback arguments. Every control
		// is first reset to its middle-page state, then the edge checks below override it.
		int pageNumber = bookPager.getCurrentItem();
		// show arrows and page number, hide test button
		leftTurnButton.setVisibility(View.VISIBLE);
		rightArrowButton.setVisibility(View.VISIBLE);
		bookPageButton.setVisibility(View.VISIBLE); 
		mTest.setVisibility(View.GONE);

		// The label shows the zero-based index, so the second page reads "1". Page 0 hides the
		// label entirely.
		bookPageButton.setText(""+pageNumber);

		if(pageNumber == 0)
		{
			// do not show page number and left arrow
			bookPageButton.setVisibility(View.INVISIBLE);
			leftTurnButton.setVisibility(View.INVISIBLE);
		}
		// On a 5-page book, index 4 hides the right arrow and shows the test button. A 1-page book
		// meets both conditions, so only the test button stays visible.
		if( pageNumber  == bookPager.getAdapter().getCount() - 1)
		{
			// do not show right arrow, show test button
			rightArrowButton.setVisibility(View.INVISIBLE); 
			mTest.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageSelected(int arg0)
	{


	}


	private void initTestController() 
	{
		mTest.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				System.out.println(" On click ");

				// before going to the next screen, stop playing sounds
				SoundEffects.getInstance().stopSoundPlaying();
				// with a quiz go to daily practice, otherwise record the answer and go to the score screen
				if (mGeneralTypeModel.getQuizList() != null && mGeneralTypeModel.getQuizList().size() > 0) 
				{
					Intent daPaIntent = new Intent(BookActivity.this,DaPaActivity.class);
					daPaIntent.putExtra("GENERAL_DATA_MODEL",mGeneralTypeModel);
					startActivity(daPaIntent);
					finish(); 
				}
				else
				{
					addAnswersToList("", 1);
					uploadAnswerXml();
				}
			}
		});

	} 

	/**
	 * The user id preference is parsed as an int, so a non-numeric stored id makes
	 * Integer.parseInt throw NumberFormatException. The activity id and timestamp come from
	 * preferences and Utility.getDate.
	 */
	private void addAnswersToList(String questionId, int markScored)
	{
		AnswerInfo info = new AnswerInfo();
		info.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
		info.setQuestionId(questionId);
		info.setMarkScored(markScored);
		info.setActivityId(BuzzlePreferences.getActivityXmlId(this));
		info.setCreatedTimeStamp(Utility.getDate());

		answerInfoList.put(questionId, info);
	}

	/**
	 * Answers are written to the table before generateResultJson runs, because that method reads
	 * only from the table. When offline, the score dialog opens directly and the rows stay in the
	 * table, since only onFileUploaded deletes them.
	 */
	private void uploadAnswerXml() 
	{
		insertAnswersToDB(answerInfoList);
		String resultString = generateResultJson(BuzzlePreferences.getUserId(this), this);

		if(resultString == null || resultString.isEmpty())
		{
			Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);
		}
		else
		{
			if(Utility.isNetworkAvailable(this))
			{
				// This activity is passed to the upload task, and its onFileUploaded continues the
				// flow after a successful upload.
				UploadFileToServer uploadService = new UploadFileToServer(this, resultString, true);
				uploadService.execute();
			} 
			else 
			{

				startScoreScreenActivity();
			}
		}   
	}

	/**
	 * Saves the collected answers to the answers table.
	 */
	public void insertAnswersToDB(LinkedHashMap<String,AnswerInfo> answerInfoList) 
	{
		// An empty map skips the database write.
		if(answerInfoList == null || answerInfoList.isEmpty()) return;
		BuzzleMetaDataHandler bmh = BuzzleMetaDataHandler.getInstance(getApplicationContext());
		bmh.insertIntoAnswersTable(answerInfoList);
	}

	/**
	 * Once files are uploaded successfully then we need to delete those Activity Rows from Answers Table
	 */
	public void deleteAnswersFromAnswerTableAfterInsertion() 
	{
		BuzzleMetaDataHandler bmh = BuzzleMetaDataHandler.getInstance(getApplicationContext());
		bmh.deleteActivitesListFromAnswersTable();

	}

	/**
	 * Builds
	 * {"actionToPerform":"putActivity","userid":..,"activities":[{"activityId":..,"question":[{"qid","mark","speed","timestamp"}]}]}
	 * from every activity stored for the user, not only this book. It returns null when the table
	 * has no activities, or when any single activity has no questions, and that discards the whole
	 * result.
	 */
	public String generateResultJson(String userID, Context context)
	{
		String jsonString = null;

		BuzzleMetaDataHandler bmHandler = BuzzleMetaDataHandler.getInstance(this);

		JSONArray activityArray = new JSONArray();

		/**
		 * get distinct activity ids of user from Answer Table
		 */
		List<String> activityList = bmHandler.getDistinctActivitiesOfUserFromAnsTable();

		if(activityList == null || activityList.isEmpty()) return null ;

		for(String activityId:activityList)
		{
			System.out.println(" Iteration activity ::: "+activityId);

			// An exception while building one activity leaves that activity out and the loop moves
			// on to the next one.
			try
			{
				JSONArray questionArray = new JSONArray();

				/**
				 * preparing the json object for particular activity
				 */
				JSONObject activityObj = new JSONObject();
				activityObj.put("activityId", activityId);

				/**
				 * get data corresponding to particular activity
				 */
				List<Question> questions = bmHandler.getQuestionDataOfActivityFromAnsTable(this, activityId);

				if(questions == null || questions.size() <= 0) return null;

				for(Question question:questions)
				{
					JSONObject questionObj = new JSONObject();
					// A JSONException here drops only that question from its activity's array.
					try
					{
						questionObj.put("qid", question.getQuestionUniqueId());
						questionObj.put("mark", question.getMarkscored());
						questionObj.put("speed", question.getTimerbonus());
						questionObj.put("timestamp", question.getTimerbonus());

						questionArray.put(questionObj);
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}

				}

				activityObj.put("question", questionArray);
				activityArray.put(activityObj);

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		JSONObject object = new JSONObject();

		try 
		{
			object.put("actionToPerform", "putActivity");
			object.put("userid", userID);
			object.put("activities", activityArray);


			// jsonString stays null if assembling the top-level object fails, and uploadAnswerXml
			// then shows the error dialog.
			jsonString = object.toString();

			System.out.println("question json string : "+jsonString);

		} catch (JSONException e) {
			e.printStackTrace();
		}  

		return jsonString;
	}



	/**
	 * Stored answers are deleted before the score dialog is shown, and then the three-step web
	 * service chain starts.
	 */
	@Override
	public void onFileUploaded() 
	{
		// After Files are Uploaded and Its Results are evaluated then we need to delete all the Activities Rows From Answer Table.
		deleteAnswersFromAnswerTableAfterInsertion();
		startScoreScreenActivity();
		getBusinessLoficInfoWS();
	}

	/**
	 * First step of the chain. A 200 response whose error code is "1" is saved to preferences. Any
	 * non-null response, whatever its code, then moves on to the new and redo activity request.
	 */
	private void getBusinessLoficInfoWS()
	{
		HashMap<String, String> requestHashMap = new HashMap<String, String>();
		requestHashMap.put("actionToPerform", "getBusinessLogicWS");
		requestHashMap.put("userid", BuzzlePreferences.getUserId(BookActivity.this)); 
		WSManager.callPostRequestAPI(new WSResponseListener() {
			@Override
			public void OnResponseReceived(Object object, int requestCode) 
			{
				if(object!= null)
				{
					ResponseDetail responseDetail = (ResponseDetail) object; 

					if(responseDetail.getResCode() == 200) 
					{ 
						if(responseDetail.getResponseObject() != null)
						{
							BusinessLogicWSModel businessLogicWSModel = (BusinessLogicWSModel) responseDetail.getResponseObject();

							if(businessLogicWSModel.getErrorcode().equals("1"))
							{
								saveBusinessLogicData(businessLogicWSModel);
							}
						} 
					}
					
					getAttemptedAndNewActivitiesFromWS();

				}
			} 
		}, requestHashMap, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());
	}
	
	
	/**
	 * Teachers end the chain here, so neither the activity list nor the learning portfolio is
	 * requested for them. A null user type is treated as a student.
	 */
	private void getAttemptedAndNewActivitiesFromWS()
	{
		//call only if login user is student
		if(BuzzlePreferences.getLoginUserType(this) != null && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher"))
		{
			return;
		}
		
		HashMap<String,String> reqestParams = new HashMap<String, String>();
		reqestParams.put("actionToPerform", "getNewAndRedoActivityList");
		reqestParams.put("userid", BuzzlePreferences.getUserId(BookActivity.this));
		reqestParams.put("class", BuzzlePreferences.getUserClassName(BookActivity.this));
		reqestParams.put("courseCode", BuzzlePreferences.getSelectedSubject(BookActivity.this));

		WSManager.callPostRequestAPI( new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object object, int requestCode) 
			{
				
				if(object!= null)
				{
					ResponseDetail responseDetail = (ResponseDetail) object; 
					
					if(responseDetail.getResCode() == 200)
					{
						responseDetail.getResponseObject();
					}

				} 
				// The portfolio request runs whether or not a response object arrived.
				getLearningPortfolioFromServer();
			}
		}, reqestParams, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());
	}
	
	/**
	 * Last step of the chain. The response is received but not used here.
	 */
	private void getLearningPortfolioFromServer() 
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("actionToPerform", "getLearningPortfolio");
		params.put("userid", BuzzlePreferences.getUserId(BookActivity.this));
		params.put("class", BuzzlePreferences.getUserClassName(BookActivity.this));
		WSManager.callPostRequestAPI(new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object object, int requestCode)
			{
			}
		}, params, Constants.API_GET_LEARNING_PORTFOLIO, getApplicationContext());
	}

	private void saveBusinessLogicData(BusinessLogicWSModel businessLogicWSModel)
	{
		if(businessLogicWSModel != null)
		{
			BuzzlePreferences.setUserFirstTimeBuzzling(this, businessLogicWSModel.isToShowOnboarding());
			BuzzlePreferences.setUsercourses(BookActivity.this , businessLogicWSModel.getCourses());
			BuzzlePreferences.setIsdCode(this, businessLogicWSModel.getIsdCode());
		}
	}

	private void saveUserClassNamesAndSectionName(String className, String section)
	{
		BuzzlePreferences.saveUserClassAndSectionNames(this, className, section);
	}


	/**
	 * Opens the completion dialog in high-score mode, passing whether the book was opened from the
	 * activity list.
	 */
	private void startScoreScreenActivity()
	{
		new ActivityCompletionDialog(this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, true, isFromActivityList, null).showActivityCompletionDialog();
	}
}
