/*
 * Binds a row holding a table and a horizontal bar chart. In chart-only mode the item's whole
 * option data is read as chart modules. Otherwise the option data is read as a list of child
 * items: three table type names fill the table, and "columnChart" fills the chart. Both views are
 * made visible at the start of each bind. Any exception hides both of them again.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.adapter.DataItemAdapter;
import com.veltarel.data.model.HorizonalChartModule;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.model.TableOptionData;
import com.veltarel.data.widget.DataItemHorizonalChartView;
import com.veltarel.data.widget.SmartTableView;

import java.util.List;

import org.ellalix.utils.GsonHolder;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;

public class CombinationChartItem extends DataItemHolder {

    private SmartTableView tableView;
    private LinearLayout container;
    /**
     * Fixed at construction. It decides how bindData reads the option data and whether bindChart
     * shows the table.
     */
    private boolean showChartOnly;

    public CombinationChartItem(Context mContext, DataItemAdapter adapter,int layoutId,boolean showChartOnly) {
        super(mContext, adapter,layoutId);
        this.showChartOnly = showChartOnly;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_combination_chart;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        container = view.findViewById(R.id.ll_parent);
        tableView = view.findViewById(R.id.start_tabView);
    }

    @Override
    public void bindData(Object viewHolder, InfrastructureItem model, int position) {
        super.bindData(viewHolder, model, position);
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
        View chartView = holder.findView(R.id.horizonal_chartView);
        // Both views are shown again on every bind because an earlier failed bind may have hidden
        // them.
        chartView.setVisibility(View.VISIBLE);
        tableView.setVisibility(View.VISIBLE);
        try {
            if(showChartOnly) {
                bindChart(model,holder);
            }else {
                Gson gson = GsonHolder.getGson();
                // The option data is serialised back to JSON and parsed again to turn its generic
                // objects into typed InfrastructureItem children.
                String json = gson.toJson(model.getOptionData());
                List<InfrastructureItem> itemList = gson.fromJson(json, new TypeToken<List<InfrastructureItem>>() {
                }.getType());
                // Children are handled in list order, and those with unknown types are skipped.
                // Several table children each call showTable on the same view, so the last one is
                // what remains displayed.
                for (InfrastructureItem child : itemList) {
                    if (child != null && !TextUtils.isEmpty(child.getType())) {
                        switch (child.getType()) {
                            case "leftCornerTable":
                            case "leftTable":
                            case "upperTable":
                                String json2 = gson.toJson(child.getOptionData());
                                // The table child's option data is read as rows of cells;
                                // SmartTableView.tableTypeFromName turns the child's type name
                                // into the table style.
                                TableOptionData[][] val = gson.fromJson(json2, new TypeToken<TableOptionData[][]>() {
                                }.getType());
                                // This local shadows the tableView field but resolves the same
                                // view id that onViewCreated cached.
                                SmartTableView tableView = holder.findView(R.id.start_tabView);
                                tableView.showTable(SmartTableView.tableTypeFromName(child.getType()), val);
                                break;
                            case "columnChart":
                                bindChart(child,holder);
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or cast failure is printed, the rest of the binding is skipped and both
            // views are hidden.
            e.printStackTrace();
            tableView.setVisibility(View.GONE);
            chartView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the tableView field cached in onViewCreated. The table is hidden in chart-only mode
     * and shown otherwise, so a reused view never keeps the wrong visibility.
     */
    private void bindChart(InfrastructureItem model,HeaderFooterAdapter.ItemViewHolder holder){
        Gson gson = GsonHolder.getGson();
        String json = gson.toJson(model.getOptionData());
        if(showChartOnly){
            tableView.setVisibility(View.GONE);
        }else {
            tableView.setVisibility(View.VISIBLE);
        }
        List<HorizonalChartModule> chart = gson.fromJson(json, new TypeToken<List<HorizonalChartModule>>() {
        }.getType());
        DataItemHorizonalChartView horizonalChartView = holder.findView(R.id.horizonal_chartView);
        // The chart is given the parsed modules together with the item's publish value.
        horizonalChartView.setData(chart, model.getPublishValue());
    }

    @Override
    public void createPresenter() {

    }
}
