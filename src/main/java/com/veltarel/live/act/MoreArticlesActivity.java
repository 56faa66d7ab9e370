/*
 * Shows a room's article list and pages through it with pull-to-refresh and load-more. onCreate
 * reads the room id and calls getData, whose callbacks land in setDataSuccess or setDataError.
 * Those fill the articles list shared with the adapter and switch between the loading, list, error
 * and empty layouts. page only decides whether a result replaces or extends the list. timestamp,
 * taken from the last article received, is the value each request actually sends. Each new request
 * cancels the one still pending.
 */
package com.veltarel.live.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.live.R;
import com.veltarel.live.model.ArticleModule;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.net.CallRequest;
import org.veltarel.netmodel.BaseListResponse;

public class MoreArticlesActivity extends AbstractActivity {
    private LinearLayout loadingLayout;
    private CustomListView listView;
    private ArticleAdapter adapter;

    private ImageView emptyImage;
    private Button retryButton;
    private LinearLayout errorLayout;
    private TextView emptyText;

    /**
     * The pending request, kept so that a new getData or onDestroy can cancel it.
     */
    private CallRequest request;

    /**
     * Backing list shared with the adapter; it is changed in place and then notifyDataSetChanged
     * is called, so this same instance must stay in use.
     */
    private ArrayList<ArticleModule> articles = new ArrayList<>();

