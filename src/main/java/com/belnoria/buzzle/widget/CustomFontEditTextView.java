/*
 * An EditText that loads its typeface from an asset font file named by its XML attribute, and
 * reloads it whenever the path is changed through the setter.
 */
package com.belnoria.buzzle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.belnoria.buzzle.activity.R;

public class CustomFontEditTextView extends EditText {	
	private String customTypeFace = null;

	public CustomFontEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomFontEditTextView, 0, 0);
		try {
			customTypeFace = a.getString(0);			
		} finally {
			a.recycle();
		}
		setViewTypeFace();
	}	
	private void setViewTypeFace() {
		// A null path, whether from a missing attribute or from the setter, leaves the current
		// typeface unchanged.
		if(customTypeFace==null){return;}
		Typeface font = Typeface.createFromAsset(getContext().getAssets(),customTypeFace);
		if(font!=null){			
			// After a new typeface is set, invalidate redraws the text and requestLayout lets the
			// view remeasure for the new glyph sizes.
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
