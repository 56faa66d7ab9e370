/*
 * Shows the signed-in user's trade list page by page in a pull-to-refresh list. getData records
 * the requested page, queues the loading dialog and sends an encrypted TradeList request signed by
 * RequestSigner, and the callback turns each outcome into a Handler message. Message 3242 appends
 * the returned page and adopts the server's page and total, 3243 shows a failure view whose tap
 * retries requestedPage, and 3241 shows the loading dialog. Pull-down clears the list and reloads
 * page 1; pull-up asks for currentPage + 1 until the last page is reached.
 */
package org.veltarel.finance.active.me;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.TradeBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.TradeModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 充值历史
 */
public class RechargeHistoryActivity extends AbstractActivity implements View.OnClickListener {

    private ListView listView;
    private PullToRefreshListView refreshListView;
    private List<TradeBean> records = new ArrayList<>();
    private RechargeHistoryAdapter adapter;
    /**
     * currentPage is the last page loaded successfully and totalPage the total the server
     * reported; both change only in message 3242. requestedPage is the last page asked for, which
     * runs ahead of currentPage while a request is pending or after it failed.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private int requestedPage = 1;
    private LinearLayout loadingLayout;
    private AlertDialog loadingDialog7;
    ImageView emptyImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        initView();
        // The adapter is given records itself; later code changes records in place and calls
        // notifyDataSetChanged rather than handing over a new list.
        adapter = new RechargeHistoryAdapter(this);
        adapter.setTrades(records);
        listView.setAdapter(adapter);
        getData(currentPage);
    }

    public void initView() {
        //titlebar返回键
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_trade);
        // BOTH enables pull-down for reloading and pull-up for the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        emptyImage = (ImageView) findViewById(R.id.tv_empty);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Records are dropped before the request, and the adapter is notified at once.
                records.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // With currentPage 3 and totalPage 3 nothing is left, and onRefreshComplete must
                // be called here because no request will end the spinner; with currentPage 2 the
                // else branch requests page 3.
                if (totalPage == 1 || currentPage == totalPage) {
                    AppUtils.showToast(getApplicationContext(), "没有更多内容了");
                    refreshListView.onRefreshComplete();
                    return;
                } else {
                    getData(currentPage + 1);
                }
            }
        });

    }

    public void getData(int mCurrentPage) {
        requestedPage = mCurrentPage;
        RequestParams params = new RequestParams("TradeList");
        params.put("accessToken", UserData.getInstance(getApplicationContext())
                .getUserBean().accessToken);
        params.put("page", "" + mCurrentPage);
        // Queued before the request starts, so the dialog message is handled ahead of that
        // request's result message.
        handler.obtainMessage(3241).sendToTarget();
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(getApplicationContext(), params), params, TradeModelInfo.class, new VolleyRequestManager.RequestCallback() {
            public void handleAsyncResponse(TradeModelInfo model) {
            }

            public void handleResponse(TradeModelInfo model) {
                if (null != model) {
                    // Success needs both status 1000 and a non-null data list; arg1 and arg2 carry
                    // the server's page and total into currentPage and totalPage.
                    if (model.status == 1000 && model.data != null) {
                        handler.obtainMessage(3242, model.page, model.total, model.data).sendToTarget();
                    } else {
                        handler.obtainMessage(3243, model.desc).sendToTarget();
                    }
                } else {
                    // A null model and a Volley error both fall back to RequestSigner's error
                    // message, so a failed request still reaches 3243 and its retry view.
                    handler.obtainMessage(3243, RequestSigner.getErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(3243, RequestSigner.getErrorMessage()).sendToTarget();
            }

            @Override
            public void onAsyncResponse(Object nullobj) {
                handleAsyncResponse((TradeModelInfo) nullobj);
            }

            @Override
            public void onResponse(Object obj) {
                handleResponse((TradeModelInfo) obj);
            }

        });

    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views whichever thread delivered the callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3241:
                    // Each case returns early once the activity is finishing, leaving its views
                    // and dialog untouched.
                    if (isFinishing()) {
                        return;
                    }
                    if (null == loadingDialog7) {
                        loadingDialog7 = DialogHelper.create2(RechargeHistoryActivity.this).showLoadingDialog();
                    } else {
                        loadingDialog7.show();
                    }
                    break;

                case 3242:
                    if (isFinishing()) {
                        return;
                    }
                    if (loadingDialog7 != null) {
                        loadingDialog7.dismiss();
                    }
                    loadingLayout.setVisibility(View.GONE);
                    // Pages are appended in the order they arrive; only pull-down clears records
                    // first.
                    records.addAll((List<TradeBean>) msg.obj);
                    adapter.notifyDataSetChanged();
                    currentPage = msg.arg1;
                    totalPage = msg.arg2;
                    // The loading layout hidden above doubles as the empty state: when no records
                    // exist at all it is shown again with the empty icon and text.
                    if (records.size() == 0) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        emptyImage.setImageResource(R.drawable.public_empty_ic_order);
                        TextView tv = (TextView) findViewById(R.id.loading_text);
                        tv.setText("暂无记录");
                    }
                    refreshListView.onRefreshComplete();
                    break;

                case 3243:
                    if (isFinishing()) {
                        return;
                    }
                    if (loadingDialog7 != null) {
                        loadingDialog7.dismiss();
                    }
                    loadingLayout.setVisibility(View.VISIBLE);
                    AppUtils.showToast(getApplicationContext(), "加载失败");
                    // The same text view becomes the retry button, and each failure replaces its
                    // listener with one that reloads the latest requestedPage.
                    TextView tv = (TextView) loadingLayout.findViewById(R.id.loading_text);
                    tv.setText("获取失败，点击重试！");
                    emptyImage.setImageResource(R.drawable.public_empty_ic_wifi);
                    // Retry reloads the page whose request was last made.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData(requestedPage);
                        }
                    });
                    refreshListView.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

}
