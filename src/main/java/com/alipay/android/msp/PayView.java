package com.alipay.android.msp;

import com.veltarel.goldpay.model.YuanbaoCharge;
import com.welnolin.finance.mvp.BaseView;

import java.util.List;

/**
 * The gold (yuanbao) recharge screen as PayPresenter tells it its results.
 */
public interface PayView extends BaseView {

    void onGetGoldProductSuccess(List<YuanbaoCharge> list);

    void onGetGoldProductError(String errorMsg);

    void onGetGoldProductPayUrlSuccess(String url);

    void onGetGoldProductPayUrlError(String errorMsg);
}
