/*
 * Contract for a player overlay that reacts to state codes and show or hide requests, receives
 * time updates and exposes itself as a View.
 */
package org.ellalix.mediaplayer.playercontroller.contract;

import android.view.View;
import android.view.animation.Animation;

public interface ControlView {

    void setController(ControlListener controller);

    void handleState(int state);

    void setShown(boolean toShow, Animation animation);

    /**
     * 更新时间
     */
    void updateTime(long currentTime);

    View getView();
}
