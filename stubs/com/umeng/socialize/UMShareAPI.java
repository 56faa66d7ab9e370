// Stand-in for the Umeng share SDK's UMShareAPI.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * No share or sign-in goes out to another app, so no result comes back to hand on.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
