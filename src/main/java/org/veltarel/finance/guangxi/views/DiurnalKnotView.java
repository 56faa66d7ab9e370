/*
 * View given the key/value data block itself rather than its wrapper, plus loading toggles.
 */
package org.veltarel.finance.guangxi.views;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.guangxi.models.GXDiurnalKnotModel;

public interface DiurnalKnotView extends BaseView {
    void showData(GXDiurnalKnotModel.Data data);
    void showLoading();
    void hideLoading();
}
