/*
 * Fills a horizontal strip of quick-entry images in a list row. onBind parses the option data into
 * QuickEntryModel objects and hands them to the ImageHorizontalLayout. It calls neither base
 * onViewCreated nor base onBind. Any exception during binding is swallowed without logging, and
 * the row stays as it was.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.model.QuickEntryModel;
import com.veltarel.data.widget.ImageHorizontalLayout;

import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.veltarel.finance.util.GsonListUtil;

/**
 * 快速入口
 */
public class QuickEntryItem extends DataItemHolder {
    public QuickEntryItem(Context context, int position) {
        super(context, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_data_image_layout;
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onBind(Object obj, InfrastructureItem infrastructureItem, int position) {
        try{
        HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) obj;
        // Null option data skips binding, so the layout keeps its previous list.
        if (infrastructureItem.getOptionData() != null) {
            List<QuickEntryModel> quickEntryModels = GsonListUtil.fromJsonObject(infrastructureItem.getOptionData(), new TypeToken<List<QuickEntryModel>>() {
            });
            // The layout is looked up on every bind rather than cached in onViewCreated.
            ImageHorizontalLayout ihl_list = (ImageHorizontalLayout) holder.findView(R.id.ihl_list);
            ihl_list.setDataList(quickEntryModels);
        }
        }catch (Exception e){}
    }

    @Override
    public void createPresenter() {

    }
}
