/*
 * Gives scrolling code one fling-and-poll interface over two platform scrollers, picked once by
 * create from the running API level. Callers start motion with fling, then on each frame call
 * computeScrollOffset, which advances the position and returns false once the motion has ended.
 * They read the position with getCurrX and getCurrY, and forceFinished stops the motion early.
 * Each subclass forwards every call to the one scroller it owns.
 */
package org.ellalix.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerCompat 
{	
	public abstract boolean computeScrollOffset();
	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);
	public abstract void forceFinished(boolean finished);
	public abstract int getCurrX();
	public abstract int getCurrY();
	
	/**
	 * Below API 9 OverScroller is not available, so the plain Scroller wrapper is returned; from
	 * API 9 on, the OverScroller wrapper is used.
	 */
	public static ScrollerCompat create(Context context)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) 
		{
            return new ScrollerImpl(context);
        } 
		else 
		{
        	return new OverScrollerImpl(context);
        }
	}
	
	private static class ScrollerImpl extends ScrollerCompat
	{
		private Scroller scroller;
		
		public ScrollerImpl(Context context) 
		{
			this.scroller = new Scroller(context);
		}

		@Override
		public boolean computeScrollOffset() 
		{
			return scroller.computeScrollOffset();
		}

		@Override
		public void fling(int StartX, int StartY, int velocityX, int velocityY,
				int minX, int maxX, int minY, int maxY, int overX, int overY) 
		{
			// Scroller.fling takes no overscroll range, so overX and overY are dropped here and
			// the fling stops at the min/max bounds.
			scroller.fling(StartX, StartY, velocityX, velocityY, minX, maxX, minY, maxY);
		}

		@Override
		public void forceFinished(boolean finished)
		{
			scroller.forceFinished(finished);
		}

		@Override
		public int getCurrX()
		{
			return scroller.getCurrX();
		}

		@Override
		public int getCurrY() 
		{
			return scroller.getCurrY();
		}
	}
	
	/**
	 * Only built by create when SDK_INT is 9 or higher, matching the level given to TargetApi.
	 */
	@TargetApi(9)
	private static class OverScrollerImpl extends ScrollerCompat
	{
		private OverScroller overScroller;
		
		public OverScrollerImpl(Context context) 
		{
			overScroller = new OverScroller(context);
		}

		@Override
		public boolean computeScrollOffset() 
		{
			return overScroller.computeScrollOffset();
		}

		@Override
		public void fling(int StartX, int StartY, int velocityX, int velocityY,
				int minX, int maxX, int minY, int maxY, int overX, int overY) 
		{
			overScroller.fling(StartX, StartY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
		}

		@Override
		public void forceFinished(boolean finished) 
		{
			overScroller.forceFinished(finished);
		}

		@Override
		public int getCurrX() 
		{
			return overScroller.getCurrX();
		}

		@Override
		public int getCurrY()
		{
			return overScroller.getCurrY();
		}
	}
}
