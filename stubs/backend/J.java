// Stand-in for the app servers' JSON replies (local backend stand-in): builds the envelope
// {status, desc, data, dialog} and the data objects the app's beans read.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/**
 * JSON helpers. obj("k", v, "k2", v2 ...) takes keys and values in turn; a value is a String, a
 * Number, a Boolean, a JsonElement or null (left out).
 */
final class J {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Envelope statuses the app reads. */
    static final int OK = 1000;
    static final int FAIL = 1001;
    static final int SESSION_EXPIRED = 1006;
    static final int NO_DATA = 1010;
    static final int CAPTCHA = 1012;
    static final int DIALOG = 1014;

    private J() {
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JsonObject put(JsonObject o, String key, Object value) {
        JsonElement e = el(value);
        if (e != null) {
            o.add(key, e);
        }
        return o;
    }

    static JsonElement el(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof String) {
            return new JsonPrimitive((String) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object item : (Collection<?>) value) {
                JsonElement e = el(item);
                a.add(e == null ? JsonNull.INSTANCE : e);
            }
            return a;
        }
        return GSON.toJsonTree(value);
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            JsonElement e = el(item);
            a.add(e == null ? JsonNull.INSTANCE : e);
        }
        return a;
    }

    static JsonObject ok(Object data) {
        return obj("status", OK, "desc", "", "data", data);
    }

    static JsonObject ok() {
        return obj("status", OK, "desc", "");
    }

    static JsonObject fail(int status, String desc) {
        return obj("status", status, "desc", desc);
    }

    static JsonObject fail(String desc) {
        return fail(FAIL, desc);
    }

    static JsonObject expired() {
        return fail(SESSION_EXPIRED, "登录已失效，请重新登录");
    }

    /** A 1014 reply: the app shows the dialog (title, text, one button). */
    static JsonObject dialog(String title, String text, String button, String action, String detail) {
        JsonObject d = obj("dialog_title", title, "dialog_text", text, "cancel_btn_text", "取消",
                "dialog_button", obj("btn_text", button, "btn_action", action, "btn_action_detail", detail));
        return obj("status", DIALOG, "desc", text, "dialog", d);
    }

    static String str(JsonElement e) {
        return GSON.toJson(e);
    }
}
