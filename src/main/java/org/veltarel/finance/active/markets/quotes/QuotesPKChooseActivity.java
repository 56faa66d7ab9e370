/*
 * Shows the user's saved comparison quotes as a checkable list, keeps their prices live, and lets
 * the user start a comparison once enough items are ticked. On resume it reads the saved quote
 * ids, builds the list on a background task and hands it to the main thread through
 * PkChooseHandler. HTTP batch results and streamed quote updates reach the list the same way. The
 * checked ids live in checkedMap, which is shared with the adapter and written back to CacheData
 * as JSON after each accepted tap. Quote streaming is subscribed in onResume and on network
 * recovery, and unsubscribed in onPause and on network loss.
 */
package org.veltarel.finance.active.markets.quotes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.device.info.DeviceGlobals;
import com.veltarel.device.info.NetworkStatusEvent;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

import org.ellalix.utils.GsonHolder;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.task.TaskExecutor;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.markets.QuoteSelectAdapter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.CacheData;
import org.veltarel.finance.common.data.CustomPKQuotesData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.quotes2.FloatQuotesTcpHelper;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class QuotesPKChooseActivity extends AbstractActivity {

    /**
     * Message codes for PkChooseHandler: requestQuotes posts HTTP_SUCCESS or HTTP_ERROR, the quote
     * listener posts TCP_LIST, and loadPkQuotes uses the literal 0.
     */
    public final static int HTTP_LOADING = 100;
    public final static int HTTP_SUCCESS = 101;
    public final static int HTTP_ERROR = 102;
    public final static int TCP_LIST = 200;
    public final static int HTTP_REFRESH = 201;

    /**
     * 最多多选5个
     */
    public final static int MAX_SELECTED_COUNT = 5;

    /**
     * 最少选择2个
     */
    public final static int MIN_SELECTED_COUNT = 2;

    @BindView(R.id.lv_choose)
    ListView lv_choose;
    @BindView(R.id.public_tb_tv_icon1_left)
    TextView tb_iv_left;
    @BindView(R.id.public_tb_tv_right)
    TextView tb_tv_right;
    @BindView(R.id.btn_pk)
    Button btn_pk;
    @BindView(R.id.tv_network_failure)
    TextView tv_network_failure;
    @BindView(R.id.iv_network_failure)
    ImageView iv_network_failure;
    @BindView(R.id.btn_network_failure)
    Button btn_network_failure;
    @BindView(R.id.lly_network_failure)
    LinearLayout lly_network_failure;
    @BindView(R.id.nfl_loading)
    NetworkFailureLayout nfl_loading;

    private QuoteSelectAdapter adapter;

    /**
     * Rows backing the adapter. The handler replaces them on the main thread, and onItemClick
     * toggles each bean's checked flag by row position.
     */
    private ArrayList<QuotesBean> checkedBeans = new ArrayList<>();

    private PkChooseHandler handler;

    private CacheData cacheData;

    private Timer timer = null;

    /**
     * Quote ids of the saved comparison list. onResume rereads them, and each HTTP batch request
     * sends them as its ids parameter.
     */
    private JSONArray pkIdsArray = new JSONArray();
    private QuotesRequestBuilder<QuotesBean> quotesSubscriber;
    /**
     * Starts true so the first onResume loads the list; onActivityResult sets it true again on
     * return from either child screen.
     */
    private boolean needReload = true;
    /**
     * Time in ms of the last TCP_LIST post, used to limit list redraws to at most one per 500 ms.
     */
    private long lastRefreshTime;
    /**
     * Maps a quote id to its row index in the list built by loadPkQuotes. It is written on a
     * TaskExecutor thread and read in the quote listener, so both sides lock on the map itself.
     */
    private LinkedHashMap<String, Integer> symbolIndexMap = new LinkedHashMap<>();

    // 已选中的商品id
    private LinkedHashMap<String, Boolean> checkedMap = new LinkedHashMap<>();
    /**
     * Set only after an HTTP batch returns a non-empty list; the PK button refuses to open the
     * comparison until then.
     */
    private boolean dataLoaded = false;

    Unbinder unbinder;

    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive.
     * Because it is created in onCreate, every list replacement below runs on the main thread.
     */
    static class PkChooseHandler extends Handler {

        WeakReference<QuotesPKChooseActivity> activityRef;

        public PkChooseHandler(QuotesPKChooseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuotesPKChooseActivity activity = activityRef.get();

            // Messages can arrive after the activity is gone or finishing; dropping them avoids
            // touching released views.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // Cached list from loadPkQuotes; it replaces the rows even when it is empty.
                case 0:
                    ArrayList<QuotesBean> beans = (ArrayList<QuotesBean>) msg.obj;
                    activity.checkedBeans.clear();
                    activity.checkedBeans.addAll(beans);
                    activity.adapter.notifyDataSetChanged();
                    break;
                case HTTP_SUCCESS:
                    ArrayList<QuotesBean> quotesBean = (ArrayList<QuotesBean>) msg.obj;
                    boolean load = quotesBean != null & (quotesBean.size() > 0);
                    // An empty result leaves the cached rows in place and dataLoaded false.
                    if (load) {
                        activity.checkedBeans.clear();
                        activity.checkedBeans.addAll(quotesBean);
                        activity.adapter.notifyDataSetChanged();
                        activity.dataLoaded = true;
                    }
                    break;
                // The listener has already updated the bean fields in place, so this only redraws.
                case TCP_LIST:
                    activity.adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_pk_choose);
        unbinder = ButterKnife.bind(this);

        cacheData = CacheData.getInstance(this.getApplicationContext());

        // 加载记录的选择状态
        loadCheckedState();

        bindClickListeners();
        handler = new PkChooseHandler(this);
        // The adapter receives checkedMap and checkedBeans themselves, so later changes to either
        // show after notifyDataSetChanged. Every row uses one layout and one view type.
        adapter = new QuoteSelectAdapter(this, checkedMap, checkedBeans, new ItemTypeSupport<QuotesBean>() {
            @Override
            public int getLayoutId(int position, QuotesBean quotesBean) {
                return R.layout.item_pk_choose;
            }

            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public int getItemViewType(int position, QuotesBean bean) {
                return 0;
            }
        });
        quotesSubscriber = QuotesRequestBuilder.create(getApplicationContext(), QuotesBean.class);
        // The auto refresh preference is in seconds and is converted to ms, e.g. 5 becomes 5000.
        quotesSubscriber.setInterval(Preferences.getInstance(getApplicationContext()).getAutoRefreshTime() * 1000);
        quotesSubscriber.setListener(new QuotesListener<QuotesBean>() {
            @Override
            public void onAsyncQuotesDataChanged(final ArrayList<String> symbols, final QuotesBean bean) {
                boolean needRefresh = false;
                LinkedHashMap<String, QuotesBean> pkMap = CustomPKQuotesData.getInstance(QuotesPKChooseActivity.this.getApplicationContext()).getQuotes();
                if (pkMap != null && pkMap.containsKey(bean.id)) {
                    needRefresh = true;
                    Integer index;
                    synchronized (symbolIndexMap) {
                        index = symbolIndexMap.get(bean.id);
                    }
                    List<QuotesBean> dataList = adapter.getDataList();
                    // The index comes from the last loadPkQuotes pass and the list may have been
                    // replaced since. It is therefore bounds checked and the id compared before
                    // the row is overwritten.
                    QuotesBean syncBean = (index != null && index >= 0 && index < dataList.size())
                            ? dataList.get(index) : null;
                    if (syncBean != null && TextUtils.equals(syncBean.id, bean.id)) {
                        syncBean.cloneBean(bean);
                    }
                }
                if (needRefresh) {
                    // Throttles redraws: updates at 1000, 1300 and 1600 ms post TCP_LIST only at
                    // 1000 and 1600. The 1300 update is still copied into its bean and appears on
                    // the next redraw.
                    if ((System.currentTimeMillis() - lastRefreshTime) > 500) {
                        handler.sendEmptyMessage(TCP_LIST);
                        lastRefreshTime = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onHttpQuotesRequest(ArrayList<String> symbols) {
                if (isFinishing()) {
                    return;
                }
                // -1 表示无网络
                if (DeviceGlobals.networkType == -1) {
                    return;
                }
                requestQuotes(pkIdsArray);
            }
        });
        lv_choose.setAdapter(adapter);
        lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's checkbox state before this tap decides whether the tap selects or
                // deselects.
                CheckBox cb_choose = (CheckBox) view.findViewById(R.id.cb_choose);
                if (cb_choose == null) {
                    return;
                }
                if (!cb_choose.isChecked()) {
                    checkedBeans.get(position).checked = true;
                    // 本次选择尚未计入
                    int checkedCount = countCheck();

                    if (checkedCount >= 1) {
                        btn_pk.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                        btn_pk.setEnabled(true);
                    }
                    // countCheck is taken before this id is added. With 5 ids already stored, the
                    // sixth tap is undone and a toast shown; with 4 stored, the fifth is accepted.
                    if (checkedCount >= MAX_SELECTED_COUNT) {
                        cb_choose.setChecked(false);
                        checkedBeans.get(position).checked = false;
                        adapter.notifyDataSetChanged();
                        AppUtils.showShortToast(QuotesPKChooseActivity.this,
                                "最多选择" + MAX_SELECTED_COUNT + "个");
                        return;
                    }
                    // Only accepted selections reach checkedMap, which is what countCheck and the
                    // saved state use.
                    checkedMap.put(checkedBeans.get(position).id, true);
                } else {
                    checkedBeans.get(position).checked = false;
                    checkedMap.remove(checkedBeans.get(position).id);
                    int checkedCount = countCheck();
                    // Deselecting down to one stored id greys out and disables the PK button.
                    if (checkedCount < MIN_SELECTED_COUNT) {
                        btn_pk.setBackgroundResource(R.drawable.tr_corner_bg_gray);
                        btn_pk.setEnabled(false);
                    }
                }
                adapter.notifyDataSetChanged();

                // Each accepted tap writes the full map as JSON, which loadCheckedState reads back
                // on the next launch.
                String checkStr = GsonHolder.getGson().toJson(checkedMap);
                cacheData.saveChoosePkItem(checkStr);
            }
        });
    }

    /**
     * Restores checkedMap from the JSON written by the item click handler; a missing or empty
     * string leaves the map empty. It refills the existing map in place rather than assigning a
     * new one.
     */
    private void loadCheckedState() {
        // 记录选择完的数据
        String checkList = cacheData.getChoosePkItem();
        // 加载记录的选择状态
        checkedMap.clear();
        if (!TextUtils.isEmpty(checkList)) {
            LinkedHashMap<String,Boolean> map = GsonHolder.getGson().fromJson(checkList,checkedMap.getClass());
            checkedMap.putAll(map);
        }
    }

    /**
     * 已选中的数量
     * @return
     */
    public int countCheck() {
        // Counts the stored ids, including any restored from the cache.
        return checkedMap.size();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the subscribe in onResume so quote streaming stops while the screen is not in
        // the foreground.
        if (quotesSubscriber != null) {
            FloatQuotesTcpHelper.unSubscribe(this, quotesSubscriber);
        }
    }

    /**
     * Reads the saved comparison quotes off the main thread in the saved map's order. Under its
     * lock it rebuilds symbolIndexMap so each id maps to its row, e.g. keys A, B, C become indices
     * 0, 1, 2. The list goes to the handler as message 0.
     */
    private void loadPkQuotes() {
        final ArrayList<QuotesBean> cacheBeanList = new ArrayList<>();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, QuotesBean> pkMap = CustomPKQuotesData.getInstance(getApplicationContext()).getQuotes();
                if (pkMap != null) {
                    Iterator<String> keyIterator = pkMap.keySet().iterator();
                    int index = 0;
                    synchronized (symbolIndexMap) {
                        symbolIndexMap.clear();
                        while (keyIterator.hasNext()) {
                            String symbol = keyIterator.next();
                            QuotesBean cacheBean = pkMap.get(symbol);
                            cacheBeanList.add(cacheBean);
                            symbolIndexMap.put(symbol, index);
                            index++;
                        }
                    }
                }
                Message msg = new Message();
                msg.what = 0;
                msg.obj = cacheBeanList;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Requests fresh quotes for all saved ids in one batch call. It does nothing while finishing
     * or when the array is null or empty.
     */
    private void requestQuotes(final JSONArray pkIdsArray) {
        if (isFinishing()) {
            return;
        }
        if (pkIdsArray == null || pkIdsArray.length() <= 0) {
            return;
        }
        RequestParams params = new RequestParams("GetBatchQuotes");
        params.put("ids", pkIdsArray.toString());
        params.put("from", "PKChooseActivity");

        // Results go to the handler. Status 1000 with non-null data counts as success. Any other
        // status posts HTTP_ERROR with the server's desc, and a null body or transport error posts
        // the generic network message.
        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.baseApiUrl,
                RequestSigner.sign(getApplicationContext(), params), params, QuotesModelInfo.class,
                new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object response) {
                    }

                    @Override
                    public void onResponse(Object response) {
                        QuotesModelInfo quotesModel = (QuotesModelInfo) response;
                        if (quotesModel != null) {
                            if (quotesModel.status == 1000 && quotesModel.data != null) {
                                // 请求数据成功
                                Message message = handler.obtainMessage(HTTP_SUCCESS, 0, 0, quotesModel.data);
                                message.sendToTarget();
                            } else {
                                handler.obtainMessage(HTTP_ERROR, 0, 0, quotesModel.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(HTTP_ERROR, 0, 0, RequestSigner.getNetErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.obtainMessage(HTTP_ERROR, 0, 0, RequestSigner.getNetErrorMessage()).sendToTarget();
                    }
                });
    }

    private void bindClickListeners() {
        tb_iv_left.setOnClickListener(this);
        tb_tv_right.setOnClickListener(this);
        btn_pk.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreate, which nulls the bound fields.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                finish();
                break;
            case R.id.public_tb_tv_right:
                startActivityForResult(new Intent(this, QuotesPKEditActivity.class), 0);
                break;
            case R.id.btn_pk:
                // Blocks the comparison until an HTTP batch has delivered quotes, so the next
                // screen receives server data rather than only cached rows.
                if (!dataLoaded) {
                    AppUtils.showShortToast(this, "获取数据失败");
                    return;
                }
                Intent intent = new Intent(this, QuotesPKActivity.class);
                ArrayList<QuotesBean> selectedList = new ArrayList<>();
                // Copies the adapter's whole current list into a new ArrayList for the extra.
                // Request code 1 marks the comparison screen and 0 the edit screen.
                selectedList.addAll(adapter.getDataList());
                intent.putExtra("data", selectedList);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches request a reload, so the ids and list are reread on the next onResume
        // whichever screen returns.
        if (requestCode == 1) {
            // 从PK页面过来
            needReload = true;
        } else {
            needReload = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            pkIdsArray = CustomPKQuotesData.getInstance(this.getApplicationContext()).getQuoteNames();
            // An empty saved list shows the empty state and disables the PK button instead of
            // loading.
            if (pkIdsArray != null && pkIdsArray.length() > 0) {
                nfl_loading.setVisibility(View.GONE);
                loadPkQuotes();
            } else {
                nfl_loading.setVisibility(View.VISIBLE);
                tv_network_failure.setText("您尚未添加任意商品至对比");
                iv_network_failure.setImageResource(R.drawable.public_empty_ic_empty);
                lly_network_failure.setVisibility(View.VISIBLE);
                btn_network_failure.setVisibility(View.GONE);
                btn_pk.setEnabled(false);
                btn_pk.setBackgroundResource(R.drawable.tr_corner_bg_gray);
            }
        }

        // Recomputes the button state from the stored selection: fewer than two ids greys it out,
        // and two or more enable it.
        if (checkedMap != null) {
            int checkedCount = checkedMap.size();
            if (checkedCount < MIN_SELECTED_COUNT) {
                btn_pk.setEnabled(false);
                btn_pk.setBackgroundResource(R.drawable.tr_corner_bg_gray);
            } else {
                btn_pk.setEnabled(true);
                btn_pk.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
            }
        }
        // Subscribes with the adapter's current ids. When networkType is -1, subscribing is left
        // to onEvent, which does it when a status of 0 or more arrives.
        if (DeviceGlobals.networkType != -1) {
            FloatQuotesTcpHelper.subscribe(QuotesPKChooseActivity.this, quotesSubscriber,
                    adapter.getQuoteIds());
        }
    }

    /**
     * A network status of 0 or more resubscribes with the current ids, and a negative one stops
     * streaming.
     */
    public void onEvent(NetworkStatusEvent networkStatusEvent) {
        if (networkStatusEvent.status >= 0) {
            FloatQuotesTcpHelper.subscribe(QuotesPKChooseActivity.this, quotesSubscriber,
                    adapter.getQuoteIds());
        } else {
            FloatQuotesTcpHelper.unSubscribe(QuotesPKChooseActivity.this, quotesSubscriber);
        }
    }
}
