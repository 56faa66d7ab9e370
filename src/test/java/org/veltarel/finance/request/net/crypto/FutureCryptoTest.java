package org.veltarel.finance.request.net.crypto;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.veltarel.finance.request.net.GRequestConfig;

/** The futures cipher of the request framework's query form. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FutureCryptoTest {

    /** The reply is ciphered under the encript_key sent, so the request keeps that key for decodeResponse. */
    @Test
    public void queryKeepsTheKeyItSends() {
        GRequestConfig config = new GRequestConfig();
        config.setParams(new LinkedHashMap<String, Object>());
        config.getParams().put("accessToken", "t1");
        new FutureCrypto().encodeParams(config);
        assertEquals(config.getParams().get("encript_key"), config.getEncryptionKey());
    }

    /** The same in the two other request frameworks' futures ciphers. */
    @Test
    public void otherFrameworksKeepTheKeyTheySend() {
        for (org.veltarel.net.protocol.CryptoProtocol crypto : new org.veltarel.net.protocol.CryptoProtocol[]{
                new org.veltarel.net.crypto.FutureCrypto(), new org.veltarel.netcrypto.FutureCrypto()}) {
            org.veltarel.net.GRequestConfig config = new org.veltarel.net.GRequestConfig();
            config.setParams(new LinkedHashMap<String, Object>());
            crypto.encodeParams(config);
            assertEquals(config.getParams().get("encript_key"), config.getEncryptionKey());
        }
    }
}
