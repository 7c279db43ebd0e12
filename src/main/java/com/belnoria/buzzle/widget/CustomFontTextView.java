/*
 * A TextView that sets its typeface from a font file in the assets, with the path taken from its
 * XML attribute or from setCustomTypeFace.
 */
package com.belnoria.buzzle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;

public class CustomFontTextView extends TextView {	
	private String customTypeFace = null;

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomFontTextView, 0, 0);
		try {
			customTypeFace = a.getString(0);			
		} finally {
			a.recycle();
		}
		setViewTypeFace();
	}	
	private void setViewTypeFace() {
		if(customTypeFace==null){return;}
		// Each call reads the asset again; nothing is cached between calls.
		Typeface font = Typeface.createFromAsset(getContext().getAssets(),customTypeFace);
		if(font!=null){			
			setTypeface(font);
			invalidate();
			requestLayout();
		}
	}
	public String getCustomTypeFace() {
		return customTypeFace;
	}
	/**
	 * Changing the path reloads the font at once, and a null path keeps whatever typeface the view
	 * already has.
	 */
	public void setCustomTypeFace(String customTypeFace) {
		this.customTypeFace = customTypeFace;
		setViewTypeFace();
	}
}
