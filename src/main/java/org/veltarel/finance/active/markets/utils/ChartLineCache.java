/*
 * Holds the user-drawn lines for one instrument code and period, loaded from and saved to
 * KLinePrefs. load also sets a status: 102 when the list is non-empty and no line has showStatus
 * 0, otherwise 101. syncLastTimestamp stores each point's offset from the last candle, and
 * shiftXIndex rebuilds absolute indexes from those offsets once new data has the same timestamp.
 * save writes to the key of the most recent load.
 */
package org.veltarel.finance.active.markets.utils;

import android.content.Context;

import com.alnobex.corechart.data.KDrawLineData;
import com.alnobex.corechart.data.KDrawPoint;

import java.util.List;

import org.veltarel.finance.kline.KLinePrefs;

/**
 * 图表画线缓存
 *
 */

public class ChartLineCache {

    public Context context;

    //画线数据
    List<KDrawLineData> lineDataList;

    //画线数据的时间戳
    public long lastTimestamp;

    /**
     * Storage key parts set by load; until load runs, save writes under null keys.
     */
    private String code;

    private String period;

    //数据状态
    private int dataStatus = 101;


    public ChartLineCache(Context context) {
        this.context = context;

    }

    /**
     * hasError starts true, so a null or empty list gives status 101. lastTimestamp is read from
     * the first line only, and any single line with showStatus 0 also forces 101.
     */
    public void load(String code, int period) {

        boolean hasError = true;

        this.code = code;
        this.period = String.valueOf(period);

        lineDataList = KLinePrefs.getInstance(context).getDrawData(this.code, this.period);
        if (lineDataList != null && lineDataList.size() > 0) {
            hasError = false;
            lastTimestamp = lineDataList.get(0).lastTimestamp;
            for (KDrawLineData lineData : lineDataList) {
                if (lineData.showStatus == 0) {
                    hasError = true;
                }
            }

        }

        if (hasError) {
            dataStatus = 101;
        } else {
            dataStatus = 102;
        }

    }


    /**
     * 数据跟上一次刷新后的K线数据时间一致，进行数据位移
     *
     * @param loadTime
     * @param shiftYei
     */
    public void shiftXIndex(long loadTime, int shiftYei) {

        if (lineDataList == null) {
            return;
        }

        // Shifting applies only when the caller's time matches the saved one; otherwise the
        // indexes are left untouched.
        if (lastTimestamp != loadTime) {
            return;
        }

        for (KDrawLineData lineData : lineDataList) {
            for (KDrawPoint point : lineData.points) {
                // Example: an offset of −3 and a shift of 120 place the point at index 117.
                point.xIndex = point.xIndexToLast + shiftYei;
            }
        }
    }

    public int getDataStatus() {
        return dataStatus;
    }

    /**
     * 同步最后一根K线的时间戳，计算所有的 K线index
     *
     * @param timestamp 最后一根K线时间戳
     */
    public void syncLastTimestamp(long timestamp, int lastKLineIndex) {
        // The per-line timestamps are updated, but the cache's own lastTimestamp field is not.
        if (lineDataList == null)
            return;

        for (KDrawLineData lineData : lineDataList) {
            lineData.lastTimestamp = timestamp;
            for (KDrawPoint pointData : lineData.points) {
                // Example: a point at index 97 with the last candle at 100 stores an offset of −3.
                pointData.xIndexToLast = pointData.xIndex - lastKLineIndex;
            }
        }
    }

    /**
     * Returns the live list, so edits made through it are what save writes.
     */
    public List<KDrawLineData> getLineDataList() {
        return lineDataList;
    }

    public void save() {
        KLinePrefs.getInstance(context).saveDrawData(code, period, lineDataList);
    }
}
