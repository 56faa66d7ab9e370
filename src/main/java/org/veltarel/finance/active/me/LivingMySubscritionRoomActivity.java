/*
 * Loads the current student's subscribed live rooms through a signed Volley request and shows them
 * in a pull-to-refresh list, an empty-subscription panel or a network-error panel. loadData sends
 * each outcome to RoomHandler as a message code: 100 carries the response, 101 reports any failure
 * and 102 asks for the loading panel. The handler then calls showRooms, showEmptyState,
 * showNetworkError or showLoading. The rooms list and the networkFailed flag are shared between
 * these methods. rooms decides whether an error may replace the list, and networkFailed decides
 * what the shared failure button does. Tapping a row opens LivePlayerActivity for that room.
 */
package org.veltarel.finance.active.me;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.liveroom.LiveRoomManager;
import org.veltarel.finance.common.LiveRoomUrls;
import org.veltarel.finance.bean.MySubscriptionBean;
import org.veltarel.finance.bean.RoomsBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.RefreshEvent;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.trade.activities.LivePlayerActivity;
import org.veltarel.finance.trade.events.LiveRoomEvent;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.LivingKindLayout;

public class LivingMySubscritionRoomActivity extends AbstractActivity {
    @BindView(R.id.clv_living_room)
    PullToRefreshListView pullToRefreshListView;
    private RoomAdapter adapter;

