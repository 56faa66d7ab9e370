package org.veltarel.finance.tradeAnalyse.models;

import org.veltarel.netmodel.BaseModel;

/**
 * 服务器信息
 */
public class MT4ServerModel extends BaseModel {
    /**
     * 名称
     */
    public String name = "";
    /**
     * 交易商
     */
    public String serverCode = "";
    /**
     * 服务器
     */
    public String serverSrv = "";
}
