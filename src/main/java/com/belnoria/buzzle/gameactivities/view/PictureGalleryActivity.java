/*
 * Shows a swipeable gallery of the pictures listed in the activity model that XmlDataManager
 * holds, with a thumbnail strip and an optional timed slideshow. onCreate reads the slideshow
 * interval and the picture paths and captions from that model, then getInit builds one flipper
 * page and one thumbnail per picture, both in list order. Swipes, thumbnail taps and flipper
 * callbacks all lead to setIndicatorForThumbnail, which highlights the current thumbnail and
 * reveals the done button on the last picture. Pressing done stores one answer and uploads a
 * result JSON, and a successful upload opens the score dialog and starts a chain of three
 * web-service requests.
 */
package com.belnoria.buzzle.gameactivities.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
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
import com.belnoria.buzzle.dashboard.view.DashBoardActivity;
import com.belnoria.buzzle.db.entity.AnswerInfo;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.manager.BuzzleMetaDataHandler;
import com.belnoria.buzzle.gameactivities.models.Picture;
import com.belnoria.buzzle.help.models.Help;
import com.belnoria.buzzle.help.view.HelpActivity;
import com.belnoria.buzzle.home.view.ActivityRecentAndUnAttemptedActivityList;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.DownloadFileListener;
import com.belnoria.buzzle.webservices.interfaces.UploadFileListener;
import com.belnoria.buzzle.webservices.interfaces.WSResponseListener;
import com.belnoria.buzzle.webservices.manager.WSManager;
import com.belnoria.buzzle.webservices.models.ResponseDetail;
import com.belnoria.buzzle.webservices.services.UploadFileToServer;
import com.belnoria.buzzle.widget.NotifiableViewFlipper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Implements the upload and download listeners so that UploadFileToServer can report back through
 * onFileUploaded; the download callback does nothing here.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PictureGalleryActivity extends BuzzleBaseActivity implements
		UploadFileListener, DownloadFileListener {
	/**
	 * A fling counts as a swipe only if it moves more than 100 pixels along x and its horizontal
	 * velocity, in pixels per second, exceeds 200 in either direction.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private NotifiableViewFlipper pictureFlipper;
	private XmlDataManager xmlDataManager;
	private Button pictureDone;
	private ArrayList<String> imagePathList;
	private HorizontalScrollView thumbnailHorizontalScrollview;
	private LinearLayout myGallery;
	/**
	 * Receives touch events from every full-size picture through imageTouchListener, but only
	 * while canSwipe is true.
	 */
	private final GestureDetector detector = new GestureDetector(
			new SwipeGestureDetector());
	/**
	 * Slideshow flip interval in milliseconds, set by getDataFromBundle; it stays 0 if the seconds
	 * value in the model fails to parse.
	 */
	private int transitionTime = 0;
	private Animation.AnimationListener mAnimationListener;
	/**
	 * False until getInit has built the pages, and false again while the slideshow runs, so swipes
	 * and automatic flips never compete.
	 */
	private boolean canSwipe;
	private ArrayList<String> imageDescriptionList;
	private BuzzleMetaDataHandler buzzleMetaDataHandler;
	/**
	 * Keyed by question ID, so adding an answer under an existing ID replaces the earlier entry
	 * while keeping its original position.
	 */
	private LinkedHashMap<String, AnswerInfo> answerInfoList = new LinkedHashMap<String, AnswerInfo>();
	/**
	 * Read from the launching intent and passed on to the completion dialog.
	 */
	boolean isFromActivityList = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBase();
		setContentView(R.layout.picture_gallery_layout);
		buzzleMetaDataHandler = BuzzleMetaDataHandler
				.getInstance(PictureGalleryActivity.this);
		pictureFlipper = (NotifiableViewFlipper) findViewById(R.id.view_flipper);
		pictureDone = (Button) findViewById(R.id.picture_done);
		// Stays hidden until setIndicatorForThumbnail sees the last picture on screen.
		pictureDone.setVisibility(View.INVISIBLE);

		if (getIntent() != null) {
			isFromActivityList = getIntent().getBooleanExtra(
					"isFromActivityListScreen", false);
		}
		pictureDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press records a single answer with an empty question ID and a mark of 1, so
				// pressing again replaces that same entry rather than adding another.
				addAnswersToList("", 1);	
				uploadAnswerXml();
			}
		});
		thumbnailHorizontalScrollview = (HorizontalScrollView) findViewById(R.id.thumbnail_scroll_view);
		// Every callback is empty; the listener is only attached to each swipe's in-animation.
		mAnimationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

		};
		xmlDataManager = getXmlDataManager();
		// Sets transitionTime before any slideshow can start; it reads the loaded model, not the
		// intent extras.
		getDataFromBundle();
		if (xmlDataManager.getmGeneralTypeModel() != null) {
			getGalleryImagePaths();
		}
		// With no pictures getInit is skipped, so the flipper stays empty, myGallery stays null
		// and swiping stays disabled.
		if (imagePathList != null && imagePathList.size() > 0)
			getInit();
		setSubjectBackground();
	}

	/**
	 * Builds one answer from the stored user ID, which must parse as an integer, plus the current
	 * activity ID and a timestamp.
	 */
	private void addAnswersToList(String qstnID, int markScored) {
		AnswerInfo answerInfo = new AnswerInfo();
		answerInfo.setUserId(Integer.parseInt(BuzzlePreferences
				.getUserId(PictureGalleryActivity.this)));
		answerInfo.setQuestionId(qstnID);
		answerInfo.setMarkScored(markScored);
		answerInfo.setActivityId(BuzzlePreferences.getActivityXmlId(PictureGalleryActivity.this));
		answerInfo.setCreatedTimeStamp(Utility.getDate());
		answerInfoList.put(qstnID, answerInfo);
	}

	/**
	 * Answers are written to the database before the result JSON is built from the user ID. Null
	 * or empty content shows an error dialog. With a network, the upload runs and onFileUploaded
	 * continues the flow. Offline, the score dialog opens at once.
	 */
	private void uploadAnswerXml() {
		insertAnswersToDB(answerInfoList);
		String content = generateResultJson(
				BuzzlePreferences.getUserId(PictureGalleryActivity.this),
				PictureGalleryActivity.this);
		if ((content == null) || (content.isEmpty()))
			Utility.showCustomDialogInCenter(
					PictureGalleryActivity.this,
					"Oops ! Looks like something went wrong , please try again !",
					Constants.DIALOG_COMMON_ERROR);
		else if (Utility.isNetworkAvailable(PictureGalleryActivity.this))
			new UploadFileToServer(PictureGalleryActivity.this, content, true)
					.execute();
		else
			startScoreScreenActivity();

	}

	/**
	 * A value of 0 means no background resource, so the layout's own background is kept.
	 */
	private void setSubjectBackground() {
		if (xmlDataManager.getSubjectBackground() != 0)
			((LinearLayout) findViewById(R.id.picture_gal_activity_parent))
					.setBackgroundResource(xmlDataManager.getSubjectBackground());
	}

	private void getInit() {

		if (xmlDataManager.getmGeneralTypeModel() != null) {
			if (xmlDataManager.getmGeneralTypeModel().getInstruction() != null) {
				((TextView) findViewById(R.id.gallery_instruction))
						.setText(xmlDataManager.getmGeneralTypeModel()
								.getInstruction());
			}
		}
		((ImageButton) findViewById(R.id.slideshow_play_button))
				.setTag(getResources().getString(R.string.play_slideshow));
		// The flipper reports next and previous flips through this listener, which keeps the
		// thumbnail highlight in step with the flipper, including flips made by the slideshow.
		pictureFlipper.setOnFlipListener(pictureFlipListener);

		LayoutInflater vi;
		// Page i shows path i and caption i. Both lists are filled in the same loop in
		// getGalleryImagePaths, so their sizes match and each thumbnail's tag index refers to the
		// right flipper child.
		for (int position = 0; position < imagePathList.size(); position++) {
			vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = vi.inflate(R.layout.gellery_item_layout, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.imgDisplay);
			imageView.setOnTouchListener(imageTouchListener);
			// The full-size image is sampled down to about the screen size, like the thumbnails,
			// which also go through decodeSampledBitmapFromUri.
			Bitmap bitmap = decodeSampledBitmapFromUri(
					imagePathList.get(position),
					getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
			imageView.setImageBitmap(bitmap);
			TextView imageText = (TextView) v.findViewById(R.id.image_text);
			String descriptionText = imageDescriptionList.get(position);
			imageText.setText(descriptionText);
			pictureFlipper.addView(v);
		}
		// Starts on the first picture so that the indicator pass below highlights the first
		// thumbnail.
		pictureFlipper.setDisplayedChild(0);

		myGallery = (LinearLayout) findViewById(R.id.mygallery);

		if (imagePathList != null && imagePathList.size() > 0)
			for (int i = 0; i < imagePathList.size(); i++) {
				myGallery.addView(insertPhoto(imagePathList.get(i), i));
			}
		// With a single picture, index 0 is already the last one, so the done button appears
		// immediately.
		setIndicatorForThumbnail();

		if (xmlDataManager.getHelpContent(this) == null) {
			disableHelpIcon();
		}
		canSwipe = true;
	}

	/**
	 * When the model gives a seconds value, it is converted to milliseconds, for example "5"
	 * becomes 5000. A value that fails to parse only gets logged and leaves transitionTime at 0. A
	 * missing model or seconds value falls back to Constants.ANIM_TRANSITION_TIME.
	 */
	private void getDataFromBundle() {

		if (xmlDataManager.getmGeneralTypeModel() != null
				&& xmlDataManager.getmGeneralTypeModel().getSecs() != null) {
			try {
				transitionTime = Integer.parseInt(xmlDataManager
						.getmGeneralTypeModel().getSecs()) * 1000;
			} catch (Exception e) {
				MLog.writeToLogFile("parse error in seconds tag", -1);
			}
		} else {
			transitionTime = Constants.ANIM_TRANSITION_TIME;
		}

	}

	/**
	 * Always creates both lists, even when they stay empty, and fills them together in one pass.
	 * Each image name is resolved to a file path by xmlDataManager.getPath, and its caption comes
	 * from the same Picture entry.
	 */
	private void getGalleryImagePaths() {
		imagePathList = new ArrayList<String>();
		imageDescriptionList = new ArrayList<String>();
		if (xmlDataManager.getmGeneralTypeModel().getText() != null) {
			((TextView) findViewById(R.id.gallery_title))
					.setText(xmlDataManager.getmGeneralTypeModel().getText());
		}
		if (xmlDataManager.getmGeneralTypeModel() != null
				&& xmlDataManager.getmGeneralTypeModel().getPictureList() != null
				&& !xmlDataManager.getmGeneralTypeModel().getPictureList()
						.isEmpty()) {
			for (Picture image : xmlDataManager.getmGeneralTypeModel()
					.getPictureList()) {
				imagePathList.add(xmlDataManager.getPath(image.getImage(),
						PictureGalleryActivity.this));
				imageDescriptionList.add(image.getText());
			}
		}
	}

	/**
	 * Returns a 250 by 250 frame holding a 220 by 220 thumbnail. The frame's background colour is
	 * the selection indicator and shows through the 15 pixel margin on each side. The index tag
	 * lets a tap jump straight to the matching flipper page.
	 */
	View insertPhoto(String path, int index) {
		Bitmap bm = decodeSampledBitmapFromUri(path, 220, 220);

		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setLayoutParams(new ViewGroup.LayoutParams(250, 250));
		layout.setGravity(Gravity.CENTER);

		ImageView imageView = new ImageView(getApplicationContext());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(220, 220));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		imageView.setImageBitmap(bm);
		imageView.setTag(index);
		imageView.setPadding(4, 4, 4, 4);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int curClick = (Integer) v.getTag();
				pictureFlipper.setDisplayedChild(curClick);
				setIndicatorForThumbnail();
			}
		});

		layout.addView(imageView);
		return layout;
	}

	/**
	 * Decodes in two passes. The first pass, with inJustDecodeBounds set, fills only outWidth and
	 * outHeight and allocates no pixels. The second pass decodes the file using the sample size
	 * chosen from those bounds.
	 */
	public Bitmap decodeSampledBitmapFromUri(String uri, int reqWidth,
			int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(uri, options);
	}

	/**
	 * If either side exceeds its target, the shorter side is divided by its target and rounded.
	 * For example, a 3000 by 2000 image with a 220 target gives round(2000/220) = 9. A 300 by 100
	 * image gives round(100/220) = 0, which BitmapFactory treats as 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * Recolours every thumbnail frame on each call, sky blue for the displayed child and black for
	 * the rest, which relies on thumbnail i matching flipper child i. Nothing here hides the done
	 * button again once it is shown.
	 */
	private void setIndicatorForThumbnail() {
		int curChildPosition = 0;
		int count = myGallery.getChildCount();
		if (count > 0) {
			for (curChildPosition = 0; curChildPosition < count; curChildPosition++) {
				if (curChildPosition == pictureFlipper.getDisplayedChild()) {
					((LinearLayout) myGallery.getChildAt(curChildPosition))
							.setBackgroundColor(getResources().getColor(
									R.color.sky_blue));

				} else {
					((LinearLayout) myGallery.getChildAt(curChildPosition))
							.setBackgroundColor(getResources().getColor(
									R.color.font_color_black));
				}
			}
			// show the done button once the last picture is displayed
			if (pictureFlipper.getDisplayedChild() == imagePathList.size() - 1) {
				pictureDone.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returning true consumes the down event, so the rest of the gesture keeps arriving and the
	 * detector can recognise a fling. Touches are still consumed while swiping is disabled.
	 */
	private View.OnTouchListener imageTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (canSwipe)
				detector.onTouchEvent(event);
			return true;
		}
	};

	/**
	 * Toggles on the tag that getInit sets, so a click before getInit returns early. Play starts
	 * flipping at transitionTime and disables swipes; stop halts flipping and enables them again.
	 * The tag is read from v, while the icon and tag are updated on the button found by id.
	 */
	public void onSlideShowButtonClick(View v) {
		if (v.getTag() == null)
			return;
		ImageButton button = (ImageButton) findViewById(R.id.slideshow_play_button);
		if (((String) v.getTag()).equalsIgnoreCase(getResources().getString(
				R.string.play_slideshow))) {
			pictureFlipper.setAutoStart(true);
			pictureFlipper.setFlipInterval(transitionTime);
			pictureFlipper.startFlipping();
			button.setBackground(getResources().getDrawable(
					R.drawable.new_pause_icon));
			button.setTag(getResources().getString(R.string.stop_slideshow));
			canSwipe = false;
		} else if (((String) v.getTag()).equalsIgnoreCase(getResources()
				.getString(R.string.stop_slideshow))) {
			pictureFlipper.stopFlipping();
			button.setBackground(getResources().getDrawable(
					R.drawable.play_icon));
			button.setTag(getResources().getString(R.string.play_slideshow));
			canSwipe = true;
		}

	}

	/**
	 * A leftward fling shows the next picture and a rightward one shows the previous. For example,
	 * moving x from 500 to 350 at a velocity of -800 gives a distance of 150 > 100 and a speed of
	 * 800 > 200, so the next picture is shown. The indicator is refreshed even when neither case
	 * matches.
	 */
	class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					pictureFlipper.setInAnimation(AnimationUtils.loadAnimation(
							PictureGalleryActivity.this, R.anim.left_in));
					pictureFlipper.setOutAnimation(AnimationUtils
							.loadAnimation(PictureGalleryActivity.this,
									R.anim.left_out));
					// Set after setInAnimation so that getInAnimation returns the animation just
					// loaded.
					pictureFlipper.getInAnimation().setAnimationListener(
							mAnimationListener);
					pictureFlipper.showNext();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					pictureFlipper.setInAnimation(AnimationUtils.loadAnimation(
							PictureGalleryActivity.this, R.anim.right_in));
					pictureFlipper.setOutAnimation(AnimationUtils
							.loadAnimation(PictureGalleryActivity.this,
									R.anim.right_out));
					pictureFlipper.getInAnimation().setAnimationListener(
							mAnimationListener);
					pictureFlipper.showPrevious();
				}
				setIndicatorForThumbnail();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}

	/**
	 * Covers the flips that the swipe handler does not handle itself, such as automatic slideshow
	 * steps.
	 */
	private NotifiableViewFlipper.OnFlipListener pictureFlipListener = new NotifiableViewFlipper.OnFlipListener() {
		@Override
		public void onShowPrevious(NotifiableViewFlipper flipper) {
			setIndicatorForThumbnail();
		}

		@Override
		public void onShowNext(NotifiableViewFlipper flipper) {
			setIndicatorForThumbnail();
		}
	};

	/**
	 * Every path first deletes the cached GeneralTypeModel.json and resets the subject index to 0.
	 * The edit-profile flag takes precedence over the activity-list flag. Both of those routes
	 * reopen their screen with CLEAR_TOP and SINGLE_TOP and an exit extra, while the remaining
	 * routes call startColorContour and finish.
	 */
	@Override
	public void onBackPressed() {
		if (getIntent() != null) {

			boolean isFromActivityListScreen = getIntent().getBooleanExtra(
					"isFromActivityListScreen", false);
			System.out
					.println(" is from activity list screen "
							+ isFromActivityListScreen);
			getIntent().getStringExtra("currentSubject");
			boolean isFromEditProfile = getIntent().getBooleanExtra(
					"isFromEditProfileScreen", false);

			if (isFromEditProfile) {
				Utility.deleteFile(Utility.getExternalPath(this) + File.separator
						+ "GeneralTypeModel.json");
				Utility.setSubIndex(PictureGalleryActivity.this, 0);
				Intent i = new Intent(this, DashBoardActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("exit", true);
				i.putExtras(mBundle);
				startActivity(i);
			} else {
				if (isFromActivityListScreen) {
									
					Utility.deleteFile(Utility.getExternalPath(this) + File.separator
							+ "GeneralTypeModel.json");
					Utility.setSubIndex(PictureGalleryActivity.this, 0);
					Intent i = new Intent(this,
							ActivityRecentAndUnAttemptedActivityList.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("exit", true);
					i.putExtras(mBundle);
					startActivity(i);
				} else {
					Utility.deleteFile(Utility.getExternalPath(this) + File.separator
							+ "GeneralTypeModel.json");
					Utility.setSubIndex(PictureGalleryActivity.this, 0);
					Utility.startColorContour(this);
					finish();
				}
			}
		} else {
			Utility.deleteFile(Utility.getExternalPath(this) + File.separator
					+ "GeneralTypeModel.json");
			Utility.setSubIndex(PictureGalleryActivity.this, 0);
			Utility.startColorContour(this);
			finish();
		}
	}

	/**
	 * Does nothing when the model has no help content; getInit also disables the icon in that
	 * case. Otherwise it passes the help along with the model's type, grade, subject and lesson.
	 */
	@Override
	public void onHelpIconClick(View v) {

		Help helpContent = xmlDataManager.getHelpContent(this);
		if (helpContent != null) {

			Intent i = new Intent(PictureGalleryActivity.this,
					HelpActivity.class);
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
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFileDownload(String folderName, String filePath) {

	}

	/**
	 * Clears the stored answers, opens the score dialog, and only then starts the business-logic
	 * request chain.
	 */
	@Override
	public void onFileUploaded() {

		deleteAnswersFromAnswerTableAfterInsertion();
		startScoreScreenActivity();
		getBusinessLoficInfoWS();
	}

	/**
	 * Request 10002. Preferences are saved only for a 200 response with a non-null body whose
	 * errorcode is "1". The next request in the chain runs whatever the outcome, including a null
	 * response.
	 */
	private void getBusinessLoficInfoWS() {

		HashMap<String, String> mParameterArguments = new HashMap<String, String>();
		mParameterArguments
				.put("actionToPerform", "getBusinessLogicWS");
		mParameterArguments.put("userid",
				BuzzlePreferences.getUserId(PictureGalleryActivity.this));
		WSManager.callPostRequestAPI(new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object responseObject,
					int REQ_SERVICE_ID) {
				if (responseObject != null) {
					ResponseDetail responseDetail = (ResponseDetail) responseObject;
					if (responseDetail.getResCode() == 200) {
						if (responseDetail.getResponseObject() != null) {
							BusinessLogicWSModel businessLogicWSModel = (BusinessLogicWSModel) responseDetail
									.getResponseObject();
							if (businessLogicWSModel.getErrorcode().equals("1")) {
								saveBusinessLogicData(businessLogicWSModel);
							}
						}

					}
				}
				getAttemptedAndNewActivitiesFromWS();
			}
		}, mParameterArguments,
				10002,
				getApplicationContext());

	}

	/**
	 * Copies the onboarding flag, the course list and the ISD code into BuzzlePreferences.
	 */
	private void saveBusinessLogicData(
			BusinessLogicWSModel businessLogicWSModel) {

		if (businessLogicWSModel != null) {
			BuzzlePreferences.setUserFirstTimeBuzzling(PictureGalleryActivity.this,
					businessLogicWSModel.isToShowOnboarding());
			BuzzlePreferences.setUsercourses(PictureGalleryActivity.this,
					businessLogicWSModel.getCourses());
			
			BuzzlePreferences.setIsdCode(PictureGalleryActivity.this,businessLogicWSModel.getIsdCode());
		}

	}

	/**
	 * For teacher accounts the chain ends here, so neither the activity-list request nor the
	 * portfolio request is sent.
	 */
	private void getAttemptedAndNewActivitiesFromWS() {
		
		if(BuzzlePreferences.getLoginUserType(PictureGalleryActivity.this)!=null && BuzzlePreferences.getLoginUserType(
				PictureGalleryActivity.this).equalsIgnoreCase("teacher")){
			return;
		}

		HashMap<String, String> mParameterArguments = new HashMap<String, String>();
		mParameterArguments.put("actionToPerform",
				"getNewAndRedoActivityList");
		mParameterArguments.put("userid",
				BuzzlePreferences.getUserId(PictureGalleryActivity.this));
		mParameterArguments.put("class",
				BuzzlePreferences.getUserClassName(PictureGalleryActivity.this));
		mParameterArguments.put("courseCode",
				BuzzlePreferences.getSelectedSubject(PictureGalleryActivity.this));
		WSManager.callPostRequestAPI(new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object responseObject,
					int REQ_SERVICE_ID) {
				if (responseObject != null) {
					ResponseDetail responseDetail = (ResponseDetail) responseObject;
					if (responseDetail.getResCode() == 200) {
						// The body is fetched but not used here; the chain then continues to the
						// portfolio request regardless of the response.
						responseDetail.getResponseObject();
					}
				}
				getLearningPortfolioFromServer();
			}

		}, mParameterArguments,
				10001,
				getApplicationContext());

	}

	/**
	 * Request 107 and the last step of the chain; its callback ignores the response.
	 */
	private void getLearningPortfolioFromServer() {

		HashMap<String, String> mParameterArguments = new HashMap<String, String>();
		mParameterArguments.put("actionToPerform",
				"getLearningPortfolio");
		mParameterArguments.put("userid",
				BuzzlePreferences.getUserId(PictureGalleryActivity.this));
		mParameterArguments.put("class",
				BuzzlePreferences.getUserClassName(PictureGalleryActivity.this));
		WSManager.callPostRequestAPI(new WSResponseListener() {

			@Override
			public void OnResponseReceived(Object responseObject,
					int REQ_SERVICE_ID) {
			}
		}, mParameterArguments,
				107,
				getApplicationContext());

	}

	/**
	 * Passes isFromActivityList so the dialog knows which screen launched this activity.
	 */
	private void startScoreScreenActivity() {
		new ActivityCompletionDialog(PictureGalleryActivity.this,
				IntentPassingConstants.HIGHSCORE_AFTER_ACTIVITY_COMPLETION, true, isFromActivityList, null)
				.showActivityCompletionDialog();
	}

}
