/*
 * Holds one page of XJY transfer history: a list of XJYFuturesTransferHistoryQueryBean rows, plus
 * nextIndex and nextPage strings that start empty rather than null.
 */
package org.veltarel.finance.futures.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 功能：转账历史查询实体类
 */
public class XJYFuturesTransferHistoryQueryModule extends BaseModel {

    public String nextIndex = "";
    public String nextPage = "";

    public List<XJYFuturesTransferHistoryQueryBean> array;

}
