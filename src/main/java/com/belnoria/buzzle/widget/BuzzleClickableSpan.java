/*
 * A clickable text span that draws without an underline and, when given a six-digit hex colour,
 * paints its text in that colour at full opacity; clicking it does nothing.
 */
package com.belnoria.buzzle.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class BuzzleClickableSpan extends ClickableSpan {
	private String mColor;
	public BuzzleClickableSpan(String color){
		this.mColor = color;
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false); // set to true if you want underlining
		// For "1A2B3C" the channels come out as 26, 43 and 60; a null colour or any other length
		// keeps the paint's current colour.
		if(this.mColor != null && this.mColor.length() == 6){
			int a = Integer.parseInt("FF", 16);
			int r = Integer.parseInt(this.mColor.substring(0, 2), 16);
			int g = Integer.parseInt(this.mColor.substring(2, 4), 16);
			int b = Integer.parseInt(this.mColor.substring(4, 6), 16);
			ds.setARGB(a, r, g, b);
		}
	}
	@Override
	public void onClick(View widget) {
	}
}
