// Stand-in for one request as the app servers receive it (local backend stand-in): the server,
// the method (rtp), the decoded parameters and headers, kept for the tests' read-back.
package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One decoded request. service names the server (its path prefix, e.g. "UserWebServer"), rtp the
 * method (the rest of the path, e.g. "user/Login", or the TCP message type / api). params hold what
 * the app sent, after the wire cipher is undone; codec says which cipher it came under ("plain",
 * "x" for the RSA "x=" parameter, "gateway" for the AES gateway body, "tcp").
 */
public final class Call {

    public final String service;
    public final String rtp;
    public final Map<String, String> params;
    public final Map<String, String> headers;
    public final String codec;
    public final long time;
    /** The host and port the app addressed (Host header), or "" for TCP. */
    public final String host;
    /** The reply sent, as JSON text (before the reply cipher), once answered. */
    volatile String reply;

    Call(String service, String rtp, Map<String, String> params, Map<String, String> headers, String codec, String host) {
        this.service = service;
        this.rtp = rtp;
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
        this.codec = codec;
        this.host = host == null ? "" : host;
        this.time = Backend.now();
    }

    /** A parameter, or "" when absent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public long longParam(String name, long fallback) {
        try {
            return Long.parseLong(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A header, or "" when absent (names are matched ignoring case). */
    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue() == null ? "" : e.getValue();
            }
        }
        return "";
    }

    /** The reply sent, as JSON text, or null while unanswered. */
    public String reply() {
        return reply;
    }

    /** The host part of the Host header (the address the app used for this server). */
    String hostName() {
        String h = host;
        if (h.startsWith("[")) {
            return h.substring(0, h.indexOf(']') + 1);
        }
        int colon = h.indexOf(':');
        return colon < 0 ? h : h.substring(0, colon);
    }

    @Override
    public String toString() {
        return service + "/" + rtp + " " + params;
    }
}