    /**
     * Holds the same items the adapter last received. showNetworkError checks its size so that a
     * list already on screen is kept instead of being replaced by the error panel.
     */
    private ArrayList<RoomsBean> rooms = new ArrayList<RoomsBean>();
    /**
     * Used only by loadRooms, which calls login with the current uid.
     */
    private LiveRoomManager roomListLoader = new LiveRoomManager<>();

    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.public_tb_tv_title)
    TextView tbTvTitle;
    /**
     * Set by showNetworkError and cleared by showEmptyState. It decides whether the failure button
     * retries the load or acts as the subscribe action.
     */
    private boolean networkFailed = false;
    private LivingMySubscritionRoomActivity.RoomHandler handler;
    @BindView(R.id.rl_subscription_notice)
    RelativeLayout rlNotice;
    /**
     * Read once in initViews. In bindItem it only chooses which placeholder the teacher avatar
     * uses.
     */
    boolean isNightMode;
    /**
     * Replaced by handler message 100 with each successful response.
     */
    private MySubscriptionBean subscriptionBean;
    Unbinder unbinder;

    /**
     * The failure button belongs to two panels. After a network error (networkFailed true) it
     * reloads with the loading panel. In the empty state it posts RefreshEvent(49) and closes,
     * exactly like tapping the notice bar.
     */
    @OnClick({R.id.btn_network_failure, R.id.rl_subscription_notice, R.id.public_tb_iv_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_network_failure:
                if (networkFailed) {
                    loadData(true);
                }else{
                    de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent(49));
                    finish();
                }
                break;
            case R.id.rl_subscription_notice:
                de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent(49));
                finish();
                break;
            case R.id.public_tb_iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_room);
        // Views must be bound before initViews touches them.
        unbinder = ButterKnife.bind(this);
        initViews();
        initListeners();
        // This must run after initViews, because loadData posts message 102 to the handler created
        // there.
        loadData(true);
    }

    private void initViews() {
        String title = getIntent().getStringExtra("title");
        tbTvTitle.setText(title);
        // Created on the main thread, so its messages are handled there; loadData must not run
        // before this line.
        handler = new LivingMySubscritionRoomActivity.RoomHandler(this);
        subscriptionBean = new MySubscriptionBean();
        isNightMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();
        // The adapter starts without data; rows arrive later through replaceData in showRooms.
        adapter = new RoomAdapter(this, null, R.layout.adapter_item_living_room_test);
        ((ListView) pullToRefreshListView.getRefreshableView()).setAdapter(adapter);
    }


    private void initListeners() {

        if (pullToRefreshListView != null) {
            pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull refresh reloads without the loading panel, so the current list stays
                    // visible until the response arrives.
                    loadData(false);
                }
            });
            ((ListView) pullToRefreshListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Positions are shifted down by one and position 0 is ignored. For example,
                    // tapping position 3 opens adapter item 2.
                    int pos = position - 1;
                    if (pos >= 0) {
                        RoomsBean roomBean = (RoomsBean) adapter.getItem(pos);
                        Intent intent = new Intent();
                        intent.setClass(LivingMySubscritionRoomActivity.this, LivePlayerActivity.class);
                        intent.putExtra("category", roomBean.category);
                        intent.putExtra("roomId", roomBean.room_id);
                        startActivity(intent);

                        // The analytics event id is "click_zbj_" followed by the room's mark, and
                        // the event is sent only when mark is non-empty.
                        if (!TextUtils.isEmpty(roomBean.mark)) {
                            MobclickAgent.onEvent(getApplicationContext(), "click_zbj_" + roomBean.mark);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the living flag on every resume. It also stops any refresh indicator left spinning
        // while the activity was in the background.
        Preferences.getInstance(getApplicationContext()).setLivingFlag(true);
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Only a LiveRoomEvent of type 1 has an effect, calling loadRooms; null events and other types
     * are ignored.
     */
    public void onEvent(LiveRoomEvent liveRoomEvent) {
        if (liveRoomEvent != null) {
            if (liveRoomEvent.type == 1) {
                loadRooms();
            }
        }
    }

    private void loadRooms() {
        // Skips the login call when the user has no uid.
        if (!TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUserInfo().uid)) {
            roomListLoader.login(getApplicationContext(), false, UserData.getInstance(getApplicationContext()).getUserInfo().uid, false, null);
        }
    }

    private void showRooms(MySubscriptionBean data) {
        //判断添加订阅是否有数据
        if (pullToRefreshListView != null) {

            // Does nothing once the views are unbound (the list field is null) or when the
            // response has no data list.
            if (data != null && data.data != null) {
                int size = data.data.size();
                // The subscribe notice shows when there are three rooms or fewer. For example, 2
                // rooms keeps it visible and 4 hides it. The handler calls this method only with
                // at least one room, so the visible range is 1 to 3.
                rlNotice.setVisibility(size <= 3 ? View.VISIBLE : View.GONE);

                pullToRefreshListView.onRefreshComplete();
                if (adapter != null) {
                    //在房间列表请求回数据后做数据的处理
                    rooms.clear();
                    rooms.addAll(data.data);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    adapter.replaceData(data.data);
                    // replaceData only swaps the adapter's contents, so the list must be told to
                    // redraw.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void showNetworkError() {
        // The flag is set before the early returns, so the next button press retries even when the
        // panel is not shown.
        networkFailed = true;
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
        // An already-populated list stays on screen; only an empty list is replaced by the error
        // panel.
        if (rooms.size() > 0) {
            return;
        }
        // After unbind the view fields are null, so there is nothing to update.
        if (llyNetWork == null) {
            return;
        }
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.GONE);
    }

    private void showLoading() {
        org.ellalix.log.Logger.d("dev---------------------------------------------->");
        // Skips everything after unbind, when the bound fields are null.
        if (pullToRefreshListView == null || llyloading == null || llyNetWork == null) {
            return;
        }
        pullToRefreshListView.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Clears every bound field before super.onDestroy. The null checks in the show methods
        // rely on this.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    //自己订阅的数据
    private void loadData(boolean showloading) {
        // Only the initial load and the retry button pass true; a pull refresh passes false.
        if (showloading) {
            handler.sendEmptyMessage(102);
        }

        // The request names the "stuOrder" action with the user's uid as stu_uid. The same params
        // object is both signed and sent.
        RequestParams formRequest = new RequestParams("stuOrder");
        formRequest.put("stu_uid", UserData.getInstance(getApplicationContext()).getUid());

        VolleyRequestManager.getInstance().request(0, LiveRoomUrls.liveRoomUrl, RequestSigner.signUrl(getApplicationContext(), formRequest), formRequest, MySubscriptionBean.class, new VolleyRequestManager.RequestCallback<MySubscriptionBean>() {
            @Override
            public void onAsyncResponse(MySubscriptionBean data) {

            }

            @Override
            public void onResponse(MySubscriptionBean data) {
                if (data != null) {
                    // Only status 1000 with a non-null data list counts as success. Every other
                    // response, a null response and any Volley error send message 101.
                    if (data.status == 1000 && data.data != null) {
                        // Hides the loading panel directly, and only when this call was the one
                        // that showed it.
                        if (showloading && llyloading != null) {
                            llyloading.setVisibility(View.GONE);
                        }
                        // Message.obtain reuses a pooled message instead of allocating a new one.
                        Message msg = Message.obtain();
                        msg.obj = data;
                        msg.what = 100;
                        handler.sendMessage(msg);

                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } else {
                    handler.sendEmptyMessage(101);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(101);
            }
        });
    }


    private void showEmptyState() {
        // Clearing the flag makes the shared button post the refresh event instead of retrying.
        networkFailed = false;
        if (llyNetWork != null) {
            // Reuses the failure panel with the subscribe icon, text and button label. The loading
            // panel was already hidden in onResponse whenever this load showed it.
            llyNetWork.setVisibility(View.VISIBLE);
            btnNetWork.setVisibility(View.VISIBLE);
            btnNetWork.setText("立即订阅");
            ivNetWor.setImageResource(R.drawable.public_empty_ic_zhibiao);
            tvNetWork.setText(getResources().getString(R.string.tr_my_subcription_content));
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive. Messages arriving after the activity is collected or finishing are dropped.
     */
    static class RoomHandler extends Handler {

        WeakReference<LivingMySubscritionRoomActivity> activityRef;

        RoomHandler(LivingMySubscritionRoomActivity activity) {
            activityRef = new WeakReference<LivingMySubscritionRoomActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LivingMySubscritionRoomActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 100:
                    activity.subscriptionBean = (MySubscriptionBean) msg.obj;
                    // loadRooms runs on every successful response, whether or not rooms are
                    // returned.
                    activity.loadRooms();
                    // A null or zero-length room list leads to the empty-subscription state
                    // instead of the list.
                    if (activity.subscriptionBean.data!=null && activity.subscriptionBean.data.size()>0){
                        activity.showRooms(activity.subscriptionBean);
                    }else{
                        activity.showEmptyState();
                    }
                    break;
                case 101:
                    // Shows a toast first; showNetworkError then decides whether the error panel
                    // replaces the list.
                    org.ellalix.utils.AppUtils.show(activity.getApplicationContext(), "数据出错，请重试");
                    activity.showNetworkError();
                    break;
                case 102:
                    activity.showLoading();
                    break;
            }
        }
    }


    /**
     * An inner class, because binding reads the activity's isNightMode and application context.
     */
    class RoomAdapter extends BaseRecyclerAdapter {

        /**
         * A single CircleTransform instance is shared by every row's teacher avatar.
         */
        private CircleTransform imageLoader;

        @Override
        public void convert(int position, ViewHolder holder, Object obj) {
            bindItem(position, holder, (RoomsBean) obj);
        }


        public RoomAdapter(Context context, List<RoomsBean> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
            imageLoader = new CircleTransform(context);
        }

        /**
         * Does nothing when either list is null. Otherwise it copies the elements into the
         * adapter's own list, so later changes to rooms or the response do not affect it.
         */
        public void replaceData(ArrayList<RoomsBean> data) {
            if (data != null && mDatas != null) {
                mDatas.clear();
                mDatas.addAll(data);
            }
        }

        public void bindItem(int position, ViewHolder holder, RoomsBean roomBean) {

            TextView tvLivingStatus = (TextView) holder.getView(R.id.tv_living_status);
            ImageView ivGif = (ImageView) holder.getView(R.id.iv_gif);
            TextView tvCategory = ((TextView) holder.getView(R.id.tv_living_category));
            ImageView ivLivingCategory = (ImageView) holder.getView(R.id.iv_living_category);
            ImageView ivEnd = (ImageView) holder.getView(R.id.iv_end);
            LinearLayout llytStatus = (LinearLayout) holder.getView(R.id.llyt_living_status);
            LinearLayout llStatus = (LinearLayout) holder.getView(R.id.ll_living_status);
            ImageView ivTeacheratar = (ImageView) holder.getView(R.id.iv_teacher_avatar);

            // Every step below uses the first teacher, so a room with a null or empty teachers
            // list is left unbound.
            if (roomBean.teachers != null && roomBean.teachers.size() > 0) {
                // A first-teacher state of 0 shows the paused label and icon. Any other value
                // shows the live label with an animated GIF.
                if (roomBean.teachers.get(0).state == 0) {
                    tvLivingStatus.setText("未开始");
                    ivGif.setImageResource(R.drawable.living_status_pause);
                } else {
                    tvLivingStatus.setText("直播中");
                    // The GIF is loaded from a drawable resource, with its source data cached on
                    // disk; dontAnimate suppresses Glide's transition effect.
                    Glide.with(mContext)
                            .asGif()
                            .load(Integer.valueOf(R.drawable.boxian))
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .dontAnimate()
                            .into(ivGif);
                }
                holder.setVisibility(R.id.tv_living_category, View.VISIBLE);
                // Category 0 labels the room as text and 1 as video. Any other value hides the
                // label.
                if (roomBean.category == 0) {
                    holder.setText(R.id.tv_living_category, "文字");
                    ivLivingCategory.setImageResource(R.drawable.living_text);
                } else if (roomBean.category == 1) {
                    holder.setText(R.id.tv_living_category, "视频");
                    ivLivingCategory.setImageResource(R.drawable.living_video);
                } else {
                    holder.setVisibility(R.id.tv_living_category, View.GONE);
                }

                ImageView imageView = (ImageView) holder.getView(R.id.iv_item_living_room);
                Glide.with(LivingMySubscritionRoomActivity.this.getApplicationContext())
                        .load(roomBean.room_photo)
                        .placeholder(R.drawable.living_default_image)
                        .into(imageView);

                // The topic is wrapped in hash marks; for example, topic "Gold" shows as "#Gold#".
                holder.setText(R.id.tv_title, "#" + roomBean.room_topic + "#");

                // Both branches load the same avatar with the circle transform. Night mode only
                // changes the placeholder image.
                if (isNightMode) {
                    Glide.with(LivingMySubscritionRoomActivity.this.getApplicationContext())
                            .load(roomBean.teachers.get(0).avatar)
                            .transform(new BitmapTransformation[]{imageLoader})
                            .placeholder(R.drawable.tr_living_head_night)
                            .into(ivTeacheratar);

                } else {
                    Glide.with(LivingMySubscritionRoomActivity.this.getApplicationContext())
                            .load(roomBean.teachers.get(0).avatar)
                            .transform(new BitmapTransformation[]{imageLoader})
                            .placeholder(R.drawable.tr_living_head)
                            .into(ivTeacheratar);
                }
                holder.setText(R.id.tv_teacher_name, roomBean.teachers.get(0).nickname);
                LivingKindLayout iv_living_oil = (LivingKindLayout) holder.getView(R.id.tv_oil);
                iv_living_oil.setViewData(roomBean.room_types);

                org.ellalix.log.Logger.i("dev---->" + position + "位置是否完结：" + roomBean.state);

                // A room state of 0 shows both status layouts and hides the end marker. Any other
                // state does the reverse.
                if (roomBean.state == 0) {
                    ivEnd.setVisibility(View.GONE);
                    llytStatus.setVisibility(View.VISIBLE);
                    llStatus.setVisibility(View.VISIBLE);
                } else {
                    ivEnd.setVisibility(View.VISIBLE);
                    llytStatus.setVisibility(View.GONE);
                    llStatus.setVisibility(View.GONE);
                }
            }

        }
    }
}
