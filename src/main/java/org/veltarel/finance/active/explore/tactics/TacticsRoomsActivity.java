/*
 * Shows a pull-to-refresh list of strategy rooms loaded from the server, and lets the user open a
 * room or turn push reminders for it on or off. getExclusive sends the list request. Its callbacks
 * prepare each bean and post coded messages to RoomHandler, which on the main thread sorts the
 * list, inserts two type-2 rows, rebuilds the subscribed-id list and refreshes the adapter.
 * Reminder toggles run through updateSubscribe, changeSubscribe and submitSubscribeIds; the fields
 * isadd, changeid and rununing hold the pending change until message 3592 applies it or 3593 drops
 * it. Item clicks pass through clickItem and checkVipAndOpen, which check login, role and
 * vip_level before opening a web page or the detail screen. Login broadcasts and trade events
 * replace the cached user.
 */
package org.veltarel.finance.active.explore.tactics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.LoginNavigator;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingView;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.ellalix.widget.pulltorefresh.PullToRefreshListView;
import org.json.JSONArray;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.ModifyInfoActivity;
import org.veltarel.finance.active.me.firm.AddFirmActivity;
import org.veltarel.finance.bean.ExclusiveBean;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.LaunchTracker;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.event.StateFlags;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.push.PushTagManager;
import org.veltarel.finance.trade.event.TradeStepInfo;
import org.veltarel.finance.trade.modules.ExclusiveModelInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 策略直播间
 */
public class TacticsRoomsActivity extends AbstractActivity {
    //独家策略更新时间的存储键前缀
    public static final String TACTICSROOM = "tacticsRoom";

    private PullToRefreshListView listView;//下拉ListView
    private TacticsRoomsAdapter adapter;//适配器

    private Activity activity;
    /**
     * Ids of the rooms treated as subscribed. Each successful load rebuilds it, and
     * applySubscribeChange edits it after a confirmed toggle. It is the base for the id array sent
     * to the server and for the push tags.
     */
    public ArrayList<Integer> subscribe;
    private LinearLayout loadingLayout;

    private LoginStatusReceiver loginReceiver;

    /**
     * Set true by a successful load and false by a failed one.
     */
    private boolean loaded = false;//加载标志
    private RoomHandler handler;

    AlertDialog loginDialog, tipDialog;//登录弹框
    Preferences preferences6;
    /**
     * True from changeSubscribe until the handler gets 3592 or 3593, or the push step reports
     * failure. updateSubscribe returns at once while it is set, so only one toggle is ever
     * pending.
     */
    public boolean rununing = false;//订阅请求进行中标记
    /**
     * Direction of the pending toggle. It is read again after the response to pick the toast text
     * and to decide whether applySubscribeChange adds or removes the id.
     */
    public boolean isadd;//判断当前想要预定还是退订
    /**
     * Index into strategyList, not a list-view position. It is read after the request returns,
     * which is why pull-to-refresh is disabled meanwhile: a reload would replace strategyList, and
     * this index could then point at a different bean.
     */
    public int changeid;//当前操作的list的position
    UserBean user;

    //需要显示更新角标的策略id
    SparseIntArray pointFlags = new SparseIntArray();

    /**
     * Rows exactly as the adapter shows them, including the inserted type-2 rows and a possible
     * type-4 failure row. Its indices therefore don't line up one-to-one with the server's data.
     */
    private ArrayList<ExclusiveBean> strategyList = new ArrayList<ExclusiveBean>();

    public ArrayList<ExclusiveBean> getStrategyList() {
        return strategyList;
    }

    public void setStrategyList(ArrayList<ExclusiveBean> strategyList) {
        this.strategyList = strategyList;
    }

    /**
     * Keeps the activity only through a weak reference, so queued messages don't hold it in
     * memory. Any message that arrives after the activity is collected or finishing is ignored.
     */
    static class RoomHandler extends Handler {
        WeakReference<TacticsRoomsActivity> activityRef;

