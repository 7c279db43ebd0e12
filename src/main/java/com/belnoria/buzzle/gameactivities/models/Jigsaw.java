package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The image a jigsaw is cut from, e.g. <jigsaw image="tiger.png"/>.
 */
@Root(name = "jigsaw", strict = false)
public class Jigsaw implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the element carries no image attribute, since it is optional.
	 */
	@Attribute(name = "image", required = false)
	private String imageName;

	public String getImageName() {
		return imageName;
	}
}
