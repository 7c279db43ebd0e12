package com.belnoria.buzzle.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picture picked from the gallery or taken by the camera into the path of the
 * file on the device, so it can be read, rotated and copied as a plain file.
 */
public class RealFilePath {

    /**
     * File path of the given Uri: a media document (the gallery's documents Uri) is looked up in
     * the media store by its id, any other content Uri is looked up directly, and a file Uri
     * already holds the path. Null when the path cannot be found.
     */
    public static String getPath(Context context, Uri uri) {
        // Only documents from the media documents provider are handled by id; other document
        // providers fall through to the content or file branches.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The document id has the form "image:42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Any type other than "video" is looked up among the images.
            if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            return getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The query may return null, for example when no provider answers for the Uri; null is
        // then returned.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            return null;
        } finally {
            // The cursor is closed on every path, including when the DATA column is missing and an
            // exception is thrown.
            cursor.close();
        }
    }
}
