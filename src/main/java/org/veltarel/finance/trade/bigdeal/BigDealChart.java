/*
 * Plots large trades as bubbles on a time axis that skips the breaks between trading sessions.
 * setData builds session labels and cumulative offsets with buildLabels, maps each trade to
 * elapsed trading seconds, groups consecutive trades sharing a timestamp, and then calls
 * renderChart, which styles the BubbleChart and hands it the dataset. renderChart reads yValues,
 * so it needs a prior setData with non-empty ranges.
 */
package org.veltarel.finance.trade.bigdeal;

import android.content.Context;
import android.graphics.RectF;

import com.alnobex.corechart.charts.BubbleChart;
import com.alnobex.corechart.data.BubberEntry;
import com.alnobex.corechart.data.DataPoint;
import com.alnobex.corechart.data.TimeIndexedDataSet;
import com.alnobex.corechart.data.BubbleDataSet;
import com.alnobex.corechart.utils.Sample;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.trade.modules.BigDealModel;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

public class BigDealChart {

    private Context context;

    private int upColor;
    private int downColor;
    private int neutralColor;
    private int upChoosedColor;
    private int downChoosedColor;
    private int neutralChoosedColor;

    private ArrayList<BubberEntry> bubbleEntries;
    private ArrayList<DataPoint> bubbleGroups;
    /**
     * Maps a DataPoint timestamp to the indices of consecutive entries sharing it; groupIndices is
     * the run currently being built.
     */
    private HashMap<Long, List<Integer>> groupIndexMap;
    private ArrayList<Integer> groupIndices;
    private String[] xLabels;
    /**
     * Cumulative trading seconds at each session boundary, stored at even indices; odd indices
     * stay 0.
     */
    private float[] yValues;
    /**
     * For each session, the total length in ms of all earlier sessions.
     */
    private List<Integer> rangeOffsets;

    SimpleDateFormat timeFormat;

    public BubbleChart chart;

    public BigDealChart(Context context, BubbleChart chart) {
        this.context = context;
        this.chart = chart;
        initTimeFormat();
        initColors();
    }

    public void setData(BigDealModel data) {
        List<BigDealModel.BigDealItem> items = data.items;
        List<BigDealModel.BigDealRangs> ranges = data.tradeTimeRanges;
        // Either list missing leaves the previous chart data untouched.
        if (items == null || ranges == null) {
            return;
        }

        // init bubble data
        bubbleEntries = new ArrayList<>();
        bubbleGroups = new ArrayList<>();
        groupIndexMap = new HashMap<>();
        groupIndices = new ArrayList<>();

        // set lables
        buildLabels(ranges);

        int index;
        for (int i = 0; i < items.size(); i++) {
            // A time outside every session falls back to session 0, so its x position is measured
            // from that session's start.
            index = findRangeIndex(items.get(i).time, ranges);
            // With sessions 09:00-10:15 and 10:30-11:30, a trade at 10:45 is in session 1 with
            // offset 4,500,000 ms, so it lands at 900 + 4500 = 5400 seconds.
            long timestamp = items.get(i).time + rangeOffsets.get(index);
            int seconds = secondsBetween(timestamp, ranges.get(index).start);
            addEntry(items.get(i), seconds);
        }

        // build overall bubble dataset
        renderChart();

    }

    /**
     * Up and down colors and their chosen variants come from the skin manager; neutral colors come
     * straight from app resources, so they do not follow the skin.
     */
    private void initColors() {

        upColor = SkinManager.getInstance().getColor(R.color.quote_red_color40);
        downColor = SkinManager.getInstance().getColor(R.color.quote_green_color40);
        neutralColor = context.getResources()
                .getColor(R.color.qo_big_deal_gray);

        upChoosedColor = SkinManager.getInstance().getColor(R.color.qo_big_deal_red_choosed);
        downChoosedColor = SkinManager.getInstance().getColor(R.color.qo_big_deal_green_choosed);
        neutralChoosedColor = context.getResources()
                .getColor(R.color.qo_big_deal_gray_choosed);

    }

