/*
 * Shows a horizontal list of two paid indicators whose lock state comes from PayOrderUtil, and
 * tracks which one is checked. The constructor builds the adapter before loadIndicators fills it.
 * A tap on the checked item clears the selection; a tap on another item checks it when paid and
 * reports it to the listener with a locked flag. Throughout, an item's list position is also used
 * as its type, which holds because item 0 has type 0 and item 1 has type 1.
 */
package org.veltarel.finance.active.markets.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemClickListener;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.active.markets.quotes.adapter.IndicatorItemDelegate;
import org.veltarel.finance.active.markets.quotes.module.IndicatorModule;
import org.veltarel.finance.util.PayOrderUtil;
import org.veltarel.finance.util.RequestSigner;

/**
 * 指标选择列表封装
 *
 */

public class IndicatorListController {

    private Context context;

    private RecyclerView recyclerView;

    private HeaderFooterAdapter<IndicatorModule> adapter;

    private IndicatorSelectListener listener;

    /**
     * Position equals type here; the click handler and checkUnlocked both pass a position where
     * PayOrderUtil expects a type.
     */
    private List<IndicatorModule> indicators;

    /**
     * Order matters: loadIndicators calls the adapter, so setupRecyclerView must create it first.
     */
    public IndicatorListController(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = context;
        setupRecyclerView();
        loadIndicators();
    }

    public interface IndicatorSelectListener {
        /**
         * locked is true when the item has no valid pay order; type is the tapped position.
         */
        void onItemSelected(boolean locked, int type);

        void onSelectionCleared();

        void onCheckedItemClicked();
    }

    /**
     * Both positions use −1 for none.
     */
    public int checkedPosition = -1;

    //手动选择的的position
    public int selectedPosition = -1;


    private void loadIndicators() {

        indicators = new ArrayList<>();

        IndicatorModule cg = new IndicatorModule();
        cg.type = 0;
        cg.name = "CG指标";
        // An item is locked when no valid pay order exists for its type.
        cg.locked = !PayOrderUtil.isPayOrderValid(context.getApplicationContext(), 0);
        indicators.add(cg);

        IndicatorModule bd = new IndicatorModule();
        bd.type = 1;
        bd.name = "波段神兵";
        bd.locked = !PayOrderUtil.isPayOrderValid(context.getApplicationContext(), 1);
        indicators.add(bd);

        // setItems is needed because the adapter was created while indicators was still null.
        adapter.setItems(indicators);
        adapter.notifyDataSetChanged();

    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets a 16 dp left inset and every later item 8 dp.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = RequestSigner.dpToPx(context, 16f);
                } else {
                    outRect.left = RequestSigner.dpToPx(context, 8f);
                }
            }
        });
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int pos = recyclerView.getChildAdapterPosition(v);

                // Recorded before the branch, so a tap on a locked item is still recorded;
                // clearSelection resets it to −1.
                selectedPosition = pos;

                if (indicators.get(pos).checked) {
                    //重复选中
                    clearSelection();
                    if (listener != null) {
                        listener.onCheckedItemClicked();
                    }
                } else {
                    boolean unlocked = PayOrderUtil.isPayOrderValid(context, pos);
                    if (unlocked) {
                        indicators.get(pos).locked = false;
                        checkByType(pos);
                    }

                    if (listener != null) {
                        // Locked items are reported too, with locked true, but they are not
                        // checked.
                        listener.onItemSelected(!unlocked, pos);
                    }
                }
            }

            @Override
            public void onItemLongClick(View v) {

            }
        });
    }

    /**
     * Checks only the item whose type matches and unchecks the rest; if none matches, all end up
     * unchecked and both positions keep their old values.
     */
    public void checkByType(int type) {
        for (int i = 0; i < indicators.size(); i++) {
            IndicatorModule indicator = indicators.get(i);
            if (indicator.type == type) {
                indicator.checked = true;
                checkedPosition = i;
                selectedPosition = i;
            } else {
                indicator.checked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Locks are recomputed from payment state, so an item unlocked earlier by selectAt can become
     * locked again.
     */
    public void clearSelection() {
        for (IndicatorModule indicator : indicators) {
            indicator.checked = false;
            boolean locked = !PayOrderUtil.isPayOrderValid(context.getApplicationContext(), indicator.type);
            indicator.locked = locked;
        }
        selectedPosition = -1;
        checkedPosition = -1;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionCleared();
        }
    }

    /**
     * Negative positions pass through unchanged; otherwise the result is pos when paid and −1 when
     * not, so position 1 without payment gives −1.
     */
    public int checkUnlocked(int pos) {
        if (pos < 0) {
            return pos;
        }
        boolean unclock = PayOrderUtil.isPayOrderValid(context, pos);
        if (unclock) {
            return pos;
        } else {
            return -1;
        }
    }

    //刷新下锁的状态
    public void refreshLocks() {
        for (IndicatorModule indicator : indicators) {
            boolean locked = !PayOrderUtil.isPayOrderValid(context.getApplicationContext(), indicator.type);
            indicator.locked = locked;
            // A newly locked item loses its check, but checkedPosition is not reset.
            if (locked) {
                indicator.checked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlocks and checks the item at pos without checking payment. An out-of-range pos unchecks
     * every item and is still stored in both positions.
     */
    public void selectAt(int pos) {
        for (int i = 0; i < indicators.size(); i++) {
            IndicatorModule indicator = indicators.get(i);
            if (pos == i) {
                indicator.locked = false;
                indicator.checked = true;
                checkedPosition = i;
                selectedPosition = i;
            } else {
                indicator.checked = false;
            }
        }

        checkedPosition = pos;
        selectedPosition = pos;

        adapter.notifyDataSetChanged();

    }

    public void setListener(IndicatorSelectListener listener) {
        this.listener = listener;
    }

    private HeaderFooterAdapter<IndicatorModule> createAdapter() {
        return new HeaderFooterAdapter<IndicatorModule>(indicators) {
            @Override
            public ItemRenderer createItemRenderer(Object o) {
                // Each row is bound by an IndicatorItemDelegate.
                return new IndicatorItemDelegate(context);
            }
        };
    }
}
