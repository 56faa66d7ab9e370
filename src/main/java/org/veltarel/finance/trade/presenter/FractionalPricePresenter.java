/*
 * Requests the fractional-price table for one quote id and hands the result to a PriceDetailView.
 * loadFractionalPrice posts a signed GetFractionalPrice request to the base API URL. The
 * onResponse handler drops the result when no view is attached and reports a missing model through
 * refreshPriceDetail. Otherwise it passes the model on, replacing an empty item list with a single
 * placeholder item.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import java.util.ArrayList;

import org.veltarel.finance.bean.TradePriceBean;
import org.veltarel.finance.bean.TradePriceInfo;
import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.PriceDetailView;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

/**
 * description：行情信息
 */
public class FractionalPricePresenter extends BasePresenter<PriceDetailView, BaseModel> {

    public FractionalPricePresenter(Context context) {
        super(context);
    }

    /**
     * 分价
     */
    public void loadFractionalPrice(final String qid) {
        final RequestParams params = new RequestParams("GetFractionalPrice");
        // The quote id is the only parameter added to the request.
        params.put("qid", qid);

        VolleyRequestManager.getInstance().sendRequest(Request.Method.POST, ServerUrls.baseApiUrl,
                RequestSigner.sign(context, params), params, TradePriceInfo.class, new VolleyRequestManager.RequestCallback<TradePriceInfo>() {
                    @Override
                    public void onAsyncResponse(TradePriceInfo response) {
                        // The async hook forwards to onPriceLoaded, whose body is empty, so all
                        // handling happens on the onResponse path.
                        onPriceLoaded(response);
                    }

                    public void onPriceLoaded(TradePriceInfo response) {

                    }

                    @Override
                    public void onResponse(TradePriceInfo response) {
                        handlePriceSuccess(response);
                    }

                    public void handlePriceSuccess(TradePriceInfo response) {
                        // With no view attached the response is dropped without any callback.
                        if (getView() == null) {
                            return;
                        }

                        // A null response, data or item list is reported the same way as a network
                        // error, with a refresh and no data.
                        if (response == null || response.data == null || response.data.items == null) {
                            getView().refreshPriceDetail();
                            return;
                        }

                        // The placeholder item of kind 1 stands in for an empty table.
                        // showPriceDetailInfo is not called for it.
                        if (response.data.items.size() <= 0) {
                            // The server object is replaced rather than edited, so showPriceInfo
                            // receives a fresh model holding only the placeholder.
                            response = new TradePriceInfo();
                            response.data = new TradePriceModel();
                            response.data.items = new ArrayList<>();
                            TradePriceBean tradePriceBean = new TradePriceBean();
                            tradePriceBean.kind = 1;//占位数据
                            response.data.items.add(tradePriceBean);
                        }else{
                            getView().showPriceDetailInfo(response.data);
                        }
                        // Reached from both branches, so showPriceInfo always gets at least
                        // one item.
                        getView().showPriceInfo(response.data);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        // Errors carry no message to the view; it is only asked to refresh.
                        getView().refreshPriceDetail();
                    }
                });
    }
}
