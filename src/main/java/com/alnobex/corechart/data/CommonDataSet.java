/*
 * Data set of GCommonEntry values, built entirely by CommonDataSet3's constructor.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class CommonDataSet extends CommonDataSet3 {

    public CommonDataSet(List<GCommonEntry> values) {
        super(values);
    }

}
