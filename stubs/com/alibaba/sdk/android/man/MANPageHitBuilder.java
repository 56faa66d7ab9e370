// Stand-in for the Ali MAN analytics page-hit builder: builds the page record as a map (which is sent nowhere).
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANPageHitBuilder {

    private final Map<String, String> hit = new HashMap<String, String>();

    public MANPageHitBuilder(String pageName) {
        hit.put("page", pageName);
    }

    public MANPageHitBuilder setDurationOnPage(long durationMillis) {
        hit.put("duration", String.valueOf(durationMillis));
        return this;
    }

    public MANPageHitBuilder setProperties(Map<String, String> properties) {
        if (properties != null) {
            hit.putAll(properties);
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(hit);
    }
}
