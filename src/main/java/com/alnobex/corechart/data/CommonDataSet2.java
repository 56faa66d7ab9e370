/*
 * A CommonDataSet3 with two extra public int indexes, both starting at 0.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class CommonDataSet2 extends CommonDataSet3 {
    public int lowIndex2;
    public int highIndex2;

    public CommonDataSet2(List<GCommonEntry> entries) {
        super(entries);
    }
}
