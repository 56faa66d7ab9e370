/*
 * Builds JSON strings for page-timing and exception reports with org.json. The page builders add
 * the three timings together into all_t, and the buildReport methods only delegate to them. Every
 * builder returns an empty string when building fails.
 */
package org.veltarel.finance.log;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonBuilder {

    public static String buildPageJson(Class page, long canvasT,long loadUrlt, int errcode,long startT) {

        String json = "";
        // all_t is the sum of the three timings: canvasT 120, loadUrlt 300 and startT 50 give 470.
        long exceptT = canvasT+loadUrlt+startT;
        try {
            JSONObject jsonObject = new JSONObject();

            // A null page throws here inside the try, so the catch below leaves json empty and the
            // empty string is returned.
            jsonObject.put("page",page.getName());
            jsonObject.put("native_t",canvasT);
            jsonObject.put("net_t",loadUrlt);
            jsonObject.put("page_st",errcode);
            jsonObject.put("ex_t",startT);

            jsonObject.put("all_t",exceptT);

            json = jsonObject.toString();
        } catch (Exception e) {

        }

        return json;
    }

    public static String buildPageJsonWithUrl(Class page, long canvasT,long loadUrlt, int errcode,long startT,String url) {

        String json = "";
        long exceptT = canvasT+loadUrlt+startT;
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("page",page.getName());
            jsonObject.put("native_t",canvasT);
            jsonObject.put("net_t",loadUrlt);
            jsonObject.put("page_st",errcode);
            jsonObject.put("ex_t",startT);

            jsonObject.put("all_t",exceptT);
            // The extra url key is the only difference from buildPageJson.
            jsonObject.put("url",url);

            json = jsonObject.toString();
        } catch (Exception e) {

        }

        return json;
    }

    /**
     * Puts the three strings under version, timestamp and excp. Only JSONException is caught; it
     * prints its trace and the method falls through to the empty string.
     */
    public static String buildExceptionJson(String version,String timestamp,String stacktrace) {


        try {
            JSONObject obj = new JSONObject();
            obj.put("version",version);
            obj.put("timestamp",timestamp);
            obj.put("excp",stacktrace);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String buildReport(Class page, long canvasT, long loadUrlt, int errcode, long startT) {
        return buildPageJson(page, canvasT, loadUrlt, errcode, startT);
    }

    public static String buildReportWithUrl(Class page, long canvasT, long loadUrlt, int errcode, long startT, String url) {
        return buildPageJsonWithUrl(page, canvasT, loadUrlt, errcode, startT, url);
    }
}
