package org.veltarel.finance.bean;

import org.json.JSONObject;

/**
 * The content of an app-tips push message, a JSON object {type, value}; a content that is not
 * JSON leaves both empty.
 */
public class AppTipsTcpContent {
    public String type = "";
    public String value = "";

    public AppTipsTcpContent(String content) {
        try {
            JSONObject object = new JSONObject(content);
            type = object.optString("type");
            value = object.optString("value");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
