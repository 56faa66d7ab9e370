/*
 * Sends the live-room query through the shared GRequest client. The annotated LiveRoomService
 * builds the call, and enqueue points it at the trade talent server, attaches headers and sends it
 * asynchronously. A response with status 1000 reaches the callback's onSuccess. Other statuses and
 * transport errors reach onFailure with a code and a message.
 */
package com.veltarel.me.request;

import com.veltarel.me.moduleInfo.LivePersonModuleInfo;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.common.TradeTalentUrls;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.TalentNetGateCrypto;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

public class LiveRoomRequest {
    /**
     * The service proxy is created once, when the class loads, and shared by every call.
     */
    private static LiveRoomService service = GRequest.getInstance().createService(LiveRoomService.class);

    /**
     * Returns the call so the caller keeps a handle to it; the result arrives later through the
     * callback.
     */
    public static CallRequest loadLiveRooms(String accessToken, String uid, LiveRoomCallback<BaseObjectResponse<LivePersonModuleInfo.LiveCastModule>> callback) {
        CallRequest<BaseObjectResponse<LivePersonModuleInfo.LiveCastModule>> request = service.getLiveRooms(accessToken, uid);
        enqueue(request, callback);
        return request;
    }

    private static <T> void enqueue(final CallRequest<T> request, final LiveRoomCallback<T> callback) {
        GRequestConfig config = request.getRequestConfig();
        // The URL and headers are set on this call's own config before it is sent, and the headers
        // are chosen by the config's rtp value.
        config.setUrl(TradeTalentUrls.tradeTalentServerUrl);
        config.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(config.getRtp()));

        GRequest.getInstance().invokeHttpRequest(request, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T response) {
                // A null callback is allowed, and the result is then ignored.
                if (callback == null) return;
                request.getRequestConfig();
                // The cast requires every response type sent through here to extend BaseResponse,
                // or a ClassCastException is thrown.
                BaseResponse baseResponse = (BaseResponse) response;
                // 1000 marks a successful response
                if (baseResponse.status == 1000) {
                    callback.onSuccess(response);
                } else {
                    // The server's status becomes the failure code and its desc the message,
                    // passed as is even when empty.
                    callback.onFailure(baseResponse.status, baseResponse.desc);
                }
            }

            @Override
            public void onError(ResponseThrowable throwable) {
                if (callback == null) return;
                callback.onFailure(throwable.code, throwable.message);
            }
        });
    }

    /**
     * The CRYPTO annotation names TalentNetGateCrypto for this service's calls. The POST path and
     * the Param names form each request's endpoint and named fields.
     */
    @CRYPTO(TalentNetGateCrypto.class)
    public interface LiveRoomService {
        @POST("liveRoom/getLiveRooms")
        CallRequest<BaseObjectResponse<LivePersonModuleInfo.LiveCastModule>> getLiveRooms(@Param("accessToken") String accessToken, @Param("uid") String uid);
    }
}
