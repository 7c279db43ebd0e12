/*
 * A Button whose typeface comes from a font file in the app's assets, named by the view's custom
 * XML attribute or set later through the setter.
 */
package com.belnoria.buzzle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.belnoria.buzzle.activity.R;

public class CustomFontButton extends Button {	
	private String customTypeFace = null;
	public CustomFontButton(Context context, AttributeSet attrs) {
		super(context, attrs);		
		// Index 0 is the first attribute of the CustomFontButton styleable, and the array is
		// recycled in finally even if reading fails.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomFontButton, 0, 0);
		try {
			customTypeFace = a.getString(0);			
		} finally {
			a.recycle();
		}
		setViewTypeFace();
	}	
	private void setViewTypeFace() {
		// Without a font path, the button keeps its default typeface.
		if(customTypeFace==null){return;}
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
	public void setCustomTypeFace(String customTypeFace) {
		this.customTypeFace = customTypeFace;
		setViewTypeFace();
	}
}
