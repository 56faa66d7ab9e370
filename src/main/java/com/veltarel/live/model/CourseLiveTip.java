/*
 * Turns a JSON text into a tip with three integers and exposes them read-only; isLive reads status
 * 2 as live.
 */
package com.veltarel.live.model;

import android.text.TextUtils;

import org.ellalix.log.Logger;
import org.json.JSONObject;

public class CourseLiveTip {

    private int upOrDown;
    private int liveStatus;
    private int forwardNum;

    /**
     * Logs the raw text, then returns null in three cases: the input is empty, the JSON does not
     * parse, or any of the three keys is missing or not convertible to an int.
     */
    public static CourseLiveTip fromJson(String json) {
        Logger.logVerbose("AppTipCourseLive", "json==" + json);
        // TextUtils.isEmpty is true for both null and a zero-length string, so either returns null
        // before parsing.
        if(TextUtils.isEmpty(json)){
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int upOrDown = jsonObject.getInt("upOrDown");
            int liveStatus = jsonObject.getInt("liveStatus");
            int forwardNum = jsonObject.getInt("forwardNum");
            // The tip is created only after all three reads succeed, so a caller never receives a
            // partly filled object.
            CourseLiveTip t = new CourseLiveTip();
            t.upOrDown = upOrDown;
            t.liveStatus = liveStatus;
            t.forwardNum = forwardNum;
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getUpOrDown() {
        return upOrDown;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public boolean isLive() {
        // Example: liveStatus 2 gives true; 0, 1 or 3 give false.
        return liveStatus == 2;
    }

    public int getForwardNum() {
        return forwardNum;
    }
}
