/*
 * Lists students with two view types, chosen per row by the isAddUserView flag: a student card and
 * an "add student" tile. swapData rebuilds the list and always appends one add tile at the end.
 * The constructor does not append one, so the first list shows a tile only if the caller's list
 * holds one. When the device is online, a profile image is loaded from the server URL and a second
 * request caches it as a file named by user id. When offline, or when the name is empty, the image
 * comes from that cached file or from a default chosen by gender.
 */
package com.belnoria.buzzle.ar.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.StudentList;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Student List Adapter
 */
public class StudentListAdapter extends RecyclerView.Adapter<StudentListViewHolder> {
    private final AppCompatActivity mContext;
    private List<StudentList> mStudentList;
    /**
     * Returned by getItemViewType to choose the layout in onCreateViewHolder.
     */
    private final int ADD_STUDENT_VIEW = 1;
    private final int STUDENT_VIEW = 2;

    /**
     * A null list is treated as empty. Entries are copied into the adapter's own list, so later
     * changes to the caller's list do not change the rows.
     */
    public StudentListAdapter(AppCompatActivity context, List<StudentList> studentList) {
        if (studentList == null) {
            studentList = new ArrayList<>();
        }
        this.mStudentList = new ArrayList<>();
        this.mStudentList.addAll(studentList);
        this.mContext = context;
    }

    @Override
    public StudentListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        // Any view type other than STUDENT_VIEW inflates the add tile.
        if (viewType == STUDENT_VIEW) {
            view = layoutInflater.inflate(R.layout.student_list_item, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.add_student_item_view, parent, false);
        }
        StudentListViewHolder studentListViewHolder = new StudentListViewHolder(view, mContext);
        return studentListViewHolder;
    }

    @Override
    public void onBindViewHolder(final StudentListViewHolder holder, int position) {
        StudentList studentList = mStudentList.get(position);
        // The add tile only gets the image tag. Student cards also tag the edit and portfolio
        // icons, so any code reading those views can recover the row's StudentList.
        if (getItemViewType(position) == ADD_STUDENT_VIEW) {
            holder.studentProfileImage.setTag(studentList);
        } else {
            holder.studentProfileImage.setTag(studentList);
            holder.profileEditIcon.setTag(studentList);
            holder.portFolioIcon.setTag(studentList);

            if (!TextUtils.isEmpty(studentList.getProfileImage())) {
                if (Utility.isNetworkAvailable(mContext)) {
                    // The URL is the image_src_url resource prefix followed by the stored profile
                    // image name.
                    String imageSrcPath = mContext.getString(R.string.image_src_url) + studentList.getProfileImage();
                    Picasso.with(mContext)
                            .load(imageSrcPath)
                            .into(holder.studentProfileImage);
                    // The same URL is requested a second time so the bitmap can be written to
                    // local storage for use when offline.
                    saveImageToLocalStorage(imageSrcPath, studentList.getUserId());
                } else {
                    setProfileImageFromLocal(studentList, holder);
                }
            } else {
                setProfileImageFromLocal(studentList, holder);
            }
            // A null or empty name leaves the text as it was, whether from the layout or from a
            // previous bind.
            if (studentList.getName() != null && !studentList.getName().isEmpty()) {
                holder.studentName.setText(studentList.getName());
            }
            // Highlights the signed-in user's own row. Other rows have their background
            // cleared, as in the layout, so a recycled holder does not keep the border.
            if (String.valueOf(studentList.getUserId()).equalsIgnoreCase(BuzzlePreferences.getUserId(mContext))) {
                holder.itemParentView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.themee_red_border));
            } else {
                holder.itemParentView.setBackground(null);
            }
        }
    }

    /**
     * Checks the .png, .jpg and .jpeg files for this user id in that order and shows the first one
     * that exists. If none exists, a gender of "male" (any case) shows the boys' default image and
     * any other value shows the girls' default.
     */
    private void setProfileImageFromLocal(StudentList studentList, StudentListViewHolder holder) {
        File pngFile = new File(Utility.getProfileFilePath(mContext, studentList.getUserId() + ".png"));
        File jpgFile = new File(Utility.getProfileFilePath(mContext, studentList.getUserId() + ".jpg"));
        File jpegFile = new File(Utility.getProfileFilePath(mContext, studentList.getUserId() + ".jpeg"));
        if (pngFile.exists()) {
            Uri selectedImage = Uri.fromFile(pngFile);
            Picasso.with(mContext).load(selectedImage).into(holder.studentProfileImage);
        } else if (jpgFile.exists()) {
            Uri selectedImage = Uri.fromFile(jpgFile);
            Picasso.with(mContext).load(selectedImage).into(holder.studentProfileImage);
        } else if (jpegFile.exists()) {
            Uri selectedImage = Uri.fromFile(jpegFile);
            Picasso.with(mContext).load(selectedImage).into(holder.studentProfileImage);
        } else {
            if (studentList.getGender().equalsIgnoreCase("male")) {
                holder.studentProfileImage.setImageResource(R.drawable.profile_boys);
            } else {
                holder.studentProfileImage.setImageResource(R.drawable.profile_girls);
            }
        }
    }

    /**
     * For example, a URL ending "abc.jpg" with user id 42 writes file "42.jpg". The extension
     * comes from the last dot-separated part of the URL, so the name matches one that
     * setProfileImageFromLocal looks for.
     */
    private void saveImageToLocalStorage(final String imageSrcPath, final int userId) {
        Picasso.with(mContext).load(imageSrcPath).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    String[] imagePart = imageSrcPath.split("\\.");
                    String imageExtension = imagePart[imagePart.length - 1];
                    String profileImagePath = Utility.getProfileFilePath(mContext, userId + "." + imageExtension);
                    File file = new File(profileImagePath);
                    file.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(file);
                    // The bitmap is always encoded as PNG whatever the file extension. PNG is
                    // lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    // saving the cached copy is best effort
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
        // The count includes the add tile when the list has one.
        return mStudentList.size();
    }

    /**
     * A null list is treated as empty. For example, 3 students give 4 rows, and the last one is
     * the add tile, so after a swap there is always at least one row.
     */
    public void swapData(List<StudentList> studentList) {
        if (studentList == null)
            studentList = new ArrayList<>();

        mStudentList.clear();
        mStudentList.addAll(studentList);
        StudentList student = new StudentList();
        student.setAddUserView(true);
        mStudentList.add(student);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own flag decides the type, so an add tile can appear at any position that
        // holds a flagged entry.
        StudentList studentList = mStudentList.get(position);
        if (studentList.isAddUserView())
            return ADD_STUDENT_VIEW;

        return STUDENT_VIEW;
    }

}
