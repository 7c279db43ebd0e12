package com.belnoria.buzzle.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.interfaces.CommonCallback;
import com.belnoria.buzzle.constants.AlphabetKeypadButton;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.constants.NumberKeypadButton;
import com.belnoria.buzzle.contollerclasses.XmlResourceController;
import com.belnoria.buzzle.db.entity.BusinessLogicWSModel;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.db.entity.OnBoardingStatus;
import com.belnoria.buzzle.db.extraction.BuzzleDatabase;
import com.belnoria.buzzle.home.view.ActivityHomeScreen;
import com.belnoria.buzzle.home.view.ActivityScanBuzzleCodeScreen;
import com.belnoria.buzzle.interfaces.DialogCommunication;
import com.belnoria.buzzle.license.models.LicenseValidation_Class;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.login.view.ActivityLoginScreen;
import com.belnoria.buzzle.profile.models.ProfileModel;
import com.belnoria.buzzle.profile.models.Subscriptions;
import com.belnoria.buzzle.profile.utils.ProfileUtils;
import com.belnoria.buzzle.webservices.ar.service.DownloadFileFromURL;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.webservices.xml_parser.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import static android.content.Context.MODE_PRIVATE;

/**
 * App-wide helpers: the local file layout under the external cache folder, dialogs and toasts,
 * screen launchers, the current user's settings, images taken for upload, and small
 * conversions.
 * <p>
 * Files live under the external cache folder:
 * <pre>
 *   BUZZLE/                               getExternalPath: GeneralTypeModel.json (readObject/writeObject)
 *   BUZZLE/&lt;activity code&gt;/                an activity's xml (getXmlFilePath, getXmlFilePathForService)
 *   BUZZLE/&lt;type&gt;/&lt;class&gt;/&lt;subject&gt;/&lt;lesson&gt;/  an activity's images and sounds (getPath)
 *   BUZZLE/AnswerXmlFiles/                answer xml files and answer photos (getAnswerXmlFilePath)
 *   BUZZLE/ProfileFiles/                  profile pictures (getProfileFilePath)
 *   BUZZLE/Icons/                         reward icons (getBuzzleIcon)
 *   &lt;class code&gt;/                          AR target databases and resources (getClassFolderPath)
 *   logs/buzzle.log                       the app's log file (configureLogbackDirectly)
 * </pre>
 * Every path getter creates the folder of the returned file, so callers can write to it at once.
 */
public class Utility {

    /**
     * Renaming any of these folders leaves content already downloaded under the old name unseen.
     */
    private static final String BUZZLE_FOLDER = "BUZZLE";
    private static final String ANSWER_FOLDER = "AnswerXmlFiles";
    private static final String PROFILE_FOLDER = "ProfileFiles";
    private static final String ICON_FOLDER = "Icons";
    private static final String LOG_FOLDER = "logs";
    private static final String LOG_FILE = "buzzle.log";
    /**
     * Every capture uses this one temp file, so each new photo overwrites the last.
     */
    private static final String TEMP_PROFILE_IMAGE = "temp.jpg";

    /**
     * Preference key for the sub activity index; renaming it loses the stored index.
     */
    private static final String SUB_INDEX = "subActivityIndex";

    /**
     * Longest side, in pixels, of a photo after resizeUploadImage.
     */
    private static final int UPLOAD_IMAGE_MAX_SIDE = 1024;

    /**
     * Width in dp that one profile tile of the choose student grid needs, margins included.
     */
    private static final int PROFILE_COLUMN_WIDTH_DP = 140;

    // ---------------------------------------------------------------------------------------
    // Files and folders
    // ---------------------------------------------------------------------------------------

