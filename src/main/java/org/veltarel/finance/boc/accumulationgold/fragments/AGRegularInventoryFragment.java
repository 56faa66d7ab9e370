/*
 * Shows regular-plan inventory records in a pull-to-refresh recycler view and hands reloading to
 * its parent trade home fragment. initViews picks the rise and fall colours from the colour
 * setting and builds an adapter over the records list. Pulling up for more asks the parent to
 * reload the inventory. The network-failure button either opens the home activity or asks the
 * parent to refresh all data. Every row is drawn by one shared renderer, which colours the
 * expected bonus by its sign and hides the divider on the first row.
 */
package org.veltarel.finance.boc.accumulationgold.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.util.ArrayList;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.activities.AGHomeActivity;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.trade.modules.BocRegularInventoryBean;

/**
 * 定时定额持仓列表Fragment
 *
 */

public class AGRegularInventoryFragment extends BaseFragment implements BaseView {
    @BindView(R.id.rv_record)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.llyt_loading)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.cl_parent)
    ConstraintLayout cl_parent;
    private HeaderFooterAdapter adapter;
    /**
     * Given to the adapter when it is created, and initialised here so createAdapter never
     * receives null.
     */
    private ArrayList<BocRegularInventoryBean> records = new ArrayList<>();
    /**
     * Created on the adapter's first getRenderer call and then reused for every row.
     */
    private RegularInventoryItemBinder itemBinder;
    private Context context;
    /**
     * These hold colour resource ids, not resolved colours; bindItem passes them to
     * SkinManager.getColor for each row.
     */
    private int positiveColor;
    private int negativeColor;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ag_regular_inventory;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // Kept for the renderer, which the adapter builds later.
        context = getContext();
        // A positive expected bonus takes the rise colour and a negative one the fall colour of
        // the colour setting, as on the trade home.
        positiveColor = SettingData.getInstance(context).isColor() ? R.color.quote_red_color : R.color.quote_green_color;
        negativeColor = SettingData.getInstance(context).isColor() ? R.color.quote_green_color : R.color.quote_red_color;
        // The adapter must exist before setAdapter at the end of this method.
        adapter = createAdapter(records);

        // Only load-more is wired; refresh and auto-load are switched off below, so their
        // callbacks stay empty.
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {

            @Override
            public void onLoadMore() {
                // The reload runs only when this fragment sits inside the trade home fragment;
                // otherwise the pull does nothing.
                if (getParentFragment() != null && getParentFragment() instanceof AGTradeHomeFragment) {
                    ((AGTradeHomeFragment) getParentFragment()).reloadInventory();
                }
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onAutoLoadMore() {

            }
        });

        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        // The cast on the next line depends on this animator being set first; with change
        // animations off, a row updated in place is not cross-faded.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
    }
    @Override
    public Presenter createPresenter() {
        // Built on the application context rather than the activity.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    @OnClick({R.id.btn_network_failure})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_network_failure) {
            // The button's current label decides the action, so whatever sets that label also sets
            // the behaviour: "去购买" opens the home activity, and any other label asks the parent to
            // refresh.
            if (TextUtils.equals(btnNetWork.getText().toString(), "去购买")) {
                Intent intent = new Intent(getContext(), AGHomeActivity.class);
                // The flag is passed as the string "1", not a boolean.
                intent.putExtra("isFromTrade", "1");
                startActivity(intent);
            } else {
                if (getParentFragment() != null && getParentFragment() instanceof AGTradeHomeFragment) {
                    ((AGTradeHomeFragment) getParentFragment()).refreshData();
                }
            }
        }
    }
    private HeaderFooterAdapter<BocRegularInventoryBean> createAdapter(ArrayList<BocRegularInventoryBean> records) {
        return new HeaderFooterAdapter<BocRegularInventoryBean>(records) {
            @Override
            public ItemRenderer getRenderer(Object type) {
                // The type argument is ignored; one renderer serves every view type.
                if (itemBinder == null) {
                    itemBinder = new RegularInventoryItemBinder(context);
                }
                return itemBinder;
            }
        };
    }
    public class RegularInventoryItemBinder implements ItemRenderer<BocRegularInventoryBean> {

        /**
         * Reassigned on every bindItem call and valid only during that call.
         */
        private HeaderFooterAdapter.ItemViewHolder holder;
        protected Context context;
        public RegularInventoryItemBinder(Context context) {
            this.context = context;
        }

        @Override
        public void bindItem(Object viewHolder, BocRegularInventoryBean bean, int position) {
            holder = (HeaderFooterAdapter.ItemViewHolder) viewHolder;
            holder.setText(R.id.tv_end_time, bean.expDate);
            // 预期收益按正负显示不同颜色
            if (NumberUtils.toDouble(bean.regBonus) > 0) {
                holder.setText(R.id.tv_expect_dividend, "+" + bean.regBonus);
                holder.setTextColor2(R.id.tv_expect_dividend, SkinManager.getInstance().getColor(positiveColor));

            } else {
                if (NumberUtils.toDouble(bean.regBonus) < 0) {
                    holder.setText(R.id.tv_expect_dividend, bean.regBonus);
                    holder.setTextColor2(R.id.tv_expect_dividend, SkinManager.getInstance().getColor(negativeColor));

                } else {
                    holder.setText(R.id.tv_expect_dividend, bean.regBonus);
                    holder.setTextColor2(R.id.tv_expect_dividend, SkinManager.getInstance().getColor(R.color.sk_main_text));
                }

            }
            holder.setText(R.id.tv_num, bean.weight);
            // The divider is hidden only on the row at position 0; the rows at positions 1 and 2,
            // for example, both show it.
            if (position == 0) {
                holder.setVisibility(R.id.v_solid_line, View.GONE);
            } else {
                holder.setVisibility(R.id.v_solid_line, View.VISIBLE);
            }
        }

        /**
         * No per-view setup is needed; all per-row work is in bindItem.
         */
        @Override
        public void onViewCreated2(View view) {
        }

        @Override
        public void createPresenter() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_ag_regular_inventory;
        }
    }
}
