/*
 * Stores display preferences as typed getters and setters over the SharedPreferences and editor
 * inherited from PreferenceCache, reached through a lazily created shared instance. Each setter
 * writes one key and persists immediately, using commit for three setters and apply for the rest.
 * Static helpers pick a buy, sell or latest price from a quote by price-type code. The quote list
 * sort state is one string key that cycleSortType advances and applySortIcons turns into two arrow
 * icons.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.log.Logger;
import org.veltarel.finance.bean.QuotesBean;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 常规配置（做成单例）
 */
public class SettingData extends PreferenceCache {

    public SettingData(Context context) {
        super(context);
    }

    private static SettingData instance;

    /**
     * The first call's Context creates the shared instance, and later calls ignore their argument.
     * The constructor is public, so separately built instances can also exist.
     */
    public static SettingData getInstance(Context context) {
        if (instance == null) {
            instance = new SettingData(context);
        }
        return instance;
    }

    /**
     * 停留屏幕常亮
     */
    public boolean isLightAlways() {
        return sharedPreferences.getBoolean("light_always", true);
    }

    public void setLightAlways(boolean value) {
        editor.putBoolean("light_always", value);
        // commit writes synchronously on the calling thread, unlike the asynchronous apply used by
        // most setters here.
        editor.commit();
    }

    /**
     * 全局染色
     */

    public boolean isColor() {
        return sharedPreferences.getBoolean("color", true);
    }

    public void setColor(boolean value) {
        editor.putBoolean("color", value);
        editor.commit();
    }

    /**
     * 最后查看的时间标签。
     */
    public void setLastLabel(String label) {
        editor.putString("last_label", label);
        editor.commit();
    }

    public String getLastLabel() {
        // Defaults to a fixed four-hour label text when nothing was saved.
        return sharedPreferences.getString("last_label", "4小时");
    }

    /**
     * 记录k线图的类型
     *
     */
    public int getKType() {
        return sharedPreferences.getInt("ktype", 101);
    }

    public void setKType(int t) {
        editor.putInt("ktype", t);
        editor.apply();
    }

    /**
     * 记录k线区域的指标索引
     */
    public int getKIndex() {
        // The read also applies % 8, so any stored value is brought back into range. Defaults to
        // 1.
        return sharedPreferences.getInt("kindex", 1) % 8;
    }

    public void setKIndex(int i) {
        // For example, 10 is stored as 2. Java's % keeps the sign, so -3 stays -3.
        editor.putInt("kindex", i % 8);
        editor.apply();
    }

    /**
     * 记录k线左上角指标
     */
    public int getKLeftIndex() {
        return sharedPreferences.getInt("kleftindex", 101);
    }

    /**
     * Uses key kIndicator, separate from the kleftindex key used by getKLeftIndex and
     * setKLeftIndex.
     */
    public void setKIndicator(int index) {
        editor.putInt("kIndicator", index);
        editor.apply();
    }

    /**
     * 获取K线图的指标选择
     */
    public int getKIndicator() {
        // Returns -1 until setKIndicator has been called.
        return sharedPreferences.getInt("kIndicator", -1);
    }

    public void setKLeftIndex(int index) {
        editor.putInt("kleftindex", index);
        editor.apply();
    }

    /**
     * 记录用户中心左上角切换
     */
    public int getUserLeftIndex() {
        return sharedPreferences.getInt("userleftindex", 0);
    }

    public void setUserLeftIndex(int index) {
        editor.putInt("userleftindex", index);
        editor.apply();
    }

    /**
     * 只有wifi下才刷新报价
     */

    public boolean isOnlyWifiRefresh() {
        // Defaults to false. This class has no setter for this key.
        return sharedPreferences.getBoolean("only_wifi_refresh", false);
    }

    /**
     * 价格显示模式(1表示最新、2表示买入、3表示卖出)，默认最新
     */
    public void setShowPriceType(int type) {
        editor.putInt("SHOW_PRICE_TYPE", type);
        editor.apply();
    }

    public int getShowPriceType() {
        return sharedPreferences.getInt("SHOW_PRICE_TYPE", 1);
    }

    /**
     * 根据显示模式(1表示最新、2表示买入、3表示卖出)返回不同类型的数据
     * (String类型)
     */
    public static String getPriceString(QuotesBean quote, int type) {
        // Any type other than 2 or 3, including 1 and out-of-range codes, yields the latest price.
        // A null quote returns the text 0.0.
        String result = "0.0";

        if (quote == null) {
            return result;
        }

        Logger.logDebug("getPrice-String:",
                "type:\t" + type,
                "buy:\t" + quote.getBuy(),
                "sell:\t" + quote.getSell(),
                "nowPrice:\t" + quote.getNowPrice());

        if (type == 2) {
            result = quote.getBuy();
        } else if (type == 3) {
            result = quote.getSell();
        } else {
            result = quote.getNowPrice();
        }

        return result;
    }

