/*
 * Shows an animated GIF as a looping view by decoding the whole file into a Movie and redrawing it
 * on every frame. The resource constructor loads through a content URI and retries that load from
 * onDraw while nothing has decoded. The file-path constructor decodes once, keeps the path, and
 * wires a double tap to open that path in FullScreenImageActivity. Each draw picks the frame from
 * the time since the first draw and either stretches the movie to the view or centres it.
 */
package com.belnoria.buzzle.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.belnoria.buzzle.gameactivities.view.FullScreenImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ContinuouslyPlayingGif extends View {
    Movie mMovie;
    /**
     * Uptime of the first draw; 0 means not yet set, and onDraw fills it in.
     */
    long moviestart;

    InputStream is = null;
    /**
     * Static, so all instances share one URI; each resource constructor overwrites it, and
     * createMovie reads whatever value it holds at that moment.
     */
    static Uri uri;
    private String imageUri;
    private GestureDetector mGestureDetector;
    private GestureListener mGestureListener;
    private Context mContext;
    /**
     * True scales the movie to fill the view on both axes independently; false draws it at natural
     * size, centred.
     */
    private boolean isNeedStretch;

    public ContinuouslyPlayingGif(Context context2,int resourceId,boolean isNeedStretch) {
        super(context2);
        this.mContext = context2;
        this.isNeedStretch = isNeedStretch;
        // Only this constructor sets uri, and imageUri stays null, so onDraw keeps calling
        // createMovie until a movie decodes.
        uri = Uri.parse("android.resource://com.belnoria.buzzle.activity/"+resourceId);
        createMovie();
    }

    /**
     * A missing file leaves mMovie null; onDraw does not retry createMovie for a file-path view.
     */
    public ContinuouslyPlayingGif(Context context2,String filePath,boolean isNeedStretch) {
        super(context2);
        this.isNeedStretch = isNeedStretch;
        File file = new File(filePath);
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        if(is!=null){
            byte[] bytearray = streamToBytes(is);
            mMovie = Movie.decodeByteArray(bytearray, 0, bytearray.length);
        }
        this.mContext = context2;
        sharedConstructing(context2);
        setImageUri(filePath);
    }

    @SuppressWarnings("null")
    private void createMovie(){
        try {
            is = mContext.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if(is!=null){
            byte[] bytearray = streamToBytes(is);
            mMovie = Movie.decodeByteArray(bytearray, 0, bytearray.length);
        }
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read reports end of stream; an
     * IOException ends the copy early, and whatever was read so far is returned.
     */
    private static byte[] streamToBytes(InputStream is) {
        ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = is.read(buffer)) >= 0) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
        }
        return os.toByteArray();
    }

    @Override
    @TargetApi(11)
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if(mMovie==null && getImageUri()==null){
            createMovie();
        }
        Paint p = new Paint();
        p.setAntiAlias(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, p);
        long now = SystemClock.uptimeMillis();
        if (moviestart == 0) { // first time
            moviestart = now;
        }
        if (mMovie == null) {
            return;
        }
        // The modulo wraps elapsed time into the clip, so 2500ms into a 1000ms GIF shows 500ms; a
        // zero duration always shows time 0.
        int duration = mMovie.duration();
        int relTime = duration > 0 ? (int)((now - moviestart) % duration) : 0;
        mMovie.setTime(relTime);
        if(this.isNeedStretch){
            canvas.scale(((float)this.getWidth()/(float)mMovie.width()),((float)this.getHeight()/(float)mMovie.height()));
            mMovie.draw(canvas, 0, 0);
        }else{
            // Centring example: a 400x300 view and a 100x50 movie draw at (150, 125).
            mMovie.draw(canvas,this.getWidth() / 2 - mMovie.width() / 2, this.getHeight() / 2 - mMovie.height() / 2);
        }
        // Invalidating at the end schedules another draw, which keeps the animation running while
        // the view is shown.
        this.invalidate();
    }

    /**
     * Called only from the file-path constructor, so only views built that way get double-tap
     * handling.
     */
    private void sharedConstructing(Context context) {
        super.setClickable(true);
        this.mContext = context;
        mGestureListener = new GestureListener();
        Log.e("Adding","Listener:::");
        mGestureDetector = new GestureDetector(this.mContext,mGestureListener, null,true);
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                invalidate();
                // Returning true consumes every touch, so the view's own click handling never
                // runs.
                return true;
            }
        });
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.e("onDoubleTap","onDoubleTap");
            // double tap fired.
            String url = getImageUri();
            // The "ImageId" extra carries the file path, and nothing is launched for a null or
            // empty path.
            if (url!=null && url.length()>0) {
                Intent intent = new Intent(mContext,FullScreenImageActivity.class);
                intent.putExtra("ImageId", url);
                mContext.startActivity(intent);
            }
            return true;
        }
    }

}
