/*
 * Shows the user's quote reminders in a paged, pull-to-refresh list and lets them add a reminder
 * or switch one on or off. Network callbacks do not change views directly. They post numbered
 * messages to a RemindHandler, which updates the list, the loading and failure panels, the
 * progress dialog and the page counter. loadRemindList asks the server for page currentPage; the
 * success message replaces the rows when currentPage is 1, appends them otherwise, and advances
 * currentPage while the server's total is larger. Switching a reminder goes through editRemind,
 * whose success flips the stored status of the row at selectedIndex. A page-timing record is saved
 * at most once per instance, guarded by pageTimeReported.
 */
package org.veltarel.finance.active.me.remind.quote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.a.RequestParams;
import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.remind.AddRemindActivity;
import org.veltarel.finance.active.me.remind.RemindAdapter;
import org.veltarel.finance.bean.RemindBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.greendao.loggather.AppErrLog;
import org.veltarel.finance.log.ErrLogSaver;
import org.veltarel.finance.log.ReportJsonBuilder;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.RemindModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class RemindQuoteFragment extends BaseFragment {

    private CustomListView remindList;
    private LinearLayout networkFailureLayout;
    private LinearLayout addRemindLayout;
    private TextView networkFailureText;
    private ImageView networkFailureImage;
    private Button networkRetryButton;
    private LinearLayout loadingLayout;

    private RemindAdapter adapter;
    /**
     * Backing list handed to the adapter; it is created lazily on the first successful load,
     * cleared on page-1 results and appended to on later pages.
     */
    private ArrayList<RemindBean> remindBeans;
    /**
     * Created in onViewCreated; network callbacks post to it and the adapter is constructed with
     * it, so it must exist before loadRemindList runs.
     */
    private Handler handler;
    /**
     * Created on the first progress message and reused afterwards.
     */
    private AlertDialog progressDialog;

    /**
     * Only assigned here, so the add screen always receives 0 as its "type" extra.
     */
    private int remindType = 0;

    /**
     * Next page to request, starting at 1. Refresh, resume and a successful delete or extend reset
     * it to 1; the success message advances it only while the server's total exceeds it.
     */
    private int currentPage = 1;
    /**
     * Row whose switch was last tapped (message 1001); the edit-success message flips the status
     * of the row at this index.
     */
    private int selectedIndex = 1;

    private long viewCreateTime;
    /**
     * Time between the start of onViewCreated and the adapter being attached, sent in the
     * page-timing record.
     */
    private long loadDuration;
    /**
     * Set on each list request until timing is reported, so the reported span runs from the most
     * recent request.
     */
    private long requestStartTime;
    /**
     * Once true it is never reset, so at most one page-timing record is saved per instance; a
     * failed load sets it without saving anything.
     */
    private boolean pageTimeReported;

    public static RemindQuoteFragment newInstance(){
        RemindQuoteFragment fragment = new RemindQuoteFragment();
        return fragment;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay; newInstance simply calls it.
     */
    public RemindQuoteFragment(){

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remind_quote;
    }

    @Override
    protected void initViews() {

    }

    /**
     * No presenter is used; this fragment sends its requests itself and routes the results through
     * RemindHandler.
     */
    @Override
    public Presenter createPresenter() {
        return null;
    }


    @Override
    protected BaseView getViewCallback() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Start of the interval stored in loadDuration.
        viewCreateTime = System.currentTimeMillis();

        remindList = (CustomListView) view.findViewById(R.id.remind_list);
        networkFailureLayout = (LinearLayout) view.findViewById(R.id.lly_network_failure);
        networkRetryButton = (Button) view.findViewById(R.id.btn_network_failure);
        networkFailureText = (TextView) view.findViewById(R.id.tv_network_failure);
        networkFailureImage = (ImageView) view.findViewById(R.id.iv_network_failure);
        addRemindLayout = (LinearLayout) view.findViewById(R.id.ll_add_quote_remind);
        loadingLayout = (LinearLayout) view.findViewById(R.id.llyt_loading);

        // The listeners dereference the views found above, so this call must follow the
        // findViewById calls.
        initListeners();
        // Created before the adapter because the adapter takes it. Its constructor reads the
        // activity's application context, so the fragment must be attached at this point.
        handler = new RemindHandler(this);


        adapter = new RemindAdapter(getActivity(), handler);
        remindList.setAdapter(adapter);

        loadDuration = System.currentTimeMillis() - viewCreateTime;
    }
    /**
     * Pull-to-refresh restarts from page 1. Load-more requests currentPage, which the previous
     * success has already advanced.
     */
    public void initListeners() {
        remindList.setCanRefresh(true);

        remindList.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                loadRemindList();
            }
        });

        remindList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is not changed here, because the success message for the last load
                // already set currentPage to the page to fetch next.
                loadRemindList();
            }
        });

        addRemindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics event for the add button; remindType is then passed to
                // AddRemindActivity as the "type" extra.
                MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_bjtx_add");
                Intent intent = new Intent();
                intent.putExtra("type", remindType);
                intent.setClass(getActivity().getApplicationContext(), AddRemindActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);

            }
        });

        networkRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry requests currentPage as it stands, without resetting it.
                reload();
            }
        });
    }
    private void reload() {
        loadRemindList();
    }

    /**
     * Does nothing when no dialog has been created or it is already hidden.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so the success handler replaces the list.
        currentPage = 1;
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves a timing record with result flag 0 when the view goes away before any list result,
        // provided a request was started (requestStartTime stays 0 until one is). For example, a
        // request at 10,000 ms and destruction at 12,500 ms give a span of 2,500.
        if (!pageTimeReported && requestStartTime > 0) {
            pageTimeReported = true;
            long now = System.currentTimeMillis();
            String tag = this.getClass().getName();
            long pageStartTime = now - requestStartTime;
            String json = ReportJsonBuilder.buildPageJson(this.getClass(), loadDuration, pageStartTime, 0, 0L);
            AppErrLog errLog = new AppErrLog("pageTime", json, tag);
            ErrLogSaver.saveAppErrLog(errLog);
        }
    }

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep a destroyed
     * fragment alive. Each case reads and writes the fragment's fields directly, on the thread
     * whose Looper the handler was created on.
     */
    static class RemindHandler extends Handler {
        private WeakReference<RemindQuoteFragment> fragmentRef;
        private Context context;

        RemindHandler(RemindQuoteFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            // The application context is captured once for toasts and analytics, so the handler
            // does not hold the activity itself.
            context = fragmentRef.get().getActivity().getApplicationContext();

        }

        @Override
        public void handleMessage(Message msg) {
            RemindQuoteFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment is collected or detached, or after its
            // activity starts finishing, are dropped.
            if(fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Loading dialog for a delete; this code is not posted in this class. An existing
                // dialog has its message reset and is shown again.
                case 3321:
                    if (fragment.progressDialog == null) {
                        fragment.progressDialog = DialogHelper.create2(fragment.getActivity()).showLoadingDialogWithTips("请稍候...");
                    } else {
                        fragment.progressDialog.setMessage("请稍候...");
                        fragment.progressDialog.show();
                    }
                    break;
                // Delete succeeded: hide the dialog and reload from page 1 so the list reflects
                // the server.
                case 3322:
                    fragment.dismissProgress();
                    AppUtils.showShortToast(context, "删除成功");
                    fragment.currentPage = 1;
                    fragment.loadRemindList();
                    break;
                case 3323:
                    fragment.dismissProgress();
                    AppUtils.showShortToast(context, "删除失败");
                    break;
                // Posted by loadRemindList just before each request; it shows the loading panel
                // and hides any failure panel.
                case 3371:
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    fragment.networkFailureLayout.setVisibility(View.GONE);
                    break;
                // List loaded. arg1 carries the server's total, which is compared with currentPage
                // as a page count, and obj carries the converted rows. Timing is saved here with
                // result flag 1 if it has not been reported yet.
                case 3372:
                    if(!fragment.pageTimeReported) {
                        fragment.pageTimeReported = true;
                        long now = System.currentTimeMillis();
                        String tag = this.getClass().getName();
                        long pageStartTime = now - fragment.requestStartTime;
                        String json = ReportJsonBuilder.buildPageJson(this.getClass(), fragment.loadDuration, pageStartTime, 1, 0L);
                        AppErrLog errLog = new AppErrLog("pageTime", json, tag);
                        ErrLogSaver.saveAppErrLog(errLog);
                    }

                    // Example with a total of 3. The first load (currentPage 1) re-enables
                    // load-more and moves currentPage to 2. Load-more fetches page 2 and moves it
                    // to 3. Fetching page 3 then meets page == currentPage, which ends load-more
                    // and leaves currentPage at 3.
                    int page = msg.arg1;
                    fragment.remindList.onRefreshComplete();
                    if (fragment.currentPage > 1) {//加载过数据
                        fragment.remindList.finishLoadMore();
                        //都是最后一页时需要取消load
                        if (page == fragment.currentPage){
                            fragment.remindList.setLoadMoreEnd();
                        }
                    } else {//没有加载过数据
                        if (page > 1) {
                            fragment.remindList.resetLoadMore();
                            fragment.remindList.setCanLoadMore(true);
                        }
                    }
                    // A total of 1 clears the load-more state.
                    if(page  == 1){
                        fragment.remindList.clearLoadMore();
                        fragment.remindList.onRefreshComplete();
                    }

                    ArrayList<RemindBean> remindBeans = (ArrayList<RemindBean>) msg.obj;

                    // A page-1 result replaces the existing rows; later pages are appended.
                    if (fragment.currentPage == 1) {
                        fragment.remindList.onRefreshComplete();

                        if (fragment.remindBeans == null) {
                            fragment.remindBeans = new ArrayList<>();
                        } else {
                            fragment.remindBeans.clear();
                        }
                    }else {
                        if (fragment.remindBeans == null) {
                            fragment.remindBeans = new ArrayList<>();
                        }
                    }
                    fragment.remindBeans.addAll(remindBeans);

                    fragment.loadingLayout.setVisibility(View.GONE);

                    fragment.adapter.setData(fragment.remindBeans);
                    fragment.adapter.notifyDataSetChanged();

                    // An empty result reuses the failure panel as an empty state, with the retry
                    // button hidden.
                    if (fragment.remindBeans != null && fragment.remindBeans.size() > 0) {//获取到列表
                        fragment.networkFailureLayout.setVisibility(View.GONE);
                    } else {
                        fragment.networkFailureText.setText(fragment.getResources().getString(R.string.tr_not_set_any_reminders));
                        fragment.networkFailureImage.setImageResource(R.drawable.public_empty_ic_remind);
                        fragment.networkFailureLayout.setVisibility(View.VISIBLE);
                        fragment.networkRetryButton.setVisibility(View.GONE);
                    }
                    // Advances only while the total is larger, so currentPage never passes the
                    // total.
                    if (page > fragment.currentPage) {
                        fragment.currentPage++;
                    }
                    break;
                // Load failed. This marks timing as reported without saving a record, so no timing
                // record is saved later; msg.obj is not read. With no rows yet, a full-screen
                // failure with a retry button is shown; with rows already listed, only a toast
                // appears.
                case 3373:
                    fragment.pageTimeReported = true;

                    if(fragment.currentPage == 1){
                        fragment.remindList.onRefreshComplete();
                    }
                    fragment.loadingLayout.setVisibility(View.GONE);
                    if (fragment.remindBeans == null || fragment.remindBeans.size() == 0) {//没有任何数据加载全屏提示重试
                        fragment.networkFailureText.setText(fragment.getResources().getString(R.string.public_network_fail));
                        fragment.networkFailureImage.setImageResource(R.drawable.public_empty_ic_wifi);
                        fragment.networkFailureLayout.setVisibility(View.VISIBLE);
                        fragment.networkRetryButton.setVisibility(View.VISIBLE);
                    } else {//加载更多失败,可以吐个气泡
                        fragment.networkFailureLayout.setVisibility(View.GONE);
                        AppUtils.showShortToast(context, "加载失败");

                    }
                    break;
                // This code is accepted and ignored.
                case 33201:
                    break;
                // Edit succeeded: flip the stored status of the row at selectedIndex between 2003
                // and 2001, then redraw. An out-of-range index skips the flip.
                case 33202:
                    AppUtils.showShortToast(context, "修改成功");

                    if (fragment.remindBeans == null || fragment.selectedIndex >= fragment.remindBeans.size()) {
                        return;
                    }
                    RemindBean remindBean = fragment.remindBeans.get(fragment.selectedIndex);
                    remindBean.status = remindBean.status == 2003 ? 2001 : 2003;

                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    break;
                // Edit failed: the status is left unchanged and the list is redrawn from the
                // unchanged data.
                case 33203:
                    AppUtils.showShortToast(context, "修改失败");
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    break;

                // Like 3321, except that an existing dialog keeps its message and is shown only if
                // it is hidden.
                case 47501:
                    if (fragment.progressDialog == null) {
                        fragment.progressDialog = DialogHelper.create2(fragment.getActivity()).showLoadingDialogWithTips("请稍候...");
                    } else {
                        if (!fragment.progressDialog.isShowing()) {
                            fragment.progressDialog.show();
                        }
                    }
                    break;
                // Extend succeeded: hide the dialog and reload from page 1.
                case 47502:
                    fragment.dismissProgress();
                    AppUtils.showShortToast(context, "延长成功");
                    fragment.currentPage = 1;
                    fragment.loadRemindList();

                    break;
                case 47503:
                    fragment.dismissProgress();
                    AppUtils.showShortToast(context, "延长失败");
                    break;
                case 1001:
                    // 切换某条提醒的开关状态,arg1 为列表位置
                    fragment.selectedIndex = msg.arg1;

                    // selectedIndex keeps the tapped position even when it is out of range; the
                    // edit-success case checks it again.
                    if (fragment.remindBeans == null || fragment.selectedIndex >= fragment.remindBeans.size()) {
                        return;
                    }
                    RemindBean updateBean = fragment.remindBeans.get(fragment.selectedIndex);
                    // The analytics event depends on the current status: 2001 sends the "on" event
                    // and any other value sends the "off" event.
                    if (updateBean.status == 2001) {
                        MobclickAgent.onEvent(context, "click_bjtx_on");
                    } else {
                        MobclickAgent.onEvent(context, "click_bjtx_off");
                    }
                    // Sends open "1" for a row whose status is 2003 and "0" otherwise; the local
                    // status changes only when message 33202 arrives.
                    fragment.editRemind(updateBean.id, (updateBean.status == 2003) ? "1" : "0");
                    break;
            }
        }
    }

    /**
     * 从服务器获取提醒列表
     */
    public void loadRemindList() {

        // Must run after onViewCreated, since it uses handler and getActivity(); the page sent is
        // currentPage.
        RequestParams params = new RequestParams("RemindList");

        params.put("accessToken",
                UserData.getInstance(getActivity().getApplicationContext()).getUserBean().accessToken);
        params.put("page", currentPage + "");

        // requestStartTime is refreshed on every request until timing is reported.
        if (!pageTimeReported){
            requestStartTime = System.currentTimeMillis();
        }

        // Queued before the request is sent, so the loading panel is shown on the handler's thread
        // ahead of any result.
        handler.obtainMessage(3371).sendToTarget();


        VolleyRequestManager.getInstance().sendRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(getActivity().getApplicationContext(), params), params,
                RemindModelInfo.class, new VolleyRequestManager.RequestCallback<RemindModelInfo>() {
            @Override
            public void onAsyncResponse(RemindModelInfo response) {

                if (response != null) {
                    if (response.status == 1000 && response.data != null) {
                        // A new formatter is built per response; it formats in the device's
                        // default time zone.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
                        for (RemindBean remindBean : response.data) {
                            int type = remindBean.compare;
                            // compare values 2 and 3 set isFloatPush to 1; all other values set it
                            // to 0.
                            if (type == 2 || type == 3) {
                                remindBean.isFloatPush = 1;
                            } else {
                                remindBean.isFloatPush = 0;
                            }
                            String time = remindBean.time;
                            // time arrives as a millisecond count in text and is replaced by text
                            // in the "MM-dd HH:mm:ss" form.
                            remindBean.time = dateFormat.format(new Date(NumberUtils.parseLong(time)));
                            // expire is the whole number of days from start to end, rounded down
                            // by integer division: 172,800,000 ms gives 2, and 129,600,000 ms (1.5
                            // days) gives 1.
                            remindBean.expire = (int) ((remindBean.end - remindBean.start) / (24 * 60 * 60 * 1000));
                        }
                        // Results for this request are handled in onAsyncResponse; onResponse is
                        // left empty.
                        handler.obtainMessage(3372, response.total, 0, response.data).sendToTarget();
                    } else {
                        // A status other than 1000, or null data, counts as a failure.
                        handler.obtainMessage(3373, response.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(3373, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onResponse(RemindModelInfo response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

                handler.obtainMessage(3373, RequestSigner.getNetworkErrorMessage()).sendToTarget();
            }
        });
    }

    /**
     * Sends the switch change for one reminder. Unlike loadRemindList, the result is read in
     * onResponse and onAsyncResponse is left empty. Status 1000 posts 33202; anything else posts
     * 33203, whose obj the handler does not read.
     */
    private void editRemind(String id, String open) {

        RequestParams requestParams = new RequestParams("EditRemind");
        requestParams.put("accessToken", UserData.getInstance(getActivity()).getUserBean().accessToken);
        requestParams.put("id", id);
        requestParams.put("open", open + "");

        VolleyRequestManager.getInstance().sendRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(getActivity().getApplicationContext(), requestParams), requestParams,
                BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
            @Override
            public void onAsyncResponse(BaseRespModel response) {

            }

            @Override
            public void onResponse(BaseRespModel response) {


                if (response != null) {
                    if (response.status == 1000) {
                        handler.sendEmptyMessage(33202);
                    } else {
                        handler.obtainMessage(33203, response.desc).sendToTarget();
                    }

                } else {
                    handler.obtainMessage(33203, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                // A transport error is reported the same way as a server failure.
                handler.obtainMessage(33203, RequestSigner.getNetworkErrorMessage()).sendToTarget();
            }
        });

    }

}
