// Stand-in for Apexsoft's DeviceResult: a device-information read (code 0 when read).
package com.apexsoft.deviceinfo.library;

public class DeviceResult {

    private final int code;
    private final String result;
    private final String rsaVersion;

    public DeviceResult(int code, String result, String rsaVersion) {
        this.code = code;
        this.result = result;
        this.rsaVersion = rsaVersion;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    /** Which key the result is encrypted with; empty, as the stand-in's result is not encrypted. */
    public String getRsaVersion() {
        return rsaVersion;
    }
}
