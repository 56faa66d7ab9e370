/*
 * Shows quotes in an Android list, one row per quote, optionally followed by a footer row that
 * shows an edit area instead of a quote. getView reuses rows through a ListHolder kept in the view
 * tag. It colors each row by the sign of its margin, using the colors and backgrounds chosen in
 * applyColors. It plays a fade animation on the marker when a quote's price differs from the one
 * remembered in mLastPrices. Tapping a row's margin area flips a stored preference between amount
 * and percent and posts an event on EventBus.
 */
package org.veltarel.finance.active.markets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.EmptyModelO;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.view.AutoTextView;

public class ListQuotesAdapter extends BaseAdapter {
	private ArrayList<QuotesBean> mQuotes = new ArrayList<QuotesBean>();
	/**
	 * Last bound price per quote name; a row flashes only when a price is stored for its name and
	 * differs from the new one.
	 */
	private Map<String, Double> mLastPrices = new HashMap<String, Double>();
	private LayoutInflater mInflater;
	private ListHolder mHolder;
	private Context mContext;
	private int grayColor;
	private int redColor;
	/**
	 * Drawable ids for the margin background; applyColors swaps them together with the text
	 * colors.
	 */
	private int redBgRes;
	private int greenColor;
	private int greenBgRes;

	private int grayBgRes;

	private Typeface boldTypeface;
	
	/**
	 * Holds the show-margin flag that every row reads and the margin click listener flips.
	 */
	private Preferences mPreferences;
	
	/**
	 * When true, getCount adds one footer row after the quotes.
	 */
	private boolean showFooter;
	
	public ArrayList<QuotesBean> getQuotes() {
		return mQuotes;
	}

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	/**
	 * grayBgRes is fixed here; only the red and green values depend on the color setting.
	 */
	public ListQuotesAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mPreferences = Preferences.getInstance(context);
		grayColor = context.getResources().getColor(R.color.tr_main_color_gray);
		grayBgRes = R.drawable.tr_corner_bg_gray;
		boldTypeface = Typeface.createFromAsset(mContext.getAssets(),
				"koudai_mid_black.ttf");

