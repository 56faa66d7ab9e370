/*
 * Reply whose data is the list of held position modules, null until set.
 */
package org.veltarel.finance.futures.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class XJYFuturesTradePosition extends BaseRespModel {

    public ArrayList<XJYFuturesTradeHomePositionModule> data;
}
