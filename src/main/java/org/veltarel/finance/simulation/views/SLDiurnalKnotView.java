/*
 * Screen contract extending BaseView for showing an SLDiurnalKnotModule result, a loading state
 * and a text message.
 */
package org.veltarel.finance.simulation.views;

import org.veltarel.finance.simulation.model.SLDiurnalKnotModule;

import com.welnolin.finance.mvp.BaseView;

public interface SLDiurnalKnotView extends BaseView {
    void showDiurnalKnot(SLDiurnalKnotModule response);
    void showLoading();
    void hideLoading();
    void showMessage(String msg);
}