        public RoomHandler(TacticsRoomsActivity activity) {
            activityRef = new WeakReference<TacticsRoomsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TacticsRoomsActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            switch (msg.what) {
                // Only reveals the loading layout. getExclusive posts this code only when
                // strategyList is null or empty.
                case 3581:
                    //显示加载界面
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    break;
                // The load succeeded: msg.obj is the model.data list that onResponse posted, and
                // it replaces strategyList completely.
                case 3582:
                    //网络获取数据成功且解析成功
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.loaded = true;

                    // Saves now as the last enter time. getExclusive sends this value as the
                    // timestamp on its next request.
                    activity.preferences6.setStrategyLastEnterTime(System.currentTimeMillis());
                    // Sorts by ExclusiveBean's own natural ordering before any extra rows are
                    // inserted, so the inserted rows keep the positions chosen below.
                    ArrayList<ExclusiveBean> bList = (ArrayList<ExclusiveBean>) msg.obj;
                    //排序
                    Collections.sort(bList);

                    // The header row gets itemType 2, the same type as the marker row inserted
                    // below, so both use the empty layout and item clicks ignore them.
                    ExclusiveBean headerBean = new ExclusiveBean();
                    //添加头部
                    headerBean.itemType = 2;
                    bList.add(0, headerBean);

                    // Finds the first subscribed bean after the header and inserts the marker in
                    // front of it. Example: sorted [A(0), B(1), C(1)] becomes [H, A, B, C]; B is
                    // found at 2, giving [H, A, M, B, C].
                    int i = 0;
                    boolean flag = false;
                    //查找已订阅独家策略的位置
                    for (i = 0; i < bList.size(); i++) {
                        if (bList.get(i).subscribe == 1) {
                            flag = true;
                            break;
                        }
                    }
                    // If no bean has subscribe 1, the loop ends with i equal to the size.
                    // Resetting i to 0 puts the marker before the header instead of at the end.
                    if (!flag) {
                        //没有独家策略，插入到最前
                        i = 0;
                    }
                    ExclusiveBean tacticsListBean = new ExclusiveBean();
                    //添加独家策略布局
                    tacticsListBean.itemType = 2;
                    bList.add(i, tacticsListBean);

                    //得到拼接之后的最终数集合
                    activity.strategyList = bList;

                    //重新组合subscribe
                    activity.subscribe.clear();
                    // Every row that isn't type 2 adds its id, except a bean with subscribe 1 and
                    // issubscribe 0. So beans with subscribe 0 are counted whatever their
                    // issubscribe value is.
                    for (int j = 0; j < activity.strategyList.size(); j++) {
                        ExclusiveBean dbean = activity.strategyList.get(j);
                        if (dbean.subscribe == 1 && dbean.issubscribe == 0)
                            continue;
                        if (dbean.itemType != 2)
                            activity.subscribe.add(dbean.id);
                    }
                    //刷新列表
                    activity.adapter.attachActivity(activity);
                    activity.adapter.notifyDataSetChanged();
                    //关闭下拉刷新UI
                    activity.listView.onRefreshComplete();
                    break;
                // The load failed, either with a server error code or a network failure. Existing
                // rows are kept as they are.
                case 3583:
                    //网络获取数据失败
                    activity.loadingLayout.setVisibility(View.GONE);
                    // A single type-4 row, drawn with the network-failure layout, is added only
                    // when nothing is shown. The list then has an item to draw while the refresh
                    // animation finishes.
                    if (activity.strategyList.size() == 0) {
                        //需要添加一个item，不添加的话对于空的list来finish动画
                        ExclusiveBean bean1 = new ExclusiveBean();
                        bean1.itemType = 4;
                        activity.strategyList.add(bean1);
                    }
                    //数据并未成功的更新过
                    activity.loaded = false;
                    //强制绘制界面不走条目复用机制
                    activity.adapter.attachActivityWithList(activity, (ListView) activity.listView.getRefreshableView());
                    // Redraws after the adapter is attached together with the underlying ListView.
                    // In the original comment this forces the rows to be redrawn without reusing
                    // views.
                    activity.adapter.notifyDataSetChanged();
                    //关闭下拉刷新
                    activity.listView.onRefreshComplete();
                    break;
                // The server accepted the new id set. The local subscribe list and the row's
                // issubscribe flag change only at this point, never before the response.
                case 3592:
                    //订阅成功
                    //成功后的提示
                    if (activity.isadd) {
                        AppUtils.showShortToast(activity, "开启提醒成功");
                    } else
                        AppUtils.showShortToast(activity, "取消提醒成功");
                    // Must run before getTags below, so the push tags include the id just added,
                    // or leave out the one just removed.
                    activity.applySubscribeChange();
                    activity.listView.setPullToRefreshEnabled(true);

                    activity.adapter.attachActivity(activity);
                    activity.adapter.notifyDataSetChanged();
                    //清理标记位
                    activity.rununing = false;

                    //调用推送打标签
                    PushTagManager.setRoomTags(activity.getApplicationContext(), activity.getTags());
                    break;
                // The server rejected the change or could not be reached. subscribe and
                // issubscribe stay as they were, and the rows are only redrawn.
                case 3593:
                    //订阅失败
                    if (activity.isadd)
                        AppUtils.showShortToast(activity, "开启提醒失败");
                    else
                        AppUtils.showShortToast(activity, "取消提醒失败");
                    activity.listView.setPullToRefreshEnabled(true);

                    activity.adapter.notifyDataSetChanged();
                    //清理标记位
                    activity.rununing = false;
                    break;
            }
        }
    }

