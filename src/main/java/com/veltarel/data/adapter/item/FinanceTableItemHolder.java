/*
 * Shows an item as a finance table under the shared title row. The base holder binds the title
 * first. onBind then converts the option data to FinanceTableBean rows by writing it to JSON and
 * reading it back, and passes the list to the table view found in onViewCreated.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.model.FinanceTableBean;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.widget.FinanceTableView;

import java.util.List;

import org.ellalix.utils.GsonHolder;

public class FinanceTableItemHolder extends DataItemHolder {

    private Context hostContext;
    private FinanceTableView table;

    public FinanceTableItemHolder(Context context, int viewType) {
        super(context, viewType);
        hostContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_finance_table;
    }

    @Override
    public void onViewCreated(View itemView) {
        super.onViewCreated(itemView);
        // Found after super.onViewCreated, so both the title row and the table are cached before
        // any bind.
        table = (FinanceTableView) itemView.findViewById(R.id.view_table);
    }

    @Override
    public void onBind(Object viewHolder, InfrastructureItem item, int position) {
        super.onBind(viewHolder, item, position);
        try {
            Gson gson = GsonHolder.getGson();
            String json = gson.toJson(item.getOptionData());
            List<FinanceTableBean> articles = gson.fromJson(json, new TypeToken<List<FinanceTableBean>>(){}.getType());
            // A null or empty list hides the table and returns early, so a recycled table does not
            // show the rows of the item it showed before.
            if(articles == null || articles.size() == 0) {
                table.setVisibility(View.GONE);
                return;
            }
            table.setVisibility(View.VISIBLE);
            table.setListFromRecyclerItem(articles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
