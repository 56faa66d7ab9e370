package com.alipay.android.msp;

import android.content.Context;
import android.text.TextUtils;

import com.veltarel.goldpay.api.GoldPayApi;
import com.veltarel.goldpay.model.Hold;
import com.veltarel.goldpay.model.YuanbaoCharge;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

/**
 * Loads the gold products and asks for the pay url of one, through GoldPayApi on the quote client
 * server. Status 1000 is success; any other status, and a transport error, report the reply's
 * description (or the error's message) to the view.
 */
public class PayPresenter extends BasePresenter<PayView, BaseModel> {

    private static GoldPayApi service = GRequest.getInstance().createService(GoldPayApi.class);

    public PayPresenter(Context context) {
        super(context);
    }

    public void loadGoldProducts() {
        CallRequest<BaseListResponse<YuanbaoCharge>> request = service.getGoldProducts();
        execute(request, new Callback<BaseListResponse<YuanbaoCharge>>() {
            @Override
            void onSuccess(BaseListResponse<YuanbaoCharge> response) {
                PayView view = getView();
                if (view != null) {
                    view.onGetGoldProductSuccess(response.data);
                }
            }

            @Override
            void onFailure(String message) {
                PayView view = getView();
                if (view != null) {
                    view.onGetGoldProductError(message);
                }
            }
        });
    }

    /**
     * id "0" with a price for a custom amount, else the product's id with no price.
     */
    public void requestPayUrl(String id, String price) {
        CallRequest<BaseObjectResponse<Hold>> request = service.getPayUrl(id, price,
                UserData.getInstance(context).getAccessToken());
        execute(request, new Callback<BaseObjectResponse<Hold>>() {
            @Override
            void onSuccess(BaseObjectResponse<Hold> response) {
                PayView view = getView();
                if (view == null) {
                    return;
                }
                if (response.data != null && !TextUtils.isEmpty(response.data.url)) {
                    view.onGetGoldProductPayUrlSuccess(response.data.url);
                } else {
                    view.onGetGoldProductPayUrlError(response.desc);
                }
            }

            @Override
            void onFailure(String message) {
                PayView view = getView();
                if (view != null) {
                    view.onGetGoldProductPayUrlError(message);
                }
            }
        });
    }

    private <T> void execute(CallRequest<T> request, final Callback<T> callback) {
        addRequest(request);
        GRequestConfig config = request.getRequestConfig();
        config.setUrl(ServerUrls.quoteClientUrl);
        config.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(config.getRtp()));
        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T result) {
                BaseResponse response = (BaseResponse) result;
                if (response.status == 1000) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(response.desc);
                }
            }

            @Override
            public void onError(ResponseThrowable throwable) {
                callback.onFailure(throwable.message);
            }
        });
    }

    private abstract static class Callback<T> {
        abstract void onSuccess(T response);

        abstract void onFailure(String message);
    }
}
