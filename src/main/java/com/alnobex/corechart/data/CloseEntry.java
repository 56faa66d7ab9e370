/*
 * Stores the close of the candle at this entry's count, read back through getClose2.
 */
package com.alnobex.corechart.data;

import java.util.List;


public class CloseEntry extends ValueDataSet {

  float close;
  public  float getClose2(){
    return close;
  }

  public CloseEntry(List<CandleEntry> mData, int count) {
    super(mData, count);

  }

  @Override
  public void fillValues(List<CandleEntry> mData) {
    close=mData.get(getCount()).getClose();

  }
}
