/*
 * List adapter that picks a row renderer from each InfrastructureItem's type string. getRenderer
 * builds a fresh renderer for each type it is asked for, passing the current context and display
 * mode. Countdown, quote ticker and calendar renderers are also recorded as Releasable, so refresh
 * can release them before the list redraws. setDisplayMode only affects renderers created after
 * the call, since the mode is copied into each constructor.
 */
package com.veltarel.data.adapter;

import android.content.Context;

import com.veltarel.data.Releasable;
import com.veltarel.data.adapter.item.CombinationChartItem;
import com.veltarel.data.adapter.item.BlockLinkItem;
import com.veltarel.data.adapter.item.CalendarItem;
import com.veltarel.data.adapter.item.ColumnChartDescItem;
import com.veltarel.data.adapter.item.LineChartItem;
import com.veltarel.data.adapter.item.VerticalColumnChartItem;
import com.veltarel.data.adapter.item.LastDataItem;
import com.veltarel.data.adapter.item.LineChartLogItem;
import com.veltarel.data.adapter.item.MultiColumnChartItem;
import com.veltarel.data.adapter.item.QuickEntryItem;
import com.veltarel.data.adapter.item.QuoteTickerItem;
import com.veltarel.data.adapter.item.TableItem;
import com.veltarel.data.adapter.item.ColumnChartItemHolder;
import com.veltarel.data.adapter.item.FinanceTableItemHolder;
import com.veltarel.data.adapter.item.CountDownPicItemHolder;
import com.veltarel.data.adapter.item.CountDownItemHolder;
import com.veltarel.data.adapter.item.DefaultDataItemHolder;
import com.veltarel.data.adapter.item.MarketAmplitudeItem;
import com.veltarel.data.model.InfrastructureItem;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;

public class DataItemAdapter extends HeaderFooterAdapter {

    /**
     * Renderers that need release(); entries are added as they are created and never removed.
     */
    private List<Releasable> releasables;
    /**
     * Display mode handed to each new renderer; it stays 0 until setDisplayMode is called.
     */
    private int displayMode;

    @Override
    public Object getItemType(Object item) {
        // Bridge from the base adapter's untyped call; any item that is not an InfrastructureItem
        // throws ClassCastException.
        return getItemType((InfrastructureItem) item);
    }

    public DataItemAdapter(List<InfrastructureItem> dataList, Context context) {
        super(dataList);
        // context is a field of the base adapter, set here because getRenderer builds every
        // renderer from it.
        this.context = context;
        releasables = new ArrayList<>();
    }

    public Object getItemType(InfrastructureItem item) {
        return item.getType();
    }

    @Override
    public ItemRenderer getRenderer(Object type) {
        // The type is the string from getItemType; a null type makes the string switch throw
        // NullPointerException.
        String type1 = (String) type;
        ItemRenderer itemRenderer = null;
        switch (type1) {
            case "downNOPicture":
                CountDownItemHolder downItemHolder = new CountDownItemHolder(context, displayMode);
                addReleasable(downItemHolder);
                itemRenderer = downItemHolder;
                break;
            case "combinationChart":
                // Both combinationChart and columnChart use CombinationChartItem with this
                // adapter; the last flag is false here and true for columnChart.
                itemRenderer = new CombinationChartItem(context, this, displayMode, false);
                break;
            case "financeTable":
                itemRenderer = new FinanceTableItemHolder(context, displayMode);
                break;
            case "multerColorColumn":
                itemRenderer = new MultiColumnChartItem(context, displayMode);
                break;
            case "verticalTable":
                itemRenderer = new ColumnChartItemHolder(context, displayMode);
                break;
            case "downPicture":
                CountDownPicItemHolder downPicItemHolder = new CountDownPicItemHolder(context, displayMode);
                addReleasable(downPicItemHolder);
                itemRenderer = downPicItemHolder;
                break;
            case "lineChart":
                itemRenderer = new LineChartLogItem(context, displayMode);
                break;
            case "quoteBar":
                QuoteTickerItem quoteTickerItem = new QuoteTickerItem(context);
                addReleasable(quoteTickerItem);
                itemRenderer = quoteTickerItem;
                break;
            case "leftCornerTable":
            // Three table layouts share one TableItem renderer.
            case "leftTable":
            case "upperTable":
                itemRenderer = new TableItem(context, displayMode);
                break;
            case "etfverticalTable":
                itemRenderer = new VerticalColumnChartItem(context, displayMode);
                break;
            case "etflineChart":
                itemRenderer = new LineChartItem(context, displayMode);
                break;
            case "finaUrl":
                CalendarItem calendarItem = new CalendarItem(context, displayMode);
                addReleasable(calendarItem);
                itemRenderer = calendarItem;
                break;
            case "textQuick":
                itemRenderer = new BlockLinkItem(context, displayMode);
                break;
            case "columnChart":
                itemRenderer = new CombinationChartItem(context, this, displayMode, true);
                break;
            case "posVerticalTable":
                itemRenderer = new ColumnChartDescItem(context, displayMode);
                break;
            case "quickEntry":
                itemRenderer = new QuickEntryItem(context, displayMode);
                break;
            case "amplitude":
                itemRenderer = new MarketAmplitudeItem(context, displayMode);
                break;
            case "lastDataItem":
                itemRenderer = new LastDataItem();
                break;
            // Any unrecognized type string falls back to DefaultDataItemHolder instead of failing.
            default:
                itemRenderer = new DefaultDataItemHolder();
                break;
        }
        return itemRenderer;
    }

    private void addReleasable(Releasable releasable) {
        if (releasables != null) {
            releasables.add(releasable);
        }
    }

    /**
     * Calls release() on every renderer recorded so far. The list is kept, so a later call
     * releases the same objects again, and release() must tolerate repeat calls.
     */
    public void releaseAll() {
        if (releasables != null && releasables.size() > 0) {
            for (Releasable itl : releasables) {
                itl.release();
            }
        }
    }

    public void refresh() {
        // Release runs before notifyDataSetChanged, so recorded renderers are released before rows
        // are rebound.
        releaseAll();
        notifyDataSetChanged();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

}
