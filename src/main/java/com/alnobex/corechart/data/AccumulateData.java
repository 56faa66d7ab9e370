/*
 * Extends the combined data set so that, when accumulation is on, the base min/max result is
 * replaced by a range spanning every item value of every accumulated entry. calcMinMax runs the
 * base pass first and then overwrites its results, so setAccumulate must be called before
 * calcMinMax for the switch to have any effect.
 */
package com.alnobex.corechart.data;

import com.alnobex.corechart.baseEntry.DataAccumulateEntry;

import java.util.List;


public class AccumulateData extends CombinedDataSet {

    /**
     * Defaults to false, in which case calcMinMax keeps the base result unchanged.
     */
    private boolean accumulate;

    public AccumulateData(List<DataPoint> mRecords, CommonDataSet dataSet) {
        super(mRecords, dataSet);
    }

    public void setAccumulate(boolean accumulate) {
        this.accumulate = accumulate;
    }

    @Override
    public void calcMinMax(int start, int end) {
        super.calcMinMax(start, end);
        if (accumulate) {
            calcAccumulatedMinMax(start, end);
        }
    }

    /**
     * Although start and end are recorded, the loop visits every entry of dataSet. All running
     * extremes start at 0, so zero is always inside the range. Items -3 and 5 in one entry and 2
     * and 8 in another give a max of 8 (stored in minX) and a min of -3 (in minY). All-positive
     * items give a min of 0.
     */
    public void calcAccumulatedMinMax(int start, int end) {
        if (dataSet == null) {
            minX = 0f;
            minY = 0f;
        } else {
            lowIndex = start;
            highIndex = end;
            minX = -Float.MIN_VALUE;
            minY = Float.MAX_VALUE;
            float mYMinTemp = 0.0f;
            float mYMaxTemp = 0.0f;
            // Requires dataSet to hold DataAccumulateEntry items.
            // Anything else throws ClassCastException.
            List<GCommonEntry> mEntries = dataSet.getEntries();
            for (int i = 0; i < mEntries.size(); i++) {
                float mLowerTemp = 0.0f;
                float mHigherTemp = 0.0f;
                DataAccumulateEntry dataAccumulateEntry = (DataAccumulateEntry) mEntries.get(i);
                List<DataAccItemModel> AccItemModels = dataAccumulateEntry.getItemData();
                for (DataAccItemModel entry : AccItemModels) {
                    if (entry.yfloat < mLowerTemp) {
                        mLowerTemp = entry.yfloat;
                    }
                    if (entry.yfloat > mHigherTemp) {
                        mHigherTemp = entry.yfloat;
                    }
                }
                if (mLowerTemp < mYMinTemp) {
                    mYMinTemp = mLowerTemp;
                }
                if (mHigherTemp > mYMaxTemp) {
                    mYMaxTemp = mHigherTemp;
                }
            }
            minX = mYMaxTemp;
            minY = mYMinTemp;
            // Copied to the left-axis pair (maxX holds its max, maxY its min) so that readers of
            // either pair see the accumulated range, not the one from super.calcMinMax.
            maxX = minX;
            maxY = minY;
        }
    }
}
