/*
 * Fetches the historical positions of an MT4 account for a given time value and hands the list to
 * the view. It holds no request, so nothing can be cancelled, and callbacks are dropped when no
 * view is attached.
 */
package org.veltarel.finance.tradeAnalyse.presenters;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.tradeAnalyse.Mt4AccountRepository;
import org.veltarel.finance.tradeAnalyse.ResultCallback;
import org.veltarel.finance.tradeAnalyse.models.MT4HistoryPositionData;
import org.veltarel.finance.tradeAnalyse.view.MT4HistoryPositionView;
import org.veltarel.netmodel.BaseObjectResponse;

public class HistoryPositionPresenter extends BasePresenter<MT4HistoryPositionView, BaseRespModel> {
    public HistoryPositionPresenter(Context ctx) {
        super(ctx);
    }

    public void loadHistoryPositions(String accountId, String time) {
        // accountId and time pass through unchanged; the repository decides how their format is
        // read.
        Mt4AccountRepository.queryHistoryTrade(accountId, time, new ResultCallback<BaseObjectResponse<MT4HistoryPositionData>>() {
            @Override
            public void onSuccess(BaseObjectResponse<MT4HistoryPositionData> data) {
                if (getView() == null) {
                    return;
                }
                // Only the payload is checked. An empty list still reaches showHistoryPositions,
                // while a missing payload shows the generic server error; data itself is assumed
                // non-null.
                if (data.getData() != null) {
                    getView().showHistoryPositions(data.getData().list);
                } else {
                    getView().showLoadError(context.getString(R.string.pf_error_sever));
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (getView() == null) {
                    return;
                }
                // Shows the repository's failure message as is, and errorCode is not used.
                getView().showLoadError(message);
            }
        });

    }


}
