/*
 * Shows a full-screen answer-feedback overlay. With no FEEDBACK extra it shows a character image
 * picked at random from the correct or wrong list and plays that entry's clip. With a QuestionText
 * extra it hides the character and shows a panel of text, up to three images, and a play button
 * for an audio file found under the CLASS_SUB_LES folder. The isBingo extra plays a bingo sound
 * and closes the overlay after two seconds, and isExperiment sets result code 1 for the caller.
 * Auto-played sound is skipped on recreation, and every player is freed in onDestroy.
 */
package com.belnoria.buzzle.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.gameactivities.models.ImageAudioMapping;
import com.belnoria.buzzle.gameactivities.models.QuestionText;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuestionResultDialog extends Activity {


    /**
     * Each correct entry pairs an image with a sound clip; wrong entries use -1 as the audio id,
     * which showCharacter treats as no sound.
     */
    private List<ImageAudioMapping> correctImageAudioMapList;
    private List<ImageAudioMapping> wrongImageAudioMapList;
    private MediaPlayer mPlayer;
    /**
     * Holds the players made for the feedback panel's audio button; the list is created on first
     * use, then released and set back to null in onDestroy.
     */
    private ArrayList<MediaPlayer> mMediaPlayerList = null;
    private final String IS_FROM_SAVED_STATE = "IS_FROM_SAVED_STATE";
    private String mClassSub;
    private boolean isExperimentType = false;
    private boolean isBingoType = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before showCharacter, which picks from these lists.
        initImageAudioMapping();
        QuestionText questionText = null;
        if (getIntent().hasExtra("FEEDBACK")) {
            questionText = (QuestionText) getIntent().getSerializableExtra("FEEDBACK");
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.character_image_layout);
        // Sized after setContentView so the window covers the whole screen; as a result nearly
        // every touch lands inside it and reaches onTouchEvent, unless a view such as the audio
        // button consumes it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        boolean isCorrect = false;
        boolean isFromSavedState = false;

        // Without this extra the answer counts as wrong, so the wrong-answer images are used.
        if (getIntent().hasExtra("IS_CORRECT")) {
            isCorrect = getIntent().getBooleanExtra("IS_CORRECT", false);
        }

        if (getIntent().hasExtra("isExperiment")) {
            isExperimentType = getIntent().getBooleanExtra("isExperiment", false);
        }

        if (getIntent().hasExtra("isBingo")) {
            isBingoType = getIntent().getBooleanExtra("isBingo", false);
        }

        if (getIntent().hasExtra("CLASS_SUB_LES")) {
            mClassSub = getIntent().getStringExtra("CLASS_SUB_LES");
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(IS_FROM_SAVED_STATE)) {
            isFromSavedState = savedInstanceState.getBoolean(IS_FROM_SAVED_STATE, false);
        }
        showCharacter(isCorrect, isFromSavedState, questionText);

        // The Handler is created on the main thread in onCreate, so finish runs there 2000 ms
        // later, whatever the user does in the meantime.
        if (isBingoType){
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 2000);
        }
    }


    private void initImageAudioMapping() {
        correctImageAudioMapList = new ArrayList<>();
        correctImageAudioMapList.add(new ImageAudioMapping(R.drawable.fbgoodgoing, R.raw.fbgoodgoing));
        correctImageAudioMapList.add(new ImageAudioMapping(R.drawable.fbhifi, R.raw.fbhifi));
        correctImageAudioMapList.add(new ImageAudioMapping(R.drawable.fbsocool, R.raw.fbsocool));
        correctImageAudioMapList.add(new ImageAudioMapping(R.drawable.fbspectacular, R.raw.fbspectacular));
        correctImageAudioMapList.add(new ImageAudioMapping(R.drawable.fbwelldone, R.raw.fbwelldone));

        wrongImageAudioMapList = new ArrayList<>();
        wrongImageAudioMapList.add(new ImageAudioMapping(R.drawable.fbohno, -1));
        wrongImageAudioMapList.add(new ImageAudioMapping(R.drawable.fbohoh, -1));
        wrongImageAudioMapList.add(new ImageAudioMapping(R.drawable.fbthatsnotright, -1));
    }

    /**
     * Any touch not consumed by a view closes the overlay, including the first ACTION_DOWN and an
     * ACTION_OUTSIDE; any experiment result has already been set by then.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }


    /**
     * A null name leaves the view as it was. Otherwise the view is shown and loaded from the path
     * built by getPath, with no check that the file exists.
     */
    private void setImageView(ImageView imageView, String image) {
        if (image == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        File termFile = new File(getPath(image));
        MLog.e("", "image Term path" + termFile.getAbsolutePath());
        imageView.setImageURI(Uri.parse(termFile.getAbsolutePath()));
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void showCharacter(boolean isCorrect, boolean isFromSavedState, final QuestionText feedback) {
        ImageAudioMapping selectedImageAudioMap;
        // The lists are filled in initImageAudioMapping, so the default entry is reached only if
        // they are empty. For example, a wrong answer with three entries gets index 0, 1 or 2 from
        // anyItem.
        if (isCorrect && correctImageAudioMapList != null && correctImageAudioMapList.size() > 0) {
            selectedImageAudioMap = anyItem(correctImageAudioMapList);
        } else if (!isCorrect && wrongImageAudioMapList != null && wrongImageAudioMapList.size() > 0) {
            selectedImageAudioMap = anyItem(wrongImageAudioMapList);
        } else {
            // default correct message
            selectedImageAudioMap = new ImageAudioMapping(R.drawable.fbgoodgoing, R.raw.fbgoodgoing);
        }

        ImageView imageView = (ImageView) findViewById(R.id.ans_img);
        TextView feedbackTextView = (TextView) findViewById(R.id.feed_back_text);
        TextView feedbackTextViewCaption = (TextView) findViewById(R.id.feed_back_text_caption);
        ImageView userSelectedAnsImage = (ImageView) findViewById(R.id.feed_back_img);
        final ImageView userSelectedAnsSecImage = (ImageView) findViewById(R.id.feedback_sec_image);
        final ImageView userSelectedAnsThirdImage = (ImageView) findViewById(R.id.feedback_third_image);

        final ImageButton feedbackMusicButton = (ImageButton) findViewById(R.id.feed_back_music);
        // Every optional view starts hidden; the feedback branch below reveals only the ones that
        // have data.
        feedbackTextView.setVisibility(View.GONE);
        userSelectedAnsImage.setVisibility(View.GONE);
        feedbackMusicButton.setVisibility(View.GONE);
        feedbackTextViewCaption.setVisibility(View.GONE);
        userSelectedAnsSecImage.setVisibility(View.GONE);
        userSelectedAnsThirdImage.setVisibility(View.GONE);

        imageView.setImageResource(selectedImageAudioMap.getFeedbackImage());
        // In landscape the character image gets a 15 px right margin and a 50 px bottom margin.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {


            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 15, 50);
            imageView.setLayoutParams(marginLayoutParams);
        }


        if (feedback != null) {
            System.out.println(" FEDBACK TEXT " + feedback.getText() + " 888 " + feedback.getImage());
            // The feedback panel replaces the character image, though the character's sound can
            // still auto-play below.
            imageView.setVisibility(View.GONE);
            if (isExperimentType) {
                // The caption hidden here stays hidden only when the text matches
                // experiment_pretest_success_msg; otherwise the layout branch further down shows
                // it again. The result is set now so it reaches the caller even if the overlay is
                // closed by a touch.
                feedbackTextViewCaption.setVisibility(View.GONE);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("isExperimentt", isExperimentType);
                setResult(1, returnIntent);
            } else {
                feedbackTextViewCaption.setVisibility(View.VISIBLE);
            }
            if (feedback.getText() != null) {
                feedbackTextView.setVisibility(View.VISIBLE);
                feedbackTextView.setText(feedback.getText());
            }
            if (feedback.getImage() != null) {
                System.out.println(" FEDDBACK IMAGE " + feedback.getImage());
                userSelectedAnsImage.setVisibility(View.VISIBLE);
                // A comma-separated value fills several views: "a.png,b.png" fills two and
                // "a.png,b.png,c.png" fills three. Four or more parts set no image at all and
                // leave only the first view visible.
                if (!feedback.getImage().contains(",")) {
                    setImageView(userSelectedAnsImage, feedback.getImage());
                } else {
                    String[] imageList = feedback.getImage().split(",");
                    if (imageList != null && imageList.length > 0) {
                        if (imageList.length == 2) {
                            userSelectedAnsSecImage.setVisibility(View.VISIBLE);
                            setImageView(userSelectedAnsImage, imageList[0]);
                            setImageView(userSelectedAnsSecImage, imageList[1]);
                        } else if (imageList.length == 3) {
                            userSelectedAnsSecImage.setVisibility(View.VISIBLE);
                            userSelectedAnsThirdImage.setVisibility(View.VISIBLE);
                            setImageView(userSelectedAnsImage, imageList[0]);
                            setImageView(userSelectedAnsSecImage, imageList[1]);
                            setImageView(userSelectedAnsThirdImage, imageList[2]);
                        }
                    }
                }
            }
            if (feedback.getAudio() != null) {
                feedbackMusicButton.setVisibility(View.VISIBLE);
                // configureAudioPlayer may hide the button again if the file is missing or no
                // player could be made.
                configureAudioPlayer(feedback.getAudio(), feedbackMusicButton);
            }

            // The pretest success message gets a centred panel that wraps its content, on a white
            // background with 10 px padding. Every other feedback gets a fixed 760 by 750 px panel
            // with the feedback background drawable.
            if (isExperimentType && feedback.getText() != null && feedback.getText().equalsIgnoreCase(getResources().getString(R.string.experiment_pretest_success_msg))) {
                LinearLayout feedbackParentLayout = (LinearLayout) findViewById(R.id.charecterImageParentLayout);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                feedbackParentLayout.setLayoutParams(params);
                feedbackParentLayout.setGravity(Gravity.CENTER);
                ((LinearLayout) findViewById(R.id.charecterImageParentLayout))
                        .setBackgroundResource(R.color.font_color_white);
                ((LinearLayout) findViewById(R.id.charecterImageParentLayout)).setPadding(10, 10, 10, 10);

            } else {

                feedbackTextViewCaption.setVisibility(View.VISIBLE);
                LinearLayout feedbackParentLayout = (LinearLayout) findViewById(R.id.charecterImageParentLayout);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        760,
                        750);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                feedbackParentLayout.setLayoutParams(params);
                feedbackParentLayout.setPadding(50, 100, 0, 0);
                feedbackParentLayout.setGravity(Gravity.CENTER);
                ((LinearLayout) findViewById(R.id.charecterImageParentLayout))
                        .setBackgroundResource(R.drawable.incorrect_ans_and_feedback);
            }
        }

        // Auto-play happens only on first creation. Bingo takes priority over the character clip,
        // and wrong-answer entries with -1 play nothing. A null from MediaPlayer.create makes
        // start throw, and the catch absorbs that.
        if (!isFromSavedState) {
            try {
                if(isBingoType) {
                    mPlayer = MediaPlayer.create(this, R.raw.bingo);
                    mPlayer.start();
                } else if (selectedImageAudioMap.getFeedbackAudio() != -1) {
                    mPlayer = MediaPlayer.create(this, selectedImageAudioMap.getFeedbackAudio());
                    mPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses a new Random on each call to pick a uniform index; an empty list would throw
     * IllegalArgumentException, which is why callers check the size first.
     */
    public ImageAudioMapping anyItem(List<ImageAudioMapping> imageAudioMapList) {
        int index = new Random().nextInt(imageAudioMapList.size());
        return imageAudioMapList.get(index);
    }

    /**
     * Gives the feedback panel a fixed 750 by 700 px centred layout with 50 px left padding and
     * 100 px top padding.
     */
    private void setFeedBackLayoutCenter() {
        LinearLayout feedbackParentLayout = (LinearLayout) findViewById(R.id.charecterImageParentLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                750,
                700);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        feedbackParentLayout.setLayoutParams(params);
        feedbackParentLayout.setPadding(50, 100, 0, 0);
        feedbackParentLayout.setGravity(Gravity.CENTER);
    }

    /**
     * The button's tag holds the toggle state: "play" means the next click starts playback and
     * "pause" means it pauses. For example, a first tap sets the pause icon and starts the clip,
     * and a second tap pauses it and restores the play icon. A missing file hides the button. A
     * null player is still added to the list, and the release loop skips nulls.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void configureAudioPlayer(String audioFileName, final ImageButton audioButton) {
        audioButton.setTag("play");
        audioButton.setImageResource(R.drawable.audio_play_icon);
        String filePath = getPath(audioFileName);
        File file = new File(filePath);
        if (!filePath.isEmpty() && file.exists()) {
            final MediaPlayer feedbackPlayer = MediaPlayer.create(this, Uri.parse(filePath));
            if (mMediaPlayerList == null) {
                mMediaPlayerList = new ArrayList<>();
            }
            mMediaPlayerList.add(feedbackPlayer);
            if (feedbackPlayer != null) {
                // On completion the button returns to the play state, so the next tap starts the
                // clip again.
                feedbackPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audioButton.setImageResource(R.drawable.audio_play_icon);
                        feedbackPlayer.pause();
                        audioButton.setTag("play");
                    }
                });
                audioButton.setVisibility(View.VISIBLE);
            } else {
                audioButton.setVisibility(View.GONE);
            }
            audioButton.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              if ("play".equals(audioButton.getTag())) {
                                  if (feedbackPlayer != null) {
                                      audioButton.setImageResource(R.drawable.video_pause_icon);
                                      audioButton.setTag("pause");
                                      feedbackPlayer.start();
                                  }
                              } else {
                                  if (feedbackPlayer != null) {
                                      audioButton.setImageResource(R.drawable.audio_play_icon);
                                      audioButton.setTag("play");

                                      feedbackPlayer.pause();
                                  }
                              }
                          }
            });
        } else {
            audioButton.setVisibility(View.GONE);
        }
    }

    /**
     * With anything other than four segments, including a null CLASS_SUB_LES, Utility.getPath is
     * called with null folder parts.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private String getPath(String audioFileName) {
        String filePath = "";
        // CLASS_SUB_LES holds the activity's folder as four path segments joined by the file separator.
        String[] classSubLes = mClassSub != null ? mClassSub.split(File.separator) : new String[0];
        if (classSubLes.length == 4) {
            filePath = Utility.getPath(this, classSubLes[0], classSubLes[1], classSubLes[2], classSubLes[3], audioFileName);
        } else {
            filePath = Utility.getPath(this, null, null, null, null, audioFileName);
        }
        return filePath;
    }

    /**
     * The marker stops the recreated instance from auto-playing the sound again.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(IS_FROM_SAVED_STATE, true);
    }

    @Override
    protected void onDestroy() {
        // Both the auto-play player and all feedback players are released here, so no audio keeps
        // playing after the overlay closes.
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        releaseMediaPlayer();
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayerList == null) {
            return;
        }
        for (MediaPlayer mediaPlayer : mMediaPlayerList) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        // Clearing the list makes a second call return early instead of releasing the same players
        // twice.
        mMediaPlayerList = null;
    }


    /**
     * Sets the same experiment result as showCharacter before finishing; otherwise the result is
     * whatever was set earlier, if anything.
     */
    public void onFeedbackBuzzleBotClick(View view) {
        if (isExperimentType) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("isExperimentt", isExperimentType);
            setResult(1, returnIntent);
        }

        finish();

    }
}