    /**
     * 同上(Double类型)
     */
    public static double getPriceDouble(QuotesBean quote, int type) {
        // Mirrors getPriceString using the quote's double getters. A null quote gives 0.
        double result = 0;

        if (quote == null) {
            return result;
        }

        Logger.logDebug("getPrice-Double:",
                "type:\t" + type,
                "buy:\t" + quote.getBuy(),
                "sell:\t" + quote.getSell(),
                "nowPrice:\t" + quote.getNowPrice());

        if (type == 2) {
            result = quote.getDoubleBuy();
        } else if (type == 3) {
            result = quote.getDoubleSell();
        } else {
            result = quote.getDoubleNowPrice();
        }

        return result;
    }

    /**
     * 显示价格模式的文字
     */
    public void applyPriceTypeText(TextView priceTypeText) {
        if (priceTypeText == null) {
            return;
        }

        // Codes outside 1 to 3 leave the label unchanged. The preference is reread for each
        // comparison.
        if (getShowPriceType() == 1) {
            priceTypeText.setText("最新价");
        } else if (getShowPriceType() == 2) {
            priceTypeText.setText("买入价");
        } else if (getShowPriceType() == 3) {
            priceTypeText.setText("卖出价");
        }
    }


    private static final String QUOTE_SORT_TYPE = "quoteSortType";

    public void setQuoteSortType(String sortType) {
        editor.putString(QUOTE_SORT_TYPE, sortType);
        editor.apply();
    }

    public String getQuoteSortType() {
        return sharedPreferences.getString(QUOTE_SORT_TYPE, "normal");
    }

    /**
     * At most one icon shows a direction. price_* states set it on currentPrice and margin_*
     * states on margin, while the other icon gets the default. An unrecognized stored value
     * changes neither icon.
     */
    public void applySortIcons(ImageView currentPrice, ImageView margin) {

        switch (getQuoteSortType()) {
            case "normal":
                currentPrice.setBackground(SkinManager.getInstance().getDrawable(R.drawable.price_ic_default));
                margin.setBackground(SkinManager.getInstance().getDrawable(R.drawable.price_ic_default));
                break;
            case "price_down":
                currentPrice.setBackground(SkinManager.getInstance().getDrawable(R.drawable.price_ic_down));
                margin.setBackground(SkinManager.getInstance().getDrawable(R.drawable.price_ic_default));
                break;
            case "price_up":
                currentPrice.setBackground(SkinManager.getInstance().getDrawable(R.drawable.price_ic_up));
                margin.setBackground(SkinManager.getInstance().getDrawable(R.drawable.price_ic_default));
                break;
            case "margin_up":
                currentPrice.setBackground(SkinManager.getInstance().getDrawable(R.drawable.price_ic_default));
                margin.setBackground(SkinManager.getInstance().getDrawable(R.drawable.price_ic_up));
                break;
            case "margin_down":
                currentPrice.setBackground(SkinManager.getInstance().getDrawable(R.drawable.price_ic_default));
                margin.setBackground(SkinManager.getInstance().getDrawable(R.drawable.price_ic_down));
                break;
        }
    }


    /**
     * 获取符合当前配置的价格
     */
    public double getCurrentPrice(QuotesBean quote) {
        // For example, with type 3 saved this returns the quote's double sell price.
        return getPriceDouble(quote, getShowPriceType());
    }

    /**
     * @param type 如果为0，则点击的是最新价图标
     *             如果为1，则点击的是涨跌幅图标
     */
    public void cycleSortType(int type) {
        // Every case persists through setQuoteSortType with apply, so a following applySortIcons
        // already sees the new state. Unknown stored values match no case and stay as they are.
        if (type == 0) {// 点击最新价，按“最新价默认->最新价降序->最新价升序->最新价默认...”顺序依次循环，涨跌幅排序时切到最新价降序
            switch (getQuoteSortType()) {
                case "normal":
                    setQuoteSortType("price_down");
                    break;
                case "price_down":
                    setQuoteSortType("price_up");
                    break;
                case "price_up":
                    setQuoteSortType("normal");
                    break;
                case "margin_down":
                    setQuoteSortType("price_down");
                    break;
                case "margin_up":
                    setQuoteSortType("price_down");
                    break;
            }
        } else {// 点击涨跌幅，按“涨跌幅降序->涨跌幅升序->最新价默认...”顺序依次循环，最新价排序时切到涨跌幅降序
            // Any type other than 0 lands here. For example, from price_up, two margin taps give
            // margin_down then margin_up, and a third returns to normal.
            switch (getQuoteSortType()) {
                case "normal":
                    setQuoteSortType("margin_down");
                    break;
                case "price_down":
                    setQuoteSortType("margin_down");
                    break;
                case "price_up":
                    setQuoteSortType("margin_down");
                    break;
                case "margin_up":
                    setQuoteSortType("normal");
                    break;
                case "margin_down":
                    setQuoteSortType("margin_up");
                    break;
            }
        }
    }
}
