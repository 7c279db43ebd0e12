/*
 * Shows a guided spotlight tour over a set of views. After a fixed 500 ms delay, each view becomes
 * a spotlight target. Its highlight shape and position come from the view's window location and
 * size. Its overlay text and bubble layout come from OnBoardingUtils. The targets are collected in
 * argument order and handed to one Spotlight. No state is kept between calls, and every call
 * builds new layouts and a new Spotlight.
 */
package com.belnoria.buzzle.ui.onboarding;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ui.spotlight.OnSpotlightStateChangedListener;
import com.belnoria.buzzle.ui.spotlight.Spotlight;
import com.belnoria.buzzle.ui.spotlight.shape.Circle;
import com.belnoria.buzzle.ui.spotlight.shape.RoundedRectangle;
import com.belnoria.buzzle.ui.spotlight.target.CustomTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OnBoardingUI {

    /**
     * Must run on a thread with a Looper, because new Handler() binds to the calling thread's
     * looper and the runnable later runs on that same thread. Views are measured only when the
     * delay expires, so a view not yet laid out by then reports zero width and a location of 0,0.
     */
    public static void showOnBoarding(final Activity activity, final View... targetViews) {
        getIsViewRendered(targetViews);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OnBoardingUI.createCustomTarget(activity, targetViews);
            }
        }, 500);
    }

    /**
     * Attaches a one-shot global layout listener to each view; each listener removes itself on the
     * first layout pass and does nothing else.
     */
    private static void getIsViewRendered(View... views) {
        for (View view : views) {
            OnBoardingUI.globalLayoutListener(view);
        }
    }

    private static void createCustomTarget(Activity activity, View... views) {
        ArrayList<CustomTarget> listOfCustomTarget = new ArrayList<>();
        for (View view : views) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // Centre of the view in window coordinates, e.g. location (100, 200) with width 60 and
            // height 40 gives x = 130, y = 220.
            float x = location[0] + view.getWidth() / 2.0f;
            float y = location[1] + view.getHeight() / 2.0f;
            CustomTarget customTarget;
            FrameLayout layoutParent = new FrameLayout(activity);
            // Takes the single entry of the returned map, whose key selects the left or right
            // bubble layout. A view whose id the utility does not match yields an empty map, and
            // next() then throws NoSuchElementException.
            Map.Entry<Boolean, HashMap<String, String>> onBoardingInstructions = OnBoardingUtils.getOnBoardingInstructions(activity, view).entrySet().iterator().next();

            boolean useLeftBubble = onBoardingInstructions.getKey();
            HashMap<String, String> onboardInstructions = onBoardingInstructions.getValue();
            int layoutID;
            if (view.getId() == R.id.register_license_edit) {
                layoutID = R.layout.bottom_bot_view;
            } else if (view.getId() == R.id.camera_parent_view) {
                layoutID = R.layout.new_first_time_buzzle_instruction_dialog;
            } else {
                if (useLeftBubble) {
                    layoutID = R.layout.left_bot_view;
                } else {
                    layoutID = R.layout.right_bot_view;
                }
            }

            Map.Entry<String, String> entry = onboardInstructions.entrySet().iterator().next();
            String key = entry.getKey();
            String value = entry.getValue();

            // A root is passed, so the bubble is attached to it and inflate returns layoutParent
            // itself; layout is therefore the new FrameLayout wrapping the bubble.
            View layout = activity.getLayoutInflater().inflate(layoutID, layoutParent);
            TextView title = (TextView) layout.findViewById(com.airbnb.lottie.R.id.title);
            TextView description = (TextView) layout.findViewById(R.id.description);
            title.setText(key);
            description.setText(value);

            if (view.getId() == R.id.score_text || view.getId() == R.id.register_new_user_lb || view.getId() == R.id.login_as_teacher || view.getId() == R.id.register_license_edit) {

                // Width example for a view 60 wide: score_text gives 60 + 130 = 190, while the
                // other three views give 50 + 60 = 110. The height is the view height plus 30, and
                // 80 is passed as the third argument.
                float highlightWidth = 50;
                if (view.getId() == R.id.score_text) {
                    highlightWidth = view.getWidth() + 130;
                } else {
                    highlightWidth += view.getWidth();
                }
                RoundedRectangle roundedRectangle = new RoundedRectangle(view.getHeight() + 30, highlightWidth, 80);
                customTarget = new CustomTarget.Builder(activity)
                        .setPoint(x, y)
                        .setShape(roundedRectangle)
                        .setOverlay(layout)
                        .build();

            } else if (view.getId() == R.id.lesson_reward_onbording || view.getId() == R.id.subject_reward_onbording || view.getId() == R.id.camera_parent_view) {
                // These views get a zero-size circle at the origin, so their overlay is shown
                // without a highlighted area around the view.
                customTarget = new CustomTarget.Builder(activity)
                        .setPoint(0, 0)
                        .setShape(new Circle(0))
                        .setOverlay(layout)
                        .build();
            } else {
                customTarget = new CustomTarget.Builder(activity)
                        .setPoint(x, y)
                        .setShape(new Circle(100))
                        .setOverlay(layout)
                        .build();
            }

            listOfCustomTarget.add(customTarget);
        }

        OnBoardingUI.createSpotLight(activity, listOfCustomTarget);
    }

    private static void globalLayoutListener(final View view) {

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Builds and starts one spotlight over all targets, with a 1000 ms duration and a strongly
     * decelerating animation; touching outside closes it. Both state callbacks are empty, so
     * nothing extra runs when it starts or ends.
     */
    private static void createSpotLight(Activity activity, ArrayList<CustomTarget> listOfCustomTarget){
        Spotlight spotlight = Spotlight.with(activity)
                .setOverlayColor(R.color.background)
                .setDuration(1000L)
                .setAnimation(new DecelerateInterpolator(20f))
                .setTargets(listOfCustomTarget)
                .setClosedOnTouchedOutside(true)
                .setOnSpotlightStateListener(new OnSpotlightStateChangedListener() {
                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onEnded() {

                    }
                });

        spotlight.start();
    }
}
