/*
 * Pairs a domain name with one IP address string.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.netmodel.BaseModel;

/**
 * Description: 首页解析IP地址 实体类
 */

public class HttpDnsModule extends BaseModel {

    public String domain;
    public String ip;
}