    /**
     * 1 means the next result replaces the list, and anything above 1 means it is appended; the
     * value is never sent to the server.
     */
    private int page = 1;
    private String roomId;
    /**
     * Paging cursor: the current time for a fresh load, then the timestamp of the last article in
     * each non-empty result.
     */
    private String timestamp;

    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, MoreArticlesActivity.class);
        intent.putExtra("room_id", roomId);
        // A non-Activity context has no task to put the screen in, so Android needs
        // FLAG_ACTIVITY_NEW_TASK to start it from there.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_articles);
        // The adapter must exist before initViews, which sets it on the list view.
        initAdapter();
        initViews();
        bindListeners();
        // The loading layout stays up until the first result or error arrives.
        showLoding();
        Intent intent = getIntent();
        if (intent != null) {
            roomId = intent.getStringExtra("room_id");
            // Without a room id nothing is requested, and the error layout replaces the loading
            // one.
            if (TextUtils.isEmpty(roomId)) {
                showError();
                return;
            }
        }
        // A first load sends the current time as its cursor.
        timestamp = System.currentTimeMillis() + "";
        getData(roomId, timestamp);
    }

    /**
     * Opens the article through the Router, passing its cid.
     */
    public void redirect(ArticleModule article) {
        Router.getInstance().navigate(
                301989901, this, article.cid);
    }

    private void bindListeners() {
        retryButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 去掉列表头部占用的位置
                position = position - 1;
                // The list header takes position 0, which maps to -1 and is ignored; a tap at
                // position 3 maps to articles.get(2).
                if (position < 0) {
                    return;
                }
                ArticleModule article = articles.get(position);
                if (article == null) {
                    return;
                }
                redirect(article);
            }
        });

        //刷新
        this.listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over: page goes back to 1 and the cursor is reset to now, so the
                // result replaces the list.
                page = 1;
                timestamp = System.currentTimeMillis() + "";
                getData(roomId, timestamp);
            }
        });
        //加载更多
        this.listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the cursor left by the last result and only raises page, so the
                // result is appended.
                page++;
                getData(roomId, timestamp);
            }
        });
    }

    /**
     * 获取文章列表数据成功
     */
    public void setDataSuccess(ArrayList<ArticleModule> list) {
        if (list != null && list.size() > 0) {
            if (list.size() > 0) {
                // The last item's timestamp becomes the cursor for the next load-more.
                ArticleModule articleModule = list.get(list.size() - 1);
                timestamp = articleModule.timestamp + "";
            }

            listView.resetLoadMore();
            if (page == 1) {
                articles.clear();
                articles.addAll(list);

                //更新列表
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();

                // Ten items is the full-page mark: a first page of 12 enables load-more, while a
                // first page of 6 disables it.
                if (list.size() >= 10) {
                    listView.setCanLoadMore(true);
                } else {
                    listView.setCanLoadMore(false);
                    if (articles.size() <= 0) {
                        showNothing();
                    }
                }
            }
            if (page > 1) {
                articles.addAll(list);

                //更新列表
                adapter.notifyDataSetChanged();
                listView.finishLoadMore();

                // A later page shorter than 10, for example 7 items, marks the end of the list.
                if (list.size() < 10) {
                    listView.setLoadMoreEnd();
                }
            }
        } else {
            // A null or empty result on page 1 clears the list and ends the refresh; the empty
            // state then shows when nothing is loaded, otherwise load-more ends.
            if (page == 1) {
                // Clearing here means a refresh that returns nothing empties the screen rather
                // than keeping stale articles.
                articles.clear();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }
            if (articles.size() <= 0) {
                showNothing();
            } else {
                listView.finishLoadMore();
                listView.setLoadMoreEnd();
            }
        }
    }

    /**
     * With nothing loaded, the error layout replaces the list; otherwise the list stays visible
     * and only the refresh or load-more state reports the failure.
     */
    public void setDataError() {
        if (articles.size() <= 0) {
            showError();
        } else {
            showListView();
        }
        if (page == 1) {
            listView.onRefreshComplete();
        }
        if (page > 1) {
            listView.showLoadMoreError();
            // Undoes the page++ from onLoadMore; the failure did not move the cursor, so the next
            // load-more sends the same timestamp again.
            page--;
        }
    }

    public void getData(String roomId, String timestamp) {
        // Only one request runs at a time; a pending refresh or load-more is cancelled before the
        // new one starts.
        cancelRequest();

        request = LiveRequestCenter.getMoreArticles(roomId, timestamp, new ResponseCallback<BaseListResponse<ArticleModule>>() {
            @Override
            public void onSuccess(BaseListResponse<ArticleModule> response) {
                // Results that arrive while the activity is finishing are dropped, so views are
                // not touched on the way out.
                if (isFinishing()) {
                    return;
                }
                // LiveRequestCenter already sends any status other than 1000 to onFailure; this
                // repeats that check and also treats a null response as an error.
                if (response == null || response.status != 1000) {
                    setDataError();
                    return;
                }
                // Showing the list first hides the loading layout; setDataSuccess may still switch
                // to the empty state.
                showListView();
                setDataSuccess((ArrayList<ArticleModule>) response.getData());
            }

            @Override
            public void onFailure(int errCode, String desp) {
                if (isFinishing()) {
                    return;
                }
                setDataError();
            }
        });
    }

    public void showLoding() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    public void showListView() {
        listView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void showError() {
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Reuses the error layout as the empty state, swapping its text and image and hiding the retry
     * button.
     */
    public void showNothing() {
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        emptyText.setText("暂无任何消息");
        emptyImage.setImageResource(R.drawable.public_empty_ic_comment);
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The back icon (set in initViews) and the retry button (set in bindListeners) both use
        // this activity as their listener.
        int id = v.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (id == R.id.btn_network_failure) {
            // Retry starts again from page 1 behind the loading layout, sending the cursor
            // currently stored.
            page = 1;
            showLoding();
            getData(roomId, timestamp);
        }
    }

    private void initAdapter() {
        adapter = new ArticleAdapter(this, articles, R.layout.item_channel_article);
    }

    private void initViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        listView = (CustomListView) findViewById(R.id.lv_content);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);

        emptyImage = (ImageView) findViewById(R.id.iv_network_failure);
        retryButton = (Button) findViewById(R.id.btn_network_failure);
        emptyText = (TextView) findViewById(R.id.tv_network_failure);
        errorLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        listView.setAdapter(adapter);
    }

    private void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request as the screen goes away.
        cancelRequest();
        super.onDestroy();
    }

    class ArticleAdapter extends BaseRecyclerAdapter {
        public ArticleAdapter(Context mContext, List<ArticleModule> mDatas, int layoutId) {
            super(mContext, mDatas, layoutId);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, Object item) {
            ArticleModule article = (ArticleModule) item;
            bindItem(position, viewHolder, article);
        }

        public void bindItem(int position, ViewHolder vh, ArticleModule article) {
            ImageView articlePic = (ImageView) vh.getView(R.id.iv_article_pic);
            // The placeholder drawable shows until article.image loads.
            ImageLoader.load(mContext, article.image, articlePic, ImageLoader.options().placeholder(R.drawable.live_information_bg_default));
            vh.setText(R.id.tv_article_title, article.title);
            TextView articleTime = (TextView) vh.getView(R.id.tv_article_time);
            // The same timestamp that serves as the paging cursor is shown here, formatted as
            // yyyy-MM-dd HH:mm.
            articleTime.setText(RequestSigner.formatTime(article.timestamp, "yyyy-MM-dd HH:mm"));
        }
    }
}