    /**
     * The handler, the subscribe list and preferences6 are created before any request is sent,
     * because the callbacks and the handler use all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tactics_rooms);

        LaunchTracker.trackLaunch(this);

        activity = this;
        handler = new RoomHandler(this);
        subscribe = new ArrayList<Integer>();
        preferences6 = Preferences.getInstance(getApplicationContext());

        // Registered here and unregistered in onDestroy. The receiver only replaces the cached
        // user after a login or logout broadcast.
        loginReceiver = new LoginStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.veltarel.finance.loginlogout");
        registerReceiver(loginReceiver, filter);

        user = UserData.getInstance(getApplicationContext()).getUserBean();

        listView = (PullToRefreshListView) findViewById(R.id.ptrlv_strategy);

        //设置条目复用机制
        adapter = new TacticsRoomsAdapter(activity, null,
                new ItemTypeSupport<ExclusiveBean>() {
                    // Returns itemType directly. Android requires view types to fall in 0 to
                    // getViewTypeCount() - 1, so itemType must stay between 0 and 4.
                    @Override
                    public int getItemViewType(int position, ExclusiveBean bean) {
                        return bean.itemType;
                    }

                    @Override
                    public int getLayoutId(int position, ExclusiveBean bean) {
                        // Types 0 to 3 each have their own layout. Any other value, including the
                        // failure placeholder's 4, falls through to the network-failure layout.
                        if (bean.itemType == 0) {
                            return R.layout.list_item_tactics_rooms_header;
                        } else if (bean.itemType == 1) {
                            return R.layout.list_item_tactics_rooms;
                        } else if (bean.itemType == 2) {
                            return R.layout.list_item_tactics_rooms_empty;
                        } else if (bean.itemType == 3) {
                            return R.layout.list_item_tactics_rooms1;
                        } else {
                            return R.layout.public_network_load_failure;
                        }
                    }

                    //list中的5种类型
                    @Override
                    public int getViewTypeCount() {
                        return 5;
                    }
                }
        );
        adapter.attachActivity(this);
        listView.setAdapter(adapter);

        // initViews assigns loadingLayout, which the handler's loading message dereferences, so it
        // has to run before getExclusive.
        initViews();
        getExclusive();
    }

    private void initViews() {
        //顶部导航控件初始化
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);
        findViewById(R.id.public_tb_tv_right).setOnClickListener(this);
        //列表LISTVIEW加载布局
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        //listview刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新重新从网络获取数据
                getExclusive();
            }
        });
        //lv 条目监听
        ((ListView) listView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Only rows of type 0, 1 or 3 respond to clicks, so the two type-2 rows and the
            // failure row do nothing. position1 - 1 turns the list-view position into a
            // strategyList index.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position1, long id) {
                //头部和子条目
                if (strategyList.get(position1 - 1).itemType == 0
                        || strategyList.get(position1 - 1).itemType == 1
                        || strategyList.get(position1 - 1).itemType == 3) {
                    clickItem(position1);
                }
            }
        });
    }

    //头部和子条目监听为条目监听
    public void clickItem(int position) {
        // Takes a list-view position and subtracts one to reach the bean. Callers that hold a
        // strategyList index must pass index + 1.
        final ExclusiveBean dataBean = strategyList.get(position - 1);
        // An empty uid counts as not logged in. The two buttons lead to the login and register
        // screens.
        if (user.uid.equals("")) {
            loginDialog = DialogHelper.create2(activity).showTwoButtonDialog("登录"
                    , "您还未登录，请先登录后在进行操作，谢谢，如果您还没有示例财经的帐号，请点击免费注册！"
                    , "立即登录", "免费注册", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    loginDialog.dismiss();
                    LoginNavigator.toLogin(activity, "", -1);
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    loginDialog.dismiss();
                    LoginNavigator.toRegister(activity, -1);
                }
            });
        } else {
            // For a member-only room, role -1 gets the multi-terminal message. Every other role
            // ends in the same checkVipAndOpen(false, ...) call, whichever switch case it takes.
            if (dataBean.isvip == 1) {
                int role = user.role;
                if (role != -1) {
                    switch (role) {
                        case 1:
                            this.checkVipAndOpen(false, dataBean);
                            break;
                        default:
                            this.checkVipAndOpen(false, dataBean);
                            break;
                    }
                } else {
                    //其他终端登录
                    DialogHelper.create2(activity).showMessageDialog("您的账号在多终端登录，请先注销后再操作");
                }

            } else if (dataBean.isvip == 0) {
                //对于版本的标记
                preferences6.setLongValue(TACTICSROOM + dataBean.id, dataBean.updatetime);
                // Storing updatetime under the prefix plus the room id makes the check in
                // onAsyncResponse fail on the next load. The badge then stays off until the server
                // reports a newer updatetime.
                dataBean.isShowPoint = false;
                pointFlags.delete(dataBean.id);
                //通知刷新
                adapter.notifyDataSetChanged();
                // A URL room opens the routed web page with the room's url and name. If the url is
                // empty, nothing opens, although the badge has already been cleared.
                if (dataBean.is_url == 1) {
                    if (!TextUtils.isEmpty(dataBean.url)) {
                        Intent intent = new Intent();
                        intent.setClass(activity, (Class) Router.getInstance().getRouteClass(100663297));
                        intent.putExtra("url", dataBean.url);
                        intent.putExtra("title", dataBean.name);
                        activity.startActivity(intent);
                    }
                } else {
                    // A non-URL room logs an analytics event, then opens TacticsDetailActivity
                    // with the room's name, id, username and follow flag.
                    MobclickAgent.onEvent(getApplicationContext(), "subscibed_click");
                    Intent intent = new Intent(activity, TacticsDetailActivity.class);
                    intent.putExtra("name", dataBean.name);
                    intent.putExtra("id", dataBean.id);
                    intent.putExtra("analysis", dataBean.username);
                    intent.putExtra("is_follow", dataBean.hasFollow);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 顶部导航控件点击监听
     */
    @Override
    public void onClick(View v) {
        // The left toolbar icon closes the screen. The right one opens the routed web page for
        // online consultation, with a fixed mark extra.
        int id = v.getId();
        switch (id) {

            case R.id.public_tb_tv_icon1_left: {
                this.finish();
                break;
            }
            case R.id.public_tb_tv_right: {
                //在线客服
                Intent intent = new Intent(activity, (Class) Router.getInstance().getRouteClass(100663297));
                intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                intent.putExtra("mark", "djcl_subscribe");
                startActivity(intent);
                break;
            }
        }
    }

