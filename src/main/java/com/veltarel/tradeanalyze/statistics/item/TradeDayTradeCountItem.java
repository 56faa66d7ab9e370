/*
 * Shows one day-by-day trade count card as stacked bars, with a long part and a short part in each
 * bar. The constructor turns color resources into hex strings, and onBind uses them to style each
 * bar's two parts. onBind parses the raw data into TradeDayDataType04 days in reverse list order
 * and skips days without a Y. It records the day behind each bar in barDays. When a bar is tapped,
 * onEntrySelected looks the day up there and fills the four describeView slots. The counts are
 * shown as whole numbers or with two decimals, depending on useDecimal.
 */
package com.veltarel.tradeanalyze.statistics.item;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.alnobex.corechart.baseEntry.DataAccumulateEntry;
import com.alnobex.corechart.charts.GCommonChart;
import com.alnobex.corechart.data.AccumulateData;
import com.alnobex.corechart.data.CommonDataSet;
import com.alnobex.corechart.data.DataAccItemModel;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer3.ChartRenderer2;
import com.alnobex.corechart.utils.Sample;
import com.veltarel.tradeanalyze.R;
import com.veltarel.tradeanalyze.module.TradeDayDataType04;
import com.veltarel.tradeanalyze.module.TradeDayStatistics;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finace.ColumnChartHelper;
import org.veltarel.finance.charts.GChartDescribeView;
import org.veltarel.finance.util.GsonListUtil;

public class TradeDayTradeCountItem implements ItemRenderer<TradeDayStatistics> {
    private GCommonChart chart;
    private ColumnChartHelper chartHelper;
    /**
     * entries and xValues are replaced with new lists on every bind and passed to the chart as its
     * data.
     */
    private ArrayList<GCommonEntry> entries;
    private ArrayList<DataPoint> xValues;
    List<TradeDayDataType04> items;
    /**
     * Holds one day per bar, in chart x order, so a tapped bar index maps straight to its day.
     */
    private List<TradeDayDataType04> barDays = new ArrayList<>();
    private Context context;
    private GChartDescribeView describeView;
    /**
     * Color hex strings built by initColors in the constructor and assigned to each bar part in
     * onBind.
     */
    public String redColor,redAddColor2,redSubColor1,redSubColor2,greenColor,greenAddColor1,greenSubColor1,greenSubColor2;
    /**
     * Reassigned for every bar in onBind, so each entry gets its own list. After the loop it holds
     * the list of the last bar added.
     */
    public List<DataAccItemModel> accItems;
    private int subTextColor,mainTextColor;
    /**
     * When false, the counts are cast to int, which drops any fraction. When true, they are
     * formatted with two decimals.
     */
    private boolean useDecimal;//是否使用小数点表示数值

    public TradeDayTradeCountItem(Context context,boolean useDecimal) {
        this.context = context;
        this.useDecimal=useDecimal;
        // Runs after context is assigned, because initColors reads the colors through context.
        initColors();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tr_item_statistics_item_04;
    }

    @Override
    public void onViewCreated(View itemView) {
        chart=itemView.findViewById(R.id.chart);
        chartHelper = new ColumnChartHelper(chart);
        chartHelper.chartBuilder.setEnabled(false);
        describeView=itemView.findViewById(R.id.gchart_describe);

        subTextColor=cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
        mainTextColor=cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text);
        describeView.setKind(2);

