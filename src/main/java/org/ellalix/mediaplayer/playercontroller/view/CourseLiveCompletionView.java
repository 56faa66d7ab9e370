/*
 * Overlay that appears only for state 1004 and hides for every other state. It inflates a fixed
 * layout, starts hidden, and leaves the controller, show or hide requests and time updates unused,
 * so state codes alone drive it.
 */
package org.ellalix.mediaplayer.playercontroller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import org.ellalix.mediaplayer.R;
import org.ellalix.mediaplayer.playercontroller.contract.ControlListener;
import org.ellalix.mediaplayer.playercontroller.contract.ControlView;

public class CourseLiveCompletionView extends FrameLayout implements ControlView {

    public CourseLiveCompletionView(Context context) {
        this(context, null);
    }

    public CourseLiveCompletionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseLiveCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts GONE so the overlay covers nothing until handleState makes it visible.
        setVisibility(GONE);

        LayoutInflater.from(getContext()).inflate(R.layout.status_course_live_completion, this);

    }

    @Override
    public void setController(ControlListener controller) {

    }

    @Override
    public void handleState(int state) {
        // 播放完成状态
        if (state == 1004) {
            setVisibility(VISIBLE);
            // Raises this overlay above its sibling overlays in the same parent so another
            // controller view cannot cover it.
            bringToFront();
        } else {
            // The check skips a redundant visibility change when the view is already GONE, which
            // happens on most state changes.
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void setShown(boolean toShow, Animation animation) {

    }

    @Override
    public void updateTime(long currentTime) {

    }

    @Override
    public View getView() {
        return this;
    }



}