    //从网络获取独家策略数据
    public void getExclusive() {
        // The loading layout appears only when nothing is shown yet. A pull-to-refresh over
        // existing rows keeps those rows visible.
        if (strategyList == null || strategyList.size() <= 0)
            //显示加载界面
            handler.obtainMessage(3581).sendToTarget();

        // Sends the saved last enter time and the current user's access token.
        RequestParams subParams = new RequestParams("RoomAction");
        //时间戳
        subParams.put("timestamp", preferences6.getStrategyLastEnterTime() + "");
        //用户登录凭证（如果登录）
        subParams.put("accessToken", UserData.getInstance(activity).getUserBean().accessToken);
        VolleyRequestManager.getInstance().sendRequest(0, ServerUrls.quoteClientUrl,
                RequestSigner.sign(getApplicationContext(), subParams), subParams, ExclusiveModelInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        // Prepares each bean in the returned model. This callback posts no handler
                        // message; the beans it marks are the ones onResponse posts when status is
                        // 1000.
                        ExclusiveModelInfo model = (ExclusiveModelInfo) response;
                        if (model != null) {
                            if (model.status == 1000) {
                                //成功，data 为独家策略集合
                                ArrayList<ExclusiveBean> beanList = model.data;
                                if (beanList != null) {
                                    for (ExclusiveBean dbean : beanList) {
                                        //加关注
                                        dbean.hasFollow = dbean.isFollow == 1;
                                        // The row type is taken from the bean's subscribe value. A
                                        // type-1 bean with empty accuracy and balance text becomes
                                        // type 3 and uses the alternate layout.
                                        dbean.itemType = dbean.subscribe;
                                        //判空
                                        if (dbean.itemType == 1 && TextUtils.isEmpty(dbean.accuracy_text)
                                                && TextUtils.isEmpty(dbean.balance_text)) {
                                            dbean.itemType = 3;
                                        }

                                        // Reads the updatetime saved when this room was last
                                        // opened. The badge is shown only if the room is
                                        // subscribed and the server's time is newer; pointFlags
                                        // records the id.
                                        long i = preferences6.getLongValue(TACTICSROOM + dbean.id);
                                        //更新时间比上次查看的新，且已订阅，显示角标
                                        if (dbean.updatetime > i && dbean.issubscribe == 1) {
                                            dbean.isShowPoint = true;
                                            pointFlags.put(dbean.id, 0);
                                        }
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        // Posts success only when status is 1000 and data is present. Any other
                        // status, or missing data, posts failure with the server's desc; a null
                        // model posts the network error message.
                        ExclusiveModelInfo model = (ExclusiveModelInfo) response;
                        if (model != null) {
                            if (model.status == 1000 && model.data != null)
                                //加载数据成功
                                handler.obtainMessage(3582, model.data).sendToTarget();
                            else {
                                //加载数据失败
                                //通信成功，数据出错
                                handler.obtainMessage(3583, model.desc).sendToTarget();
                            }
                        } else {
                            //加载数据失败
                            //通信失败
                            handler.obtainMessage(3583, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                        }
                    }

                    // Transport errors take the same failure path as a null model.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //加载数据失败
                        // 通信失败
                        handler.obtainMessage(3583, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                    }
                });
    }

    //提交订阅的ids
    private void submitSubscribeIds(String idstr) {
        // Once the activity is finishing, no request is sent at all.
        if (activity == null || activity.isFinishing())
            return;

        // ids carries the whole resulting set of subscribed ids, not just the one being changed,
        // as built by getSubscribeIds.
        RequestParams subParams = new RequestParams("GetUserIds");
        subParams.put("accessToken", UserData.getInstance(getApplicationContext()).getUserBean().accessToken);
        subParams.put("ids", idstr);

        VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.quoteClientUrl,
                RequestSigner.sign(getApplicationContext(), subParams), subParams, BaseRespModel.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                    }

                    @Override
                    public void onResponse(Object response) {
                        // A status of 1000 posts 3592. Any other status, or a null model, posts
                        // 3593, which leaves the local state unchanged.
                        BaseRespModel model = (BaseRespModel) response;
                        if (model != null) {
                            if (model.status == 1000) {
                                handler.obtainMessage(3592).sendToTarget();
                            } else {
                                //当请求出错的时候 可以弹出对话框提示
                                handler.obtainMessage(3593, model.desc).sendToTarget();
                            }
                        } else {
                            //加载数据失败
                            //通信失败
                            handler.obtainMessage(3593, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //加载数据失败
                        // 通信失败
                        handler.obtainMessage(3593, RequestSigner.getNetworkErrorMessage()).sendToTarget();
                    }
                });
    }

    //我的策略室中 用户点击之后，判断用户能不能接收推送，是否是vip 先处理，再向服务器提交
    public void updateSubscribe(final boolean isadd, final int position, final TextView tvContent, final LoadingView loadingView) {
        //用户未登录 或者 不是vip 什么都不可以干
        if (user.role > -1 && user.vip_level > 1) {
            //有请求处理中，直接返回
            if (rununing)
                return;
            // Each tip is shown only once, because its preference flag is set before the dialog
            // appears. The unsubscribe dialog's second button has a null listener, so the first
            // tap there doesn't change anything, and later taps skip the tip.
            if (!isadd && (!preferences6.isUnsubscribeTipShown())) {
                //退订弹出提示
                preferences6.setUnsubscribeTipShown(true);
                tipDialog = DialogHelper.create2(activity).showTwoButtonDialog("提示"
                        , "退订后无法收到对应行情的推送消息，请确认是否取消订阅", "确认", "取消"
                        , new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                tipDialog.dismiss();
                                changeSubscribe(isadd, position, tvContent, loadingView);
                            }
                        }, null);
            } else if (isadd && !(preferences6.isSubscribeTipShown())) {
                //订阅弹出提示
                preferences6.setSubscribeTipShown(true);
                // The subscribe tip has a single button, and it goes on to changeSubscribe.
                tipDialog = DialogHelper.create2(activity).showTitledDialog("提示"
                        , "使用订阅服务后，有更新的策略会最快速的推送至您的手机上", "我知道了"
                        , new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                tipDialog.dismiss();
                                changeSubscribe(isadd, position, tvContent, loadingView);
                            }
                        });
            } else {
                changeSubscribe(isadd, position, tvContent, loadingView);
            }
        } else {
            // Adds one because clickItem subtracts one from a list-view position, while position
            // here is a strategyList index.
            clickItem(position + 1);
        }
    }

    //订阅提醒
    private void changeSubscribe(boolean argisadd, int position, TextView tvContent, LoadingView loadingView) {

        //订阅申请的时候，禁止下拉刷新
        rununing = true;
        // Records the pending toggle and disables pull-to-refresh before sending, so changeid
        // still points at the same bean when the response arrives. The row's text is cleared and
        // its loading view shown.
        this.isadd = argisadd;
        this.changeid = position;
        listView.setPullToRefreshEnabled(false);
        tvContent.setText("");
        loadingView.setVisibility(View.VISIBLE);
        // Sends the full resulting id set, built from the current subscribe list and the bean at
        // changeid.
        submitSubscribeIds(getSubscribeIds(isadd, changeid).toString());
    }

    //交易事件更新时 直接获取最新的用户信息
    public void onEvent(TradeStepInfo tradeInfo) {
        // Replaces the cached user, so the role and vip_level checks use fresh values.
        user = UserData.getInstance(this).getUserBean();

    }

    // 推送信息
    public void onEvent(final StateFlags flags) {
        // The push result event is handled on the UI thread because it touches views and adapter
        // state. Success resends the pending id set; failure shows a toast and clears the pending
        // state, as 3593 does.
        if (isFinishing())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!flags.failed) {
                    Logger.logDebug("MiPush 订阅成功");
                    submitSubscribeIds(getSubscribeIds(isadd, changeid).toString());
                } else {
                    Logger.logDebug("MiPush 订阅失败");
                    if (isadd)
                        AppUtils.showShortToast(TacticsRoomsActivity.this, "开启提醒失败");
                    else
                        AppUtils.showShortToast(TacticsRoomsActivity.this, "取消提醒失败");
                    listView.setPullToRefreshEnabled(true);

                    adapter.attachActivity(TacticsRoomsActivity.this);
                    adapter.notifyDataSetChanged();
                    //清理标记位
                    rununing = false;

                }
            }
        });
    }

    //获取订阅的Id 数组
    public JSONArray getSubscribeIds(boolean isadd, int changeid) {
        // Builds the id set the server should end up with. Example: subscribe [5, 8]. Adding id 9
        // gives [5, 8, 9], and adding 8 again still gives [5, 8]. Removing 8 gives [5].
        int changettId = strategyList.get(changeid).id;
        JSONArray jsons = new JSONArray();
        if (isadd) {
            for (int i = 0; i < subscribe.size(); i++) {
                jsons.put(subscribe.get(i));
            }
            if (!subscribe.contains(changettId)) {
                jsons.put(changettId);
            }
        } else if (!isadd) {
            for (int i = 0; i < subscribe.size(); i++) {
                if (subscribe.get(i) != changettId)
                    jsons.put(subscribe.get(i));
            }
        }
        return jsons;
    }

    //生成推送标签
    public HashSet<String> getTags() {
        // Turns each subscribed id into a push tag with a fixed prefix. A HashSet drops any
        // duplicate ids.
        HashSet<String> sets = new HashSet<String>();
        String tagStr;
        for (int i = 0; i < subscribe.size(); i++) {
            tagStr = "welnolin_room_" + String.valueOf(subscribe.get(i));
            sets.add(tagStr);
        }
        return sets;
    }

    //这里要求请求数据成功之后 调用
    private void applySubscribeChange() {
        // Must only run after the server confirms. It reads the same changeid and isadd that built
        // the request, and changes nothing if the id is already in the wanted state.
        int changettId = strategyList.get(changeid).id;
        if (isadd) {
            if (!subscribe.contains(changettId)) {
                subscribe.add(changettId);
                strategyList.get(changeid).issubscribe = 1;
            }
        } else if (!isadd) {
            if (subscribe.contains(changettId)) {
                // The Integer cast makes ArrayList.remove remove by value. With a plain int it
                // would treat the id as an index.
                subscribe.remove((Integer) changettId);
                strategyList.get(changeid).issubscribe = 0;
            }
        }
    }

    /**
     * 根据登录状态和会员等级处理条目点击
     *
     * @param isVip    true :跳转到会员业务 false:按会员等级处理
     * @param dataBean 需要跳转的条目
     */
    private void checkVipAndOpen(Boolean isVip, ExclusiveBean dataBean) {
        // Checks login again, since updateSubscribe can reach here through clickItem. Passing true
        // opens ToVipActivity; clickItem always passes false.
        if (user.uid.equals("")) {
            //需要提醒登录
            tipDialog = DialogHelper.create2(activity).showTwoButtonDialog("登录"
                    , "您还未登录，请先登录后在进行操作，谢谢，如果您还没有示例财经的帐号，请点击免费注册！"
                    , "立即登录", "免费注册", new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            tipDialog.dismiss();
                            LoginNavigator.toLogin(activity, "", -1);
                        }
                    }, new DialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            tipDialog.dismiss();
                            LoginNavigator.toRegister(activity, -1);
                        }
                    });
            return;
        } else if (isVip) {
            //跳转到会员业务
            Intent intent = new Intent(activity.getApplicationContext(), ToVipActivity.class);
            startActivity(intent);
        } else {
            //按会员等级处理
            switch (user.vip_level) {
                // Level 0 gets a three-button dialog: bind a trading account, contact support, or
                // cancel. Levels outside 0 to 6 do nothing.
                case 0: {
                    //绑定实盘、联系客服、取消
                    DialogHelper.create2(activity).showThreeButtonDialog("绑定实盘"
                            , "此功能“银牌会员”才可查看\n" +
                                    "1 如您已有示例财经实盘账户，请先绑定实盘账户。\n" +
                                    "2 如您未有示例财经实盘账户，请先联系客服或者实盘账户。"
                            , "绑定实盘", "联系客服", "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(activity.getApplicationContext(), AddFirmActivity.class);
                                    startActivity(intent);
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(activity.getApplicationContext(), (Class) Router.getInstance().getRouteClass(100663297));
                                    intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                                    intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                                    intent.putExtra("mark", "djcl_subscribe");
                                    startActivity(intent);

                                }
                            }, null);


                    break;
                }
                // Level 1 gets a dialog whose first button opens ModifyInfoActivity when an access
                // token is present, and otherwise opens login.
                case 1: {
                    //成为会员，联系客服，取消
                    tipDialog = DialogHelper.create2(activity).showThreeButtonDialog("成为会员"
                            , "此功能“银牌会员”才可查看。\n" +
                                    "您还不是“银牌会员”，您的交易资金未满足要求。详情请查看银牌会员要求。"
                            , "用户中心", "联系客服", "取消", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    dialog.dismiss();
                                    if (!TextUtils.isEmpty(UserData.getInstance(activity.getApplicationContext()).getUserBean().accessToken)) {
                                        Intent intent = new Intent(activity, ModifyInfoActivity.class);
                                        startActivity(intent);
                                    } else {
                                        LoginNavigator.toLogin(activity, "", -1);
                                    }

                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(activity.getApplicationContext(), (Class) Router.getInstance().getRouteClass(100663297));
                                    intent.putExtra("url", "https://activity.example/s/goQQ/index.html");
                                    intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
                                    intent.putExtra("mark", "djcl_subscribe");
                                    startActivity(intent);
                                }
                            }, null);

                    break;
                }
                // Levels 2 to 6 may open member rooms. They get the same steps as a free room in
                // clickItem: mark it seen, clear the badge, then open the URL or the detail
                // screen.
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    //对于版本的标记
                    preferences6.setLongValue(TACTICSROOM + dataBean.id, dataBean.updatetime);
                    dataBean.isShowPoint = false;
                    pointFlags.delete(dataBean.id);
                    //通知刷新
                    adapter.notifyDataSetChanged();
                    if (dataBean.is_url == 1) {
                        if (!TextUtils.isEmpty(dataBean.url)) {
                            Intent intent = new Intent();
                            intent.setClass(activity, (Class) Router.getInstance().getRouteClass(100663297));
                            intent.putExtra("url", dataBean.url);
                            intent.putExtra("title", dataBean.name);
                            activity.startActivity(intent);
                        }
                    } else {
                        MobclickAgent.onEvent(getApplicationContext(), "subscibed_click");
                        Intent intent = new Intent(activity, TacticsDetailActivity.class);
                        intent.putExtra("name", dataBean.name);
                        intent.putExtra("id", dataBean.id);
                        intent.putExtra("analysis", dataBean.username);
                        intent.putExtra("is_follow", dataBean.hasFollow);
                        startActivity(intent);
                    }

                    break;
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Any exception thrown while unregistering the login receiver is caught and ignored.
        super.onDestroy();
        try {
            unregisterReceiver(loginReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //监听登录状态变化
    private class LoginStatusReceiver extends BroadcastReceiver {
        /**
         * Ignores broadcasts once the activity is finishing. For the login or logout action it
         * reloads the user, which later login and vip checks read.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (isFinishing())
                return;
            if (action.equals("org.veltarel.finance.loginlogout")) {
                user = UserData.getInstance(context).getUserBean();
            }
        }
    }
}
