/*
 * Shows a paged, pull-to-refresh list of news and video items for one type id, fetched through the
 * presenter and drawn by two row renderers. The list loads lazily, only when the fragment is both
 * visible to the user and resumed, and only while the list is empty; a model handed in through
 * setPendingModel is shown once in place of that first request. pageCursor drives both the request
 * and how its result is merged: an empty cursor means refresh, so the list is replaced, and any
 * other cursor means the rows are appended. The next cursor is the idForPage of the last loaded
 * item, and setTypeId must be called before the first load because every request sends typeId.
 */
package org.veltarel.finance.active.data.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.model.GetListByTypeIdModel;
import com.veltarel.data.model.GetListByTypeIdNewsBean;
import com.veltarel.data.presenter.ListByTypeIdPresenter;
import com.veltarel.data.view.ListByTypeView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.mediaplayer.PreVideoActivity;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.AutoTextView;
import org.veltarel.finance.view.WebViewActivity;

/**
 * 数据中心 资讯-内容
 */
public class DataNewsContentFragment extends BaseFragment<ListByTypeIdPresenter> implements ListByTypeView {
    @BindView(R.id.recyclerView)
    PullToRefreshRecycleView mRecyclerView;

    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;


    /**
     * An empty string marks a refresh or first page; showList and showError compare against "" to
     * choose between replacing and appending, and between ending a refresh and ending a load-more.
     */
    private String pageCursor = "";
    /**
     * Also the threshold for paging: a response with at least 10 items means more pages may exist.
     */
    private int pageSize = 10;
    private HeaderFooterAdapter<GetListByTypeIdNewsBean> newsAdapter;
    /**
     * The same list instance is given to the adapter and changed in place followed by
     * notifyDataSetChanged, so reassigning this field would leave the adapter showing a stale
     * list.
     */
    private List<GetListByTypeIdNewsBean> newsList = new ArrayList<>();
    private String typeId;
    /**
     * Both renderers are created lazily by getRenderer on first use and then reused for every row
     * of their type.
     */
    private VideoItemDelegate videoItemDelegate;
    private NewsItemDelegate newsItemDelegate;
    private Context context;

    /**
     * 外部传入的数据，列表为空时优先显示
     */
    private GetListByTypeIdModel pendingModel;
    /**
     * Holds the last user-visible hint; onResume loads only when it is true, so an off-screen page
     * in a pager makes no request.
     */
    private boolean visibleToUser;


    @Override
    protected int getLayoutId() {
        return com.veltarel.data.R.layout.fragment_data_news_content;
    }

    @Override
    public ListByTypeIdPresenter createPresenter() {
        return new ListByTypeIdPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Cached for the renderers and for the toast in showError.
        context = getContext();
        initRecyclerView();

    }

    private void initRecyclerView() {
        // value 值1是视频 0是新闻
        newsAdapter = createAdapter(newsList);
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor makes showList treat the response as a refresh and drop the
                // old rows.
                pageCursor = "";
                loadNewsList();
            }

            @Override
            public void onLoadMore() {
                // The next page starts after the last loaded item, identified by its idForPage.
                pageCursor = newsList.get(newsList.size() - 1).idForPage;
                loadNewsList();
            }

