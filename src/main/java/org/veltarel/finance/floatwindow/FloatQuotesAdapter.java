/*
 * Turns a list of QuotesBean into rows for a floating quote window. Each row shows a name, a
 * price, a change label and an indicator. Callers pass data in with setQuotes and then call
 * refresh to redraw, and getView binds each row through a recycled ViewHolder. Up and down colours
 * follow the isColor setting, read at construction and again whenever updateColors runs. A
 * name-keyed cache of the last margin drawn lets getView show the indicator only when a quote's
 * margin has moved, and the float-window quote id stored in settings decides which name is
 * highlighted.
 */
package org.veltarel.finance.floatwindow;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.quotes.QuotesUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.event.EmptyModelO;

public class FloatQuotesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<QuotesBean> quotes = new ArrayList<QuotesBean>();
	/**
	 * Reassigned on every getView and bindHolder call, so it only holds the current row's views
	 * during one bind.
	 */
	private ViewHolder holder;
    private Preferences preferences;
    private int upColor;
    private int downColor;
    private int flatColor;
    private int downBackground;
    private int upBackground;
    private int flatBackground;
    private Context context;
    /**
     * Last margin drawn for each quote name, so quotes sharing a name share one entry.
     */
    private Map<String, Double> marginCache = new HashMap<>();

    public FloatQuotesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
		preferences = Preferences.getInstance(this.context);

        // Flat values do not depend on the colour setting, so they are set once here, while up and
        // down values come from updateColors.
        flatColor = context.getResources().getColor(R.color.tr_main_color_gray);
        flatBackground = R.drawable.tr_corner_bg_gray;

        updateColors();
    }


    /**
     * With isColor true a rising quote is red and a falling one green, otherwise the reverse. Rows
     * on screen keep their old colours until the next refresh.
     */
    public void updateColors(){
        if (SettingData.getInstance(context).isColor())
        {
            upColor = context.getResources().getColor(R.color.quote_red_color);
            downColor = context.getResources().getColor(R.color.quote_green_color);
            upBackground = R.drawable.public_corner_bg_red;
            downBackground = R.drawable.public_corner_bg_green;
        }
        else
        {
            downColor = context.getResources().getColor(R.color.quote_red_color);
            upColor = context.getResources().getColor(R.color.quote_green_color);
            upBackground = R.drawable.public_corner_bg_green;
            downBackground = R.drawable.public_corner_bg_red;
        }
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach the rows. It does not notify, so refresh must follow.
     */
    public void setQuotes(ArrayList<QuotesBean> quotes) {
        this.quotes.clear();
        this.quotes.addAll(quotes);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
	public int getCount() {
        return quotes == null ? 0 : quotes.size();
	}

	@Override
	public Object getItem(int position) {
		return getQuote(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	public QuotesBean getQuote(int position) {
        return quotes.get(position);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are dropped instead of being passed to BaseAdapter.
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}

	@Override
	public View getView(final int position, View convertView,
						ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.float_window_big_list_row, null);
            holder = bindHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

		final QuotesBean bean = quotes.get(position);

        // preMargin stays 0 for a name never drawn before, so a quote's first bind with any
        // non-zero margin shows the indicator.
        double preMargin = 0D;
        if (marginCache.containsKey(bean.name)) {
            Double md = marginCache.get(bean.name);
            if (md != null) {
                preMargin = md;
            }
        }

        holder.nameText.setText(bean.name);

        int priceType = SettingData.getInstance(context).getShowPriceType();
        String data = SettingData.getPriceString(bean, priceType);
        // The price shows as "--" when it is zero or below, unless the quote id is in the
        // QuotesUtils special list.
        if (!QuotesUtils.isInSpecialList(bean.id) && SettingData.getPriceDouble(bean, priceType) <= 0) {
            data = "--";
        }
        holder.priceText.setText(data);

        // The listener is set again on every bind because row views are recycled. A tap flips the
        // shared show-margin preference for all rows, redraws them and posts a
        // EmptyModelO.
        holder.changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean s = !preferences.isShowMargin();
                preferences.setShowMargin(s);
                refresh();
                EventBus.getDefault().post(new EmptyModelO());
            }
        });
        // 涨跌额
        if (bean.getMarginDouble() > 0) {
            if (preferences.isShowMargin()) {
                holder.changeText.setText("+" + bean.marginString);
            } else {
                // Strips the percent sign from mp, formats the number with NumberUtils, then adds
                // the sign back with a leading "+".
                holder.changeText.setText("+" + NumberUtils.format(bean.mp.replace("%", "")) + "%");
            }
            holder.priceText.setTextColor(upColor);
            holder.changeText.setBackground(context.getResources().getDrawable(upBackground));
            holder.indicatorView.setBackgroundColor(upColor);
            // Example: a cached 1.5 and a new margin of 1.8 differ, so the indicator fades out
            // once; a repeat bind at 1.8 sets it GONE, which also clears a recycled row.
            if (bean.getMarginDouble() != preMargin) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                holder.indicatorView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_fadeout));
            } else {
                holder.indicatorView.setVisibility(View.GONE);
            }
        } else if (bean.getMarginDouble() < 0) {
            if (preferences.isShowMargin()) {
                // No "+" is added here; marginString and the formatted mp are shown with whatever
                // sign they carry.
                holder.changeText.setText(bean.marginString);
            } else {
                holder.changeText.setText(NumberUtils.format(bean.mp.replace("%", "")) + "%");
            }

            holder.priceText.setTextColor(downColor);
            holder.changeText.setBackground(context.getResources().getDrawable(downBackground));
            holder.indicatorView.setBackgroundColor(downColor);
            if (bean.getMarginDouble() != preMargin) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                holder.indicatorView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_fadeout));
            } else {
                holder.indicatorView.setVisibility(View.GONE);
            }
        } else {
            // A zero margin shows a fixed "0.00" or "0.00%" and never the indicator.
            if (preferences.isShowMargin()) {
                holder.changeText.setText("0.00");
            } else {
                holder.changeText.setText("0.00%");
            }
            holder.priceText.setTextColor(flatColor);

            holder.changeText.setBackgroundResource(flatBackground);
            holder.indicatorView.setVisibility(View.GONE);
        }

        // Fake bold is set on the name view's paint, so every branch below sets it again to undo a
        // recycled row's state.
        TextPaint tp = holder.nameText.getPaint();
        // With no stored float-window quote id, the first row is highlighted. Otherwise the row
        // with the matching id is highlighted and its id and name are written back to settings on
        // each bind. All other rows are dimmed and not bold.
        if (position == 0 && org.veltarel.finance.common.data.SettingData.getInstance(context).getFloatWindowQuoteId().equals("")) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.public_word_white));
            tp.setFakeBoldText(true);
        } else if (org.veltarel.finance.common.data.SettingData.getInstance(context).getFloatWindowQuoteId().equals(quotes.get(position).id)) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.public_word_white));
            org.veltarel.finance.common.data.SettingData.getInstance(context).setFloatWindowQuoteId(quotes.get(position).id);
            org.veltarel.finance.common.data.SettingData.getInstance(context).setFloatWindowQuoteName(quotes.get(position).name);
            tp.setFakeBoldText(true);
        } else {
            holder.nameText.setTextColor(Color.parseColor("#73F1F2F7"));
            tp.setFakeBoldText(false);
        }
        // Stored after drawing, so the next bind of this name compares against this value.
        marginCache.put(bean.name, bean.getMarginDouble());


        return convertView;
	}

	/**
	 * Looks up the four row views once per inflated row and also leaves the result in the holder
	 * field.
	 */
	public ViewHolder bindHolder(View convertView) {
		holder = new ViewHolder();
        holder.nameText = (TextView) convertView.findViewById(R.id.kind_name);
        holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
        holder.changeText = (TextView) convertView.findViewById(R.id.tv_change);
        holder.indicatorView = (ImageView) convertView.findViewById(R.id.iv_float);
		return holder;
	}


	class ViewHolder {
		TextView nameText;
		TextView priceText;
		TextView changeText;
        ImageView indicatorView;

    }
}
