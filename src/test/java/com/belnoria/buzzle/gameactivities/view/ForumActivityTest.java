package com.belnoria.buzzle.gameactivities.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnoria.buzzle.AppTestSupport;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.common.HomeActivity;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import backend.BackendStandIn;
import backend.BackendStore;

/**
 * The forum activity opened from HomeActivity with the code a child types: the comments of the
 * activity are fetched from the server, the child posts a comment with a photo taken with the
 * camera, sees it listed, and ends the activity with Done.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {

    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = AppTestSupport.setUpDevice();
        Application app = RuntimeEnvironment.getApplication();
        BuzzlePreferences.setUserId(app, "101");
        BuzzlePreferences.setLoginUserType(app, "student");
    }

    @After
    public void tearDown() {
        AppTestSupport.tearDown();
    }

    @Test
    public void commentWithAPhotoIsPostedAndListed() throws Exception {
        ForumActivity forum = openForum("forum01").get();
        assertEquals("How can we save water at home?", ((TextView) forum.findViewById(R.id.term_text)).getText().toString());
        ListView comments = forum.findViewById(R.id.comments_list_view);
        assertNull(comments.getAdapter());

        ((EditText) forum.findViewById(R.id.forum_edit)).setText("Turn off the tap while brushing.");
        byte[] photo = takePhoto(forum);
        assertEquals(View.VISIBLE, forum.findViewById(R.id.forum_img_answer).getVisibility());
        forum.findViewById(R.id.submit_button).performClick();

        AppTestSupport.waitFor(() -> !mBackend.getComments("forum01").isEmpty());
        BackendStore.Comment posted = mBackend.getComments("forum01").get(0);
        assertEquals("Turn off the tap while brushing.", posted.text);
        assertEquals("Asha", posted.name);
        assertArrayEquals(photo, Files.readAllBytes(mBackend.getCommentImage(posted.image).toPath()));

        // "Comment saved": OK lists the comments again, now with the new one and its picture,
        // which is fetched while the screen goes on running.
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        CountDownLatch picture = mBackend.holdCommentImages();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(mBackend::isCommentImageAsked);
        assertNull(comments.getAdapter());
        picture.countDown();
        AppTestSupport.waitFor(() -> comments.getAdapter() != null);
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("Turn off the tap while brushing.", ((TextView) row.findViewById(R.id.comment_text)).getText().toString());
        assertEquals("", ((EditText) forum.findViewById(R.id.forum_edit)).getText().toString());

        // Done ends the activity.
        forum.findViewById(R.id.picture_done).performClick();
        AppTestSupport.waitFor(() -> mBackend.getAttempts("101").size() == 2);
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.score_try_new_activity) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.score_try_new_activity).performClick();
        assertTrue(forum.isFinishing());
        assertEquals(1, mBackend.getComments("forum01").size());
    }

    @Test
    public void aGalleryPhotoIsSentAsAResizedCopyAfterTheScreenTurnsAndTheGalleryFileIsKept() throws Exception {
        ActivityController<ForumActivity> controller = openForum("forum01");
        // a photo wider than an upload may be, in the gallery
        Uri picked = addToGallery(controller.get(), "wide.jpg");
        File photo = new File(controller.get().getGalleryImagepath(picked));
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(2000, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        byte[] original = Files.readAllBytes(photo.toPath());

        pickFromGallery(controller.get(), picked);
        // the screen turns, then the comment is sent
        ForumActivity forum = controller.recreate().get();
        ((EditText) forum.findViewById(R.id.forum_edit)).setText("A wide picture.");
        forum.findViewById(R.id.submit_button).performClick();

        AppTestSupport.waitFor(() -> !mBackend.getComments("forum01").isEmpty());
        File sent = mBackend.getCommentImage(mBackend.getComments("forum01").get(0).image);
        assertTrue(ImageIO.read(sent).getWidth() <= 1024);
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void aGalleryPhotoThatCannotBeReadIsNotAttached() {
        ForumActivity forum = openForum("forum01").get();
        // the gallery lists a photo whose file is not there
        pickFromGallery(forum, addToGallery(forum, "gone.jpg"));
        assertEquals(View.GONE, forum.findViewById(R.id.forum_img_answer).getVisibility());
        ((EditText) forum.findViewById(R.id.forum_edit)).setText("No picture after all.");
        forum.findViewById(R.id.submit_button).performClick();

        AppTestSupport.waitFor(() -> !mBackend.getComments("forum01").isEmpty());
        assertEquals("", mBackend.getComments("forum01").get(0).image);
    }

    @Test
    public void aQuestionSoundThatCannotBePreparedLeavesNoPlayButtonAndBackStillLeaves() {
        // the question's sound is on the device, where the forum's content goes, but can't be prepared
        String sound = Utility.getPath(RuntimeEnvironment.getApplication(), "forum", "Class 2", "Science", "Water", "water.mp3");
        ShadowMediaPlayer.addException(DataSource.toDataSource(sound), new IOException("cannot be prepared"));
        ForumActivity forum = openForum("forum01").get();
        assertEquals(View.GONE, forum.findViewById(R.id.term_music).getVisibility());
        forum.onBackPressed();
        assertTrue(forum.isFinishing());
    }

    @Test
    public void theKeyboardsNextActionSendsTheComment() {
        ForumActivity forum = openForum("forum01").get();
        EditText edit = forum.findViewById(R.id.forum_edit);
        edit.setText("Close the tap.");
        edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        AppTestSupport.waitFor(() -> !mBackend.getComments("forum01").isEmpty());
        assertEquals("Close the tap.", mBackend.getComments("forum01").get(0).text);
    }

    /** Types the code on HomeActivity as the scan screen hands it on and returns the forum screen it starts. */
    private ActivityController<ForumActivity> openForum(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("COLOR_CODE", code);
        intent.putExtra("scanOrEnterEvent", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Intent[] started = new Intent[1];
        AppTestSupport.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        ActivityController<ForumActivity> forum = Robolectric.buildActivity(ForumActivity.class, started[0]).setup();
        // The comments are fetched as the screen opens; there are none yet.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return forum;
    }

    /** Lists a photo of this name in the gallery, without writing its file; returns its content Uri. */
    private static Uri addToGallery(Activity forum, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return forum.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Taps the picture button, chooses the gallery and plays the gallery app handing back this photo. */
    private static void pickFromGallery(Activity forum, Uri picked) {
        forum.findViewById(R.id.upload_image_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.browse_gallery_btn).performClick();
        Intent pick = shadowOf(forum).getNextStartedActivity();
        shadowOf(forum).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Taps the picture button, chooses the camera and plays the camera app: it writes a photo to
     * the file behind the content Uri the screen gave it and reports success. Returns the photo's
     * bytes.
     */
    private static byte[] takePhoto(Activity forum) throws Exception {
        forum.findViewById(R.id.upload_image_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_btn).performClick();
        Intent camera = shadowOf(forum).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = Files.readAllBytes(new File("stubs/backend/data/activities/forum01/tap.png").toPath());
        // The app's file provider shares its external cache folder under the name "external_cache".
        assertEquals("external_cache", target.getPathSegments().get(0));
        File file = new File(forum.getExternalCacheDir(), target.getPath().substring("/external_cache/".length()));
        Files.write(file.toPath(), photo);
        shadowOf(forum).receiveResult(camera, Activity.RESULT_OK, null);
        return photo;
    }
}
