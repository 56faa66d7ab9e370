package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.json.JSONArray;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.person.module.QuotoCategoryModule;
import org.veltarel.finance.person.module.TradePositionItemModule;
import org.veltarel.finance.person.module.TradePositionModule;
import org.veltarel.finance.person.talent.TalentCallback;
import org.veltarel.finance.person.talent.TalentTradeApi;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.view.PositionView;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads a talent's positions, the contract data of the products and price snapshots for them.
 */
public class PositionPresenter extends BasePresenter<PositionView, BaseModel> {

    public PositionPresenter(Context context) {
        super(context);
    }

    public void loadPosition(String talentId) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        addRequest(TalentTradeApi.queryPosition(talentId, new TalentCallback<BaseObjectResponse<TradePositionModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradePositionModule> response) {
                if (getView() == null) {
                    return;
                }
                TradePositionModule module = response.getData();
                if (module == null) {
                    getView().showEmpty();
                } else if (module.LoopResult == null || module.LoopResult.size() == 0) {
                    getView().showClearState();
                } else {
                    // The held products' quote ids, once each, in list order.
                    List<String> names = new ArrayList<>();
                    for (TradePositionItemModule item : module.LoopResult) {
                        if (item != null && item.FinanceID != null && !names.contains(item.FinanceID)) {
                            names.add(item.FinanceID);
                        }
                    }
                    getView().showPosition(module, names);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (getView() != null) {
                    getView().showError();
                }
            }
        }));
    }

    /**
     * channel picks the product list (the account's member id).
     */
    public void loadCategory(String channel) {
        addRequest(TalentTradeApi.queryCategory(channel, new TalentCallback<BaseListResponse<QuotoCategoryModule>>() {
            @Override
            public void onSuccess(BaseListResponse<QuotoCategoryModule> response) {
                if (getView() == null || response.getData() == null) {
                    return;
                }
                HashMap<String, QuotoCategoryModule> categoryMap = new HashMap<>();
                for (QuotoCategoryModule category : response.getData()) {
                    if (category != null) {
                        categoryMap.put(category.FinanceID, category);
                    }
                }
                getView().onCategoryLoaded(categoryMap);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        }));
    }

    /**
     * One price snapshot of the given quote ids; live prices come through the quote push.
     */
    public void loadQuotes(JSONArray ids) {
        if (getView() == null || ids == null || ids.length() == 0) {
            return;
        }
        RequestParams params = new RequestParams("GetBatchQuotes");
        params.put("ids", ids.toString());
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onResponse(Object response) {
                        QuotesModelInfo model = (QuotesModelInfo) response;
                        if (getView() != null && model != null && model.status == 1000 && model.data != null) {
                            getView().onQuotesLoaded(model.data);
                        }
                    }

                    @Override
                    public void onAsyncResponse(Object response) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }
}
