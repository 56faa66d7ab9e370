// Stand-in for the QQ SDK's Tencent entry (as bundled with Umeng): no QQ sign-in or share runs, so no result comes back.
package com.umeng.qq.tencent;

import android.content.Context;
import android.content.Intent;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Nothing was started in QQ, so there is no result to hand to the listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, Object listener) {
        return false;
    }
}
