/*
 * Loads one page of a trader's dynamic feed through TalentTradeApi.queryDynamic. It reports each
 * outcome to a TradeDynamicView, tagged with the page it belongs to. The talentId and subscribe
 * fields are read when loadDynamic is called.
 */
package org.veltarel.finance.person.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.person.talent.TalentCallback;
import org.veltarel.finance.person.talent.TalentTradeApi;
import org.veltarel.finance.person.module.TradeDynamicModule;
import org.veltarel.finance.person.view.TradeDynamicView;
import org.veltarel.netmodel.BaseObjectResponse;

public class TradeDynamicPresenter extends BasePresenter<TradeDynamicView, BaseRespModel> {

    public String talentId;
    public String subscribe;

    public TradeDynamicPresenter(Context context) {
        super(context);
    }

    /**
     * pageIndex is final so the callback can hand it back. The view uses it to tell which page a
     * loading, empty, data or error call refers to.
     */
    public void loadDynamic(final int pageIndex) {
        getView().showLoading(pageIndex);

        // The page index is sent as a string (2 becomes "2"), with an empty third argument.
        TalentTradeApi.queryDynamic(talentId, pageIndex + "", "", subscribe, new TalentCallback<BaseObjectResponse<TradeDynamicModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeDynamicModule> tradeDynamicModuleBaseObjectResponse) {
                if (getView() == null) return;
                TradeDynamicModule dynamicModule = tradeDynamicModuleBaseObjectResponse.getData();
                if (dynamicModule != null) {
                    if (dynamicModule.dynamicList == null || dynamicModule.dynamicList.size() == 0) {
                        getView().showEmpty(pageIndex);
                    } else {
                        getView().showDynamic(tradeDynamicModuleBaseObjectResponse.getData(), pageIndex);
                    }
                } else {
                    getView().showError(pageIndex);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Every failure ends in the error state for that page; no code is special.
                if (getView() == null) return;
                getView().showError(pageIndex);
            }
        });
    }

}
