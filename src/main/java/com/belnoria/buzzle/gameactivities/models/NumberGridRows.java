/*
 * Maps a rows element holding an optional operator string and NumberFields rows. Because the list
 * is inline, the rows sit directly under the rows element. A grid built in code has a null row
 * list until setRowList is called.
 */
package com.belnoria.buzzle.gameactivities.models;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "rows")
public class NumberGridRows implements Serializable {
	
	private static final long serialVersionUID = 1L;
	@Element(name = "operator", required = false)
	private String operator;
	
	@ElementList(required = false, inline = true)
	private List<NumberFields> rowList;

	public List<NumberFields> getRowList() {
		return rowList;
	}

	public void setRowList(List<NumberFields> rowList) {
		this.rowList = rowList;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
