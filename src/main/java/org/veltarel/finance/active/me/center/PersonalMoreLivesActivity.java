/*
 * Shows a pull-to-refresh list of live rooms for one user, whose title and user id arrive as
 * intent extras. onCreate binds the views, reads the extras, wires the listeners and starts the
 * first load. loadData sends a signed "MoreCast" request and turns each outcome into a Handler
 * message: 100 for data, 101 for an error, 102 for loading. MessageHandler applies these messages
 * on the thread that created it by calling showData, showEmpty, showError or showLoading, which
 * swap between the list, the loading panel and the failure panel. LivingRoomAdapter draws each
 * room row, and tapping a row opens LivePlayerActivity for that room.
 */
package org.veltarel.finance.active.me.center;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.liveroom.LiveRoomManager;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.glide.CircleTransform;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.trade.activities.LivePlayerActivity;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.LivingKindLayout;

public class PersonalMoreLivesActivity extends AbstractActivity {
    @BindView(R.id.clv_living_room)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.llyt_loading)//进度条
   LinearLayout llyloading;
    //网络有问题时的布局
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
     * Read once in initData from the skin manager; bindItem uses it to choose the night or day
     * avatar placeholder.
     */
    boolean nightMode;
    private PersonalMoreLivesActivity.MessageHandler handler;
    private PersonalMoreLivesActivity.LivingRoomAdapter adapter;
    private PersonalivesModule module;
    /**
     * Copy of the last rows shown. showError checks it so that a failed refresh keeps existing
     * rows on screen instead of showing the failure panel.
     */
    private List<PersonalRoomBean> roomList = new ArrayList<>();
    private LiveRoomManager rooms = new LiveRoomManager();
    /**
     * Both userId and title are replaced in initData by the intent extras "uid" and "title".
     * getStringExtra returns null when an extra is missing, so either value can become null.
     */
    private String userId = "";
    private String title = "";
    /**
     * ButterKnife's API
     */
    Unbinder unbinder;

    public PersonalMoreLivesActivity() {
    }

    /**
     * The retry button reloads with the loading panel shown, and the toolbar back icon closes the
     * screen. ButterKnife's generated binding routes both clicks here.
     */
    @OnClick({R.id.btn_network_failure, R.id.public_tb_iv_left})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                finish();
                break;
            case R.id.btn_network_failure:
                loadData(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_room);
        // Views must be bound before initData runs, because initData writes the title and sets the
        // adapter on the bound list.
        unbinder = ButterKnife.bind(this);
        initData();
        initListeners();
        // Runs after initData because loadData posts to handler, which is null until then; passing
        // true shows the loading panel first.
        loadData(true);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            userId = intent.getStringExtra("uid");
        }
        tbTvTitle.setText(title);
        handler = new PersonalMoreLivesActivity.MessageHandler(this);
        module = new PersonalivesModule();
        nightMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin();
        // Starts with a null list; rows arrive later through updateList, called from showData.
        adapter = new PersonalMoreLivesActivity.LivingRoomAdapter(this, null, R.layout.adapter_item_living_room_test);
        ((ListView) pullToRefreshListView.getRefreshableView()).setAdapter(adapter);
    }

    private void initListeners() {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Passing false keeps the current list visible during a pull instead of
                    // switching to the loading panel.
                    loadData(false);
                }
            });
            ((ListView) pullToRefreshListView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions are shifted down by one before indexing the adapter: position 0
                    // opens nothing, and position 3 opens item 2.
                    if ((position - 1) >= 0) {
                        PersonalRoomBean item = (PersonalRoomBean) adapter.getItem(position - 1);
                        Intent intent = new Intent();
                        intent.setClass(PersonalMoreLivesActivity.this, LivePlayerActivity.class);
                        intent.putExtra("category", item.category);
                        intent.putExtra("roomId", item.room);
                        startActivity(intent);
                        // The analytics event is sent only when the room carries a mark; for
                        // example, mark "ab" logs "click_zbj_ab".
                        if (!TextUtils.isEmpty(item.mark)) {
                            MobclickAgent.onEvent(getApplicationContext(), "click_zbj_" + item.mark);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Preferences.getInstance(getApplicationContext()).setLivingFlag(true);
        if (pullToRefreshListView != null) {
            // Ends any refresh animation left running when the screen returns to the foreground.
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Called by the handler for message 100 when the list is non-empty. It records the rows in
     * roomList, pushes them into the adapter and redraws the list view.
     */
    private void showData(PersonalivesModule dataModel) {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
            if (adapter != null) {
                roomList.clear();
                roomList.addAll(dataModel.data);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                adapter.updateList(dataModel.data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the list with the failure panel and retry button only when no rows were shown
     * before. If, for example, 5 rows are already loaded, a failed pull-to-refresh just stops the
     * spinner, and the handler's toast is the only sign of the failure.
     */
    private void showError() {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
        if (roomList.size() <= 0) {
            if (llyNetWork != null) {
                llyloading.setVisibility(View.GONE);
                llyNetWork.setVisibility(View.VISIBLE);
                ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
                tvNetWork.setText(getResources().getString(R.string.public_network_fail));
                btnNetWork.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles message 102 by hiding the list and the failure panel so that only the loading panel
     * shows.
     */
    private void showLoading() {
        Logger.d("dev---------------------------------------------->");
        pullToRefreshListView.setVisibility(View.GONE);
        llyloading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields and click listeners before the activity is torn down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * isLoading is true for the first load and for retry, which show the loading panel through
     * message 102; pull-to-refresh passes false. Every outcome reaches the views through handler
     * messages, except for hiding the loading panel on success.
     */
    private void loadData(final boolean isLoading) {
        if (isLoading) {
            handler.sendEmptyMessage(102);
        }
        // The request is named "MoreCast" and carries only the user id; RequestSigner builds the
        // extra request parameters from the app context and this request.
        RequestParams MyPagerRequest = new RequestParams("MoreCast");
        MyPagerRequest.put("userId", userId);
        VolleyRequestManager.getInstance().sendRequest(0, ServerUrls.quoteClientUrl, RequestSigner.getRequestParams(getApplicationContext(), MyPagerRequest), MyPagerRequest, PersonalivesModule.class, new VolleyRequestManager.RequestCallback<PersonalivesModule>() {
            @Override
            public void onAsyncResponse(PersonalivesModule response) {
            }

            @Override
            public void onResponse(PersonalivesModule response) {
                // Only status 1000 with a non-null data list counts as success and is forwarded as
                // message 100 with the response attached. A null response, any other status, or
                // null data all become message 101.
                if (response != null) {
                    if (response.status == 1000) {
                        if (response.data != null) {
                            if (isLoading) {
                                // The loading panel is hidden only for a loading request, because
                                // a pull-to-refresh never showed it.
                                if (llyloading != null) {
                                    llyloading.setVisibility(View.GONE);
                                }
                            }
                            Message message = Message.obtain();
                            message.obj = response;
                            message.what = 100;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(101);
                        }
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

    /**
     * Handles message 100 with an empty list by reusing the failure panel with an empty-state icon
     * and text, then hiding both the retry button and the list.
     */
    private void showEmpty() {
        if (llyNetWork != null) {
            Logger.d("dev--->无数据");
            llyNetWork.setVisibility(View.VISIBLE);
            btnNetWork.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_empty_ic_zhibiao);
            tvNetWork.setText(getResources().getString(R.string.tr_my_subcription_content));
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }


    /**
     * Holds the activity weakly so that a queued message does not keep it reachable, and ignores
     * messages once the activity is gone or finishing.
     */
    static class MessageHandler extends Handler {
        WeakReference<PersonalMoreLivesActivity> activityRef;

        MessageHandler(PersonalMoreLivesActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PersonalMoreLivesActivity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 100:
                        // Stores the response as the current module before choosing between the
                        // empty view and the filled list.
                        activity.module = (PersonalivesModule) msg.obj;
                        if (activity.module.data == null || activity.module.data.size() <= 0) {
                            activity.showEmpty();
                            return;
                        } else {
                            activity.showData(activity.module);
                            return;
                        }
                    case 101:
                        // Every failure shows this toast; showError then decides whether the list
                        // is replaced.
                        AppUtils.showToast(activity.getApplicationContext(), "数据出错，请重试");
                        activity.showError();
                        return;
                    case 102:
                        activity.showLoading();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * An inner, non-static class, so bindItem can read nightMode and the activity's application
     * context.
     */
    class LivingRoomAdapter extends BaseRecyclerAdapter {
        /**
         * One circle transform is built per adapter and reused for every avatar load.
         */
        private CircleTransform circleTransform;

        public LivingRoomAdapter(Context context, List<PersonalRoomBean> list, int resId) {
            super(context, list, resId);
            this.circleTransform = new CircleTransform(context);
        }

        /**
         * Copies only when both the new list and mDatas are non-null; otherwise the contents stay
         * as they were. Callers must still call notifyDataSetChanged.
         */
        public void updateList(List<PersonalRoomBean> list) {
            if (list != null && this.mDatas != null) {
                this.mDatas.clear();
                this.mDatas.addAll(list);
            }
        }

        /**
         * Binds one row from the room and its first teacher. When teachers is null or empty,
         * nothing in the row is set.
         */
        public void bindItem(int position, ViewHolder holder, PersonalRoomBean model) {
            LinearLayout llyt;
            ImageView ivEnd;
            LinearLayout llyCircle;
            ImageView ivBg;
            TextView tvLivingState;
            ImageView ivHearder;
            ImageView ivKinds;
            TextView tvLivingKind;
            TextView tv_living_status = (TextView) holder.getView(R.id.tv_living_status);
            ImageView ivGif = (ImageView) holder.getView(R.id.iv_gif);
            tvLivingKind = (TextView) holder.getView(R.id.tv_living_category);
            ivKinds = (ImageView) holder.getView(R.id.iv_living_category);
            ivEnd = (ImageView) holder.getView(R.id.iv_end);
            llyt = (LinearLayout) holder.getView(R.id.llyt_living_status);
            llyCircle = (LinearLayout) holder.getView(R.id.ll_living_status);
            ivHearder = (ImageView) holder.getView(R.id.iv_teacher_avatar);
            tvLivingState = tv_living_status;
            ImageView ivLooking = ivGif;
            if (model.teachers !=null && model.teachers.size()>0) {
                // Teacher state 0 means not started and shows a pause icon; any other state shows
                // the live label and an animated GIF loaded through Glide.
                if (model.teachers.get(0).state == 0) {
                    tvLivingState.setText("未开始");
                    ivLooking.setImageResource(R.drawable.living_status_pause);
                } else {
                    tvLivingState.setText("直播中");
                    Glide.with(mContext).asGif().load(Integer.valueOf(R.drawable.boxian)).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(ivLooking);
                }
                holder.setVisibility(R.id.tv_living_category, View.VISIBLE);
                // Category 0 is text and 1 is video. Any other value hides the category label (8
                // is View.GONE) but leaves the icon unchanged.
                if (model.category == 0) {
                    holder.setText(R.id.tv_living_category, "文字");
                    ivKinds.setImageResource(R.drawable.living_text);
                } else if (model.category == 1) {
                    holder.setText(R.id.tv_living_category, "视频");
                    ivKinds.setImageResource(R.drawable.living_video);
                } else {
                    holder.setVisibility(R.id.tv_living_category, 8);
                }
                ivBg = (ImageView) holder.getView(R.id.iv_item_living_room);
                Glide.with(getApplicationContext()).load(model.photo).placeholder(R.drawable.living_default_image).into(ivBg);
                // The topic is wrapped in hashes; for example, topic "oil" shows "#oil#".
                holder.setText(R.id.tv_title, "#" + model.topic + "#");
                // Night mode only changes the placeholder; the avatar is cropped by the shared
                // circle transform in both branches.
                if (nightMode) {
                    Glide.with(getApplicationContext()).load(model.teachers.get(0).avatar).transform(new BitmapTransformation[]{circleTransform}).placeholder(R.drawable.tr_living_head_night).into(ivHearder);
                } else {
                    Glide.with(getApplicationContext()).load(model.teachers.get(0).avatar).transform(new BitmapTransformation[]{circleTransform}).placeholder(R.drawable.tr_living_head).into(ivHearder);
                }
                holder.setText(R.id.tv_teacher_name, model.teachers.get(0).nickname);
                ((LivingKindLayout) holder.getView(R.id.tv_oil)).setViewData(model.types);
                Logger.i("dev---->" + position + "位置是否完结：" + model.status);
                // Room status 0 shows the live indicators; any other status hides them and shows
                // the end marker.
                if (model.status == 0) {
                    ivEnd.setVisibility(View.GONE);
                    llyt.setVisibility(View.VISIBLE);
                    llyCircle.setVisibility(View.VISIBLE);
                } else {
                    ivEnd.setVisibility(View.VISIBLE);
                    llyt.setVisibility(View.GONE);
                    llyCircle.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void convert(int position, ViewHolder hodler, Object obj) {
            bindItem(position, hodler, (PersonalRoomBean) obj);
        }
    }
}
