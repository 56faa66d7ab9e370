// Stand-in for the CFMMC account-opening SDK's JavaScript bridge object.
package com.cfmmc.app.cfmmckh.handle;

import java.util.Map;

/**
 * It holds the native side the page's calls go to; the stand-in page (no CFMMC page loads) makes no calls.
 */
public class JSHandle {

    private final a_2 callback;

    public JSHandle(a_2 callback) {
        this.callback = callback;
    }

    public a_2 getCallback() {
        return callback;
    }

    /** The native side of the page's calls. */
    public interface a_2 {
        void a();

        void b();

        void c();

        void d();

        void e();

        void f();

        void a(String data);

        void b(String data);

        void c(String data);

        void d(String data);

        void a(String key, String value);

        void b(String key, String value);

        void c(String key, String value);

        void a(String type, String key, String value);

        void a(String type, int code, int flag, String data);

        void a(Map<String, String> params);

        void b(Map<String, String> params);
    }
}
