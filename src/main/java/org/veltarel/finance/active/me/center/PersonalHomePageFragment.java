/*
 * Shows a user's personal home page: a list whose header holds identity rows, a horizontal row of
 * live casts and a link to more casts, and whose rows are drawn by renderers chosen by item type.
 * The presenter loads data on every resume and answers through showModuleInfo for the header and
 * showList for the rows. showList passes rows to MessageHandler, which applies them only while the
 * fragment's activity is alive. showModuleInfo also rebuilds circleModules from headline and
 * reward entries, and each TradeCircleEvent2 from EventBus starts a CircleUpdateTask that patches
 * the matching entry's counters under the same lock and then redraws the list. Loading, error and
 * empty states share one status panel.
 */
package org.veltarel.finance.active.me.center;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.ItemTypeSupport;
import org.ellalix.widget.adapter.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.RecyclerViewHolder;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.PersonalHomePresenter;
import org.veltarel.finance.active.me.PersonalHomeView;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.events.PersonalHomeEvent;
import org.veltarel.finance.trade.activities.LivePlayerActivity;
import org.veltarel.finance.trade.events.TradeCircleEvent2;
import org.veltarel.finance.trade.modules.IdentifyModel;
import org.veltarel.finance.trade.modules.PersonalCenterModuleInfo;
import org.veltarel.finance.trade.modules.TradeCircleModule;

/**
 * Registers with EventBus in initViews and unregisters in onDestroy, so onEvent receives
 * TradeCircleEvent2 only between those two calls.
 */
public class PersonalHomePageFragment extends BaseFragment<PersonalHomePresenter> implements View.OnClickListener, PersonalHomeView {
    @BindView(R.id.llyt_loading)
    LoadingLayout mLlytLoading;
    @BindView(R.id.recyclerView)
    PullToRefreshRecycleView mRecyclerView;


    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    /**
     * Profile owner's id, read from the arguments and passed to the presenter, the user-info
     * renderer and the more-casts screen.
     */
    private String uid;
    private String nickname;
    /**
     * Token from the arguments; only the retry button uses it, while onResume takes the logged-in
     * user's token from UserData.
     */
    private String accessToken;

    private HeaderFooterAdapter recyclerAdapter;

    /**
     * True until the first onResume load, so only that request carries the first-load flag.
     */
    private boolean firstLoad = true;

    /**
     * Created lazily by whichever of getRenderer or updateNickname runs first, and shared by both
     * afterwards.
     */
    private UserInfoRenderer mUserInfoProvider;
    private CastRenderer castProvider;
    private ArticleRenderer articleProvider;
    private ListRenderer listProvider;
    private DefaultRenderer defaultProvider;
    private EmptyRenderer emptyProvider;

    private MessageHandler messageHandler;

    /**
     * Circle entry from the latest TradeCircleEvent2; each CircleUpdateTask copies it when
     * constructed and clears it when it finishes.
     */
    private TradeCircleModule pendingCircle = null;

    private Context appContext;
    /**
     * True when uid equals the logged-in user's uid; it picks the heading text in updateCasts.
     */
    private boolean isSelf;

    private RecyclerView subscriptionRecycler;
    private PersonalOrderAdapter subscriptionAdapter;//订单列表适配器
    private RelativeLayout moreCastLayout;
    private RelativeLayout subscriptionLayout;
    private LinearLayout identityLayout;

    private TextView moreCastText;

    private View headerView;

    /**
     * Headline and reward entries from the last showModuleInfo, and also the lock shared with
     * CircleUpdateTask, which edits these entries off the main thread.
     */
    private List<TradeCircleModule> circleModules;

