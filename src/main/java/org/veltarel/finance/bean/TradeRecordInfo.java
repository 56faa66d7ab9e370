/*
 * Response wrapper holding the list of trade records, which is null until assigned.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

/**
 * 成交记录外层对象
 */

public class TradeRecordInfo extends BaseRespModel {

    public ArrayList<TradeRecordModule> data;

}
