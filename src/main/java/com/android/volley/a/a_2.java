package com.android.volley.a;

import android.util.Base64;

/**
 * Base64 of binary request fields (uploaded images), on one line.
 */
public class a_2 {

    public static String a(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
