/*
 * Fixes ListView2's data type to MapPositionModuleInfo for the presenter and fragment.
 */
package com.veltarel.map;

import com.welnolin.finance.mvp.view.ListView2;

public interface MapPositionView extends ListView2<MapPositionModuleInfo> {
}
