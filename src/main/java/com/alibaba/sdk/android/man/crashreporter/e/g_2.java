/*
 * Turns a Map into bytes and back again using Java object serialization. Every failure is
 * swallowed, so callers get null instead of an exception. The public c and a each wrap a private
 * worker in a catch-all. A null or empty map gives null without anything being serialized.
 */
package com.alibaba.sdk.android.man.crashreporter.e;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

public class g_2 {
    /**
     * Returns null for a null or empty map, and for any map that fails to serialize, for example
     * one holding a value that is not Serializable.
     */
    public static byte[] c(Map map) {
        if (map == null || map.size() <= 0) {
            return null;
        }
        byte[] b = null;
        try {
            b = a(map);
        } catch (Exception e) {
        }
        return b;
    }

    private static byte[] a(Map map) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        byte[] byteArray = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(map);
            oos.close();
            bos.close();
            // Reading the bytes after close still works, because closing a ByteArrayOutputStream
            // has no effect on its buffer.
            byteArray = bos.toByteArray();
        } catch (IOException e) {
        }
        return byteArray;
    }

    /**
     * A null or undecodable buf gives null. The NullPointerException thrown by new
     * ByteArrayInputStream(null) and the ClassCastException from a non-Map payload are both caught
     * here.
     */
    public static Map a(byte[] buf) {
        Map map = null;
        try {
            map = b(buf);
        } catch (Exception e) {
        }
        return map;
    }

    private static Map b(byte[] data) {
        Map map = null;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            bis = new ByteArrayInputStream(data);
            ois = new ObjectInputStream(bis);
            Object object = ois.readObject();
            // The cast throws ClassCastException when the stream holds some other object type, and
            // the catch-all in the public a handles it.
            map = (Map) object;
            ois.close();
            bis.close();
        } catch (StreamCorruptedException e) {
        } catch (ClassNotFoundException e) {
        } catch (IOException e) {
            // a failure while closing discards the result
            map = null;
        }
        return map;
    }
}
