/*
 * Uploads an identity card image and registers it with the trade server. uploadImage posts the
 * file with the user's uid to an image host and passes the parsed UploadIdentityModelInfo to the
 * view; uploadCard sends a signed "account/card_upload" request carrying an image URL for a trade
 * account and exchange. Neither method calls the other, so the caller supplies uploadCard's
 * imgUrl.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import java.io.File;

import org.ellalix.log.Logger;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.modules.UploadIdentityModelInfo;
import org.veltarel.finance.trade.views.UploadIdentityView;
import org.veltarel.finance.util.RequestSigner;

public class UploadIdentityPresenter extends BasePresenter<UploadIdentityView, UploadIdentityModelInfo> {

    public UploadIdentityPresenter(Context context) {
        super(context);
    }

    /**
     * Uses sendHashedRequestWithTimeout with 300 * 1000, that is 300000, as the timeout argument.
     * Status 1000 shows the result; any other status shows the server's desc, and a null body the
     * generic string, with the flag true.
     */
    public void uploadCard(String tradeAccount, String exchangeCode, String imgUrl) {
        RequestParams params = new RequestParams("account/card_upload");
        params.put("tradeAccount", tradeAccount);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("exchangeCode", exchangeCode);
        params.put("img_url", imgUrl);

        VolleyRequestManager.getInstance().sendHashedRequestWithTimeout(1, TradeUrls.tradeServerApiUrl, RequestSigner.buildSignedUrl(context, params), params, UploadIdentityModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object data) {
                onCardUploadAsync((UploadIdentityModelInfo) data);
            }

            @Override
            public void onResponse(Object data) {
                onCardUploaded((UploadIdentityModelInfo) data);
            }

            public void onCardUploaded(UploadIdentityModelInfo modelInfo) {
                UploadIdentityView identityView = getView();
                if (identityView == null) {
                    return;
                }
                if (modelInfo != null && modelInfo.status == 1000) {
                    identityView.showData(modelInfo);
                } else {
                    identityView.showError(new VolleyError(modelInfo != null ? modelInfo.desc : context.getString(R.string.tr_error_sever)), true);

                }
            }

            public void onCardUploadAsync(UploadIdentityModelInfo modelInfo) {

            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                UploadIdentityView uploadIdentityView = getView();
                if (uploadIdentityView == null) {
                    return;
                }
                uploadIdentityView.showError(new VolleyError(context
                        .getString(R.string.tr_error_sever)), true);
            }

        }, 300 * 1000);
    }


    /**
     * The view is captured once before the request, and both callbacks use that reference without
     * consulting getView() again.
     */
    public void uploadImage(File file) {
        final UploadIdentityView uploadIdentityView = getView();
        if (uploadIdentityView == null) {
            return;
        }

        // Only uid is sent with the file; no signed URL or access token is built for this request.
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", UserData.getInstance(context).getUid());

        //上传文件的网络请求
        VolleyRequestManager.getInstance().uploadFile("https://img.finance.example/img/uploadFiles", UploadIdentityModelInfo.class, requestParams, file, new VolleyRequestManager.RequestCallback() {

            @Override
            public void onAsyncResponse(Object o) {
                onImageUploadAsync((UploadIdentityModelInfo) o);
            }

            public void onImageUploadAsync(UploadIdentityModelInfo data) {
            }

            @Override
            public void onResponse(Object data) {
                onImageUploaded((UploadIdentityModelInfo) data);
            }

            // Logs the parsed result, then applies the same status-1000 rule as uploadCard.
            public void onImageUploaded(UploadIdentityModelInfo result) {
                Logger.logDebug("onResponse", "onResponse-----------" + result);
                if (result != null && result.status == 1000) {
                    uploadIdentityView.showData(result);
                } else {
                    uploadIdentityView.showError(new VolleyError(result != null ? result.desc : context
                            .getString(R.string.tr_error_sever)), true);
                }
            }

            // Logs the Volley message, but the view is always given the generic server-error
            // string.
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logDebug("error", "error-----------" + error.getMessage());
                uploadIdentityView.showError(new VolleyError(context
                        .getString(R.string.tr_error_sever)), true);
            }

        });
    }
}
