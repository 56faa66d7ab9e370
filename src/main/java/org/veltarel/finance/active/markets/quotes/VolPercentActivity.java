/*
 * Shows long and short position counts per product as a list. The counts come first from BBRBean
 * items passed in the launching Intent and later from PFTradePresenter refreshes. Each count
 * becomes a VolPercentModule row, the rows are sorted so pocket positions come before ordinary
 * ones, and caculateHeight may append a footer row when the list leaves enough screen space.
 * Refreshes come from pull-to-refresh and from a five-minute Timer that runs between onResume and
 * onPause, and results arrive in onDeferAndVolSuccess or onDeferAndVolFailed. When the Intent
 * holds no counts, the empty-state view is shown instead of the list.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListView;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.VolPercentAdapter;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.VolPercentModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.spdb.callback.DeferAndVolView;
import org.veltarel.finance.spdb.models.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.spdb.presenter.PFTradePresenter;
import org.veltarel.finance.util.RequestSigner;

import com.veltarel.device.info.DeviceGlobals;

/** 多空比例 */
public class VolPercentActivity extends AbstractActivity implements DeferAndVolView {

    private TextView tv_title;// 标题
    private ImageView iv_network_failure;// 空数据界面展示
    private TextView tv_network_failure;// 空数据界面展示
    private TextView tv_ico;
    private Button btn_network_failure;// 空数据界面展示
    private LinearLayout lly_network_failure;// 空数据界面展示
    private CustomListView listview;// 列表组件
    private VolPercentAdapter adapter;// 适配器
    /**
     * The rows shown by the adapter. Refreshes clear and refill this same list object, so the
     * adapter sees the new contents after notifyDataSetChanged.
     */
    private ArrayList<VolPercentModule> dataList = new ArrayList<VolPercentModule>();// 原始数据
    private PFTradePresenter pfTradePresenter;
    private RelativeLayout tv_bootom;// 底部
    private RelativeLayout rl_tips;// 提示

    /**
     * Product id from the Intent's "qid" extra, sent with every refresh request.
     */
    private String qid = ""; // 商品标识qid

    /**
     * Created in startTimer and dropped in stopTimer. A cancelled Timer cannot be scheduled again,
     * so each resume builds a new one.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vol_percent);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Views must be looked up before bindListeners and the title code below use them.
        initViews();
        bindListeners();

        String name = intent.getStringExtra("name");
        if (TextUtils.isEmpty(name)) {
            tv_title.setText("交易情绪");
        } else {
            tv_title.setText(name + "交易情绪");
        }

        qid = intent.getStringExtra("qid");

        pfTradePresenter = new PFTradePresenter(getApplicationContext());

        /** 显示数据 */
        ArrayList<BBRBean> bbrBeans = intent.getParcelableArrayListExtra("bbr_beans");
        // Each BBRBean becomes a type 0 row. iskd 0 gives seria 0 and iskd 1 gives seria 2, and
        // seria alone decides the sort order.
        if (bbrBeans != null && bbrBeans.size() > 0) {
            int bbrBeanLen = bbrBeans.size();
            for (int i = 0; i < bbrBeanLen; i++) {
                VolPercentModule dataModule = new VolPercentModule();
                BBRBean bbrBean = bbrBeans.get(i);
                dataModule.type = 0;
                dataModule.bearNum = bbrBean.bearNum;// 空单手数
                dataModule.bullNum = bbrBean.bullNum;// 多单手数
                if (bbrBean.iskd == 0) {
                    dataModule.isKoudai = false;// 普通仓
                    dataModule.seria = 0;// 实体标志位
                } else if (bbrBean.iskd == 1) {
                    dataModule.isKoudai = true;// 口袋仓
                    dataModule.seria = 2;// 实体标志位
                }
                dataModule.name = bbrBean.name;// 名称
                dataList.add(dataModule);
            }
            // 排序(口袋1，普通0)
            Collections.sort(dataList, new Comparator<VolPercentModule>() {

                @Override
                public int compare(VolPercentModule lhs, VolPercentModule rhs) {
                    // Returns -1 when lhs.seria is larger, so rows sort by seria in descending
                    // order and seria 2 pocket rows rise above seria 0 ordinary rows.
                    // Collections.sort is stable, so rows with equal seria keep their Intent
                    // order.
                    if (lhs == null || rhs == null) {
                        return 0;
                    } else {
                        // 1:下沉 -1:上浮 0:否
                        if (lhs.seria < rhs.seria) {
                            return 1;
                        } else if (lhs.seria > rhs.seria) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                }
            });

            // Runs after sorting so that any footer row it adds stays at the end of the list.
            caculateHeight(bbrBeanLen);
            createAdapter();
        } else {
            showNothing();// 显示空数据界面
        }
    }

