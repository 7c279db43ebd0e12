package com.belnoria.buzzle.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.interfaces.CommonCallback;
import com.belnoria.buzzle.contollerclasses.ActivityController;
import com.belnoria.buzzle.contollerclasses.XmlResourceController;
import com.belnoria.buzzle.db.entity.ActivityCodeAndVersion;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.gameactivities.models.Quiz;
import com.belnoria.buzzle.gameactivities.models.SubActivity;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.model.ResponseStatus;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.webservices.services.DownloadFileFromServer;
import com.belnoria.buzzle.webservices.xml_parser.Parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * on this screen we show the loader until we download the xml and all resources
 * related to it
 */
@SuppressWarnings("deprecation")
public class HomeActivity extends BuzzleBaseActivity implements
		DownloadFileListener{
	/*
	 * contains the code of the activity the user is trying to access.
	 * It is only used for the identification purpose of the activity and
	 * responsible for downloading the xml, which is the very basic
	 * step which is equivalent to opening an activity page
	 */
	private String mColorCode = "";

	/*
	 * data model of downloaded xml model mapped
	 */

	private GeneralTypeModel mGeneralTypeModel = null;
   
	// variable used to handle bundles
	private final String IS_PROGRESS = "IS_PROGRESS";
	// whether resources are currently being downloaded
	private boolean mIsProgress = false;
	/**
	 * Names of every non-xml resource the model needs; compared by size with the downloaded set to
	 * decide when all assets are present.
	 */
	private ArrayList<String> mAllFileNames = new ArrayList<String>();
	/**
	 * Only non-xml names are added here, each at most once, so a repeated callback for one file
	 * cannot push the count past the expected total.
	 */
	private ArrayList<String> mAllDownloadedFileNames = new ArrayList<String>();
	private TextView mPoemView;
	/**
	 * Position in the model's sub activity list; a value at or beyond the list size ends the flow
	 * through finishScreen.
	 */
	private int mSubActivityIndex;
	private LinearLayout loadingGif;
	private String shortCode;
	private ResponseStatus errorStatus;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBase();
		setContentView(R.layout.loading_activity_layout);
		// Runs after setContentView so initViews can find the loader views and the back button.
		todoOnPostCreate(savedInstanceState);
		BuzzlePreferences.setUserFirstTimeBuzzling(this, false);
		BuzzlePreferences.setNewUserRegister(this,false);
	}
	/*
	 * Convert InputStream Object to String
	 */
	public static String inputStreamToString(InputStream is) throws IOException {
		String line = "";
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		while ((line = rd.readLine()) != null) {
			total.append(line);
		}
		rd.close();

		// Return full string
		return total.toString();
	}

	/*
	 * Main action performed on create
	 */
	@SuppressLint("NewApi")
	private void todoOnPostCreate(Bundle savedInstanceState) {
		// Initializing all views
		initViews();
		// Read before choosing the xml, since the index decides between the next sub activity and
		// finishing.
		mSubActivityIndex = Utility.getSubIndex(HomeActivity.this);
		if (getIntent().hasExtra("COLOR_CODE"))
			mColorCode = getIntent().getStringExtra("COLOR_CODE");
		if (getIntent().hasExtra("shortCode")) {

			shortCode = getIntent().getStringExtra("shortCode");
			System.out.println("ShortCode in MainActivity = "+shortCode);
		}
		// Restores only the progress flag; the model itself is reloaded from GeneralTypeModel.json
		// below.
		if (savedInstanceState != null)
			if (savedInstanceState.containsKey(IS_PROGRESS))
				mIsProgress = savedInstanceState.getBoolean(IS_PROGRESS);
		chooseXmlFileToProcess();
	}

	/*
	 * its a decision maker if this is first sub activity then download the
	 * color code xml if we already have downloaded the sub activity and wants
	 * to the next sub activity then download the sub activity xml file if all
	 * questions of the activity are over then go back to the activity list page
	 */
	private void chooseXmlFileToProcess() {
		// getting the generaltypemodel from the local path
		mGeneralTypeModel = (GeneralTypeModel) Utility.readObject(
				HomeActivity.this, "GeneralTypeModel.json");
		Log.v(" MY TAG ", "chooseXmlFileToProcess " + mGeneralTypeModel + " color code " + mColorCode);
		// A null code only shows the message and back button; execution continues, and
		// downloadFileForColorCode may still fall back to the short code.
		if (mColorCode == null) {
			mPoemView.setText(""+ getString(R.string.activity_not_enabled));
			findViewById(R.id.loading_back_btn).setVisibility(View.VISIBLE);
		}
		// The literal null text with no stored model means there is nothing to resume or download,
		// so local state is cleared and the screen ends.
		if (mGeneralTypeModel == null && mColorCode != null
				&& mColorCode.equalsIgnoreCase(HomeActivity.this
						.getString(R.string.text_null))) {
			finishScreen();
			return;
		}
		/*
		 * if null then we need to download the color code xml
		 */
		if (mGeneralTypeModel == null)
			downloadActivityXml();
		else {
			/*
			 * if index is nut significant then proceed with download sub
			 * activity xml or finish the current activity
			 */
			if (mGeneralTypeModel.getSubActivityList() != null
					&& mGeneralTypeModel.getSubActivityList().size() > mSubActivityIndex)
				chooseTheSubActivityXml();
			else
				finishScreen();
		}
	}

	/*
	 * delete the general type model from local, reset the index and open the
	 * scan screen for the TRX subscription type
	 */
	private void finishScreen() {
		// Removing the stored model and resetting the index to 0 makes the next visit start from
		// the activity xml again.
		Utility.deleteFile(Utility.getExternalPath(this) + File.separator
				+ "GeneralTypeModel.json");
		Utility.setSubIndex(HomeActivity.this, 0);
		// Only the TRX subscription type is sent to the scan screen; this activity itself is not
		// finished here.
		if (BuzzlePreferences
				.getisTRXSubscriptionType(HomeActivity.this))
		{Intent ii = new Intent(this,ActivityScanBuzzleCodeScreen.class);
			startActivity(ii);
		}

}

	/*
	 * download the basic xml of th activity as per the color code submitted
	 * through server, it is sic separate code or solid color code which
	 * identifies a activity uniquely to access to backend
	 */
	private void downloadActivityXml() {
		// Clears any stale model first so the newly downloaded activity xml is the only source of
		// the sub activity list.
		Utility.deleteFile(Utility.getExternalPath(HomeActivity.this)
				+ File.separator + "GeneralTypeModel.json");
		Utility.setSubIndex(HomeActivity.this, 0);
		downloadFileForColorCode();
	}

	@Override
	public void onBackPressed() {
		// Every branch does the same cleanup: delete the stored model, reset the index to 0, then
		// finish.
		if (getIntent() != null) {
			boolean isFromActivityListScreen = getIntent().getBooleanExtra(
					"isFromActivityListScreen", false);
			String subject = getIntent().getStringExtra("currentSubject");
			if (isFromActivityListScreen) {
				Utility.deleteFile(Utility.getExternalPath(HomeActivity.this)
						+ File.separator + "GeneralTypeModel.json");
				Utility.setSubIndex(HomeActivity.this, 0);
			} else {
				Utility.deleteFile(Utility.getExternalPath(HomeActivity.this) + File.separator
						+ "GeneralTypeModel.json");
				Utility.setSubIndex(HomeActivity.this, 0);
			}
		} else {
			Utility.deleteFile(Utility.getExternalPath(HomeActivity.this) + File.separator
					+ "GeneralTypeModel.json");
			Utility.setSubIndex(HomeActivity.this, 0);
		}
		finish();
	}

	/*
	 * if the sub activity file name is available then download the sub
	 * activity xml else move to the activity list
	 */
	private void chooseTheSubActivityXml() {
		SubActivity subActivity = null;
		// checking if it is the last sub activity
		subActivity = mGeneralTypeModel.getSubActivityList().get(
				mSubActivityIndex);
		/*
		 * if we have a file name then download the sub activity xml and render
		 * the whole data when it downloads
		 */
		if (subActivity != null && subActivity.getQuestiontype() != null) {
			// Persisted before the download so the next entry into this screen can resume at the
			// current sub activity.
			Utility.writeObject(HomeActivity.this, "GeneralTypeModel.json",
					mGeneralTypeModel);
			downloadFile(subActivity.getQuestiontype());
		} else {
			Utility.deleteFile(Utility.getExternalPath(HomeActivity.this) + File.separator
					+ "GeneralTypeModel.json");
			finish();
		}
	}

	/*
	 * handling bundle between the process
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// handle the progress dialog on rotation
		outState.putBoolean(IS_PROGRESS, mIsProgress);
	}

	/*
	 * download the xml for the color code; if no color code is provided then
	 * the short code is used instead
	 */
	@SuppressLint("NewApi")
	private void downloadFileForColorCode() {
		// Only a null code falls back to the short code; an empty code stays empty and ends in the
		// no-xml message.
		if (mColorCode == null)
			mColorCode = shortCode;
		if (mColorCode != null && !mColorCode.isEmpty()) {
			downloadXmlForColorCodeEntered();
		} else {

			mPoemView.setText(getString(R.string.no_xml_found));
			findViewById(R.id.loading_back_btn).setVisibility(View.VISIBLE);
		}
	}

	private void downloadXmlForColorCodeEntered() {
		// Lower-cased with the default locale both for the stored id and for the file name, so the
		// two always match.
		BuzzlePreferences.setActivityXmlId(HomeActivity.this,
				mColorCode.toLowerCase(Locale.getDefault()));
		downloadFile(mColorCode.toLowerCase(Locale.getDefault())
				+ ".xml");
	}

	private String getFullCodeFromShortCode() {
		String fullCode = null;
		ActivityCodeAndVersion activityDetails = getMetaDataHandler()
				.getCompleateDetailsFromShortCode(mColorCode);
		if (activityDetails != null && activityDetails.getXmlFullCode() != null)
			fullCode = activityDetails.getXmlFullCode();

		return fullCode;
	}
	/*
	 * get the path of any of the asset in case if its a xml then get the xml
	 * file path from util else get the path from the credentials of the asset
	 * 
	 * @param fileName
	 * 
	 * @return
	 */
	private String getPath(String fileName) {
		// Any name containing the xml extension text is treated as xml, including names that
		// merely contain it elsewhere.
		if (fileName.contains(getString(R.string.xml_extension))) {
			return Utility.getXmlFilePath(HomeActivity.this, fileName);
		} else
			return Utility.getPath(HomeActivity.this,
					mGeneralTypeModel.getType(),
					mGeneralTypeModel.getClassBelongs(),
					mGeneralTypeModel.getSubject(),
					mGeneralTypeModel.getLesson(), fileName);
	}

	// function to download file from server
	private void downloadFile(String fileName) {
		boolean isXmlFile = false;
		String path = getPath(fileName);
		File file = new File(path);
		System.out.println(" FILE NAME AND PATH "+file.exists()+" file name "+fileName);
		// A file already on disk skips the network and goes straight to the callback with its path
		// as the status.
		if (!file.exists()) {
			loadingGif.removeAllViews();
			GifImageView gifImageView = new GifImageView(HomeActivity.this);
			gifImageView.setImageResource(R.drawable.loadinf_gif);
			loadingGif.addView(gifImageView);
			loadingGif.setVisibility(View.VISIBLE);
			if (fileName.contains(getString(R.string.xml_extension))) {
				isXmlFile = true;
			} else {
				if (!mIsProgress) {
					mIsProgress = true;
				}
				isXmlFile = false;
			}
			// The xml flag chooses how the download is handled; the path is the same one getPath
			// gives the existence check.
			new DownloadFileFromServer(fileName, this, path, isXmlFile).execute();
		} else {

			 onFileDownload(fileName, path);
		}
	}

	/*
	 * call back for the xml download by the download thread, parse the xml if
	 * not previously cached. check if the data model mapped is valid.
	 * 
	 * @param path
	 */
	private void parseAndValidateXml(String path) {
		Parser parser = new Parser();
		int classid = BuzzlePreferences.getClassReferenceId(HomeActivity.this);

		/*
		 * pass the file to deserialiseResponse and mapped the data to the
		 * generaltypemodel
		 */
		mGeneralTypeModel = parser.deserialiseResponse(new File(path),
				GeneralTypeModel.class);

		/*
		 * if mapping fail show the parse error and the back button
		 */
		if (mGeneralTypeModel == null) {
			// The unparsable file is deleted so the next attempt downloads it again instead of
			// reusing it.
			Utility.deleteFile(path);
			mPoemView.setText(getString(R.string.error_in_parse));
			findViewById(R.id.loading_back_btn).setVisibility(View.VISIBLE);
			return;

		} else if (
				mGeneralTypeModel != null
						&& (mGeneralTypeModel.getType() == null || mGeneralTypeModel.getType().trim().length() <= 0)
						&& (mGeneralTypeModel.getQuizList() == null || mGeneralTypeModel.getQuizList().isEmpty())



				)

		{


			// A model without a type or quizzes is re-read as a ResponseStatus to show a server error
			// message; an error code of "0" with a message is the only case shown.
			ResponseStatus errorResponse=parser.deserialiseResponse(new File(path), ResponseStatus.class);

			if(errorResponse!=null && errorResponse.getErrorcode().equalsIgnoreCase("0") && errorResponse.getErrormsg()!=null)
			{

				Utility.deleteFile(path);
				mPoemView.setText(errorResponse.getErrormsg());
				findViewById(R.id.loading_back_btn).setVisibility(View.VISIBLE);

			}



		} else if (mGeneralTypeModel.getType() != null) {
			/*
			 * data model gets filled with asset names, so download all the
			 * resources for the activity
			 */
			downloadAllFiles();

		}
		else if (mGeneralTypeModel.getType() == null
				&& mGeneralTypeModel.getQuizList() != null
				&& mGeneralTypeModel.getQuizList().size() > 0)
			/*
			 * data model gets filled with asset names, so download all the
			 * resources related to the quiz
			 */
			downloadQuizResources();

		// Runs for every branch that did not return, including the missing type case, so these
		// calls may see a null type.
		saveActivityCredentials();
		insertAllQuestionsInDB();
		 } 	/*
	 * call back for the file download by the download thread
	 * @param fileName
	 * @param status
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onFileDownload(String fileName, String status) {
		// Counted before the xml check; for xml names the method does nothing, so only asset
		// callbacks can start the screen.
		checkAllFilesDownloaded(fileName);
		/*
		 * if downloaded file is a xml then parse it and check if the data model
		 * mapped successfully
		 */
		if (fileName.contains(getString(R.string.xml_extension))) {
			if (loadingGif != null)
				loadingGif.removeAllViews();
			// The status holds the saved file path; empty or missing means the download did not
			// produce a file.
			if (status.isEmpty() || (!new File(status).exists())) {
				mPoemView.setText(""+ getString(R.string.download_failed));
				findViewById(R.id.loading_back_btn).setVisibility(View.VISIBLE);
			} else
				parseAndValidateXml(status);
		}
	}

	/*
	 * store the credentials of the activity in the preferences
	 */
	private void saveActivityCredentials() {
		BuzzlePreferences.setActivityCrendentials(HomeActivity.this,
				mGeneralTypeModel.getType(),
				mGeneralTypeModel.getClassBelongs(),
				mGeneralTypeModel.getSubject(), mGeneralTypeModel.getLesson());
	}

	/*
	 * called while running experiment, first experiment removed and other real
	 * experiments executed
	 */
	private void removePreActivityQuizFromExperiment() {
		// Removes the first quiz from the shared model itself, not from a copy, so later use of
		// mGeneralTypeModel sees the shorter list.
		GeneralTypeModel mGeneralTypeModel2 = mGeneralTypeModel;
		if (mGeneralTypeModel2 != null
				&& mGeneralTypeModel2.getQuizList() != null
				&& mGeneralTypeModel2.getQuizList().get(0) != null) {
			mGeneralTypeModel2.getQuizList().remove(0);

			if (mGeneralTypeModel2 != null
					&& mGeneralTypeModel2.getQuizList() != null
					&& mGeneralTypeModel2.getQuizList().size() > 0)
				insertQuestionsToDb(mGeneralTypeModel2);
		}

	}

	/*
	 * insert the questions into the db; for an experiment the first quiz is
	 * removed before inserting
	 */
	private void insertAllQuestionsInDB() {
		if (mGeneralTypeModel != null && mGeneralTypeModel.getType() != null
				&& mGeneralTypeModel.getType().equalsIgnoreCase(getResources()
						.getString(R.string.type_experiment)))
			removePreActivityQuizFromExperiment();
		else
			insertQuestionsToDb(mGeneralTypeModel);
	}

	/*
	 * start download of questions that are mapped to the generaltypemodel which
	 * are downloaded
	 */
	private void downloadQuizResources() {

		// Borrows the first quiz's type as the model type so asset paths and onboarding have a
		// type to work with.
		if (mGeneralTypeModel.getQuizList().get(0).getType() != null) {
			mGeneralTypeModel.setType(mGeneralTypeModel.getQuizList().get(0)
					.getType());
			downloadAllFiles();
		}

	}

	private void checkAllFilesDownloaded(String fileName) {
		if (!fileName.contains(getString(R.string.xml_extension))) {
			if (!mAllDownloadedFileNames.contains(fileName))
				mAllDownloadedFileNames.add(fileName);
		}
		if (!fileName.contains(getString(R.string.xml_extension)))
			if (mAllFileNames.size() == mAllDownloadedFileNames.size()) {
				if (mIsProgress) {
					mIsProgress = false;
				}
				if (loadingGif != null)
					loadingGif.removeAllViews();
				/*
				 * if a activity is having all questions are downloaded and
				 * cached then change the screen
				 */
				startScreen();
			}

	}

	/*
	 * change the screen from loading to the downloaded asset for the first time
	 * after the download
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void startScreen() {

		if (mGeneralTypeModel.getType() != null
				|| (mGeneralTypeModel.getQuizList() != null) && (mGeneralTypeModel.getQuizList().size() > 0)) {
			if (mGeneralTypeModel.getType() == null && mGeneralTypeModel.getQuizList().get(0).getType() != null)
				mGeneralTypeModel.setType(mGeneralTypeModel.getQuizList().get(0).getType());
			launchOnBoardingActivity();
		}
	}

	private void launchOnBoardingActivity() {
		if (mGeneralTypeModel != null && mGeneralTypeModel.getType() != null) {
			String activityType = mGeneralTypeModel.getType();
			Drawable animationDrawable = null;

			// getIdentifier returns 0 when no drawable has the type's name; then there is no
			// onboarding animation.
			if (getResources().getIdentifier(activityType,   "drawable", getPackageName()) != 0)
				animationDrawable = ContextCompat.getDrawable(this,
						getResources().getIdentifier(activityType,
								"drawable", getPackageName()));
			// The first time a type with an animation is seen, only the onboarding flag is set;
			// the launch then comes from onActivityResult.
			if (!BuzzlePreferences.getActivityOnBoardingState(this, activityType)
					&& animationDrawable != null) {
				BuzzlePreferences.setActivityOnBoardingState(HomeActivity.this,
						true, activityType);
			} else
				launchActivityForDownloadedXml();
		}

	}

	/*
	 * download all the resources mapped againt the xml, asset names are filled
	 * up and cached
	 */
	private void downloadAllFiles() {
		XmlResourceController controller = new XmlResourceController(
				mGeneralTypeModel, HomeActivity.this);
		// collect names
		controller.collectResourceNames();
		mAllFileNames = controller.getmAllFileNames();
		// With no assets to fetch, the screen starts at once, since no callback would ever trigger
		// it.
		if (mAllFileNames == null || mAllFileNames.isEmpty())
			startScreen();
		else {
			for (String names : mAllFileNames) {
				MLog.e("", "names " + names);

				downloadFile(names);
			}
		}

	}

	/*
	 * initial UI modifications, including loader text and handling click listener
	 * for all the views
	 */
	private void initViews() {
		loadingGif = (LinearLayout) findViewById(R.id.loading_gif_view);
		mPoemView = (TextView) findViewById(R.id.loading_text_shown);
		findViewById(R.id.loading_back_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		disableToolBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void destroyHomeActivity()
	{
		Log.e("MyTag","destroyHomeActivity");
		finish();
	}
	/*
	 * code executed when an existing activity is available on storage for a
	 * activity code, mostly invoked when the sub activity is downloaded for
	 * particular sub activity
	 */
	private void launchActivityForDownloadedXml() {
		boolean isFromActivityListScreen = false, isFromEditProfile = false;
		int scanOrEnterEvent = -1;
		if (getIntent() != null) {
			isFromActivityListScreen = getIntent().getBooleanExtra(
					"isFromActivityListScreen", false);
			isFromEditProfile = getIntent().getBooleanExtra(
					"isFromEditProfileScreen", false);
			scanOrEnterEvent = getIntent().getIntExtra("scanOrEnterEvent", -1);
		}

        // The lookup uses mColorCode as a full code; with no match the activity code becomes null.
        mGeneralTypeModel.setActivityCode(getShortCodeFromFullCode());

		if (!new ActivityController(HomeActivity.this, mGeneralTypeModel,
				isFromActivityListScreen, scanOrEnterEvent, getIntent().getBooleanExtra(
						"isRedo", false), shortCode, isFromEditProfile)
				.startActivity()) {
			if (mPoemView != null) {
				mPoemView.setText(getResources().getString(
						R.string.no_xml_found));
				findViewById(R.id.loading_back_btn)
						.setVisibility(View.VISIBLE);
			}
		}
	}

	private String getShortCodeFromFullCode() {
		String shortCodeOfActivity = null;
		ActivityCodeAndVersion activityDetails = getMetaDataHandler()
				.getCompleteDetailsFromFullCode(mColorCode);
		if (activityDetails != null && activityDetails.getXmlShortCode() != null)
			shortCodeOfActivity = activityDetails.getXmlShortCode();

		return shortCodeOfActivity;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning result, whatever its code, relaunches the downloaded activity.
		launchActivityForDownloadedXml();
	}

	/**
	 * Writes mGeneralTypeModel on a background thread and always passes null to the callback, so
	 * the caller must read the field.
	 */
	private class ParseXMLFile extends AsyncTask<Object, Object, Object> {
		private Context mContext;
		private CommonCallback commonCallback;
		private String filePath;
		public ParseXMLFile(Context context, String path, CommonCallback callback) {
			this.mContext = context;
			this.filePath = path;
			this.commonCallback = callback;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(Object... params) {			
			try{
				Parser parser = new Parser();	
				mGeneralTypeModel = parser.deserialiseResponse(new File(filePath), GeneralTypeModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			commonCallback.getData(result);
		}
	}
	public  void startOnBoardingActivity(String filePath)
	{

	}
	/**
	 * Same pattern as ParseXMLFile, but fills errorStatus instead of the model.
	 */
	private class ParseXMLFileResponse extends AsyncTask<Object, Object, Object> {
		private Context mContext;
		private CommonCallback commonCallback;
		private String filePath;
		public ParseXMLFileResponse(Context context, String path, CommonCallback callback) {
			this.mContext = context;
			this.filePath = path;
			this.commonCallback = callback;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(Object... params) {
			try{
				Parser parser = new Parser();
				errorStatus= parser.deserialiseResponse(new File(filePath), ResponseStatus.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			commonCallback.getData(result);
		}
	}
}
