/*
 * Shows a paged list of holding records fetched from the server, with pull-to-refresh, automatic
 * load-more and tap-to-retry. The String pageNo is a server-supplied cursor shared by every path:
 * refresh and retry reset it to empty before calling getData, while load-more sends whatever
 * setData stored from the previous response. getData sends a signed request and routes the parsed
 * reply to setData, showError or showClearingError. setData replaces the list when the cursor is
 * empty and appends otherwise. An empty or null cursor in the reply switches the list into its
 * no-more-data state.
 */
package org.veltarel.finance.boc.accumulationgold.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.ArrayList;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.boc.accumulationgold.adapter.RegularInventoryItemBinder;
import org.veltarel.finance.boc.accumulationgold.preferences.CommonBocData;
import org.veltarel.finance.boc.accumulationgold.views.BOCErrorResultLayout;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.BocInventoryDetailBean;
import org.veltarel.finance.trade.modules.BocInventoryDetailModelInfo;
import org.veltarel.finance.trade.modules.BocRegularInventoryBean;
import org.veltarel.finance.util.RequestSigner;

/**
 * 中行积存金定投
 * 持仓明细
 *
 */

@Deprecated
public class AGRegularInventoryActivity extends AbstractActivity {

    /**
     * Set in init; used to build the item renderer and checked in both network callbacks before
     * any UI work.
     */
    private Context activityContext;
    private Context appContext;

    /**
     * Looked up by hand rather than bound. Its clickability decides whether a tap retries:
     * showError turns it on, while showClearingError and showNoData turn it off.
     */
    private LinearLayout errorContainer;

    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;

    @BindView(R.id.error_layout)
    BOCErrorResultLayout errorLayout;

    //列表
    private ArrayList<BocRegularInventoryBean> dataList = new ArrayList<>();

    //下拉加载
    @BindView(R.id.rv_record)
    PullToRefreshRecycleView mRecyclerView;
    /**
     * Created lazily on the first getRenderer call and then returned for every item.
     */
    private RegularInventoryItemBinder itemBinder;
    private HeaderFooterAdapter adapter;

    //分页参数，空串表示第一页
    private String pageNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife.bind must run before init, because init uses the
        // bound list, loading and error views at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ag_regular_inventory);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        activityContext = this; //当前界面的Activity
        appContext = this.getApplicationContext();

