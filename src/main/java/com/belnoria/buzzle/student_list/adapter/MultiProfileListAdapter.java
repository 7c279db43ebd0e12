/*
 * Binds a list of profiles to rows of one layout, each showing a profile picture, a first name and
 * four marker views. When the device is online and the profile names an image, the picture is
 * loaded from the server and also requested through saveImageToLocalStorage to keep a copy on
 * disk. setProfileImageFromLocal reads that copy when offline or when no image is named. Each
 * bound ProfileModel is stored as the tag of the picture and edit views, so
 * MultiProfileListHolder's click handlers can read it. swapData replaces the list contents and
 * rebinds every row.
 */
package com.belnoria.buzzle.student_list.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.profile.models.ProfileModel;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiProfileListAdapter extends RecyclerView.Adapter<MultiProfileListHolder> {
    private final int ADD_STUDENT_VIEW = 1;
    private final int STUDENT_VIEW = 2;
    private final AppCompatActivity mContext;
    /**
     * Adapter-owned copy; the constructor and swapData copy the caller's list, so later changes to
     * that list reach the adapter only through swapData.
     */
    private List<ProfileModel> mStudentList;


    /**
     * A null list is treated as empty.
     */
    public MultiProfileListAdapter(AppCompatActivity context, List<ProfileModel> studentList) {
        if (studentList == null)
            studentList = new ArrayList<>();

        mStudentList = new ArrayList<>();
        mStudentList.addAll(studentList);
        this.mContext = context;

    }

    /**
     * viewType is not consulted: every row inflates the same layout.
     */
    @Override
    @NonNull
    public MultiProfileListHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_list_item_new, parent, false);
        return new MultiProfileListHolder(itemView, mContext);
    }

    @Override
    public void onBindViewHolder(final MultiProfileListHolder holder,
                                 int position) {

        final ProfileModel studentModel = mStudentList.get(position);
        // Tags carry the model to the holder's click listeners, which cast view.getTag() back to
        // ProfileModel.
        holder.studentProfileImage.setTag(studentModel);
        holder.profileEditIcon.setTag(studentModel);
        Log.d("Delete file", studentModel.getUserId());
        //Check if Internet is available
        if (Utility.isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(studentModel.getProfileImage())) {

                String localFilePath = Utility.getProfileFilePath(mContext, studentModel.getUserId() + ".jpg");

                // Spaces in the image name become %20; e.g. name "my pic.jpg" gives the resources
                // URL followed by /profile_resources/my%20pic.jpg.
                String imageUrl = String.format(mContext.getString(R.string.buzzle_resources_url) + "/profile_resources/%s", studentModel.getProfileImage()
                        .replace(" ", "%20"));

                if (localFilePath.equalsIgnoreCase(imageUrl)) {
                    Utility.deleteFile(localFilePath);
                }


                // getUserId must parse as an int here; a non-numeric id throws
                // NumberFormatException out of onBindViewHolder.
                saveImageToLocalStorage(imageUrl, Integer.parseInt(studentModel.getUserId()));

                // Memory and network caches are both bypassed, so each bind fetches the image
                // again; on failure the default icon is loaded instead.
                Picasso.with(mContext).load(imageUrl).fit().centerCrop().
                        memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(holder.studentProfileImage, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                Picasso.with(mContext)
                                        .load(R.drawable.default_profile_icon)
                                        .into(holder.studentProfileImage);
                            }
                        });
            } else {
                // With no image named, the saved .jpg copy is removed before the local lookup, so
                // only a .png or .jpeg copy can still be shown.
                Utility.deleteFile(Utility.getProfileFilePath(mContext, studentModel.getUserId() + ".jpg"));
                setProfileImageFromLocal(studentModel, holder);
            }
        } else {
            setProfileImageFromLocal(studentModel, holder);
        }
        if (studentModel.getFirstName() != null && !studentModel.getFirstName().isEmpty()) {
            holder.studentName
                    .setText(studentModel.getFirstName());
        }

        // Markers show only on the row whose user id equals the one in BuzzlePreferences;
        // INVISIBLE keeps their space in the layout.
        if (String.valueOf(studentModel.getUserId()).equalsIgnoreCase(BuzzlePreferences.getUserId(mContext))) {
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            holder.line3.setVisibility(View.VISIBLE);
            holder.line4.setVisibility(View.VISIBLE);
        } else {
            holder.line1.setVisibility(View.INVISIBLE);
            holder.line2.setVisibility(View.INVISIBLE);
            holder.line3.setVisibility(View.INVISIBLE);
            holder.line4.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows the first saved copy found in the order .png, .jpg, .jpeg, with caching off so a
     * rewritten file is reread; with none it shows the default icon.
     */
    private void setProfileImageFromLocal(ProfileModel studentModel, MultiProfileListHolder holder) {
        File png_file = new File(Utility.getProfileFilePath(mContext, studentModel.getUserId() + ".png"));
        File jpg_file = new File(Utility.getProfileFilePath(mContext, studentModel.getUserId() + ".jpg"));
        File jpeg_file = new File(Utility.getProfileFilePath(mContext, studentModel.getUserId() + ".jpeg"));
        if (png_file.exists()) {

            Uri uri = Uri.fromFile(png_file);

            Picasso.with(mContext)
                    .load(uri)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.studentProfileImage);
        } else if (jpg_file.exists()) {

            Uri uri = Uri.fromFile(jpg_file);

            Picasso.with(mContext)
                    .load(uri)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.studentProfileImage);
        } else if (jpeg_file.exists()) {

            Uri uri = Uri.fromFile(jpeg_file);

            Picasso.with(mContext)
                    .load(uri)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.studentProfileImage);
        } else {
            holder.studentProfileImage.setImageResource(R.drawable.default_profile_icon);
        }
    }

    //Saving the player image to local storage
    private void saveImageToLocalStorage(final String imageUrl, final int userId) {

        // Downloads imageUrl and writes it to the profile folder as userId.extension.
        Picasso.with(mContext).load(imageUrl).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                try {
                    // Extension is the text after the last dot in the URL, e.g. a URL ending
                    // ann.jpeg gives "jpeg" and file 7.jpeg for user 7.
                    String[] image_extension = imageUrl.split("\\.");
                    String extension = image_extension[image_extension.length - 1];
                    String filename = Utility.getProfileFilePath(mContext, String.valueOf(userId) + "." + extension);
                    File file = new File(filename);
                    file.createNewFile();
                    FileOutputStream ostream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                    ostream.flush();
                    // Any failure to create or write the file falls into the empty catch, leaving
                    // no copy and no log.
                    ostream.close();
                } catch (Exception e) {

                }


            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.d("", "onBitmapFailed: ");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.d("", "onPrepareLoad: ");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStudentList.size();
    }


    /**
     * A null list empties the adapter; notifyDataSetChanged rebinds every row, which also
     * refetches every online image.
     */
    public void swapData(List<ProfileModel> studentList) {

        if (studentList == null)
            studentList = new ArrayList<>();

        mStudentList.clear();
        mStudentList.addAll(studentList);
        notifyDataSetChanged();

    }


}
