/*
 * Lists the quotes of one search category, passed in the "data" argument, in a RecyclerView whose
 * row layout depends on each item's kind. Kind 0 is a quote row, 1 is the empty view, 2 is the
 * error view, and any other value also gets the empty view. With no module or no items, a single
 * kind-1 item is shown. Tapping a quote row records it in the search history for exchangeCode and
 * opens SLTradeOrderActivity. The retry button on an error row shows the loading view and posts an
 * EmptyHolderG event. Touching the list hides the keyboard.
 */
package org.veltarel.finance.simulation.fragments.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.ItemTypeSupport;
import org.ellalix.widget.adapter.RecyclerViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.simulation.activities.SLTradeOrderActivity;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.simulation.fragments.search.presenter.SearchHotPresenter;
import org.veltarel.finance.simulation.fragments.search.view.SearchBaseView;
import org.veltarel.finance.simulation.holder.EmptyHolderG;
import org.veltarel.finance.simulation.model.SLSearchQuote;
import org.veltarel.finance.simulation.model.SLSearchTypeModuleInfo;

public class SLSearchQuoteKindFragment extends BaseFragment implements SearchBaseView {

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    /**
     * The category read from the "data" argument; it is null when there are no arguments.
     */
    SLSearchTypeModuleInfo.SLSearchTypeModule searchModule;

    String exchangeCode;

    SearchQuoteAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.sl_search_type_fragment;
    }


    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // The layout manager and touch listener are set up before the adapter is attached below.
        setupRecyclerView();
        if (getArguments() != null) {
            searchModule = (SLSearchTypeModuleInfo.SLSearchTypeModule)getArguments().getParcelable("data");
            exchangeCode = getArguments().getString("exchangeCode");
        }

        List<SLSearchTypeModuleInfo.SLSearchItem> items;

        // A null module, null items and an empty list all fall back to one placeholder of kind 1,
        // so the empty view is shown instead of a blank list.
        if (searchModule == null || searchModule.items == null || searchModule.items.size() == 0) {
            items = new ArrayList<SLSearchTypeModuleInfo.SLSearchItem>();
            SLSearchTypeModuleInfo.SLSearchItem item = new SLSearchTypeModuleInfo.SLSearchItem();
            item.kind = 1;
            items.add(item);
        } else {
            items = searchModule.items;
        }

        adapter = new SearchQuoteAdapter(getContext(), items, new ItemTypeSupport<SLSearchTypeModuleInfo.SLSearchItem>() {
            @Override
            public int getItemViewType(int position, SLSearchTypeModuleInfo.SLSearchItem slSearchItem) {
                // kind is used directly as the view type, and getLayoutId maps it to a layout.
                return slSearchItem.kind;
            }

            @Override
            public int getLayoutId(int itemType) {
                if (itemType == 0) {
                    //有正常数据显示
                    return R.layout.sl_item_quote_search_word;
                } else if (itemType == 1) {
                    //没有数据显示
                    return R.layout.sl_search_type_empty;
                } else if (itemType == 2) {
                    return R.layout.sl_search_type_error;
                }
                return R.layout.sl_search_type_empty;
            }
        });


        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds rows of kind 0 and 2; rows of any other kind bind nothing and show their layout as it
     * was inflated.
     */
    class SearchQuoteAdapter extends BaseRecyclerAdapter<SLSearchTypeModuleInfo.SLSearchItem> {

        public SearchQuoteAdapter(Context context, List<SLSearchTypeModuleInfo.SLSearchItem> mDataList, ItemTypeSupport<SLSearchTypeModuleInfo.SLSearchItem> typeDelegate) {
            super(context, mDataList, typeDelegate);
        }

        @Override
        public void convert(int position, final RecyclerViewHolder holder, final SLSearchTypeModuleInfo.SLSearchItem item) {
            if (item.kind == 0) {
                //有 数据
                ((TextView) holder.getView(R.id.tv_sl_search_quote_code)).setText(item.agreementNo);
                ((TextView) holder.getView(R.id.tv_sl_search_quote_name)).setText(item.baseName);
                holder.getView(R.id.ll_sl_item_search).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // qid is turned into its string form by concatenation, and that string is
                        // used for both the history entry and the order screen.
                        SLSearchQuote quote = new SLSearchQuote(item.baseName, "" + item.qid, item.agreementNo);
                        SLTradeData.getInstance(getActivity()).addSearchHistory(quote, exchangeCode);
                        SLTradeOrderActivity.openActivity(getActivity(), exchangeCode, "" + item.qid);
                    }
                });

            } else if (item.kind == 2) {
                //错误展示
                holder.getView(R.id.lly_network_failure).setVisibility(View.VISIBLE);
                holder.getView(R.id.btn_network_failure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry hides the failure panel and shows the loading view in place;
                        // the reload itself is left to whatever handles the posted event.
                        holder.getView(R.id.lly_network_failure).setVisibility(View.GONE);
                        holder.setVisibility(R.id.llyt_loading, View.VISIBLE);
                        EventBus.getDefault().post(new EmptyHolderG());
                    }
                });
            }
        }
    }


    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public SearchHotPresenter newPresenter() {
        return new SearchHotPresenter(getContext().getApplicationContext());
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard only when a view has focus; returning false lets the list
                // still scroll and take clicks.
                if (getActivity().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
    }


}
