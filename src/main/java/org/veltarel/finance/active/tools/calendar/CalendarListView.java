/*
 * Adds a ListView switch that lets a parent take over touch handling. While canScroll is true,
 * every event goes to ListView unchanged. While it is false, a gesture that ListView would claim
 * in onInterceptTouchEvent is not taken from the children, and onTouchEvent returns false without
 * calling ListView for DOWN and MOVE, so the gesture passes up to the parent.
 */
package org.veltarel.finance.active.tools.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CalendarListView extends ListView {

    private boolean touchIntercepted = false;
    private boolean canScroll = true;

    public CalendarListView(Context context) {
        super(context);
        init();
    }

    public CalendarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarListView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){

    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is reset at the start of each gesture, so a claim from the previous gesture
        // does not carry over.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            touchIntercepted = false;
        }
        boolean intercept = super.onInterceptTouchEvent(ev);
        if(intercept){
            touchIntercepted = true;
        }
        if (touchIntercepted && !canScroll){
            return false;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchbyMe = false;
        // Returning false on DOWN means, under standard Android dispatch, that this view gets no
        // further events of that gesture; UP or CANCEL reach ListView only if no claim or DOWN
        // marked the gesture.
        if(!canScroll) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (touchIntercepted) {
                        return isTouchbyMe;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    touchIntercepted = true;
                    return isTouchbyMe;

                case MotionEvent.ACTION_MOVE:
                    return isTouchbyMe;
            }
        }
        isTouchbyMe = super.onTouchEvent(event);
        return isTouchbyMe;
    }

}
