/*
 * Drives the search page of the follows/fans list. Each search trigger (editor action, search
 * button, pull refresh, load more, retry) calls presenter.searchGroupUsers with the keyword and a
 * page number, so initLoader must create the presenter first. Replies go through onSearchSuccess
 * or onSearchError to onDataLoaded or onLoadFailed. These set the visibility observables, replace
 * or extend follows, and rebuild one item view model per result. The constructor registers this
 * object on the EventBus: onEvent lets only one focus request run at a time, and onEventMainThread
 * applies focus changes posted elsewhere to the matching row.
 */
package org.veltarel.finance.followfans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableInt;
import android.databinding.ObservableList;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.veltarel.circle.base.data.CircleTopicTab;
import org.veltarel.finance.bean.FollowsFansBean;
import com.veltarel.friend.model.SearchFollowsFansModelInfo;
import com.veltarel.me.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.pulltorefreshrecycleview.listener.PositionClickListener;
import org.veltarel.finance.R;
import org.veltarel.finance.binding.command.LoadMoreCallback;
import org.veltarel.finance.binding.command.LoadMoreCommand;
import org.veltarel.finance.binding.command.RefreshCallback;
import org.veltarel.finance.binding.command.RefreshCommand;
import org.veltarel.finance.bindingcollectionadapter.ItemBinding;
import org.veltarel.finance.model.FocusPresenter;

/**
 * 搜索结果页面
 */
public class FollowsFansSearchViewModel extends BaseObservable {

	/**
	 * Holds only the page most recently returned; updateItems copies it into follows.
	 */
	private ArrayList<FollowsFansBean> latestResults = new ArrayList<>();

	public Context context;

	/**
	 * One-based page of the last request. Load-more increments it before sending, and onLoadFailed
	 * steps it back.
	 */
	public int pageIndex;

	public FocusPresenter<FollowsFansSearchViewModel> presenter;

	public String keyword = "";

	public ObservableInt loadingVisibility = new ObservableInt(View.GONE);
	public ObservableInt emptyVisibility = new ObservableInt(View.GONE);
	public ObservableInt listVisibility = new ObservableInt(View.VISIBLE);
	public ObservableInt footerVisibility = new ObservableInt(View.VISIBLE);
	public ObservableInt loadMoreVisibility = new ObservableInt(View.VISIBLE);

	/**
	 * 加载完毕，隐藏刷新圈
	 */
	public boolean refreshFinished;

	/**
	 * 加载更多完毕，隐藏加载更多
	 */
	public boolean loadMoreFinished;

	public boolean hasMore = true;

	public String getEmptyText() {
		return emptyText;
	}

