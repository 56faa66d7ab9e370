/*
 * A value entry that passes data and count to the base class and computes nothing.
 */
package com.alnobex.corechart.data;

import java.util.List;


public class NullEntry extends ValueDataSet {
  public NullEntry(List<CandleEntry> mData, int count) {
    super(mData, count);

  }

  @Override
  public void fillValues(List<CandleEntry> mData) {

  }
}
