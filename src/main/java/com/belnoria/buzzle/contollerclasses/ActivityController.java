/*
 * Turns one GeneralTypeModel into a launched screen. The constructor records where the request
 * came from, and startActivity stores the type, sends an analytics event, then compares the
 * model's type string, ignoring case, against string resources to pick one private starter. Each
 * starter builds an explicit Intent carrying the model and the origin values, starts it through
 * the stored context, and then calls destroyHomeActivity on that context cast to HomeActivity. The
 * experiment path first reorders the model's quiz list in place. Apart from that quiz list, all
 * state is set once in the constructor and only read afterwards.
 */
package com.belnoria.buzzle.contollerclasses;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.gameactivities.models.Quiz;
import com.belnoria.buzzle.gameactivities.view.AudioActivity;
import com.belnoria.buzzle.gameactivities.view.BingoActivity;
import com.belnoria.buzzle.gameactivities.view.BookActivity;
import com.belnoria.buzzle.gameactivities.view.CoreActivity;
import com.belnoria.buzzle.gameactivities.view.DaPaActivity;
import com.belnoria.buzzle.gameactivities.view.DeckActivity;
import com.belnoria.buzzle.gameactivities.view.DragDropActivity;
import com.belnoria.buzzle.gameactivities.view.DtoFilmActivity;
import com.belnoria.buzzle.gameactivities.view.DtoRoboActivity;
import com.belnoria.buzzle.gameactivities.view.DtoTreeActivity;
import com.belnoria.buzzle.gameactivities.view.ForumActivity;
import com.belnoria.buzzle.gameactivities.view.GridAlphabetActivity;
import com.belnoria.buzzle.gameactivities.view.GridNumberActivity;
import com.belnoria.buzzle.gameactivities.view.GuessActivity;
import com.belnoria.buzzle.gameactivities.view.JigsawActivity;
import com.belnoria.buzzle.gameactivities.view.MemoryGameActivity;
import com.belnoria.buzzle.gameactivities.view.MovingActivity;
import com.belnoria.buzzle.gameactivities.view.PictureGalleryActivity;
import com.belnoria.buzzle.gameactivities.view.RearrangeActivity;
import com.belnoria.buzzle.gameactivities.view.SnowmanActivity;
import com.belnoria.buzzle.gameactivities.view.VideoActivity;
import com.belnoria.buzzle.gameactivities.view.WebLinkViewActivity;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.CleverTapUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used as controller. similar to mvc architecture used where is controller
 * is implemnted as middle layer. so this controller class is connected to activities.
 * Main purpose of this class is to start particular activity by mentioning the type of that
 * activity
 */

public class ActivityController {
  /**
   * Resolves string resources, reads preferences and starts screens; every starter casts it to
   * HomeActivity, which throws ClassCastException for any other kind of context.
   */
  private Context mContext;
  /**
   * When true, both the origin label and the analytics access value are "subject flow", and this
   * wins over redo, scan and typed-code origins.
   */
  private boolean isFromActivityList;
  /**
   * Sent to the launched screens under the extra key "isFromEditProfileScreen"; any change to that
   * key must be matched wherever the extra is read.
   */
  private boolean isFromDashboardScreen;
  /**
   * A redo skips the start analytics event and is labelled "Activity Re-do", unless the request
   * also came from the activity list.
   */
  private boolean mIsRedo;
  /**
   * Sent to every screen as the "GENERAL_DATA_MODEL" extra; startActivity calls getType on it for
   * each comparison, so a null type throws at the first one.
   */
  private GeneralTypeModel mGeneralTypeModel;
  /**
   * shortCode is forwarded only by the two DaPaActivity starters; activityFrom is derived in
   * setActivityFrom and stays null when no origin rule matches.
   */
  private String shortCode, activityFrom;
  /**
   * Compared with Constants.BUZZLE_USING_SCAN and Constants.BUZZLE_USING_ENTER_CODE; any other
   * value gives neither the scan nor the type label.
   */
  private int mScanOrEnterEvent;

