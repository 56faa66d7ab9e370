// Stand-in for the CFMMC account-opening SDK's HttpCallback: the answer of a request to CFMMC's server.
package com.cfmmc.app.cfmmckh.common;

import java.util.Map;

public interface HttpCallback {

    void fail(String errMsg);

    void success(Map<String, Object> map);
}
