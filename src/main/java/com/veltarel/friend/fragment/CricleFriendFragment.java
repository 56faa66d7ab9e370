/*
 * Shows one page-by-page list of users, either the accounts a given user follows (type 1) or that
 * user's fans (type 2), and lets the viewer follow or unfollow people from the rows. Network
 * callbacks do not touch views directly: they post Messages to a static Handler, which switches
 * views between loading, content, error and empty states and merges each page into friendList. The
 * same handler also sends follower, fan and blocked counts out as ShieldChangeEvent posts on
 * EventBus. Row button taps come back from the adapter as Messages too, and selectedPosition,
 * isRequesting and pendingRefresh keep one follow change at a time and hold back pull-to-refresh
 * while it runs. For the follow list, a row showing how many users are specially followed is shown
 * and filled from a separate request.
 */
package com.veltarel.friend.fragment;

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

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.friend.R;
import com.veltarel.friend.R2;
import com.veltarel.friend.adapter.FollowsFansAdapter;
import com.veltarel.friend.dialog.ShieldDialogHelper;
import com.veltarel.friend.event.ShieldChangeEvent;
import com.veltarel.friend.model.GetSpecialFocusListModule;
import com.veltarel.friend.model.MeCancelFocusModelInfo;
import org.veltarel.finance.bean.FollowsFansBean;
import com.veltarel.friend.model.MeFollowsFansModelInfo;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.CustomListViewCircle;
import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;

public class CricleFriendFragment extends BaseFragment implements BaseView {
    @BindView(R2.id.lv_content)
    CustomListViewCircle lvContent;
    @BindView(R2.id.llyt_loading)
    LinearLayout layout_loading;
    @BindView(R2.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R2.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R2.id.tv_special_focus)
    TextView tvSpecialFocus;
    @BindView(R2.id.rl_special_focus)
    RelativeLayout rlSpecialFocus;
    /**
     * Created in onCreate and handed to the adapter and to every request callback, so all list and
     * follow results reach the views on the main thread through one message switch.
     */
    private Handler handler;
    private Activity activity;
    private Context context;

    /**
     * Set true on each resume; no code shown here reads it.
     */
    public boolean isResumed;
    /**
     * True from the 4291 message sent before a follow or unfollow request until its success or
     * failure message is handled; pull-to-refresh is deferred while it is set.
     */
    private boolean isRequesting;
    /**
     * Records a pull-to-refresh that arrived while a follow change was running, so the 4292 or
     * 4293 handler can run it afterwards with page 1.
     */
    private boolean pendingRefresh;
    /**
     * Cleared every time a fresh page-1 load is started through onResume or refresh.
     */
    public boolean isRefreshPending;

    /**
     * 1 关注列表
     * 2.粉丝列表
     */
    private int listType = 1;
    /**
     * Whose list is shown; sent as "uid" in the list, special-focus count and special-focus screen
     * requests.
     */
    private String userId = "";

    /**
     * Hands this fragment to the base class as the view callback for the MVP base.
     */
    @Override
    protected BaseView getViewCallback() {
        return this;
    }


    /**
     * One-based page of the last request. It is incremented before a load-more request and
     * decremented again in showError when that request fails, so a retry asks for the same page.
     */
    private int page = 1;

    private FollowsFansAdapter adapter;
    /**
     * Every row shown so far, which the adapter keeps as its data. Page 1 replaces it and later
     * pages are appended to it.
     */
    private ArrayList<FollowsFansBean> friendList = new ArrayList<>();
    /**
     * Holds only the most recent page taken from a success message until updateList copies it into
     * friendList.
     */
    private ArrayList<FollowsFansBean> newList = new ArrayList<>();

    /**
     * Reads the arguments and builds the handler. Any request for fans already seen is sent here,
     * before the views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity.getApplicationContext();
        focusHelper = new ShieldDialogHelper();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If no "type" argument is given, getInt returns 0. loadData then hides the special
            // focus row and sends no list request, and showEmpty falls back to its generic
            // message.
            listType = bundle.getInt("type");
            userId = bundle.getString("userid");
            // When the caller says there are new fans, the server is told once, at creation, to
            // reset that notice.
            boolean hasNewFans = bundle.getBoolean("hasNewFans", false);
            if (hasNewFans) {
                resetFansRemind();
            }
        }
        // Holds the fragment only weakly, so a queued message does not keep a closed screen in
        // memory.
        handler = new FragmentHandler(this);
    }

    /**
     * Runs every UI reaction for this screen. Codes 4281-4286 are list loading, 78382 is a row
     * button, and 4291-4293 track one follow or unfollow request.
     */
    static class FragmentHandler extends Handler {
        WeakReference<CricleFriendFragment> fragmentRef;

