package com.belnoria.buzzle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * UploadUtility
 */
public class UploadUtility {

    /**
     * Returns a Uri for answer photo.
     * @param context Context
     * @return Uri Uri for answer photo
     */
    public static Uri getImageUri(Context context) {

        // Timestamp in the name gives each answer photo its own file.
        long timestamp = System.currentTimeMillis();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName(),
                    new File(Utility.getAnswerXmlFilePath(context, timestamp + ".jpg")));
        } else {
            return Uri.fromFile(new File(Utility.getAnswerXmlFilePath(context, timestamp + ".jpg")));
        }


    }

    /**
     * Returns a Uri for profile photo.
     * @param context Context
     * @return Uri Uri for profile photo
     */
    public static Uri getProfileImageUri(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName(),
                    new File(Utility.getProfileFilePath(context, BuzzlePreferences.getUserId(context) + ".jpg")));
        } else {
            return Uri.fromFile(new File(Utility.getProfileFilePath(context, BuzzlePreferences.getUserId(context) + ".jpg")));
        }
    }

    /**
     * Fixed name, so each call points at the same temporary file.
     */
    public static Uri getTempProfileImageUri(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName(),
                    new File(Utility.getProfileFilePath(context, "temp.jpg")));
        } else {
            return Uri.fromFile(new File(Utility.getProfileFilePath(context, "temp.jpg")));
        }
    }

    /**
     * To take a photo from camera.
     * @param uri Uri for saving the photo
     * @param activity Activity for starting camera
     */
    public static void takePhotoFromCamera(Uri uri, Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 3 marks camera results and 4 gallery results; onActivityResult must use the
        // same values.
        activity.startActivityForResult(intent, 3);
    }

    /**
     * To choose a photo from gallery.
     * @param activity Activity for starting gallery
     */
    public static void choosePhotoFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 4);
    }

    /**
     * Reads a bitmap from a uri
     * @param activity Activity
     * @param uri Uri
     * @return Bitmap
     */
    public static Bitmap readBitmap(Activity activity, Uri uri) {
        Bitmap image = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at about 1/6 width and height; the decoder may round this down to a power of
        // two.
        options.inSampleSize = 6;

        try {
            AssetFileDescriptor parcelFileDescriptor =
                    activity.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
                return null;
            }
            try {
                image = BitmapFactory.decodeFileDescriptor(
                        parcelFileDescriptor.getFileDescriptor(), null, options);
                // Not closed if decoding throws a runtime error.
                parcelFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Null if the Uri could not be opened or the image could not be decoded.
        return image;
    }
}
