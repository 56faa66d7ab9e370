// Stand-in for the CyberPay payment SDK's reply: the codes and message of a JSON answer.
package com.lanvelix.cyberpay.assist.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseInfo {

    private String retCode = "";
    private String respCode = "";
    private String retMsg = "";

    /** Reads retCode, respCode and retMsg; text that is not JSON becomes the message. */
    public void resultParser(String text) {
        try {
            JSONObject json = new JSONObject(text);
            retCode = json.optString("retCode");
            respCode = json.optString("respCode");
            retMsg = json.optString("retMsg");
        } catch (JSONException e) {
            retMsg = text;
        }
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    @Override
    public String toString() {
        return retMsg;
    }
}