	public void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
		this.notifyPropertyChanged(48);
	}

	public int emptyState = View.VISIBLE;

	public ObservableInt emptyImageRes = new ObservableInt(R.drawable.public_empty_ic_wifi);

	public String emptyText;

	public String nickWarningTitle = "修改昵称";
	public String nickWarningMessage = "您还未修改昵称，请修改后在进行操作，谢谢！";
	public String actionText = "取消";
	public FollowsFansSearchViewModel(Context context ){
		this.context = context;

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		refreshCommand = new RefreshCommand<Object>(new RefreshCallback(){

			@Override
			public void onRefresh() {
				pageIndex = 1;

				// Pull refresh restarts from page 1, so the reply replaces the list instead of
				// appending to it.
				presenter.searchGroupUsers(searchKeyword, String.valueOf(pageIndex));
			}
		});

		loadMoreCommand = new LoadMoreCommand<Object>(new LoadMoreCallback(){

			@Override
			public Object onLoadMore() {

				// The page number is incremented before the request is sent. Example: with pages 1
				// and 2 shown, pageIndex becomes 3 and page 3 is requested; on failure,
				// onLoadFailed returns it to 2, so the next attempt asks for page 3 again.
				presenter.searchGroupUsers(searchKeyword.trim(), String.valueOf(++pageIndex + ""));

				return  null;
			}
		});

		//下拉显示
		refreshListener = new CustomListViewCircle.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;

				presenter.searchGroupUsers(searchKeyword.trim(), String.valueOf(pageIndex + ""));
			}
		};

		searchActionListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH){

					final String keyword = searchKeyword.trim();

					if (keyword.equals("")) {
						AppUtils.showShortToast(context, "搜索内容不允许为空");
					} else {

						pageIndex = 1;

						showLoading();

						presenter.searchGroupUsers(keyword, String.valueOf(pageIndex));
					}
				}
				// Returning false leaves the editor action unconsumed, so the editor's default
				// handling still runs.
				return false;
			}
		};

		loadMoreListener = new CustomListViewCircle.OnLoadListener() {
			@Override
			public void onLoad() {
				presenter.searchGroupUsers(searchKeyword.trim(), String.valueOf(++pageIndex + ""));
			}
		};

		itemClickListener = new PositionClickListener() {
			@Override
			public void onPositionClick(int position) {

			}

			@Override
			public void onClick(int pos) {

				// Click positions are one-based relative to follows: position 1 opens
				// follows.get(0).
				FollowsFansBean bean = follows.get(pos - 1);

				String uid = bean.getUid();

				Intent intent = new Intent(context, PersonalCenterActivity.class);

				intent.putExtra("userId", uid);

				context.startActivity(intent);
			}
		};
		searchClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The same button either searches or closes the page, depending on actionText;
				// with the default "取消" it finishes the Activity.
				if(actionText.trim().equals("搜索")){
					final String keyword = searchKeyword.trim();

					if (keyword.equals("")) {
						AppUtils.showShortToast(context, "搜索内容不允许为空");
					} else {
						if(context instanceof Activity){
							// When an Activity is available to supply a window token, the soft
							// keyboard is hidden before the new search starts.
							InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}

						pageIndex = 1;

						showLoading();

						presenter.searchGroupUsers(keyword, String.valueOf(pageIndex));
					}
				}else{
					if(context instanceof Activity)((Activity)(context)).finish();
				}
			}
		};
		retryClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.searchGroupUsers(searchKeyword.trim(), String.valueOf(1));
			}
		};
	}

	public void setActionText(String actionText){
		this.actionText = actionText;
	}

	public void setKeyword(String keyword){
		this.keyword = keyword;
	}
	public String searchKeyword = "";
	public boolean noMoreData;
	public void setSearchKeyword(String searchKeyword){
		this.searchKeyword = searchKeyword;

		this.notifyPropertyChanged(47);
	}

	public void setNoMoreData(boolean noMoreData){
		this.noMoreData = noMoreData;

		this.notifyPropertyChanged(36);
	}
	public boolean isNoMoreData(){
		return noMoreData;
	}
	/**
	 * Must run before any trigger fires, because the listeners call presenter without a null
	 * check.
	 */
	public void initLoader(){

		presenter = new FocusPresenter<FollowsFansSearchViewModel>(context, this);
	}
	public void onSearchFinished(SearchFollowsFansModelInfo info) {
	}

	/**
	 * 移除加载圈，显示搜索内容
	 */
	public void showList() {

		//隐藏其他视图
		loadMoreVisibility.set(View.GONE);
		footerVisibility.set(View.GONE);

		loadingVisibility.set(View.GONE);
		emptyVisibility.set(View.GONE);
		listVisibility.set(View.VISIBLE);
	}

	/**
	 * 搜索结果为空
	 */
	public void showEmptyResult() {

		loadingVisibility.set(View.GONE);
		setEmptyText("未搜索到");
		emptyImageRes.set(R.drawable.public_empty_ic_friend);
		emptyVisibility.set(View.VISIBLE);
		emptyState = View.GONE;
		this.notifyPropertyChanged(14);
	}

	/**
	 * 数据加载完毕
	 * @param results
	 */
	public void onDataLoaded(ArrayList<FollowsFansBean> results) {

		latestResults = results;

		// An empty first page shows the empty view. An empty later page still shows the list,
		// which keeps the earlier pages.
		int size = results.size() ;

		//第一页为空
		if(size == 0 && 1 == pageIndex)
		{
			//搜索到空
			showEmptyResult();

			//隐藏其他视图
			loadMoreVisibility.set(View.GONE);
			footerVisibility.set(View.GONE);
			listVisibility.set(View.GONE);
		}else{

			showList();
		}

		updateItems();

		//第一页大于0条
		if(1 == pageIndex && results.size() > 0) {

			hasMore = true;
		}

		//不足一页，没有更多数据
		if(results != null && results.size() < 10)
		{
			// A page with fewer than 10 rows is treated as the last one. Example: 7 results on
			// page 2 set hasMore to false and noMoreData to true; since pageIndex isn't 1,
			// loadMoreFinished is set rather than refreshFinished.
			hasMore = false;
			this.setNoMoreData(true);
		}
		else
		{
			hasMore = true;

			this.setNoMoreData(false);
		}

		if(1 == pageIndex)
		{
			refreshFinished = true;
		}
		else
		{
			loadMoreFinished = true;
		}

		this.notifyPropertyChanged(67);
		this.notifyPropertyChanged(78);
		this.notifyPropertyChanged(59);
	}

	public volatile ArrayList<FollowsFansBean> follows = new ArrayList<FollowsFansBean>();

	/**
	 * 更新Adapter内容
	 */
	private void updateItems() {

		// Page 1 replaces follows and later pages append to it. items is then rebuilt for the
		// whole list, so each row's index matches its index in follows.
		if(1 == pageIndex) {
			follows.clear();
			follows.addAll(latestResults);
		}
		else
		{
			follows.addAll(latestResults);
		}

		buildItems((List) follows);
	}

	public void showLoading() {

		//显示等待
		loadingVisibility.set(View.VISIBLE);
		//隐藏列表
		emptyVisibility.set(View.GONE);
		listVisibility.set(View.GONE);
	}

	public void onLoadFailed() {

		loadingVisibility.set(View.GONE);
		loadMoreVisibility.set(View.GONE);
		footerVisibility.set(View.GONE);
		listVisibility.set(View.GONE);

		// A failed later page steps pageIndex back so that page is requested again; a failed first
		// page only ends the refresh.
		if(pageIndex==1)
		{
			refreshFinished = true;
		}
		else
		{
			--pageIndex;
			refreshFinished = false;
			loadMoreFinished = true;
		}

		notifyPropertyChanged(67);
		notifyPropertyChanged(78);
		notifyPropertyChanged(59);

		//有数据
		if(follows.size() > 0) {
			// If earlier results are showing, a failure keeps the list and only shows a toast; if
			// there are none, the empty view shows the network error.
			emptyVisibility.set(View.GONE);
			listVisibility.set(View.VISIBLE);

			AppUtils.showToastById(context, R.string.public_network_fail);
		}
		//无数据
		else {
			emptyVisibility.set(View.VISIBLE);
			emptyImageRes.set(R.drawable.public_empty_ic_wifi);
			setEmptyText(context.getString(R.string.public_network_fail));
			emptyState = View.VISIBLE;
			this.notifyPropertyChanged(14);
		}
	}

	/**
	 * 加载失败
	 */
	public void onSearchError(VolleyError error) {

		//加载失败提示
		onLoadFailed();
	}

	/**
	 * 搜索结果返回
	 */
	public void onSearchSuccess(SearchFollowsFansModelInfo info) {

		if (info != null) {
			// Only status 1000 with data counts as success; anything else, including a null reply,
			// is handled like a network failure.
			if (info.status == 1000 && info.data != null) {
				onDataLoaded(info.data);
			} else {
				//加载失败
				onLoadFailed();
			}
		}
		else{
			onLoadFailed();
		}
	}


	/*********************************viewmodel****************************************************/

	public final ObservableList<FollowsFansItemViewModel> items = new ObservableArrayList<FollowsFansItemViewModel>();

	/**
	 * Each row is inflated from list_item_follows_fans_databinding and bound to its
	 * FollowsFansItemViewModel.
	 */
	public final ItemBinding<FollowsFansItemViewModel> itemBinding = ItemBinding.of(56, R.layout.list_item_follows_fans_databinding);

	/**
	 * 刷新Command
	 */
	public final RefreshCommand refreshCommand;

	/**
	 * 加载更多Command
	 */
	public final LoadMoreCommand loadMoreCommand;

	public CustomListViewCircle.OnRefreshListener refreshListener;

	public TextView.OnEditorActionListener searchActionListener;

	private void buildItems(List<FollowsFansBean> datas) {

		this.items.clear();

		for (int i = 0; i < datas.size(); i++) {

			FollowsFansBean bean = datas.get(i);

			FollowsFansItemViewModel item = new FollowsFansItemViewModel(context,bean,i);

			// Each row gets its own FocusPresenter, constructed with that item.
			item.setFocusModel(new FocusPresenter(context,item));

			this.items.add(item);

			//记录uid对应的位置
			positionByUid.put(datas.get(i).getUid(),i);
		}
	}

	public CustomListViewCircle.OnLoadListener loadMoreListener;

	public PositionClickListener itemClickListener;

	public View.OnClickListener searchClickListener;

	public View.OnClickListener retryClickListener;

	/**
	 * 用于控制同时只允许一个关注请求
	 */
	public int pendingFocusPosition = -1;

	/**
	 * 辅助提供点击事件序列化
	 * @param focusViewModel
	 */
	public void onEvent(FollowsFansItemViewModel focusViewModel)
	{

		// Delivered on the posting thread. Trace: a click on row 3 posts pendingRequestPosition 3;
		// with nothing pending, onFocusAction runs and pendingFocusPosition becomes 3. A click on
		// row 5 now only shows a toast. When row 3's reply reaches releasePending, the item is
		// posted with -1, which resets pendingFocusPosition and lets the next click through.
		if(focusViewModel.pendingRequestPosition == -1)
		{
			pendingFocusPosition = -1;
		}
		else
		{
			/**还有提交的操作尚未完成，这时忽略点击事件**/
			if(pendingFocusPosition != -1)
			{
				AppUtils.showShortToast(context.getApplicationContext(),"请先等待上一个操作完成");
			}
			/**点击事件*/
			else {
				focusViewModel.onFocusAction();
				/**提交位置**/
				pendingFocusPosition = focusViewModel.pendingRequestPosition;
			}
		}
	}
	/***
	 * 通过uid找到相应位置的条目
	 */
	public HashMap positionByUid = new HashMap();

	/**
	 * 关注更新操作
	 * @param topicTab
	 */
	public void onEventMainThread(CircleTopicTab topicTab)
	{
		// Selected tabs, such as those posted by a row's onFocusResult, are skipped. For any other
		// tab, the title is looked up as a uid and the type becomes the new focus status.
		if(!topicTab.selected)
		{
			//更新逻辑
			final Integer position = (Integer) positionByUid.get(topicTab.title);

			// positionByUid is only added to, so a uid from an earlier, longer search can map past
			// the current list; the size check drops those lookups.
			if (position == null || position >= follows.size()) {
				return;
			}

			FollowsFansBean fansBean = follows.get(position);

			fansBean.setFocusedStatus(topicTab.type);

			// items and follows share indices, because buildItems builds items from follows in
			// order.
			FollowsFansItemViewModel itemViewModel = items.get(position);

			itemViewModel.updateFocusState(fansBean);
		}
	}

}