  /**
   * Only stores the arguments and derives the origin label; nothing is launched until
   * startActivity is called.
   */
  public ActivityController(Context context, GeneralTypeModel model, boolean isFromActivityList,
                            int scanEventType, boolean isRedo, String shortCode,
                            boolean isFromDashboard) {
    this.mContext = context;
    this.mGeneralTypeModel = model;
    this.isFromActivityList = isFromActivityList;
    this.isFromDashboardScreen = isFromDashboard;
    this.shortCode = shortCode;
    this.mIsRedo = isRedo;
    this.mScanOrEnterEvent = scanEventType;
    // Must come after every assignment above, because it reads isFromActivityList, mIsRedo and
    // mScanOrEnterEvent.
    setActivityFrom();
  }

  /**
   * Applies the first rule that matches, in this order: activity list, redo, scan, typed code. For
   * example, isFromActivityList false, isRedo true and a scan event give "Activity Re-do", because
   * the redo check comes before the scan check. If nothing matches, the field keeps its value,
   * which is null right after construction.
   */
  private void setActivityFrom() {
    if (isFromActivityList) activityFrom = "subject flow";
    else if (mIsRedo) activityFrom = "Activity Re-do";
    else if (mScanOrEnterEvent == Constants.BUZZLE_USING_SCAN) activityFrom = "scan";
    else if (mScanOrEnterEvent == Constants.BUZZLE_USING_ENTER_CODE) activityFrom = "type";
  }

  /**
   * This method is used to send clevertap event
   *
   * @param eventName clevertap name to be set for calling
   */
  private void sendCleverTapEventRequest(String eventName) {
    // Initialises the analytics client with the stored context before the event properties are
    // built.
    CleverTapUtility.initializeCleverTap(mContext);
    Map<String, Object> properties = new HashMap<>();
    // The user name is added only when preferences hold a non-null name; otherwise the key is left
    // out.
    if (BuzzlePreferences.getUserName(mContext) != null) {
      properties.put("Buzzler UserName", BuzzlePreferences.getUserName(mContext));
    }
    // Same order as setActivityFrom but with no redo case; startActivity never sends this event
    // for a redo. When none of list, scan or typed code applies, the access key is left out.
    if (isFromActivityList) properties.put("Access to activity", "subject flow");
    else if (mScanOrEnterEvent == Constants.BUZZLE_USING_SCAN) properties.put("Access to activity", "scan");
    else if (mScanOrEnterEvent == Constants.BUZZLE_USING_ENTER_CODE) properties.put("Access to activity", "type");

    // The code is sent with a label in front, so an activity code of 42 is sent as "Buzzle code
    // 42".
    properties.put("Buzzle code", "Buzzle code " + mGeneralTypeModel.getActivityCode());
    properties.put("Subject", BuzzlePreferences.getmSubject(mContext));
    properties.put("Lesson", BuzzlePreferences.getmLesson(mContext));
    properties.put("Buzzle type", mGeneralTypeModel.getType());
    // The event name comes from the caller; startActivity passes "BuzzleActivityStart".
    CleverTapUtility.addEvent(eventName, properties);
  }