    /**
     * The app's content folder, BUZZLE under the external cache folder.
     */
    public static String getExternalPath(Context context) {
        File folder = new File(context.getExternalCacheDir(), BUZZLE_FOLDER);
        // Runs on every path lookup; mkdirs returns false when the folder already exists, so its
        // result is not checked.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * Returns the path of the file and creates its folder.
     */
    private static String makeFilePath(File file) {
        // Every caller builds the File with a parent folder, so getParentFile is not null here.
        // mkdirs returns false when the folder already exists, which is why its result is not
        // checked.
        file.getParentFile().mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Path of an xml file inside the content folder of the given activity code, for example
     * BUZZLE/ab12/ab12.xml. The download service stores an activity here, and getXmlFilePath
     * resolves an xml name to the same place.
     */
    public static String getXmlFilePathForService(Context context, String activityCode, String fileName) {
        return makeFilePath(new File(getExternalPath(context) + File.separator + activityCode, fileName));
    }

    /**
     * Path of an xml file: it sits in the content folder named after the file itself, so
     * "ab12.xml" resolves to BUZZLE/ab12/ab12.xml.
     */
    public static String getXmlFilePath(Context context, String fileName) {
        return getXmlFilePathForService(context, getFileNameWithOutExtn(fileName), fileName);
    }

    /**
     * Path of an activity's asset (image, sound, ...) inside the folder of its type, class,
     * subject and lesson.
     */
    public static String getPath(Context context, String type, String classBelongs, String subject, String lesson,
                                 String fileName) {
        String folder = getExternalPath(context) + File.separator + type + File.separator + classBelongs
                + File.separator + subject + File.separator + lesson;
        return makeFilePath(new File(folder, fileName));
    }

    /**
     * Path of an answer file (answer xml or answer photo) in BUZZLE/AnswerXmlFiles.
     */
    public static String getAnswerXmlFilePath(Context context, String fileName) {
        // Answer xml files and answer photos share one folder, so their names must differ.
        return makeFilePath(new File(getExternalPath(context) + File.separator + ANSWER_FOLDER, fileName));
    }

    /**
     * Path of a profile picture in BUZZLE/ProfileFiles.
     */
    public static String getProfileFilePath(Context context, String fileName) {
        return makeFilePath(new File(getExternalPath(context) + File.separator + PROFILE_FOLDER, fileName));
    }

    /**
     * The file the camera writes a new profile photo to before it is copied under the user id.
     */
    public static String getTempProfileFilePath(Context context) {
        return getProfileFilePath(context, TEMP_PROFILE_IMAGE);
    }

    /**
     * Path of a saved profile picture: pictures are saved as their image name plus ".jpg".
     */
    public static String getPathOfSavedProfileImage(Context context, String imageName) {
        return getProfileFilePath(context, imageName + ".jpg");
    }

    /**
     * Where a profile picture downloaded with the user info is saved.
     */
    public static String getProfileImagePathToSaveImage(Context context, String fileName) {
        return getProfileFilePath(context, fileName);
    }

    /**
     * Where a reward icon downloaded with the points info is saved.
     */
    public static String getBuzzleIcon(Context context, String fileName) {
        return makeFilePath(new File(getExternalPath(context) + File.separator + ICON_FOLDER, fileName));
    }

    /**
     * Path under the external cache folder of a class's AR file; relativePath is
     * "class code/file name".
     */
    public static String getClassFolderPath(Context context, String relativePath) {
        // There is no BUZZLE prefix: these files sit directly under the external cache folder, and
        // any folder named in relativePath is created.
        return makeFilePath(new File(context.getExternalCacheDir(), relativePath));
    }

    /**
     * Extension of a file name or path without the dot ("gif" for "a/b.gif"); empty when the name
     * has none.
     */
    public static String getFileExtn(String fileName) {
        // Only the last path part is looked at, so a dot in a folder name ("v1.2/readme") is not
        // taken for an extension. A name that starts with a dot (".gif") still gives "gif".
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * File name without its extension ("ab12" for "ab12.xml").
     */
    public static String getFileNameWithOutExtn(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // A dot at position 0 does not count, so ".hidden" comes back whole. Unlike getFileExtn,
        // this keeps the whole string, including any folders.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Deletes the file at the path, if there is one.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        // The exists check keeps an absent file from being logged as a failure.
        if (file.exists() && !file.delete()) {
            MLog.e("Utility", "Unable to delete " + filePath);
        }
    }

    /**
     * Deletes a folder with everything in it.
     */
    public static void removeDirectory(File directory) {
        // listFiles returns null for a plain file or when the folder cannot be listed; the path
        // itself is still deleted below.
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    removeDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        // File.delete fails on a folder that is not empty, which is why the children are removed
        // first. Failures are not reported.
        directory.delete();
    }

    /**
     * Saves an object with Java serialization to the named file in the content folder.
     */
    public static void writeObject(Context context, String fileName, Object object) {
        ObjectOutputStream outputStream = null;
        try {
            // Replaces any earlier file of that name. An object that is not Serializable fails
            // with NotSerializableException, which is an IOException and so is only logged.
            outputStream = new ObjectOutputStream(new FileOutputStream(new File(getExternalPath(context), fileName)));
            outputStream.writeObject(object);
        } catch (IOException e) {
            MLog.e("Utility", "Unable to write " + fileName + " : " + e.getMessage());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads back an object saved by writeObject; null when the file is missing or unreadable.
     */
    public static Object readObject(Context context, String fileName) {
        File file = new File(getExternalPath(context), fileName);
        // A missing file is the normal first-run case and is not logged.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream inputStream = null;
        try {
            inputStream = new ObjectInputStream(new FileInputStream(file));
            return inputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            MLog.e("Utility", "Unable to read " + fileName + " : " + e.getMessage());
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * How much of an activity is on the device, for the offline list: Constants.NOT_AVAILABLE (3)
     * when its xml is not downloaded, Constants.AVAILABLE (2) when the xml and every image and
     * sound it names are there, Constants.ERROR_DOWNLOAD (0) when the xml is there but unreadable
     * or some of its files are missing.
     */
    public static int checkAllResourcesForOffline(Context context, String xmlFilePath, String activityCode) {
        File xmlFile = new File(xmlFilePath);
        // An absent xml means nothing was downloaded, which is reported apart from a partial
        // download.
        if (!xmlFile.exists()) {
            return Constants.NOT_AVAILABLE;
        }
        GeneralTypeModel generalTypeModel = new Parser().deserialiseResponse(xmlFile, GeneralTypeModel.class);
        if (generalTypeModel == null) {
            MLog.e("Utility", "Activity " + activityCode + " could not be read for the offline check");
            return Constants.ERROR_DOWNLOAD;
        }
        XmlResourceController resourceController = new XmlResourceController(generalTypeModel, context);
        resourceController.collectResourceNames();
        // The first missing file ends the check, because one absent file is enough for
        // ERROR_DOWNLOAD.
        for (String fileName : resourceController.getmAllFileNames()) {
            // Any name containing the xml extension is another activity xml and lives in its own
            // content folder; every other name is a lesson asset. Both getters create folders as a
            // side effect, so the check itself can leave empty folders behind.
            String path = fileName.contains(context.getString(R.string.xml_extension))
                    ? getXmlFilePath(context, fileName)
                    : getPath(context, generalTypeModel.getType(), generalTypeModel.getClassBelongs(),
                    generalTypeModel.getSubject(), generalTypeModel.getLesson(), fileName);
            if (!new File(path).exists()) {
                return Constants.ERROR_DOWNLOAD;
            }
        }
        return Constants.AVAILABLE;
    }

    /**
     * Names the app's log file, logs/buzzle.log under the external cache folder, for MLog. The
     * file itself is created by CreateLog.
     */
    public static void configureLogbackDirectly(Context context) {
        // Only the File is built here, so this does not create the logs folder. That folder sits
        // beside BUZZLE, not inside it.
        MLog.setLogFile(new File(context.getExternalCacheDir() + File.separator + LOG_FOLDER, LOG_FILE));
    }

    // ---------------------------------------------------------------------------------------
    // Sub activity index
    // ---------------------------------------------------------------------------------------

    /**
     * Stores the index of the sub activity to play next; 0 starts an activity from its
     * beginning.
     */
    public static void setSubIndex(Context context, int subIndex) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        // commit writes to disk before it returns, so the index is saved by the time the next
        // screen reads it.
        sharedPreferences.edit().putInt(SUB_INDEX, subIndex).commit();
    }

    public static int getSubIndex(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.ConfigFile), MODE_PRIVATE);
        // Gives 0 when nothing was stored yet, which starts from the first sub activity.
        return sharedPreferences.getInt(SUB_INDEX, 0);
    }

    // ---------------------------------------------------------------------------------------
    // Dates
    // ---------------------------------------------------------------------------------------

    /**
     * The current date and time as stored with an answer, for example "2019-04-01 16:05:09".
     */
    public static String getDate() {
        // A new SimpleDateFormat is made on every call because the class is not thread-safe. The
        // device locale is used for formatting.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * The current date and time for an analytics event; a Date, so the event records it as a
     * date property.
     */
    public static Date getDateTime() {
        return new Date();
    }

    // ---------------------------------------------------------------------------------------
    // Network and validation
    // ---------------------------------------------------------------------------------------

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network. A network that is still
        // connecting counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A mobile number typed without its country code: 8 digits (+65) to 10 digits (+91, +977).
     */
    public static boolean isValidMobile(String mobileNumber) {
        // The whole string must match, so spaces, dashes and a leading "+" are rejected; null is
        // rejected too.
        return mobileNumber != null && mobileNumber.matches("[0-9]{8,10}");
    }

    public static boolean isValidEmailFormat(String email) {
        // Surrounding spaces are ignored for the check, but callers keep the untrimmed value.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Stars won for a score: 3 from 80 % of the questions right, 2 from 50 %, 1 for any right
     * answer, 0 otherwise (also when there are no questions).
     */
    public static int calculatePercentage(int totalQuestions, int highScore) {
        // Keeps the division below from dividing by zero.
        if (totalQuestions <= 0) {
            return 0;
        }
        // Integer division rounds the percentage down. 4 of 5 gives 80 and 3 stars, 7 of 9 gives
        // 77 and 2 stars, and 2 of 5 gives 40 and 1 star. A negative score falls through to 0.
        int percentage = (highScore * 100) / totalQuestions;
        if (percentage >= 80) {
            return 3;
        } else if (percentage >= 50) {
            return 2;
        } else if (percentage > 0) {
            return 1;
        }
        return 0;
    }

    // ---------------------------------------------------------------------------------------
    // Toasts and dialogs
    // ---------------------------------------------------------------------------------------

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows an error message in the centred message dialog.
     */
    public static void showError(Context context, String message) {
        showCustomDialogInCenter(context, message, Constants.DIALOG_COMMON_ERROR);
    }

    /**
     * Centred message dialog; code is one of the dialog codes of Constants and decides the
     * message shown when text is empty and what closing the dialog does:
     * <ul>
     * <li>DIALOG_HELP (100): help text</li>
     * <li>DIALOG_REG_SUCCESS (101): welcome message; text is the phone number the details went to</li>
     * <li>DIALOG_FORGOT_USERNAME_PASSWORD_SUCCESS (104): details sent; closing goes to the login screen</li>
     * <li>DIALOG_COMMON_ERROR (105): text</li>
     * <li>DIALOG_ERROR_CODE_DETECTION (106): text; closing opens a fresh scan screen</li>
     * <li>APP_EXIT_CONFIRMATION (107): asks to exit; yes finishes the screen</li>
     * <li>AUGMENT_REALITY_INSTRUCTION (108): how to use the AR camera</li>
     * </ul>
     */
    public static void showCustomDialogInCenter(Context context, String text, int code) {
        showCustomDialogInCenterWithCallBack(context, text, code, null);
    }

    /**
     * Same dialog as showCustomDialogInCenter. When a callback is given it is called with the code
     * instead of the code's own action: after yes for APP_EXIT_CONFIRMATION, after closing for the
     * other codes.
     */
    public static void showCustomDialogInCenterWithCallBack(final Context context, String text, final int code,
                                                            final CommonCallback callback) {
        if (code == Constants.APP_EXIT_CONFIRMATION) {
            new AlertDialog.Builder(context)
                    .setMessage(text == null || text.isEmpty() ? context.getString(R.string.app_exit_message) : text)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Without a callback the context is cast to Activity and finished, so
                            // it must be an Activity.
                            if (callback != null) {
                                callback.getData(code);
                            } else {
                                ((Activity) context).finish();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
            // No only closes the dialog and reports nothing; the centred dialog below is never
            // built for this code.
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.new_error_dialog_layout, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        ((TextView) view.findViewById(R.id.dialog_text)).setText(getDialogMessage(context, text, code));
        // The icon is the only control that runs the callback or the code's action. The back key
        // still closes this Dialog, which is cancelable by default, without running either.
        view.findViewById(R.id.dialog_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.getData(code);
                } else if (code == Constants.DIALOG_FORGOT_USERNAME_PASSWORD_SUCCESS) {
                    Intent intent = new Intent(context, ActivityLoginScreen.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing login screen to the front and
                    // closes the screens above it, instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                } else if (code == Constants.DIALOG_ERROR_CODE_DETECTION) {
                    startColorContour(context);
                }
            }
        });
        dialog.show();
    }

    private static String getDialogMessage(Context context, String text, int code) {
        switch (code) {
            case Constants.DIALOG_REG_SUCCESS:
                // text is the format argument of the welcome message and is never shown on its
                // own.
                return context.getString(R.string.utility_registration_success_msg, text);
            case Constants.DIALOG_HELP:
                return text == null || text.isEmpty() ? context.getString(R.string.utility_help_msg) : text;
            case Constants.DIALOG_FORGOT_USERNAME_PASSWORD_SUCCESS:
                return text == null || text.isEmpty() ? context.getString(R.string.utility_details_sent_msg) : text;
            case Constants.AUGMENT_REALITY_INSTRUCTION:
                return text == null || text.isEmpty() ? context.getString(R.string.augment_reality_instruction) : text;
            default:
                // DIALOG_COMMON_ERROR, DIALOG_ERROR_CODE_DETECTION and any other code show text
                // exactly as given.
                return text;
        }
    }

    /**
     * Message with one or two buttons; the listener gets POSITIVE_BTN_CLICKED or
     * NEGATIVE_BTN_CLICKED. No negative button is shown when negativeText is null. The dialog
     * closes only through its buttons.
     */
    public static void showErrorMessage(Context context, String message, String positiveText, String negativeText,
                                        final DialogCommunication dialogCommunication) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // dialogCommunication must not be null; the dialog is already dismissed by
                        // the time it is told.
                        dialogCommunication.onCommunicate((Dialog) dialog, DialogCommunication.POSITIVE_BTN_CLICKED);
                    }
                });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialogCommunication.onCommunicate((Dialog) dialog, DialogCommunication.NEGATIVE_BTN_CLICKED);
                }
            });
        }
        builder.show();
    }

    /**
     * Shows a notification that arrived while the app is open: its title and message with an OK
     * button. type, the notification's kind as sent with it, does not change the dialog.
     */
    public static void showCustomDialog(Activity activity, String title, String message, String type) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    // ---------------------------------------------------------------------------------------
    // Screens
    // ---------------------------------------------------------------------------------------

    /**
     * Opens the code scanning screen as the only screen of a new task.
     */
    public static void startColorContour(Context context) {
        Intent intent = new Intent(context, ActivityScanBuzzleCodeScreen.class);
        // CLEAR_TASK removes every other screen, so back leaves the app. NEW_TASK lets this start
        // from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the home screen as the only screen of a new task.
     */
    public static void startHomeScreenFresh(Context context) {
        Intent intent = new Intent(context, ActivityHomeScreen.class);
        // Uses the same flags as startColorContour, for the same reasons.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the system settings page of this app, where permissions can be granted.
     */
    public static void startInstalledAppDetailsActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings page finds the app from a "package:" Uri holding its package name.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    // ---------------------------------------------------------------------------------------
    // Current user
    // ---------------------------------------------------------------------------------------

    /**
     * Makes the profile the current user: stores its details (with its user type), its class (the
     * class of its group code) and its subscription flags (TR-X, TR-S, ICT), which the later
     * screens read.
     */
    public static void setCurrentUserConfig(Context context, ProfileModel profileModel) {
        BuzzlePreferences.setUserId(context, profileModel.getUserId());
        BuzzlePreferences.setLoginUserType(context, profileModel.getUserType());
        BuzzlePreferences.saveUserName(context, profileModel.getUserName());
        BuzzlePreferences.setFirstName(context, profileModel.getFirstName());
        // With no last name, the stored full name is the first name followed by a trailing space.
        BuzzlePreferences.setUserFullName(context, profileModel.getFirstName() + " "
                + (profileModel.getLastName() != null ? profileModel.getLastName() : ""));
        BuzzlePreferences.setUserSchoolName(context, profileModel.getSchoolName());

        LicenseValidation_Class selectedClass = ProfileUtils.getSelectedClassRefId(profileModel.getClassList(),
                profileModel.getGroupCode());
        if (selectedClass != null) {
            // A blank reference id is skipped because parseInt would throw on it; a non-numeric
            // one still throws NumberFormatException. When no class matches or the id is blank,
            // the class reference id stored for the previous user is left as it is.
            if (selectedClass.getClassRefId() != null && !selectedClass.getClassRefId().trim().isEmpty()) {
                BuzzlePreferences.setClassReferenceId(context, Integer.parseInt(selectedClass.getClassRefId().trim()));
            }
            BuzzlePreferences.saveUserClassAndSectionNames(context, selectedClass.getClassname(),
                    selectedClass.getSectionname());
        }

        Subscriptions subscriptions = profileModel.getSchoolSubscription();
        // A profile without a subscription clears all three flags, so the flags of a previously
        // stored user do not carry over.
        BuzzlePreferences.setIsTRXSubscriptionType(context, subscriptions != null && subscriptions.isTrx());
        BuzzlePreferences.setIsTRSSubscriptionType(context, subscriptions != null && subscriptions.isTrs());
        BuzzlePreferences.setIctUser(context, subscriptions != null && subscriptions.isIct());
    }

    /**
     * Stores the business logic the server sent for the user.
     */
    public static void saveBusinessLogicData(Context context, BusinessLogicWSModel businessLogicWSModel) {
        BuzzlePreferences.setUserFirstTimeBuzzling(context, businessLogicWSModel.isToShowOnboarding());
        BuzzlePreferences.setUserFirstAcivity(context, businessLogicWSModel.isFirstActivity());
        BuzzlePreferences.setUsercourses(context, businessLogicWSModel.getCourses());
        BuzzlePreferences.setIsdCode(context, businessLogicWSModel.getIsdCode());
    }

    /**
     * Copies the current user's on-boarding statuses from the database into the preferences the
     * screens read.
     */
    public static void setOnBoardingStatus(Context context) {
        List<OnBoardingStatus> statusList = BuzzleDatabase.getInstance(context).onBoardingStatusDao()
                .getOnBoardingStatusFromLocalDB(BuzzlePreferences.getUserId(context));
        for (OnBoardingStatus onBoardingStatus : statusList) {
            String screenName = onBoardingStatus.getScreenName();
            boolean completed = onBoardingStatus.isStatus();
            if (Constants.DASHBOARD_SCREEN.equals(screenName)) {
                BuzzlePreferences.dashboardOnBoardingCompleted(context, completed);
            } else if (Constants.CAMERA_SCREEN.equals(screenName)) {
                BuzzlePreferences.cameraOnBoardingCompleted(context, completed);
            } else if (Constants.DONT_HAVE_BOOK_SCREEN.equals(screenName)) {
                BuzzlePreferences.dontHaveBookOnBoardingCompleted(context, completed);
            } else if (Constants.UNATTEMPTED_LIST_SCREEN.equals(screenName)) {
                BuzzlePreferences.unAttemptedListOnBoardingCompleted(context, completed);
            } else if (Constants.PROFILE_SCREEN.equals(screenName)) {
                BuzzlePreferences.profileOnBoardingCompleted(context, completed);
            } else if (Constants.LICENSE_SCREEN.equals(screenName)) {
                BuzzlePreferences.licenseOnBoardingCompleted(context, completed);
            } else if (Constants.AR_SCREEN.equals(screenName)) {
                BuzzlePreferences.arOnBoardingCompleted(context, completed);
            }
        }
    }

    /**
     * Downloads the profile picture named by the server to the profile folder under fileName,
     * then reports to the receiver: status 200 with the saved path as body when it worked,
     * status 0 otherwise (also when the profile has no picture).
     */
    public static void downloadProfileImageFile(Context context, String profileImage, String fileName,
                                                final ResponseReceiver responseReceiver) {
        // The path is taken, and its folder created, even when there is no picture to download.
        final String localPath = getProfileFilePath(context, fileName);
        if (profileImage == null || profileImage.trim().isEmpty()) {
            responseReceiver.onResponse(new WebServiceResponse());
            return;
        }
        // Only spaces are escaped; the rest of the name is appended as it is to the base url from
        // resources.
        String imageUrl = context.getString(R.string.image_src_url) + profileImage.replace(" ", "%20");
        new DownloadFileFromURL(imageUrl, localPath, null, new CommonCallback() {
            @Override
            public void getData(Object result) {
                WebServiceResponse response = new WebServiceResponse();
                // The result text is kept as the message on failure too, so the receiver can tell
                // why it failed.
                response.setMessage(String.valueOf(result));
                // Comparing from the literal side also handles a null result. Status 200 and the
                // body are set only on "success".
                if ("success".equals(result)) {
                    response.setStatusCode(200);
                    response.setBody(localPath);
                }
                responseReceiver.onResponse(response);
            }
        }, null).execute();
    }

    // ---------------------------------------------------------------------------------------
    // Photos for upload
    // ---------------------------------------------------------------------------------------

    /**
     * Degrees a photo has to be turned to stand upright, read from its EXIF orientation; 0 when
     * it has none or cannot be read.
     */
    public static float findCapturedImageRotation(String imagePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations are not handled and give 0, the same as
            // ORIENTATION_NORMAL.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            MLog.e("Utility", "Unable to read the orientation of " + imagePath + " : " + e.getMessage());
            return 0;
        }
    }

    /**
     * Same as the path form, for a Uri that holds a file path.
     */
    public static float findCapturedImageRotation(Uri imageUri) {
        return findCapturedImageRotation(imageUri.getPath());
    }

    /**
     * Turns the photo in the file by the given degrees and saves it back as JPEG. Nothing
     * changes for 0 degrees.
     */
    public static void rotateCapturedImage(Context context, String imagePath, float angle) {
        // Skipping 0 avoids re-encoding an upright photo and losing quality to it.
        if (angle == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            MLog.e("Utility", "Unable to decode " + imagePath + " for rotation");
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // For 90 and 270 degrees the new bitmap has its width and height swapped; filter true
        // smooths the turned pixels.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Saves at quality 100 over the original file. The saved JPEG has no EXIF orientation, so
        // reading the rotation again gives 0 and the photo is not turned a second time.
        saveJpeg(rotated, imagePath, 100);
    }

    /**
     * Same as the path form, for a Uri that holds a file path.
     */
    public static void rotateCapturedImage(Context context, Uri imageUri, float angle) {
        rotateCapturedImage(context, imageUri.getPath(), angle);
    }

    /**
     * Scales the photo down so its longer side is at most 1024 pixels and saves it back as JPEG,
     * to keep uploads small. The file is the given path, or the Uri's path when no path is given.
     */
    public static void resizeUploadImage(String imagePath, Uri imageUri) {
        // imageUri must be non-null whenever imagePath is null.
        String path = imagePath != null ? imagePath : imageUri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // With inJustDecodeBounds set, only the size is read and no bitmap is made. Bounds that
        // are not positive mean the file could not be decoded as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            MLog.e("Utility", "Unable to decode " + path + " for resizing");
            return;
        }
        int longerSide = Math.max(options.outWidth, options.outHeight);
        // A photo already within 1024 pixels is left untouched rather than re-encoded, so it keeps
        // its quality and its EXIF data.
        if (longerSide <= UPLOAD_IMAGE_MAX_SIDE) {
            return;
        }
        // Decode at the largest power of two that keeps the image above the target, then scale.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving would still leave the longer side at or
        // above 1024. The decoded bitmap is then never smaller than the target, and only powers of
        // two are used. For a 4032 x 3024 photo, 4032 / 2 = 2016 keeps going and 4032 / 4 = 1008
        // stops, so inSampleSize is 2 and about 2016 x 1512 is decoded.
        while (longerSide / (options.inSampleSize * 2) >= UPLOAD_IMAGE_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        // Continuing the 4032 x 3024 example, 1024 / 2016 ≈ 0.508 gives 1024 x 768. After the loop
        // the scale is at most 1, so the check below only ever shrinks, and a decoded side of
        // exactly 1024 is saved without scaling.
        float scale = (float) UPLOAD_IMAGE_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // Overwrites the source file at quality 80. The new JPEG carries no EXIF orientation, so
        // findCapturedImageRotation has to read the file before this rewrite.
        saveJpeg(bitmap, path, 80);
    }

    private static void saveJpeg(Bitmap bitmap, String path, int quality) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        } catch (IOException e) {
            MLog.e("Utility", "Unable to save " + path + " : " + e.getMessage());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Look and resources
    // ---------------------------------------------------------------------------------------

    /**
     * The bold Comic Sans font the game screens write with.
     */
    public static Typeface getComicSansBoldTypFace(Context context) {
        // A new Typeface is read from the assets on every call.
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.comic_sans_bold));
    }

    /**
     * Fades a view in over half a second.
     */
    public static void fadeInView(View view) {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        view.startAnimation(fadeIn);
    }

    /**
     * How many profile tiles fit side by side on the screen; at least one.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;
        // Uses the width in dp for the current orientation. 1080 px at density 2.625 is about 411
        // dp, and 411 / 140 = 2.9 gives 2 columns; 800 dp gives 5. A screen narrower than 140 dp
        // still gets 1.
        return Math.max(1, (int) (widthDp / PROFILE_COLUMN_WIDTH_DP));
    }

    /**
     * Background pattern of a subject's screens, the same pattern the activity list shows for the
     * subject; 0 for a subject without one. The class is not used to choose it: every class of a
     * subject shares the pattern.
     */
    public static int getBackgroundForSubject(String subject, String classBelongs) {
        // subject must not be null. The English checks come first, so they win over the contains
        // test below.
        if (subject.equalsIgnoreCase(Constants.ENGLISH) || subject.equalsIgnoreCase(Constants.ENGLISH_PHONICS)) {
            return R.drawable.img_english_pattern;
        } else if (subject.equalsIgnoreCase(Constants.MATHS) || subject.equalsIgnoreCase(Constants.ICT)) {
            return R.drawable.img_maths_pattern;
        } else if (subject.toUpperCase(Locale.ENGLISH).contains(Constants.SOCIAL)) {
            return R.drawable.img_social_pattern;
        } else if (subject.equalsIgnoreCase(Constants.SCIENCE) || subject.equalsIgnoreCase(Constants.EVS)
                || subject.equalsIgnoreCase(Constants.ENGLISH_READERS)) {
            return R.drawable.img_science_pattern;
        }
        return 0;
    }

    /**
     * Picture of each activity type (the "type" of an activity xml) for the activity lists.
     */
    public static HashMap<String, Integer> lessonResourcesMap() {
        // A new map is built on every call. Keys match exactly and in lower case, and a type that
        // is not listed gives null from get.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("video", R.drawable.img_type_video);
        map.put("audio", R.drawable.img_type_audio);
        map.put("book", R.drawable.img_type_book);
        map.put("core", R.drawable.img_type_gallery);
        map.put("picture_gallery", R.drawable.img_type_gallery);
        map.put("forum", R.drawable.img_type_forum);
        map.put("curiosity_forum", R.drawable.img_type_forum);
        map.put("weblink", R.drawable.img_type_weblink);
        map.put("html5", R.drawable.img_type_weblink);
        String[] quizTypes = {"mcq", "fillup", "image", "multiple", "true_or_false", "da", "pa", "experiment"};
        for (String type : quizTypes) {
            map.put(type, R.drawable.img_type_quiz);
        }
        String[] gameTypes = {"bingo", "deck", "dragdrop", "dto_film", "dto_fish", "dto_tree", "grid", "guess",
                "jigsaw", "memory", "moving", "rearrange", "snowman"};
        for (String type : gameTypes) {
            map.put(type, R.drawable.img_type_game);
        }
        return map;
    }

    /**
     * Picture of a key of the letter keypad (the keys carry no text).
     */
    public static int getSmallAlphabetImage(AlphabetKeypadButton key) {
        switch (key) {
            case A: return R.drawable.small_alphabet_a;
            case B: return R.drawable.small_alphabet_b;
            case C: return R.drawable.small_alphabet_c;
            case D: return R.drawable.small_alphabet_d;
            case E: return R.drawable.small_alphabet_e;
            case F: return R.drawable.small_alphabet_f;
            case G: return R.drawable.small_alphabet_g;
            case H: return R.drawable.small_alphabet_h;
            case I: return R.drawable.small_alphabet_i;
            case J: return R.drawable.small_alphabet_j;
            case K: return R.drawable.small_alphabet_k;
            case L: return R.drawable.small_alphabet_l;
            case M: return R.drawable.small_alphabet_m;
            case N: return R.drawable.small_alphabet_n;
            case O: return R.drawable.small_alphabet_o;
            case P: return R.drawable.small_alphabet_p;
            case Q: return R.drawable.small_alphabet_q;
            case R: return R.drawable.small_alphabet_r;
            case S: return R.drawable.small_alphabet_s;
            case T: return R.drawable.small_alphabet_t;
            case U: return R.drawable.small_alphabet_u;
            case V: return R.drawable.small_alphabet_v;
            case W: return R.drawable.small_alphabet_w;
            case X: return R.drawable.small_alphabet_x;
            case Y: return R.drawable.small_alphabet_y;
            case Z: return R.drawable.small_alphabet_z;
            case CLEAR: return R.drawable.small_alphabet_clear;
            // Any key without its own picture falls back to the plain key.
            default: return R.drawable.keypad1;
        }
    }

    /**
     * Picture of a key of the number keypad. The dot key has no picture; the keypad shows its
     * text on the plain key.
     */
    public static int getNumberIcon(NumberKeypadButton key) {
        switch (key) {
            case ZERO: return R.drawable.number_icon_0;
            case ONE: return R.drawable.number_icon_1;
            case TWO: return R.drawable.number_icon_2;
            case THREE: return R.drawable.number_icon_3;
            case FOUR: return R.drawable.number_icon_4;
            case FIVE: return R.drawable.number_icon_5;
            case SIX: return R.drawable.number_icon_6;
            case SEVEN: return R.drawable.number_icon_7;
            case EIGHT: return R.drawable.number_icon_8;
            case NINE: return R.drawable.number_icon_9;
            case CLEAR: return R.drawable.number_icon_clear;
            // The dot key and any other unlisted key get the plain key picture.
            default: return R.drawable.keypad1;
        }
    }
}