    /**
     * Builds the adapter over dataList and sets it on listview.
     */
    private void createAdapter() {
        adapter = new VolPercentAdapter(this, dataList, new ItemTypeSupport<VolPercentModule>() {

            @Override
            public int getViewTypeCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int position, VolPercentModule t) {
                return 0;
            }

            @Override
            public int getLayoutId(int position, VolPercentModule t) {
                // The layout is chosen by the row's type field: 0 uses item_vol_percent, 3 uses
                // the title layout, and any other value, such as the type 2 footer added by
                // caculateHeight, uses item_vol_percent_desc_no_bottom.
                if (t.type == 0) {
                    return R.layout.item_vol_percent;
                } else if (t.type == 3) {
                    return R.layout.item_vol_percent_title;
                }
                return R.layout.item_vol_percent_desc_no_bottom;
            }
        });

        listview.setAdapter(adapter);
    }

    public void initViews() {
        listview = (CustomListView) findViewById(R.id.lv_content);
        listview = (CustomListView) findViewById(R.id.lv_content);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.public_tb_tv_title);
        iv_network_failure = (ImageView) findViewById(R.id.iv_network_failure);
        btn_network_failure = (Button) findViewById(R.id.btn_network_failure);
        tv_network_failure = (TextView) findViewById(R.id.tv_network_failure);
        lly_network_failure = (LinearLayout) findViewById(R.id.lly_network_failure);
        tv_bootom = (RelativeLayout) findViewById(R.id.tv_bottom);
        rl_tips = (RelativeLayout) findViewById(R.id.rl_tips);
        tv_ico = (TextView) findViewById(R.id.tv_ico);

        // Loads an icon font from assets so tv_ico can draw the icon_deal_tips glyph.
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "welnolin_deal.ttf");
        tv_ico.setTypeface(fontFace);
        tv_ico.setText(getResources().getString(R.string.icon_deal_tips));

    }

    /**
     * Shows the failure view in place of the list and ends any pull-to-refresh in progress.
     */
    public void showError() {
        listview.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        listview.onRefreshComplete();
    }

    /**
     * Works like showError, but also sets the empty-data text and image and hides the retry
     * button.
     */
    public void showNothing() {
        listview.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText("暂无任何数据");
        iv_network_failure.setImageResource(R.drawable.public_empty_ic_comment);
        btn_network_failure.setVisibility(View.GONE);
        listview.onRefreshComplete();
    }

    private void bindListeners() {
        btn_network_failure.setOnClickListener(this);

        // 设置下拉刷新
        listview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

            }
        });
        // 设置下拉刷新监听
        listview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh requests fresh data for qid.
                getData();
            }
        });
    }

    /**
     * The results come back to this activity through onDeferAndVolSuccess or onDeferAndVolFailed.
     */
    public void getData() {
        pfTradePresenter.loadDeferAndVol(qid, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only while the activity is in the foreground; onPause stops it.
        startTimer();
    }

    /**
     * 启动计时器
     */
    public void startTimer() {
        // Reuses the timer and task if they already exist; after onPause both are null, so new
        // ones are built here.
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    getData();
                }
            };
        }

        // There is no immediate fetch: the first run comes after 5 * 60 * 1000 = 300000 ms and
        // then repeats every 300000 ms. TimerTask.run executes on the Timer's own thread, not on
        // the main thread.
        timer.schedule(timerTask, 5 * 60 * 1000, 5 * 60 * 1000);
    }

    /**
     * 停止计时器
     */
    public void stopTimer() {
        // Cancels both objects and sets them to null so the next startTimer builds fresh ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo result) {
        // Ends the pull-to-refresh indicator on every response, including the ones rejected below.
        listview.onRefreshComplete();

        if (result != null) {
            // Only status 1000 with a non-null bbrDataList replaces the rows. Any other status
            // shows result.desc in a toast and keeps the current list.
            if (result.status == 1000 && (result.data != null && result.data.bbrDataList != null)) {
                // Clearing first also removes any footer row that caculateHeight added on a
                // previous pass.
                dataList.clear();
                int bbrBeanLen = result.data.bbrDataList.size();
                for (int i = 0; i < bbrBeanLen; i++) {
                    VolPercentModule dataModule = new VolPercentModule();
                    BBRBean bbrBean = result.data.bbrDataList.get(i);
                    dataModule.type = 0;
                    dataModule.bearNum = bbrBean.bearNum;// 空单手数
                    dataModule.bullNum = bbrBean.bullNum;// 多单手数
                    if (bbrBean.iskd == 0) {
                        dataModule.isKoudai = false;// 普通仓
                        dataModule.seria = 0;// 实体标志位
                    } else if (bbrBean.iskd == 1) {
                        dataModule.isKoudai = true;// 口袋仓
                        dataModule.seria = 2;// 实体标志位
                    }
                    dataModule.name = bbrBean.name;// 名称
                    dataList.add(dataModule);
                }
                // 排序(口袋1，普通0)
                Collections.sort(dataList, new Comparator<VolPercentModule>() {

                    @Override
                    public int compare(VolPercentModule lhs, VolPercentModule rhs) {
                        if (lhs == null || rhs == null) {
                            return 0;
                        } else {
                            // 1:下沉 -1:上浮 0:否
                            if (lhs.seria < rhs.seria) {
                                return 1;
                            } else if (lhs.seria > rhs.seria) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    }
                });

                // Receives the refilled row count before any footer is appended, so the footer
                // does not count toward the list height.
                caculateHeight(dataList.size());
                // The adapter already exists only if the launching Intent carried data; otherwise
                // the first successful refresh creates it.
                if (adapter == null) {
                    createAdapter();
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Switches back from the empty or error view to the list.
                listview.setVisibility(View.VISIBLE);
                lly_network_failure.setVisibility(View.GONE);

            } else {
                AppUtils.showShortToast(this, result.desc);
            }
        } else {
            AppUtils.showShortToast(this, getResources().getString(R.string.tr_error_sever));
        }
    }

    @Override
    public void onDeferAndVolFailed(VolleyError error) {
        // A network failure keeps the current list and only shows a server error toast.
        listview.onRefreshComplete();
        AppUtils.showShortToast(this, getResources().getString(R.string.tr_error_sever));
    }

    /** 调整高度 */
    public boolean caculateHeight(int bbrBeanLen) {
        // Adds up the space used by the toolbar, the status bar, bbrBeanLen rows of 80dp, and
        // another 104dp. It appends a type 2 footer row and shows tv_bootom only when more than
        // 26dp of DeviceGlobals.screenHeight remains. For example, at density 3 with 2 rows and a
        // 72px status bar, 132 + 480 + 72 + 312 = 996px are used. A 1920px screen then leaves
        // 924px, which is more than 78px, so the footer is added and the method returns true.
        final int titleHeight = RequestSigner.dpToPx(this, 44);
        final int topTitleHeight = RequestSigner.dpToPx(this, 26);
        final int bottomTitleHeight = RequestSigner.dpToPx(this, 80);
        int bbrListHeight = bottomTitleHeight * bbrBeanLen;// 多空比例列表高度
        final int statusHeight = getStatusBarHeight(this);
        int extraHeight = titleHeight + bbrListHeight + statusHeight + RequestSigner.dpToPx(this, 104);
        boolean isShowBottomHidden = false;
        if (topTitleHeight < DeviceGlobals.screenHeight - extraHeight) {
            VolPercentModule dataModule = new VolPercentModule();
            dataModule.type = 2;
            dataList.add(dataModule);
            isShowBottomHidden = true;
            tv_bootom.setVisibility(View.VISIBLE);
        }
        return isShowBottomHidden;
    }
}
