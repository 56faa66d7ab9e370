/*
 * Loads trading statistics for an account, optionally against another account, and feeds them to
 * an analysis view. loadAccountAnalysis fetches summary statistics and loadDayStatistics fetches a
 * per-day or per-month series. The two run independently, and both pass the error code along with
 * the message.
 */
package org.veltarel.finance.tradeAnalyse.presenters;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.tradeAnalyse.ResultCallback;
import org.veltarel.finance.tradeAnalyse.TradingAccountRepository;
import org.veltarel.finance.tradeAnalyse.models.TradeAnalyzeAccoutInfo;
import org.veltarel.finance.tradeAnalyse.models.TradeDayStatistics;
import org.veltarel.finance.tradeAnalyse.view.TradeAnalyzeView;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;

public class TradeStatisticsPresenter extends BasePresenter<TradeAnalyzeView, BaseRespModel> {

    public TradeStatisticsPresenter(Context ctx) {
        super(ctx);
    }

    /**
     * The boxed Integer parameters allow a null fromAccountId, as AccountInfoPresenter uses for
     * single-account statistics.
     */
    public void loadAccountAnalysis(Integer fromAccountId, Integer toAccountId) {
        // The repository takes the target account first and the source second, so the arguments
        // are swapped relative to this method's signature.
        TradingAccountRepository.getAccountStatistics(toAccountId, fromAccountId, new ResultCallback<BaseObjectResponse<TradeAnalyzeAccoutInfo>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeAnalyzeAccoutInfo> data) {
                if (getView() != null) {
                    // The payload goes to the view without a null check and may be null.
                    getView().showTradeAnalyzeInfo(data.getData());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (getView() != null) {
                    getView().showUpdateError(message,errorCode);
                }
            }
        });
    }

    /**
     * end and isMonth are forwarded untouched, and the repository decides what range they
     * describe.
     */
    public void loadDayStatistics(Integer fromAccountId, Integer toAccountId, int end, boolean isMonth) {
        TradingAccountRepository.getTradeDayStatistics(toAccountId, fromAccountId, end,isMonth, new ResultCallback<BaseListResponse<TradeDayStatistics>>() {
            @Override
            public void onSuccess(BaseListResponse<TradeDayStatistics> data) {
                if (getView() != null) {
                    getView().showDayStatistics(data.getData());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (getView() != null) {
                    // Failures of the series go to showLoadError while the summary uses
                    // showUpdateError, which lets the view tell the two apart.
                    getView().showLoadError(message,errorCode);
                }
            }
        });
    }
}
