/*
 * Contract that adds no methods to BaseView.
 */
package org.veltarel.finance.simulation.views;

import com.welnolin.finance.mvp.BaseView;

public interface SLSimulationView extends BaseView {
}
