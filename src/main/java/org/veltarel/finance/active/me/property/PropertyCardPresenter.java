/*
 * Starts the account statistics request through TradingAccountRepository and hands the returned
 * CallRequest back, so the fragment can cancel it. Each callback forwards its outcome to the
 * attached view: the data list on success, or the message on failure.
 */
package org.veltarel.finance.active.me.property;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.tradeAnalyse.ResultCallback;
import org.veltarel.finance.tradeAnalyse.TradingAccountRepository;
import org.veltarel.finance.tradeAnalyse.models.MT4AccountStatisticsModel;
import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseListResponse;
import org.ellalix.log.Logger;

public class PropertyCardPresenter extends BasePresenter<PropertyCardView, BaseRespModel> {

    public PropertyCardPresenter(Context context) {
        super(context);
    }

    public CallRequest requestAccountStatistics() {
        return TradingAccountRepository.getAccountStatisticsList(new ResultCallback<BaseListResponse<MT4AccountStatisticsModel>>() {
            @Override
            public void onSuccess(BaseListResponse<MT4AccountStatisticsModel> result) {
                // Reads result.status, so the callback expects a non-null result.
                Logger.logVerbose("TestProguard", "=result: " + result + "=status: " + result.status + "=data: " + result.getData());
                // The view may have detached before the answer arrived; in that case the result is
                // dropped.
                if (getView() != null) {
                    getView().onDataLoaded(result.getData());
                }
            }

            @Override
            public void onFailure(int code, String errorMS) {
                if (getView() != null) {
                    // Only the message is forwarded; the failure code is not passed on.
                    getView().onLoadFailed(errorMS);
                }
            }
        });
    }
}
