package org.ellalix.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP DNS: domains the server resolved to ips. A request to a mapped domain goes to the ip, and
 * its "Host" header keeps the domain.
 */
public class HostMapper {
    /**
     * Domain to ip, filled from the server's dns list.
     */
    public static final Map<String, String> hostMapping = new ConcurrentHashMap<String, String>();

    /**
     * The url with its host replaced by the mapped ip (headers then carry "Host"); the url as it
     * was when its host is not mapped.
     */
    public static String replaceHost(String url, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        String ip = hostMapping.get(host);
        if (TextUtils.isEmpty(ip)) {
            return url;
        }
        if (headers != null) {
            headers.put("Host", host);
        }
        int start = url.indexOf(host);
        return url.substring(0, start) + ip + url.substring(start + host.length());
    }
}
