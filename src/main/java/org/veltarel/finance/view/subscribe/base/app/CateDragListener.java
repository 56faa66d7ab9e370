package org.veltarel.finance.view.subscribe.base.app;

import android.view.View;

/**
 * Told of a drag in a CategoryFlowLayout: state DRAG_STARTED, DRAG_LOCATION (over targetView),
 * DRAG_DROPPED or DRAG_ENDED (CategoryFlowLayout constants). Returns whether it handled it.
 */
public interface CateDragListener {
    boolean onDrag(int dragState, View targetView, View dragView);
}
