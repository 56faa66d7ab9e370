// Stand-in for the Ali feedback SDK's FeedbackAPI.
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

/**
 * There is no feedback service, so there is no unread reply and no feedback page to open.
 */
public class FeedbackAPI {

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }

    public static void setBackIcon(int resId) {
    }

    public static void setTranslucent(boolean translucent) {
    }

    public static void setTitleBarHeight(int height) {
    }

    public static void setUserNick(String nick) {
    }

    public static void openFeedbackActivity() {
    }
}
