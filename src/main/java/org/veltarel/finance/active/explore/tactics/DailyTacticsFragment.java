/*
 * Loads the items for one analysis id into a pull-to-refresh list. It requests when the views are
 * built or the page becomes visible while the list is empty, and again on each pull. The request's
 * callbacks never touch views: onAsyncResponse rewrites each bean's expire and publishTime, and
 * onResponse and onErrorResponse post messages to FragmentHandler. The handler holds the fragment
 * weakly; it switches the loading, refresh and no-data states and replaces the items list shared
 * with DailyTacticsAdapter.
 */
package org.veltarel.finance.active.explore.tactics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.ExclusiveDetailBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ExclusiveDetailModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class DailyTacticsFragment extends BaseFragment implements BaseView {

    private LinearLayout noDataLayout;
    private int analysisId;
    private String analysis;
    private TacticsDetailActivity activity;
    private DailyTacticsAdapter adapter;

    private LinearLayout loadingLayout;

    private PullToRefreshListView listView;
    private List<ExclusiveDetailBean> items = new ArrayList<ExclusiveDetailBean>();

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a TacticsDetailActivity and the arguments must be set. A missing id key
        // reads as 0.
        activity = (TacticsDetailActivity) getActivity();
        Bundle bundle = getArguments();
        analysisId = bundle.getInt("id");
        analysis = bundle.getString("analysis");
        handler = new FragmentHandler(this);

    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {


        loadingLayout = (LinearLayout) rootView.findViewById(R.id.llyt_loading);
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.strategy_details_listview);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.llyt_no_data);
        noDataLayout.setVisibility(View.GONE);
        setupRefresh();
        adapter = new DailyTacticsAdapter(activity);
        adapter.setTacticList(items);
        ListView dataList = listView.getRefreshableView();
        dataList.setAdapter(adapter);
        // A load starts only when no items are held, so recreating the views after a successful
        // load reuses the list without a new request.
        if (items.size() == 0) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Also loads when the page becomes visible with an empty list, which covers an earlier
        // load that returned nothing or failed.
        if (isVisibleToUser) {
            if (items.size() == 0) {
                loadData();
            }
        }
    }

    /**
     * 设置刷新监听器
     */
    private void setupRefresh() {
        PullToRefreshBase.OnRefreshListener listener3 = new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
                // Keeps the list marked as refreshing until the handler's success or failure case
                // calls onRefreshComplete.
                listView.setRefreshing(true);
            }
        };
        listView.setOnRefreshListener(listener3);
    }

    private void loadData() {
        // Skips the request once the host is gone or finishing, because signing the request needs
        // its context.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        RequestParams params = new RequestParams("AnalysisTactics");
        params.put("id", analysisId + "");
        // A null analysis is sent as an empty string; the access token comes from the stored user.
        params.put("analysis", analysis == null ? "" : analysis);
        String accessToken = UserData.getInstance(activity.getApplicationContext()).getUserBean().accessToken;
        params.put("accessToken", accessToken);
        // Posted before sending, so the handler decides on the loading layout from the adapter's
        // count at that moment.
        handler.sendEmptyMessage(3591);
        String action = ServerUrls.quoteClientUrl;

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, action, RequestSigner.sign(getActivity().getApplicationContext(), params), params, ExclusiveDetailModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                ExclusiveDetailModelInfo info = (ExclusiveDetailModelInfo) response;

                // Rewrites the beans in place before onResponse posts them: expire gets a label
                // prefix, and publishTime is built from the time field by formatTime.
                if (info != null && info.status == 1000 && info.data != null) {
                    for (ExclusiveDetailBean bean : info.data) {
                        bean.expire = "有效时间：" + bean.expire;
                        bean.publishTime = formatTime(bean.time) + "";
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                ExclusiveDetailModelInfo info = (ExclusiveDetailModelInfo) response;

                // Success needs a non-null info with status 1000 and non-null data. Any other
                // status posts the server's desc, and a null info or a network error posts
                // RequestSigner's error message.
                if (info != null) {
                    if (info.status == 1000 && info.data != null) {
                        handler.obtainMessage(3592, info.data).sendToTarget();

                    } else {
                        handler.obtainMessage(3593, info.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(3593, RequestSigner.getErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(3593, RequestSigner.getErrorMessage()).sendToTarget();
            }
        });
    }


    /**
     * desc is parsed as epoch milliseconds, so a non-numeric value throws NumberFormatException.
     * The day comparison uses the local time zone: a time of 09:30 today gives "09:30", while a
     * time from another day also gets the month and day in front.
     */
    private String formatTime(String desc) {
        SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat f2 = new SimpleDateFormat("HH:mm");
        Date curdate = new Date();
        Date dstdate = new Date(Long.parseLong(desc));
        // 同一天只显示时间
        boolean flag = curdate.getYear() == dstdate.getYear()
                && curdate.getMonth() == dstdate.getMonth()
                && curdate.getDate() == dstdate.getDate();

        if (flag) {
            return (f2.format(dstdate));
        } else {
            return (f
                    .format(dstdate));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daily_tactics;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Holds the fragment weakly so a queued message does not keep a destroyed fragment alive.
     * Messages are dropped once the fragment or its activity is gone.
     */
    static class FragmentHandler extends Handler {
        WeakReference<DailyTacticsFragment> fragmentRef;

        FragmentHandler(DailyTacticsFragment fragment) {
            fragmentRef = new WeakReference<DailyTacticsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DailyTacticsFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 3591: // 开始请求
                    // The loading layout is shown only while the list is empty; when rows are
                    // already shown it stays hidden, so a reload keeps those rows visible.
                    if (fragment.adapter.getCount() == 0) {
                        fragment.loadingLayout.setVisibility(View.VISIBLE);// 加载中状态
                    } else {
                        fragment.loadingLayout.setVisibility(View.GONE);
                    }
                    break;
                case 3592: // 加载成功
                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.listView.onRefreshComplete();
                    // clear empties the list the adapter held before the new list replaces it. The
                    // cast needs the callback's data to be an ArrayList, and an empty result shows
                    // the no-data layout.
                    fragment.items.clear();
                    fragment.items = (ArrayList<ExclusiveDetailBean>) msg.obj;
                    fragment.adapter.setTacticList(fragment.items);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.noDataLayout.setVisibility(fragment.items.size() == 0 ? View.VISIBLE : View.GONE);
                    break;
                case 3593: // 加载失败
                    fragment.loadingLayout.setVisibility(View.GONE);
                    // A failure hides the loading layout and ends any refresh, but leaves the
                    // current items on screen.
                    AppUtils.showShortToast(fragment.activity, "加载失败，请下拉重试");
                    fragment.listView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    }
}
