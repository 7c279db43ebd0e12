/*
 * Shows a master or pre-master certificate and lets the student share it as an image. onCreateView
 * reads the reward type and the container width from the arguments, fills in the name and user
 * count from preferences, and shrinks the card on narrow displays. A share tap renders the card to
 * a bitmap with the share controls swapped for a watermark, saves it to the media store and opens
 * a chooser. onResume then switches the controls back.
 */
package com.belnoria.buzzle.dashboard.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.utils.BuzzlePreferences;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public class CertificateFragment extends Fragment {
    TextView studentName;
    TextView noOfBuzzlers;
    RelativeLayout parentLayout;
    TextView shareText;
    ImageView shareIcon, waterMark;
    /**
     * Defaults to empty so the MASTER comparison below still works when no arguments were given.
     */
    private String rewardType = "";
    /**
     * Width in pixels of the host container, passed by DashBoardActivity; it stays 0 without
     * arguments.
     */
    private int certificateWidth;
    FrameLayout shareIconContainer;
    TextView tvKeepBuzzling, rewardUnlockedText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certificate, container, false);
        initViews(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            rewardType = arguments.getString("reward");
            certificateWidth = arguments.getInt("width");
        }
        studentName.setText(BuzzlePreferences.getFirstName(getContext()) + "!");
        noOfBuzzlers.setText(String.valueOf(BuzzlePreferences.getTotalUsers(getContext())) + " ");
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareRewardCertificate();
            }
        });


        // Only "MASTER", in any letter case, picks the master texts; any other value, including
        // "PRE-MASTER", gets the pre-master ones.
        if (rewardType.equalsIgnoreCase("MASTER")) {
            tvKeepBuzzling.setText(getString(R.string.txt_master_buzzler));
            rewardUnlockedText.setText(getString(R.string.txt_master_unlocked));
        } else {
            tvKeepBuzzling.setText(getString(R.string.txt_keep_buzzling));
            rewardUnlockedText.setText(getString(R.string.txt_pre_master_unlocked));
        }

        // requireNonNull throws if the fragment has no activity; getSize fills the point with the
        // display size in pixels.
        Display display = Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        Log.d("TAG", String.valueOf(width));
        Log.d("TAG", String.valueOf(height));

        // Below 1900 pixels the card is sized to the container minus 20, e.g. a 1000-pixel
        // container gives a 980-pixel card, and text drops to 16 and 10 sp.
        if (width < 1900) {
            parentLayout.getLayoutParams().width = certificateWidth - 20;
            studentName.setTextSize(16);
            shareText.setTextSize(10);
            tvKeepBuzzling.setTextSize(10);
            noOfBuzzlers.setTextSize(10);
            rewardUnlockedText.setTextSize(10);
        }

        return view;
    }

    public void initViews(View view) {
        noOfBuzzlers = view.findViewById(R.id.no_of_buzzlers);
        studentName = view.findViewById(R.id.student_name);
        shareIcon = view.findViewById(R.id.btn_share);
        shareIconContainer = view.findViewById(R.id.share_icon_container);
        parentLayout = view.findViewById(R.id.parent_layout);
        shareText = view.findViewById(R.id.share_text);
        waterMark = view.findViewById(R.id.water_mark);
        tvKeepBuzzling = view.findViewById(R.id.keep_buzzling_text);
        rewardUnlockedText = view.findViewById(R.id.unlocked_text);
    }

    private void shareRewardCertificate() {
        try {
            Bitmap map = getBitmapFromView(parentLayout);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, getImageUri(getContext(), map));
            shareIntent.setType("image/jpeg");
            startActivity(Intent.createChooser(shareIntent, "Share your excellence to the world"));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Saves the bitmap through MediaStore.Images.Media.insertImage with an empty title and
     * description and parses the returned string as a URI; returns null if any step throws.
     */
    public Uri getImageUri(Context context, Bitmap inImage) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "", "");
            return Uri.parse(path);
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        waterMark.setVisibility(View.GONE);
        shareIconContainer.setVisibility(View.VISIBLE);
        shareText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the share controls and shows the watermark so that only they differ in the image. The
     * UNSPECIFIED specs ignore the 800 and 600 values, so the view takes its own preferred size
     * and is laid out from the origin. createBitmap copies the cache, which keeps the result valid
     * after the cache is disabled; returns null on failure.
     */
    private Bitmap getBitmapFromView(RelativeLayout view) {
        try {
            shareIconContainer.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
            waterMark.setVisibility(View.VISIBLE);

            view.setDrawingCacheEnabled(true);
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.UNSPECIFIED);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);

            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();

            view.layout(0, 0, measuredWidth, measuredHeight);
            view.buildDrawingCache(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            return bitmap;
        } catch (Exception e) {
            Log.d("getBitmapFromView", e.getMessage());
            return null;
        }
    }
}
