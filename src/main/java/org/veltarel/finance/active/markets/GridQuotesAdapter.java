/*
 * Shows a list of quotes in an Android list view as a grid, three cells per row, with one extra
 * trailing cell that acts as an add button. getView inflates or reuses a row and stores its
 * GridHolder in the shared mHolder field. It then calls bindFirstRow, bindSecondRow and
 * bindThirdRow, which all read that field, so the holder must be set before any bind call. Each
 * bind writes the price, margin and percent in colors chosen by applyColors. It also compares the
 * new price with the one kept in mLastPrices to decide whether the cell's marker flashes. Clicks
 * go to OnQuoteClickListener, using the quote stored as each cell's tag.
 */
package org.veltarel.finance.active.markets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;

public class GridQuotesAdapter extends BaseAdapter {
	/**
	 * Quotes in display order; cell k of row r shows the quote at index 3 * r + k. setQuotes
	 * replaces the contents but keeps the same list object, which getQuotes hands out directly.
	 */
	private ArrayList<QuotesBean> mQuotes = new ArrayList<QuotesBean>();
	/**
	 * Last price each quote was bound with, keyed by quote name, so quotes that share a name share
	 * one entry. Each bind compares against the stored value and then overwrites it.
	 */
	private Map<String, Double> mLastPrices = new HashMap<String, Double>();
	private LayoutInflater mInflater;
	/**
	 * Holder of the row being bound right now. getView sets it and the bind methods write through
	 * it, so it only refers to the right row during a single getView call.
	 */
	private GridHolder mHolder;
	/**
	 * grayTextColor colors the margin texts of an unchanged quote, while grayColor colors its
	 * price.
	 */
	private int grayTextColor;
	private int grayColor;
	/**
	 * Set by applyColors: redColor marks quotes with a positive margin and greenColor those with a
	 * negative one.
	 */
	private int redColor;
	private int greenColor;
	
	private Context mContext;
	Typeface boldTypeface;
	Typeface normalTypeface;
	
	/**
	 * Receives cell clicks; while it is null, clicks do nothing.
	 */
	private OnQuoteClickListener mListener;
	
	/**
	 * Gets the clicked quote and its index in mQuotes, or null and -1 when the add cell is
	 * clicked.
	 */
	public interface OnQuoteClickListener {
		public void onQuoteClick(QuotesBean bean, int position);
	}
	
	public void setOnQuoteClickListener(OnQuoteClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * Loads the colors and both asset typefaces before any row is built, because initHolder
	 * applies the typefaces to every newly inflated row.
	 */
	public GridQuotesAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		grayTextColor = context.getResources().getColor(R.color.tr_main_color_gray);
		grayColor = context.getResources().getColor(R.color.gray);
		mContext = context;

		boldTypeface = Typeface.createFromAsset(mContext.getAssets(),
				"koudai_mid_black.ttf");
		normalTypeface = Typeface.createFromAsset(mContext.getAssets(),
				"koudai_normal.ttf");

		applyColors(context);
	}

	/**
	 * Copies the given list into mQuotes without notifying observers, so the caller must do that
	 * for the grid to redraw. A null argument throws from addAll.
	 */
	public void setQuotes(ArrayList<QuotesBean> quotes) {
		mQuotes.clear();
		mQuotes.addAll(quotes);
	}

	public ArrayList<QuotesBean> getQuotes() {
		return mQuotes;
	}

	/**
	 * Positive margins use redColor and negative ones greenColor. When the color setting is on,
	 * these take the quote red and quote green skin colors; when it is off, the two are swapped.
	 * Only rows bound after this call pick up the change.
	 */
	public void applyColors(Context context) {
		if (SettingData.getInstance(context).isColor()) {
			redColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
			greenColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
		} else {
			greenColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
			redColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
		}
	}
	
	// three quotes per row, plus a trailing row that holds the add cell
	@Override
	public int getCount() {
		// Integer division plus one. With 0 quotes there is 1 row holding only the add cell; with
		// 3 quotes there are 2 rows, the add cell first in the second; with 5 quotes there are 2
		// rows, the add cell third. So there is exactly one add cell.
		return mQuotes == null ? 0 : (mQuotes.size()/3) + 1;
	}

