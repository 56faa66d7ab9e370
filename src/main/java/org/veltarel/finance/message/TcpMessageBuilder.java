package org.veltarel.finance.message;

import org.ellalix.log.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON frames sent to the quote push server:
 * {"type":type,"content":content,"signature":signature}.
 */
public class TcpMessageBuilder {

    /**
     * @param reason why the frame is sent now (logged, not sent)
     */
    public static String build(String type, Object content, String signature, String reason) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            if (content != null) {
                object.put("content", content);
                object.put("signature", signature == null ? "" : signature);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logDebug("tcp " + type + ": " + reason);
        return object.toString();
    }
}
