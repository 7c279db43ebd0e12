/*
 * Fills a list view with one row per Comment, showing the commenter's name, email, a like count
 * parsed from a comma-separated string, the comment text and a locally stored image. getView
 * inflates a new row on every call and fills the header fields. It then calls hideAllCommentViews
 * and setQuestionTerm, which decide which body views are visible. Every file name goes through
 * getPath, which resolves it either as an XML file or under the GeneralTypeModel's type, class,
 * subject and lesson. Each MediaPlayer built for audio is kept in a shared list so that
 * releaseMediaPlayer can free them all together.
 */
package com.belnoria.buzzle.gameactivities.adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.db.entity.GeneralTypeModel;
import com.belnoria.buzzle.gameactivities.models.Comment;
import com.belnoria.buzzle.log.MLog;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.widget.CircularImageView;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ViewHolder")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CommentsListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read string resources and create media players.
     */
    private Context mContext;
    private ArrayList<Comment> mComments;
    /**
     * Supplies the type, class, subject and lesson that getPath uses to locate non-XML files.
     */
    private GeneralTypeModel mGeneralTypeModel;
    /**
     * Stays null until configureAudioPlayer creates a player, and is set back to null by
     * releaseMediaPlayer.
     */
    private ArrayList<MediaPlayer> mMediaPlayerList = null;
    private TextView mCommentsCountLb;

    public CommentsListAdapter(Context context,
            GeneralTypeModel generalTypeModel, ArrayList<Comment> comments,
            TextView commentsCountLabel) {
        mContext = context;
        mGeneralTypeModel = generalTypeModel;
        mComments = comments;
        mCommentsCountLb = commentsCountLabel;
        // The label is updated only for a non-empty list, so an empty or null list leaves whatever
        // text the label already had.
        if (comments != null && !comments.isEmpty()) {
            mCommentsCountLb.setText("" + comments.size());
        }
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the constructor accepts null but the adapter cannot be used
        // with it.
        return mComments.size();
    }

    @Override
    public Object getItem(int i) {
        return mComments.get(i);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a fresh row is inflated on each call, so no state carries
        // over from a recycled row.
        View view = View.inflate(mContext,
                R.layout.view_comments_sub_layout_new, null);
        // A null entry yields the bare inflated layout with none of its fields filled.
        if (mComments.size() < position || mComments.get(position) == null) {
            return view;
        }
        Comment comment = mComments.get(position);
        MLog.e("", "image getView" + comment.getImage());
        CircularImageView image = (CircularImageView) view
                .findViewById(R.id.comment_profile_image);
        image.setBackgroundResource(R.drawable.profile_boys);
        TextView name = (TextView) view.findViewById(R.id.name_text);
        TextView likesCount = (TextView) view.findViewById(R.id.likes_count);
        // Hidden by default, so the count shows only when getLikeCount returns a positive number.
        likesCount.setVisibility(View.INVISIBLE);
        name.setText(comment.getName());
        if (comment.getLikecomments() != null
                && comment.getLikecomments().length() > 0) {
            int likes = getLikeCount(comment.getLikecomments());
            if (likes > 0) {
                likesCount.setVisibility(View.VISIBLE);
                likesCount.setText("" + likes);
                likesCount.setTag(position);
            } else {
                likesCount.setVisibility(View.INVISIBLE);
            }
        }
        TextView email = (TextView) view.findViewById(R.id.email_id_text);
        // The email ID takes priority over the plain email; if both are null, the text view keeps
        // its layout text.
        if (comment.getEmailId() != null) {
            email.setText(comment.getEmailId());
        } else if (comment.getEmail() != null) {
            email.setText(comment.getEmail());
        }

        ImageView hiImage = (ImageView) view.findViewById(R.id.hi_five_icon);
        // The tag carries the Comment itself, so any code that reads the tag from this icon gets
        // the row's comment.
        hiImage.setTag(comment);
        // These visibilities are overwritten straight away by setQuestionTerm, which applies the
        // final ones.
        hideAllCommentViews(view);
        setQuestionTerm(view, comment);
        return view;
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayerList == null) {
            return;
        }
        // Releases every tracked player, then drops the list so the next audio setup starts a new
        // one.
        for (MediaPlayer mediaPlayer : mMediaPlayerList) {
            mediaPlayer.release();
        }
        mMediaPlayerList = null;
    }

    private void hideAllCommentViews(View view) {
        ImageButton musicImage = (ImageButton) view
                .findViewById(R.id.comment_music);
        ImageView commentImage = (ImageView) view
                .findViewById(R.id.comment_img);
        TextView commentText = (TextView) view.findViewById(R.id.comment_text);
        musicImage.setVisibility(View.GONE);
        commentImage.setVisibility(View.VISIBLE);
        commentText.setVisibility(View.GONE);
    }

    private void setQuestionTerm(View view, Comment comment) {
        // text starts as "", so the comment text view is always shown, holding an empty string
        // when the comment has no text.
        String image = null, text = "";
        if (comment.getImage() != null) {
            image = comment.getImage().trim();
        }
        System.out.println("commebnt text" + comment.getCommentText());
        if (comment.getCommentText() != null) {
            text = comment.getCommentText().trim();
        }

        ImageButton musicImage = (ImageButton) view
                .findViewById(R.id.comment_music);
        ImageView commentImage = (ImageView) view
                .findViewById(R.id.comment_img);
        TextView commentText = (TextView) view.findViewById(R.id.comment_text);
        musicImage.setVisibility(View.GONE);
        commentImage.setVisibility(View.GONE);
        commentText.setVisibility(View.GONE);
        if (text != null) {
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(getSeparatedString(text));
        } else {
            commentText.setVisibility(View.VISIBLE);
            commentText.setText("");
        }
        // An image name that trims to "" still makes the image view visible and is passed on to
        // setImageView.
        if (image != null) {
            commentImage.setVisibility(View.VISIBLE);
            MLog.e("", "image Term" + image);
            setImageView(commentImage, image);
        }
    }

    private void configureAudioPlayer(String audioTerm,
            final ImageButton musicButton) {
        // The tag records the state the next tap will enter: "play" means a tap starts playback,
        // "pause" means a tap pauses it.
        musicButton.setTag("play");
        musicButton.setImageResource(R.drawable.audio_play_icon);

        String path = getPath(audioTerm);
        File file = new File(path);
        // A missing file hides the button and creates no player, so nothing is added to the
        // release list.
        if (path.isEmpty() || !file.exists()) {
            musicButton.setVisibility(View.GONE);
            return;
        }
        final MediaPlayer mPlayer = MediaPlayer.create(mContext, Uri
                .parse(path));
        if (mMediaPlayerList == null) {
            mMediaPlayerList = new ArrayList<MediaPlayer>();
        }
        // A null player from a failed create is not added, as releaseMediaPlayer would throw on it.
        if (mPlayer != null) {
            mMediaPlayerList.add(mPlayer);
            // On completion the player is paused rather than released, and the button is reset so
            // the next tap plays again.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    musicButton.setImageResource(R.drawable.audio_play_icon);
                    mPlayer.pause();
                    musicButton.setTag("play");
                }
            });
            musicButton.setVisibility(View.VISIBLE);
        } else {
            musicButton.setVisibility(View.GONE);
        }
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"play".equals(musicButton.getTag())) {
                    if (mPlayer != null) {
                        musicButton
                                .setImageResource(R.drawable.audio_play_icon);
                        musicButton.setTag("play");
                        mPlayer.pause();
                    }
                } else {
                    if (mPlayer != null) {
                        musicButton
                                .setImageResource(R.drawable.video_pause_icon);
                        musicButton.setTag("pause");
                        mPlayer.start();
                    }
                }
            }
        });
    }

    private void setImageView(ImageView imgView, String imageTerm) {
        Log.e("MyTag", "imageTerm" + imageTerm);
        if (imageTerm == null) {
            return;
        }
        imgView.setVisibility(View.VISIBLE);
        // The path is built from the same getPath resolution used for audio, and the image is
        // loaded from its absolute path as a URI.
        File file = new File(getPath(imageTerm));
        Log.e("MyTag", "getPath" + getPath(imageTerm));
        if (file != null) {
            Log.e("MyTag", "file not null" + file.length());
            imgView.setImageURI(Uri.parse(file.getAbsolutePath()));
        }
    }

    private String getPath(String fileName) {
        // fileName must be non-null. A name containing the XML extension resource string uses the
        // XML file location, and any other name uses the model's lesson folder.
        if (fileName.contains(mContext.getString(R.string.xml_extension))) {
            return Utility.getXmlFilePath(mContext, fileName);
        } else {
            return Utility.getPath(mContext, mGeneralTypeModel.getType(),
                    mGeneralTypeModel.getClassBelongs(),
                    mGeneralTypeModel.getSubject(),
                    mGeneralTypeModel.getLesson(), fileName);
        }
    }

    private String getSeparatedString(String text) {
        if (text == null) {
            return "";
        }
        // As a regex this matches a literal backslash followed by n, not a newline character. For
        // example, the text Hi\n\nthere, with literal backslashes, splits into "Hi", "" and
        // "there".
        String separator = "\\\\n";
        String[] dataArray = text.split(separator);
        String data = "";
        for (String value : dataArray) {
            // Empty pieces are dropped, so the example joins to "\nHi\nthere", and trim turns it
            // into "Hi" and "there" on two lines.
            if (!value.isEmpty()) {
                data = data + "\n" + value;
            }
        }
        return data.trim();
    }

    private int getLikeCount(String likeComments) {
        // A "false" value, in any letter case, means nobody has liked the comment.
        if (likeComments == null || likeComments.length() <= 0
                || likeComments.equalsIgnoreCase("false")) {
            return 0;
        }
        // A non-empty value with no comma counts as a single like.
        if (!likeComments.contains(",")) {
            return 1;
        }
        // split drops trailing empty pieces, so "a,b," counts 2 and "," counts 0, while "a,,b"
        // counts 3.
        String[] split = likeComments.split(",");
        if (split != null) {
            return split.length;
        } else {
            return 0;
        }
    }
}
