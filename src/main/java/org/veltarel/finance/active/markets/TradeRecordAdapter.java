/*
 * Binds trade-record rows, choosing which fields and colours to set from the holder's layout id.
 * The constructor fixes the rise and fall colours once. When SettingData's isColor is true a rise
 * is red and a fall is green; otherwise the two are swapped. The neutral and time colours both
 * come from the skin's main text colour. setBasePrice stores the reference price that every row's
 * price cell is compared against. For rows that carry volume, the trade direction picks both a
 * colour and one of three describe* labels built from the open-interest difference.
 */
package org.veltarel.finance.active.markets;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradeRecordModule;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.util.RequestSigner;

public class TradeRecordAdapter extends BaseRecyclerAdapter {
    /**
     * 涨的颜色
     */
    private int riseColor;

    /**
     * 跌的颜色
     */
    private int fallColor;
    /**
     * 价格持平的文字颜色
     */
    private int neutralColor;
    /**
     * Reference price compared with each row's parsed price: above it gives riseColor, below it
     * gives fallColor, equal gives neutralColor. It starts at 0.0, so until setBasePrice is called
     * every positive price is coloured as a rise.
     */
    private double basePrice;
    /**
     * Colour of the time column; read from the same skin resource as neutralColor.
     */
    private int mainTextColor;

    /**
     * 上一次设置的基准价
     */
    private double lastBasePrice;

    @Override
    public void convert(int id, ViewHolder viewHolder, Object item) {
        // The base adapter's binding hook. The cast means every list item must be a
        // TradeRecordModule or null.
        bindItem(id, viewHolder, (TradeRecordModule) item);
    }

    public void setBasePrice(double bais) {
        basePrice = bais;
        // Comparing with the previous value skips a full rebind when the same base price is pushed
        // again. For example, setting 3520.0 twice refreshes only once. A first call with 0.0
        // refreshes nothing, because lastBasePrice also starts at 0.0.
        if (lastBasePrice != bais) {
            notifyDataSetChanged();
        }
        lastBasePrice = bais;
    }

    public TradeRecordAdapter(Context context, List list, ItemTypeSupport itemTypeSupport) {
        super(context, list, itemTypeSupport);
        // isColor true maps rise to the red resource and fall to the green one; false swaps them.
        if (SettingData.getInstance(context).isColor()) {
            this.riseColor = SkinManager.getInstance().getColor(
                    R.color.quote_red_text_color);
            this.fallColor = SkinManager.getInstance().getColor(
                    R.color.quote_green_text_color);
        } else {
            this.riseColor = SkinManager.getInstance().getColor(
                    R.color.quote_green_text_color);
            this.fallColor = SkinManager.getInstance().getColor(
                    R.color.quote_red_text_color);
        }

        this.neutralColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        this.mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
    }

