/*
 * Shows a paged list of trade circle news comments that is driven by a TradeNewsPresenter.
 * onResume asks for page 1 while nothing has loaded yet, or opens login when the access token is
 * empty. Pull-to-refresh resets pageIndex to 1, and load-more increments it before the request is
 * sent. The presenter answers through onNewsLoaded or onNewsLoadFailed, and both read pageIndex to
 * decide between replacing and appending rows and which list completion to signal. Three areas are
 * switched between: the loading layout, the network/empty panel and the list. onStop cancels the
 * pending request.
 */
package org.veltarel.finance.trade.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

import java.util.ArrayList;

import org.veltarel.finance.R;
import org.veltarel.finance.active.me.LoginActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.adapters.TradeNewsAdapter;
import org.veltarel.finance.trade.modules.TradeCircleNewsDataComModel;
import org.veltarel.finance.trade.modules.TradeCircleNewsModelInfo;
import org.veltarel.finance.trade.presenters.TradeNewsPresenter;
import org.veltarel.finance.trade.views.TradeNewsView;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.widget.CustomListViewCircle;

public class TradeNewsFragment extends BaseFragment implements TradeNewsView {

    @BindView(R.id.xs)
    CustomListViewCircle pullToRefreshListView;

    @BindView(R.id.g_)
    LinearLayout layout_loading;
    @BindView(R.id.ash)
    LinearLayout llyNetWork;
    @BindView(R.id.asi)
    TextView ivNetWor;//没有连接网络的图标
    @BindView(R.id.asj)
    TextView tvNetWork;//没有连接网络的描述
    @BindView(R.id.ask)
    Button btnNetWork;

    Context context;
    /**
     * Set only when page 1 returns at least one item and never cleared here, so after that
     * onResume skips the automatic reload.
     */
    private boolean hasLoaded;//判断网络是否加載成功过，切换fragment时是否需要加载
    private Typeface typeface;
    private TradeNewsAdapter adapter;

    /**
     * Every row the adapter shows: page 1 replaces its contents, later pages append.
     * onNewsLoadFailed checks it to choose between a toast and the full-screen panel.
     */
    ArrayList<TradeCircleNewsDataComModel> comments = new ArrayList<>();
    private ArrayList<TradeCircleNewsDataComModel> newComments = new ArrayList<>();
    /**
     * One-based number of the page last requested; the callbacks rely on it still matching the
     * page that came back.
     */
    int pageIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.c1;
    }

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    public TradeNewsPresenter buildPresenter() {
        return new TradeNewsPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {


        context = getActivity();

        //获取Iconfont
        typeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");



        // The adapter starts with an empty list; rows arrive only through refreshList.
        adapter = new TradeNewsAdapter(context, new ArrayList<>(),R.layout.he);

        pullToRefreshListView.setAdapter(adapter);

        // 设置字体
        ivNetWor.setTypeface(typeface);

        bindListeners();
    }


    @Override
    public void onNewsLoaded(TradeCircleNewsModelInfo info) {

        newComments = info.data.comment;

        // The empty panel appears only when nothing has ever loaded; an empty page after a
        // successful load keeps the list visible.
        if(newComments.size()==0 && !hasLoaded) {
            showEmptyState();
        }else {
            showContent();

        }

        // Runs before the page checks below; when pageIndex is 1 it replaces the rows, otherwise
        // it appends them.
        refreshList();

        //判断是下拉刷新还是上拉加载
        if(1 == pageIndex) {


            pullToRefreshListView.onRefreshComplete();

            // Load-more is re-enabled only when a refresh brought data back; an empty refresh
            // leaves hasLoaded false.
            if(newComments.size() > 0) {
                pullToRefreshListView.setCanLoadMore(true);
                pullToRefreshListView.resetLoadMore();
                hasLoaded = true;
            }
        }else {
            //加载下一页
            pullToRefreshListView.onLoadMoreComplete();
        }

        // A page shorter than 10 ends paging: for example page 2 returning 7 items is appended,
        // the load-more completes, and then no more data is flagged.
        if(newComments.size() < 10) {
            pullToRefreshListView.setNoMoreData();
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume; an empty access token sends the user to login instead of
        // requesting.
        if(!hasLoaded) {
            if(UserData.getInstance(getActivity().getApplicationContext()).getUserBean().accessToken.equals("")) {
                goToLogin();
            }else {
                pageIndex = 1;
                showLoading();
                ((TradeNewsPresenter)presenter).loadNews(String.valueOf(pageIndex));
            }
        }

        super.onResume();
    }

    public void showLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    public void showContent() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
    }



    @Override
    public void onNewsLoadFailed() {
        layout_loading.setVisibility(View.GONE);
        if(pageIndex == 1) {
            pullToRefreshListView.onRefreshComplete();
        }else {
            // Undoing the increment from onLoadMore means the next load-more asks for the same
            // page again; for example a failure on page 3 sets pageIndex back to 2, and the retry
            // requests 3.
            pageIndex--;
            pullToRefreshListView.onLoadMoreFailed();
        }
        // With rows already on screen the list stays visible and only a toast is shown; with none,
        // the panel and retry button replace it.
        if(comments.size()>0) {
            llyNetWork.setVisibility(View.GONE);
            RequestSigner.showToast(context.getApplicationContext(), context.getString(R.string.jg));

        }else {
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setText(R.string.cn);
            tvNetWork.setText(getResources().getString(R.string.jg));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyState() {

        layout_loading.setVisibility(View.GONE);
        tvNetWork.setText(getResources().getString(R.string.jh));
        ivNetWor.setText(getResources().getString(R.string.ci));
        llyNetWork.setVisibility(View.VISIBLE);
        // Hides the retry button, which separates this empty state from the failure panel that
        // uses the same views.
        btnNetWork.setVisibility(View.GONE);
    }

    private void goToLogin() {
        LoginActivity.openActivity(context, "", "", -1);
    }

    private void bindListeners() {

        pullToRefreshListView.setOnRefreshListener(new CustomListViewCircle.OnRefreshListenerHeader() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                ((TradeNewsPresenter)presenter).loadNews(String.valueOf(pageIndex));
            }
        });

        pullToRefreshListView.setOnLoadListener(new CustomListViewCircle.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so that onNewsLoaded sees the new page number and
                // appends.
                pageIndex++;
                ((TradeNewsPresenter)presenter).loadNews(String.valueOf(pageIndex));
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty access token opens login; otherwise page 1 is requested again.
                if(UserData.getInstance(context).getUserBean().accessToken.equals("")) {
                    goToLogin();
                }else {
                    pageIndex = 1;
                    showLoading();
                    ((TradeNewsPresenter)presenter).loadNews(String.valueOf(pageIndex));
                }
            }
        });

    }

    /****
     * 刷新列表
     */
    private void refreshList() {


        // Both branches hand the same comments list to the adapter and notify it; only page 1
        // clears it first, so a refresh drops rows from earlier pages.
        if(1 == pageIndex){
            comments.clear();
            comments.addAll(newComments);
            adapter.setData(comments);
            adapter.notifyDataSetChanged();
        }else {
            comments.addAll(newComments);
            adapter.setData(comments);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onStop() {
        // Cancelling on stop can leave hasLoaded false, in which case the next onResume requests
        // page 1 again.
        super.onStop();
        ((TradeNewsPresenter)presenter).cancelRequest();
    }
}
