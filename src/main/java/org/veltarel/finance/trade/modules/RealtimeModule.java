/*
 * Holds CandleBean entries, initialised to an empty list so callers can iterate without a null
 * check.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

import org.veltarel.finance.trade.modules.CandleBean;

public class RealtimeModule extends BaseModel {

    public ArrayList<CandleBean> candle = new ArrayList<>();

}
