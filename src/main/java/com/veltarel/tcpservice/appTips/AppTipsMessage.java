/*
 * Turns one encrypted tips payload into a type and value pair. The constructor decrypts the input
 * with ReplyCipher and the tips key, parses the plaintext as JSON, and copies its "type" and
 * "value" strings into the public fields. Decryption, encoding and JSON failures are caught and
 * printed, so any field not yet assigned keeps its empty-string default.
 */
package com.veltarel.tcpservice.appTips;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.ellalix.log.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class AppTipsMessage {

    public String type = "";
    public String value = "";

    public AppTipsMessage(String message){
        try {
            long before = System.currentTimeMillis();
            String realValue = new com.android.volley.a.ReplyCipher(com.android.volley.ProtocolKeys.tipsKey).decrypt(message);
            Logger.logDebug("AppTips 解密数据：" + realValue);
            JSONObject jsonObject = new JSONObject(realValue);
            type = jsonObject.getString("type");
            value = jsonObject.getString("value");
            long creatEnd = System.currentTimeMillis();
            Logger.logDebug("AppTips 解密耗时:" + (creatEnd - before));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
    }

}