        // Hides any earlier error view and shows the spinner before the first request goes out.
        showLoading(true);
        errorContainer = (LinearLayout) findViewById(R.id.ll_error);
        // The adapter wraps dataList itself, so setData edits that same list and then notifies the
        // adapter.
        adapter = createAdapter(dataList);
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor makes the server return the first page, and makes setData
                // replace the list instead of appending to it.
                pageNo = "";
                getData();
            }

            @Override
            public void onLoadMore() {
                // Keeps pageNo, which setData set to the cursor from the last reply, so the next
                // page is requested.
                getData();
            }

            @Override
            public void onRecyclerViewScroll() {

            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.initLoadState();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The initial request runs with an empty cursor, so it loads the first page.
        getData();

        // This only fires while the container is clickable, so only the network-failure screen can
        // be retried by tapping.
        errorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(true);
                pageNo = "";
                getData();
            }
        });
    }

    /**
     * Passing false only hides the spinner; any visible error or empty view stays.
     */
    public void showLoading(boolean show) {
        if (show) {
            errorLayout.setVisibility(View.GONE);
            llyt_loading.setVisibility(View.VISIBLE);
        } else {
            llyt_loading.setVisibility(View.GONE);
        }
    }

    //网络错误
    public void showError(Throwable ex, boolean apiError) {
        // Stops both the refresh and the load-more indicators, because the failed request could
        // have come from either one.
        AppUtils.showShortToast(appContext, ex.getMessage());
        mRecyclerView.stopRefresh(false);
        mRecyclerView.stopLoadMore();
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setText("网络加载失败，请点击屏幕重试");
            errorContainer.setClickable(true);
            errorLayout.setImage(R.drawable.public_boc_empty_ic_wifi);
        }
    }

    //系统错误
    private void showClearingError(String msg) {
        AppUtils.showShortToast(appContext, msg);
        mRecyclerView.stopRefresh(false);
        mRecyclerView.stopLoadMore();
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setText("系统清算中，暂时获取不到数据");
            errorContainer.setClickable(false);
            errorLayout.setImage(R.drawable.public_empty_ic_event);
        }
    }

    /**
     * Does not stop the list indicators, since its only caller, setData, has already stopped them.
     */
    public void showNoData() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setText("暂无数据");
            errorContainer.setClickable(false);
            errorLayout.setImage(R.drawable.public_empty_ic_empty);
        }
    }

    /**
     * pageNo still holds the cursor this request used, so an empty value means the reply is a
     * first page. Example: a first reply with 10 items and cursor "2" clears the list, adds the 10
     * items and stores "2". If the next load-more returns no items and a null cursor, the list
     * stays as it is and no-more-data is shown.
     */
    public void setData(BocInventoryDetailBean data) {
        if (pageNo.equals("")) {
            mRecyclerView.stopRefresh(true);
        } else {
            mRecyclerView.stopLoadMore();
        }

        if (data.list != null && data.list.size() > 0) {
            if (pageNo.equals(""))
                dataList.clear();
            dataList.addAll(data.list);
            adapter.setItems(dataList);
            adapter.notifyDataSetChanged();
        } else {
            // An empty later page leaves the loaded items in place and does not show the empty
            // view.
            if (pageNo.equals("")) {
                dataList.clear();
                adapter.setItems(dataList);
                adapter.notifyDataSetChanged();
                showNoData();
            }
        }

        // The cursor is updated last because every check above must still see the cursor that was
        // sent.
        if (data.pageNo == null || data.pageNo.equals("")) {
            mRecyclerView.showNoMoreData();
        } else {
            mRecyclerView.resetNoMoreData();
            pageNo = data.pageNo;
        }
    }

    @Override
    @OnClick(R.id.public_tb_tv_icon1_left)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
        }
    }

    //获取记录
    public void getData() {
        // The endpoint path and both parameters go into one params object. That same object is
        // signed and then sent.
        RequestParams params = new RequestParams("infoQuery/inventory");
        params.put("bocToken", CommonBocData.getInstance(appContext).getBocToken());
        params.put("pageNo", pageNo);

        VolleyRequestManager.getInstance().sendAuthenticatedRequest(1, ServerUrls.bocGoldUrl, RequestSigner.sign(appContext, params), params, BocInventoryDetailModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
            }

            @Override
            public void onResponse(Object response) {

                // The reply arrives already parsed into the class passed above.
                BocInventoryDetailModelInfo modelInfo = (BocInventoryDetailModelInfo) response;

                // Skips all UI updates when the reply arrives after the screen has started
                // finishing.
                if (activityContext != null && !AGRegularInventoryActivity.this.isFinishing()) {
                    showLoading(false); //隐藏loading
                    if (modelInfo != null) {
                        // Status 1000 means the transport call succeeded. data.code "1" then means
                        // the query succeeded; any other code shows data.msg as the error.
                        if (modelInfo.status == 1000) {
                            if (modelInfo.data == null) {
                                showError(new VolleyError(appContext.getString(R.string.tr_error_sever)), true);
                                return;
                            }
                            if (modelInfo.data.code.equals("1")) {
                                setData(modelInfo.data);
                            } else {
                                showError(new VolleyError(modelInfo.data.msg), false);
                            }
                        } else if (modelInfo.status == 2001) {
                            // Status 2001 shows a screen that cannot be retried and carries the
                            // server's desc text.
                            showClearingError(modelInfo.desc);
                        } else {
                            showError(new VolleyError(modelInfo.desc), false);
                        }
                    } else {
                        showError(new VolleyError(appContext.getString(R.string.tr_error_sever)), true);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                // Every transport failure shows the same generic server-error string, whatever the
                // VolleyError contains.
                if (activityContext != null && !AGRegularInventoryActivity.this.isFinishing()) {
                    showLoading(false); //隐藏loading
                    showError(new VolleyError(appContext.getString(R.string.tr_error_sever)), true);
                }
            }
        });
    }

    //adapter
    private HeaderFooterAdapter<BocRegularInventoryBean> createAdapter(final ArrayList<BocRegularInventoryBean> items) {
        // Every item gets the same binder, whatever its content.
        return new HeaderFooterAdapter<BocRegularInventoryBean>(items) {
            @Override
            public ItemRenderer getRenderer(Object item) {
                if (itemBinder == null) {
                    itemBinder = new RegularInventoryItemBinder(activityContext);
                }
                return itemBinder;
            }
        };
    }

}
