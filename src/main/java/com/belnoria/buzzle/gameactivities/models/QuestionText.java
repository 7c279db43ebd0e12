package com.belnoria.buzzle.gameactivities.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A piece of question text with its media, used for the question text itself and for hints,
 * instructions, "I know" notes and feedback. The text is the element body, the rest are
 * attributes, e.g.
 * <questiontext image="q1.png" audio="q1.mp3" voiceover="q1_vo.mp3">Which animal lays eggs?</questiontext>
 * Embedded in the question row, so the column names must not collide with the question's own.
 */
@Root(strict = false)
public class QuestionText implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Each ColumnInfo name becomes a column of the question row this object is embedded in, so
	 * renaming one changes the table schema and needs a database migration.
	 */
	@Attribute(name = "audio", required = false)
	@ColumnInfo(name = "audio")
	private String audio;

	/**
	 * The element body is stored in the "question" column, not "text".
	 */
	@Text(required = false)
	@ColumnInfo(name = "question")
	private String text;

	/**
	 * The column keeps the camel-case name "voiceOver" while the XML attribute is "voiceover".
	 */
	@Attribute(name = "voiceover", required = false)
	@ColumnInfo(name = "voiceOver")
	private String voiceOver;

	/**
	 * Names the answer of the question, e.g. the image file a bingo cell must match.
	 */
	@Attribute(name = "answerid", required = false)
	@ColumnInfo(name = "answerid")
	private String answerid;

	@Attribute(name = "title", required = false)
	@ColumnInfo(name = "title")
	private String title;

	/**
	 * Extra content shown on its own line below the instruction.
	 */
	@Attribute(name = "content", required = false)
	@ColumnInfo(name = "questionContent")
	private String questionContent;

	/**
	 * Not stored with the question row.
	 */
	@Attribute(name = "image", required = false)
	@Ignore
	private String image;

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getVoiceOver() {
		return voiceOver;
	}

	public void setVoiceOver(String voiceOver) {
		this.voiceOver = voiceOver;
	}

	public String getAnswerid() {
		return answerid;
	}

	public void setAnswerid(String answerid) {
		this.answerid = answerid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public String getImage() {
		return image;
	}

	/**
	 * The image is ignored by Room, so a value set here is lost once the question is read back
	 * from the database.
	 */
	public void setImage(String image) {
		this.image = image;
	}
}
