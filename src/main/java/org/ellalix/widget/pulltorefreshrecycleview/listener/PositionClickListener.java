/*
 * Declares two callbacks that each receive only a clicked position, with no view.
 */
package org.ellalix.widget.pulltorefreshrecycleview.listener;

public interface PositionClickListener {

    /**
     * position点击事件回调
     */
    void onPositionClick(int position);

    /**
     * position点击事件回调
     */
    void onClick(int position);
}
