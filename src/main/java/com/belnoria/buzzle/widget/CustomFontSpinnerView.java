/*
 * A Spinner that reads a font asset path from its XML attribute at construction and loads that
 * font into its typeFace field. It has no string setter, so the path cannot be changed after
 * construction.
 */
package com.belnoria.buzzle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.belnoria.buzzle.activity.R;

public class CustomFontSpinnerView extends Spinner {
	private String customTypeFace = null;
	private Typeface typeFace = null;
	public CustomFontSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		// Attribute index 0 holds the asset path, and recycling in finally returns the array even
		// if getString throws.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomFontSpinnerView, 0, 0);
		try {
			customTypeFace = a.getString(0);			
		} finally {
			a.recycle();
		}
		setViewTypeFace();
	}	
	private void setViewTypeFace() {
		if(customTypeFace==null){return;}
		Typeface font = Typeface.createFromAsset(getContext().getAssets(),customTypeFace);
		if(font!=null){
			// Stores the loaded font on this view.
			setCustomTypeFace(font);
			invalidate();
			requestLayout();
		}
	}
	public String getCustomTypeFace() {
		return customTypeFace;
	}
	/**
	 * Stores the given font on this view.
	 */
	public void setCustomTypeFace(Typeface font) {
		typeFace = font;
	}
}
