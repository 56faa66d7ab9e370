package com.veltarel.publish.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The first-use overlay of the publish screen: it dims the screen and shows a hint picture just
 * above the control it explains. The screen hides it on a tap.
 */
public class PublishGuideLayout extends FrameLayout {

    private ImageView hintView;

    public PublishGuideLayout(Context context) {
        super(context);
        init();
    }

    public PublishGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PublishGuideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundColor(Color.parseColor("#99000000"));
        hintView = new ImageView(getContext());
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the hint picture hintRes above target, its right edge at the target's right edge,
     * once both are laid out.
     */
    public void setGuideTarget(final View target, int hintRes) {
        hintView.setImageResource(hintRes);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (target.getWidth() == 0 || hintView.getWidth() == 0) {
                    return;
                }
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] targetPos = new int[2];
                int[] ownPos = new int[2];
                target.getLocationInWindow(targetPos);
                getLocationInWindow(ownPos);
                float x = targetPos[0] - ownPos[0] + target.getWidth() - hintView.getWidth();
                float y = targetPos[1] - ownPos[1] - hintView.getHeight();
                hintView.setX(Math.max(0, x));
                hintView.setY(Math.max(0, y));
            }
        });
    }
}
