/*
 * Loads a live course's group configuration and hands it to a view that implements CourseLiveView.
 * loadGroupConfig builds the request through the nested CourseLiveRequest, which points it at the
 * live room URL, attaches headers from RequestHeaderManager and dispatches it. It then returns the
 * request so the base class can track it through addRequest. A reply with status 1000 reaches the
 * listener's onSuccess, while another status or a transport error reaches onError, which only
 * logs. cancelRequests computes a character count and caches it in the shared
 * GloableData.retryCount, and does so only while that value is still zero.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;
import android.graphics.Paint;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.live.model.CourseLiveBean;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.LiveRoomUrls;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.common.CommonResponseListener;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.NormalCrypto;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

/**
 * @描述: 直播课堂的数据请求
 *
 */
public class CourseLivePresenter extends BasePresenter {

    public CourseLivePresenter(Context context) {
        super(context);
    }

    public void cancelRequests() {
        //按屏幕宽度计算八行正文可容纳的字数
        if (GloableData.retryCount == 0) {
            Paint textPaint = new Paint();
            // The text size comes from the public_main_text dimension, and the width of one
            // measured CJK character stands for the width of every character.
            textPaint.setTextSize(this.context.getResources().getDimension(R.dimen.public_main_text));
            float txtWidth = textPaint.measureText("正");
            float webviewWidth = DeviceGlobals.screenWidth - AppUtils.dpToPx(context.getApplicationContext(), 24.0F);
            // Example: on a 1080-pixel screen where 24 dp comes to 72 pixels, 1008 pixels remain;
            // at 42 pixels per character the cast gives 24 per line and 192 for eight lines. The
            // cast truncates the per-line count before the multiply.
            GloableData.retryCount = (int) (webviewWidth / txtWidth) * 8;
            Logger.logDebug("zhangsan------txtWidth>" + GloableData.retryCount);
        }
    }

    /**
     * The request is dispatched inside buildRequest; addRequest receives it only after
     * invokeHttpRequest has been called on it.
     */
    public void loadGroupConfig() {
        addRequest(CourseLiveRequest.buildRequest(new CommonResponseListener<BaseObjectResponse<CourseLiveBean>>() {

            @Override
            public void onSuccess(BaseObjectResponse<CourseLiveBean> response) {
                this.handleResponse(response);
            }

            public void handleResponse(BaseObjectResponse<CourseLiveBean> response) {
                if (getView() == null) {
                    return;
                }
                // The attached view must also implement CourseLiveView; otherwise a successful
                // reply is dropped without notice, as is one whose data is null.
                if (response != null && response.data != null && getView() instanceof CourseLiveView) {
                    ((CourseLiveView) getView()).showCourseLive(response.getData());
                }
            }

            // Failures are only logged, so the view is never told that loading the configuration
            // failed.
            @Override
            public void onError(int code, String message) {
                Logger.logVerbose("TAG===", "onError=" + message + " status=" + code);
            }
        }));
    }

    /**
     * Extra contract a view needs so that loadGroupConfig can deliver the loaded course data.
     */
    public interface CourseLiveView extends BaseView {
        void showCourseLive(CourseLiveBean liveBean);
    }

    /**
     * Builds and dispatches the group config call for the presenter; its service proxy is shared
     * by every call.
     */
    static class CourseLiveRequest {

        @CRYPTO(NormalCrypto.class)
        interface CourseLiveService {
            @GET("selectGroupConfig")
            CallRequest<BaseObjectResponse<CourseLiveBean>> fetchGroupConfig();
        }

        /**
         * Built once, when CourseLiveRequest is first loaded, and reused for every later request.
         */
        private static CourseLiveService service = GRequest.getInstance().createService(CourseLiveService.class);

        /**
         * Rewrites the request's URL and headers in its config before sending; the headers are
         * picked by the config's rtp value.
         */
        private static <T> void execute(CallRequest<T> request, final CommonResponseListener<T> listener) {
            GRequestConfig config = request.getRequestConfig();
            config.setUrl(LiveRoomUrls.liveRoomUrl);
            config.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(config.getRtp()));
            GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {

                @Override
                public void onSuccess(T response) {
                    if (listener == null) return;
                    // The cast takes every response type T to be a BaseResponse; only status 1000
                    // reaches listener.onSuccess, and any other status goes to onError along with
                    // its desc.
                    BaseResponse baseResponse = (BaseResponse) response;
                    if (baseResponse.status == 1000) {
                        listener.onSuccess(response);
                    } else {
                        listener.onError(baseResponse.status, baseResponse.desc);
                    }
                }

                @Override
                public void onError(ResponseThrowable error) {
                    if (listener == null) return;
                    listener.onError(error.code, error.message);
                }
            });
        }

        /**
         * Returns the same CallRequest it has just dispatched, so the caller keeps a handle on it.
         */
        public static CallRequest buildRequest(CommonResponseListener<BaseObjectResponse<CourseLiveBean>> listener) {
            CallRequest<BaseObjectResponse<CourseLiveBean>> fetchGroupConfig = service.fetchGroupConfig();
            execute(fetchGroupConfig, listener);
            return fetchGroupConfig;
        }
    }
}