        FragmentHandler(CricleFriendFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message if the fragment is gone, detached, or its activity is missing or
            // finishing, so no view is touched after teardown.
            CricleFriendFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached()
                    || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 4281://开始加载粉丝列表
                case 4284://开始加载关注列表
                    //列表为空时显示加载动画
                    if (fragment.friendList.size() == 0) {
                        // A later page or a refresh over existing rows keeps the rows visible and
                        // shows no full-screen spinner.
                        fragment.showLoading();
                    }
                    break;
                case 4282://成功加载粉丝列表
                case 4285://成功加载关注列表
                    // Only the follow list's bundle carries a blocked count. The fans response
                    // never sets defriendNum, so event type 3 is posted only for code 4285.
                    if (msg.what == 4285 && msg.getData() != null) {
                        int defriendNum = msg.getData().getInt("defriendNum");
                        if (defriendNum >= 0) {
                            ShieldChangeEvent event = new ShieldChangeEvent();
                            event.type = 3;
                            event.extra = defriendNum;
                            EventBus.getDefault().post(event);
                        }
                    }
                    // The success bundle holds 0 when the response had no data, so a 0 count is
                    // still posted to listeners. Only a negative value from the server is skipped.
                    fragment.showContent();
                    // The callbacks always put a list in obj, an empty one when the server sent
                    // none, so the size checks below never see null.
                    fragment.newList = (ArrayList<FollowsFansBean>) msg.obj;
                    if (msg.getData() != null) {
                        Bundle data = msg.getData();
                        int fansNum = data.getInt("fansNum");
                        int focusedNum = data.getInt("focusedNum");
                        if (focusedNum >= 0) {
                            ShieldChangeEvent event = new ShieldChangeEvent();
                            event.type = 1;
                            event.extra = focusedNum;
                            EventBus.getDefault().post(event);
                        }
                        if (fansNum >= 0) {
                            ShieldChangeEvent event = new ShieldChangeEvent();
                            event.type = 2;
                            event.extra = fansNum;
                            EventBus.getDefault().post(event);
                        }
                    }
                    // An empty first page clears the old rows through updateList and shows the
                    // empty message with load-more hidden. The list view is still made visible
                    // with the empty panel.
                    if (fragment.page == 1 && fragment.newList.size() == 0) {
                        fragment.showEmpty();
                        fragment.updateList();
                        fragment.lvContent.setVisibility(View.VISIBLE);
                        fragment.lvContent.onRefreshComplete();
                        fragment.lvContent.hideLoadMore();
                    } else {
                        // msg.arg1 holds the response's total and is compared with page, so it is
                        // used as a page count. With a total of 3, page 1 enables load-more, page
                        // 2 only completes the load, and page 3 ends it.
                        fragment.lvContent.setVisibility(View.VISIBLE);
                        fragment.updateList();
                        if (fragment.page == 1) {
                            fragment.lvContent.onRefreshComplete();
                            // A page 1 that is not also the last page turns load-more back on,
                            // since an earlier load may have turned it off.
                            if (fragment.page != msg.arg1) {
                                //还有更多
                                fragment.lvContent.setCanLoadMore(true);
                                fragment.lvContent.enableLoadMore();
                            }
                        } else {
                            fragment.lvContent.onLoadComplete();
                        }
                        //没有更多了
                        if (fragment.page == msg.arg1) {
                            // When page equals total: on page 1 (total 1) the footer is hidden,
                            // and on a later page it switches to its no-more state.
                            if (fragment.page == 1) {
                                fragment.lvContent.hideLoadMore();
                            } else {
                                fragment.lvContent.loadMoreEnd();
                            }
                        }
                    }
                    break;
                case 4283://加载粉丝列表出错
                case 4286://加载关注列表出错
                    fragment.showError();
                    break;
                case 78382://列表项按钮点击回调
                    // selectedPosition is not -1 while a row's follow change or its confirm dialog
                    // is pending, so a second tap is refused with a toast.
                    if (fragment.selectedPosition != -1) {
                        AppUtils.showShortToast(fragment.activity, "请先等待上一个操作完成");
                        break;
                    }
                    // The adapter packs the button kind into arg1, the row index into arg2 and the
                    // target uid into obj.
                    int buttonPosition = msg.arg1;
                    fragment.selectedPosition = msg.arg2;
                    fragment.adapter.setSelectedPosition(fragment.selectedPosition);
                    fragment.adapter.notifyDataSetChanged();
                    String uid = (String) msg.obj;
                    // The row index is bounds-checked before use. When it is out of range, the
                    // unfollow goes ahead without the special-focus check.
                    int listSize = fragment.friendList.size();
                    switch (buttonPosition) {
                        case 1:
                            // Kinds 1 and 4 both unfollow. If the row is a special follow
                            // (specialFocus == 1) the user must confirm first, because unfollowing
                            // also removes the special follow.
                            if (fragment.selectedPosition >= 0 && fragment.selectedPosition < listSize) {
                                FollowsFansBean dataBean1 = fragment.friendList.get(fragment.selectedPosition);
                                //已经是特别关注，二次确认
                                if (dataBean1.specialFocus == 1) {
                                    fragment.confirmCancelFocus(uid, buttonPosition);
                                } else {
                                    fragment.toggleFocus(1, uid);
                                }
                            } else {
                                fragment.toggleFocus(1, uid);
                            }
                            break;
                        case 2:
                            // Kind 2 follows the user, and success offers the add-to-special-focus
                            // dialog from toggleFocus.
                            fragment.toggleFocus(2, uid);
                            break;
                        case 4:
                            if (fragment.selectedPosition >= 0 && fragment.selectedPosition < listSize) {
                                FollowsFansBean dataBean2 = fragment.friendList.get(fragment.selectedPosition);
                                //已经是特别关注，二次确认
                                if (dataBean2.specialFocus == 1) {
                                    fragment.confirmCancelFocus(uid, buttonPosition);
                                } else {
                                    fragment.toggleFocus(4, uid);
                                }
                            } else {
                                fragment.toggleFocus(4, uid);
                            }
                            break;
                    }
                    break;
                case 4291://请求中
                    // Sent by toggleFocus before its request goes out, so a pull-to-refresh that
                    // comes in meanwhile is deferred.
                    fragment.isRequesting = true;
                    break;
                case 4292://关注或取消关注成功
                    // arg1 is the new focus status from the server, written into the row so it
                    // shows before the reload finishes.
                    int status = msg.arg1;
                    if (fragment.selectedPosition >= 0 && fragment.selectedPosition < fragment.friendList.size()) {
                        fragment.friendList.get(fragment.selectedPosition).setFocusedStatus(status);
                    }
                    // Clearing the selection releases the one-at-a-time lock checked at the top of
                    // case 78382.
                    fragment.selectedPosition = -1;
                    fragment.adapter.setSelectedPosition(fragment.selectedPosition);
                    fragment.adapter.setData(fragment.friendList);
                    fragment.adapter.notifyDataSetChanged();
                    // Page 1 is reloaded so counts and order match the server after the change.
                    fragment.page = 1;
                    fragment.loadData();
                    // Other screens are told the follow state changed, with this list's type as
                    // the "type" extra.
                    Intent intent = new Intent();
                    intent.setAction("org.veltarel.finance.friend.focusrefresh");
                    intent.putExtra("type", fragment.listType);
                    fragment.activity.sendBroadcast(intent);
                    fragment.isRequesting = false;
                    // A refresh deferred during the request now runs. This can start a second
                    // page-1 load right after the one above.
                    if (fragment.pendingRefresh) {
                        fragment.pendingRefresh = false;
                        fragment.page = 1;
                        fragment.loadData();
                    }
                    break;
                case 4293://关注或取消关注失败
                    // obj is either the server's desc or the shared error message. The row lock is
                    // released so the user can try again.
                    AppUtils.showShortToast(fragment.activity, String.valueOf(msg.obj));
                    fragment.selectedPosition = -1;
                    fragment.adapter.setSelectedPosition(fragment.selectedPosition);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.isRequesting = false;
                    if (fragment.pendingRefresh) {
                        fragment.pendingRefresh = false;
                        fragment.page = 1;
                        fragment.loadData();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Created in onCreate. It shows the dialog after a successful follow, whose callback leads to
     * addSpecialFocus.
     */
    private ShieldDialogHelper focusHelper;

    @Override

    protected int getLayoutId() {
        return R.layout.cricle_friend;
    }

    @Override
    public Presenter createPresenter() {
        // Uses the application context so the presenter does not hold the activity.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }


    @Override
    protected void initViews() {
        lvContent.setSelector(getResources().getDrawable(R.color.public_trans));
        // The adapter gets the handler and the code 78382, which is how row button taps come back
        // to FragmentHandler. The handler must already exist when views are set up.
        adapter = new FollowsFansAdapter(activity, handler, 78382);
        lvContent.setAdapter(adapter);
        bindListeners();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so changes made on other screens show up when
        // returning.
        page = 1;
        loadData();
        isResumed = true;
        isRefreshPending = false;
    }

    /**
     * Restarts the list from page 1 for callers outside this class.
     */
    public void refresh() {
        page = 1;
        loadData();
        isRefreshPending = false;
    }

    /**
     * Sends the request for the current page of the list chosen by listType. For type 1 it also
     * refreshes the special-focus count. Its result arrives as handler messages 4281-4286.
     */
    private void loadData() {
        // context is set in onCreate. This stops a load before that has happened.
        if (context == null) {
            return;
        }
        if (listType == 1) {
            rlSpecialFocus.setVisibility(View.VISIBLE);
            loadSpecialFocusCount(userId);
        } else {
            rlSpecialFocus.setVisibility(View.GONE);
        }
        //我关注的列表
        if (listType == 1) {
            RequestParams params = new RequestParams("GetFocusUsers");
            params.put("uid", userId);
            params.put("page", "" + page);
            // An access token is added only when a user is logged in, meaning the stored uid is
            // not empty. Otherwise the request goes out without one.
            if (!UserData.getInstance(context).getUid().equals("")) {
                params.put("accessToken", UserData.getInstance(activity).getUserBean().accessToken);
            }
            // Posted before the request, so the loading state can appear at once when the list is
            // empty.
            handler.sendEmptyMessage(4284);
            VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl, RequestSigner.signParams(context, params), params,
                    MeFollowsFansModelInfo.class, new VolleyRequestManager.RequestCallback() {
                        @Override
                        public void onAsyncResponse(Object o) {
                            handleAsyncResponse((MeFollowsFansModelInfo) o);
                        }

                        @Override
                        public void onResponse(Object o) {
                            handleResponse((MeFollowsFansModelInfo) o);
                        }

                        public void handleResponse(MeFollowsFansModelInfo response) {
                            if (response != null) {
                                // Status 1000 is the only success code checked. Any other status
                                // sends its desc as a 4286 error.
                                if (response.status == 1000) {
                                    Message message = handler.obtainMessage(4285);
                                    // Counts start at 0, so a response without data still posts
                                    // zero counts and an empty page.
                                    int focusedNum = 0, fansNum = 0, defriendNum = 0;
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
                                    // The total is passed through arg1 and used by the handler as
                                    // the last page number.
                                    message.arg1 = response.total;
                                    Bundle data = new Bundle();
                                    data.putInt("fansNum", fansNum);
                                    data.putInt("focusedNum", focusedNum);
                                    data.putInt("defriendNum", defriendNum);
                                    message.setData(data);
                                    handler.sendMessage(message);
                                } else {
                                    handler.obtainMessage(4286, response.desc).sendToTarget();
                                }
                            } else {
                                handler.obtainMessage(4286, RequestSigner.errorMessage()).sendToTarget();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            handler.obtainMessage(4286, RequestSigner.errorMessage()).sendToTarget();
                        }

                        // Left empty: the list callbacks do all their work in onResponse.
                        public void handleAsyncResponse(MeFollowsFansModelInfo response) {
                        }
                    });
        }
        //粉丝列表
        else if (listType == 2) {
            RequestParams params = new RequestParams("GetUserFans");
            params.put("uid", userId);
            params.put("page", "" + page);
            if (!UserData.getInstance(context).getUid().equals("")) {
                params.put("accessToken", UserData.getInstance(activity).getUserBean().accessToken);
            }
            handler.sendEmptyMessage(4281);
            VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl, RequestSigner.signParams(context, params), params,
                    MeFollowsFansModelInfo.class, new VolleyRequestManager.RequestCallback() {
                        @Override
                        public void onAsyncResponse(Object o) {
                            handleAsyncResponse((MeFollowsFansModelInfo) o);
                        }

                        @Override
                        public void onResponse(Object o) {
                            handleResponse((MeFollowsFansModelInfo) o);
                        }

                        public void handleResponse(MeFollowsFansModelInfo response) {
                            if (response != null) {
                                if (response.status == 1000) {
                                    Message message = handler.obtainMessage(4282);
                                    // The fans response is read through focusedNums and fansNum,
                                    // while the follow response uses focusedNum and fansNums, so
                                    // the two branches read different fields.
                                    int focusedNum = 0, fansNum = 0;
                                    if (response.data != null) {
                                        if (response.data.list != null) {
                                            message.obj = response.data.list;
                                        } else {
                                            message.obj = new ArrayList<FollowsFansBean>();
                                        }
                                        focusedNum = response.data.focusedNums;
                                        fansNum = response.data.fansNum;
                                    } else {
                                        message.obj = new ArrayList<FollowsFansBean>();
                                    }
                                    message.arg1 = response.total;
                                    Bundle data = new Bundle();
                                    data.putInt("fansNum", fansNum);
                                    data.putInt("focusedNum", focusedNum);
                                    message.setData(data);
                                    handler.sendMessage(message);
                                } else {
                                    handler.obtainMessage(4283, response.desc).sendToTarget();
                                }
                            } else {
                                handler.obtainMessage(4283, RequestSigner.errorMessage()).sendToTarget();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            handler.obtainMessage(4283, RequestSigner.errorMessage()).sendToTarget();
                        }

                        // Left empty here too: fans results are handled in onResponse.
                        public void handleAsyncResponse(MeFollowsFansModelInfo response) {
                        }
                    });
        }

    }

    /**
     * 关注或者取消关注
     */
    private void toggleFocus(final int type, String focusUid) {
        // Kinds 1 and 4 send CancelFocus and any other kind sends DoFocus. Success is reported
        // from the async callback as 4292, and failure from the main callback as 4293.
        if (context == null) {
            return;
        }
        // Marks a request as in flight before sending, so a pull-to-refresh in the meantime is
        // deferred rather than lost.
        handler.sendEmptyMessage(4291);
        final String uid = focusUid;
        // Example: a kind-4 button sends CancelFocus, and a kind-2 button sends DoFocus.
        RequestParams params = (type == 1 || type == 4) ? new RequestParams("CancelFocus") : new RequestParams("DoFocus");
        params.put("uid", uid);
        params.put("accessToken", UserData.getInstance(activity).getUserBean().accessToken);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl, RequestSigner.signParams(context, params), params,
                MeCancelFocusModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((MeCancelFocusModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((MeCancelFocusModelInfo) o);
                    }

                    // On success this only offers the special-focus dialog after a follow. The row
                    // update and reload come from the 4292 message sent in handleAsyncResponse.
                    public void handleResponse(MeCancelFocusModelInfo response) {
                        if (response != null) {
                            if (response.status == 1000 && response.data != null) {
                                //关注用户
                                if (type != 1 && type != 4) {
                                    // When the user accepts, the dialog's callback passes the
                                    // target uid to addSpecialFocus.
                                    focusHelper.showAddFocusDialog(CricleFriendFragment.this.getActivity(), uid, new ShieldDialogHelper.FocusAddCallback() {
                                        @Override
                                        public void onAddFocus(String targetUid) {
                                            addSpecialFocus(targetUid);
                                        }
                                    });
                                }
                            } else {
                                // Status 1000 with null data is treated as a failure and shows the
                                // server's desc.
                                handler.obtainMessage(4293, response.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(4293, RequestSigner.errorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        handler.obtainMessage(4293, RequestSigner.errorMessage()).sendToTarget();
                    }

                    // Only a response with status 1000 and data posts 4292, with the new status in
                    // arg1 and data.desc in obj.
                    public void handleAsyncResponse(MeCancelFocusModelInfo response) {
                        if (response == null || response.status != 1000 || response.data == null) {
                            return;
                        }
                        // With an empty uid the two router calls are skipped, but the success
                        // message is still sent.
                        if (!TextUtils.isEmpty(uid)) {
                            Router.getInstance().navigate(335544323,
                                    uid, response.data.status, 4, response.status);

                            Router.getInstance().navigate(335544324,
                                    uid, response.data.status, 1);
                        }
                        handler.obtainMessage(4292, response.data.status, 0, response.data.desc).sendToTarget();
                    }

                });
    }

    /**
     * Wires pull-to-refresh, load-more, row taps and the retry button to page changes and reloads.
     */
    private void bindListeners() {
        lvContent.setOnRefreshListener(new CustomListViewCircle.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a follow change is queued, not run, and the change's result
                // message runs it later.
                if (isRequesting) {
                    pendingRefresh = true;
                    return;
                }
                page = 1;
                loadData();
            }
        });

        lvContent.setOnLoadListener(new CustomListViewCircle.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is increased before loading. showError lowers it again if this page
                // fails.
                page++;
                loadData();
            }
        });
        // Only writes verbose log lines while wiring the listeners.
        Logger.logVerbose("TAG====", "123");
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.logVerbose("TAG====", position + "");
                // The list view's position is treated as one ahead of friendList, so tapping
                // position 1 opens the user at index 0.
                String uid = friendList.get(position - 1).getUid();
                Router.getInstance().navigate(603979778, getActivity(), uid, "", 0);

            }
        });
        //没有数据或出错重新请求数据
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from the first page and also requests the special-focus count again.
                page = 1;
                loadData();
                loadSpecialFocusCount(userId);
            }
        });
    }

    /**
     * @Description: 按钮点击事件的实现方法
     */
    @Override
    @OnClick({R2.id.rl_special_focus})
    public void onClick(View v) {
        // Only the special-focus row is handled. Other view ids do nothing.
        int i = v.getId();
        if (i == R.id.rl_special_focus) {
            //打开特别关注
            openSpecialFocus();
        }
    }

    /**
     * The row whose button action is pending, or -1 when none is. It is also sent to the adapter
     * so it can mark that row.
     */
    private int selectedPosition = -1;

    /**
     * 二次弹框，确认取消关注
     */
    private void confirmCancelFocus(final String uid, final int type) {
        // The positive button runs the unfollow with the original button kind. The negative one
        // clears the selection so other rows can be tapped again.
        final CricleFriendFragment fragment = this;
        AlertDialog dialog = DialogHelper.create2(getActivity()).showTwoButtonDialog(
                "提示",
                "取消关注会将好友从关注里移除，且移除特别关注。" +
                        "确定取消关注吗？",
                "确定",
                "取消",
                new DialogHelper.DialogClickListener() {

                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        dialog.dismiss();
                        // Keeps the tapped button kind, 1 or 4, and both of those send
                        // CancelFocus.
                        toggleFocus(type, uid);
                    }
                },
                new DialogHelper.DialogClickListener() {

                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // Cancelling releases the row lock. isRequesting was never set because no
                        // request started.
                        fragment.selectedPosition = -1;
                        fragment.adapter.setSelectedPosition(fragment.selectedPosition);
                        fragment.adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
        // Calls show only when the helper has not already shown the dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Shows only the spinner, hiding both the list and the error or empty panel.
     */
    public void showLoading() {
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        lvContent.setVisibility(View.GONE);
    }

    /**
     * Shows only the list and hides the spinner and the panel.
     */
    public void showContent() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        lvContent.setVisibility(View.VISIBLE);

    }

    /**
     * Ends the pull or load-more animation. A failed later page lowers page by one, so from page 3
     * it goes back to 2.
     */
    public void showError() {
        layout_loading.setVisibility(View.GONE);
        if (page == 1) {
            lvContent.onRefreshComplete();
        } else {
            page--;
            lvContent.onLoadMoreError();
        }
        // With rows already shown, a toast is enough. With no rows, the full-screen panel with the
        // retry button is shown.
        if (friendList.size() > 0) {
            llyNetWork.setVisibility(View.GONE);
            AppUtils.showToastById(context.getApplicationContext(), R.string.public_network_fail);
        } else {
            llyNetWork.setVisibility(View.VISIBLE);
            // 使用无网络背景图
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the shared panel with a message that fits the list type, and hides the retry button
     * because nothing failed.
     */
    public void showEmpty() {
        layout_loading.setVisibility(View.GONE);
        //判断数据类型,更新提示语
        if (listType == 1) {
            // Type 1 says the user follows no one, type 2 that no one follows them, and any other
            // type shows the generic message.
            tvNetWork.setText(getResources().getString(R.string.tr_not_following_anyone));
        } else if (listType == 2) {
            tvNetWork.setText(getResources().getString(R.string.tr_nobody_following_you));
        } else {
            tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        }
        ivNetWor.setImageResource(R.drawable.public_empty_ic_friend);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.GONE);
    }

    /**
     * Merges newList into friendList and hands the same list back to the adapter before redrawing.
     */
    private void updateList() {
        // Page 1 replaces all rows, so a refresh drops rows from earlier pages. Any other page
        // appends.
        if (1 == page) {
            friendList.clear();
            friendList.addAll(newList);
            adapter.setData(friendList);
            adapter.notifyDataSetChanged();
        } else {
            friendList.addAll(newList);
            adapter.setData(friendList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 有新粉丝后重置新粉丝
     */
    private void resetFansRemind() {
        // Tells the server the new-fans notice has been seen. Every callback is empty, so the
        // result and any error are ignored.
        RequestParams params = new RequestParams("ResetRemind");
        params.put("accessToken", UserData.getInstance(activity).getUserBean().accessToken);
        params.put("type", "FANS");
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl, RequestSigner.signParams(context, params), params,
                BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((BaseRespModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((BaseRespModel) o);
                    }

                    public void handleResponse(BaseRespModel response) {
                    }

                    public void handleAsyncResponse(BaseRespModel response) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
    }

    /**
     * Opens the special-focus screen in a generic host activity, passing whose list it is.
     */
    public void openSpecialFocus() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        // Passes whether this list currently has any rows.
        intent.putExtra("isHasFocus", friendList.size() > 0);
        intent.putExtra("uid", userId);
        EmptyActivityLauncher.startFragmentActivity(getActivity(), SpecialFocusFragment.class.getName(), intent);
    }

    /**
     * Fetches the first page of special follows for uid and shows only its count in the row above
     * the list.
     */
    private void loadSpecialFocusCount(String uid) {
        RequestParams params = new RequestParams("focus/getfocusList");
        params.put("page", "1");
        params.put("type", "1");
        params.put("uid", uid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl, RequestSigner.signParams(getActivity(), params), params,
                GetSpecialFocusListModule.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((GetSpecialFocusListModule) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((GetSpecialFocusListModule) o);
                    }

                    public void handleResponse(GetSpecialFocusListModule response) {
                        // Returns early when the activity is gone, so no view or toast is touched
                        // after the screen closes.
                        if (!isActivityAlive()) {
                            return;
                        }
                        // A response without a focusList is treated as a server error, even though
                        // only the count is used.
                        if (response != null && response.data != null && response.data.focusList != null) {
                            if (response.status == 1000) {
                                int count = response.data.count;
                                // A count of 0 shows "暂无". A count of 5 shows "已特别关注5人".
                                if (count == 0) {
                                    tvSpecialFocus.setText("暂无");
                                } else {
                                    tvSpecialFocus.setText("已特别关注" + count + "人");
                                }
                            } else {
                                AppUtils.showShortToast(getActivity().getApplicationContext(), response.desc);
                            }
                        } else {
                            AppUtils.showShortToast(getActivity(), getActivity().getResources().getString(R.string.tr_error_sever));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        AppUtils.showShortToast(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.tr_error_sever));
                    }

                    public void handleAsyncResponse(GetSpecialFocusListModule response) {

                    }
                });
    }

    /**
     * Alive means the activity exists and is neither finishing nor destroyed.
     */
    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    /**
     * Adds uid as a special follow. It is called from the dialog shown after a successful follow,
     * and reports the outcome in a toast.
     */
    public void addSpecialFocus(String uid) {
        RequestParams params = new RequestParams("focus/specialFocus");
        params.put("accessToken", UserData.getInstance(activity.getApplicationContext()).getAccessToken());
        params.put("uid", uid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl, RequestSigner.signParams(activity, params), params,
                BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((BaseRespModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((BaseRespModel) o);
                    }

                    public void handleResponse(BaseRespModel response) {
                        // Skips the toast once the host activity is gone or finishing.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // Any status other than 1000, or a null response, shows the failure toast.
                        if (response != null && response.status == 1000) {
                            AppUtils.showShortToast(activity.getApplicationContext(), "添加成功");
                        } else {
                            AppUtils.showShortToast(activity.getApplicationContext(), "添加失败");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        AppUtils.showShortToast(activity, activity.getResources().getString(R.string.tr_error_sever));
                    }

                    public void handleAsyncResponse(BaseRespModel response) {

                    }
                });
    }
}
