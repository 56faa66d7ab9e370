/*
 * Gathers helpers that the crypto classes share for gateway traffic: form-style parameter
 * encoding, reading gateway flags from response headers, and writing the signed header pair for
 * encrypted requests. It is used through one eagerly created instance and keeps no state of its
 * own. Its results therefore depend only on the arguments and the app context.
 */
package org.veltarel.finance.request.net;

import android.text.TextUtils;
import android.util.Base64;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.crypto.AesCipher;
import org.ellalix.router.event.GatewayCodeEvent;

/**
 * 编码 +压缩
 */
public class SafeManager {
    public static SafeManager instance = new SafeManager();

    private SafeManager() {
        init();
    }

    private void init() {
    }
    //--------------------------------begin 工具类-----------------------------------------

    /**
     * mapParam 转化为已编码的byte[]
     *
     * @param isEncode true 需要urlencode
     * @param charset
     */
    public byte[] getParamByteArrayByEncoding(Map<String, String> mapParams, boolean isEncode, String charset) {
        // Build the POST parameters into a string.
        StringBuilder encodedMbParams = new StringBuilder();
        // Joins entries in map iteration order as key=value pairs, each followed by '&', so the
        // trailing separator stays. For example, {a=1, b=x y} with isEncode true gives
        // "a=1&b=x+y&". Without encoding, values are copied raw, so a null value appears as
        // "null".
        try {
            for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                encodedMbParams.append(entry.getKey());
                encodedMbParams.append('=');
                if (isEncode) {
                    // The one-argument URLEncoder.encode uses the platform default charset,
                    // whatever the charset parameter says.
                    encodedMbParams.append(URLEncoder.encode(entry.getValue()));
                } else {
                    encodedMbParams.append(entry.getValue());
                }
                encodedMbParams.append('&');
            }
            return encodedMbParams.toString().getBytes(charset);
        } catch (UnsupportedEncodingException uee) {
            // Only getBytes can throw this, and an unknown charset is rethrown as a
            // RuntimeException rather than swallowed.
            throw new RuntimeException("Encoding not supported: " + charset, uee);
        } catch (Exception e) {
            // Any other failure, such as a null map or a null value being URL-encoded, yields an
            // empty array instead of an exception.
            return new byte[0];
        }
    }

    /**
     * 适用公网账户与其他 签名错误时 弹出提示
     */
    public void checkAndroidSignError(Map<String, String> headers) {
        // 网关返回错误 签名错误
        if (headers != null && headers.size() > 0) {
            String errorCode = headers.get("gateway_code");//网关状态码
            // TextUtils.equals is null-safe, so a missing gateway_code posts nothing. Only the
            // exact value "13" posts a GatewayCodeEvent to subscribers.
            if (TextUtils.equals("13", errorCode)) {
                EventBus.getDefault().post(new GatewayCodeEvent());
            }
        }
    }


    /**
     * 网关压缩 controller 业务不压缩
     */
    public boolean isGateUnZip(Map<String, String> headers) {

        if (headers != null && headers.size() > 0) {
            org.ellalix.log.Logger.d("parseNetworkResponse-->Header", GsonHolder.getGson().toJson(headers));
            String gateway_response_body_compress_flag = headers.get("gateway_response_body_compress_flag");
            // Only the exact string "1" means the body is compressed; missing headers or any other
            // value give false.
            if (TextUtils.equals("1", gateway_response_body_compress_flag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 适用公网
     *
     * @param url
     */
    public boolean isUnZip(String url) {
        // Matches a substring anywhere in the URL, so a query string containing one of these paths
        // also matches.
        return !TextUtils.isEmpty(url) && (url.contains("/BaseServer/FinanceBaseApi/") || url.contains("/KLineAPI/api/"));
    }
    //-------------------------------end 工具类-------------------------------------------

    /**
     * 加密Headers
     *
     * @param aesEntity
     * @param bodyParams
     */
    public void encryptoHeaders(GRequestConfig config, AesCipher aesEntity, byte[] bodyParams) {
        // Writes into the config's own header map, so that map must be non-null before this runs.
        Map<String, String> headers = config.getHeaders();
        String fetch_vaule = org.ellalix.utils.SignatureUtils.getSignatureHash(ContextHolder.getContext(), ContextHolder.getContext().getPackageName(), "");
        org.ellalix.log.Logger.d("janedoesign", fetch_vaule);
        String gateway_enc = null;
        try {
            // bodyParams is the vector the caller has already encrypted; here it is only
            // Base64-encoded, without line breaks.
            gateway_enc = Base64.encodeToString(bodyParams, Base64.NO_WRAP);
            // The app signature hash is encrypted with the same AES cipher whose key and IV formed
            // the vector, then Base64-encoded.
            byte[] key_encode = aesEntity.encrypt(fetch_vaule.getBytes());
            fetch_vaule = Base64.encodeToString(key_encode, Base64.NO_WRAP);
        } catch (Exception e) {
            // On failure the stack trace is printed, and both headers are still put with whatever
            // values had been reached.
            e.printStackTrace();
        }
        headers.put("gateway_enc", gateway_enc);
        headers.put("gateway_android_val_key", fetch_vaule);
    }

    /**
     * 生成私有向量
     */
    public byte[] generateVector(AesCipher aesEntity) {
        // Concatenates the key string and then the IV string, and converts the result with the
        // platform default charset.
        return (aesEntity.getKey() + aesEntity.getIv()).getBytes();
    }

}
