/*
 * A styled data set of GCommonEntry items that switches labelsEnabled off when it is constructed.
 */
package com.alnobex.corechart.data;

import java.util.List;

public class CommonDataSet3 extends AbstractStyledDataSet<GCommonEntry> {

    public List<GCommonEntry> commonEntries;

    public CommonDataSet3(List<GCommonEntry> entries) {
        super(entries);
        labelsEnabled = false;
    }

}
