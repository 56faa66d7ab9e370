/*
 * A sample service interface is wired to the request machinery here. TestRequestCentre gets an
 * implementation of TestSlApiService from GRequest.createService. Each requestList call builds a
 * CallRequest, and invokeRequest rewrites that request's config URL and headers. It then enqueues
 * the request on a new VolleyRequest and passes success and error straight on to the caller's
 * listener. XXPresenter shows a caller passing handlers with empty bodies.
 */
package org.veltarel.net;

import java.util.LinkedHashMap;

import org.ellalix.utils.ContextHolder;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.annotation.SERIALIZE;
import org.veltarel.net.crypto.GateMockNetGateCrypto;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.net.volley.VolleyRequest;

public class TestApi {

    /**
     * The annotations name GateMockNetGateCrypto and GsonSerializeImpl as this service's crypto
     * and serializer classes.
     */
    @CRYPTO(GateMockNetGateCrypto.class)
    @SERIALIZE(GsonSerializeImpl.class)
    public interface TestSlApiService {
        /**
         * The POST path and the "accessToken" parameter name describe the call;
         * TestRequestCentre.requestList returns the CallRequest<TestAAA> it yields.
         */
        @POST("account/accountStatusQuery")
        CallRequest<TestAAA> requestList(@Param("accessToken") String accessToken);//获取账户信息
    }

    public class TestAAA {

    }


    private static String MOCKTRADE_URL = "";


    public static class TestRequestCentre {

        /**
         * Created once when TestRequestCentre is initialized and shared by every requestList call.
         */
        private static TestSlApiService apiService = GRequest.getInstance().createService(TestSlApiService.class);

        /**
         * 请求发往模拟交易地址，并使用空的请求头
         *
         * @param callRequest
         * @param apiListener
         * @param <T>
         */
        private static <T> void invokeRequest(CallRequest<T> callRequest, final OnResponseHandlerListener<T> apiListener) {
            // A fresh VolleyRequest is built for each call from the context held by ContextHolder.
            VolleyRequest volleyRequest = new VolleyRequest(ContextHolder.getContext());
            GRequestConfig config = callRequest.getRequestConfig();
            // URL and headers are changed on the config taken from callRequest before it is
            // enqueued, replacing whatever values createService put there.
            config.setUrl(MOCKTRADE_URL);
            config.setHeaders(new LinkedHashMap<String, String>());
            // This wrapper adds no handling of its own and forwards each callback unchanged to
            // apiListener.
            callRequest.enqueueRequest(volleyRequest, new
                    OnResponseHandlerListener<T>() {
                        @Override
                        public void onSuccess(T data) {
                            apiListener.onSuccess(data);
                        }

                        @Override
                        public void onError(ResponseThrowable throwable) {
                            apiListener.onError(throwable);
                        }

                    });
        }


        /**
         * Returns the same CallRequest it enqueued, as a raw type, so the caller can keep a handle
         * on it.
         */
        public static CallRequest requestList(String accessToken, final OnResponseHandlerListener<TestAAA> apiListener) {
            CallRequest<TestAAA> call = apiService.requestList(accessToken);
            invokeRequest(call, apiListener);
            return call;
        }
    }

    private static class XXPresenter {


        private static void testSlApi(String accessToken) {
            // Both handlers are empty, so results and errors of this call are dropped.
            TestRequestCentre.requestList(accessToken, new OnResponseHandlerListener<TestAAA>() {
                @Override
                public void onSuccess(TestAAA s) {

                }

                @Override
                public void onError(ResponseThrowable throwable) {

                }
            });
        }
    }
}
