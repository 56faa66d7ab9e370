// Stand-in for the X5 SDK's SslError: reads Android's SSL error.
package com.tencent.smtt.export.external.interfaces;

import android.net.http.SslCertificate;

public class SslError {

    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    public int getPrimaryError() {
        return error.getPrimaryError();
    }

    public String getUrl() {
        return error.getUrl();
    }

    public SslCertificate getCertificate() {
        return error.getCertificate();
    }
}
