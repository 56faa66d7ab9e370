/*
 * Screen contract for a PK comparison chart: loading show and hide calls plus two data callbacks,
 * one for chart data and one for the live quotes list.
 */
package org.veltarel.finance.active.markets.view;

import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.trade.modules.PKChartInfo;

public interface PkChartView extends BaseView {

    void showPkLoading();/*显示加载UI*/
    void showPkChart(PKChartInfo data);/*显示PK图*/
    void showPkQuotes(ArrayList<QuotesBean> data);/*显示与PK品种的实时行情*/
    void hidePkLoading();/*取消加载*/
}