        chart.setDrawHightListener(new ChartRenderer2.HighlightListener() {
            @Override
            public void onPrepareValue(int index, int stackValueIndex, Paint paint) {

            }

            @Override
            public void onPrepareLabel(int index, int stackValueIndex, Paint paint) {

            }

            // Bar taps are handled in onEntrySelected. Highlight moves here do not update
            // describeView.
            @Override
            public void onValuesSelected(List<GCommonEntry> datas, int moveToIndex) {

            }

            @Override
            public void onEntrySelected(GCommonEntry item, boolean clickEntry, int index) {
                if (items == null) {
                    return;
                }
                // Bars were built in reverse and skip days without a Y, so chart position i is
                // looked up in barDays, which holds the day behind each bar.
                int index2 = index;
                // Rejects indices outside barDays, including every index when no bar was built.
                if (index2 < 0 || index2 >= barDays.size()) {
                    return;
                }
                TradeDayDataType04 dataType04 = barDays.get(index2);
                if (dataType04 == null) {
                    return;
                }
                // Slot 0 gets the day label, slot 1 the total count, slot 2 the long count and
                // slot 3 the short count.
                describeView.getAllDatas().get(0).value=dataType04.getX();
                describeView.getAllDatas().get(0).valueColor= mainTextColor;

                if(dataType04.getY()!=null){
                    String totalValue;//总交易笔数
                    String longValue;//多：
                    String shortValue;//空：
                    if(!useDecimal){
                        // Example: long 3.0 and short 2.0 give "5", "3" and "2". A value of 2.7
                        // would be shown as "2", because the cast truncates.
                        totalValue ="" +(int)( dataType04.getY().getLongTradeNumber()+dataType04.getY().getShortTradeNumber());
                        longValue ="" +(int)(dataType04.getY().getLongTradeNumber());
                        shortValue ="" +(int)( dataType04.getY().getShortTradeNumber());
                    }else {
                        // Example with decimals: long 1.5 and short 2.25 give a total of 3.75
                        // under the "#0.00" pattern, with "--" passed as the fallback.
                        totalValue =NumberUtils.format(dataType04.getY().getLongTradeNumber()+dataType04.getY().getShortTradeNumber(),"#0.00","--");
                        longValue =NumberUtils.format(dataType04.getY().getLongTradeNumber(),"#0.00","--");
                        shortValue =NumberUtils.format(dataType04.getY().getShortTradeNumber(),"#0.00","--");
                    }
                    describeView.getAllDatas().get(1).value=totalValue;
                    describeView.getAllDatas().get(1).valueColor= mainTextColor;
                    describeView.getAllDatas().get(2).value=longValue;
                    describeView.getAllDatas().get(2).valueColor= mainTextColor;
                    describeView.getAllDatas().get(3).value=shortValue;
                    describeView.getAllDatas().get(3).valueColor= mainTextColor;
                    describeView.refresh();
                }else {
                    // Only the values are reset to "--" here. The value colors keep whatever they
                    // were set to before.
                    describeView.getAllDatas().get(1).value="--";
                    describeView.getAllDatas().get(2).value="--";
                    describeView.getAllDatas().get(3).value="--";
                    describeView.refresh();
                }
            }
        });
    }

    /**
     * Each resource color is read as an ARGB int and written as "#" plus Integer.toHexString of
     * that int. An opaque color therefore gives eight hex digits, with alpha first.
     */
    private void initColors(){
        //未被点击时的堆叠颜色
        redAddColor2="#"+ Integer.toHexString(ContextCompat.getColor(context, R.color.public_chart_red_add2));
        Logger.logWarning("tradeCountColor",redAddColor2);
        redSubColor2="#"+ Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_red_sub2));
        greenAddColor1="#"+ Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_green_add1));
        greenSubColor2="#"+ Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_green_sub2));

        //被点击时的堆叠颜色
        redSubColor1="#"+ Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_red_sub1));
        redColor="#"+ Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_red));
        greenSubColor1="#"+ Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_green_sub1));
        greenColor="#"+ Integer.toHexString(ContextCompat.getColor(context,R.color.public_chart_green));
    }

    @Override
    public void onBind(Object holder, TradeDayStatistics data, int index) {
        // Parses the untyped list from data.getData() into TradeDayDataType04 objects, and resets
        // entries, xValues and barDays before the loop refills them.
        items = GsonListUtil.fromJsonObject((List<Object>) data.getData(), new TypeToken<List<TradeDayDataType04>>() {});
        entries = new ArrayList<>();
        xValues = new ArrayList<>();
        barDays = new ArrayList<>();
        if (items != null) {
            // Example: for items [A, B, C] where B has no Y, the bars are C then A, and barDays is
            // [C, A].
            for (int i = items.size() - 1; i >= 0; i--) {
                //注意：这里反向
                TradeDayDataType04 dataType04 = items.get(i);
                if (dataType04 == null) {
                    continue;
                }
                TradeDayDataType04.YBean yBean = dataType04.getY();
                if (yBean == null) {
                    continue;
                }

                //准备堆叠样式数据，每条数据新建一个accItems
                accItems = new ArrayList<>();
                DataAccItemModel model1=new DataAccItemModel();//多
                model1.daytimeClickColor = redSubColor1;//白天被点击的颜色
                model1.dayTimeNotClickColor = redAddColor2;//白天没被点击的颜色
                model1.nightTimeClickColor = redColor;//夜盘被点击的颜色
                model1.nightTimeNotClickColor = redSubColor2;//夜盘没被点击的颜色
                // Each part carries its count twice, as a float in yfloat and as the string form
                // of the double in y.
                model1.yfloat= (float)yBean.getLongTradeNumber();
                model1.y =""+yBean.getLongTradeNumber();
                DataAccItemModel model2=new DataAccItemModel();//空
                model2.daytimeClickColor = greenSubColor1;
                model2.dayTimeNotClickColor = greenAddColor1;
                model2.nightTimeClickColor = greenColor;
                model2.nightTimeNotClickColor = greenSubColor2;
                model2.y =""+yBean.getShortTradeNumber();
                model2.yfloat= (float)yBean.getShortTradeNumber();
                accItems.add(model1);
                accItems.add(model2);

                // The bar's full height is long plus short, for example 3 + 2 = 5. The two models
                // in accItems split that height into the long part and the short part.
                float totalValue=(float)(yBean.getLongTradeNumber()+yBean.getShortTradeNumber());//总交易笔数
                // The x position is the current entry count, so positions stay contiguous when
                // days are skipped.
                DataAccumulateEntry entry = new DataAccumulateEntry(totalValue, entries.size());
                entry.setItemModel(accItems);

                entries.add(entry);
                xValues.add(new DataPoint(dataType04.getX(), xValues.size(), 0l));
                barDays.add(dataType04);
            }
            // Highlights the last bar, which is the first usable day in items. When no bar was
            // built this index is -1.
            chart.setmIndicesToHightlight(new Sample[]{new Sample(entries.size() - 1, 0f)});//当前初始选择第一个
        }
        CommonDataSet dataSet = new CommonDataSet(entries);
        dataSet.setDrawOrder(213);
        // The x labels and the single stacked data set are combined into AccumulateData. When
        // items is null, both are empty.
        AccumulateData accData = new AccumulateData(xValues, dataSet);
        chart.setData(accData);
        chartHelper.refreshChart();
    }

    @Override
    public void createPresenter() {

    }
}