	@Override
	public Object getItem(int index) {
		return getQuote(index);
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside mQuotes.
	 */
	public QuotesBean getQuote(int index) {
		return mQuotes.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Only non-null observers are passed to BaseAdapter; a null one is ignored.
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused. The holder is kept in the view's tag, so a
		// recycled row skips the findViewById lookups and keeps its click listeners.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_custom_quote,
					null);
			initHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (GridHolder) convertView.getTag();
		}
		// Stored so the listeners built in initHolder can turn this row back into quote indices
		// when a cell is clicked.
		mHolder.position = position;

		// Example: with 7 quotes, row 2 covers indices 6, 7 and 8. secondPos equals the size, so
		// cell one shows quote 6, cell two becomes the add cell and cell three is hidden.
		int firstPos = 3 * position;
		int secondPos = firstPos + 1;
		int thirdPos = firstPos + 2;

		int totalSize = mQuotes.size();

		// Read once per row so all three cells use the same price type.
		int showPriceType = SettingData.getInstance(mContext).getShowPriceType();
		
		
		// At most one of these three tests matches, and only on the last row. Every other row
		// takes the final branch and shows three quotes.
		if (firstPos == totalSize) {
			mHolder.firstQuotesLayout.setVisibility(View.VISIBLE);
			mHolder.firstAddLayout.setVisibility(View.VISIBLE);
			mHolder.firstFloatIcon.setVisibility(View.GONE);
			mHolder.firstPriceLayout.setVisibility(View.GONE);
			// INVISIBLE rather than GONE, so the empty cells still take up their space in the row.
			mHolder.secondQuotesLayout.setVisibility(View.INVISIBLE);
			mHolder.thirdQuotesLayout.setVisibility(View.INVISIBLE);
			// A null tag makes this cell's click report the add action instead of a quote.
			mHolder.firstQuotesLayout.setTag(null);
		} else if (secondPos == totalSize) {
			mHolder.firstQuotesLayout.setVisibility(View.VISIBLE);
			mHolder.firstAddLayout.setVisibility(View.GONE);
			mHolder.firstPriceLayout.setVisibility(View.VISIBLE);
			mHolder.secondQuotesLayout.setVisibility(View.VISIBLE);
			mHolder.secondAddLayout.setVisibility(View.VISIBLE);
			mHolder.secondFloatIcon.setVisibility(View.GONE);
			mHolder.secondPriceLayout.setVisibility(View.GONE);
			mHolder.thirdQuotesLayout.setVisibility(View.INVISIBLE);
			bindFirstRow(mQuotes.get(firstPos),showPriceType);
			mHolder.secondQuotesLayout.setTag(null);
			
		} else if (thirdPos == totalSize) {
			mHolder.firstQuotesLayout.setVisibility(View.VISIBLE);
			mHolder.firstAddLayout.setVisibility(View.GONE);
			mHolder.firstPriceLayout.setVisibility(View.VISIBLE);
			mHolder.secondQuotesLayout.setVisibility(View.VISIBLE);
			mHolder.secondAddLayout.setVisibility(View.GONE);
			mHolder.secondPriceLayout.setVisibility(View.VISIBLE);
			mHolder.thirdQuotesLayout.setVisibility(View.VISIBLE);
			mHolder.thirdAddLayout.setVisibility(View.VISIBLE);
			mHolder.thirdFloatIcon.setVisibility(View.GONE);
			mHolder.thirdPriceLayout.setVisibility(View.GONE);
			bindFirstRow(mQuotes.get(firstPos),showPriceType);
			bindSecondRow(mQuotes.get(secondPos),showPriceType);
			mHolder.thirdQuotesLayout.setTag(null);
		} else {
			// Every visibility is set again here because a recycled row may have been the add row
			// last time it was bound.
			mHolder.firstQuotesLayout.setVisibility(View.VISIBLE);
			mHolder.firstAddLayout.setVisibility(View.GONE);
			mHolder.firstPriceLayout.setVisibility(View.VISIBLE);
			mHolder.secondQuotesLayout.setVisibility(View.VISIBLE);
			mHolder.secondAddLayout.setVisibility(View.GONE);
			mHolder.secondPriceLayout.setVisibility(View.VISIBLE);
			mHolder.thirdQuotesLayout.setVisibility(View.VISIBLE);
			mHolder.thirdAddLayout.setVisibility(View.GONE);
			mHolder.thirdPriceLayout.setVisibility(View.VISIBLE);
			bindFirstRow(mQuotes.get(firstPos),showPriceType);
			bindSecondRow(mQuotes.get(secondPos),showPriceType);
			bindThirdRow(mQuotes.get(thirdPos),showPriceType);
		}

