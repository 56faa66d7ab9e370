/*
 * Shows a screen holding a RecyclerView and an empty-state panel. initViews attaches a TalkAdapter
 * that starts with no items, then shows the failure panel with an empty message and its retry
 * button hidden. The presenter is a plain BasePresenter built on the application context, and the
 * fragment itself is returned as the view callback.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;

public class TradeCircleTalkFragment extends BaseFragment implements BaseView {
    @BindView(R.id.iv_network_failure)
    ImageView ttvNetworkfail;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetworkfail;
    @BindView(R.id.tv_network_failure)
    TextView tvNetworkfial;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_circle_talk;
    }

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        // recycler_view is found through rootView directly, not through a bound field.
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new TalkAdapter(getActivity()));
        // The empty panel is shown every time the views are set up, since the adapter starts with
        // no rows.
        showEmptyState();
    }

    private void showEmptyState() {
        llyNetworkfail.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.GONE);
        tvNetworkfial.setText(R.string.tr_network_null);
        ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_empty);
    }

    /**
     * Recycler View Adapter
     */
    class TalkAdapter extends RecyclerView.Adapter<TalkAdapter.TalkViewHolder> {
        private Context context;
        /**
         * Starts empty in the constructor, so getItemCount returns 0 until items are added.
         */
        private List<String> items;

        TalkAdapter(Context context) {
            this.context = context;

            // init item list
            items = new ArrayList<>();
        }

        /**
         * Every row inflates simple_list_item_1, whatever view type arrives as index; attachToRoot
         * is false because the RecyclerView attaches rows itself.
         */
        public TalkViewHolder createItemHolder(ViewGroup roots, int index) {
            View view = LayoutInflater.from(context).
                    inflate(getItemLayoutId(), roots, false);
            return new TalkViewHolder(view);
        }

        public void bindItem(TalkViewHolder itemHolder, int position) {
            itemHolder.bindText(items.get(position));
        }

        @Override
        public TalkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(TalkViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        private int getItemLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        class TalkViewHolder extends RecyclerView.ViewHolder {

            TalkViewHolder(View itemView) {
                super(itemView);
            }


            void bindText(String text) {
            }
        }
    }
}
