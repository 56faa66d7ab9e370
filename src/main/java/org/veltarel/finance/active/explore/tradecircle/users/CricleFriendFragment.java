/*
 * Shows one user's follow list (type 1) or fans list (type 2) as a paged pull-to-refresh list, and
 * lets the viewer follow or unfollow people from it. The list and focus requests post their
 * outcomes as Messages to FriendHandler, which holds the fragment weakly and updates the UI only
 * while the fragment and its activity are still alive. Each fetched page lands in pendingFriends
 * and is merged into friends by updateList, while the page counter drives both the request and how
 * the footer is shown. Focus changes run one at a time through selectedPosition and focusPending,
 * and a pull-to-refresh during one waits until it ends. For the follow list a separate request
 * fills the special-focus count row.
 */
package org.veltarel.finance.active.explore.tradecircle.users;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import com.veltarel.friend.adapter.FollowsFansAdapter;
import org.veltarel.finance.active.explore.tradecircle.models.GetSpecialFocusListModule;
import org.veltarel.finance.active.me.PersonalCenterActivity;
import org.veltarel.finance.bean.FollowsFansBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.greendao.dao.FollowDao;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.events.TradeCircleFocusEvent;
import org.veltarel.finance.trade.events.FansCountEvent;
import org.veltarel.finance.trade.events.TradeCircleEvent2;
import org.veltarel.finance.trade.modules.CancelFocusModelInfo;
import org.veltarel.finance.trade.modules.FollowsFansModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.ellalix.widget.CustomListViewCircle;

/**
 * 功能：关注好友，我的关注，好友列表，通用
 */
public class CricleFriendFragment extends BaseFragment implements BaseView {

    /**
     * Pull-to-refresh and load-more list; its click positions are one higher than the matching
     * index in friends, so item clicks subtract one.
     */
    @BindView(R.id.lv_content)
    CustomListViewCircle lvContent;

