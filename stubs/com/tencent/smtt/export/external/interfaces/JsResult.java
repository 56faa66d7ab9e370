// Stand-in for the X5 SDK's JsResult: answers a page's JavaScript dialog through Android's JsResult.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {

    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
