/*
 * Connects TradeAnalyzeRequest to the attached TradeAnalyzeView: each load method sends one
 * request and forwards its success or error to the matching view callback. Every callback checks
 * getView(), so results arriving after the view detaches are dropped. The statistics path also
 * filters entries for talent accounts before handing over a new list.
 */
package com.veltarel.tradeanalyze.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.tradeanalyze.api.ResultCallback;
import com.veltarel.tradeanalyze.api.TradeAnalyzeRequest;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;
import com.veltarel.tradeanalyze.moduleInfo.TradeAnalyzeAccoutInfo;
import com.veltarel.tradeanalyze.view.TradeAnalyzeView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;

/**
 * 文件描述：mvp presenter层
 */
public class TradeAnalyzePresenter extends BasePresenter<TradeAnalyzeView, BaseRespModel> {

    public TradeAnalyzePresenter(Context c) {
        super(c);
    }

    /**
     * 加载账户统计信息
     */
    public void loadAccountInfo(final boolean isTalent, Integer memberId, Integer uid) {
        // The request takes uid before memberId, the reverse of this method's parameter order.
        TradeAnalyzeRequest.queryAccountStatistics(isTalent, uid, memberId, new ResultCallback<BaseObjectResponse<TradeAnalyzeAccoutInfo>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeAnalyzeAccoutInfo> response) {
                if (getView() != null) {
                    getView().showAccountInfo(response.getData());
                }
            }

            @Override
            public void onError(int status, String message) {
                if (getView() != null) {
                    // The view takes (message, status), the reverse of the callback's (status,
                    // message).
                    getView().showAccountError(message, status);
                }
            }
        });
    }

    /**
     * 收益列表加载
     */
    public void loadDayStatistics(final boolean isTalent, Integer memberId, Integer uid, int circle, boolean isBankAccount) {
        TradeAnalyzeRequest.queryTradeDayStatistics(isTalent, uid, memberId, circle, isBankAccount, new ResultCallback<BaseListResponse<TradeDayStatistics>>() {
            @Override
            public void onSuccess(BaseListResponse<TradeDayStatistics> response) {
                if (getView() != null) {
                    // With null data neither showStatistics nor an error callback runs, so the
                    // view keeps its current state.
                    if (response.getData() != null) {
                        // A new mutable list is built so the fragment can append its footer to it.
                        List<TradeDayStatistics> statisticsList = new ArrayList<>();
                        for (TradeDayStatistics data : response.getData()) {
                            // Talent accounts drop null entries and type-3 entries, while others
                            // keep every entry including nulls. Types [1, 3, null, 5] become [1,
                            // 5] for talent and stay as four entries otherwise.
                            if (isTalent) {
                                if (data != null && data.getDataType() != 3) {
                                    statisticsList.add(data);
                                }
                            } else {
                                statisticsList.add(data);
                            }
                        }
                        getView().showStatistics(statisticsList);
                    }
                }
            }


            @Override
            public void onError(int status, String message) {
                if (getView() != null) {
                    getView().showStatisticsError(message, status);
                }
            }

        });
    }
}
