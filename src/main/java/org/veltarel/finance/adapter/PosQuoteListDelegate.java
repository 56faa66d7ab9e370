/*
 * Renders the holdings block of the position analysis as a nested RecyclerView. It shows at most
 * six holdings plus an expand footer, or all holdings plus a collapse footer. onBind parses the
 * item's data into allItems, weights each holding's profit against the largest absolute profit,
 * and fills displayItems; footer clicks rebuild displayItems from allItems. onViewCreated2 must
 * run before onBind, because it sets the views that onBind uses.
 */
package org.veltarel.finance.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.module.PorAnlysePositionItemModule;
import org.veltarel.finance.module.PorAnlysePositionModule;
import org.veltarel.finance.portfolio.R;
import org.veltarel.finance.util.GsonListUtil;

public class PosQuoteListDelegate implements ItemRenderer<PorAnlysePositionModule> {
    private Context context;
    private RecyclerView recyclerView;
    private NetworkFailureLayout failureLayout;
    /**
     * Built once over displayItems, so rebuilding that list and notifying is enough to update the
     * rows.
     */
    private HeaderFooterAdapter<PorAnlysePositionItemModule> itemAdapter;

    /**
     * Replaced with a newly parsed list on each bind. The toggle listener reads this field at
     * click time, so it always works on the latest bind.
     */
    private List<PorAnlysePositionItemModule> allItems; //所有持仓列表
    private List<PorAnlysePositionItemModule> displayItems; //展示的数据

    public PosQuoteListDelegate(Context context) {
        this.context = context;
        displayItems = new ArrayList<>();
        allItems = new ArrayList<>();
        itemAdapter = createAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pro_fragment_pos_quote_item;
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onViewCreated2(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        failureLayout = (NetworkFailureLayout) view.findViewById(R.id.netFailLayout);

        setupLayoutManager();

        recyclerView.setAdapter(itemAdapter);

    }

    private void setupLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private HeaderFooterAdapter<PorAnlysePositionItemModule> createAdapter() {
        return new HeaderFooterAdapter(displayItems) {
            @Override
            public Object getItemType(Object t) {
                PorAnlysePositionItemModule model = (PorAnlysePositionItemModule) t;
                return itemTypeOf(model);
            }

            public Object itemTypeOf(PorAnlysePositionItemModule module) {
                return module.type;
            }

            @Override
            public ItemRenderer getRenderer(Object type) {
                // Row types: 0 is a holding, 1 the footer offering to expand, 2 the footer
                // offering to collapse. The footer's mode is 0 for type 1 and 1 for type 2, and a
                // new renderer is made on each call.
                int itemType = (Integer) type;
                if (itemType == 0) {
                    return new AnalysePositionItemHolder(context);
                } else {
                    int bottomType;
                    if (itemType == 2) {
                        bottomType = 1;
                    } else {
                        bottomType = 0;
                    }

                    PosQuoteFooterDelegate footerDelegate = new PosQuoteFooterDelegate(context, bottomType);

                    footerDelegate.setToggleListener(now -> {
                        if (now) {
                            //展开，展示全部数据
                            displayItems.clear();
                            displayItems.addAll(allItems); //添加全部数据

                            // A placeholder with type 2 makes the last row the collapse footer.
                            PorAnlysePositionItemModule test = new PorAnlysePositionItemModule();
                            test.type = 2;
                            displayItems.add(test);

                            itemAdapter.notifyDataSetChanged();
                        } else {
                            //收起，只展示6个数据
                            displayItems.clear(); // 展示6个数据
                            // Collapsing is only reachable from a type 2 footer. That footer is
                            // only added by expanding from a type 1 footer, which onBind adds only
                            // when there are more than six holdings.
                            displayItems.addAll(allItems.subList(0, 6));

                            PorAnlysePositionItemModule test = new PorAnlysePositionItemModule();
                            test.type = 1;
                            displayItems.add(test);

                            itemAdapter.notifyDataSetChanged();
                        }
                    });

                    return footerDelegate;
                }
            }
        };
    }

    @Override
    public void onBind(Object viewHolder, PorAnlysePositionModule item, int position) {
        // Only dataType 2 items are rendered here; any other leaves the row untouched.
        if (item.dataType != 2) {
            return;
        }

        if (item.data == null) {
            recyclerView.setVisibility(View.GONE);
            failureLayout.setStatus(1);
            failureLayout.setVisibility(View.VISIBLE);
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);
        failureLayout.setStatus(3);
        failureLayout.setVisibility(View.GONE);


        allItems = GsonListUtil.fromJsonObject(item.data, new TypeToken<List<PorAnlysePositionItemModule>>() {
        });

        // Weights are computed on allItems before anything is copied, so the collapsed and
        // expanded views show the same weights.
        computeWeights(allItems);
        displayItems.clear();
        // Example: 9 holdings show the first 6 plus a type 1 footer, while 6 or fewer show all of
        // them with no footer.
        if (allItems.size() > 6) {
            //展示6个数据
            displayItems.addAll(allItems.subList(0, 6));
            PorAnlysePositionItemModule module = new PorAnlysePositionItemModule();
            module.type = 1;
            displayItems.add(module);
        } else {
            displayItems.addAll(allItems); //全部添加

        }
        itemAdapter.setItems(displayItems);
        itemAdapter.notifyDataSetChanged();

    }

    /**
     * 计算每个item的盈亏权重 weight
     */
    private void computeWeights(List<PorAnlysePositionItemModule> list) {
        //找出最大的盈亏
        if (list == null || list.size() == 0) return;

        // Example: profit values 100, -250 and 50 give a maximum of 250 and weights 0.4, 1.0 and
        // 0.2; the sign is dropped.
        double maxValue = Math.abs(NumberUtils.toDouble(list.get(0).profitLoss));
        for (PorAnlysePositionItemModule module : list) {
            if (maxValue < Math.abs(NumberUtils.toDouble(module.profitLoss))) {
                maxValue = Math.abs(NumberUtils.toDouble(module.profitLoss));
            }
        }

        //然后计算每个item的盈亏权重
        for (PorAnlysePositionItemModule module : list) {
            // When every value is zero the maximum is 0, and each weight is set to 0 instead of
            // dividing.
            module.weight = maxValue == 0 ? 0 : Math.abs(NumberUtils.toDouble(module.profitLoss) / maxValue);
        }
    }
}
