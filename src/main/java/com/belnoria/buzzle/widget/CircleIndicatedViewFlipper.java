/*
 * A ViewFlipper that, after drawing its children, paints a row of dots near its bottom edge, one
 * per child, with the shown child's dot white and the rest black.
 */
package com.belnoria.buzzle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class CircleIndicatedViewFlipper extends ViewFlipper {
	Paint paint = new Paint();
	public CircleIndicatedViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int center = getWidth()/2;
		// The first dot starts left of centre by half of 18px per child, so a width of 200 with
		// three children gives dot centres at 73, 91 and 109.
		float circleLoc = ((float)center) - ((18.0f*(float)getChildCount())/2.0f);
		float colLoc = getHeight()-10;
		canvas.save();
		for(int i=0;i<getChildCount();i++){
			if(i == getDisplayedChild()){
				paint.setColor(Color.WHITE);
				canvas.drawCircle(circleLoc,colLoc,7,paint);
			}
			else{
				paint.setColor(Color.BLACK);
				canvas.drawCircle(circleLoc,colLoc,7,paint);
			}				
			circleLoc = circleLoc + 18.0f;
		}
		canvas.restore();
	} 
}
