/*
 * Shows a table row. onViewCreated finds the SmartTableView. onBind converts the option data into
 * a two-dimensional TableOptionData array and passes it on, together with a table type derived
 * from the item's type name. Errors only print a stack trace, and the table keeps its previous
 * content.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.model.TableOptionData;
import com.veltarel.data.widget.SmartTableView;

import org.ellalix.utils.GsonHolder;

/**
 * Table 表格视图
 */
public class TableItem extends DataItemHolder {

    private SmartTableView table;

    public TableItem(Context context, int position) {
        super(context, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_data_table_item;
    }

    @Override
    public void onViewCreated(View mainView) {
        super.onViewCreated(mainView);
        table = (SmartTableView) mainView.findViewById(R.id.view_smart_table);
    }

    @Override
    public void onBind(Object obj, InfrastructureItem infrastructureItem, int position) {
        super.onBind(obj, infrastructureItem, position);
        try {
            Gson gson = GsonHolder.getGson();
            // The option data is written back to JSON and read again as TableOptionData[][]. Any
            // shape that serializes as nested arrays of cell objects therefore works, and null
            // option data comes back as a null array.
            String str = gson.toJson(infrastructureItem.getOptionData());
            TableOptionData[][] option = gson.fromJson(str,
                    new TypeToken<TableOptionData[][]>() {
                    }.getType());

            // The table type comes from the item's type string through tableTypeFromName.
            table.showTable(SmartTableView.tableTypeFromName(infrastructureItem.getType()), option);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createPresenter() {

    }
}
