/*
 * Pairs two int values, one for an image and one for audio, which are set together through the
 * only constructor.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class ImageAudioMapping implements Serializable {

	private static final long serialVersionUID = 1L;
	private int feedbackAudio;
	private int feedbackImage;

	/**
	 * The argument order is image then audio, the reverse of the field declarations, so callers
	 * must pass the image value first.
	 */
	public ImageAudioMapping(int image, int audio) {
		this.feedbackImage = image;
		this.feedbackAudio = audio;
	}

	public int getFeedbackImage() {
		return feedbackImage;
	}

	public void setFeedbackImage(int feedbackImage) {
		this.feedbackImage = feedbackImage;
	}

	public int getFeedbackAudio() {
		return feedbackAudio;
	}

	public void setFeedbackAudio(int feedbackAudio) {
		this.feedbackAudio = feedbackAudio;
	}

}
