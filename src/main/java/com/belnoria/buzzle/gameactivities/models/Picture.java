package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One picture of a gallery or deck with its caption as the element body, e.g.
 * <picture image="lion.png">The lion lives in a den.</picture>
 */
@Root(name = "picture", strict = false)
public class Picture implements Serializable {
	private static final long serialVersionUID = 1L;

	@Attribute(name = "image", required = false)
	private String image;

	/**
	 * The element body, i.e. the caption; null when the picture has no caption text.
	 */
	@Text(required = false)
	private String text;

	public String getImage() {
		return image;
	}

	public String getText() {
		return text;
	}
}
