package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One comment posted on a forum question, inside a "comments" element of the activity XML or of
 * the comments reply. likecomments lists the ids of the users who liked it, comma separated.
 */
@Root(name = "comment", strict = false)
public class Comment implements Serializable {
	/**
	 * Fixed version id, so a serialized comment still reads back after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every element is optional and strict is false, so a missing element leaves its field null
	 * and an unknown one is skipped instead of failing the parse.
	 */
	@Element(name = "commentid", required = false)
	private String commentid;

	@Element(name = "name", required = false)
	private String name;

	@Element(name = "emailid", required = false)
	private String emailId;

	@Element(name = "email", required = false)
	private String email;

	@Element(name = "text", required = false)
	private String commentText;

	@Element(name = "image", required = false)
	private String image;

	/**
	 * Kept as the raw comma-separated string of liker ids; nothing here splits it.
	 */
	@Element(name = "likecomments", required = false)
	private String likecomments;

	public String getCommentid() {
		return commentid;
	}

	public String getName() {
		return name;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getEmail() {
		return email;
	}

	public String getCommentText() {
		return commentText;
	}

	public String getImage() {
		return image;
	}

	public String getLikecomments() {
		return likecomments;
	}
}
