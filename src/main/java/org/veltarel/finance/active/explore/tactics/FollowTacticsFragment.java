/*
 * Shows the follow-order entries for one tactics room as a pull-to-refresh list inside
 * TacticsDetailActivity. loadData signs a request carrying the room id and the user's access token
 * and sends it through VolleyRequestManager. The callback rewrites the beans' timestamps into
 * display strings, then posts a message with either the received list or a failure to UiHandler.
 * UiHandler updates the loading, empty and list views on the handler's thread. A load starts when
 * the page becomes visible with no rows, or when the user pulls to refresh.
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
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseFragment;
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
import org.veltarel.finance.bean.FollowTacticsBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.FollowTacticsModelInfo;
import org.veltarel.finance.util.RequestSigner;
public class FollowTacticsFragment extends BaseFragment implements BaseView {

    private TacticsDetailActivity activity;
    private PullToRefreshListView refreshListView;
    private TacticsAdapter adapter;
    /**
     * Starts empty and is replaced by the received list on success. An empty list is what makes
     * initViews and setUserVisibleHint start a load, so a page that already holds rows is not
     * fetched again just because it is shown again.
     */
    private List<FollowTacticsBean> tactics = new ArrayList<>();
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private int tacticsId;
    private UiHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the host must be TacticsDetailActivity, or this cast throws
        // ClassCastException; the adapter and the failure toast both use this reference.
        activity = (TacticsDetailActivity) getActivity();
        // Reads the room id that TacticsDetailActivity puts in the shared bundle. getArguments()
        // returns null when no arguments were set, and this line would then throw.
        tacticsId = getArguments().getInt("id");
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daily_tactics;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.llyt_loading);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.strategy_details_listview);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.llyt_no_data);
        // Stays hidden until a successful response brings an empty list.
        emptyLayout.setVisibility(View.GONE);
        setRefreshListener();

        adapter = new TacticsAdapter(activity);
        adapter.setTactics(tactics);
        ListView listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);

        // loadData posts to this handler, so it has to exist before the first load started just
        // below.
        handler = new UiHandler(FollowTacticsFragment.this);
        // Covers the case where the page is already visible when its views are built.
        if (getUserVisibleHint() && tactics.size() == 0) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (tactics.size() == 0) {
                loadData();
            }
        }
    }

    private void setRefreshListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
                refreshListView.setRefreshing(true);
            }
        });
    }

    /**
     * 获取加载数据
     */
    private void loadData() {
        // Skips the request once the host is gone or closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        RequestParams requestParams = new RequestParams("FollowingTactics");
        requestParams.put("room_id", tacticsId + "");
        requestParams.put("accessToken", UserData.getInstance(activity.getApplicationContext()).getUser().accessToken);
        // Sent before the request. On a pull-to-refresh with rows already on screen, the loading
        // layout stays hidden and only the refresh indicator shows.
        handler.sendEmptyMessage(4271);
        VolleyRequestManager.getInstance().sendRequest(0, ServerUrls.quoteClientUrl, RequestSigner.buildParams(getActivity().getApplicationContext(), requestParams), requestParams, FollowTacticsModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                handleAsyncResponse((FollowTacticsModelInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((FollowTacticsModelInfo) response);
            }

            public void handleResponse(FollowTacticsModelInfo response) {
                if (response != null) {
                    // Only status 1000 with non-null data counts as success. Any other status
                    // posts the server's desc as the failure text.
                    if (response.status == 1000 && response.data != null) {
                        handler.obtainMessage(4272, response.data).sendToTarget();
                    } else {
                        handler.obtainMessage(4273, response.desc).sendToTarget();
                    }
                } else {
                    // A null response fails the same way as a network error in onErrorResponse.
                    // Both end in the failure toast.
                    handler.obtainMessage(4273, RequestSigner.getErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(4273, RequestSigner.getErrorMessage()).sendToTarget();
            }

            public void handleAsyncResponse(FollowTacticsModelInfo response) {
                // Uses the same success test as handleResponse and rewrites the beans' time fields
                // in place. Long.parseLong throws NumberFormatException on a null or non-numeric
                // timestamp.
                if (response != null && response.status == 1000 && response.data != null) {
                    for (FollowTacticsBean bean : response.data) {
                        // 处理时间，将时间戳转为MM-dd HH:mm的格式，当天只显示HH:mm
                        bean.time = formatDateTime(bean.time);
                        if (bean.followingList != null) {
                            for (FollowTacticsBean.FollowBean followBean : bean.followingList) {
                                followBean.formatTime = formatDateTimeCn(followBean.timestamp);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Turns a millisecond timestamp string into "HH:mm" when it falls on today. Otherwise it
     * returns "MM-dd HH:mm", so a value from an earlier day also shows its month and day.
     */
    private String formatDateTime(String time) {

        SimpleDateFormat simpleHour = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");

        Date now = new Date();
        Date timeDate = new Date(Long.parseLong(time));

        // "Today" means the same year, month and day-of-month in the device's default time zone.
        // The same moment one day apart therefore takes the longer format.
        if (now.getYear() == timeDate.getYear() && now.getMonth() == timeDate.getMonth()
                && now.getDate() == timeDate.getDate()) {
            return simpleDate.format(timeDate);
        }
        return simpleHour.format(timeDate);
    }

    /**
     * Same today test as formatDateTime. Other days get the day-of-month with the 日 suffix before
     * the time, but no month, so entries a month apart print alike.
     */
    private String formatDateTimeCn(String time) {
        SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDates = new SimpleDateFormat("dd日 HH:mm");
        Date now = new Date();
        Date timeDate = new Date(Long.parseLong(time));
        //判断是否是今天，是，则时分显示
        if (now.getYear() == timeDate.getYear() && now.getMonth() == timeDate.getMonth()
                && now.getDate() == timeDate.getDate()) {
            return simpleDate.format(timeDate);
        }
        return simpleDates.format(timeDate);
    }


    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep it reachable.
     * Built with no Looper argument, it delivers on the thread that created it in initViews.
     */
    static class UiHandler extends Handler {

        WeakReference<FollowTacticsFragment> fragmentRef;

        UiHandler(FollowTacticsFragment activity) {
            fragmentRef = new WeakReference<FollowTacticsFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FollowTacticsFragment fragment = fragmentRef.get();
            // Drops the message when the fragment was collected or detached, or when its activity
            // is missing or finishing.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 4271:
                    // The full-page loading layout appears only when the list has nothing to show.
                    if (fragment.adapter.getCount() == 0) {
                        fragment.loadingLayout.setVisibility(View.VISIBLE);
                    } else {
                        fragment.loadingLayout.setVisibility(View.GONE);
                    }
                    break;
                case 4272:
                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.refreshListView.onRefreshComplete();
                    fragment.tactics.clear();
                    // The received list becomes the new backing list. The old one is cleared
                    // first, and the adapter is handed the new reference below.
                    fragment.tactics = (List<FollowTacticsBean>) msg.obj;
                    // Switches between the empty layout and the list, based on the size of the new
                    // data.
                    if (fragment.tactics.size() == 0) {
                        fragment.emptyLayout.setVisibility(View.VISIBLE);
                        fragment.refreshListView.setVisibility(View.GONE);
                    } else {
                        fragment.emptyLayout.setVisibility(View.GONE);
                        fragment.refreshListView.setVisibility(View.VISIBLE);
                    }
                    fragment.adapter.setTactics(fragment.tactics);
                    fragment.adapter.notifyDataSetChanged();
                    break;
                case 4273:
                    // On failure the current rows stay in place. Only the spinner and refresh
                    // indicator are stopped, and a toast asks the user to pull again.
                    fragment.loadingLayout.setVisibility(View.GONE);
                    AppUtils.showShortToast(fragment.activity, "加载失败，请下拉重试");
                    fragment.refreshListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    }

}
