/*
 * Shows a list of physical gold prices loaded from the server. The list can be refreshed by
 * pulling it, by tapping the title-bar refresh icon, or from the retry panel after a failure.
 * loadRealGolds first posts a start message, then sends a signed "RealGolds" request. Its
 * onResponse callback converts the result into a success or failure message for EntityHandler.
 * EntityHandler swaps the small title-bar spinner with the refresh icon; on success it hands the
 * received list to RealGoldsAdapter, and on failure it hides the list and shows the retry panel.
 * init must run before the first load because it creates the handler and attaches the adapter.
 */
package org.veltarel.finance.active.tools.entity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import com.android.volley.a.RequestParams;
import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.widget.LoadingView;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.RealGoldsBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.RealGoldsModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class EntityActivity extends AbstractActivity {
    /**
     * Replaced, not refilled, on each success by the list carried in the message; the adapter is
     * given that same reference.
     */
    private ArrayList<RealGoldsBean> realGolds = new ArrayList<RealGoldsBean>();

    Handler handler;

    private Activity activity;
    private Context context;
    private LoadingView loadingView;
    private PullToRefreshListView listView;
    private RealGoldsAdapter adapter;

    private LinearLayout networkFailureLayout;
    private Button retryButton;
    private LinearLayout loadingLayout;
    private Preferences preferences23;
    private ImageView refreshIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity);
        // The adapter must exist before init attaches it to the list, and init must come before
        // loadRealGolds because it creates the handler.
        adapter = new RealGoldsAdapter();
        init();
        loadRealGolds();
    }

    /**
     * Caches the five text views of an inflated row in its tag, so recycled rows skip the
     * findViewById lookups.
     */
    class RealGoldsViewHolder {
        TextView brandView;
        TextView nameView;
        TextView priceView;
        TextView purityView;
        TextView timeView;
    }

    class RealGoldsAdapter extends BaseAdapter {
        /**
         * Starts empty. setItems swaps the reference, so getCount and getView follow whichever
         * list was set last.
         */
        ArrayList<RealGoldsBean> items = new ArrayList<RealGoldsBean>();

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public void setItems(ArrayList<RealGoldsBean> list) {
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public RealGoldsBean getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so rows are not clickable or selectable.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates and builds a holder only when there is no recycled view; otherwise the
            // holder stored in the tag is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_entity, null);
                RealGoldsViewHolder holder = new RealGoldsViewHolder();
                holder.brandView = (TextView) convertView.findViewById(R.id.tv_realgolds_brand);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_realgolds_name);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_realgolds_price);
                holder.purityView = (TextView) convertView.findViewById(R.id.tv_realgolds_purity);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_realgolds_time);

                convertView.setTag(holder);
            }

            RealGoldsViewHolder holder = (RealGoldsViewHolder) convertView.getTag();

            RealGoldsBean item = items.get(position);

            holder.brandView.setText(item.getBrand());
            holder.nameView.setText(item.getName());
            holder.priceView.setText(item.getPrice());

            holder.purityView.setText(item.getPurity());
            holder.timeView.setText(item.getTime());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id, so ids are not stable across reloads.
            return position;
        }
    }

    /**
     * Becomes true after the first successful load and stays true after later failures.
     */
    boolean loaded = false;

    public void init() {
        handler = new EntityHandler(this);
        activity = this;
        context = activity.getApplicationContext();
        preferences23 = Preferences.getInstance(context);
        // Title-bar spinner that EntityHandler shows in place of the refresh icon while a load
        // runs.
        loadingView = (LoadingView) findViewById(com.veltarel.me.R.id.pbar_title_loading);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        networkFailureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        retryButton = (Button) findViewById(R.id.btn_network_failure);
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the failure panel and shows the full loading panel. The start
                // message then sees that panel and leaves the title spinner hidden.
                networkFailureLayout.setVisibility(View.GONE);
                showLoading();
                loadRealGolds();
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.realgolds_listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRealGolds();
            }
        });
        ((ListView) listView.getRefreshableView()).setAdapter(adapter);

        initRefreshIcon();
    }

    /**
     * 初始化刷新按钮
     */
    private void initRefreshIcon() {
        refreshIcon = (ImageView) findViewById(com.veltarel.me.R.id.iv_right);
        // Clicks on this icon and on the back button both go to this activity's onClick.
        refreshIcon.setOnClickListener(this);
        refreshIcon
                .setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_refresh));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.veltarel.me.R.id.iv_right) {
            // Reloads without showing the full loading panel, so the start message shows the title
            // spinner instead.
            loadRealGolds();
        } else if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        }
    }

    public void showLoading() {
        if (null != loadingLayout) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void closeLoading() {
        if (null != loadingLayout) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void loadSuccess() {
        closeLoading();
        if (null != networkFailureLayout) {
            networkFailureLayout.setVisibility(View.GONE);
        }
    }

    public void loadError() {
        closeLoading();
        if (null != networkFailureLayout) {
            networkFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadRealGolds() {
        RequestParams params = new RequestParams("RealGolds");
        // Posted before the request so EntityHandler can choose a loading indicator.
        handler.obtainMessage(3381).sendToTarget();

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(getApplicationContext(), params), params, RealGoldsModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((RealGoldsModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((RealGoldsModelInfo) o);
                    }

                    public void handleResult(RealGoldsModelInfo resultBean) {
                        if (resultBean != null) {
                            // Success needs both status 1000 and non-null data. Any other status
                            // sends the server's desc as the error, and a null result sends the
                            // generic network message.
                            if (resultBean.status == 1000 && resultBean.data != null) {
                                handler.obtainMessage(3382, resultBean.data).sendToTarget();
                            } else {
                                handler.obtainMessage(3383, resultBean.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(3383, RequestSigner
                                    .getNetworkErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Transport errors use the same failure message 3383 as a bad response,
                        // with the generic network text.
                        handler.obtainMessage(3383, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                    }

                    public void handleAsyncResult(RealGoldsModelInfo resultBean) {

                    }
                });
    }

    /*
     * 根据请求状态处理UI
     */
    static class EntityHandler extends Handler {
        /**
         * Holds the activity only weakly, so queued messages do not keep a closed screen alive.
         * Messages are dropped once the activity is gone or finishing.
         */
        WeakReference<EntityActivity> activityRef;

        EntityHandler(EntityActivity activity) {
            activityRef = new WeakReference<EntityActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EntityActivity activity = activityRef.get();
            if (null == activity || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 3381:
                    // The title spinner is shown only when no other indicator is up: not during a
                    // pull, not while the loading panel is visible, and not if the spinner already
                    // shows. For example, after a retry the loading panel is visible, so the
                    // refresh icon stays.
                    if (!activity.listView.isRefreshing()) {
                        if (activity.loadingLayout.getVisibility() != View.VISIBLE
                                && activity.loadingView.getVisibility() != View.VISIBLE) {
                            activity.refreshIcon.setVisibility(View.GONE);
                            activity.loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 3382:
                    // Success hides both the loading panel and the title spinner, restores the
                    // refresh icon and shows the list.
                    activity.loadSuccess();
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.refreshIcon.setVisibility(View.VISIBLE);
                    if (activity.loadingView.getVisibility() != View.GONE) {
                        activity.loadingView.setVisibility(View.GONE);
                    }
                    if (activity.listView.getVisibility() != View.VISIBLE) {
                        activity.listView.setVisibility(View.VISIBLE);
                    }
                    activity.loaded = true;
                    // The response's list becomes both the activity's list and the adapter's list,
                    // and notifyDataSetChanged redraws it.
                    activity.realGolds = (ArrayList<RealGoldsBean>) msg.obj;
                    activity.adapter.setItems(activity.realGolds);
                    activity.adapter.notifyDataSetChanged();
                    activity.listView.onRefreshComplete();
                break;

                case 3383:
                    // Failure hides the list, so rows from a previous success vanish until the
                    // next success. The icon is restored and the pull indicator ended, as on
                    // success.
                    activity.loadError();
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.refreshIcon.setVisibility(View.VISIBLE);
                    if (activity.loadingView.getVisibility() != View.GONE) {
                        activity.loadingView.setVisibility(View.GONE);
                    }
                    if (activity.listView.getVisibility() != View.GONE) {
                        activity.listView.setVisibility(View.GONE);
                    }
                    activity.listView.onRefreshComplete();
            }
        }
    }
}
