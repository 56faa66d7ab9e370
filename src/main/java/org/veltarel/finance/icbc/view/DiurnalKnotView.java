/*
 * View contract that receives the Data part of an ICBCDiurnalKnotModule and toggles a loading
 * indicator.
 */
package org.veltarel.finance.icbc.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.icbc.models.ICBCDiurnalKnotModule;

public interface DiurnalKnotView extends BaseView {
    void showDiurnalKnot(ICBCDiurnalKnotModule.Data model);
    void showLoading();
    void hideLoading();
}
