/*
 * Fetches the quotes of one type for TypeQuotesView, with all outcomes handled in the async
 * callback. hideLoading is called before the request is sent. When a response arrives, showEmpty
 * runs first, then either showTypeQuotes with the caller's index or showError. showError shows the
 * message as a toast and then calls the view's showLoading.
 */
package org.veltarel.finance.active.markets.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.active.markets.view.TypeQuotesView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.TypeQuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class TypeQuotesPresenter extends BasePresenter<TypeQuotesView, TypeQuotesModelInfo> {
    private Context mContext;

    public TypeQuotesPresenter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The request is sent even when no view is attached; the callbacks check for the view again.
     */
    public void loadQuotes(final String typeId, final int index) {
        RequestParams params = new RequestParams("TypeQuotes");
        params.put("type", typeId);
        if (getView() != null) {
            getView().hideLoading();
        }
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl
                , RequestSigner.sign(mContext.getApplicationContext(), params), params, TypeQuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        if (getView() == null) {
                            return;
                        }
                        TypeQuotesModelInfo model = (TypeQuotesModelInfo) response;
                        // showEmpty is called on every response while a view is attached, before
                        // the outcome is known.
                        getView().showEmpty();
                        if (model == null || model.data == null || model.data.list == null) {
                            showError("网络异常");
                            return;
                        }
                        // Only status 1000 with a non-null list is shown; any other status toasts
                        // the server's desc.
                        switch (model.status) {
                            case 1000:
                                showQuotes(model, index);
                                break;
                            default:
                                showError(model.desc);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport failure goes through the same path as a malformed response.
                        showError("网络异常");
                    }
                });
    }

    private void showError(String desc) {
        if (getView() == null) {
            return;
        }
        AppUtils.showShortToast(mContext, desc);
        getView().showLoading();
    }

    /**
     * 展示quote
     */
    private void showQuotes(TypeQuotesModelInfo result, int i) {
        // No null check here: the only caller runs after onAsyncResponse has confirmed a view is
        // attached.
        getView().showTypeQuotes(result, i);
    }
}
