package com.belnoria.buzzle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.belnoria.buzzle.activity.R;

/**
 * Spinner holding a font asset path read from its styleable attribute.
 */
public class CustomFontSpinnerView extends Spinner {
	private String customTypeFace = null;
	public CustomFontSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);		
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
			// This calls back into setViewTypeFace, which calls this method again, so any non-null
			// path recurses without end.
			setCustomTypeFace(font);
			invalidate();
			requestLayout();
		}
	}
	public String getCustomTypeFace() {
		return customTypeFace;
	}
	/**
	 * The font argument is ignored and no typeface is ever applied to the spinner.
	 */
	public void setCustomTypeFace(Typeface font) {
		setViewTypeFace();
	}
}
