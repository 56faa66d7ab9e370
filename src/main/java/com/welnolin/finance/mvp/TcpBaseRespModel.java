/*
 * Public response fields shared by subclasses; the strings default to empty rather than null.
 */
package com.welnolin.finance.mvp;

import org.veltarel.netmodel.BaseModel;

public class TcpBaseRespModel extends BaseModel {
    public int code;
    public String desc = "";
    public int status;
    public long messageTime;// 响应时间
    public String messageType = "";// 响应类型
    public String requestId = "";// 请求申请号
}