    /***
     * 成交量
     */
    public void bindItem(int type, ViewHolder viewHolder, TradeRecordModule tradeRecordModule) {
        // The holder's layout id, not the type argument, decides what gets bound.
        // item_trade_record_empty and any other layout bind nothing.
        switch (viewHolder.layoutId) {
            //有成交量
            case R.layout.item_trade_withvolum_record:
                // A null module skips all binding for this row.
                if (tradeRecordModule != null) {
                    //时间
                    viewHolder.setText(R.id.tv_record_time, RequestSigner.formatTime(NumberUtils.toLong(tradeRecordModule.time),
                            "HH:mm"));
                    //现手
                    String volume = NumberFormatter.formatVolume(tradeRecordModule.nowVol);
                    // An empty formatVolume result is shown as "--".
                    viewHolder.setText(R.id.tv_record_count, TextUtils.isEmpty(volume) ? "--" : volume);

                    // Each branch below assigns the label and sets tv_operation's colour, so the
                    // text always matches the colour chosen for it.
                    String operation;

                    //是否是http数据
                    if (tradeRecordModule.isHttp) {
                        //判断是买入（红）还是卖出(绿)还是中性(黑)理由，type == 0 卖出，type == 1 买入，type == 2 中性
                        if (tradeRecordModule.type == 0) {
                            operation = describeShortPosition(tradeRecordModule.diffVol);
                            viewHolder.setTextColor(R.id.tv_operation, fallColor);
                            viewHolder.setTextColor(R.id.tv_record_count, fallColor);
                        } else if (tradeRecordModule.type == 1) {
                            operation = describeLongPosition(tradeRecordModule.diffVol);
                            viewHolder.setTextColor(R.id.tv_operation, riseColor);
                            viewHolder.setTextColor(R.id.tv_record_count, riseColor);
                        } else {
                            // Any type other than 0 or 1 takes the neutral label and colour, not
                            // only 2.
                            operation = describeDoublePosition(tradeRecordModule.diffVol);
                            viewHolder.setTextColor(R.id.tv_operation, neutralColor);
                            viewHolder.setTextColor(R.id.tv_record_count, neutralColor);
                        }
                    } else {
                        //动态颜色 1.红色 2.绿色 不传系统自动判断
                        switch (tradeRecordModule.priceColor) {
                            //买入涨
                            case 1:
                                viewHolder.setTextColor(R.id.tv_operation, riseColor);
                                viewHolder.setTextColor(R.id.tv_record_count, riseColor);
                                operation = describeLongPosition(tradeRecordModule.diffVol);
                                break;
                            //卖出跌
                            case 2:
                                viewHolder.setTextColor(R.id.tv_operation, fallColor);
                                viewHolder.setTextColor(R.id.tv_record_count, fallColor);
                                operation = describeShortPosition(tradeRecordModule.diffVol);
                                break;
                            // With no priceColor hint, direction is inferred by comparing the
                            // price text with the best bid and ask. A trade at the bid counts as a
                            // sell, a trade at the ask as a buy, and anything else is neutral.
                            // TextUtils.equals compares exact text, so "3520" and "3520.0" do not
                            // match.
                            default:
                                viewHolder.setTextColor(R.id.tv_record_count, neutralColor);
                                if (TextUtils.equals(tradeRecordModule.price, tradeRecordModule.buy)) {//买一价，卖出
                                    operation = describeShortPosition(tradeRecordModule.diffVol);
                                    viewHolder.setTextColor(R.id.tv_operation, fallColor);
                                    viewHolder.setTextColor(R.id.tv_record_count, fallColor);
                                } else if (TextUtils.equals(tradeRecordModule.price, tradeRecordModule.sell)) {//卖一价，买入
                                    operation = describeLongPosition(tradeRecordModule.diffVol);
                                    viewHolder.setTextColor(R.id.tv_operation, riseColor);
                                    viewHolder.setTextColor(R.id.tv_record_count, riseColor);
                                } else {
                                    operation = describeDoublePosition(tradeRecordModule.diffVol);
                                    viewHolder.setTextColor(R.id.tv_operation, neutralColor);
                                    viewHolder.setTextColor(R.id.tv_record_count, neutralColor);
                                }
                                break;
                        }
                    }
                    // The time column takes the main text colour whatever the trade direction.
                    viewHolder.setTextColor(R.id.tv_record_time, mainTextColor);

                    viewHolder.setText(R.id.tv_volume, tradeRecordModule.price);

                    // The price text is parsed and compared with basePrice. For example, price
                    // "3521" against base 3520 gives riseColor, which is red when isColor is set.
                    if (NumberUtils.toDouble(tradeRecordModule.price) > basePrice) {
                        viewHolder.setTextColor(R.id.tv_volume, riseColor);
                    } else if (NumberUtils.toDouble(tradeRecordModule.price) < basePrice) {
                        viewHolder.setTextColor(R.id.tv_volume, fallColor);
                    } else {
                        viewHolder.setTextColor(R.id.tv_volume, neutralColor);
                    }
                    // The label is written only after the colour branches, because every path
                    // above has assigned operation by this point.
                    viewHolder.setText(R.id.tv_operation, operation);
                    //仓差
                    viewHolder.setText(R.id.tv_volum_count, "" + tradeRecordModule.diffVol);
                }
                break;

            //无成交量
            case R.layout.item_trade_record_noch:
                // This layout shows only time and price, with no volume or direction.
                if (tradeRecordModule != null) {
                    //时间
                    viewHolder.setText(R.id.tv_record_time, RequestSigner.formatTime(NumberUtils.toLong(tradeRecordModule.time), "HH:mm"));
                    viewHolder.setTextColor(R.id.tv_record_time, mainTextColor);

                    viewHolder.setText(R.id.tv_volume, tradeRecordModule.price);

                    if (NumberUtils.toDouble(tradeRecordModule.price) > basePrice) {
                        viewHolder.setTextColor(R.id.tv_volume, riseColor);
                    } else if (NumberUtils.toDouble(tradeRecordModule.price) < basePrice) {
                        viewHolder.setTextColor(R.id.tv_volume, fallColor);
                    } else {
                        viewHolder.setTextColor(R.id.tv_volume, neutralColor);
                    }
                }
                break;
            case R.layout.item_trade_record_empty:
                break;
            //无成交量
            case R.layout.item_trade_record:
                // Same direction rules as the volume layout, but only tv_record_count is coloured
                // and no operation label is set.
                if (tradeRecordModule != null) {
                    viewHolder.setText(R.id.tv_record_time, RequestSigner.formatTime(NumberUtils.toLong(tradeRecordModule.time), "HH:mm"));
                    //现手
                    String volume = NumberFormatter.formatVolume(tradeRecordModule.nowVol);
                    viewHolder.setText(R.id.tv_record_count, TextUtils.isEmpty(volume) ? "--" : volume);

                    if (tradeRecordModule.isHttp) {
                        //判断是买入（红）还是卖出(绿)还是中性(黑)理由，type == 0 卖出，type == 1 买入，type == 2 中性
                        if (tradeRecordModule.type == 0) {//卖出
                            viewHolder.setTextColor(R.id.tv_record_count, fallColor);
                        } else if (tradeRecordModule.type == 1) {//买入
                            viewHolder.setTextColor(R.id.tv_record_count, riseColor);
                        } else {//中性
                            viewHolder.setTextColor(R.id.tv_record_count, neutralColor);
                        }
                    } else {
                        //动态颜色 1.红色 2.绿色 不传系统自动判断
                        switch (tradeRecordModule.priceColor) {
                            case 1:
                                viewHolder.setTextColor(R.id.tv_record_count, riseColor);
                                break;
                            case 2:
                                viewHolder.setTextColor(R.id.tv_record_count, fallColor);
                                break;
                            default:
                                viewHolder.setTextColor(R.id.tv_record_count, neutralColor);
                                if (TextUtils.equals(tradeRecordModule.price, tradeRecordModule.buy)) {//买一价，卖出
                                    viewHolder.setTextColor(R.id.tv_record_count, fallColor);
                                } else if (TextUtils.equals(tradeRecordModule.price, tradeRecordModule.sell)) {//卖一价，买入
                                    viewHolder.setTextColor(R.id.tv_record_count, riseColor);
                                } else {
                                    viewHolder.setTextColor(R.id.tv_record_count, neutralColor);
                                }
                                break;
                        }
                    }

                    SkinManager.getInstance().isExternalSkin();
                    // Time and price are coloured the same way as in the volume layout.
                    viewHolder.setTextColor(R.id.tv_record_time, mainTextColor);

                    //价格
                    viewHolder.setText(R.id.tv_volume, tradeRecordModule.price);
                    if (NumberUtils.toDouble(tradeRecordModule.price) > basePrice) {
                        viewHolder.setTextColor(R.id.tv_volume, riseColor);
                    } else if (NumberUtils.toDouble(tradeRecordModule.price) < basePrice) {
                        viewHolder.setTextColor(R.id.tv_volume, fallColor);
                    } else {
                        viewHolder.setTextColor(R.id.tv_volume, neutralColor);
                    }
                }
                break;
        }
    }
    
    /**
     * 多头持仓描述
     *
     * @param vol 仓差
     */
    private String describeLongPosition(int vol) {
        // For a buy-side trade: a positive open-interest change gives 多开, a negative one gives 空平,
        // and zero gives 多换. For example, diffVol 12 gives 多开.
        return vol > 0 ? "多开" : vol < 0 ? "空平" : "多换";
    }

    /**
     * 空头持仓描述
     *
     * @param vol 仓差
     */
    private String describeShortPosition(int vol) {
        // For a sell-side trade: positive gives 空开, negative gives 多平, and zero gives 空换.
        return vol > 0 ? "空开" : vol < 0 ? "多平" : "空换";
    }

    /**
     * 双向持仓描述
     *
     * @param vol 仓差
     */
    private String describeDoublePosition(int vol) {
        // For a neutral trade: positive gives 双开, negative gives 双平, and zero gives 双换.
        return vol > 0 ? "双开" : vol < 0 ? "双平" : "双换";
    }
}