  /**
   * Based on Activity type start the activity.
   *
   * @return true if activity launched successfully
   */
  public boolean startActivity() {
    // Saved before dispatch, so the type is stored in preferences even when no branch matches and
    // false is returned.
    BuzzlePreferences.setActivityType(mContext, mGeneralTypeModel.getType());
    // Also sent before the type is checked, so an unrecognised type still records a start event.
    if (!mIsRedo) sendCleverTapEventRequest("BuzzleActivityStart");

    System.out.println(" ACTIVITY TO LAUNCH ****" + mGeneralTypeModel.getType());
    // Branches are tested from top to bottom and the first match wins. Each test ignores case and
    // compares with the string resource text, so the model's type must equal that text.
    if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_audio))) {
      startAudioScreen();
    } else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_video))) {
      startVideoActivity();
    } else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_core))) {
      startCoreActivity();
    } else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_fillup)) ||
        mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_image)) ||
        mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_mcq)) ||
        mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_multiple)) ||
        mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_true_or_false)) ||
        mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_da)) ||
        mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_pa))) {
      // Seven question types share DaPaActivity, and the model's own subject is passed on as the
      // subjectName extra.
      startImageScreen(mGeneralTypeModel.getSubject());
    } else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_experiment))) {
      // Experiment types also open DaPaActivity, but only after their quiz list has been
      // reordered.
      startExperimentScreen();
    } else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_forum)) ||
        mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_curiosity_forum))) {
      // Both forum types open the same ForumActivity.
      startForumScreen();
    } else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_weblink)) ||
        mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_html5))) {
      // Both weblink and html5 types open WebLinkViewActivity.
      startWebLinkActivity();
    } else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_jigsaw))) {
      startJigSawActivity();
    }
    else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.dto_tree))) {
      startDtoTreeActivity();
    } else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.dto_fish))) {
      // The dto_fish type opens DtoRoboActivity.
      startDtoFishActivity();
    }else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.picture_gallery))){
      Log.e("MyTag","start picture gallery activity");
      startPictureGalleryActivity();
    }
    else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_dto_film))) {
      startDtoFilmActivity();
    }
    else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_bingo))) {
      startBingoTypeActivity();
    }
    else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_book))) {
      startBookTypeActivity();
    }
    else if ((mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_grid)))
        && (mGeneralTypeModel.getQuizList().get(0).getType().equalsIgnoreCase(mContext.getString(R.string.type_number_grid)))) {
      // A grid type is split by the type of its first quiz, so a grid model must have a non-null,
      // non-empty quiz list; get(0) on an empty list throws IndexOutOfBoundsException.
      startNumberGridActivity();
    }
    else if ((mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_grid)))
        && (mGeneralTypeModel.getQuizList().get(0).getType().equalsIgnoreCase(mContext.getString(R.string.type_alphabet_grid)))) {
      // Reached only when the first quiz is not a number grid. A grid whose first quiz is neither
      // a number nor an alphabet grid matches no later branch and ends in false.
      startAlphabetGridActivity();
    }
    else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_rearrange))) {
      startRearrangeTypeActivity();
    }
    else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_guess))) {
      startGuessTypeActivity();
    }
    else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_dragdrop))) {
      startDragDropTypeActivity();
    }
    else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_deck))) {
      startDeckTypeActivity();
    }
    else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_moving))) {
      startMovingTypeActivity();
    }
    else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_memory))) {
      startMemoryTypeActivity();
    }
    else if (mGeneralTypeModel.getType().equalsIgnoreCase(mContext.getString(R.string.type_snowman))) {
      startSnowmanTypeActivity();
    }
    else {
      // False means no screen was started and the home screen was not destroyed, so the caller
      // still has to handle the unmatched type.
      return false;
    }
    // True means one starter ran to the end, which includes destroying the home screen.
    return true;
  }

  private void startBingoTypeActivity() {
    // Unlike most starters, this one sends no activityFrom extra, so BingoActivity gets only the
    // model and the two origin flags.
    Log.e("MyTag","bingo started");
    Intent mIntent = new Intent(mContext, BingoActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    // With CLEAR_TOP and SINGLE_TOP, if this screen already sits in the task, the screens above it
    // are removed and the existing instance receives the new intent instead of a new one being
    // created.
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // The new screen is started first and the home screen is destroyed afterwards, through the
    // HomeActivity cast.
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startBookTypeActivity() {
    // Same launch as bingo, but it also sends the origin label as the activityFrom extra.
    Log.e("MyTag","book started");
    Intent mIntent = new Intent(mContext, BookActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startRearrangeTypeActivity() {
    Log.e("MyTag","rearrange started");
    Intent mIntent = new Intent(mContext, RearrangeActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    // Flags are set here before the extras; the order of addFlags and putExtra calls does not
    // change the resulting Intent.
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startGuessTypeActivity() {
    // Opens GuessActivity with the model, both origin flags and the activityFrom label.
    Log.e("MyTag","guess started");
    Intent mIntent = new Intent(mContext, GuessActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startDragDropTypeActivity() {
    // Opens DragDropActivity with the model, both origin flags and the activityFrom label.
    Log.e("MyTag","dragdrop activity started");
    Intent mIntent = new Intent(mContext, DragDropActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startNumberGridActivity() {
    Log.e("MyTag","book started");
    // Reached only when the model is a grid and its first quiz has the number-grid type.
    Intent mIntent = new Intent(mContext, GridNumberActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startAlphabetGridActivity() {
    Log.e("MyTag","alphabet grid started");
    // Reached only when the model is a grid and its first quiz has the alphabet-grid type.
    Intent mIntent = new Intent(mContext, GridAlphabetActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startDtoFilmActivity() {
    // Opens DtoFilmActivity; it logs nothing before the launch.
    Intent mIntent = new Intent(mContext, DtoFilmActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startJigSawActivity() {
    // Opens JigsawActivity with the same extras and flags as the other plain starters.
    Intent mIntent = new Intent(mContext, JigsawActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startDtoTreeActivity() {
    // Opens DtoTreeActivity with the model, both origin flags and the activityFrom label.
    Intent mIntent = new Intent(mContext, DtoTreeActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startDtoFishActivity() {
    // Chosen for the dto_fish type, but the class started is DtoRoboActivity.
    Intent mIntent = new Intent(mContext, DtoRoboActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startPictureGalleryActivity() {
    // Opens PictureGalleryActivity; startActivity logs the launch before calling this.
    Intent mIntent = new Intent(mContext, PictureGalleryActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }


  private void startAudioScreen() {
    // Logs through MLog with an empty tag, then opens AudioActivity.
    MLog.e("", "Audio Activity launched");
    Intent myIntent = new Intent(mContext, AudioActivity.class);
    myIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    myIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    myIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    myIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(myIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startVideoActivity() {
    MLog.e("", "video Activity launched");
    // Opens VideoActivity with the model, both origin flags and the activityFrom label.
    Intent myIntent = new Intent(mContext, VideoActivity.class);
    myIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    myIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    myIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    myIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(myIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }


  private void startCoreActivity() {
    MLog.e("", "video Activity launched");
    // Opens CoreActivity, even though the log line above mentions video.
    Intent myIntent = new Intent(mContext, CoreActivity.class);
    myIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    myIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    myIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    myIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(myIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }


  private void startForumScreen() {
    Log.e("MyTag","forum activity launched");
    // Opens ForumActivity for both the forum and the curiosity forum types.
    Intent myIntent = new Intent(mContext, ForumActivity.class);
    myIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    myIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    myIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    myIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(myIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  /**
   * Start Image Quesion activity on basis of activity type
   *
   * @param subjectName used to set Subject for activity
   */
  private void startImageScreen(String subjectName) {
    Log.e("MyTag","questionActivity launched");
    Intent myIntent = new Intent(mContext, DaPaActivity.class);
    // Unlike the plain starters, this also sends the shortCode from the constructor and the
    // subject passed in by startActivity.
    myIntent.putExtra("shortCode", shortCode);
    myIntent.putExtra("subjectName", subjectName);
    myIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    myIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    myIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    myIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(myIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  /**
   * Exprement activity show with the DapaActivity with little change in qustion list
   * need to shift video in the iist and start this activity
   */
  private void startExperimentScreen() {
    // The list is reordered before the model is added as an extra, so DaPaActivity receives the
    // new order. The change is made on the shared model object, so the caller's reference sees it
    // too.
    changeExperimentStructure();
    Log.e("MyTag","questionActivity launched");
    Intent myIntent = new Intent(mContext, DaPaActivity.class);
    // Sends shortCode like startImageScreen, but no subjectName extra.
    myIntent.putExtra("shortCode", shortCode);
    myIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    // Only CLEAR_TOP is set, without SINGLE_TOP. If DaPaActivity uses the standard launch mode and
    // is already in the task, that instance is finished and created again with this intent instead
    // of receiving it as a new intent.
    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    myIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    myIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    myIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(myIntent);
    ((HomeActivity) mContext).destroyHomeActivity();//activity destroyed
  }

  /**
   * change structure of exeriment type so that it can be handled by the DaPa activity
   */
  private void changeExperimentStructure() {
    // Keeps quizzes of type "mcqexperiment" in their original order; the video entry and then
    // every other quiz are appended after them.
    List<Quiz> experimentQuiz = new ArrayList<>();// list to hold QUiz List changed.
    List<Quiz> nonExperimentQuiz = new ArrayList<>(); // quiz List own by others
    // A null model, a null list or an empty list leaves the quiz list unchanged, and no video
    // entry is added.
    if (mGeneralTypeModel != null && mGeneralTypeModel.getQuizList() != null &&
        mGeneralTypeModel.getQuizList().size() > 0) {

      Log.e("MyTag","Quiz list size from xml :: " + mGeneralTypeModel.getQuizList().size());
      List<Quiz> tempList = new ArrayList<>();
      // Loops over a copy, so the model's own list is read only once and is not changed until
      // setQuizList.
      tempList.addAll(mGeneralTypeModel.getQuizList());
      for (int i = 0; i < tempList.size(); i++) {
        // The comparison ignores case, so "MCQExperiment" also counts as an experiment quiz; a
        // quiz with a null type throws here.
        if (tempList.get(i).getType().equalsIgnoreCase("mcqexperiment")) {
          Log.e("MyTag","MCQ EXOP" + tempList.get(i).getType());
          experimentQuiz.add(tempList.get(i));
        } else {
          Log.e("MyTag","other quizes added in nonExperimentQuiz" + tempList.get(i).getType());
          nonExperimentQuiz.add(tempList.get(i));
        }
      }
      // Builds the extra video entry from the model's own file name and text. Each value is
      // trimmed and left unset when it is null or blank.
      Quiz videoQuiz = new Quiz();
      videoQuiz.setType(mContext.getResources().getString(R.string.type_video));
      if (mGeneralTypeModel.getFileName() != null
          && mGeneralTypeModel.getFileName().trim().length() > 0) {
        videoQuiz.setFileName(mGeneralTypeModel.getFileName().trim());
      }
      if (mGeneralTypeModel.getText() != null
          && mGeneralTypeModel.getText().trim().length() > 0) {
        videoQuiz.setText(mGeneralTypeModel.getText().trim());
      }

      // Both lists and the video quiz were created above and are never null, so the video entry is
      // always appended before the other quizzes.
      if (experimentQuiz != null) {
        //setting the parameter for video question which is to be added in quiz list
        if (videoQuiz != null) {
          Log.e("MyTag","experiment video added");
          experimentQuiz.add(videoQuiz);
        }
        if (nonExperimentQuiz != null && nonExperimentQuiz.size() > 0) {
          Log.e("MyTag","other quizes added");
          // Example: [mcq A, mcqexperiment B, fillup C, mcqexperiment D] becomes [B, D, video, A,
          // C].
          experimentQuiz.addAll(nonExperimentQuiz);
        }
        System.out.println(" quiz list size " + experimentQuiz.size());
        // Replaces the model's list with the rebuilt one; the original list object is no longer
        // referenced by the model.
        mGeneralTypeModel.setQuizList(experimentQuiz);
      }
    }
  }

  private void startWebLinkActivity() {
    // Chosen for both the weblink and html5 types; opens WebLinkViewActivity with the standard
    // extras.
    Intent mIntent = new Intent(mContext, WebLinkViewActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }


  private void startDeckTypeActivity() {
    Log.e("MyTag","deck activity started");
    // Opens DeckActivity with the model, both origin flags and the activityFrom label.
    Intent mIntent = new Intent(mContext, DeckActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startMovingTypeActivity() {
    Log.e("MyTag","Moving activity started");
    // Opens MovingActivity with the model, both origin flags and the activityFrom label.
    Intent mIntent = new Intent(mContext, MovingActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startMemoryTypeActivity() {
    Log.e("MyTag","Memory activity started");
    // The memory type opens MemoryGameActivity.
    Intent mIntent = new Intent(mContext, MemoryGameActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }

  private void startSnowmanTypeActivity() {
    Log.e("MyTag","Snowman activity started");
    // Last branch of the dispatch. Any type after this check that matches nothing makes
    // startActivity return false.
    Intent mIntent = new Intent(mContext, SnowmanActivity.class);
    mIntent.putExtra("GENERAL_DATA_MODEL", mGeneralTypeModel);
    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mIntent.putExtra("isFromActivityListScreen", isFromActivityList);
    mIntent.putExtra("isFromEditProfileScreen", isFromDashboardScreen);
    mIntent.putExtra("activityFrom", activityFrom);
    mContext.startActivity(mIntent);
    ((HomeActivity) mContext).destroyHomeActivity();
  }
}
