package org.ellalix.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL encoding of text (application/x-www-form-urlencoded).
 */
public class UrlUtils {

    /**
     * The text decoded in the charset; the text as it was when the charset is unknown.
     */
    public static String decode(String text, String charset) {
        try {
            return URLDecoder.decode(text, charset);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String encode(String text, String charset) {
        try {
            return URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
