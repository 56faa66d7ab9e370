/*
 * Backs a list of six fixed report reasons and highlights the one whose index matches
 * selectedIndex. getView draws each row in either the selected or the unselected style, and
 * getSelectedLabel reads the chosen text back. selectedIndex starts at 0, so the first label is
 * highlighted until setSelectedIndex is called.
 */
package com.veltarel.circle.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.circle.R;

import cn.feng.skin.manager.loader.SkinManager;

@SuppressLint("ResourceAsColor")
public class ReportSelectAdapter extends BaseAdapter
{
	private String[] labels = { "广告", "拉客", "色情", "政治", "辱骂", "诱导分享" };
	private Context context;
	private int selectedIndex;

	public ReportSelectAdapter(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list for the highlight to
	 * move.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * Indexes the array directly, so a value outside 0 to 5 throws ArrayIndexOutOfBoundsException.
	 */
	public String getSelectedLabel() {
		return labels[selectedIndex];
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_report_select_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) convertView.findViewById(R.id.tvContent);
			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.llyReport);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView.setText(labels[position]);


		// Both branches set background, text color and typeface, because a recycled row may still
		// carry the other style. Selected colors come from the context's resources, unselected
		// ones from SkinManager.
		if(selectedIndex == position) {
			viewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_item_report));
			viewHolder.textView.setTextColor(context.getResources().getColor(R.color.public_blue_color));
			viewHolder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			viewHolder.container.setBackground(SkinManager.getInstance().getDrawable(R.drawable.bg_item_report_unchecked));
			viewHolder.textView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
			viewHolder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		
		return convertView;
	}

	private class ViewHolder
	{
		private TextView textView;
		private LinearLayout container;
	}
}
