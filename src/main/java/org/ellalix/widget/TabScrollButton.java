package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sliding tab bar of the layouts (org.veltarel.finance.view.TabScrollButton), with the
 * listener and names its callers use: the checked tab arrives as its {@link TextRange} item.
 */
public class TabScrollButton extends org.veltarel.finance.view.TabScrollButton {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position, TextRange item);
    }

    public TabScrollButton(Context context) {
        super(context);
    }

    public TabScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(new OnItemCheckedListener() {
            @Override
            public void onChecked(int tabId, TextRange tabItem) {
                if (listener != null) {
                    listener.onCheckedChanged(tabId, tabItem);
                }
            }
        });
    }

    /**
     * Rebuilds the tabs from the current items (see applySkin).
     */
    public void initTabs() {
        applySkin();
    }

    public void refresh() {
        applySkin();
    }

    public void refreshTabs() {
        applySkin();
    }

    public void init() {
        applySkin();
    }

    public void buildTabs() {
        applySkin();
    }

    public void initButtons() {
        applySkin();
    }

    /**
     * Gives the tab at position the marker state (see setItemState); shown after a rebuild.
     */
    public void setTabRange(int position, int state) {
        setItemState(position, state);
    }

    public void initTabs(int position, int state) {
        setItemState(position, state);
    }

    public void setCurrentTab(int position, boolean animate) {
        selectPosition(position, animate);
    }

    public void setRedPoints(String[] titles, boolean hasState, int[] redPointIndexes) {
        setContentWithState(titles, hasState, redPointIndexes);
    }

    public void showRedPoint() {
        incrementRedPoint();
    }

    public void release() {
        releaseHandler();
    }
}
