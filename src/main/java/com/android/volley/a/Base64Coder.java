package com.android.volley.a;

import android.util.Base64;

/**
 * Base64 of binary request fields (uploaded images), on one line.
 */
public class Base64Coder {

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
