/*
 * Stores two key strings and two type values in a SecurePreferenceCache. Each getter falls back to
 * a built-in or GloableData default when nothing is stored.
 */
package org.veltarel.finance.common.data;

import android.content.Context;

import org.ellalix.cache.SecurePreferenceCache;
import org.veltarel.finance.common.GloableData;

public class KeyData extends SecurePreferenceCache {

    private static KeyData instance;

    public static KeyData getInstance(Context context) {
        if (instance == null){
            instance = new KeyData(context);
        }
        return instance;
    }

    private KeyData(Context context) {
        super(context);
    }


    /**
     * Each setter writes synchronously with commit.
     */
    public void setKey(String key){
        writer.putString("key",key);
        writer.commit();
    }

    /**
     * Returns the built-in default when "key" is unset, and an empty string if reading throws.
     */
    public String getKey() {
        String key = "";
        try {
            key = reader.getString("key","XI-MimxP-Oe-8R4xY2v/jw==");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public void setSecondKey(String key) {
        writer.putString("key11", key);
        writer.commit();
    }

    /**
     * Follows the same rules as getKey, under "key11".
     */
    public String getSecondKey() {
        String key = "";
        try {
            key = reader.getString("key11","sxuU+jvNZ9PMmJHZs4vB+pY6syCMmLBVv5Q7rR9+oIuqDVyXd/Huda/6imh+EonU");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public void setType1(String key) {
        writer.putString("type1", key);
        writer.commit();
    }

    /**
     * Unlike the key getters, read failures here are not caught.
     */
    public String getType1() {
        return reader.getString("type1", GloableData.defaultType1);
    }

    public void setType(String key) {
        writer.putString("type", key);
        writer.commit();
    }

    public String getType() {
        return reader.getString("type", GloableData.defaultType);
    }
}
