package org.ellalix.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for the whole app.
 */
public class GsonHolder {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static Gson get() {
        return gson;
    }

    public static Gson getInstance() {
        return gson;
    }
}
