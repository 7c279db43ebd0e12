/*
 * Maps an element with an align attribute and a text body. Through the @Text binding the body
 * becomes contentText, and either part may be absent, in which case it stays null.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class BookText implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@Attribute(name = "align", required = false)
	private String align;
	@Text(required = false)
	private String contentText;

	
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public String getContentText() {
		return contentText;
	}
	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

}
