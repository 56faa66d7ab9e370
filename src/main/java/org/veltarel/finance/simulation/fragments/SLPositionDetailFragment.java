package org.veltarel.finance.simulation.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.simulation.model.SLPositionDetailItem;
import org.veltarel.finance.simulation.model.SLTradeHomePositionModule;
import org.veltarel.finance.simulation.presenter.HoldingPresenter;
import org.veltarel.finance.simulation.views.SLTradeHomePositionView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 模拟持仓详情：一条持仓的汇总和成交明细。由SLTradePositionFragment的"查看明细"打开，参数
 * exchangeCode、qid、trade(tradeWay)、newPrice、priceTitle，数据来自HoldingPresenter.loadHolding。
 */
public class SLPositionDetailFragment extends Fragment implements SLTradeHomePositionView {

    private HoldingPresenter presenter;

    private String newPrice = "";
    private String priceTitle = "";

    private TextView summaryText;
    private TextView messageText;
    private final List<SLPositionDetailItem> items = new ArrayList<>();
    private DetailAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int padding = AppUtils.dpToPx(getContext(), 15);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));

        summaryText = new TextView(getContext());
        summaryText.setPadding(padding, padding, padding, padding);
        summaryText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
        root.addView(summaryText);

        messageText = new TextView(getContext());
        messageText.setGravity(Gravity.CENTER);
        messageText.setPadding(padding, padding, padding, padding);
        messageText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        messageText.setVisibility(View.GONE);
        root.addView(messageText);

        ListView listView = new ListView(getContext());
        adapter = new DetailAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String exchangeCode = getActivity().getIntent().getStringExtra("exchangeCode");
        String qid = getActivity().getIntent().getStringExtra("qid");
        String tradeWay = getActivity().getIntent().getStringExtra("trade");
        newPrice = getActivity().getIntent().getStringExtra("newPrice");
        priceTitle = getActivity().getIntent().getStringExtra("priceTitle");

        presenter = new HoldingPresenter(getActivity().getApplicationContext());
        presenter.attachView(this);
        presenter.loadHolding(exchangeCode, qid, tradeWay);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    /**
     * HoldingPresenter calls this first on every response, so it only ends the waiting text.
     */
    @Override
    public void showLoading() {
        messageText.setVisibility(View.GONE);
    }

    @Override
    public void showError(VolleyError volleyError) {
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            AppUtils.showShortToast(getActivity().getApplication(), volleyError.getMessage());
        }
    }

    @Override
    public void showEmpty() {
        items.clear();
        adapter.notifyDataSetChanged();
        messageText.setText(R.string.tr_no_history_record);
        messageText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        messageText.setVisibility(View.GONE);
    }

    @Override
    public void showPositionData(SLTradeHomePositionModule module) {
        // tradeWay 1 is a sell position and any other value a buy position, as in the position list.
        String direction = getString(module.tradeWay == 1 ? R.string.pf_storage_sell : R.string.pf_storage_buy);
        StringBuilder summary = new StringBuilder();
        summary.append(module.baseName).append("  ").append(direction).append('\n');
        summary.append("持仓：").append(module.holdVolume).append("    可平：").append(module.availableVolume).append('\n');
        summary.append("均价：").append(module.openPrice).append("    ")
                .append(TextUtils.isEmpty(priceTitle) ? "最新价" : priceTitle).append("：").append(newPrice).append('\n');
        summary.append("浮动盈亏：").append(module.floatingProfitAndLoss);
        summaryText.setText(summary.toString());

        items.clear();
        if (module.items != null) {
            items.addAll(module.items);
        }
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            showEmpty();
        } else {
            hideEmpty();
        }
    }

    /**
     * 成交明细：时间、类型(businessWay 1平仓 2减仓)、成交均价、成交数量
     */
    class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                int padding = AppUtils.dpToPx(parent.getContext(), 15);
                row = new TextView(parent.getContext());
                row.setPadding(padding, padding / 2, padding, padding / 2);
                row.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            }
            SLPositionDetailItem item = items.get(position);
            String type = item.businessWay == 1 ? "平仓" : item.businessWay == 2 ? "减仓" : "";
            row.setText(RequestSigner.formatDate(item.tradeDate, "yyyy-MM-dd HH:mm:ss") + "  " + type
                    + "\n成交均价：" + item.bargainPrice + "    成交数量：" + item.volume);
            return row;
        }
    }
}
