package org.veltarel.finance.followfans;

import android.databinding.BaseObservable;
import android.databinding.ObservableInt;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.veltarel.finance.pulltorefresh.PullToRefreshBase;

/**
 * 行情列表页(fragment_quote_databinding)：下拉刷新和条目点击的监听，加载圈、空图和网络失败视图的显示状态
 */
public class MarketItemViewModel extends BaseObservable {

	public PullToRefreshBase.OnRefreshListener<ListView> refreshListener;

	public AdapterView.OnItemClickListener itemClickListener;

	//加载圈
	public ObservableInt visibility = new ObservableInt(View.GONE);

	//空数据图
	public ObservableInt count = new ObservableInt(View.GONE);

	//网络失败视图
	private int value = View.GONE;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
		this.notifyPropertyChanged(15);
	}
}