		return convertView;
	}

	/**
	 * View references for one grid row, made of three cells with the same shape; position is the
	 * row index this holder was last bound to.
	 */
	class GridHolder {
		int position;
		FrameLayout firstQuotesLayout;
		LinearLayout firstPriceLayout;
		LinearLayout firstAddLayout;
		TextView firstKindName;
		TextView firstBuyPrice;
		TextView firstMarginPrice;
		TextView firstMarginPercent;
		ImageView firstFloatIcon;

		FrameLayout secondQuotesLayout;
		LinearLayout secondPriceLayout;
		LinearLayout secondAddLayout;
		TextView secondKindName;
		TextView secondBuyPrice;
		TextView secondMarginPrice;
		TextView secondMarginPercent;
		ImageView secondFloatIcon;

		FrameLayout thirdQuotesLayout;
		LinearLayout thirdPriceLayout;
		LinearLayout thirdAddLayout;
		TextView thirdKindName;
		TextView thirdBuyPrice;
		TextView thirdMarginPrice;
		TextView thirdMarginPercent;
		ImageView thirdFloatIcon;
	}

	/**
	 * Looks up every view of the three cells and sets the bold typeface on prices and the normal
	 * one on margin texts. It also attaches the click listeners. It replaces mHolder, which
	 * getView then stores as the view's tag.
	 */
	public GridHolder initHolder(View convertView) {
		mHolder = new GridHolder();
		// Captured by the listeners so each reads the position of its own row, not the row mHolder
		// points to when the click happens.
		final GridHolder holder = mHolder;

		// First item
		mHolder.firstQuotesLayout = (FrameLayout) convertView
				.findViewById(R.id.layout_quotes1);
		mHolder.firstPriceLayout = (LinearLayout) convertView
				.findViewById(R.id.llyt_price1);
		mHolder.firstAddLayout = (LinearLayout) convertView
				.findViewById(R.id.rlyt_add1);
		mHolder.firstKindName = (TextView) convertView
				.findViewById(R.id.tv_kind_name1);
		mHolder.firstBuyPrice = (TextView) convertView
				.findViewById(R.id.tv_buy_price1);
		mHolder.firstBuyPrice.setTypeface(boldTypeface);
		mHolder.firstMarginPrice = (TextView) convertView
				.findViewById(R.id.tv_margin_price1);
		mHolder.firstMarginPrice.setTypeface(normalTypeface);
		mHolder.firstMarginPercent = (TextView) convertView
				.findViewById(R.id.tv_margin_price_percent1);
		mHolder.firstMarginPercent.setTypeface(normalTypeface);
		mHolder.firstFloatIcon = (ImageView) convertView
				.findViewById(R.id.tv_float1);

		// Second item
		mHolder.secondQuotesLayout = (FrameLayout) convertView
				.findViewById(R.id.layout_quotes2);
		mHolder.secondPriceLayout = (LinearLayout) convertView
				.findViewById(R.id.llyt_price2);
		mHolder.secondAddLayout = (LinearLayout) convertView
				.findViewById(R.id.rlyt_add2);
		mHolder.secondKindName = (TextView) convertView
				.findViewById(R.id.tv_kind_name2);
		mHolder.secondBuyPrice = (TextView) convertView
				.findViewById(R.id.tv_buy_price2);
		mHolder.secondBuyPrice.setTypeface(boldTypeface);
		mHolder.secondMarginPrice = (TextView) convertView
				.findViewById(R.id.tv_margin_price2);
		mHolder.secondMarginPrice.setTypeface(normalTypeface);
		mHolder.secondMarginPercent = (TextView) convertView
				.findViewById(R.id.tv_margin_price_percent2);
		mHolder.secondMarginPercent.setTypeface(normalTypeface);
		mHolder.secondFloatIcon = (ImageView) convertView
				.findViewById(R.id.tv_float2);

		// Third item
		mHolder.thirdQuotesLayout = (FrameLayout) convertView
				.findViewById(R.id.layout_quotes3);
		mHolder.thirdPriceLayout = (LinearLayout) convertView
				.findViewById(R.id.llyt_price3);
		mHolder.thirdAddLayout = (LinearLayout) convertView
				.findViewById(R.id.rlyt_add3);
		mHolder.thirdKindName = (TextView) convertView
				.findViewById(R.id.tv_kind_name3);
		mHolder.thirdBuyPrice = (TextView) convertView
				.findViewById(R.id.tv_buy_price3);
		mHolder.thirdBuyPrice.setTypeface(boldTypeface);
		mHolder.thirdMarginPrice = (TextView) convertView
				.findViewById(R.id.tv_margin_price3);
		mHolder.thirdMarginPrice.setTypeface(normalTypeface);
		mHolder.thirdMarginPercent = (TextView) convertView
				.findViewById(R.id.tv_margin_price_percent3);
		mHolder.thirdMarginPercent.setTypeface(normalTypeface);
		mHolder.thirdFloatIcon = (ImageView) convertView
				.findViewById(R.id.tv_float3);
		
		Logger.logWarning("设置点击。。。。");
		
		// The reported index is 3 * row + slot, here slot 0, and the second and third cells add 1
		// and 2. A cell whose tag is null, the add cell, reports null and -1 instead.
		mHolder.firstQuotesLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					if (v.getTag() == null) {
						mListener.onQuoteClick(null, -1);
					} else {
						mListener.onQuoteClick((QuotesBean) (v.getTag()), 3 * holder.position);
					}
				}
				
				
			}
		});
		
		mHolder.secondQuotesLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					if (v.getTag() == null) {
						mListener.onQuoteClick(null, -1);
					} else {
						mListener.onQuoteClick((QuotesBean) (v.getTag()), 3 * holder.position + 1);
					}
				}
				
				
			}
		});
		mHolder.thirdQuotesLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					if (v.getTag() == null) {
						mListener.onQuoteClick(null, -1);
					} else {
						mListener.onQuoteClick((QuotesBean) (v.getTag()), 3 * holder.position + 2);
					}
				}				
				
				
			}
		});

		return mHolder;
	}
	
	

	/**
	 * Shows one quote in the first cell. lastPrice starts at -1, meaning no earlier price is known
	 * for this name. A flash needs a known earlier price that differs from the new one, so the
	 * first bind of a quote never flashes.
	 */
	private void bindFirstRow(final QuotesBean bean, final int showPriceType) {
		mHolder.firstQuotesLayout.setTag(bean);
		double lastPrice = -1;
		if (mLastPrices.containsKey(bean.name)) {
			Double lp = mLastPrices.get(bean.name);
			if (lp != null) {
				lastPrice = lp.doubleValue();
			}
		}
		
		mHolder.firstKindName.setText(bean.name);
		
		// _price decides the comparison and the "--" choice, and _priceText is what is shown. A
		// price of zero or below shows "--" unless the quote is in the preference list.
		double _price = SettingData.getPriceDouble(bean, showPriceType);
		String _priceText = SettingData.getPriceString(bean, showPriceType);
		if (_price > 0 || QuotesUtils.isInPreferenceList(bean.getId(), mContext)) {
			mHolder.firstBuyPrice.setText(_priceText);
		} else {
			mHolder.firstBuyPrice.setText("--");
		}
		
		// The sign of the margin picks the branch. Above zero adds a "+" prefix and uses redColor;
		// below zero shows the margin text as it is in greenColor. Zero shows gray "0.00" values
		// and hides the marker.
		if (bean.getMarginDouble() > 0) {
			mHolder.firstFloatIcon.setVisibility(View.VISIBLE);
			mHolder.firstFloatIcon.setBackgroundColor(redColor);
			mHolder.firstMarginPrice.setText("+" + bean.marginString);
			mHolder.firstMarginPrice.setTextColor(redColor);

			// The percent text carries a "%". It is stripped, passed to NumberUtils.round
			// with 2, and added back.
			String _temp = NumberUtils.round(bean.mp.replace("%", ""),2);
			
			mHolder.firstMarginPercent.setText("+" + _temp + "%");
			mHolder.firstMarginPercent.setTextColor(redColor);
			mHolder.firstBuyPrice.setTextColor(redColor);

			// Example: a stored 10.5 and a new 10.6 flashes the marker. A stored 10.5 and a new
			// 10.5, or no stored price at all, hides it.
			if (_price != lastPrice && lastPrice != -1) {
				flashView(mHolder.firstFloatIcon);		
			} else {
				mHolder.firstFloatIcon.setVisibility(View.GONE);
			}
		} else if (bean.getMarginDouble() < 0) {
			mHolder.firstFloatIcon.setVisibility(View.VISIBLE);
			mHolder.firstFloatIcon.setBackgroundColor(greenColor);
			mHolder.firstMarginPrice.setTextColor(greenColor);
			mHolder.firstMarginPrice.setText(bean.marginString);

			String _temp = bean.mp.replace("%", "");
			
			// If rounding throws, _temp keeps the percent text with its "%" removed, so the cell
			// still shows a value.
			try {
				_temp = NumberUtils.round(bean.mp.replace("%", ""),2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			mHolder.firstMarginPercent.setText(_temp + "%");
			mHolder.firstMarginPercent.setTextColor(greenColor);
			mHolder.firstBuyPrice.setTextColor(greenColor);

			if (_price != lastPrice && lastPrice != -1) {
				flashView(mHolder.firstFloatIcon);		
			} else {
				mHolder.firstFloatIcon.setVisibility(View.GONE);
			}
		} else {
			mHolder.firstFloatIcon.setVisibility(View.GONE);
			mHolder.firstMarginPrice.setText("0.00");
			mHolder.firstMarginPrice.setTextColor(grayTextColor);
			mHolder.firstMarginPercent.setText("0.00%");
			mHolder.firstMarginPercent.setTextColor(grayTextColor);
			// The price uses grayColor while the two margin texts use grayTextColor.
			mHolder.firstBuyPrice.setTextColor(grayColor);
		}

		// Stored after the comparison, so the next bind of this name compares against this price,
		// including when the margin is zero.
		mLastPrices.put(bean.name, _price);
	}

	/**
	 * Fades the marker's alpha from 0 to 0.5 over 200 ms, then back to 0 over 600 ms, so it ends
	 * transparent while still VISIBLE. A null icon is ignored.
	 */
	private void flashView(ImageView icon) {
		if (icon == null) {
			
			return;
		}
		AnimatorSet as=new AnimatorSet(); 
		ObjectAnimator scale = ObjectAnimator.ofFloat(icon, "alpha", 0.0f,0.5f).setDuration(200);
		ObjectAnimator scale2 = ObjectAnimator.ofFloat(icon, "alpha",0.5f, 0.0f).setDuration(600);
		
		// before() chains the two animators, so the fade-out starts when the fade-in ends.
		as.play(scale).before(scale2);
		as.start();
	}

	/**
	 * Works like bindFirstRow for the second cell, except that lastPrice starts at the new price
	 * instead of -1. A name with no stored price therefore compares equal and does not flash; only
	 * a stored price that differs does.
	 */
	private void bindSecondRow(final QuotesBean bean, final int showPriceType) {
		mHolder.secondQuotesLayout.setTag(bean);
		
		// Defaulting to the current price is what makes the first bind of a name compare equal.
		double lastPrice = SettingData.getPriceDouble(bean, showPriceType);
		if (mLastPrices.containsKey(bean.name)) {
			Double lp = mLastPrices.get(bean.name);
			if (lp != null) {
				lastPrice = lp.doubleValue();
			}
		}
		
		mHolder.secondKindName.setText(bean.name);
		
		double _price = SettingData.getPriceDouble(bean, showPriceType);
		String _priceText = SettingData.getPriceString(bean, showPriceType);
		if (_price > 0 || QuotesUtils.isInPreferenceList(bean.getId(), mContext)) {
			mHolder.secondBuyPrice.setText(_priceText);
		} else {
			mHolder.secondBuyPrice.setText("--");
		}
		
		if (bean.getMarginDouble() > 0) {
			mHolder.secondFloatIcon.setVisibility(View.VISIBLE);
			mHolder.secondFloatIcon.setBackgroundColor(redColor);
			mHolder.secondMarginPrice.setText("+" + bean.marginString);
			mHolder.secondMarginPrice.setTextColor(redColor);

			String _temp = NumberUtils.round(bean.mp.replace("%", ""),2);
			mHolder.secondMarginPercent.setText("+" + _temp + "%");
			mHolder.secondMarginPercent.setTextColor(redColor);
			mHolder.secondBuyPrice.setTextColor(redColor);

			if (_price != lastPrice) {
				flashView(mHolder.secondFloatIcon);		
			} else {
				mHolder.secondFloatIcon.setVisibility(View.GONE);
			}
		} else if (bean.getMarginDouble() < 0) {
			mHolder.secondFloatIcon.setVisibility(View.VISIBLE);
			mHolder.secondFloatIcon.setBackgroundColor(greenColor);
			mHolder.secondMarginPrice.setTextColor(greenColor);
			mHolder.secondMarginPrice.setText(bean.marginString);

			String _temp = bean.mp.replace("%", "");
			try {
				_temp = NumberUtils.round(bean.mp.replace("%", ""),2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			mHolder.secondMarginPercent.setText(_temp + "%");
			mHolder.secondMarginPercent.setTextColor(greenColor);
			mHolder.secondBuyPrice.setTextColor(greenColor);

			if (_price != lastPrice) {
				flashView(mHolder.secondFloatIcon);		
			} else {
				mHolder.secondFloatIcon.setVisibility(View.GONE);
			}
		} else {
			mHolder.secondFloatIcon.setVisibility(View.GONE);
			mHolder.secondMarginPrice.setText("0.00");
			mHolder.secondMarginPrice.setTextColor(grayTextColor);
			mHolder.secondMarginPercent.setText("0.00%");
			mHolder.secondMarginPercent.setTextColor(grayTextColor);
			mHolder.secondBuyPrice.setTextColor(grayColor);
		}
		mLastPrices.put(bean.name, _price);

	}

	/**
	 * Works like bindSecondRow for the third cell, and lastPrice also defaults to the current
	 * price.
	 */
	private void bindThirdRow(final QuotesBean bean, final int showPriceType) {
		mHolder.thirdQuotesLayout.setTag(bean);
		double lastPrice = SettingData.getPriceDouble(bean, showPriceType);
		if (mLastPrices.containsKey(bean.name)) {
			Double lp = mLastPrices.get(bean.name);
			if (lp != null) {
				lastPrice = lp.doubleValue();
			}
		}
		
		mHolder.thirdKindName.setText(bean.name);
		
		double _price = SettingData.getPriceDouble(bean, showPriceType);
		String _priceText = SettingData.getPriceString(bean, showPriceType);
		if (_price > 0 || QuotesUtils.isInPreferenceList(bean.getId(), mContext)) {
			mHolder.thirdBuyPrice.setText(_priceText);
		} else {
			mHolder.thirdBuyPrice.setText("--");
		}
		
		if (bean.getMarginDouble() > 0) {
			mHolder.thirdFloatIcon.setVisibility(View.VISIBLE);
			mHolder.thirdFloatIcon.setBackgroundColor(redColor);
			mHolder.thirdMarginPrice.setText("+" + bean.marginString);
			mHolder.thirdMarginPrice.setTextColor(redColor);

			String _temp = NumberUtils.round(bean.mp.replace("%", ""),2);
			mHolder.thirdMarginPercent.setText("+" + _temp + "%");
			mHolder.thirdMarginPercent.setTextColor(redColor);
			mHolder.thirdBuyPrice.setTextColor(redColor);

			if (_price != lastPrice) {
				flashView(mHolder.thirdFloatIcon);		
			} else {
				mHolder.thirdFloatIcon.setVisibility(View.GONE);
			}
		} else if (bean.getMarginDouble() < 0) {
			mHolder.thirdFloatIcon.setVisibility(View.VISIBLE);
			mHolder.thirdFloatIcon.setBackgroundColor(greenColor);
			mHolder.thirdMarginPrice.setTextColor(greenColor);
			mHolder.thirdMarginPrice.setText(bean.marginString);

			String _temp = bean.mp.replace("%", "");
			
			try {
				_temp = NumberUtils.round(bean.mp.replace("%", ""),2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			mHolder.thirdMarginPercent.setText(_temp + "%");
			mHolder.thirdMarginPercent.setTextColor(greenColor);
			mHolder.thirdBuyPrice.setTextColor(greenColor);

			if (_price != lastPrice) {
				flashView(mHolder.thirdFloatIcon);		
			} else {
				mHolder.thirdFloatIcon.setVisibility(View.GONE);
			}
		} else {
			mHolder.thirdFloatIcon.setVisibility(View.GONE);
			mHolder.thirdMarginPrice.setText("0.00");
			mHolder.thirdMarginPrice.setTextColor(grayTextColor);
			mHolder.thirdMarginPercent.setText("0.00%");
			mHolder.thirdMarginPercent.setTextColor(grayTextColor);
			mHolder.thirdBuyPrice.setTextColor(grayColor);
		}

		// Stored whatever the margin sign, so a later bind compares against this price.
		mLastPrices.put(bean.name, _price);
	}
}
