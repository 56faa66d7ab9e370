/*
 * Lazily created shared preference store for three room strings. Each setter writes one key and
 * saves asynchronously with apply.
 */
package org.veltarel.finance.common;

import android.content.Context;

import org.ellalix.cache.PreferenceCache;

public class WebData extends PreferenceCache {

    private static WebData instance;

    /**
     * Private, so every instance comes from getInstance, which keeps the first caller's Context.
     */
    private WebData(Context context) {
        super(context);
    }

    public static WebData getInstance(Context context) {
        if (instance == null) {
            instance = new WebData(context);
        }
        return instance;
    }

    /**
     * YY直播间：房间地址与房间号、子房间号
     */
    public void setRoomUrl(String roomUrl) {
        editor.putString("yy_room_url", roomUrl);
        editor.apply();
    }

    public void setRoom(String room) {
        editor.putString("yy_room", room);
        editor.apply();
    }

    public void setSubRoom(String subRoom) {
        editor.putString("yy_sub_room", subRoom);
        editor.apply();
    }
}
