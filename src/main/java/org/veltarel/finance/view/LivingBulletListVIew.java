/*
 * Blocks scrolling of this bullet list until a touch begins while content is larger than the
 * visible area. Before that, it returns false for every touch without passing it to the list.
 * After that, touches go to the normal list handling.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import org.ellalix.utils.AppUtils;
import com.veltarel.live.adapter.LiveBulletAdapter;

/**
 * 弹幕listView
 */
public class LivingBulletListVIew extends ListView {
    private Context appContext ;
    private LiveBulletAdapter adapter;
    public LivingBulletListVIew(Context context) {
        super(context);
        // Each constructor stores the application context before calling init, because init reads
        // it for the dp conversions.
        appContext = context.getApplicationContext();
        this.init();
    }
    boolean canScroll = false ;

    public LivingBulletListVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        this.init();
    }

    public LivingBulletListVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context.getApplicationContext();
        this.init();
    }

    int touchThreshold = 0;
    int touchSlop = 0;
    boolean autoScroll = true;

    public void init() {
        touchThreshold = AppUtils.dp2px(appContext, 200.0f);
        touchSlop = AppUtils.dp2px(appContext, 10.0f);
        this.adapter = (LiveBulletAdapter) this.getAdapter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //内容超出可见区域时才允许滑动
                if (getChildCount() > 0 && getChildAt(0).getTop() < 0 || getCount() > getChildCount()) {
                    canScroll = true;
                }
                break;
        }
        if (canScroll) {
            result = super.onTouchEvent(ev);
        }
        return result;
    }

}
