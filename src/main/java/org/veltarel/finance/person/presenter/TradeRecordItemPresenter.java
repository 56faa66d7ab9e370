/*
 * Loads trade record items for a TradeRecordItemView from a RecordRequestModule. The presenter's
 * talentId and subscribe are passed as separate arguments, not copied into the request. When
 * queryMode is exactly "1", requestRecordsPaged sends queryBargain a page number plus type and
 * date filters. Otherwise requestRecords sends queryBargainPaged the paging order number, paging
 * date, match number, query flag, row count and order type. Both callbacks show an error for null
 * data, empty for a null or empty LoopResult, and the list otherwise.
 */
package org.veltarel.finance.person.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.person.talent.TalentCallback;
import org.veltarel.finance.person.talent.TalentTradeApi;
import org.veltarel.finance.person.module.RecordRequestModule;
import org.veltarel.finance.person.module.TradeRecordModule;
import org.veltarel.finance.person.view.TradeRecordItemView;
import org.veltarel.netmodel.BaseObjectResponse;

public class TradeRecordItemPresenter extends BasePresenter<TradeRecordItemView, BaseRespModel> {

    /**
     * Only the exact string "1" picks the queryBargain path; null or anything else uses
     * queryBargainPaged.
     */
    public String queryMode;//1开启，其他关闭
    public String talentId;
    public String subscribe;

    public TradeRecordItemPresenter(Context context) {
        super(context);
    }

    public void loadRecordItems(final RecordRequestModule module) {
        // This is called without a null check, so a view must be attached.
        getView().showLoading();
        if (TextUtils.equals("1", queryMode)) {
            requestRecordsPaged(module);
        } else {
            requestRecords(module);
        }
    }

    public void requestRecordsPaged(RecordRequestModule module) {
        // module.page is sent as text via string concatenation, so a page of 3 is sent as "3".
        TalentTradeApi.queryBargain(talentId, module.entrustNo, module.page + "", module.queryType, module.beginDate, module.endDate, subscribe, new TalentCallback<BaseObjectResponse<TradeRecordModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeRecordModule> tradeDelegateModuleBaseObjectResponse) {
                // Skips the update when no view is attached by the time the callback runs.
                if (getView() == null) return;
                TradeRecordModule module = tradeDelegateModuleBaseObjectResponse.getData();
                if (module != null) {
                    if (module.LoopResult == null || module.LoopResult.size() == 0) {
                        getView().showEmpty();
                    } else {
                        getView().showItems(module.LoopResult);
                    }
                } else {
                    getView().showError();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (getView() == null) return;
                // Code 1010 counts as no records rather than as a failure; 1037 shows login
                // expired.
                if (errCode == 1010) {
                    getView().showEmpty();
                } else if (errCode == 1037) {
                    getView().showLoginExpired();
                } else {
                    getView().showError();
                }
            }
        });
    }

    public void requestRecords(RecordRequestModule module) {

        // The argument order must match queryBargainPaged's parameter list. Every value comes from
        // the request module except talentId and subscribe.
        TalentTradeApi.queryBargainPaged(talentId, module.entrustNo, module.pagingOrderNo, module.pagingDate, module.matchNo, module.queryType, module.beginDate, module.endDate, module.queryFlag, module.queryRow, module.orderType, subscribe, new TalentCallback<BaseObjectResponse<TradeRecordModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeRecordModule> tradeDelegateModuleBaseObjectResponse) {
                if (getView() == null) return;
                TradeRecordModule module = tradeDelegateModuleBaseObjectResponse.getData();
                if (module != null) {
                    if (module.LoopResult == null || module.LoopResult.size() == 0) {
                        getView().showEmpty();
                    } else {
                        getView().showItems(module.LoopResult);
                    }
                } else {
                    getView().showError();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (getView() == null) return;
                if (errCode == 1010) {
                    getView().showEmpty();
                } else if (errCode == 1037) {
                    getView().showLoginExpired();
                } else {
                    getView().showError();
                }
            }
        });
    }

}
