/*
 * Loads a trader's trade records for a TradeRecordView with no filters. Every request field other
 * than talentId and subscribe is sent as an empty string. loadRecords shows loading, then calls
 * queryBargain when queryMode is exactly "1" and queryBargainPaged otherwise. A non-null response
 * with entries in LoopResult is passed whole to showRecord. Null data gives the error state, and a
 * null or empty list gives the empty state.
 */
package org.veltarel.finance.person.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.person.talent.TalentCallback;
import org.veltarel.finance.person.talent.TalentTradeApi;
import org.veltarel.finance.person.module.TradeRecordModule;
import org.veltarel.finance.person.view.TradeRecordView;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

public class TradeRecordPresenter extends BasePresenter<TradeRecordView, BaseModel> {

    public String queryMode;//1开启，其他关闭

    public TradeRecordPresenter(Context context) {
        super(context);
    }

    /**
     * showLoading is called on getView() without a null check, so a view must be attached.
     */
    public void loadRecords(String talentId, String subscribe) {
        getView().showLoading();
        if (TextUtils.equals("1", queryMode)) {
            requestRecordsByMode(talentId, subscribe);
        } else {
            requestRecords(talentId, subscribe);
        }

    }

    public void requestRecords(String talentId, String subscribe) {
        // The ten empty strings fill the entrust number, paging, type, date, flag, row and order
        // slots that TradeRecordItemPresenter fills from its request module.
        TalentTradeApi.queryBargainPaged(talentId, "", "", "", "", "", "", "", "", "", "", subscribe, new TalentCallback<BaseObjectResponse<TradeRecordModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeRecordModule> tradeDelegateModuleBaseObjectResponse) {
                if (getView() == null) return;
                TradeRecordModule module = tradeDelegateModuleBaseObjectResponse.getData();
                if (module != null) {
                    if (module.LoopResult == null || module.LoopResult.size() == 0) {
                        getView().showEmpty();
                    } else {
                        getView().showRecord(tradeDelegateModuleBaseObjectResponse.getData());
                    }
                } else {
                    getView().showError();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // This path shows the error state for every failure code, including 1037.
                if (getView() == null) return;
                getView().showError();
            }
        });
    }

    public void requestRecordsByMode(String talentId, String subscribe) {
        // The five empty strings leave the entrust number, page, query type and both dates unset.
        TalentTradeApi.queryBargain(talentId, "", "", "", "", "", subscribe, new TalentCallback<BaseObjectResponse<TradeRecordModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeRecordModule> baseObjectResponse) {
                if (getView() == null) return;
                TradeRecordModule module = baseObjectResponse.getData();
                if (module != null) {
                    if (module.LoopResult == null || module.LoopResult.size() == 0) {
                        getView().showEmpty();
                    } else {
                        getView().showRecord(baseObjectResponse.getData());
                    }
                } else {
                    getView().showError();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (getView() == null) return;
                // Only code 1037 is singled out here; 1010 falls through to the error state.
                if (errCode == 1037) {
                    getView().showLoginExpired();
                } else {
                    getView().showError();
                }
            }
        });
    }
}