    public void renderChart() {
        // set basic bubble configs
        chart.xAxisMin = 0;
        // yValues[length - 2] is the last filled even slot, the total trading seconds; 8100 for
        // the example sessions.
        chart.xAxisMax = (long) yValues[yValues.length - 2];
        chart.setDoubleTapToZoomEnabled(false);
        chart.setmTouchUpClear(false);

        BubbleDataSet bubbleSet = new BubbleDataSet(bubbleEntries);
        bubbleSet.xLabels = xLabels;
        bubbleSet.xValues = yValues;
        bubbleSet.setColor(SkinManager.getInstance().getColor(R.color.public_blue_color));
        bubbleSet.bubbleTextColor = neutralColor;
        bubbleSet.bubbleMaxSize = neutralChoosedColor;

        // isColor decides which of the up and down color pairs goes into each bubble color slot,
        // swapping them between the two settings.
        if (SettingData.getInstance(context)
                .isColor()) {
            bubbleSet.bubbleChoosedColor = upChoosedColor;
            bubbleSet.bubbleMinSize = downChoosedColor;
            bubbleSet.bubbleColor = upColor;
            bubbleSet.bubbleBorderColor = downColor;
        } else {
            bubbleSet.bubbleChoosedColor = downChoosedColor;
            bubbleSet.bubbleMinSize = upChoosedColor;
            bubbleSet.bubbleColor = downColor;
            bubbleSet.bubbleBorderColor = upColor;
        }
        bubbleSet.setDrawOrder(212);

        TimeIndexedDataSet bubbleData = new TimeIndexedDataSet(bubbleGroups, bubbleSet);
        bubbleData.setIndicesByTime(groupIndexMap);

        Sample[] currentChoosePoint = new Sample[1];
        // Highlights the newest entry; with no entries this index is -1.
        currentChoosePoint[0] = new Sample(bubbleEntries.size() - 1, 0f);

        chart.setmIndicesToHightlight(currentChoosePoint);

        chart.getAxisLeft().setLabelOffset(6f);
        chart.getXAxis().setLabelYOffset(0f);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().enableGridDashedLine(5, RequestSigner.dpToPx(context, 4f), 1.0f);
        chart.getAxisLeft().setGridLineWidth(1f);
        chart.getAxisLeft().setTextColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
        chart.getXAxis().setTextColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
        chart.getAxisLeft().setGridColor(SkinManager.getInstance().getColor(R.color.sk_card_line));
        chart.getAxisRight().setEnabled(false);

        chart.setData(bubbleData);
        chart.notifyDataSetChanged();
        chart.invalidate();

    }

    public RectF getContentRect() {
        return chart.getContentRect();
    }

    /**
     * For n sessions this fills n + 1 labels: the first start, "end/start" at each break, and the
     * last end; sessions 09:00-10:15 and 10:30-11:30 give "09:00", "10:15/10:30", "11:30".
     */
    private void buildLabels(List<BigDealModel.BigDealRangs> ranges) {
        if(ranges == null || ranges.size() == 0) return;

        xLabels = new String[ranges.size() + 1];
        yValues = new float[(ranges.size() + 1) * 2];
        rangeOffsets = new ArrayList<>();

        int offset = 0;
        for (int i = 0; i < ranges.size(); i++) {
            BigDealModel.BigDealRangs range = ranges.get(i);
            if (i == 0) {
                xLabels[0] = formatTime(range.start);
            } else {
                xLabels[i] = formatTime(ranges.get(i - 1).end) + "/" + formatTime(range.start);
            }
            if (i == ranges.size() - 1) {
                xLabels[i + 1] = formatTime(range.end);
            }

            if (i != 0) {
                // Offset grows by the previous session's length, so it equals the time already
                // traded before this session.
                offset += ranges.get(i - 1).end - ranges.get(i - 1).start;
            }
            rangeOffsets.add(offset);
            // This reduces to offset / 1000; in the example 0 then 4500, and the final slot gets
            // 4500 + 3600 = 8100.
            yValues[i * 2] = secondsBetween(range.start + offset, range.start);
            if (i == ranges.size() - 1) {
                yValues[(i + 1) * 2] = secondsBetween(range.end + offset, range.start);
            }
        }

    }

    private int findRangeIndex(long time, List<BigDealModel.BigDealRangs> ranges) {

        for (int i = 0; i < ranges.size(); i++) {
            // Both bounds are inclusive, and the first matching session wins if sessions overlap
            // or touch.
            if (time < ranges.get(i).start || time > ranges.get(i).end) continue;
            return i;
        }

        return 0;
    }

    private void addEntry(BigDealModel.BigDealItem toEntry, int time) {
        bubbleGroups.add(new DataPoint(formatTime(toEntry.time), time, toEntry.time));
        bubbleEntries.add(new BubberEntry(bubbleEntries.size(), toEntry.price, toEntry.vol, toEntry.margin,
                toEntry.time, toEntry.priceType, toEntry.positionVolDifference));

        // Runs of equal timestamps are tracked: for indices 3, 4 and 5 sharing one timestamp,
        // index 4 stores [3, 4] and index 5 replaces it with [3, 4, 5]; a different timestamp
        // clears the run.
        if (bubbleGroups.size() > 1) {
            int currentIndex = bubbleGroups.size() - 1;
            if (bubbleGroups.get(currentIndex - 1).timestamp == bubbleGroups.get(currentIndex).timestamp) {
                if (groupIndexMap.get(bubbleGroups.get(currentIndex).timestamp) == null) {
                    groupIndices.add(currentIndex - 1);
                }
                groupIndices.add(currentIndex);

                // The map stores a copy because groupIndices keeps growing and is cleared for the
                // next run.
                ArrayList<Integer> map = (ArrayList<Integer>) groupIndices.clone();
                groupIndexMap.put(bubbleGroups.get(currentIndex).timestamp, map);
            } else {
                groupIndices.clear();
            }
        }
    }

    /*
     * difference of two millisecond times in seconds
     */
    public int secondsBetween(long from, long to) {
        // Integer division truncates toward zero, so 4,500,999 ms becomes 4500 seconds.
        return (int) ((from - to) / 1000);
    }

    private void initTimeFormat() {
        // Formats in the device's default time zone and locale.
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    protected String formatTime(long time) {
        Date d = new Date(time);
        return timeFormat.format(d);
    }

}
