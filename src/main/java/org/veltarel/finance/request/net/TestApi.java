/*
 * Shows how a service is declared and called. An annotated interface names its serializer and
 * crypto, and GRequest builds a proxy for it. TestRequestCentre sends the resulting CallRequest
 * through a VolleyRequest and forwards the results to the caller's listener. XXPresenter shows the
 * calling side.
 */
package org.veltarel.finance.request.net;

import java.util.LinkedHashMap;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.request.annotation.CRYPTO;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.finance.request.annotation.SERIALIZE;
import org.veltarel.finance.request.net.crypto.GateMockNetGateCrypto;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.finance.request.net.protocol.OnResponseHandlerListener;
import org.veltarel.finance.request.net.volley.VolleyRequest;

/**
 * <p>
 * description: Test API
 */
public class TestApi {
    private static String MOCKTRADE_URL = "";

    public class TestAAA {
    }

    @SERIALIZE(GsonSerializeImpl.class)
    @CRYPTO(GateMockNetGateCrypto.class)
    public interface TestSlApiService {
        @POST("account/accountStatusQuery")
        CallRequest<TestAAA> requestList(@Param(value = "accessToken") String token);
    }

    public static class TestRequestCentre {
        /**
         * Built once when TestRequestCentre is initialised, then shared by all its calls.
         */
        private static TestSlApiService apiService = GRequest.getInstance().createService(TestSlApiService.class);

        private static <T> void invokeRequest(CallRequest<T> request, final OnResponseHandlerListener<T> handlerListener) {

            VolleyRequest nv = new VolleyRequest(ContextHolder.getContext());
            GRequestConfig requestConfig = request.getRequestConfig();
            // Every request sent here gets this URL and a fresh header map, replacing what the
            // config held. The map matters because crypto classes derived from BaseNetGateCrypto
            // write their headers into config.getHeaders().
            requestConfig.setUrl(MOCKTRADE_URL);
            requestConfig.setHeaders(new LinkedHashMap<String, String>());
            // Forwards each callback unchanged to the caller's listener.
            request.enqueueRequest(nv, new OnResponseHandlerListener<T>() {
                @Override
                public void onSuccess(T result) {
                    handlerListener.onSuccess(result);
                }

                @Override
                public void onError(ResponseThrowable responseThrowable) {
                    handlerListener.onError(responseThrowable);
                }
            });
        }

        /**
         * Returns the CallRequest so the caller keeps it after it has been enqueued.
         */
        public static CallRequest requestList(String token, final OnResponseHandlerListener<TestAAA> handlerListener) {
            CallRequest request = apiService.requestList(token);
            invokeRequest(request, handlerListener);
            return request;
        }
    }

    private static class XXPresenter {
        private static void testSlApi(final String token) {

            TestRequestCentre.requestList(token, new OnResponseHandlerListener<TestAAA>() {

                @Override
                public void onSuccess(TestAAA testAAA) {

                }

                @Override
                public void onError(ResponseThrowable responseThrowable) {

                }
            });
        }
    }
}
