/*
 * Callback contract a presenter uses to push market-detail results into a screen: trade records
 * and prices, quote detail, candlestick and time-share charts, calendar events, bank positions,
 * ads and k-line interval config. Most data comes as success and error pairs, and unlike the other
 * view interfaces here it does not extend BaseView.
 */
package org.veltarel.finance.active.markets.view;

import com.alnobex.corechart.utils.AxisValue;

import java.util.ArrayList;

import org.veltarel.finance.bean.TradePriceModel;
import org.veltarel.finance.model.KChartIntervalModule;
import org.veltarel.finance.trade.modules.BocUserInfoBean;
import org.veltarel.finance.trade.modules.CalendarEventModel;
import org.veltarel.finance.trade.modules.CandleStickModuleInfo;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.QuoteADModel;
import org.veltarel.finance.trade.modules.TimeModule;

public interface MarketDataView {

    void tradeRecordSuccess();

    void tradeRecordError();

    void tradePriceSuccess(TradePriceModel tradePriceModel);

    void tradePriceError();

    void tradePriceDealData(TradePriceModel tradePriceModel);

    void detailSuccess(GetQuotesDetailModule module);

    void detailError(String errorMessage);

    /**
     * Every k-chart callback receives CandleStickModuleInfo, including the error and no-data ones,
     * so the implementer still gets the response when no chart can be drawn.
     */
    void kChartSuccess(CandleStickModuleInfo candleStickModuleInfo);

    void kChartDaySuccess(CandleStickModuleInfo candleStickModuleInfo, int exception, int mark);

    void kChartIndiSuccess(CandleStickModuleInfo candleStickModuleInfo, int id);

    void kChartError(CandleStickModuleInfo candleStickModuleInfo);

    void kChartNodata(CandleStickModuleInfo candleStickModuleInfo);

    void fiveDayEmpty();

    void showVT(boolean atrue);

    void agDismissLoading();

    void showADView(QuoteADModel quoteADModel, String visibleInfo);

    void calendarSuccess(ArrayList<CalendarEventModel> list);

    void timeChartSuccess(ArrayList<TimeModule> timeModules, int mDecimal, String mMarket);

    void bankPositionSuccess(ArrayList<AxisValue> axisDatas);

    void agQuerySuccess(BocUserInfoBean bocUserInfoBean);

    void kLineConfigSuccess(KChartIntervalModule kChartIntervalModule);

    void kLineConfigError();

    /**
     * These three carry no data and only signal a state to the screen.
     */
    void noQuotes();

    void timeChartLoading();

    void timeChartError();
}