		applyColors(context);
	}

	/**
	 * Reads the setting through the constructor's context but the colors from the passed one. When
	 * the setting is off, the red and green colors and backgrounds are swapped, so positive
	 * margins get the green resources.
	 */
	public void applyColors(Context context) {
		if (SettingData.getInstance(mContext).isColor()) {
			redColor = context.getResources().getColor(
					R.color.public_red_text_color);
			redBgRes = R.drawable.public_corner_bg_red;
			greenBgRes = R.drawable.public_corner_bg_green;
			greenColor = context.getResources().getColor(
					R.color.public_green_text_color);
		} else {
			greenColor = context.getResources().getColor(
					R.color.public_red_text_color);
			redColor = context.getResources().getColor(
					R.color.public_green_text_color);
			greenBgRes = R.drawable.public_corner_bg_red;
			redBgRes = R.drawable.public_corner_bg_green;
		}
	}

	public void setQuotes(ArrayList<QuotesBean> quotes) {
		mQuotes.clear();
		mQuotes.addAll(quotes);
	}

	@Override
	public int getCount() {
		// Example: 4 quotes give 5 rows with the footer and 4 without.
		int count = 0;
		if (showFooter) {
			if (mQuotes != null) {
				count = mQuotes.size() +  1;
			} else {
				count = 1;
			}
		} else {
			if (mQuotes != null) {
				count = mQuotes.size();
			} else {
				count = 0;
			}
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getQuote(position);
	}
	
	public QuotesBean getQuote(final int position) {
		// The footer position lies past the end of mQuotes, so this returns null there instead of
		// throwing; negative positions still throw.
		if (position >= mQuotes.size() ) {
			return null;
		}
		return mQuotes.get(position);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_custom_quote,
					null);
			initHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ListHolder) convertView.getTag();
		}

		//底部编辑
		if (position >= mQuotes.size()) {
			// Positions at or past the list size are the footer. Both layouts are set in each
			// branch because a recycled row may have held the other role.
			mHolder.bottomEditLayout.setVisibility(View.VISIBLE);
			mHolder.rowLayout.setVisibility(View.GONE);
		} else {			
			mHolder.bottomEditLayout.setVisibility(View.GONE);
			mHolder.rowLayout.setVisibility(View.VISIBLE);	
			
			// A new listener is attached on each bind. It only touches the preference, so the row
			// it sits on makes no difference.
			mHolder.marginLayout.setOnClickListener(onClick());
			
			// Made visible first so the fade animation below runs on a shown view; it is hidden
			// again when the price is unchanged.
			mHolder.floatIcon.setVisibility(View.VISIBLE);
			final QuotesBean bean = mQuotes.get(position);
			double lastPrice = -1;
			if (mLastPrices.containsKey(bean.getName())) {
				Double lp = mLastPrices.get(bean.getName());
				if (lp != null) {
					lastPrice = lp.doubleValue();
				}
			}

			mHolder.nameView.setSelected(true);
			mHolder.nameView.setText(bean.name);

			int showPriceType = SettingData.getInstance(mContext).getShowPriceType();

			double _price = SettingData.getPriceDouble(
					bean, showPriceType);
			String _priceText = SettingData
					.getPriceString(bean, showPriceType);
			// Prices of zero or below show "--" unless the quote is in the preference list.
			if (_price > 0 || QuotesUtils.isInPreferenceList(bean.getId(), mContext)) {
				mHolder.priceView.setText(_priceText);
			} else {
				mHolder.priceView.setText("--");
			}

			// TextUtils.isEmpty also treats null as empty, so a missing code hides the view.
			if (!TextUtils.isEmpty(bean.code)) {
				mHolder.codeView.setVisibility(View.VISIBLE);
				mHolder.codeView.setText(bean.code);
			} else {
				mHolder.codeView.setVisibility(View.GONE);
			}
			if (bean.getMarginDouble() > 0) {
				mHolder.floatIcon.setBackgroundColor(redColor);
				mHolder.priceView.setTextColor(redColor);
				mHolder.marginView.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(
						redBgRes));
				
				// The shared preference picks the margin amount or the percent. The percent is
				// passed through NumberUtils.format with its "%" stripped and then added back.
				if (mPreferences.isShowMargin()) {					
					mHolder.marginView.setText("+" + bean.marginString);
				} else {
					mHolder.marginView.setText("+" + NumberUtils.format(bean.getMarginPercent().replace("%", "")) + "%");
				}
				

				// Flashes only when a price was stored for this name and differs from the new one;
				// the first bind of a name hides the marker.
				if (_price != lastPrice && lastPrice != -1) {
					mHolder.floatIcon.startAnimation(AnimationUtils
							.loadAnimation(mContext, R.anim.alpha_fadeout));
				} else {
					mHolder.floatIcon.setVisibility(View.GONE);
				}
			} else if (bean.getMarginDouble() < 0) {
				mHolder.floatIcon.setBackgroundColor(greenColor);
				mHolder.priceView.setTextColor(greenColor);
				mHolder.marginView.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance()
						.getDrawable(greenBgRes));
				
				if (mPreferences.isShowMargin()) {
					mHolder.marginView.setText(bean.marginString);
				} else {
					mHolder.marginView.setText(NumberUtils.format(bean.getMarginPercent().replace("%", "")) + "%");

				}

				if (_price != lastPrice && lastPrice != -1) {
					mHolder.floatIcon.startAnimation(AnimationUtils
							.loadAnimation(mContext, R.anim.alpha_fadeout));
				} else {
					mHolder.floatIcon.setVisibility(View.GONE);
				}
			} else {
				mHolder.floatIcon.setVisibility(View.GONE);
				mHolder.priceView.setTextColor(grayColor);
				// The gray background is set as a plain resource, while the red and green ones
				// come through SkinManager.
				mHolder.marginView.setBackgroundResource(grayBgRes);				
				if (mPreferences.isShowMargin()) {
					mHolder.marginView.setText("0.00");
				} else {
					mHolder.marginView.setText("0.00%");
				}
			}
			// Stored for every quote row, so the next bind compares against this price.
			mLastPrices.put(bean.getName(), _price);
		}
		return convertView;
	}
	
	// toggles between showing the margin amount and the margin percent
	private View.OnClickListener onClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the stored flag and posts an EmptyModelO on the default EventBus; the
				// adapter itself does not redraw here.
				boolean isShow = !mPreferences.isShowMargin();
				mPreferences.setShowMargin(isShow);
				EventBus.getDefault().post(new EmptyModelO());	
			}
		};
	}

	class ListHolder {
		TextView nameView;
		TextView codeView;
		TextView marginView;
		AutoTextView priceView;
		ImageView floatIcon;
		LinearLayout rowLayout;
		LinearLayout bottomEditLayout;
		LinearLayout marginLayout;
	}

	/**
	 * Looks up the row views and sets the bold typeface on price and margin. priceView also
	 * receives it through setCustomTypeFace.
	 */
	public ListHolder initHolder(View convertView) {
		mHolder = new ListHolder();
		mHolder.nameView = (TextView) convertView
				.findViewById(R.id.tv_kind_name);
		mHolder.priceView = (AutoTextView) convertView
				.findViewById(R.id.tv_sell_price);
		mHolder.codeView = (TextView) convertView.findViewById(R.id.tv_kind);
		mHolder.marginView = (TextView) convertView
				.findViewById(R.id.tv_margin);
		mHolder.floatIcon = (ImageView) convertView
				.findViewById(R.id.iv_float);
		mHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.llyt_quotes_item);
		mHolder.bottomEditLayout = (LinearLayout) convertView.findViewById(R.id.list_view_bottom_edit);
		mHolder.priceView.setTypeface(boldTypeface);
		mHolder.priceView.setCustomTypeFace(boldTypeface);
		mHolder.marginView.setTypeface(boldTypeface);
		mHolder.marginLayout = (LinearLayout) convertView.findViewById(R.id.ll_margin);
		return mHolder;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
