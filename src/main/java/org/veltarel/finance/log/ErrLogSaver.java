/*
 * Passes network and app error logs on to LogErrManager only when the log's key is non-empty and
 * is found in the shared GloableData.stockCodeIndexMap. Before passing a log on, it copies the
 * mapped value into the log's level. A log that fails any check is dropped without notice, so
 * nothing is recorded until that map has entries.
 */
package org.veltarel.finance.log;

import android.text.TextUtils;

import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.greendao.loggather.NetErrLog;
import org.veltarel.finance.greendao.helper.LogErrManager;

public class ErrLogSaver {

    public static void saveNetErrLog(NetErrLog log) {


        if (TextUtils.isEmpty(log.key)) {
            return;
        }
        // A null or empty map drops every log, and this check also keeps the get below from
        // touching a null map.
        if (GloableData.stockCodeIndexMap == null || GloableData.stockCodeIndexMap.size() <= 0) {
            return;
        }

        if (GloableData.stockCodeIndexMap.containsKey(log.key)) {


            log.level = GloableData.stockCodeIndexMap.get(log.key);
            LogErrManager.getInstance().recordNetErr(log);


        }
    }

    public static void saveAppErrLog(AppErrLog log) {

        if (TextUtils.isEmpty(log.key)) {
            return;
        }
        if (GloableData.stockCodeIndexMap == null || GloableData.stockCodeIndexMap.size() <= 0) {
            return;
        }

        if (GloableData.stockCodeIndexMap.containsKey(log.key)) {

            log.level = GloableData.stockCodeIndexMap.get(log.key);
            LogErrManager.getInstance().recordAppErr(log);

        }
    }

    public static void updateAppErrLog(AppErrLog log) {

        if (TextUtils.isEmpty(log.key)) {
            return;
        }
        if (GloableData.stockCodeIndexMap == null || GloableData.stockCodeIndexMap.size() <= 0) {
            return;
        }

        if (GloableData.stockCodeIndexMap.containsKey(log.key)) {

            log.level = GloableData.stockCodeIndexMap.get(log.key);
            // Uses the same filter as saveAppErrLog, but the log goes to saveAppErr instead of
            // recordAppErr.
            LogErrManager.getInstance().saveAppErr(log);

        }
    }
}
