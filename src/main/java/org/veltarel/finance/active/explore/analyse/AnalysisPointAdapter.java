/*
 * Turns the pivot list of a TechAnalysisBean into rows showing a name and seven level values, and
 * keeps each row's scrollable section at the same horizontal offset as a shared header view.
 * getView reads both the bean and the header on every bind, so values passed to setBean or
 * setHeadView show up the next time rows are rebound. Each row caches its eight TextViews in a
 * ViewHolder stored in the row's tag.
 */
package org.veltarel.finance.active.explore.analyse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.TechAnalysisBean;
import org.veltarel.finance.view.HorizontalScrollListView;

public class AnalysisPointAdapter extends BaseAdapter {
	private TechAnalysisBean bean;
	private LayoutInflater inflater;
	/**
	 * Reassigned at the start of every getView, so it only refers to the row being bound during
	 * that call.
	 */
	private ViewHolder holder;
	private HorizontalScrollListView headView;


	public void setBean(TechAnalysisBean bean) {
		this.bean = bean;
	}

	public void setHeadView(HorizontalScrollListView headView) {
		this.headView = headView;
	}

	public AnalysisPointAdapter(Context context, HorizontalScrollListView headView, TechAnalysisBean bean) {
		this.bean = bean;
		this.headView = headView;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null pivotIndex gives a count of 0, so getItem and getView are never asked for a row;
		// bean itself must already be non-null here.
		if (bean.pivotIndex != null) {
			return bean.pivotIndex.pivotList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return bean.pivotIndex.pivotList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_analysis_point, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_item1);
            holder.s1Text = (TextView) convertView.findViewById(R.id.tv_s1);
            holder.s2Text = (TextView) convertView.findViewById(R.id.tv_s2);
			holder.s3Text = (TextView) convertView.findViewById(R.id.tv_s3);
			holder.srText = (TextView) convertView.findViewById(R.id.tv_sr);
			holder.r1Text = (TextView) convertView.findViewById(R.id.tv_r1);
			holder.r2Text = (TextView) convertView.findViewById(R.id.tv_r2);
			holder.r3Text = (TextView) convertView.findViewById(R.id.tv_r3);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		TechAnalysisBean.Index index = bean.pivotIndex.pivotList.get(position);
		holder.nameText.setText(index.name);
		holder.s1Text.setText(index.s1);
		holder.s2Text.setText(index.s2);
		holder.s3Text.setText(index.s3);
		holder.srText.setText(index.sr);
		holder.r1Text.setText(index.r1);
		holder.r2Text.setText(index.r2);
		holder.r3Text.setText(index.r3);
		// 第二个子视图是可横向滚动的部分，与表头保持同一滚动位置
		ViewGroup vg = (ViewGroup) convertView;
		View childAt = vg.getChildAt(1);
		int scrollX = headView.getHeadScrollX();
		if (childAt.getScrollX() != scrollX)
		{
			childAt.scrollTo(headView.getHeadScrollX(), 0);
		}
		return convertView;
	}
	class ViewHolder {
		TextView nameText;
		TextView s1Text;
		TextView s2Text;
		TextView s3Text;
		TextView srText;
		TextView r1Text;
		TextView r2Text;
		TextView r3Text;
	}
}
