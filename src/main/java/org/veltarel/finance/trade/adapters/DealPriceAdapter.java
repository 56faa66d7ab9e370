/*
 * Binds rows of a per-price volume list: each row shows a price, total volume and percentage,
 * passes the item and the reference price to a custom bar view, and colours the price text against
 * the latest trade price. bindPriceItem fills only rows of one layout.
 */
package org.veltarel.finance.trade.adapters;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.FractionalDealPriceView;
import org.veltarel.finance.bean.TradePriceBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.util.RequestSigner;
import cn.feng.skin.manager.loader.SkinManager;

public class DealPriceAdapter extends BaseRecyclerAdapter {

    /**
     * Latest trade price: rows above it get riseColor, rows below get fallColor and equal rows get
     * flatColor.
     */
    private double lastPrice;
    private int riseColor;
    private int fallColor;
    private int flatColor;

    private int iconSize;

    private double referencePrice;

    /**
     * Compares before overwriting the field, so only a real change refreshes: setting 10.0 twice
     * refreshes at most once.
     */
    public void setLastPrice(double lastPrice) {
        if (lastPrice != this.lastPrice) {
            this.notifyDataSetChanged();
        }
        this.lastPrice = lastPrice;
    }

    /**
     * Unlike setLastPrice, this triggers no refresh, so the new reference reaches the bar views
     * only at their next bind.
     */
    public void setReferencePrice(double referencePrice) {
        this.referencePrice = referencePrice;
    }

    public DealPriceAdapter(Context mContext, List mDatas, ItemTypeSupport itemTypeSupport) {
        super(mContext, mDatas, itemTypeSupport);
        if (SettingData.getInstance(mContext).isColor()) {
            riseColor = mContext.getResources().getColor(R.color.public_red_color);
            fallColor = mContext.getResources().getColor(R.color.public_green_color);
        } else {
            riseColor = mContext.getResources().getColor(R.color.public_green_color);
            fallColor = mContext.getResources().getColor(R.color.public_red_color);
        }
        flatColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        iconSize = RequestSigner.dpToPx(mContext, 32);
    }

    @Override
    public void convert(int position, ViewHolder viewHolder, Object o) {
        TradePriceBean item = (TradePriceBean) o;
        bindPriceItem(position, viewHolder, item);
    }

    public void bindPriceItem(int position, ViewHolder viewHolder, TradePriceBean item) {
        // Only rows inflated from item_trade_deal_price are filled; other item types from
        // itemTypeSupport get no binding here.
        if (viewHolder.layoutId == R.layout.item_trade_deal_price) {
            viewHolder.setText(R.id.tv_record_price, item.price);
            viewHolder.setText(R.id.tv_record_count, item.allVol);
            viewHolder.setText(R.id.tv_record_vol_percent, item.percent);
            TextView tv_count = (TextView) viewHolder.getView(R.id.tv_record_count);
            FractionalDealPriceView priceView = (FractionalDealPriceView) viewHolder.getView(R.id.priceView);
            priceView.setData(item, referencePrice);

            // For example, an item price of 10.5 with lastPrice 10.0 is coloured as rise.
            if (NumberUtils.parseDouble(item.price) > lastPrice) {
                viewHolder.setTextColor(R.id.tv_record_price, riseColor);
            } else if (NumberUtils.parseDouble(item.price) < lastPrice) {
                viewHolder.setTextColor(R.id.tv_record_price, fallColor);
            } else {
                viewHolder.setTextColor(R.id.tv_record_price, flatColor);
            }
        }
    }
}
