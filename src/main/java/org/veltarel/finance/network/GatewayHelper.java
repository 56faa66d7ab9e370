/*
 * Tags outgoing GsonRequest objects whose URL path starts with one of six service prefixes, giving
 * each an encrypt-type code and method value 1. It then attaches two headers. One holds a fresh
 * AES key plus IV, encrypted by the routine that matches the code. The other holds the app
 * signature hash, encrypted with that AES cipher. signRequest must run before encodeParams,
 * because the body is encrypted with the cipher stored on the request; the other helpers read
 * gateway response headers.
 */
package org.veltarel.finance.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.NetworkResponse;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.event.GatewayCodeEvent;
import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.SignatureUtils;
import org.ellalix.utils.crypto.AesCipher;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public class GatewayHelper {

    public static final String[] serverPrefixes = {
            "/BaseServer"
    };

    /**
     * Returns true only when the URL parses and its path matches a prefix, tested in the order
     * written, first match winning; an unparsable URL leaves path empty and gives false. Example:
     * path /PaymentApi/order gets code 367.
     */
    private static boolean tagGatewayRequest(GsonRequest request) {
        String url = request.getUrl();
        if (TextUtils.isEmpty(url))
            return false;

        String path = "";
        try {
            URI uri = new URI(url);
            path = uri.getPath();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(path))
            return false;

        if (path.startsWith("/BaseServer")){
            request.setEncryptType(364);
            request.setmMethod(1);
            return true;
        }
        else if (path.startsWith("/MockTradeServer")){
            request.setEncryptType(365);
            request.setmMethod(1);
            return true;
        }
        else if (path.startsWith("/dataCollectionIndex")){
            request.setEncryptType(366);
            request.setmMethod(1);
            return true;
        }
        else if (path.startsWith("/PaymentApi")){
            request.setEncryptType(367);
            request.setmMethod(1);
            return true;
        }
        else if (path.startsWith("/TransactionDataApi")){
            request.setEncryptType(368);
            request.setmMethod(1);
            return true;
        }
        else if (path.startsWith("/TradeTalentServer")){
            request.setEncryptType(369);
            request.setmMethod(1);
            return true;
        }


        return false;
    }

    private static void addGatewayHeaders(GsonRequest request, Context context) {
        // A new cipher is made for each signed request and kept on it, so encodeParams encrypts
        // the body with the same key and IV that go into gateway_enc.
        AesCipher cipher = new AesCipher();
        request.cipher = cipher;

        String signHash = SignatureUtils.getSignatureHash(context, context.getPackageName(), "");
        Logger.logWarning("janedoesign", signHash);
        String gateway_enc = null;
        // If either encryption throws, gateway_enc stays null and gateway_android_val_key keeps
        // the plain hash.
        String gateway_android_val_key = signHash;
        Map<String, String> headers = null;
        try {
            headers = request.getHeaders();
            // The key string followed by the IV string is encrypted by the routine chosen from the
            // encrypt type; NO_WRAP keeps the Base64 output free of line breaks.
            gateway_enc = Base64.encodeToString(encryptByServer(request,cipher.getKey() + cipher.getIv()), Base64.NO_WRAP);
            gateway_android_val_key = Base64.encodeToString(cipher.encrypt(signHash.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        headers.put("gateway_enc", gateway_enc);
        headers.put("gateway_android_val_key", gateway_android_val_key);
    }

    /**
     * Dispatches on the code set by tagGatewayRequest; any other code yields an empty array, which
     * encodes to an empty header value.
     */
    private static byte[] encryptByServer(GsonRequest request,String src){
        byte enc[]=new byte[0];
        if(request.getEncryptType() == 364){
            enc =  com.CryptoUtils.encryptVectorServer(src.getBytes());
        }
        else if(request.getEncryptType() == 365){
            enc =  com.CryptoUtils.encryptVectorGateMock(src.getBytes());
        }
        else if(request.getEncryptType() == 366){
            enc =  com.CryptoUtils.encryptVectorDataServer(src.getBytes());
        }
        else if(request.getEncryptType() == 367){
            enc =  com.CryptoUtils.encryptVectorPayment(src.getBytes());
        }
        else if(request.getEncryptType() == 368){
            enc =  com.CryptoUtils.encryptVectorTransaction(src.getBytes());
        }
        else if(request.getEncryptType() == 369){
            enc =  com.CryptoUtils.encryptVectorTalent(src.getBytes());
        }
        return enc;
    }

    /**
     * Serializes the parameter map to JSON with the shared Gson and encrypts it with
     * request.cipher; a null result from encrypt sends the plain JSON bytes instead, and any
     * exception is printed and gives null.
     */
    public static byte[] encodeParams(GsonRequest request) {
        try {
            // Encode request parameters to byte[]
            String sortJson = GsonHolder.getGson().toJson(request.getParams());
            Logger.logWarning("param", request.getUrl() + sortJson);
            byte[] encrypted = request.cipher.encrypt(sortJson.getBytes());
            return null==encrypted?sortJson.getBytes():encrypted;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests whose path matches no prefix get no encrypt type, method change, cipher or headers.
     */
    public static void signRequest(GsonRequest request, Context context) {
        if (tagGatewayRequest(request)) {
            addGatewayHeaders(request, context);
        }
    }

    /**
     * True only when gateway_response_body_compress_flag is exactly "1"; a null response, null or
     * empty headers, or a missing flag give false.
     */
    public static boolean isResponseCompressed(NetworkResponse response) {
        if (response != null && response.headers != null && response.headers.size() > 0) {
            Logger.logWarning("parseNetworkResponse-->Header", GsonHolder.getGson().toJson(response.headers));
            return TextUtils.equals(response.headers.get("gateway_response_body_compress_flag"), "1");
        }
        return false;
    }

    /**
     * Posts a new GatewayCodeEvent when gateway_code equals "13"; other codes and header-less
     * responses do nothing.
     */
    public static void handleSpecialCode(NetworkResponse response) {
        if (response != null && response.headers != null && response.headers.size() > 0
                && TextUtils.equals("13", response.headers.get("gateway_code"))) {
            EventBus.getDefault().post(new GatewayCodeEvent());
        }
    }

    /**
     * 是否属于加密服务器
     */
    public static boolean isEncryptedServer(int encryptType) {
        // Accepts exactly the codes tagGatewayRequest assigns, so a new prefix needs its code here
        // and in encryptByServer too.
        return encryptType == 364
                || encryptType == 365
                || encryptType == 366
                || encryptType == 367
                || encryptType == 368
                || encryptType == 369;
    }
}
