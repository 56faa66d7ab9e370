// Stand-in for the Easemob helpdesk SDK's Log: writes to Android's log.
package com.hyphenate.helpdesk.util;

public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
