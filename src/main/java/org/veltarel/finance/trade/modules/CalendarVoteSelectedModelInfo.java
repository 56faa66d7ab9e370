/*
 * Response wrapper whose data field holds the CalendarVoteSelectedModel returned after voting.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Des: 投票数据(点击投票的的返回)
 */
public class CalendarVoteSelectedModelInfo extends BaseRespModel {
    public CalendarVoteSelectedModel data;

}
