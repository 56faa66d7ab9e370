/*
 * Displays one price level as a name, a price and a volume, and colors the price against a
 * reference close. The three TextViews are filled by ButterKnife only when bindViews runs, so it
 * must come before setViewData, updatePriceColor or applyPriceColor. initColors picks the rise,
 * fall and flat colors from a setting that decides whether rising prices show red or green.
 */
package org.veltarel.finance.simulation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.trade.modules.TradeTransactionModel;

public class SLTradePriceView extends RelativeLayout {

	@BindView(R.id.tv_name)
	public TextView tv_name;
	@BindView(R.id.tv_price)
	public TextView tv_price;
	@BindView(R.id.tv_volume)
	public TextView tv_volume;

	private int upColor;
	private int downColor;
	private int flatColor;
	private Context mContext;

	public SLTradePriceView(Context context) {
		super(context);
		initColors(context);
	}

	public SLTradePriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors(context);
	}

	public SLTradePriceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColors(context);
	}

	/**
	 * 初始化颜色
	 */
	public void initColors(Context context) {
		mContext = context;

		// When the setting is on, rising prices are red and falling ones green; otherwise the two
		// are swapped. The flat color is the main text color either way.
		if (SettingData.getInstance(mContext).isColor()) {
			upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
			downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
			flatColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
		} else {
			upColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
			downColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
			flatColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
		}
	}

	public void bindViews() {
		ButterKnife.bind(this);
	}

	public void setLayoutColor(boolean isFloatLose) {
		if (isFloatLose) {
			tv_name.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
			tv_volume.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
		} else {
			tv_name.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
			tv_volume.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
		}
	}

	public void setViewData(TradeTransactionModel.CurFloatPrice floatPrice) {
		if (floatPrice == null) {
			return;
		}
		// The model is kept as the view's tag so that code holding the view can read it back.
		setTag(floatPrice);
		tv_name.setText(floatPrice.desc);

		// A price of zero or less shows the placeholder "--"; otherwise the price string is shown
		// as given.
		if (NumberUtils.toDouble(floatPrice.price) <= 0) {
			tv_price.setText("--");
		} else {
			tv_price.setText(floatPrice.price);
		}

		// A count of zero or less also shows "--"; positive counts go through
		// NumberFormatter.formatCount.
		if (floatPrice.count <= 0) {
			tv_volume.setText("--");
		} else {
			tv_volume.setText(NumberFormatter.formatCount("" + floatPrice.count));
		}
	}

	/**
	 * 重置
	 **/
	public void resetPrice() {
		// Returns without change while the views are not bound.
		if (tv_price == null || tv_volume == null) {
			return;
		}
		tv_price.setText("--");
		tv_volume.setText("--");

		// Only the price color is reset here; the volume text keeps its current color.
		tv_price.setTextColor(flatColor);
	}

	public void updatePriceColor(TradeTransactionModel.CurFloatPrice floatPrice, double close) {
		if (floatPrice == null) {
			return;
		}
		double price = NumberUtils.toDouble(floatPrice.price);
		// With no positive price, both texts take the flat color. Otherwise the price is compared
		// with close, and the volume stays flat.
		if (price <= 0) {
			tv_price.setTextColor(flatColor);
			tv_volume.setTextColor(flatColor);
		} else {
			applyPriceColor(price, close);
			tv_volume.setTextColor(flatColor);
		}
	}

	/**
	 * 设置颜色
	 */
	public void applyPriceColor(double newPrice, double close) {
		// A close of zero or less leaves the current price color untouched.
		if (close <= 0)
			return;

		// For close 10.00, a price of 10.50 gets upColor, 9.80 gets downColor and 10.00 gets
		// flatColor.
		if (newPrice > close) {
			tv_price.setTextColor(upColor);
		} else if (newPrice < close) {
			tv_price.setTextColor(downColor);
		} else {
			tv_price.setTextColor(flatColor);
		}
	}
}
