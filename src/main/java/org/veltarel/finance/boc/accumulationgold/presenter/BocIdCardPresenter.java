/*
 * Reads two ID-card photos from file paths, compresses and Base64-encodes them off the main
 * thread, then posts both strings with the access token to the gold service. The first recognised
 * record is shown on BocUploadView. uploadIdCard stores the paths in fields and starts
 * IdCardUploadTask; the task's background step fills the two Base64 fields, and onPostExecute
 * either sends the request or shows a toast when encoding failed. The loading indicator is shown
 * in onPreExecute and hidden when the reply or a network error arrives. The four fields are the
 * state handed between the caller, the background step and the request.
 */
package org.veltarel.finance.boc.accumulationgold.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.helper.FormUtils;
import org.veltarel.finance.boc.accumulationgold.views.BocUploadView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocUploadIDModelInfo;
import org.veltarel.finance.trade.modules.BocUploadModel;
import org.veltarel.finance.util.RequestSigner;

public class BocIdCardPresenter extends BasePresenter<BocUploadView, BaseRespModel> {

    /**
     * The paths are replaced on every uploadIdCard call; the Base64 fields are filled only by the
     * task's background step.
     */
    private String frontImagePath = "";//文件路径
    private String backImagePath = "";
    private String frontImageBase64 = "";
    private String backImageBase64 = "";

    public BocIdCardPresenter(Context context) {
        super(context);
    }

    public void uploadIdCard(String frontImagePath, String backImagePath) {

        // The paths are stored before validation, so a call with an empty path still replaces the
        // previous paths but starts no task.
        this.frontImagePath = frontImagePath;
        this.backImagePath = backImagePath;

        if (TextUtils.isEmpty(frontImagePath) || TextUtils.isEmpty(backImagePath)) {
            return;
        }

        // The view is checked here because onPreExecute calls getView() without a check of its
        // own.
        if (getView() == null) {
            return;
        }
        IdCardUploadTask task = new IdCardUploadTask();
        task.execute();

    }

    /**
     * Each call creates a new task. AsyncTask runs onPreExecute and onPostExecute on the main
     * thread and doInBackground on a worker thread, so the Base64 fields written in the background
     * are visible when the request is built.
     */
    class IdCardUploadTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            getView().showUploadLoading();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // If either image fails to load or encode, the result is false and no request is sent.
            // This holds even when the front side was already encoded into its field.
            try {
                frontImageBase64 = com.android.volley.a.Base64Coder
                        .encode(FormUtils.loadCompressedImage(frontImagePath));
                backImageBase64 = com.android.volley.a.Base64Coder
                        .encode(FormUtils.loadCompressedImage(backImagePath));
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The result flag decides between sending the request and showing the conversion
            // toast.
            uploadIdCardInfo(result);

        }

        protected void uploadIdCardInfo(Boolean result) {
            if (result) {

                // The token is read from the user bean here, whereas BocAccountPresenter calls
                // getAccessToken().
                String accessToken = UserData.getInstance(context).getUserBean().accessToken;
                RequestParams params = new RequestParams("accountStatus/getIdcardInfo");
                params.put("accessToken", accessToken);
                params.put("idCardFace", frontImageBase64);
                params.put("idCardBack", backImageBase64);
                VolleyRequestManager.getInstance().sendAuthenticatedRequest(Request.Method.POST, ServerUrls.bocGoldUrl, RequestSigner.buildHeaders(context, params), params, BocUploadIDModelInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object response) {
                        handleAsyncResult((BocUploadIDModelInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResult((BocUploadIDModelInfo) response);
                    }

                    public void handleResult(BocUploadIDModelInfo data) {

                        //防止NPE
                        if (getView() == null || context == null) return;

                        // Loading is hidden before the reply is examined, so it is also hidden for
                        // a status-1000 reply with no payload, which otherwise shows nothing.
                        getView().hideUploadLoading();
                        if (data != null) {
                            if (data.status == 1000) {
                                if(data.data==null){
                                    return;
                                }
                                // With code "1", only the first list entry is shown, and a null or
                                // empty list shows nothing. Any other code shows the payload's msg
                                // with the flag false, as does a non-1000 status with its desc. A
                                // null reply and a network error pass true.
                                if (data.data.code.equals("1")) {
                                    if (data.data.list != null && data.data.list.size() > 0) {

                                        getView().showUploadResult(data.data.list.get(0));

                                    }
                                } else {
                                    getView().showError(new VolleyError(data.data.msg), false);
                                }
                            } else {
                                getView().showError(new VolleyError(data.desc), false);
                            }
                        } else {
                            getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //防止NPE
                        if (getView() == null || context == null) return;

                        // The network's VolleyError is not passed on; a new one is built from the
                        // generic server error string.
                        getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                        getView().hideUploadLoading();
                    }

                    // Async replies do not reach the view; only onResponse updates it.
                    public void handleAsyncResult(BocUploadIDModelInfo data) {
                        BocUploadModel model = data.data;
                    }

                });

            } else {
                // Reached when the background step returned false; no request is sent in that
                // case.
                AppUtils.showShortToast(context, "格式转换出错");
            }
        }
    }
}
