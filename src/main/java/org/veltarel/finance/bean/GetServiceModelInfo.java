/*
 * Response wrapper whose data field carries a single online-service KfBean, null until assigned.
 */
package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 功能：在线客服入口
 */
public class GetServiceModelInfo extends BaseRespModel {

    public KfBean data;//在线客服 数据
}
