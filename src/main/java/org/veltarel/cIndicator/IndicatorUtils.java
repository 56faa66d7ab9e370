/*
 * Static lookups that read series and text out of a Result produced by the native indicator
 * parser. Each getter returns null, an empty string or 0 instead of throwing when the container is
 * null, empty or too short, so callers can probe keys and upper positions without their own
 * checks.
 */
package org.veltarel.cIndicator;

import java.util.HashMap;
import java.util.List;

/**
 * 指标数值解析
 *
 * @see {@link Indicator#parseIndicator(ArrayList, String)} 解析指标数值
 */
public class IndicatorUtils {

    /**
     * A null result or a null text map gives null; otherwise the list for key comes back, which is
     * also null when the key is absent.
     */
    public static List<HashMap<String, String>> getDrawTexts(Result result, String key) {
        if (result != null && result.getDrawTextValues() != null) {
            return result.getDrawTextValues().get(key);
        } else {
            return null;
        }
    }

    /**
     * 获取数值文本
     * @param stringHashMapList
     * @param position
     * @return
     */
    public static String getTextAt(List<HashMap<String, String>> stringHashMapList, int position) {
        // Only the upper bound is tested, so position must be non-negative; a position equal to
        // size, e.g. 3 on a three-item list, returns "".
        if (stringHashMapList == null || stringHashMapList.size() == 0 || position >= stringHashMapList.size()) {
            return "";
        } else {
            // A map that is present but has no "tx" entry yields null, not the empty string.
            return stringHashMapList.get(position) != null ? stringHashMapList.get(position).get("tx") : "";
        }
    }

    /**
     * 核心点位C
     *
     * @param digitValues
     * @return
     */
    public static List<Double> getSeriesC(HashMap<String, List<Double>> digitValues) {

        if (digitValues == null || digitValues.size() == 0) {
            return null;
        } else {
            return digitValues.get("核心点位C");
        }
    }

    /**
     * 核心点位G
     *
     * @param digitValues
     * @return
     */
    public static List<Double> getSeriesG(HashMap<String, List<Double>> digitValues) {

        if (digitValues == null || digitValues.size() == 0) {
            return null;
        } else {
            return digitValues.get("核心点位G");
        }

    }

    /**
     * BST
     *
     * @param digitValues
     * @return
     */
    public static List<Double> getBstSeries(HashMap<String, List<Double>> digitValues) {

        if (digitValues == null || digitValues.size() == 0) {
            return null;
        } else {
            return digitValues.get("BST");
        }
    }

    /**
     * SST
     *
     * @param digitValues
     * @return
     */
    public static List<Double> getSstSeries(HashMap<String, List<Double>> digitValues) {
        if (digitValues == null || digitValues.size() == 0) {
            return null;
        } else {
            return digitValues.get("SST");
        }
    }

    /**
     * 根据指标值key返回数据
     *
     * @param digitValues
     * @param key
     * @return
     */
    public static List<Double> getSeriesByKey(HashMap<String, List<Double>> digitValues, String key) {
        // As with the fixed-key getters above, the size test changes nothing for an empty map,
        // since get would also return null; the guard only matters for null input.
        if (digitValues == null || digitValues.size() == 0) {
            return null;
        } else {
            return digitValues.get(key);
        }
    }


    /**
     * 获取时间序列某一时间点的值
     * @param values
     * @param position （0-len-1），倒数可以使用len - n
     * @return
     */
    public static double  getValueAt(List<Double> values,int position){
        // Out-of-range or missing data reads as 0, so a caller cannot tell a missing point from a
        // real zero; position len - 1 gives the latest value.
        if (values == null || values.size() == 0 || position >= values.size()) {
            return 0;
        } else {
            return values.get(position);
        }
    }
}
