/*
 * Loads data for a side-by-side quote comparison. loadQuotes fetches a batch of quotes, and
 * loadChart fetches time-chart series for several quote ids. buildChartEntries turns the chart
 * response into chart Entry lists and stores them on the PKChartInfo itself, so the main callback
 * only decides whether to show the chart or hide the loading state. Each point is plotted at whole
 * minutes after a common start time, as the fractional change from the quote's previous close. The
 * failure paths call hidePkLoading when a view is attached.
 */
package org.veltarel.finance.active.markets.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.json.JSONArray;
import org.veltarel.finance.active.markets.view.PkChartView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.PKChartInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;

public class PkQuotesPresenter extends BasePresenter<PkChartView, BaseModel> {

    public PkQuotesPresenter(Context context) {
        super(context);
    }

    public void loadQuotes(JSONArray ids) {
        if (getView() == null) {
            return;
        }

        RequestParams params = new RequestParams("GetBatchQuotes");
        // The ids are sent as the JSON array's text form.
        params.put("ids", ids.toString());
        params.put("from", "QuotesPKActivity");

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl
                , RequestSigner.sign(context, params), params, QuotesModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onResponse(Object response) {
                        if (getView() == null) {
                            return;
                        }
                        QuotesModelInfo model = (QuotesModelInfo) response;
                        // Any bad status or missing data only clears the loading state; no error
                        // message is shown.
                        if (model == null || model.status != 1000 || model.data == null) {
                            getView().hidePkLoading();
                            return;
                        }
                        getView().showPkQuotes(model.data);
                    }

                    @Override
                    public void onAsyncResponse(Object response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hidePkLoading();
                    }
                });
    }

    /**
     * Null ids return before showPkLoading, so no loading state is left hanging. Entries are built
     * in onAsyncResponse and stored on the response object; onResponse passes the response to
     * showPkChart.
     */
    public void loadChart(JSONArray ids, final HashMap<String, QuotesBean> quoteModels) {
        if (getView() == null || ids == null) {
            return;
        }

        getView().showPkLoading();
        RequestParams params = new RequestParams("TimeChartCompare");
        params.put("qids", ids.toString());
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl
                , RequestSigner.sign(context, params), params, PKChartInfo.class, new VolleyRequestManager.RequestCallback() {
                    // Set in onAsyncResponse and read in onResponse; volatile so that the write is
                    // seen even if the two callbacks run on different threads.
                    private volatile boolean buildFailed;

                    @Override
                    public void onAsyncResponse(Object response) {
                        final PKChartInfo pkChartTime = (PKChartInfo) response;
                        try {
                            buildChartEntries(pkChartTime, quoteModels);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.logTaggedWarning("chartdebugnnnn", e.getMessage());
                            buildFailed = true;
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (getView() == null) {
                            return;
                        }
                        PKChartInfo model = (PKChartInfo) response;
                        if (buildFailed || model == null || model.status != 1000 || model.data == null) {
                            getView().hidePkLoading();
                            Logger.logTaggedWarning("chartdebugnnn", "showError");
                            return;
                        }
                        Logger.logTaggedWarning("chartdebugnnn", "showCOntent");
                        getView().showPkChart(model);
                    }


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        Logger.logTaggedWarning("chartdebugnnn", "showError");
                        getView().hidePkLoading();
                    }
                });
    }

    /**
     * 整理对比图各行情的数据点
     */
    public void buildChartEntries(PKChartInfo model, HashMap<String, QuotesBean> quoteModels) throws Exception {

        // A LinkedHashMap keeps the series in the order the server returned them.
        LinkedHashMap<String, ArrayList<Entry>> mEntryDatas = new LinkedHashMap<>();
        // Holds, per qid, the end time of the series' first time module.
        HashMap<String, Long> mEndMap = new HashMap<>();

        if (model == null || model.status != 1000 || model.data == null) {
            return;
        }

        // An empty series list builds nothing and leaves the model's entry fields unset. Past this
        // point, startT is floored to a whole minute; for example, 90,500 ms becomes 60,000.
        if (model.data == null || model.data.data == null || model.data.data.size() <= 0) {
            return;
        }
        //整理后的开始时间
        long startTime = (model.data.startT / (60 * 1000)) * 60 * 1000;
        TimeModule timeModule;
        QuotesBean quotesBean;
        ArrayList<Entry> yVals;
        // Each series gets a fresh entry list keyed by its qid.
        for (TimeChartModule chartModel : model.data.data) {

            String qid = chartModel.qid;
            yVals = new ArrayList<>();

            // A series with no data or no regions still gets an empty entry list under its qid.
            if (chartModel.data != null && chartModel.data.size() > 0) {
                timeModule = chartModel.data.get(0);
                if (timeModule != null && timeModule.region != null) {
                    Long endTime = timeModule.regionEtime;
                    mEndMap.put(qid, endTime);

                    quotesBean = quoteModels.get(qid);
                    // A qid missing from quoteModels gets no entry list at all, although its end
                    // time has already been stored.
                    if (quotesBean == null) {
                        continue;
                    }

                    Entry entry;
                    // Counts the regions already processed, so that only the second and later
                    // regions get a connecting point.
                    int regionCount = 0;
                    for (TimeRegionModule regionModel : timeModule.region) {
                        int count = regionModel.quotes.size();
                        for (int j = 0; j < count; j++) {
                            TimePointModule timeModuleqq = regionModel.quotes.get(j);
                            // x is whole minutes since the floored start, truncated by integer
                            // division. For example, t = 185,000 with a start of 60,000 gives x =
                            // 2.
                            long difftime = NumberUtils.toLong(timeModuleqq.t);
                            long detalTime = difftime - startTime;

                            detalTime /= (60 * 1000);
                            float close = NumberUtils.toFloat(timeModuleqq.c);//收盘价

                            //昨收 或者 昨结
                            double lasClose = quotesBean.getDoubleLastCloseOrSettlementPrice();
                            //昨收无效时先用替代价，仍无效则取本区间第一个点的价格
                            if (lasClose == 0 || Double.isNaN(lasClose)) {
                                lasClose = computeFallbackClose(quotesBean);

                                // The last fallback reads the current region's first point, so
                                // with no usable previous close each region can end up with its
                                // own base.
                                if (lasClose == 0) {
                                    if (count > 0) {
                                        TimePointModule timePointModule = regionModel.quotes.get(0);
                                        lasClose = NumberUtils.toDouble(timePointModule.c);
                                    }
                                }
                            }

                            // y is (close - lastClose) / lastClose to 5 places; close 105 and
                            // lastClose 100 give 0.05.
                            float yValue = (float) NumberUtils.divide(close - lasClose, lasClose, 5);
                            // The long minute offset is converted to the float x of the Entry.
                            entry = new Entry(detalTime, yValue);
                            entry.setData(timeModuleqq);
                            entry.setName(quotesBean.name);

                            //新区间的第一个点前补一个虚线点，连接上一区间的最后一个点
                            if (regionCount > 0 && j == 0 && yVals.size() > 0) {

                                // From the second region on, a dashed point one minute before the
                                // region's first point repeats the last value, data and name,
                                // which joins the gap flat. For example, a last y of 0.02 and a
                                // next region starting at x 210 adds a dashed point at (209,
                                // 0.02).
                                Entry yLast = yVals.get(yVals.size() - 1);
                                Entry entry1 = new Entry(entry.getX() - 1, yLast.getY());
                                entry1.setData(yLast.getData());
                                entry1.setName(yLast.getName());
                                entry1.dashed = true;
                                yVals.add(entry1);

                            }

                            yVals.add(entry);
                        }
                        // Incremented even for a region with no points.
                        regionCount++;
                    }
                }
            }
            mEntryDatas.put(qid, yVals);
        }
        // Results are stored on the response object so onResponse can hand the same object to
        // showPkChart.
        model.mEntryDatas = mEntryDatas;
        model.mEndMap = mEndMap;
        model.startTimeStamp = startTime;
    }

    /**
     * 昨收/昨结无效时，以卖价减去 margin 作为替代价格，否则返回 0
     */
    public double computeFallbackClose(QuotesBean model) {
        // Returns the sell price minus the margin only when the previous close is NaN or zero,
        // otherwise 0. For example, sell 100.5 and margin 0.5 give 100.0.
        if (Double.isNaN(model.getDoubleLastCloseOrSettlementPrice()) || model.getDoubleLastCloseOrSettlementPrice() == 0) {
            return model.getDoubleSell() - model.getMarginDouble();
        }
        return 0;
    }

}
