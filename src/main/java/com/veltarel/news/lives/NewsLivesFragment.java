/*
 * Shows a pull-to-refresh feed of live news, loaded by page number through NewsLivesPresenter,
 * with loading, content, empty and network-error states. Page 1 replaces the listed items and
 * later pages are appended. On page 1 a count of new items kept by NewsDataManager appears as a
 * top tip, sometimes with a sound, and is then reset. Rows use one of two renderers chosen by each
 * item's type, and a long press opens a menu to copy or share the item's text. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy, redrawing rows when the skin
 * changes.
 */
package com.veltarel.news.lives;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.home.NewsHomeFragment;
import com.veltarel.news.model.NewsLivesItemData;
import com.veltarel.news.share.NewsShareActivity;
import com.veltarel.news.widget.LivesTopRefreshTipView;

import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.event.SkinChangeEvent;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ClipboardUtils;
import org.ellalix.utils.ContextHolder;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.media.MediaPlayerUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.redpoint.RedPointCenter;

public class NewsLivesFragment extends BaseFragment implements NewsHomeFragment.Refreshable, NewsLivesView, PullToRefreshRecycleView.ScrollListener {

    private PullToRefreshRecycleView recyclerView;
    private LoadingLayout loadingLayout;
    private LinearLayout networkFailureLayout;
    private TextView networkFailureText;
    private ImageView networkFailureIcon;
    private Button retryButton;
    private LiveItemBinder newsItemBinder;
    private CalendarLiveBinder liveItemBinder;
    private HeaderFooterAdapter<NewsLivesItemData> newsAdapter;
    /**
     * Page being requested; 1 means refresh, and onLoadMore increments it before sending the
     * request.
     */
    private int page = 1;
    /**
     * Page of the last successful response; showError resets page to it. Example: page 3 fails
     * with lastPage 2, so page returns to 2 and the next load-more asks for 3 again.
     */
    private int lastPage = 1;
    /**
     * Menu currently shown for a long press, kept so its click handler and dismissDialog can close
     * it.
     */
    private AlertDialog dialog = null;
    /**
     * Set when refresh must smooth-scroll first; onScrollStateChanged starts the deferred refresh
     * once scrolling stops, then clears it.
     */
    private boolean pendingScrollToTop = false;
    /**
     * Created in onCreate; plays the new-item sound in handleNewCount and is stopped in
     * onDestroyView.
     */
    private MediaPlayerUtils soundPlayer;
    /**
     * Looked up from rootView the first time a new-item tip is shown.
     */
    private LivesTopRefreshTipView topTipView;
    private TextView topTipText;
    /**
     * Last value given to setUserVisibleHint; gates the reload in onResume and the new-item sound.
     */
    private boolean userVisible = false;


    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getViewCallback() {
        // Goes through getLivesView, which a subclass can override to supply another view for the
        // presenter.
        return getLivesView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_news_lives;
    }

    public NewsLivesPresenter newPresenter() {
        return new NewsLivesPresenter(getActivity().getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; while registered, skin changes reach onEvent.
        EventBus.getDefault().register(this);
        soundPlayer = new MediaPlayerUtils();
    }

    @Override
    protected void initViews() {
        findViews();
        setListeners();
    }

    private void findViews() {
        recyclerView = (PullToRefreshRecycleView) rootView.findViewById(R.id.ptr_recyclerView);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.llyt_loading);
        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        retryButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        networkFailureIcon = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        setupAdapter();
    }

