/*
 * List view over BaseRespModel for an upload screen, which receives the upload result bean and
 * shows or hides its own upload loading indicator.
 */
package org.veltarel.finance.boc.accumulationgold.views;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.view.ListView2;

import org.veltarel.finance.trade.modules.BocUploadModelBean;

public interface BocUploadView extends ListView2<BaseRespModel> {
    void showUploadResult(BocUploadModelBean bean);
    void showUploadLoading();
    void hideUploadLoading();
}
