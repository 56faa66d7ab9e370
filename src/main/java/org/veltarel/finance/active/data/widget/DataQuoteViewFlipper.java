/*
 * A ViewFlipper whose two children are inflated from one layout resource, with in and out
 * animations loaded from resources in the attribute constructor. Callers set the layout with
 * setRes and a ChangeStateListener, then call initViews, which rebuilds both children, forwards
 * their clicks and hooks the in-animation so each finished flip reports the shown child and its
 * index. startFlipping and stopFlipping keep a local flag that isFlipping returns.
 */
package org.veltarel.finance.active.data.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import org.veltarel.finance.R;

public class DataQuoteViewFlipper extends ViewFlipper {
	ArrayList<View> childViews;
	private View currentView;
	private ChangeStateListener changeStateListener;
	/**
	 * Set only by this class's startFlipping and stopFlipping; isFlipping returns it instead of
	 * the ViewFlipper state.
	 */
	private boolean flipping = false;
	int resId;
	
	public DataQuoteViewFlipper(Context context) {
		super(context);
		childViews = new ArrayList<View>();
	}

	public DataQuoteViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
		setInAnimation(anim);
		final Animation outanim = AnimationUtils.loadAnimation(context, R.anim.slide_out_down);
		setOutAnimation(outanim);
		childViews = new ArrayList<View>();
		
	}
	
	public void setRes(int resId) {
		this.resId = resId;
	}
	
	public void setChangeStateListener(final ChangeStateListener changeStateListener) {
		this.changeStateListener = changeStateListener;	
	}
	
	@Override
	public void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch(IllegalArgumentException e){
			stopFlipping();
		}
	}

	public void stopFlipping() {
		flipping = false;
		super.stopFlipping();
	}

	public void startFlipping() {
		flipping = true;
		// Skipped until initViews has filled childViews, since getCurrentShowChildView indexes
		// into that list.
		if (changeStateListener != null && childViews != null && childViews.size() > 0) {
			changeStateListener.onFlipStart(getCurrentShowChildView());
		}
		super.startFlipping();
	}

	public boolean isFlipping() {
		return flipping;
	}
	
	public void initViews() {
		this.removeAllViews();
		childViews.clear();
		// Exactly two children are built, so the displayed index alternates between 0 and 1 and
		// also indexes childViews in the same order.
		for (int i = 0; i < 2; i++) {
			View view = LayoutInflater.from(getContext()).inflate(resId, null);
			addView(view);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (changeStateListener != null) {
						changeStateListener.onClick(v);
					}
				}
			});
			childViews.add(view);
		}
		// Replaces any listener set by an earlier initViews call; onFlipEnd fires once the
		// incoming child has finished animating in.
		getInAnimation().setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation arg0) {
				int i = getDisplayedChild();
				currentView = childViews.get(i);
				if(changeStateListener != null) {
					changeStateListener.onFlipEnd(currentView, i);
				}
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationStart(Animation arg0) {}
		});
	}
	
	public View getCurrentShowChildView() {
		currentView = childViews.get(getDisplayedChild());
		return currentView;
	}
	
	public interface ChangeStateListener {
		void onFlipStart(View view);
		void onFlipEnd(View view, int position);
		void onClick(View v);
	}
	
}