    @BindView(R.id.llyt_loading)
    LinearLayout layout_loading;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.rl_special_focus)
    RelativeLayout rlSpecialFocus;

    @BindView(R.id.tv_special_focus)
    TextView tvSpecialFocus;


    /**
     * activity is kept for dialogs, intents and toasts; context is the application context and is
     * also the guard that loadFriends and changeFocus check before sending requests.
     */
    private Activity activity;

    public boolean resumed;

    public boolean needRefresh;

    private Context context;

    /**
     * Any value other than 1 or 2 makes loadFriends send no list request, and showEmpty then falls
     * back to the generic empty text.
     */
    private int type = 1;// 1我的关注 2我的粉丝
    /**
     * Sent as uid in the list request and the special-focus count request; it stays "" only when
     * the fragment has no arguments, and becomes null if the arguments lack the key.
     */
    private String userId = "";

    private FollowsFansAdapter friendAdapter;

    /**
     * Set by FOCUS_START and cleared by FOCUS_SUCCESS or FOCUS_FAIL; while it is true a
     * pull-to-refresh only records refreshPending.
     */
    private boolean focusPending;// 关注操作中

    private boolean refreshPending;// 关注操作中的刷新操作,等关注操作完成后再刷新

    /**
     * One-based page to request; load-more increments it, a failed load-more decrements it again,
     * and any full reload resets it to 1.
     */
    private int page = 1;
    /**
     * The rows on screen; the adapter receives this same list through setData, and
     * selectedPosition indexes into it.
     */
    private ArrayList<FollowsFansBean> friends = new ArrayList<>();

    /**
     * The most recent page delivered by a list-success message; updateList copies it into friends.
     */
    private ArrayList<FollowsFansBean> pendingFriends = new ArrayList<>();

    /**
     * Row whose follow button is in progress; -1 means idle, and any other value makes new taps
     * show a wait toast until FOCUS_SUCCESS or FOCUS_FAIL resets it.
     */
    private int selectedPosition = -1;
    private CircleLoginHelper focusHelper;

    /**
     * 0、“我的关注”：
     * 我的特别关注列表没有数据的情况下，显示“暂无”；
     * 有数据的情况下，显示“已特别关注X人”
     * 1、“TA的关注”：
     * 和我的关注的显示逻辑一样
     */


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity and context must be set before resetFansRemind, which reads both to build and
        // sign its request.
        activity = getActivity();
        context = activity.getApplicationContext();
        focusHelper = new CircleLoginHelper(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, which leaves neither list branch in
            // loadFriends active.
            type = bundle.getInt("type");
            userId = bundle.getString("userid");
            boolean hasNewFans = bundle.getBoolean("hasNewFans", false);
            // The fans reminder is cleared once, as the fragment is created, whenever the caller
            // flags new fans.
            if (hasNewFans) {
                resetFansRemind();
            }
        }
        // initViews hands this handler to the adapter, so it has to exist before the views are
        // built.
        handler = new FriendHandler(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cricle_friend;
    }

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {

        //设置去不了状态色
        lvContent.setSelector(getResources().getDrawable(R.color.public_trans));

        // The adapter gets the handler and the SOJEXMSG_MEUNITEM code; FriendHandler reads those
        // messages as arg1 = focus status, arg2 = row position and obj = uid.
        friendAdapter = new FollowsFansAdapter(activity, handler, SOJEXMSG_MEUNITEM);
        lvContent.setAdapter(friendAdapter);

        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so returning from a profile screen shows current follow
        // states.
        page = 1;
        loadFriends();
        resumed = true;
        needRefresh = false;
    }

    public void refresh() {
        page = 1;
        loadFriends();
        needRefresh = false;
    }

    private void loadFriends() {

        // context is only null before onCreate, so calls made that early do nothing.
        if (context == null) {
            return;
        }

        // The special-focus row is shown and refreshed only for the follow list.
        if (type == 1) {
            rlSpecialFocus.setVisibility(View.VISIBLE);
            loadSpecialFocusCount(userId);
        } else {
            rlSpecialFocus.setVisibility(View.GONE);
        }

        if (type == 1) {
            RequestParams request = new RequestParams("GetFocusUsers");
            request.put("uid", userId);
            request.put("page", page + "");
            // The token is attached only when one is stored, so the list can also be viewed while
            // logged out.
            if (!UserData.getInstance(context).getAccessToken().equals("")) {
                request.put("accessToken", UserData.getInstance(activity).getUserModel().accessToken);
            }

            // FriendHandler shows the full-screen loader for this only when no rows are displayed
            // yet, so a refresh keeps the current list visible.
            handler.sendEmptyMessage(FOLLOW_LIST_START);
            VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.quoteClientUrl, RequestSigner.signRequest(context, request), request, FollowsFansModelInfo.class,
                    new VolleyRequestManager.RequestCallback<FollowsFansModelInfo>() {
                        @Override
                        public void onAsyncResponse(final FollowsFansModelInfo response) {

                        }

                        @Override
                        public void onResponse(FollowsFansModelInfo response) {

                            if (response != null) {

                                // 1000 is the only status handled as success; any other status
                                // sends its desc as the failure text.
                                if (response.status == 1000) {
                                    int fansNum = 0;
                                    int focusedNum = 0;
                                    int defriendNum = 0;
                                    // The success message carries the page rows in obj, the total
                                    // in arg1 and the three counts in a Bundle; missing data
                                    // yields an empty list and zero counts.
                                    Message message = handler.obtainMessage(FOLLOW_LIST_SUCCESS);

                                    if (response.data != null) {
                                        if (response.data.list != null) {
                                            message.obj = response.data.list;
                                        } else {
                                            message.obj = new ArrayList<FollowsFansBean>();
                                        }
                                        focusedNum = response.data.focusedNum;
                                        fansNum = response.data.fansNums;
                                        defriendNum = response.data.defriendNum;
                                    } else {
                                        message.obj = new ArrayList<FollowsFansBean>();
                                    }
                                    // FriendHandler compares this total with page to decide
                                    // whether more pages exist, so it works as the last page
                                    // number.
                                    message.arg1 = response.total;

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("fansNum", fansNum);
                                    bundle.putInt("focusedNum", focusedNum);
                                    bundle.putInt("defriendNum", defriendNum);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                } else {
                                    //错误
                                    handler.obtainMessage(FOLLOW_LIST_FAIL, response.desc).sendToTarget();
                                }
                            } else {
                                // A null response and a transport error both end in the same
                                // failure message with the shared error text.
                                handler.obtainMessage(FOLLOW_LIST_FAIL, RequestSigner.getErrorDesc()).sendToTarget();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handler.obtainMessage(FOLLOW_LIST_FAIL, RequestSigner.getErrorDesc()).sendToTarget();
                        }
                    });
        } else if (type == 2) {
            //粉丝
            RequestParams request = new RequestParams("GetUserFans");
            // Same request shape as the follow list, but for the fans action.
            request.put("uid", userId);
            request.put("page", page + "");
            if (!UserData.getInstance(context).getAccessToken().equals("")) {
                request.put("accessToken", UserData.getInstance(activity).getUserModel().accessToken);
            }

            // Fans messages use their own codes, but the handler treats them the same as follow
            // messages except for the defriend count.
            handler.sendEmptyMessage(FANS_LIST_START);
            VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.quoteClientUrl, RequestSigner.signRequest(context, request), request, FollowsFansModelInfo.class,
                    new VolleyRequestManager.RequestCallback<FollowsFansModelInfo>() {
                        @Override
                        public void onAsyncResponse(final FollowsFansModelInfo response) {

                        }

                        @Override
                        public void onResponse(FollowsFansModelInfo response) {
                            if (response != null) {

                                if (response.status == 1000) {
                                    int focusedNum = 0;
                                    int fansNum = 0;
                                    Message message = handler.obtainMessage(FANS_LIST_SUCCESS);

                                    if (response.data != null) {
                                        if (response.data.list != null) {
                                            message.obj = response.data.list;
                                        } else {
                                            message.obj = new ArrayList<FollowsFansBean>();
                                        }
                                        // No defriendNum is bundled here, and the
                                        // FANS_LIST_SUCCESS case never reads one, so the
                                        // blocked-count event is posted only from the follow list.
                                        focusedNum = response.data.focusedNums;
                                        fansNum = response.data.fansNum;
                                    } else {
                                        message.obj = new ArrayList<FollowsFansBean>();
                                    }
                                    message.arg1 = response.total;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("fansNum", fansNum);
                                    bundle.putInt("focusedNum", focusedNum);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                } else {
                                    //错误
                                    handler.obtainMessage(FANS_LIST_FAIL, response.desc).sendToTarget();
                                }
                            } else {
                                handler.obtainMessage(FANS_LIST_FAIL, RequestSigner.getErrorDesc()).sendToTarget();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handler.obtainMessage(FANS_LIST_FAIL, RequestSigner.getErrorDesc()).sendToTarget();
                        }
                    });
        }

    }

    /**
     * The type parameter hides the field and carries the row's focus status: 1 and 4 send
     * CancelFocus, and every other value sends DoFocus. The focused argument is the target uid.
     */
    private void changeFocus(final int type, final String focused) {

        if (context == null) {
            return;
        }

        // FOCUS_START sets focusPending before the request goes out, so a refresh triggered while
        // it is in flight is held back.
        handler.sendEmptyMessage(FOCUS_START);
        RequestParams request = null;
        if (type == 1 || type == 4) {
            request = new RequestParams("CancelFocus");
        } else {
            request = new RequestParams("DoFocus");
        }
        request.put("uid", focused);
        // Unlike the list requests, the token is always sent here, so this path assumes a
        // logged-in user model.
        request.put("accessToken", UserData.getInstance(activity).getUserModel().accessToken);

        VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.quoteClientUrl, RequestSigner.signRequest(context, request), request, CancelFocusModelInfo.class,
                new VolleyRequestManager.RequestCallback<CancelFocusModelInfo>() {
                    @Override
                    public void onAsyncResponse(final CancelFocusModelInfo response) {
                        // Success is handled here: the new status from response.data is written to
                        // the local follow store, broadcast on EventBus as two events, and then
                        // posted as FOCUS_SUCCESS.
                        if (response != null && response.status == 1000 && response.data != null) {
                            if (!TextUtils.isEmpty(focused)) {
                                TradeCircleEvent2 event = new TradeCircleEvent2();
                                event.type = 4;
                                event.module = new TradeCircleModule();
                                event.module.uid = focused;
                                event.status = response.status;
                                event.module.focus_status = response.data.status;

                                // The local store is updated with the request type (1, 2 or 4)
                                // rather than the server's returned status.
                                FollowDao.getInstance(context).updateFocus(focused, type);
                                EventBus.getDefault().post(event);
                                EventBus.getDefault().post((new TradeCircleFocusEvent(focused, 1, response.data.status)));
                            }
                            // arg1 carries the server's new focus status, which FOCUS_SUCCESS
                            // writes into the selected row; obj carries the description.
                            handler.obtainMessage(FOCUS_SUCCESS, response.data.status, 0, response.data.desc).sendToTarget();
                        }
                    }

                    @Override
                    public void onResponse(CancelFocusModelInfo response) {

                        // This callback posts no success message; it reports failures and, only
                        // for a follow, refreshes the circle state for that uid.
                        if (response != null) {
                            if (response.status == 1000 && response.data != null) {
                                if (type == 1 || type == 4) {
                                    // 取消关注
                                } else {
                                    // 关注
                                    focusHelper.refreshCircleState(getActivity(), focused);
                                }
                            } else {
                                // A non-1000 status or a missing data block both end the operation
                                // through FOCUS_FAIL, which releases selectedPosition.
                                handler.obtainMessage(FOCUS_FAIL, response.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(FOCUS_FAIL, RequestSigner.getErrorDesc()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.obtainMessage(FOCUS_FAIL, RequestSigner.getErrorDesc()).sendToTarget();
                    }
                });
    }

    private void setListeners() {
        lvContent.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Reloading during a focus change is deferred; FOCUS_SUCCESS or FOCUS_FAIL runs it
                // once the change ends.
                if (focusPending) {
                    refreshPending = true;
                } else {
                    page = 1;
                    loadFriends();
                }
            }
        });
        lvContent.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // If this page fails to load, showNetworkError rolls page back, so the next
                // load-more asks for the same page again.
                page++;
                loadFriends();
            }
        });

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Subtracting one turns the list position into a friends index; e.g. a click at
                // position 1 opens friends[0].
                int authenticate = friends.get(position - 1).getAuthenticate();
                String targertUid = friends.get(position - 1).getUid();

                // Opening one's own entry passes no authenticate extra; opening another user
                // passes that row's value.
                if (UserData.getInstance(activity).getUserModel().uid.equals(targertUid)) {
                    Intent intent = new Intent(activity, PersonalCenterActivity.class);
                    intent.putExtra("userId", UserData.getInstance(activity).getUserModel().uid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, PersonalCenterActivity.class);
                    intent.putExtra("userId", targertUid);
                    intent.putExtra("authenticate", authenticate);
                    startActivity(intent);
                }
            }
        });
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads from page 1 and fetches the special-focus count; for type 1
                // loadFriends already fetches the count too, so it is requested twice.
                page = 1;
                loadFriends();
                loadSpecialFocusCount(userId);
            }
        });
    }

    /**
     * Asks for confirmation before unfollowing a user who is also a special focus, because
     * unfollowing removes that too; only Confirm calls changeFocus.
     */
    private void showCancelFocusDialog(final String uid, final int type) {
        AlertDialog dialog = DialogHelper.create(getActivity()).build("提示", "取消关注会将好友从关注里移除，且移除特别关注。确定取消关注吗？", "确定", "取消", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                dialog.dismiss();
                changeFocus(type, uid);
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                dialog.dismiss();
            }
        });
        // Shows the dialog only if the helper's dialog is not already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示加载中界面
     */
    public void showLoading() {
        // The loader replaces both the list and the error panel; FriendHandler calls this only
        // while no rows are shown.
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        lvContent.setVisibility(View.GONE);
    }

    /**
     * 显示列表
     */
    public void showList() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        lvContent.setVisibility(View.VISIBLE);
    }

    /**
     * 显示网络错误界面
     */
    public void showNetworkError() {
        layout_loading.setVisibility(View.GONE);
        // Ends whichever gesture started the load; e.g. a failed load-more at page 3 sets page
        // back to 2 and stops the footer spinner.
        if (page == 1) {
            lvContent.refreshComplete();
        } else {
            page--;
            lvContent.loadComplete();
        }
        // With rows already shown the list stays and only a toast appears; the full error panel
        // with its retry button is used only when nothing is shown.
        if (friends.size() > 0) {
            // 已有数据显示吐丝
            llyNetWork.setVisibility(View.GONE);
            AppUtils.show(context.getApplicationContext(), R.string.public_network_fail);
        } else {
            llyNetWork.setVisibility(View.VISIBLE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    public void showEmpty() {
        layout_loading.setVisibility(View.GONE);
        // The empty panel reuses the network-error views, with the retry button hidden and a
        // message that depends on type.
        if (type == 1) {
            tvNetWork.setText(getResources().getString(R.string.tr_not_following_anyone));
        } else if (type == 2) {
            tvNetWork.setText(getResources().getString(R.string.tr_nobody_following_you));
        } else {
            tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        }
        ivNetWor.setImageResource(R.drawable.public_empty_ic_friend);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.GONE);
    }

    /**
     * Page 1 replaces the rows and later pages append; e.g. 20 rows on screen plus a 20-row page 2
     * gives 40, while a page-1 refresh of 5 rows gives 5.
     */
    private void updateList() {
        if (1 == page) {
            friends.clear();
            friends.addAll(pendingFriends);
            friendAdapter.setData(friends);
            friendAdapter.notifyDataSetChanged();
        } else {
            friends.addAll(pendingFriends);
            friendAdapter.setData(friends);
            friendAdapter.notifyDataSetChanged();
        }
    }

    private void resetFansRemind() {
        // Fire-and-forget GET that clears the FANS reminder on the server; all three callbacks
        // ignore the result.
        RequestParams request = new RequestParams("ResetRemind");
        request.put("accessToken", UserData.getInstance(activity).getUserModel().accessToken);
        request.put("type", "FANS");
        VolleyRequestManager.getInstance().request(Request.Method.GET, ServerUrls.quoteClientUrl, RequestSigner.signRequest(context, request), request, BaseRespModel.class,
                new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    @Override
                    public void onAsyncResponse(BaseRespModel response) {

                    }

                    @Override
                    public void onResponse(BaseRespModel response) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    public void openSpecialFocus() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        // Tells the special-focus screen whether this list currently has any rows, along with the
        // uid whose special focuses to show.
        intent.putExtra("isHasFocus", friends.size() > 0);
        intent.putExtra("uid", userId);
        EmptyActivityLauncher.launch(getActivity(), SpecialFocusFragment.class.getName(), intent);

    }

    @OnClick({R.id.rl_special_focus})
    @Override
    public void onClick(View v) {
        // rl_special_focus is the only id bound to this click handler.
        switch (v.getId()) {
            case R.id.rl_special_focus:
                //跳转到特别关注列表
                openSpecialFocus();
                break;
        }
    }

    /**
     * Created in onCreate; every list and focus request posts its result through it so the UI
     * changes run in handleMessage.
     */
    private Handler handler;
    /**
     * Message codes for the list and focus flows; they only need to differ from each other and
     * from SOJEXMSG_MEUNITEM.
     */
    static final int FOLLOW_LIST_START = 4284;
    static final int FANS_LIST_START = 4281;
    static final int FOLLOW_LIST_SUCCESS = 4285;
    static final int FANS_LIST_SUCCESS = 4282;
    static final int FOLLOW_LIST_FAIL = 4286;
    static final int FANS_LIST_FAIL = 4283;
    static final int FOCUS_START = 4291;
    static final int FOCUS_SUCCESS = 4292;
    static final int FOCUS_FAIL = 4293;
    /**
     * Code the adapter uses for a follow-button tap; the value is passed to the adapter in
     * initViews.
     */
    static final int SOJEXMSG_MEUNITEM = 78382;

    /**
     * Static with a weak reference, so pending messages do not keep a closed fragment in memory;
     * messages that arrive after the fragment is gone are dropped.
     */
    static class FriendHandler extends Handler {

        WeakReference<CricleFriendFragment> fragmentRef;

        FriendHandler(CricleFriendFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CricleFriendFragment friendFragment = fragmentRef.get();
            // Every case touches views or the activity, so nothing runs once the fragment is
            // detached or its activity is finishing.
            if (friendFragment != null && !friendFragment.isDetached() && friendFragment.getActivity() != null && !friendFragment.getActivity().isFinishing()) {//检测Activity是否finish

                int defriendNum;
                switch (msg.what) {
                    case SOJEXMSG_MEUNITEM:
                        int focus_status = msg.arg1;
                        // selectedPosition works as a lock: the first tap stores the row and
                        // highlights it, and later taps only toast until the operation ends.
                        if (friendFragment.selectedPosition == -1) {
                            friendFragment.selectedPosition = msg.arg2;
                            friendFragment.friendAdapter.setSelectedPosition(friendFragment.selectedPosition);
                            friendFragment.friendAdapter.notifyDataSetChanged();
                            String uid = (String) msg.obj;
                            //用户id为handler的obj

                            final int size = friendFragment.friends.size();

                            // Statuses 1 and 4 unfollow, and ask for confirmation first when the
                            // row is a special focus; status 2 follows. Any other status locks the
                            // row without sending a request.
                            switch (focus_status) {
                                case 1:
                                    if (friendFragment.selectedPosition >= 0 && friendFragment.selectedPosition < size && friendFragment.friends.get(friendFragment.selectedPosition).specialFocus == 1) {
                                        friendFragment.showCancelFocusDialog(uid, 1);
                                    } else {
                                        friendFragment.changeFocus(1, uid);
                                    }
                                    break;
                                case 2:
                                    friendFragment.changeFocus(2, uid);
                                    break;
                                case 4:
                                    if (friendFragment.selectedPosition >= 0 && friendFragment.selectedPosition < size && friendFragment.friends.get(friendFragment.selectedPosition).specialFocus == 1) {
                                        friendFragment.showCancelFocusDialog(uid, 4);
                                    } else {
                                        friendFragment.changeFocus(4, uid);
                                    }
                                    break;
                            }

                        } else {
                            AppUtils.show(friendFragment.activity, "请先等待上一个操作完成");
                        }
                        break;
                    case FOLLOW_LIST_START:
                    case FANS_LIST_START:
                        // Loader only on an empty list; with rows present the list's own refresh
                        // indicator is left in place.
                        if (friendFragment.friends.size() == 0) {
                            friendFragment.showLoading();
                        }
                        break;
                    case FOLLOW_LIST_SUCCESS:
                        // Falls through into the FANS_LIST_SUCCESS case; only the follow list
                        // posts the blocked-user count, as event type 3.
                        if (msg.getData() != null) {
                            defriendNum = msg.getData().getInt("defriendNum");
                            if (defriendNum >= 0) {//更新拉黑的人数
                                FansCountEvent fansCountEvent = new FansCountEvent();
                                fansCountEvent.type = 3;
                                fansCountEvent.count = defriendNum;
                                EventBus.getDefault().post(fansCountEvent);
                            }
                        }
                        // 继续执行列表的公共处理
                    case FANS_LIST_SUCCESS:

                        friendFragment.showList();
                        //更新关注和粉丝的个数
                        friendFragment.pendingFriends = (ArrayList<FollowsFansBean>) msg.obj;

                        if (msg.getData() != null) {
                            Bundle bundle = msg.getData();
                            int fans = bundle.getInt("fansNum");
                            int focused = bundle.getInt("focusedNum");

                            //更新我的关注和关注我的个数
                            if (focused >= 0) {//更新我关注的人数
                                // Counts default to 0 when missing, so these events are posted on
                                // every success that has a data bundle, even with zero.
                                FansCountEvent fansCountEvent = new FansCountEvent();
                                fansCountEvent.type = 1;
                                fansCountEvent.count = focused;
                                EventBus.getDefault().post(fansCountEvent);
                            }

                            if (fans >= 0) {//更新我粉丝的人数
                                FansCountEvent fansCountEvent = new FansCountEvent();
                                fansCountEvent.type = 2;
                                fansCountEvent.count = fans;
                                EventBus.getDefault().post(fansCountEvent);
                            }

                        }


                        // An empty first page shows the empty panel and still clears friends
                        // through updateList, so stale rows from before the refresh go away.
                        if (friendFragment.page == 1 && friendFragment.pendingFriends.size() == 0) {
                            friendFragment.showEmpty();
                            friendFragment.updateList();
                            friendFragment.lvContent.setVisibility(View.VISIBLE);
                            friendFragment.lvContent.refreshComplete();
                            friendFragment.lvContent.hideFooter();
                        } else {
                            friendFragment.lvContent.setVisibility(View.VISIBLE);
                            friendFragment.updateList();
                            // Footer example: page 1 with total 3 enables load-more; reaching page
                            // 3 shows the no-more footer; total 1 on page 1 hides the footer.
                            if (friendFragment.page == 1) {
                                friendFragment.lvContent.refreshComplete();
                                if (friendFragment.page != msg.arg1) {
                                    friendFragment.lvContent.setCanLoadMore(true);
                                    friendFragment.lvContent.showFooter();
                                }
                            } else {
                                friendFragment.lvContent.loadMoreComplete();
                            }
                            if (friendFragment.page == msg.arg1) {
                                if (friendFragment.page == 1) {
                                    friendFragment.lvContent.hideFooter();
                                } else {
                                    friendFragment.lvContent.showNoMoreFooter();
                                }
                            }
                        }

                        break;
                    case FOLLOW_LIST_FAIL:
                    case FANS_LIST_FAIL:
                        friendFragment.showNetworkError();
                        break;
                    case FOCUS_START:
                        // This flag only defers pull-to-refresh; whether new taps are accepted is
                        // decided by selectedPosition.
                        friendFragment.focusPending = true;
                        break;
                    case FOCUS_SUCCESS:
                        int newFocusStatus = msg.arg1;
                        //list
                        if (friendFragment.selectedPosition >= 0 && friendFragment.selectedPosition < friendFragment.friends.size()) {
                            // The row is updated in place at once, so its button changes before
                            // the page-1 reload below returns.
                            friendFragment.friends.get(friendFragment.selectedPosition).setFocusedStatus(newFocusStatus);
                        }
                        friendFragment.selectedPosition = -1;
                        friendFragment.friendAdapter.setSelectedPosition(friendFragment.selectedPosition);
                        friendFragment.friendAdapter.setData(friendFragment.friends);
                        friendFragment.friendAdapter.notifyDataSetChanged();

                        //刷新列表
                        friendFragment.page = 1;
                        // The list always reloads from page 1 after a focus change, so any later
                        // pages that were loaded are dropped.
                        friendFragment.loadFriends();

                        //刷新粉丝列表
                        Intent intent = new Intent();
                        // Other screens listening for this action are told which list type
                        // changed; the broadcast goes out through the activity.
                        intent.setAction("org.veltarel.finance.friend.focusrefresh");
                        intent.putExtra("type", friendFragment.type);
                        friendFragment.activity.sendBroadcast(intent);

                        friendFragment.focusPending = false;
                        // A refresh deferred during the operation runs now, and this issues a
                        // second page-1 load after the one above.
                        if (friendFragment.refreshPending) {
                            friendFragment.refreshPending = false;
                            friendFragment.page = 1;
                            friendFragment.loadFriends();
                        }

                        break;
                    case FOCUS_FAIL:
                        // Shows the failure text, then releases the row lock and runs any deferred
                        // refresh, the same as a success but without changing data.
                        AppUtils.show(friendFragment.activity, String.valueOf(msg.obj));
                        friendFragment.selectedPosition = -1;
                        friendFragment.friendAdapter.setSelectedPosition(friendFragment.selectedPosition);
                        friendFragment.friendAdapter.notifyDataSetChanged();
                        friendFragment.focusPending = false;
                        if (friendFragment.refreshPending) {
                            friendFragment.refreshPending = false;
                            friendFragment.page = 1;
                            friendFragment.loadFriends();
                        }
                        break;
                }

            }
        }
    }

    /**
     * 加载特别关注数量和设置状态
     */
    private void loadSpecialFocusCount(String uid) {
        // Asks for page 1 of the uid's special-focus list from the user web URL and uses only its
        // count for the row text.
        RequestParams request = new RequestParams("focus/getfocusList");
        request.put("page", "1");
        request.put("type", "1");
        request.put("uid", uid);
        VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.userWebUrl, RequestSigner.signRequest(getActivity(), request), request, GetSpecialFocusListModule.class,
                new VolleyRequestManager.RequestCallback<GetSpecialFocusListModule>() {

                    @Override
                    public void onAsyncResponse(GetSpecialFocusListModule response) {

                    }

                    @Override
                    public void onResponse(GetSpecialFocusListModule response) {
                        // These callbacks use getActivity() and views directly, so they return
                        // early once the activity is gone.
                        if (!isActivityAlive()) {
                            return;
                        }
                        // A missing body, data block or focusList is treated as a server error
                        // before the status is even checked.
                        if (response == null || response.data == null || response.data.focusList == null) {
                            AppUtils.show(getActivity(), getActivity().getResources().getString(R.string.tr_error_sever));
                            return;
                        }
                        // A count of 0 shows "暂无"; e.g. a count of 3 shows "已特别关注3人".
                        if (response.status == 1000) {
                            //请求成功
                            if (response.data.count == 0)
                                //设置数量
                                tvSpecialFocus.setText("暂无");
                            else
                                tvSpecialFocus.setText("已特别关注" + response.data.count + "人");

                        } else {
                            AppUtils.show(getActivity().getApplicationContext(), response.desc);

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors show a toast only while the activity is alive, since the message
                        // is built from its resources.
                        if (isActivityAlive()) {
                            AppUtils.show(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.tr_error_sever));
                        }
                    }
                });
    }

    /**
     * Alive means attached to an activity that is neither finishing nor destroyed.
     */
    private boolean isActivityAlive() {

        return !(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed());
    }
}
