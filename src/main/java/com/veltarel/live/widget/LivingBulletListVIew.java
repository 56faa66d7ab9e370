/*
 * List view that ignores touches until its content no longer fits. Each ACTION_DOWN checks whether
 * the first row is scrolled above the top, or whether more items exist than rows are laid out, and
 * only then lets ListView handle the gesture. Until then onTouchEvent returns false, so the touch
 * goes back to the parent.
 */
package com.veltarel.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.veltarel.live.adapter.LiveBulletAdapter;

import org.ellalix.utils.AppUtils;

public class LivingBulletListVIew extends ListView {
    private Context appContext;
    private LiveBulletAdapter bulletAdapter;//adapter
    int minDistance = 0;//触摸事件距离
    int margin = 0;//边界范围
    boolean bulletEnabled = true;//列表是否最后一行
    boolean touchEnabled = false;//是否允许触摸

    public LivingBulletListVIew(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        initMetrics();
    }

    public LivingBulletListVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context.getApplicationContext();
        initMetrics();
    }

    public LivingBulletListVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        initMetrics();
    }

    public void initMetrics() {
        minDistance = AppUtils.dpToPx(appContext, 200);
        margin = AppUtils.dpToPx(appContext, 10);
        bulletAdapter = (LiveBulletAdapter) getAdapter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //列表内容超出可见区域后才开始处理触摸
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A first child with a negative top means the list is already scrolled; more adapter
            // items than child views means some rows are off screen.
            if (getChildCount() > 0 && getChildAt(0).getTop() < 0) {
                touchEnabled = true;
            } else if (this.getCount() > this.getChildCount()) {
                touchEnabled = true;
            }
        }
        // touchEnabled is never set back to false in this class, so once content has overflowed,
        // the list keeps taking touches even if it later shrinks.
        if (touchEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}
