package org.veltarel.finance.active.tools.etf;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ETFDescribModule;
import org.veltarel.finance.trade.modules.ETFModelInfo;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

/**
 * Loads the holdings list of one ETF type (the GetETFList request the ETF list screen sends) and
 * the descriptions shown on the back of the detail pages.
 */
public class ETFDetailPresenter extends BasePresenter<ETFDetailView, BaseModel> {

    public ETFDetailPresenter(Context context) {
        super(context);
    }

    /**
     * type is "gold" or "silver".
     */
    public void loadDetail(final String type) {
        if (getView() == null) {
            return;
        }
        getView().onDetailLoading(type);
        RequestParams params = new RequestParams("GetETFList");
        params.put("type", type);
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, ETFModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onResponse(Object response) {
                        if (getView() == null) {
                            return;
                        }
                        ETFModelInfo model = (ETFModelInfo) response;
                        if (model == null || model.status != 1000) {
                            getView().onDetailError(type);
                        } else if (model.data == null || model.data.list == null || model.data.list.isEmpty()) {
                            getView().onDetailEmpty(type);
                        } else {
                            getView().onDetailSuccess(model.data.list, type);
                        }
                    }

                    @Override
                    public void onAsyncResponse(Object response) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() != null) {
                            getView().onDetailError(type);
                        }
                    }
                });
    }

    /**
     * The descriptions of both ETF types, gold first.
     */
    public void loadData() {
        if (getView() == null) {
            return;
        }
        getView().onDescribStart();
        RequestParams params = new RequestParams("GetETFDescrib");
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, ETFDescribModule.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onResponse(Object response) {
                        if (getView() == null) {
                            return;
                        }
                        ETFDescribModule model = (ETFDescribModule) response;
                        if (model == null || model.status != 1000) {
                            getView().onDescribError();
                        } else if (model.data == null || model.data.size() < 2) {
                            // one description per page is needed
                            getView().onDescribEmpty();
                        } else {
                            getView().onDescribSuccess(model.data);
                        }
                    }

                    @Override
                    public void onAsyncResponse(Object response) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() != null) {
                            getView().onDescribError();
                        }
                    }
                });
    }
}
