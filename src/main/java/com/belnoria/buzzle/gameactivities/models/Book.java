/*
 * Describes a book as a subclass of Question, so it carries whatever Question holds. It adds a
 * title, a front image and a background image, read as attributes of the root element, and a list
 * of BookPage entries. Because the list is inline, pages sit directly under the book element with
 * no wrapper.
 */
package com.belnoria.buzzle.gameactivities.models;

import com.belnoria.buzzle.db.entity.Question;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Book extends Question implements Serializable{
	private static final long serialVersionUID = 1L;

	@Attribute(name = "title", required = false)
	private String bookTitle;
	
	@Attribute(name = "image", required = false)
	private String bookFrontImage;
	
	@Attribute(name = "bgimage", required = false)
	private String bookBgImage;
	
	/**
	 * Null for a Book built in code until setPageList is called, so callers should check it before
	 * iterating.
	 */
	@ElementList(inline = true, required = false)
	private List<BookPage> pageList;

	
	public List<BookPage> getPageList() {
		return pageList;
	}

	public void setPageList(List<BookPage> pageList) {
		this.pageList = pageList;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}

	public String getBookFrontImage() {
		return bookFrontImage;
	}

	public void setBookFrontImage(String bookFrontImage) {
		this.bookFrontImage = bookFrontImage;
	}

	public String getBookBgImage() {
		return bookBgImage;
	}

	public void setBookBgImage(String bookBgImage) {
		this.bookBgImage = bookBgImage;
	}


}