    private void setupAdapter() {
        newsAdapter = createAdapter(null);
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.initRefreshView();
        recyclerView.setAutoLoadMore(true);
        String liveTips = Preferences.getInstance(getActivity().getApplicationContext()).getRealtimeNewsTips();
        // The stored refresh-header text is used only when it is non-empty and not the literal
        // string "null".
        if (!TextUtils.isEmpty(liveTips) && !TextUtils.equals(liveTips, "null")) {
            recyclerView.setRefreshTips(liveTips);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setScrollChangeListener(this);
        recyclerView.setAdapter(newsAdapter);
    }

    private void setListeners() {
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {

            @Override
            public void onLoadFinish() {

            }

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so showLives clears the list before adding the
                // response.
                page = 1;
                loadPage(page);
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request; showError rolls it back to lastPage if the
                // request fails.
                page++;
                loadPage(page);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always restarts from page 1.
                page = 1;
                showLoading();
                loadPage(page);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        Logger.logVerbose("TestNews", "=====setUserVisibleHint=====" + userVisible);
        // Returning to the tab reloads page 1 only when NewsDataManager counts new live items;
        // otherwise the current list stays as it is.
        if (isVisibleToUser && isAdded() && isResumed() && NewsDataManager.getInstance().getLiveCount() > 0) {
            page = 1;
            loadPage(page);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1, so the first page replaces the listed items.
        if (userVisible) {
            page = 1;
            loadPage(page);
        }
    }

    private void showLiveMenu(final NewsLivesItemData item) {
        dialog = DialogHelper.getInstance(getActivity()).showCenteredMenuDialog("选择操作",
                new String[]{"复制文本", "分享资讯"}, true, new DialogHelper.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog alertDialog) {
                        // Closes the dialog through the field, which holds the menu being shown.
                        dialog.dismiss();
                        StringBuilder copyContent = new StringBuilder();
                        // Items of type "data" copy their title with the previous, forecast and
                        // published values; other types copy only the title.
                        if (TextUtils.equals("data", item.getType())) {
                            copyContent.append(item.getNodeTitle());
                            copyContent.append("  前值:");
                            copyContent.append(item.getLastValue());
                            copyContent.append("  预测值:");
                            copyContent.append(item.getForecast());
                            copyContent.append("  公布值:");
                            copyContent.append(item.getResult());
                        } else {
                            copyContent.append(item.getNodeTitle());
                        }
                        // Position 0 copies the text to the clipboard; position 1 opens
                        // NewsShareActivity with the same text and the item's time formatted to
                        // minutes.
                        if (position == 0) {
                            if (!TextUtils.isEmpty(copyContent)) {
                                ClipboardUtils.copyText(getActivity(), copyContent.toString(), "你选择的内容已经复制到剪贴板");
                            } else {
                                AppUtils.showShortToast(getActivity().getApplicationContext(), "复制内容不能为空");
                            }
                        } else if (position == 1) {
                            Intent intent = new Intent(getActivity(), NewsShareActivity.class);
                            intent.putExtra("content", copyContent.toString());
                            // item.time is turned into a long by NumberUtils before it is
                            // formatted.
                            intent.putExtra("time", RequestSigner.formatTime(NumberUtils.toLong(item.time), "yyyy-MM-dd HH:mm"));
                            startActivity(intent);
                        }
                    }
                });
        dialog.setCanceledOnTouchOutside(true);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only the page number is sent; the presenter answers through showLives or showError.
     */
    private void loadPage(int page) {
        ((NewsLivesPresenter) presenter).loadLives(String.valueOf(page));
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        networkFailureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmpty() {
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureText.setText("暂无数据");
        networkFailureIcon.setImageResource(R.drawable.public_empty_ic_empty);
        networkFailureLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showNetworkError() {
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureIcon.setImageResource(R.drawable.public_empty_ic_wifi);
        networkFailureText.setText(getResources().getString(R.string.public_network_fail));
        retryButton.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onScrollStateChanged(View scrollView, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingScrollToTop) {
            recyclerView.autoRefresh();
            pendingScrollToTop = false;
        }
    }

    @Override
    public void onScrolled(View scrollView, int dx, int dy) {
    }

    @Override
    public void showLives(List<NewsLivesItemData> data) {
        // A page-1 result scrolls to the top, stops the refresh header and handles the new-item
        // count; any other page only stops the footer.
        if (page == 1) {
            recyclerView.smoothScrollToPosition(0);
            recyclerView.stopRefresh(true);
            handleNewCount();
        } else {
            recyclerView.stopLoadMore();
        }
        // Committed only after a response arrives, so a later showError can roll page back to it.
        lastPage = page;
        List<NewsLivesItemData> oldData = newsAdapter.getItems();
        if (data.size() > 0) {
            showContent();
            recyclerView.setLoadMore(true);
            recyclerView.resetFooter();
            if (oldData != null) {
                if (page == 1) {
                    // The first item's id is stored as the refresh id before the old items are
                    // replaced.
                    NewsDataManager.getInstance().setRefreshId(data.get(0).getId());
                    oldData.clear();
                }
                oldData.addAll(data);
            }

            newsAdapter.notifyDataSetChanged();
        } else {
            // An empty response shows the empty state only when nothing is listed; with items
            // already listed, the footer marks the end of the data.
            if (oldData == null || oldData.size() == 0) {
                showEmpty();
            } else {
                recyclerView.showNoMoreData();
            }
        }
    }

    private void handleNewCount() {
        // The count is set back to 0 after the tip, so the same items are not announced twice; the
        // sound also needs the setting enabled and the fragment visible.
        int liveCount = NewsDataManager.getInstance().getLiveCount();
        if (liveCount > 0) {
            showNewLiveTip(liveCount);
            NewsDataManager.getInstance().setLiveCount(0);
            if (NewsDataManager.getInstance().isLiveSoundEnabled() && userVisible && soundPlayer != null) {
                soundPlayer.setDataSource("newblogtoast.mp3", getActivity().getApplicationContext());
                soundPlayer.prepare();
            }
        }
        // Cleared on every page-1 result, whether or not there were new items.
        RedPointCenter.getInstance().clearNode("realtime_news_id");
    }

    private void showNewLiveTip(int count) {
        if (topTipView == null) {
            topTipView = (LivesTopRefreshTipView) rootView.findViewById(R.id.ll_crouton_location);
            topTipText = (TextView) rootView.findViewById(R.id.tv_crouton_location);
        }
        StringBuilder showTipMsg = new StringBuilder();
        // The tip text includes the count, e.g. 5, and the tip stays up for 3000 ms.
        showTipMsg.append("您有").append(count).append("条新信息");
        topTipText.setText(showTipMsg);
        topTipView.showTip(3000);
    }

    @Override
    public void showError(String msg) {
        // Taken before page is rolled back: a failed page-1 request after pages up to 3 loaded
        // resets page to 3, yet is still handled as a refresh here.
        boolean refreshing = page == 1;
        page = lastPage;
        List<NewsLivesItemData> oldData = newsAdapter.getItems();
        // The full-page error appears only when page 1 fails with nothing listed. A failed refresh
        // with items listed stops the indicator, and a failed load-more shows the footer retry state.
        if (page == 1 && oldData.size() == 0) {
            recyclerView.stopRefresh(false);
            showNetworkError();
        } else if (refreshing) {
            recyclerView.stopRefresh(false);
        } else {
            recyclerView.showLoadMoreError();
        }
        AppUtils.showShortToast(ContextHolder.getContext(), msg);
    }

    private HeaderFooterAdapter<NewsLivesItemData> createAdapter(List<NewsLivesItemData> dataList) {
        return new HeaderFooterAdapter<NewsLivesItemData>(dataList) {

            // The item's type string selects the renderer: "news" gets LiveItemBinder, and any
            // other value gets CalendarLiveBinder.
            @Override
            public Object getItemType(NewsLivesItemData itemData) {
                return typeOf(itemData);
            }

            public String typeOf(NewsLivesItemData itemData) {
                return itemData.type;
            }

            @Override
            public ItemRenderer getRenderer(Object itemType) {
                Logger.logVerbose("TestAAA", "====" + itemType);
                if (TextUtils.equals("news", (String) itemType)) {
                    // Each renderer is created once, on first need, with a long-press listener
                    // that opens the copy/share menu for non-null items.
                    if (newsItemBinder == null) {
                        newsItemBinder = new LiveItemBinder(getActivity());
                        newsItemBinder.setLongClickListener(new LiveItemBinder.OnLiveLongClickListener() {
                            @Override
                            public void onLiveLongClick(NewsLivesItemData item) {
                                if (item != null) {
                                    showLiveMenu(item);
                                }
                            }
                        });
                    }
                    return newsItemBinder;
                } else {
                    if (liveItemBinder == null) {
                        liveItemBinder = new CalendarLiveBinder(getActivity());
                        liveItemBinder.setLongClickListener(new CalendarLiveBinder.OnLiveLongClickListener() {
                            @Override
                            public void onLiveLongClick(NewsLivesItemData item) {
                                if (item != null) {
                                    showLiveMenu(item);
                                }
                            }
                        });
                    }
                    return liveItemBinder;
                }
            }

            @Override
            public void setItems(List dataList) {
                super.setItems(dataList);
                // refreshToday runs only after the news renderer exists, that is, after a "news"
                // row has been rendered once.
                if (newsItemBinder != null) {
                    newsItemBinder.refreshToday();
                }
            }

        };
    }

    @Override
    public void refresh() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Near the top (first visible position 0 or 1) the refresh starts at once; otherwise the
        // list scrolls to 0 and onScrollStateChanged refreshes when scrolling stops.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() <= 1) {
            recyclerView.autoRefresh();
        } else {
            pendingScrollToTop = true;
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * EventBus calls methods named onEvent; a skin change rebinds every row so the new skin is
     * applied.
     */
    public void onEvent(SkinChangeEvent event) {
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the tip, stops any sound and closes the menu so none of them outlive the view.
        if (topTipView != null) {
            topTipView.hideTip();
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns this; being protected, it lets a subclass supply another view for the presenter.
     */
    protected NewsLivesView getLivesView() {
        return this;
    }
}