            @Override
            public void onScrollChange() {

            }
        });
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(newsAdapter);
    }

    private void loadNewsList() {
        // Each request sends the current cursor, the fixed page size of 10 and the type id.
        presenter.loadListByTypeId(pageCursor, pageSize, typeId);
    }

    @Override
    public void showList(GetListByTypeIdModel model) {
        hideLoading();
        // An empty cursor means this response answers a refresh: the refresh animation ends and
        // old rows are cleared before the new ones are added; otherwise the load-more footer ends
        // and rows are appended.
        if (TextUtils.equals(pageCursor, "")) {
            mRecyclerView.stopRefresh(true);
            newsList.clear();
        } else {
            mRecyclerView.stopLoadMore();
        }
        // A null mapList leaves the list as it was, but the empty-or-content check below still
        // runs.
        if (model.mapList != null) {
            newsList.addAll(model.mapList);
            newsAdapter.notifyDataSetChanged();
        }
        //有数据显示列表
        if (newsList.size() == 0) {
            showEmptyView();

        } else {
            showRecyclerView();
            // With pageSize 10, a response of 10 items enables load-more and one of 7 items, or a
            // null list, ends paging; a final page of exactly 10 triggers one more request that
            // returns fewer.
            if (model.mapList != null && model.mapList.size() >= pageSize) {
                mRecyclerView.setHasMoreData();
            } else {
                mRecyclerView.setNoMoreData();
            }

        }


    }

    @Override
    public void showError(String message) {
        // The toast is shown for every failure, including a failed load-more.
        AppUtils.showShortToast(context.getApplicationContext(), message);
        hideLoading();
        // Same cursor rule as showList: an empty cursor ends the refresh as failed, otherwise the
        // load-more footer reports failure.
        if (TextUtils.equals(pageCursor, "")) {
            mRecyclerView.stopRefresh(false);
        } else {
            mRecyclerView.loadMoreFail();
        }
        //如果没数据显示无网络页面
        if (newsList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(com.veltarel.data.R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(com.veltarel.data.R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }

    }

    private void showLoading() {
        // Leaves the recycler view's visibility unchanged and hides only the failure panel.
        llyt_loading.setVisibility(View.VISIBLE);

        llyNetWork.setVisibility(View.GONE);
    }

    private void hideLoading() {
        if (llyt_loading.getVisibility() == View.VISIBLE) {
            llyt_loading.setVisibility(View.GONE);
        }

    }


    /**
     * Reuses the failure panel with an empty-state icon and text, and hides its button.
     */
    private void showEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText(getResources().getString(com.veltarel.data.R.string.tr_network_null));
        ivNetWor.setImageResource(com.veltarel.data.R.drawable.public_empty_ic_empty);
        btnNetWork.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        if (mRecyclerView.getVisibility()!=View.VISIBLE){
            mRecyclerView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Must be set before the first load, since loadNewsList sends it with every request.
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Shown once in place of the first network request if the list is still empty.
     */
    public void setPendingModel(GetListByTypeIdModel pendingModel) {
        this.pendingModel = pendingModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the last visibility hint was true.
        if (visibleToUser) {
            loadDataIfEmpty();
        }
    }

    private void loadDataIfEmpty() {
        // Does nothing once rows exist, so returning to the page keeps its rows without reloading.
        if (newsList.size() == 0) {
            if (pendingModel != null) {
                // pageCursor is still "" here, so showList treats the pending model as a refresh;
                // clearing it afterwards means it is shown only once.
                showList(pendingModel);
                pendingModel = null;
            } else {
                showLoading();
                loadNewsList();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // The hint can arrive before the fragment is attached; in that case onResume performs the
        // load later.
        if (isVisibleToUser && isAdded()) {
            loadDataIfEmpty();
        }
    }

    private HeaderFooterAdapter<GetListByTypeIdNewsBean> createAdapter(List<GetListByTypeIdNewsBean> newsLists) {
        return new HeaderFooterAdapter<GetListByTypeIdNewsBean>(newsLists) {

            @Override
            public Object getItemType(GetListByTypeIdNewsBean bean) {
                // Only an isVideoType of exactly "1" gives type 1; any other value, null included,
                // gives the news type 0.
                return TextUtils.equals(bean.isVideoType, "1") ? 1 : 0;
            }

            @Override
            public ItemRenderer getRenderer(Object o) {
                // The cast relies on getItemType returning the Integer 1 or 0.
                if ((Integer) o == 1)
                    return videoItemDelegate == null ? videoItemDelegate = new VideoItemDelegate(context) : videoItemDelegate;

                return newsItemDelegate == null ? newsItemDelegate = new NewsItemDelegate(context) : newsItemDelegate;
            }
        };
    }

    @Override
    protected BaseView getViewCallback() {
        // The fragment is its own view callback for the presenter.
        return this;
    }

    /**
     * Renders a video row: title, categories and time, a poster image, and a tap that opens the
     * video player.
     */
    class VideoItemDelegate implements ItemRenderer<GetListByTypeIdNewsBean> {

        private Context context;

        public VideoItemDelegate(Context context) {
            this.context = context;
        }


        @Override
        public int getLayoutId() {
            return com.veltarel.data.R.layout.item_data_content_video;
        }

        @Override
        public void createPresenter() {

        }

        @Override
        public void onViewCreated2(View rootView) {

        }

        @Override
        public void onBind(Object itemViewHolder, final GetListByTypeIdNewsBean model, int position) {
            HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) itemViewHolder;
            holder.setText(com.veltarel.data.R.id.tv_news_title, model.mainTitle);
            if (!TextUtils.isEmpty(model.categories)) {
                // Three spaces separate the categories from the formatted date in one text.
                SpannableString spanString = new SpannableString(model.categories + "   " + RequestSigner.formatDate(model.date, "yyyy-MM-dd HH:mm:ss"));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(com.veltarel.data.R.color.sk_main_text));
                // Only characters 0 to categories.length() are colored, so for categories "Macro"
                // characters 0 to 5 take the skin color and the date keeps the default.
                spanString.setSpan(colorSpan, 0, model.categories.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                //配置给TextView
                ((AutoTextView) holder.findView(com.veltarel.data.R.id.tv_categories_and_time)).setText(spanString);
            } else {
                // Without categories the row shows only the formatted date.
                holder.setText(com.veltarel.data.R.id.tv_categories_and_time, RequestSigner.formatDate(model.date, "yyyy-MM-dd HH:mm:ss"));
            }


            // The placeholder is shown until the poster loads.
            ImageLoader.loadImage(context, model.posterUrl, (ImageView) holder.findView(com.veltarel.data.R.id.iv_news_icon), ImageLoader.options().placeholder(com.veltarel.data.R.drawable.live_information_bg_default));
            holder.setOnClickListener(com.veltarel.data.R.id.ll_item_news, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the player with the item's title and video URL.
                    PreVideoActivity.start(context, model.mainTitle, model.videoUrl);
                }
            });
        }
    }


    /**
     * Renders a text-only news row with title and time; a tap opens the article page in
     * WebViewActivity.
     */
    class NewsItemDelegate implements ItemRenderer<GetListByTypeIdNewsBean> {

        private Context context;

        public NewsItemDelegate(Context context) {
            this.context = context;
        }


        @Override
        public int getLayoutId() {
            return com.veltarel.data.R.layout.item_data_content_news;
        }

        @Override
        public void createPresenter() {

        }

        @Override
        public void onViewCreated2(View rootView) {

        }

        @Override
        public void onBind(Object itemViewHolder, final GetListByTypeIdNewsBean model, int position) {
            HeaderFooterAdapter.ItemViewHolder holder = (HeaderFooterAdapter.ItemViewHolder) itemViewHolder;
            holder.setText(com.veltarel.data.R.id.tv_news_title, model.mainTitle);
            holder.setText(com.veltarel.data.R.id.tv_news_time, RequestSigner.formatDate(model.date, "yyyy-MM-dd HH:mm:ss"));
            holder.setOnClickListener(com.veltarel.data.R.id.ll_item_news, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Passes the article's h5URL together with a fixed title and a fixed mark
                    // extra.
                    intent.putExtra("url", model.h5URL);
                    intent.putExtra("title", "资讯详情");
                    intent.putExtra("mark", "dataArticle_share");
                    context.startActivity(intent);
                }
            });
        }
    }
}
