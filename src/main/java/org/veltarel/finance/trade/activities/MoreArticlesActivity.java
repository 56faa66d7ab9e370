/*
 * Shows a paged list of articles for the room id passed in the launching intent, and opens a
 * native detail screen when a row is tapped. onCreate sets up the adapter, views and listeners,
 * shows the loading layout and requests the first page with the current time. Pull-to-refresh does
 * the same, while load-more sends the timestamp of the last article received. Each response goes
 * to setDataSuccess or setDataError, which use pageIndex to decide between replacing and appending
 * to the shared articles list. They also move the screen between the loading, list, error and
 * empty layouts.
 */
package org.veltarel.finance.trade.activities;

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

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.CustomListView;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.common.LiveRoomUrls;
import org.veltarel.finance.active.explore.tradecircle.detail.CricleDetailActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ArticleModule;
import org.veltarel.finance.trade.modules.MoreArticleInfo;
import org.veltarel.finance.util.RequestSigner;
public class MoreArticlesActivity extends AbstractActivity {
    private ImageView backButton;//返回按钮
    private CustomListView listView;//内容区
    private LinearLayout loadingLayout;//正在加载动画
    private LinearLayout errorLayout;//加载失败界面
    private ArticleAdapter adapter;//内容区的adapter
    /**
     * The same list object handed to ArticleAdapter in initAdapter; setDataSuccess only clears and
     * adds to it and never replaces it, so notifyDataSetChanged refers to current data.
     */
    private ArrayList<ArticleModule> articles = new ArrayList<ArticleModule>();//文章数据集
    private TextView emptyText;
    private ImageView emptyImage;
    private Button retryButton;//重试加载按钮
    /**
     * Never sent to the server: 1 means the next response replaces the list, and anything larger
     * means it is appended. Load-more raises it and a failed load-more lowers it again.
     */
    private int pageIndex = 1;//分页页码跟时间配合使用
    private String roomId;//标识
    /**
     * Epoch-millisecond string for the first page, then the timestamp of the last article
     * received; it is sent as the time parameter of each request.
     */
    private String lastTimestamp;//最后一条数据的时间，请求下一页时使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_articles);
        // initAdapter must run before initViews, which hands the adapter to the list view, and
        // initViews before bindListeners and showLoding, which use the views it finds.
        initAdapter();
        initViews();
        bindListeners();
        showLoding();
        Intent intent = getIntent();
        if (intent != null) {
            roomId = intent.getStringExtra("room_id");
            // A missing or empty room id shows the error layout and returns before any request is
            // made.
            if (TextUtils.isEmpty(roomId)) {
                showError();
                return;
            }
        }
        lastTimestamp = System.currentTimeMillis() + "";
        getData(roomId, lastTimestamp);
    }

    public void redirect(ArticleModule article) {
        Intent intent = new Intent(this, CricleDetailActivity.class);//原生的详情
        intent.putExtra("messageId", article.cid);
        startActivity(intent);
    }

    private void bindListeners() {
        //返回按钮
        backButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        //文章点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is skipped and every later row maps one index back, so tapping
                // position 3 opens articles.get(2).
                if (position - 1 >= 0) {
                    final ArticleModule article = articles.get(position - 1);
                    if (null != article) {
                        redirect(article);
                    }
                }
            }
        });
        //下啦刷新
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over: pageIndex 1 makes the response replace the list, and the
                // current time restarts the cursor.
                pageIndex = 1;
                lastTimestamp = System.currentTimeMillis() + "";
                getData(roomId, lastTimestamp);
            }
        });
        //上啦加载
        listView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested with the saved cursor; if it fails, setDataError
                // undoes this increment.
                pageIndex += 1;
                getData(roomId, lastTimestamp);
            }
        });
    }

    /**
     * Applies a successful page, and the last item's timestamp becomes the cursor for the next
     * load-more. On page 1 the list is replaced, and load-more is enabled only when at least 10
     * items arrived. On later pages items are appended, and fewer than 10 marks the end. Example:
     * page 2 returning 7 articles grows a 10-item list to 17 and stops further load-more.
     */
    public void setDataSuccess(final ArrayList<ArticleModule> data) {
        if (null != data && data.size() > 0) {
            if (data.size() > 0) {
                lastTimestamp = data.get(data.size() - 1).timestamp + "";
            }
            listView.resetLoadMore();
            //填充数据
            if (pageIndex == 1) {
                articles.clear();
                articles.addAll(data);
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();

                if (data.size() >= 10) {
                    listView.setCanLoadMore(true);
                } else {
                    if (articles.size() <= 0) {
                        showNothing();
                    }
                }
            }
            if (pageIndex > 1) {
                articles.addAll(data);
                adapter.notifyDataSetChanged();
                listView.finishLoadMore();

                //不足一页说明没有更多数据
                if (data.size() < 10) {
                    listView.setLoadMoreEnd();
                }
            }
        } else {
            // An empty response never clears existing articles. With items already shown it only
            // ends refreshing or loading and shows no more, and pageIndex is not stepped back.
            if (articles.size() <= 0) {
                showNothing();
            } else {
                if (pageIndex == 1) {
                    listView.onRefreshComplete();
                }
                listView.finishLoadMore();
                listView.setLoadMoreEnd();
            }
        }
    }

    /**
     * Handles both network errors and non-1000 statuses. With nothing shown, the error layout with
     * retry appears; otherwise the list stays visible. A failed load-more shows the load-more
     * error and lowers pageIndex, for example from 3 back to 2, so the next load-more raises it to
     * 3 again and appends.
     */
    public void setDataError() {

        if (articles.size() <= 0) {
            showError();
        } else {
            showListView();
        }

        //判断是否为第一页
        if (pageIndex == 1) {
            listView.onRefreshComplete();
        }

        if (pageIndex > 1) {
            listView.showLoadMoreError();
            pageIndex--;
        }
    }

    /**
     * Posts a signed moreArticle request carrying the room id, passed in as theme, and the time
     * cursor. Replies are ignored once the activity is finishing. Status 1000 counts as success
     * and switches to the list before the data is applied; any other status or a null reply goes
     * to setDataError.
     */
    public void getData(final String theme, final String time) {
        final RequestParams request = new RequestParams("moreArticle");
        request.put("room_uid", theme);
        request.put("time", time);
        VolleyRequestManager.getInstance()
                .request(0, LiveRoomUrls.liveRoomUrl, RequestSigner.sign(getApplicationContext(), request), request, MoreArticleInfo.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object data) {
                        handleAsyncResponse((MoreArticleInfo) data);
                    }

                    @Override
                    public void onResponse(Object data) {
                        handleResponse((MoreArticleInfo) data);
                    }

                    public void handleResponse(MoreArticleInfo data) {
                        if (!isFinishing()) {
                            if (data != null && data.status == 1000) {
                                showListView();
                                setDataSuccess(data.data);
                            } else {
                                setDataError();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isFinishing()) {
                            setDataError();
                        }
                    }

                    public void handleAsyncResponse(MoreArticleInfo data) {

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
     * Reuses the error layout as the empty state by changing its text and image and hiding the
     * retry button.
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
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                finish();
                break;
            case R.id.btn_network_failure://重新加载
                // Retry restarts at page 1 so the response replaces the list; it keeps the current
                // cursor rather than taking the current time.
                pageIndex = 1;
                showLoding();
                getData(roomId, lastTimestamp);
                break;
        }
    }

    private void initAdapter() {
        adapter = new ArticleAdapter(this, articles, R.layout.item_channel_article);
    }

    private void initViews() {
        loadingLayout = findViewById(R.id.llyt_loading);
        listView = findViewById(R.id.lv_content);
        backButton = findViewById(R.id.public_tb_iv_left);
        emptyImage = findViewById(R.id.iv_network_failure);
        retryButton = findViewById(R.id.btn_network_failure);
        emptyText = findViewById(R.id.tv_network_failure);
        errorLayout = findViewById(R.id.lly_network_failure);
        listView.setAdapter(adapter);
    }

    class ArticleAdapter extends BaseRecyclerAdapter {


        public ArticleAdapter(Context context, List<ArticleModule> list, int itemLayoutId) {
            super(context, list, itemLayoutId);
        }

        @Override
        public void convert(int position, final ViewHolder holder, Object object) {
            bindArticle(position, holder, (ArticleModule) object);
        }

        /**
         * Glide is given the application context, so the load is not bound to this activity's
         * lifecycle; the placeholder shows until the image arrives. The timestamp is formatted as
         * year-month-day hour:minute.
         */
        public void bindArticle(int position, ViewHolder holder, ArticleModule data) {
            final ImageView image = (ImageView) holder.getView(R.id.iv_article_pic);
            Glide.with(mContext.getApplicationContext())
                    .load(data.image)
                    .placeholder(R.drawable.information_bg_default)
                    .into(image);
            holder.setText(R.id.tv_article_title, data.title);
            final TextView time = (TextView) holder.getView(R.id.tv_article_time);
            time.setText(RequestSigner.formatDate(data.timestamp, "yyyy-MM-dd HH:mm"));
        }
    }
}
