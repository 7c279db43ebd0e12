package com.belnoria.buzzle.help.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Help of an activity, quiz or question: the image shown by the help screen, e.g.
 * <help image="help_mcq.png"/>. Passed to the help screen in an intent.
 */
@Root(name = "help", strict = false)
public class Help implements Serializable {
	/**
	 * Stays at 1 while the fields stay compatible, so a Help passed in an intent reads back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Optional, so a help without an image leaves this null, and the help screen shows its
	 * not-available message.
	 */
	@Attribute(name = "image", required = false)
	private String helpImage;

	public String getHelpImage() {
		return helpImage;
	}
}
