/*
 * Holds the two maps a parse yields: numeric series by key, and per-key lists of text maps whose
 * "tx" entry IndicatorUtils.getTextAt reads.
 */
package org.veltarel.cIndicator;

import java.util.HashMap;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class Result extends BaseModel {


    private HashMap<String, List<Double>> digitValues;
    private HashMap<String, List<HashMap<String, String>>> drawTextValues;

    /**
     * Stores the given maps as they are, and the getters hand back these same references.
     */
    public Result(HashMap<String, List<Double>> digitValues, HashMap<String, List<HashMap<String, String>>> drawTextValues) {
        this.digitValues = digitValues;
        this.drawTextValues = drawTextValues;
    }

    public HashMap<String, List<Double>> getDigitValues() {
        return digitValues;
    }

    public HashMap<String, List<HashMap<String, String>>> getDrawTextValues() {
        return drawTextValues;
    }
}
