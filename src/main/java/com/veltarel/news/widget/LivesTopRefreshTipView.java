/*
 * Shows a refresh tip and hides it again after a delay, using a main-looper handler and one
 * reusable hide runnable that init creates in each constructor.
 */
package com.veltarel.news.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

//顶部刷新的提示
public class LivesTopRefreshTipView extends LinearLayout {

    private HideTipRunnable hideTask;
    private Handler handler;

    public LivesTopRefreshTipView(Context context) {
        super(context);
        init();
    }

    public LivesTopRefreshTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LivesTopRefreshTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        handler = new Handler(Looper.getMainLooper());
        hideTask = new HideTipRunnable();
    }

    /**
     * Any pending hide is cancelled first, so only the latest call's delay counts: showTip(2000)
     * followed by showTip(2000) one second later hides the view three seconds after the first
     * call. The delay is in milliseconds.
     */
    public void showTip(int delayTime){
        handler.removeCallbacks(hideTask);
        if(getVisibility() == VISIBLE){
            handler.postDelayed(hideTask, delayTime);
        }else{
            setVisibility(VISIBLE);
            handler.postDelayed(hideTask, delayTime);
        }
    }

    /**
     * Cancels the pending hide only and leaves the visibility as it is.
     */
    public void hideTip(){
        if(handler != null){
            handler.removeCallbacks(hideTask);
        }
    }

    class HideTipRunnable implements Runnable{
        @Override
        public void run() {
            LivesTopRefreshTipView.this.setVisibility(GONE);
        }
    }
}
