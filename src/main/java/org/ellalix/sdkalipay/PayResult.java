package org.ellalix.sdkalipay;

import android.text.TextUtils;

/**
 * The result string of an Alipay payment, "resultStatus={..};memo={..};result={..}", split into
 * status, memo and result; returnUrl is the return_url inside result, quotes removed.
 */
public class PayResult {

    private final String raw;
    public String status = "";
    public String memo = "";
    public String result = "";
    public String returnUrl = "";

    public PayResult(String raw) {
        this.raw = raw;
    }

    public void parse() {
        status = section(raw, "resultStatus");
        memo = section(raw, "memo");
        result = section(raw, "result");
        returnUrl = "";
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "return_url".equals(pair.substring(0, eq))) {
                returnUrl = pair.substring(eq + 1).replace("\"", "");
            }
        }
    }

    /**
     * The result part of a payment result string: its "key=value" pairs joined by "&", as sent
     * back to the return page.
     */
    public String buildParams(String payResult) {
        return section(payResult, "result");
    }

    /**
     * The text between the braces after "key=", or "".
     */
    private static String section(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        for (String part : text.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=")) {
                String value = part.substring(key.length() + 1);
                if (value.startsWith("{")) {
                    value = value.substring(1);
                }
                if (value.endsWith("}")) {
                    value = value.substring(0, value.length() - 1);
                }
                return value;
            }
        }
        return "";
    }
}
