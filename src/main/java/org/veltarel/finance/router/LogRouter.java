/*
 * Builds page-timing JSON and saves error logs. The page-report query takes five arguments, or six
 * with a trailing URL, works out page time as now minus the given start millis, and passes it with
 * request time and counts to ReportJsonBuilder. handleMessage wraps a network error or a page-time
 * error in NetErrLog or AppErrLog and hands it to ErrLogSaver.
 */
package org.veltarel.finance.router;

import org.ellalix.router.RouterHandler;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.greendao.loggather.NetErrLog;
import org.veltarel.finance.log.ErrLogSaver;
import org.veltarel.finance.log.ReportJsonBuilder;

public class LogRouter implements RouterHandler{

    /**
     * 响应事件，并回传数值作为返回值
     *
     * @param eventKey 事件名
     * @param params   携带参数
     */
    @Override
    public Object handleResponseMessage(int eventKey, Object... params) {
        switch (eventKey) {

            // 生成页面统计json，可带url
            case 50331649:
                // Five-argument form: start millis, page class, total request millis, request
                // count and failed request count. The boxed types must match exactly, so an int
                // start time fails the Long check.
                if (params.length == 5
                        && params[0] instanceof Long
                        && params[1] instanceof Class
                        && params[2] instanceof Long
                        && params[3] instanceof Integer
                        && params[4] instanceof Integer
                        ) {
                    Long pageStartMillis3 = (Long) params[0];
                    Class classTag3 = (Class) params[1];
                    long reqMillis3 = (long) params[2];
                    int reqCount3 = (int) params[3];
                    int errReqCount3 = (int) params[4];

                    // Example: a start at 1000 ms with the clock at 3500 ms gives a pageTime of
                    // 2500. A start later than now gives a negative value, which is passed on as
                    // it is.
                    long pageTime3 = System.currentTimeMillis() - pageStartMillis3;
                    return ReportJsonBuilder.buildPageJson(classTag3, reqMillis3, pageTime3, reqCount3,errReqCount3);
                }

                // The six-argument form adds the page URL and is tried only when the five-argument
                // form did not match.
                if (params.length == 6
                        && params[0] instanceof Long
                        && params[1] instanceof Class
                        && params[2] instanceof Long
                        && params[3] instanceof Integer
                        && params[4] instanceof Integer
                        && params[5] instanceof String) {
                    Long pageStartMillis = (Long) params[0];
                    Class classTag = (Class) params[1];
                    long reqMillis = (long) params[2];
                    int reqCount = (int) params[3];
                    int errReqCount = (int) params[4];
                    String url = (String) params[5];

                    long pageTime = System.currentTimeMillis() - pageStartMillis;
                    return ReportJsonBuilder.buildPageJsonWithUrl(classTag, reqMillis, pageTime, reqCount,errReqCount, url);
                }
                // Mismatched arguments fall through to the null return.
                break;
        }
        return null;
    }


    /**
     * 只响应事件 无返回值
     *
     * @param eventKey 事件名
     * @param params   携带参数
     */
    @Override
    public void handleMessage(int eventKey, Object... params) {
        switch (eventKey) {

            case 50331648:
                // The count must be five, though only the first four are checked and read: URL,
                // HTTP code, error message and network stability text.
                if (params.length == 5
                        && params[0] instanceof String
                        && params[1] instanceof Integer
                        && params[2] instanceof String
                        && params[3] instanceof String
                        ) {
                    String url1 = (String) params[0];
                    String errMsg = (String) params[2];
                    Integer httpCode = (Integer) params[1];
                    String netStabilityStr1 = (String) params[3];

                    // The log type is fixed to apiError for every entry from this route.
                    NetErrLog netErrLog = new NetErrLog(url1, "apiError", httpCode, errMsg , netStabilityStr1);
                    ErrLogSaver.saveNetErrLog(netErrLog);
                }
                break;

            case 50331650:

                // Returns at once unless given exactly two strings, the data and the error
                // message.
                if (params.length != 2
                        || !(params[0] instanceof String)
                        || !(params[1] instanceof String)) return;

                String data = (String) params[0];
                String errMsg1 = (String) params[1];
                // The log type is fixed to pageTime.
                AppErrLog appErrLog = new AppErrLog("pageTime", data, errMsg1);
                ErrLogSaver.saveAppErrLog(appErrLog);

                break;


        }
    }


}
