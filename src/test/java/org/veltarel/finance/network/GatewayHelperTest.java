package org.veltarel.finance.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.Backend;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.Servers;
import org.veltarel.finance.SignedIn;
import org.veltarel.finance.common.data.UserData;

/** Requests to the gateway servers, as VolleyRequestManager sends them and GatewayHelper signs them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class GatewayHelperTest {

    private Backend backend;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    private void send(String url, String token, AtomicReference<Object> got) {
        VolleyRequestManager.getInstance(RuntimeEnvironment.getApplication()).sendRequest(Request.Method.POST, url,
                new HashMap<String, String>(), new RequestParams().put("accessToken", token), BaseRespModel.class,
                new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    public void onErrorResponse(VolleyError error) { got.set(error); }
                    public void onResponse(BaseRespModel response) { got.set(response.status); }
                    public void onAsyncResponse(BaseRespModel response) { }
                });
    }

    /** The trading-data server is a gateway: a request to it goes under the gateway cipher, and its reply is read. */
    @Test
    public void transactionDataRequestGoesUnderTheGatewayCipher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Servers.start(app);
        SignedIn.as(app, backend, "13900000031", "holder");
        String token = UserData.getInstance(app).getAccessToken();
        AtomicReference<Object> got = new AtomicReference<>();
        send("http://127.0.0.1:" + backend.httpPort() + "/TransactionDataApi/tradingAccount/accountDetail?", token, got);
        assertTrue(SignedIn.waitUntil(() -> got.get() != null));
        assertEquals("gateway", backend.last("tradingAccount/accountDetail").codec);
        assertEquals(1000, got.get());
    }

    /** The talent server is a gateway too: its header, body and reply all go under the gateway cipher, so it answers. */
    @Test
    public void talentRequestIsAnswered() throws Exception {
        backend = Servers.start(RuntimeEnvironment.getApplication());
        AtomicReference<Object> got = new AtomicReference<>();
        send("http://127.0.0.1:" + backend.httpPort() + "/TradeTalentServer/rankingList/getBannerUrls?", "", got);
        assertTrue(SignedIn.waitUntil(() -> got.get() != null));
        assertEquals(1000, got.get());
    }
}
