/*
 * Renders one row of the income-record list from a BenefitHistoryBean into the
 * listitem_benefit_history layout, with the record time on the left and the credited amount on the
 * right.
 */
package org.veltarel.finance.active.me.jiaoyibao;

import android.view.View;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.BenefitHistoryBean;

/**
 * 交易宝收益记录列表项
 */
public class BenefitHistoryAdapter implements ItemRenderer<BenefitHistoryBean> {
    @Override
    public void onBind(Object o, BenefitHistoryBean o1, int position) {
        HeaderFooterAdapter.ItemViewHolder viewHolder = (HeaderFooterAdapter.ItemViewHolder) o;
        viewHolder.setText(R.id.public_fm_tv_left, o1.getTime());
        // The amount gets a "+ " prefix and the yuan unit, so a money value of 12.5 shows as "+
        // 12.5元".
        viewHolder.setText(R.id.public_fm_tv_right, "+ " + o1.getMoney() + "元");
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_benefit_history;
    }

    @Override
    public void onViewCreated2(View view) {

    }

    @Override
    public void createPresenter() {

    }
}
