package org.veltarel.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.util.LinkedHashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.ellalix.router.event.GatewayCodeEvent;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.SignatureUtils;
import org.ellalix.utils.crypto.AesCipher;

/**
 * Gateway helpers shared by the ciphers: the AES vector of a request, the gateway headers that
 * carry it, and the reply flags (zipped body, signature refused).
 */
public class SafeManager {

    private SafeManager() {
    }

    /**
     * Replies of these public paths are gzip under the cipher.
     */
    public static boolean isUnZip(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("/BaseServer/FinanceBaseApi/") || url.contains("/KLineAPI/api/"));
    }

    /**
     * The gateway marks a zipped reply with gateway_response_body_compress_flag=1.
     */
    public static boolean isGateUnZip(Map<String, String> headers) {
        return headers != null && TextUtils.equals("1", headers.get("gateway_response_body_compress_flag"));
    }

    /**
     * gateway_code 13: the gateway refused the app's signature; the app is told by an event.
     */
    public static void checkAndroidSignError(Map<String, String> headers) {
        if (headers != null && TextUtils.equals("13", headers.get("gateway_code"))) {
            EventBus.getDefault().post(new GatewayCodeEvent());
        }
    }

    /**
     * The request's AES key followed by its IV.
     */
    public static byte[] generateVector(AesCipher cipher) {
        return (cipher.getKey() + cipher.getIv()).getBytes();
    }

    /**
     * Puts gateway_enc (Base64 of the server-encrypted vector) and gateway_android_val_key (Base64
     * of the app's signature hash under the request's AES key) into the request headers.
     */
    public static void encryptHeaders(GRequestConfig config, AesCipher cipher, byte[] encryptedVector) {
        Map<String, String> headers = config.getHeaders();
        if (headers == null) {
            headers = new LinkedHashMap<>();
            config.setHeaders(headers);
        }
        Context context = ContextHolder.getContext();
        String signHash = SignatureUtils.getSignatureHash(context, context.getPackageName(), "");
        headers.put("gateway_enc", Base64.encodeToString(encryptedVector, Base64.NO_WRAP));
        headers.put("gateway_android_val_key", Base64.encodeToString(cipher.encrypt(signHash.getBytes()), Base64.NO_WRAP));
    }
}
