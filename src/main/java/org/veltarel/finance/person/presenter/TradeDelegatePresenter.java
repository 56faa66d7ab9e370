/*
 * Loads a trader's delegate summary for a TradeDelegateView, building a fresh request from the
 * given talentId and subscribe. loadDelegates shows loading, then uses queryDelegatePaged when
 * queryMode is exactly "1" and queryDelegate otherwise. Both requests carry queryType "0". When a
 * non-null response has entries in LoopResult, the whole module goes to showDelegate, so the view
 * receives the module and not just the list. The two paths differ only in failure handling: only
 * the paged one sends code 1037 to showLoginExpired.
 */
package org.veltarel.finance.person.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.person.talent.TalentCallback;
import org.veltarel.finance.person.talent.TalentTradeApi;
import org.veltarel.finance.person.module.DelegateRequestModule;
import org.veltarel.finance.person.module.TradeDelegateModule;
import org.veltarel.finance.person.view.TradeDelegateView;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

public class TradeDelegatePresenter extends BasePresenter<TradeDelegateView, BaseModel> {

    /**
     * Only "1" picks the paged path; TextUtils.equals treats null as off.
     */
    public String queryMode;//1开启，其他关闭

    public TradeDelegatePresenter(Context context) {
        super(context);
    }

    public void loadDelegates(String talentId, String subscribe) {
        // There is no null check on getView() here, so call this only while a view is attached.
        getView().showLoading();
        if (TextUtils.equals("1", queryMode)) {
            requestDelegatesByMode(talentId, subscribe);
        } else {
            requestDelegates(talentId, subscribe);
        }

    }

    public void requestDelegates(String talentId, String subscribe) {
        // A new request module is built on each call, so no filter or paging state carries over
        // between loads.
        DelegateRequestModule module = new DelegateRequestModule();
        module.talentId = talentId;
        module.subscribe = subscribe;
        module.queryType = "0";
        TalentTradeApi.queryDelegate(module, new TalentCallback<BaseObjectResponse<TradeDelegateModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeDelegateModule> tradeDelegateModuleBaseObjectResponse) {
                // Drops the result when the view has detached before the callback runs.
                if (getView() == null) return;
                TradeDelegateModule module = tradeDelegateModuleBaseObjectResponse.getData();
                if (module != null) {
                    if (module.LoopResult == null || module.LoopResult.size() == 0) {
                        getView().showEmpty();
                    } else {
                        getView().showDelegate(tradeDelegateModuleBaseObjectResponse.getData());
                    }
                } else {
                    getView().showError();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Every failure ends in the error state, whatever its code.
                if (getView() == null) return;
                getView().showError();
            }
        });
    }


    public void requestDelegatesByMode(String talentId, String subscribe) {
        DelegateRequestModule module = new DelegateRequestModule();
        module.talentId = talentId;
        module.subscribe = subscribe;
        module.queryType = "0";
        TalentTradeApi.queryDelegatePaged(module, new TalentCallback<BaseObjectResponse<TradeDelegateModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeDelegateModule> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                TradeDelegateModule module = baseObjectResponse.getData();
                if (module != null) {
                    if (module.LoopResult == null || module.LoopResult.size() == 0) {
                        getView().showEmpty();
                    } else {
                        getView().showDelegate(baseObjectResponse.getData());
                    }
                } else {
                    getView().showError();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (getView() == null) return;
                // Code 1010 is not singled out here, unlike in the item presenter; it shows the
                // error state.
                if (errCode == 1037) {
                    getView().showLoginExpired();
                } else {
                    getView().showError();
                }
            }
        });
    }


}
