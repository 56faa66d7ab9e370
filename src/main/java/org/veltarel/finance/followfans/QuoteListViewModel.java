package org.veltarel.finance.followfans;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.ObservableInt;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.CustomQuoteEditActivity;
import org.veltarel.finance.active.markets.quotes.QuotesTradeActivity;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;

/**
 * 自选行情列表条目(list_item_custom_quote_databinding)：代码、名称、涨跌、价格，列表末尾一行为编辑入口
 */
public class QuoteListViewModel extends BaseObservable {

	/**
	 * 列表适配器，点击时按位置取行情；末尾编辑行取到null
	 */
	public interface QuoteListCallback {
		QuotesBean getQuote(int position);
	}

	public Context context;

	private QuoteListCallback callback;

	public int position;

	public ArrayList<QuotesBean> quotes;

	/**
	 * 每个名称上次显示的价格，价格变化时才播放闪动
	 */
	private Map<String, Double> lastPrices = new HashMap<String, Double>();

	//行情行
	public ObservableInt containerVisibility = new ObservableInt(View.VISIBLE);
	//底部编辑行
	public ObservableInt rightLayoutVisibility = new ObservableInt(View.GONE);
	//代码
	public ObservableInt firstTextVisibility = new ObservableInt(View.VISIBLE);
	//涨跌
	public ObservableInt thirdTextVisibility = new ObservableInt(View.VISIBLE);
	//价格变动标记
	public ObservableInt rightImageVisibility = new ObservableInt(View.GONE);
	public ObservableInt rightImageBackgroundColor = new ObservableInt();
	//自选条目没有图片
	public ObservableInt leftImageVisibility = new ObservableInt(View.GONE);

	/**
	 * 价格变化时通知，适配器据此播放闪动动画
	 */
	public final BaseObservable priceChanged = new BaseObservable();

	public String firstText = "";
	public void setFirstText(String firstText) {
		this.firstText = firstText;
		this.notifyPropertyChanged(41);
	}
	public String getFirstText() {
		return firstText;
	}

	public String secondText = "";
	public void setSecondText(String secondText) {
		this.secondText = secondText;
		this.notifyPropertyChanged(95);
	}
	public String getSecondText() {
		return secondText;
	}

	public String thirdText = "";
	public void setThirdText(String thirdText) {
		this.thirdText = thirdText;
		this.notifyPropertyChanged(62);
	}
	public String getThirdText() {
		return thirdText;
	}

	public int thirdTextColor;
	public void setThirdTextColor(int thirdTextColor) {
		this.thirdTextColor = thirdTextColor;
		this.notifyPropertyChanged(11);
	}
	public int getThirdTextColor() {
		return thirdTextColor;
	}

	public String fourthText = "";
	public void setFourthText(String fourthText) {
		this.fourthText = fourthText;
		this.notifyPropertyChanged(86);
	}
	public String getFourthText() {
		return fourthText;
	}

	public int topBackgroundColor;
	public void setTopBackgroundColor(int topBackgroundColor) {
		this.topBackgroundColor = topBackgroundColor;
		this.notifyPropertyChanged(87);
	}
	public int getTopBackgroundColor() {
		return topBackgroundColor;
	}

	public String leftImageUrl;
	public String getLeftImageUrl() {
		return leftImageUrl;
	}

	public QuoteListViewModel(Context context, QuoteListCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void bindData(int position, ArrayList<QuotesBean> quotes) {
		this.position = position;
		this.quotes = quotes;

		//底部编辑
		if (quotes == null || position >= quotes.size()) {
			rightLayoutVisibility.set(View.VISIBLE);
			containerVisibility.set(View.GONE);
			return;
		}
		rightLayoutVisibility.set(View.GONE);
		containerVisibility.set(View.VISIBLE);

		final QuotesBean bean = quotes.get(position);
		// -1 means no earlier price for this name, so a first showing does not flash.
		double lastPrice = -1;
		Double lp = lastPrices.get(bean.getName());
		if (lp != null) {
			lastPrice = lp.doubleValue();
		}

		setSecondText(bean.name);

		int showPriceType = SettingData.getInstance(context).getShowPriceType();
		double price = SettingData.getPriceDouble(bean, showPriceType);
		if (price > 0 || QuotesUtils.isInPreferenceList(bean.getId(), context)) {
			setFourthText(SettingData.getPriceString(bean, showPriceType));
		} else {
			setFourthText("--");
		}

		if (!TextUtils.isEmpty(bean.code)) {
			firstTextVisibility.set(View.VISIBLE);
			setFirstText(bean.code);
		} else {
			firstTextVisibility.set(View.GONE);
		}

		// With the colour setting off, red and green swap, so red always marks a rising quote.
		int redColor = context.getResources().getColor(R.color.public_red_text_color);
		int greenColor = context.getResources().getColor(R.color.public_green_text_color);
		if (!SettingData.getInstance(context).isColor()) {
			int upColor = greenColor;
			greenColor = redColor;
			redColor = upColor;
		}
		boolean showMargin = Preferences.getInstance(context).isShowMargin();
		thirdTextVisibility.set(View.VISIBLE);
		if (bean.getMarginDouble() != 0) {
			boolean up = bean.getMarginDouble() > 0;
			int color = up ? redColor : greenColor;
			String sign = up ? "+" : "";
			setTopBackgroundColor(color);
			setThirdTextColor(color);
			rightImageBackgroundColor.set(color);
			if (showMargin) {
				setThirdText(sign + bean.marginString);
			} else {
				setThirdText(sign + NumberUtils.format(bean.getMarginPercent().replace("%", "")) + "%");
			}
			// Flashes only on a real price change since the last bind of this name.
			if (price != lastPrice && lastPrice != -1) {
				rightImageVisibility.set(View.VISIBLE);
				priceChanged.notifyChange();
			} else {
				rightImageVisibility.set(View.GONE);
			}
		} else {
			int grayColor = context.getResources().getColor(R.color.tr_main_color_gray);
			rightImageVisibility.set(View.GONE);
			setTopBackgroundColor(grayColor);
			setThirdTextColor(grayColor);
			setThirdText(showMargin ? "0.00" : "0.00%");
		}
		lastPrices.put(bean.getName(), price);
	}

	/**
	 * 行情条目进入行情详情，编辑行进入自选编辑
	 */
	public void onItemClick() {
		QuotesBean quote = callback.getQuote(position);
		if (quote == null) {
			context.startActivity(new Intent(context, CustomQuoteEditActivity.class));
		} else {
			Intent intent = new Intent(context, QuotesTradeActivity.class);
			intent.putExtra("id", quote.id);
			intent.putParcelableArrayListExtra("beans", quotes);
			intent.putExtra("index", position);
			intent.putExtra("view", "CustomQuoteFragment click_price_zx");
			context.startActivity(intent);
		}
	}
}
