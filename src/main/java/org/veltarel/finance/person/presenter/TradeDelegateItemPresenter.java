/*
 * Loads one page of delegate items for a TradeDelegateItemView. loadDelegateItems copies the
 * presenter's talentId and subscribe into the caller's request and shows loading. It then picks
 * one of two TalentTradeApi queries by queryMode. Both callbacks map the response the same way:
 * null data gives an error, a null or empty LoopResult gives the empty state, and anything else is
 * shown as items. Failures are split by error code into the empty, login-expired or error state.
 */
package org.veltarel.finance.person.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.person.talent.TalentCallback;
import org.veltarel.finance.person.talent.TalentTradeApi;
import org.veltarel.finance.person.module.DelegateRequestModule;
import org.veltarel.finance.person.module.TradeDelegateModule;
import org.veltarel.finance.person.view.TradeDelegateItemView;
import org.veltarel.netmodel.BaseObjectResponse;

public class TradeDelegateItemPresenter extends BasePresenter<TradeDelegateItemView, BaseRespModel> {

    /**
     * Read on every loadDelegateItems call. Only the exact string "1" selects queryDelegatePaged;
     * null or any other value falls to queryDelegate.
     */
    public String queryMode;//1开启，其他关闭
    /**
     * Set these before loading, because they overwrite whatever talentId and subscribe the caller
     * put in the request module.
     */
    public String talentId;
    public String subscribe;

    public TradeDelegateItemPresenter(Context context) {
        super(context);
    }

    public void loadDelegateItems(DelegateRequestModule requestModule) {
        requestModule.talentId = talentId;
        requestModule.subscribe = subscribe;
        // getView() is not null-checked here, so a view must be attached when loading starts.
        getView().showLoading();
        if (TextUtils.equals("1", queryMode)) {
            requestDelegatesByMode(requestModule);
        } else {
            requestDelegates(requestModule);
        }

    }

    public void requestDelegatesByMode(final DelegateRequestModule requestModule) {
        TalentTradeApi.queryDelegatePaged(requestModule, new TalentCallback<BaseObjectResponse<TradeDelegateModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeDelegateModule> tradeDelegateModuleBaseObjectResponse) {
                // If no view is attached when the callback runs, the result is dropped instead of
                // dereferencing null.
                if (getView() == null) {
                    return;
                }
                TradeDelegateModule module = tradeDelegateModuleBaseObjectResponse.getData();
                if (module != null) {
                    if (module.LoopResult == null || module.LoopResult.size() == 0) {
                        getView().showEmpty();
                    } else {
                        getView().showItems(tradeDelegateModuleBaseObjectResponse.getData().LoopResult);
                    }
                } else {
                    getView().showError();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (getView() == null) return;
                // Code 1010 is treated as no data rather than as an error, so the list shows its
                // empty state. Code 1037 routes to showLoginExpired.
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

    public void requestDelegates(DelegateRequestModule requestModule) {
        TalentTradeApi.queryDelegate(requestModule, new TalentCallback<BaseObjectResponse<TradeDelegateModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeDelegateModule> tradeDelegateModuleBaseObjectResponse) {
                // Same mapping as the paged callback above, applied to the queryDelegate result.
                if (getView() == null) return;
                TradeDelegateModule module = tradeDelegateModuleBaseObjectResponse.getData();
                if (module != null) {
                    if (module.LoopResult == null || module.LoopResult.size() == 0) {
                        getView().showEmpty();
                    } else {
                        getView().showItems(tradeDelegateModuleBaseObjectResponse.getData().LoopResult);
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
