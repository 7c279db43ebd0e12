package com.belnoria.buzzle.gameactivities.models;

import com.belnoria.buzzle.model.ResponseStatus;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * XML reply of viewComments: the comments posted on one activity, in the same "comments" form
 * as a question of the activity XML carries them.
 */
@Root(strict = false)
public class GetCommentsResponseModel extends ResponseStatus {

    /**
     * Fixed version id, so a serialized reply stays readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Optional, so an activity without comments leaves the list null.
     */
    @ElementList(name = "comments", required = false)
    private ArrayList<Comment> commentList;

    /**
     * Returns the parsed list itself, so changes to it affect this model.
     */
    public ArrayList<Comment> getCommentList() {
        return commentList;
    }
}
