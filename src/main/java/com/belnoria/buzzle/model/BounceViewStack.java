package com.belnoria.buzzle.model;

import android.graphics.Rect;

import com.belnoria.buzzle.widget.BouncingImageView;

import java.util.ArrayList;
import java.util.List;

public class BounceViewStack 
{
	List<Rect> imageList = new ArrayList<Rect>();

	/**
	 * Shared process-wide instance, created lazily by the holder class on first call; there is no
	 * public constructor guard, so other instances can still be built.
	 */
	public static BounceViewStack getInstance()
	{
		return BounceViewStackHolder.INSTANCE;
	}
	
	public void addImageView(BouncingImageView imgView)
	{
		Rect bound = new Rect();
		imgView.getHitRect(bound);
		imageList.add(bound);
	}
	public boolean isViewsIntersect(Rect currentImgBound)
	{
		for(int i = 0;i < imageList.size();i++ )
		{
			if(isIntersect(currentImgBound, imageList.get(i)))
				return true;
		}
		return false;
	}
	
	private boolean isIntersect(Rect bounds, Rect otherBounds)
	{
		if(Rect.intersects(bounds, otherBounds))
			return true;
		
		// On a miss a copy of the caller's rect, grown by 10 px on every side, is checked again;
		// the caller's rect itself is left as it is.
		bounds = new Rect(bounds.left - 10, bounds.top - 10, bounds.right + 10, bounds.bottom + 10);
		if(Rect.intersects(bounds, otherBounds))
			return true;
			
		return false;
	}
	/**
	 * Call between rounds so rects stored by earlier views no longer block placement.
	 */
	public void clearBouncingViewImageList() 
	{
		if(imageList != null && imageList.size() > 0)
		{
			imageList.clear();
		}
	}
	private static class BounceViewStackHolder 
	{

		private static final BounceViewStack INSTANCE = new BounceViewStack();
	}
}
