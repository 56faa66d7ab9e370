/*
 * Binds extension rows to one of two layouts: a title row showing only the date, and a detail row
 * showing the date plus five direction texts. Each direction is colored the up color for "多付空",
 * the down color for "空付多" and the skin's sub-text color otherwise, and an empty direction is
 * shown as "--". The up and down colors are read once in the constructor, so a later change of the
 * color setting takes effect only in a new adapter.
 */
package org.veltarel.finance.active.tools.defer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import java.util.List;

import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ExtensionsBean;
import org.veltarel.finance.common.SettingData;

public class DeferAdapter extends BaseRecyclerAdapter {
	private List<ExtensionsBean> beans;
	private Context context;
	private int upColor;
	private int downColor;

	public DeferAdapter(Context context, List beans, ItemTypeSupport layoutType) {
		super(context, beans, layoutType);
		this.beans = beans;
		this.context = context;
		// When isColor() is true, up is red and down is green; otherwise the two are swapped.
		if (SettingData.getInstance(context).isColor()) {
			upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
			downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
		} else {
			upColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
			downColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
		}

	}

	@Override
	public void convert(int position, ViewHolder holder, Object o) {
		bindItem(position, holder, (ExtensionsBean) o);
	}

	public void bindItem(int position, ViewHolder holder, ExtensionsBean bean) {
		int layoutId = holder.layoutId;
		// The row is read from beans by position instead of from the bean argument, so beans must
		// be the same list, in the same order, that the base adapter renders.
		ExtensionsBean item = beans.get(position);
		// The layout is matched by the holder's layoutId, which comes from the ItemTypeSupport
		// passed in; a layout matching neither branch is left unbound.
		if (layoutId == R.layout.list_defer_title) {
			TextView titleView = (TextView) holder.getView(R.id.tv_title);
			titleView.setText(item.date);
		} else if (layoutId == R.layout.list_item_defer) {
			TextView auView = (TextView) holder.getView(R.id.tv_trade_au_dir);
			TextView miniAuView = (TextView) holder.getView(R.id.tv_trade_miniAu_dir);
			TextView agView = (TextView) holder.getView(R.id.tv_trade_ag_dir);
			TextView au_tn1View = (TextView) holder.getView(R.id.tv_trade_au_tn1);
			TextView au_tn2View = (TextView) holder.getView(R.id.tv_trade_au_tn2);
			TextView dateView = (TextView) holder.getView(R.id.tv_time);
			dateView.setText(item.date);

			//黄金
			if ("多付空".equals(item.auDirection)) {
				auView.setTextColor(upColor);
			} else if ("空付多".equals(item.auDirection)) {
				auView.setTextColor(downColor);
			} else {
				auView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
			}

			if (TextUtils.isEmpty(item.auDirection)) {
				auView.setText("--");
			} else {
				auView.setText(item.auDirection);
			}

			//迷你黄金
			if (TextUtils.isEmpty(item.mauDirection)) {
				miniAuView.setText("--");
			} else {
				miniAuView.setText(item.mauDirection);
			}
			if ("多付空".equals(item.mauDirection)) {
				miniAuView.setTextColor(upColor);
			} else if ("空付多".equals(item.mauDirection)) {
				miniAuView.setTextColor(downColor);
			} else {
				miniAuView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
			}

			//白银
			if ("多付空".equals(item.agDirection)) {
				agView.setTextColor(upColor);
			} else if ("空付多".equals(item.agDirection)) {
				agView.setTextColor(downColor);
			} else {
				agView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
			}

			if (TextUtils.isEmpty(item.agDirection)) {
				agView.setText("--");
			} else {
				agView.setText(item.agDirection);
			}

			//Au(T+N1)
			if ("多付空".equals(item.auTN1Direction)) {
				au_tn1View.setTextColor(upColor);
			} else if ("空付多".equals(item.auTN1Direction)) {
				au_tn1View.setTextColor(downColor);
			} else {
				au_tn1View.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
			}

			if (TextUtils.isEmpty(item.auTN1Direction)) {
				au_tn1View.setText("--");
			} else {
				au_tn1View.setText(item.auTN1Direction);
			}

			//Au(T+N2)
			if ("多付空".equals(item.auTN2Direction)) {
				au_tn2View.setTextColor(upColor);
			} else if ("空付多".equals(item.auTN2Direction)) {
				au_tn2View.setTextColor(downColor);
			} else {
				au_tn2View.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
			}

			if (TextUtils.isEmpty(item.auTN2Direction)) {
				au_tn2View.setText("--");
			} else {
				au_tn2View.setText(item.auTN2Direction);
			}
		}
	}
}