    @Override
    public PersonalHomePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_home_page;
    }

    public PersonalHomePresenter newPresenter() {
        return new PersonalHomePresenter(getActivity().getApplicationContext());
    }

    /**
     * EventBus 2 calls public methods named onEvent by parameter type. The module is stored before
     * the task is built because the task's target field reads pendingCircle at construction; type
     * and code become the task's two parameters.
     */
    public void onEvent(TradeCircleEvent2 tradeCircleEvent) {
        if (tradeCircleEvent != null && tradeCircleEvent.module != null) {
            pendingCircle = tradeCircleEvent.module;
            CircleUpdateTask task = new CircleUpdateTask();
            task.execute(tradeCircleEvent.type, tradeCircleEvent.code);
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        readArguments();

        appContext = getActivity().getApplicationContext();

        // Inflated without a parent and later handed to the list as its header; initHeaderViews
        // must run after this because it finds its views inside this header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_person_home_page_header, null);

        initHeaderViews();

        // A Handler created with no looper argument binds to the creating thread's looper, so rows
        // posted by showList are applied on this thread.
        messageHandler = new MessageHandler(this);

        circleModules = new ArrayList<>();

        setupRecyclerView();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Reloads on every resume; firstLoad makes only the first of these calls pass true.
            presenter.loadPersonalHome(firstLoad, UserData.getInstance(appContext).getUser().accessToken, uid);
            firstLoad = false;
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // Without arguments, uid stays null and isSelf keeps its default of false.
        if (bundle != null) {
            accessToken = bundle.getString("accessToken", "");
            uid = bundle.getString("uid", "");
            if (uid.equals(UserData.getInstance(appContext).getUser().uid)) {
                isSelf = true;
            } else {
                isSelf = false;
            }
        }
    }

    /**
     * 初始化 header views
     */
    private void initHeaderViews() {
        //初始化下方三个部分
        identityLayout = (LinearLayout) headerView.findViewById(R.id.ll_home_page_identity);//监理等认证信息
        moreCastLayout = (RelativeLayout) headerView.findViewById(R.id.rl_personal_more_cast);
        moreCastText = (TextView) headerView.findViewById(R.id.tv_personal_more_cast);
        moreCastLayout.setOnClickListener(this);
        subscriptionLayout = (RelativeLayout) headerView.findViewById(R.id.rl_my_subscription);
        subscriptionRecycler = (RecyclerView) headerView.findViewById(R.id.rv_my_subscription);

        // Position 0 always gets the empty layout, matching the placeholder that updateCasts
        // inserts at index 0; view types come from each entry's type field, which is 0 for that
        // placeholder.
        subscriptionAdapter = new PersonalOrderAdapter(appContext, new ItemTypeSupport<PersonalOrderModule>() {
            @Override
            public int getLayoutId(int position) {
                return position == 0 ? R.layout.adapter_item_mine_empty : R.layout.adapter_item_mine_subscription;
            }

            @Override
            public int getItemViewType(int position, PersonalOrderModule personalOrderModule) {
                return personalOrderModule.type;
            }
        });

        subscriptionRecycler.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));
        subscriptionRecycler.setAdapter(subscriptionAdapter);
    }

    private void setupRecyclerView() {
        // Starts with no rows; MessageHandler fills it once showList delivers data.
        recyclerAdapter = createListAdapter(null);
        // Pull-to-refresh and load-more are off, so the list changes only through presenter
        // callbacks and CircleUpdateTask redraws.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(recyclerAdapter);

        mRecyclerView.setHeaderView(this.headerView);
    }

    
    private HeaderFooterAdapter<PersonalHomePageModel> createListAdapter(List<PersonalHomePageModel> models) {
        return new HeaderFooterAdapter<PersonalHomePageModel>(models) {
            @Override
            public Object getItemType(PersonalHomePageModel personalHomePageModel) {
                Logger.log("PersonalHomePage-->getItemType:\t" + personalHomePageModel.type);
                return personalHomePageModel.type;
            }

            @Override
            public ItemRenderer getRenderer(Object itemType) {
                Logger.log("PersonalHomePage-->" + (Integer) itemType);
                ItemRenderer renderer;
                switch ((Integer) itemType) {
                    case PersonalHomePageModel.PERSONAL_TITLE:
                        // If updateNickname ran before the first title row, the renderer it built
                        // with the application context is reused here and keeps the nickname set
                        // there.
                        if (mUserInfoProvider == null) {
                            mUserInfoProvider = new UserInfoRenderer(getActivity(), uid);
                        }

                        renderer = mUserInfoProvider;
                        break;
                    case PersonalHomePageModel.PERSONAL_ARTICLE:
                        if (articleProvider == null) {
                            articleProvider = new ArticleRenderer(getActivity(), 7);
                        }

                        renderer = articleProvider;
                        break;
                    case PersonalHomePageModel.PERSONAL_IMAGE:
                        if (castProvider == null) {
                            castProvider = new CastRenderer(getActivity(), 7);
                        }
                        renderer = castProvider;
                        break;
                    case PersonalHomePageModel.PERSONAL_REWARD:
                        if (listProvider == null) {
                            listProvider = new ListRenderer(getActivity(), 7);
                        }
                        renderer = listProvider;
                        break;
                    case PersonalHomePageModel.PERSONAL_EMPTY:
                        if (emptyProvider == null) {
                            emptyProvider = new EmptyRenderer();
                        }

                        renderer = emptyProvider;
                        break;
                    default:
                        if (defaultProvider == null) {
                            defaultProvider = new DefaultRenderer(getActivity(), 7);
                        }
                        renderer = defaultProvider;
                }
                return renderer;
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_network_failure:
                // Retry requests a full reload with the first-load flag, using the token from the
                // arguments.
                presenter.loadPersonalHome(true, accessToken, uid);
                break;
            case R.id.rl_personal_more_cast:

                //跳转更多直播
                Intent intent = new Intent(appContext, PersonalMoreLivesActivity.class);
                intent.putExtra("uid", uid);
                // The title is the nickname from the last showModuleInfo followed by a fixed
                // suffix.
                intent.putExtra("title", nickname + "直播的频道");
                // Android allows starting an activity from the application context only with
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);

                break;

        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        mLlytLoading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        btnNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

    }

    @Override
    public void showError(Throwable t, boolean pullToRefresh) {
        // The retry button gets its click listener only here, the one place it is made visible;
        // showEmpty hides it again.
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setOnClickListener(this);

        // Status 0 with no data tells subscribers the load failed; showModuleInfo posts status 1
        // with the data.
        PersonalHomeEvent event = new PersonalHomeEvent(0, null);
        EventBus.getDefault().post(event);
    }

    public void showModuleInfo(PersonalCenterModuleInfo moduleInfo) {

        //判断是否有认证信息
        if (moduleInfo.data.identify != null && moduleInfo.data.identify.size() > 0 && !identityShown) {
            showIdentity(moduleInfo.data.identify);
        }

        //更新用户数据
        updateNickname(moduleInfo);

        // When the cast list is missing or empty, updateCasts is skipped and the cast row keeps
        // whatever state it had.
        if (moduleInfo.data.casts != null && moduleInfo.data.casts.casts != null && moduleInfo.data.casts.casts.size() > 0) {
            updateCasts(moduleInfo.data.casts);
        }

        if (moduleInfo != null && moduleInfo.data != null) {
            // Rebuilt under the lock CircleUpdateTask holds while it edits entries: headline
            // entries first, then reward entries.
            synchronized (circleModules) {
                circleModules.clear();
                if (moduleInfo.data.headLine != null && moduleInfo.data.headLine.list != null) {
                    circleModules.addAll(moduleInfo.data.headLine.list);
                }

                if (moduleInfo.data.reward != null && moduleInfo.data.reward.list != null) {
                    circleModules.addAll(moduleInfo.data.reward.list);
                }
            }

        }

        PersonalHomeEvent event = new PersonalHomeEvent(1, moduleInfo.data);
        EventBus.getDefault().post(event);

        // Shows the empty state only when headline, identity, reward and casts all have nothing. A
        // section counts as empty if it is missing, its totalNum is zero or less, or its list is
        // empty. One identity entry with everything else empty keeps the page out of this state.
        if ((moduleInfo.data.headLine == null || moduleInfo.data.headLine.totalNum <= 0 ||
                moduleInfo.data.headLine.list == null || moduleInfo.data.headLine.list.size() <= 0) &&
                (moduleInfo.data.identify == null || moduleInfo.data.identify.size() <= 0) &&
                (moduleInfo.data.reward == null || moduleInfo.data.reward.totalNum <= 0 ||
                        moduleInfo.data.reward.list == null || moduleInfo.data.reward.list.size() <= 0) &&
                (moduleInfo.data.casts == null || moduleInfo.data.casts.casts == null || moduleInfo.data.casts.casts.size() <= 0))
            showEmpty();
    }


    /**
     * 更新昵称
     */
    private void updateNickname(PersonalCenterModuleInfo moduleInfo) {
        // Creates the user-info renderer early if needed, so the nickname is kept even before any
        // title row is drawn.
        nickname = moduleInfo.data.nickname;
        if (mUserInfoProvider == null) {
            mUserInfoProvider = new UserInfoRenderer(appContext, uid);
        }
        mUserInfoProvider.setNickname(nickname);
    }

    /**
     * 更新直播信息
     */
    private void updateCasts(CastModule castModule) {
        // Taken before the placeholder is inserted below, so it counts real casts only.
        int castSize = castModule.casts.size();
        if (subscriptionRecycler != null) {
            if (castSize > 0) {
                subscriptionLayout.setVisibility(View.VISIBLE);

                // More than six casts shows the more-casts link: seven casts show it, while six
                // hide it and make it unclickable.
                if (castSize > 6) {
                    moreCastLayout.setVisibility(View.VISIBLE);
                    moreCastLayout.setClickable(true);
                } else {
                    moreCastLayout.setVisibility(View.GONE);
                    moreCastLayout.setClickable(false);
                }
            } else {
                subscriptionLayout.setVisibility(View.GONE);
            }

        }

        if (isSelf) {
            moreCastText.setText("我直播的频道");
        } else {
            moreCastText.setText("他直播的频道");
        }

        // The placeholder goes into the cast list from the module itself, at index 0, where the
        // adapter uses the empty layout and convert draws nothing; three casts become four entries
        // with casts at positions 1 to 3.
        ArrayList<PersonalOrderModule> subOrders = castModule.casts;
        PersonalOrderModule emptyOrder = new PersonalOrderModule();
        emptyOrder.type = 0;
        subOrders.add(0, emptyOrder);
        subscriptionAdapter.setData(subOrders);
        subscriptionAdapter.notifyDataSetChanged();
    }

    private boolean identityShown = false;//认证信息是否已显示

    /**
     * 更新认证信息
     */
    private void showIdentity(List<IdentifyModel> iden) {

        // Set before the loop so identity rows are added at most once per fragment instance.
        identityShown = true;
        identityLayout.setVisibility(View.VISIBLE);
        int identitySize = iden.size();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < identitySize; i++) {
            String key = iden.get(i).key;
            String value = iden.get(i).value;
            // Entries with an empty key or value get no row.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                View identityView = inflater.inflate(R.layout.item_home_page_authentication, null);
                TextView keyView = (TextView) identityView.findViewById(R.id.tv_homepage_key);
                TextView valueView = (TextView) identityView.findViewById(R.id.tv_homepage_value);
                keyView.setText(key);
                // Only one trailing newline is removed from each value.
                value = removeTrailingNewline(value);
                valueView.setText(value);
                identityLayout.addView(identityView);
            }
        }
    }

    /**
     * Removes a single trailing newline: "a\n" becomes "a" and "a\n\n" becomes "a\n", while text
     * without one is returned unchanged. showIdentity passes only non-empty values.
     */
    private String removeTrailingNewline(String srcStr) {
        Logger.log("removeLastEnter src:" + srcStr);
        String desStr = srcStr;
        if (srcStr.endsWith("\n")) {
            int index = srcStr.length() - 1;
            desStr = srcStr.substring(0, index);
        }
        Logger.log("removeLastEnter des:" + desStr);

        return desStr;
    }

    @Override
    public void onRefreshComplete(boolean isLoadMore) {
    }

    @Override
    public void showEmpty() {
        // Reuses the failure panel with a folder icon and no retry button, so the empty state
        // offers no reload.
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_folder);
        tvNetWork.setText(R.string.person_home_page_no_content);
        btnNetWork.setVisibility(View.GONE);
    }

    @Override
    public void showList(List<PersonalHomePageModel> pageModelList) {
        // Rows go through messageHandler instead of straight to the adapter, so they are applied
        // on the handler's thread and dropped if the fragment's activity is gone by then.
        Message msg = Message.obtain();
        // REQUEST_LISTENER_SUCCESS is the only value handleMessage acts on.
        msg.what = MessageHandler.REQUEST_LISTENER_SUCCESS;
        msg.obj = pageModelList;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onListFailed() {
        // On failure the list keeps its current rows.
        messageHandler.sendEmptyMessage(MessageHandler.REQUEST_LISTENER_ERROR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews; after this, onEvent receives no more events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment
     * reachable.
     */
    static class MessageHandler extends Handler {
        static final int REQUEST_LISTENER_ERROR = 125;

        static final int REQUEST_LISTENER_SUCCESS = 123;

        WeakReference<PersonalHomePageFragment> fragmentRef;

        MessageHandler(PersonalHomePageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            PersonalHomePageFragment fragment = fragmentRef.get();
            // Drops the message when the fragment has been collected or detached, or its activity
            // is missing or finishing.
            if (fragment != null && !fragment.isDetached() &&
                    fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {

                switch (msg.what) {
                    case REQUEST_LISTENER_SUCCESS:
                        Logger.log("PersonalHomePage--> success");
                        // The unchecked cast holds because showList is the only sender of this
                        // message and puts the row list in obj.
                        List<PersonalHomePageModel> tempList = (List<PersonalHomePageModel>) msg.obj;
                        fragment.recyclerAdapter.setData(tempList);
                        fragment.recyclerAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * 根据圈子事件在后台更新列表中对应的条目:
     * <p>
     * 1、点赞;
     * 2、评论;
     * 9、踩;
     * 4 时不更新。
     * <p>
     * SUCCESS CODE: 1000
     */
    class CircleUpdateTask extends AsyncTask<Integer, Void, Integer> {
        /**
         * Copied when the task is constructed, so a later event that replaces pendingCircle does
         * not change which entry this task updates.
         */
        private final TradeCircleModule target = pendingCircle;

        @Override
        protected Integer doInBackground(Integer... params) {
            return updateCircleInBackground(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onUpdateFinished(result);
        }

        /**
         * params[0] is the event type and params[1] its result code. The first entry whose id
         * matches target's id is updated and 0 is returned; null is returned when there is no
         * target, the type is 4, or no id matches. Type 1 with code 1000 raises like_num by one
         * and sets the liked flags, while any other code only clears progressLiked.
         */
        protected Integer updateCircleInBackground(Integer... params) {
            int code = params[0];
            int success = params[1];
            if (target != null) {
                String id = target.id;
                // Held for the whole search and update so showModuleInfo cannot replace the list
                // in mid-loop.
                synchronized (circleModules) {
                    int circleSize = circleModules.size();
                    Logger.print("abc--------CircleListChanged:\t" + circleSize);
                    if (code != 4) {
                        for (int i = 0; i < circleSize; i++) {
                            if (TextUtils.equals(id, circleModules.get(i).id)) {
                                TradeCircleModule module = circleModules.get(i);
                                switch (code) {
                                    case 1:
                                        if (success == 1000) {
                                            ++module.like_num;
                                            module.like_add_one = true;
                                            module.liked = true;
                                        }
                                        module.progressLiked = false;
                                        break;
                                    case 9:
                                        if (success == 1000) {
                                            ++module.step_num;
                                            module.cai_add_one = true;
                                            module.steped = true;
                                        }
                                        module.progressLiked = false;
                                        break;
                                    case 2:
                                        //对于更新的评论要重新赋值
                                        module.comment_num = target.comment_num;
                                        break;
                                }
                                // Stops at the first match, so a later entry with the same id,
                                // such as one in both the headline and reward lists, is left
                                // unchanged.
                                return 0;
                            }
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Runs on the main thread after the background step; it clears pendingCircle and redraws
         * the list whether or not an entry matched.
         */
        protected void onUpdateFinished(Integer result) {
            super.onPostExecute(result);

            pendingCircle = null;
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 个人订阅adapter
     */
    class PersonalOrderAdapter extends BaseRecyclerAdapter<PersonalOrderModule> {

        /**
         * Starts with no data; items arrive through setData from updateCasts.
         */
        public PersonalOrderAdapter(Context context, ItemTypeSupport<PersonalOrderModule> itemTypeProvider) {
            super(context, null, itemTypeProvider);
        }

        /**
         * A null list is ignored and the old items stay; otherwise the items are replaced. It does
         * not notify the view, so callers call notifyDataSetChanged afterwards.
         */
        public void setData(List<PersonalOrderModule> data) {
            if (data != null) {
                mDatas.clear();
                mDatas.addAll(data);
            }
        }

        @Override
        public void convert(int position, RecyclerViewHolder holder, final PersonalOrderModule personalOrderModule) {
            // Position 0 holds the placeholder from updateCasts and gets no image and no click
            // handler.
            if (position != 0) {
                Glide.with(context).load(mDatas.get(position).photo)
                        .dontAnimate()
                        .placeholder(R.drawable.tr_deal_img_default)
                        .into((ImageView) holder.getView(R.id.iv_item_living_photo));

                holder.setOnClickListener(R.id.iv_item_living_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, LivePlayerActivity.class);
                        // Tapping a thumbnail opens the live player for that cast's room, with
                        // category 1.
                        intent.putExtra("roomId", personalOrderModule.room);
                        intent.putExtra("category", 1);
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
