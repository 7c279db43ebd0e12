/*
 * Runs a jigsaw puzzle on a drag-and-drop grid built from the model that XmlDataManager holds.
 * onCreate checks the model and may copy the first quiz's jigsaw data into it or hand off to
 * DaPaActivity. It then sizes the grid to the screen and attaches the adapter. The result button
 * also branches: it either opens DaPaActivity at quiz index 1, or records a full-mark answer,
 * stores it, and uploads it. A finished upload clears the stored answers, shows the completion
 * dialog and starts a chain of three web requests. Every back-press path deletes the cached
 * GeneralTypeModel.json and resets the subject index.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.ActivityCompletionDialog;
import com.belnoria.buzzle.common.BuzzleBaseActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.IntentPassingConstants;
import com.belnoria.buzzle.contollerclasses.XmlDataManager;
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.gameactivities.adapters.JigsawPagedDragDropGridAdapter;
import com.belnoria.buzzle.gameactivities.models.Jigsaw;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class JigsawActivity extends BuzzleBaseActivity implements View.OnClickListener, UploadFileListener {
	private XmlDataManager xmlDataManager;
	private Button mShowResult;
	private PagedDragDropGrid mGridview;
	private DisplayMetrics displaymetrics;
	private JigsawPagedDragDropGridAdapter mJigsawPagedDragDropGridAdapter;
	private final int CHAR_IMAGE = 1;
	int imgTotalHeight, imgTotalWid;
	ImageView headerBackbtn;
	TextView headerTitle;
	/**
	 * Pixel size of the whole grid as worked out by calculateRatio; both stay 0 when no piece
	 * image could be decoded, and they are passed to the adapter as they stand.
	 */
	int imgHeight = 0;
	int imageWidth = 0;

	boolean isFromActivityList = false;

	/**
	 * Bundle key under which the grid's current page survives activity recreation.
	 */
	private String CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY";

	/**
	 * Answers keyed by question id; insertion order is kept, and a second answer with the same id
	 * replaces the first.
	 */
	private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<String, AnswerInfo>();

	/**
	 * on creates activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen metrics must be read before calculateRatio, which limits the grid to 80% of these
		// sizes.
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		initBase();
		setContentView(R.layout.drag_drop_grid);
		headerBackbtn = (ImageView) findViewById(R.id.img_back);
		headerTitle = (TextView) findViewById(R.id.titleText);
		headerTitle.setText("Jigsaw");
		headerTitle.setTextColor(getResources().getColor(R.color.dim_black));
		headerBackbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		xmlDataManager = getXmlDataManager();
		if(getIntent()!=null){
			  isFromActivityList = getIntent().getBooleanExtra("isFromActivityListScreen", false);
		  }

		// The return is needed because every later step dereferences the general model.
		if (xmlDataManager.getmGeneralTypeModel() == null) {
			finish();
			return;
		}
		// check if it is multi quiz or single quiz

		if (xmlDataManager.getmGeneralTypeModel().getJigsawList() == null
				&& xmlDataManager.getmGeneralTypeModel().getQuizList() == null) {
			finish();
			return;
		} else {
			// A quiz list whose first entry is a jigsaw is copied into the model. Otherwise, when
			// the model has no jigsaw list of its own, control goes to DaPaActivity at quiz 0. If
			// the quiz list is null here, the jigsaw list cannot be null, because the check above
			// returned in that case.
			if (xmlDataManager.getmGeneralTypeModel().getJigsawList() == null
					&& xmlDataManager.getmGeneralTypeModel().getQuizList().get(0).getType()
							.equalsIgnoreCase(getResources().getString(R.string.type_jigsaw))) {
				transferJigsawDatas();
			} else if (xmlDataManager.getmGeneralTypeModel().getJigsawList() == null) {
				// finish() does not end onCreate, so the setup below still runs on this path, with
				// the missing jigsaw list replaced by an empty one.
				Intent intent = new Intent(JigsawActivity.this, DaPaActivity.class);
				intent.putExtra("GENERAL_DATA_MODEL", xmlDataManager.getmGeneralTypeModel());
				intent.putExtra("selectedQuizNo", 0);
				startActivity(intent);
				finish();
			}
		}

		if (xmlDataManager.getmGeneralTypeModel().getInstruction() != null) {
			TextView jsaw_ins=(TextView) findViewById(R.id.jigsaw_instruction);
			jsaw_ins.setText(xmlDataManager.getmGeneralTypeModel().getInstruction());
		}

		// The grid needs exactly rows*columns pieces; e.g. a 3x4 layout with 11 pieces gets an
		// empty list, and calculateRatio then leaves the grid size at 0.
		if (xmlDataManager.getmGeneralTypeModel().getJigsawList() == null || 
				xmlDataManager.getmGeneralTypeModel().getJigsawList().size() != (xmlDataManager.getmGeneralTypeModel().getRowCount()
				* xmlDataManager.getmGeneralTypeModel().getColumnCount())) {
			xmlDataManager.getmGeneralTypeModel().setJigsawList(new ArrayList<Jigsaw>());
		}

		mGridview = (PagedDragDropGrid) findViewById(R.id.gridview);
		
		//determine imageWidth and image Height
		calculateRatio();
		mJigsawPagedDragDropGridAdapter = new JigsawPagedDragDropGridAdapter(this, mGridview,
				xmlDataManager.getmGeneralTypeModel(), true,imgHeight,imageWidth);
		mGridview.setAdapter(mJigsawPagedDragDropGridAdapter);
		mGridview.setClickListener(this);

		// The icon is disabled here when no help content exists; onHelpIconClick checks again at
		// click time.
		if (xmlDataManager.getHelpContent(this) == null) {
			disableHelpIcon();
		}

		startElapsedTimer(150000L);

		mShowResult = (Button) findViewById(R.id.show_result);

		mShowResult.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showResult();
			}
		});
	}

	/**
	 * Copies pieces, row and column counts and the answer from quiz 0 only when both its jigsaw
	 * list and answer are non-null; otherwise the model is untouched and the size check in
	 * onCreate replaces the null list.
	 */
	private void transferJigsawDatas()
	{
		if (xmlDataManager.getmGeneralTypeModel().getQuizList().get(0).getJigsawList() != null
				&& xmlDataManager.getmGeneralTypeModel().getQuizList().get(0).getAnswerJigsaw() != null)
		{
			xmlDataManager.getmGeneralTypeModel().setJigsawList(xmlDataManager.getmGeneralTypeModel().getQuizList().get(0).getJigsawList());
			xmlDataManager.getmGeneralTypeModel().setRowCount(xmlDataManager.getmGeneralTypeModel().getQuizList().get(0).getRowCount());
			xmlDataManager.getmGeneralTypeModel().setColumnCount(xmlDataManager.getmGeneralTypeModel().getQuizList().get(0).getColumnCount());
			xmlDataManager.getmGeneralTypeModel().setAnswerJigsaw(xmlDataManager.getmGeneralTypeModel().getQuizList().get(0).getAnswerJigsaw());
		}

	}

	/**
	 * Takes the piece size from the first piece's image file and multiplies it by the column and
	 * row counts to get the grid size. That size is then shrunk or grown in 10% integer steps
	 * against a box of 80% of the screen.
	 */
	private void calculateRatio(){
		if(xmlDataManager.getmGeneralTypeModel() == null)
		{
			return;
		}

		if(xmlDataManager.getmGeneralTypeModel().getJigsawList().isEmpty())
		{
			return;
		}

		if(xmlDataManager.getmGeneralTypeModel().getJigsawList().get(0) != null)
		{
			// E.g. a 1080x1920 screen gives a 864x1536 box.
			int mapWidth    = (displaymetrics.widthPixels) * 80 / 100;
			int mapHeight  =  (displaymetrics.heightPixels) * 80/ 100;

			int noOfColums = xmlDataManager.getmGeneralTypeModel().getColumnCount();
			int noOfRows =xmlDataManager.getmGeneralTypeModel().getRowCount();

			Bitmap originalImage= BitmapFactory.decodeFile(Utility.getPath(this,
	                xmlDataManager.getmGeneralTypeModel().getType(),
	                xmlDataManager.getmGeneralTypeModel().getClassBelongs(),
	                xmlDataManager.getmGeneralTypeModel().getSubject(),
	                xmlDataManager.getmGeneralTypeModel().getLesson(), xmlDataManager
	                .getmGeneralTypeModel().getJigsawList().get(0).getImageName()));


			if(originalImage != null)
			{
				int jigsawImageWidth = originalImage.getWidth();
				int jigsawImageHeight = originalImage.getHeight();
				int mapImageWidth = jigsawImageWidth*noOfColums;
				int mapImageHeight = jigsawImageHeight*noOfRows;

				// With both sides too big, both shrink together until neither exceeds the box, so
				// the proportions stay close to the image's.
				if((mapImageWidth > mapWidth) && (mapImageHeight > mapHeight))
				{

					while (((mapImageWidth > mapWidth) || (mapImageHeight > mapHeight))) {
						//Shrink the jigsaw
						mapImageWidth -= (mapImageWidth*10)/100;
						mapImageHeight -= (mapImageHeight*10)/100;
					}

				}

				else if((mapImageWidth > mapWidth))
				{

					// Only the width shrinks, so the proportions change; e.g. 400x300 pieces in
					// 3x3 give 1200x900, which in a 864x1536 box goes 1200, 1080, 972, 875, 788
					// wide while the height stays 900.
					while ((mapImageWidth > mapWidth)) {
						//Shrink the jigsaw
						mapImageWidth -= (mapImageWidth*10)/100;
					}

				}
				else if((mapImageHeight > mapHeight))
				{

					while ((mapImageHeight > mapHeight)) {
						//Shrink the jigsaw
						mapImageHeight -= (mapImageHeight*10)/100;
					}

				}

				else if((mapImageHeight < mapHeight) && (mapImageWidth < mapWidth))
				{
					// Growth stops as soon as either side reaches its limit, so that side can end
					// up to 10% past the box.
					while (((mapImageHeight < mapHeight) && (mapImageWidth < mapWidth))) {
						//Increase the jigsaw	
						mapImageWidth += (mapImageWidth*10)/100;
						mapImageHeight += (mapImageHeight*10)/100;
					}

				}
				else if((mapImageWidth < mapWidth))
				{
					// Reaching this branch means neither side is over and they are not both under,
					// so the height equals its limit exactly and only the width grows, possibly
					// past the box.
					while ((mapImageWidth < mapWidth)) {
						//Increase the jigsaw	
						mapImageWidth += (mapImageWidth*10)/100;
					}
				}
				else if((mapImageHeight < mapHeight))
				{
					// Here the width equals its limit exactly and only the height grows.
					while ((mapImageHeight < mapHeight)) {
						//Increase the jigsaw	
						mapImageHeight += (mapImageHeight*10)/100;
					}
				}

				imgHeight = mapImageHeight;
				imageWidth = mapImageWidth;

				// The grid's existing params are changed in place during onCreate, before its
				// first layout pass, so the new size applies when it is laid out.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGridview.getLayoutParams();
				layoutParams.width = imageWidth;
				layoutParams.height = imgHeight;

			}

		}
	}

	/**
	 * Show result
	 */
	private void showResult() {
		startImageScreen();
	}

	/**
	 * Start DA PA activity, or submit the result when there is no further quiz
	 */
	private void startImageScreen() {

		// DaPaActivity is opened when a quiz list exists and it either has more than one entry or
		// its first entry is not a jigsaw. With no quiz list, or a single jigsaw quiz, the result
		// is recorded and uploaded here.
		if(xmlDataManager.getmGeneralTypeModel().getQuizList() != null &&
				(xmlDataManager.getmGeneralTypeModel().getQuizList() == null ||
				xmlDataManager.getmGeneralTypeModel().getQuizList().size() != 1 ||
				!xmlDataManager.getmGeneralTypeModel().getQuizList().get(0).getType()
				.equalsIgnoreCase(getResources().getString(R.string.type_jigsaw))))
		{
			Intent intent = new Intent(JigsawActivity.this, DaPaActivity.class);
			intent.putExtra("GENERAL_DATA_MODEL", xmlDataManager.getmGeneralTypeModel());
			intent.putExtra("selectedQuizNo", 1);
			startActivity(intent);
			finish();
		}
		else
		{
			// Create result for home page
			addAnswersToList("", 1);

			// Create and upload the result
			uploadAnswerXml();
		}

	}

	/**
	 * The user id preference is parsed with Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException. The result path passes an empty id and a mark of 1.
	 */
	private void addAnswersToList(String qstnNo, int markScored)
	{
		AnswerInfo answerInfo = new AnswerInfo();
		answerInfo.setUserId(Integer.parseInt(BuzzlePreferences.getUserId(this)));
		answerInfo.setQuestionId(qstnNo);
		answerInfo.setMarkScored(markScored);
		answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(JigsawActivity.this));
		answerInfo.setCreatedTimeStamp(Utility.getDate());
		answerInfoList.put(qstnNo, answerInfo);
	}

	/**
	 * Upload Xml
	 */
	private void uploadAnswerXml() {  

		// Answers are stored before the result string is built. They are deleted only in
		// onFileUploaded, so they stay stored when the device is offline and the score screen is
		// shown without an upload.
		insertAnswersToDB(answerInfoList);

		String xmlResult = generateResultJson(BuzzlePreferences.getUserId(this), this);

		// A null or empty result shows an error dialog and leaves the user on this screen.
		if (xmlResult != null && !xmlResult.isEmpty()) {

			if (Utility.isNetworkAvailable(this)) {
				UploadFileToServer uploadFileToServer = new UploadFileToServer(this, xmlResult, true);
				uploadFileToServer.execute();
			}
			else
			{
				startScoreScreenActivity();
			}

		} else {
			Utility.showCustomDialogInCenter(this, "Oops ! Looks like something went wrong , please try again !", Constants.DIALOG_COMMON_ERROR);
		}

	}

	/**
	 * The grid's click listener is set to this activity in onCreate, but taps on pieces do nothing
	 * here.
	 */
	@Override
	public void onClick(View view) {
	}

	@Override
	public void onFileUploaded() {
		// This is the UploadFileListener callback: stored answers are removed first, then the
		// completion dialog is shown, then the follow-up web requests start.
		deleteAnswersFromAnswerTableAfterInsertion();
		startScoreScreenActivity();
		
		getBusinessLoficInfoWS();
		 
	}
	
	/****
	 * 10002 server call API call will return GetBusinnessLogic values from server based on the value 
	 * receives  we will set it in share pref
	 */
	private void getBusinessLoficInfoWS() {
		// First of three chained requests; the activity list request follows whenever the response
		// is non-null, even when its code is not 200.
		HashMap<String, String> params = new HashMap<>();
		params.put("actionToPerform", "getBusinessLogicWS");
		params.put("userid", BuzzlePreferences.getUserId(this));

		WSManager.callPostRequestAPI(new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object responseObject, int rqCode) {
				if(responseObject!=null){

					ResponseDetail responsedetail = (ResponseDetail) responseObject;
					if (responsedetail.getResCode() == 200) {
						if (responsedetail.getResponseObject() != null) {
							BusinessLogicWSModel businessLogicWSModel = (BusinessLogicWSModel)responsedetail.getResponseObject();
							// Preferences are only updated when the error code is "1".
							if(businessLogicWSModel.getErrorcode().equals("1"))
								saveBusinessLogicData(businessLogicWSModel);

						}
					}
					getAttemptedAndNewActivitiesFromWS();
				}

			}
		}, params, Constants.API_GET_BUSINESS_LOGIC_DATA, getApplicationContext());
	}


	/**
	 * 10001 call to newOrRedo activity list service API
	 */
	private void getAttemptedAndNewActivitiesFromWS(){
		// For teacher logins the chain stops here, so neither the activity list nor the portfolio
		// is requested.
		if(BuzzlePreferences.getLoginUserType(this)!=null && BuzzlePreferences.getLoginUserType(this).equalsIgnoreCase("teacher")) 
			return;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("actionToPerform", "getNewAndRedoActivityList");
		params.put("userid", BuzzlePreferences.getUserId(this));
		params.put("class", BuzzlePreferences.getUserClassName(this));
		params.put("courseCode", BuzzlePreferences.getSelectedSubject(this));

		WSManager.callPostRequestAPI(new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object responseObject, int rqCode) {
				if(responseObject!=null){
					ResponseDetail responsedetail = (ResponseDetail) responseObject;
					if (responsedetail.getResCode() == 200) {
						responsedetail.getResponseObject();
					}
				}

				// The portfolio request is made whatever this response held, including null.
				getLearningPortfolioFromServer();

			}
		}, params, Constants.API_GET_UNATTEMPTED_NEW_ACTIVITIES, getApplicationContext());
	}
	
	/**
	 * 107 API is for learning portfolio
	 */
	private void getLearningPortfolioFromServer(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("actionToPerform", "getLearningPortfolio");
		params.put("userid", BuzzlePreferences.getUserId(this));
		params.put("class", BuzzlePreferences.getUserClassName(this));


		// Last step of the chain; its response is ignored.
		WSManager.callPostRequestAPI(new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object responseObject, int rqCode) {
			

			}
		}, params, Constants.API_GET_LEARNING_PORTFOLIO, getApplicationContext());
	}
	private void saveBusinessLogicData(BusinessLogicWSModel model) {
		if(model!=null){
		BuzzlePreferences.setUserFirstTimeBuzzling(this,model.isToShowOnboarding());
		BuzzlePreferences.setUsercourses(this, model.getCourses());
		BuzzlePreferences.setIsdCode(this,model.getIsdCode());}
		
	}
	private void startScoreScreenActivity(){
		// isFromActivityList, read from the launch intent in onCreate, is passed on to the
		// completion dialog.
		ActivityCompletionDialog dialog = new ActivityCompletionDialog(this, IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, true,isFromActivityList,null);
		dialog.showActivityCompletionDialog();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int currentPage = savedInstanceState.getInt(CURRENT_PAGE_KEY);
		mGridview.restoreCurrentPage(currentPage);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The page is written before calling super; onRestoreInstanceState reads it back into the
		// grid created in onCreate.
		outState.putInt(CURRENT_PAGE_KEY, mGridview.currentPage());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onHelpIconClick(View view)
	{
		// Help content is fetched again here; when it is null the click does nothing.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {

		// Every branch deletes the cached model file and resets the subject index to 0 before
		// navigating.
		if(getIntent()!=null){
			boolean exit = getIntent().getBooleanExtra("isFromActivityListScreen", false);
			getIntent().getStringExtra("currentSubject");
			
			boolean isFromEditProfileScreen =getIntent().getBooleanExtra("isFromEditProfileScreen", false);

			// The edit-profile extra is checked first, so it wins when both extras are true; this
			// branch and the next start another screen without calling finish().
			if(isFromEditProfileScreen){
				Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(JigsawActivity.this, 0);
				Intent dashBoard = new Intent(this,DashBoardActivity.class); 
				// CLEAR_TOP with SINGLE_TOP brings an existing dashboard instance forward and
				// removes the activities above it, handing it the "exit" extra.
				dashBoard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        Bundle bndlanimation = new Bundle();
		        bndlanimation.putBoolean("exit", true);
		        dashBoard.putExtras(bndlanimation);
				startActivity(dashBoard);
			}else if(exit){
				Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(JigsawActivity.this, 0);
				// Same pattern as the dashboard branch, but it returns to the activity list
				// screen.
				Intent activityList = new Intent(this,ActivityRecentAndUnAttemptedActivityList.class); 
				activityList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        Bundle bndlanimation = new Bundle();
		        bndlanimation.putBoolean("exit", true);
				activityList.putExtras(bndlanimation);
				startActivity(activityList);
			} 
			else{
				Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(JigsawActivity.this, 0);
				// With neither extra set, or no intent at all, the app goes to the color contour
				// screen and this activity finishes.
				Utility.startColorContour(JigsawActivity.this);
				finish();
			}
		}else{
			Utility.deleteFile(Utility.getExternalPath(this) + File.separator + "GeneralTypeModel.json");
			Utility.setSubIndex(JigsawActivity.this, 0);
			Utility.startColorContour(JigsawActivity.this);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
