/*
 * Response type that carries one NewsBean in data and declares no constructor of its own.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.NewsBean;

public class NoticeDetailModelInfo extends BaseRespModel {
    public NewsBean data;
}
