/*
 * Shows one user's personal home page as a list with a header, plus loading, failure and
 * no-content panes. onResume asks PersonalHomePagePresenter for the page. The presenter calls
 * showData to fill the header, rebuild moduleList and post a ModuleEntry, and calls
 * showHomePageList with the built items, which MessageHandler hands to the HeaderFooterAdapter.
 * CircleSlot events from EventBus start ModuleUpdateTask, which applies a like, comment or dislike
 * result to the matching module in moduleList and then redraws the list.
 */
package com.veltarel.circle.moduleme.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.circle.base.data.CircleSlot;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.moduleme.adapter.ArticleItemAdapter;
import com.veltarel.circle.moduleme.adapter.EmptyItemAdapter;
import com.veltarel.circle.moduleme.adapter.ImageItemAdapter;
import com.veltarel.circle.moduleme.adapter.PersonalHomeItemBinder;
import com.veltarel.circle.moduleme.adapter.PersonalHomeTitleAdapter;
import com.veltarel.circle.moduleme.adapter.PersonalImageAdapter;
import com.veltarel.circle.moduleme.holder.ModuleEntry;
import com.veltarel.circle.moduleme.module.IdentifyModel;
import com.veltarel.circle.moduleme.module.PersonalHomePageModel;
import com.veltarel.circle.moduleme.moduleInfo.PersonalCenterModuleInfo;
import com.veltarel.circle.moduleme.presenter.PersonalHomePagePresenter;
import com.veltarel.circle.moduleme.view.PersonalHomeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.ellalix.analytics.EventTracker;
import org.ellalix.log.Logger;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.common.data.UserData;

/**
 * 交易圈我的中心的个人中心和别人的个人中心
 */
public class PersonalHomePageFragment extends BaseFragment implements View.OnClickListener, PersonalHomeView {

    /**
     * Holds headerView as its header and one row per PersonalHomePageModel; filled by
     * PersonalHomePageFragment_ViewBinding.
     */
    @BindView(com.veltarel.live.R.color.tr_live_gift_num)
    PullToRefreshRecycleView mRecyclerView;//详情的recycleView
    /**
     * Loading pane; setRefreshing shows it, while showLoading, showError and hideLoading hide it.
     */
    @BindView(com.veltarel.circle.R.color.public_pop_bg)
    LoadingLayout mLlytLoading;
    /**
     * Shared pane for two states: network failure (showError, with the retry button) and no
     * content (hideLoading, button hidden).
     */
    @BindView(com.veltarel.circle.R.color.abc_primary_text_material_dark)
    NestedScrollView llyNetWork;  //网络不佳,重新刷新
    @BindView(R.color.tr_tab_selected)
    ImageView ivNetWor;
    @BindView(R.color.setting_indicator_ma3)
    TextView tvNetWork;
    /**
     * Retry button; its click listener is attached only in showError, and onClick reloads through
     * the presenter.
     */
    @BindView(R.color.default_circle_indicator_page_color)
    Button btnNetWork;
    /**
     * Application context set in initViews; used for the UserData lookup in onResume and for the
     * title adapter that bindNickname may create.
     */
    private Context context;
    /**
     * Inflated in initViews before findViews, which looks up identityContainer inside it; set as
     * the list header in setupRecyclerView.
     */
    private View headerView;

    /**
     * Gets one inflated row per usable identity entry from addIdentifyViews.
     */
    private LinearLayout identityContainer;
    /**
     * Comes from the fragment arguments and is used only by the retry in onClick; onResume reads
     * the token from UserData instead.
     */
    private String accessToken;
    /**
     * The uid argument, empty when the key is missing; sent with every load, given to the title
     * adapter and put in the tracking event.
     */
    private String userId;
    private String nickname;

    private HeaderFooterAdapter<PersonalHomePageModel> adapter;

    /**
     * Renderers are created lazily by getRenderer and reused for every item of their type;
     * bindNickname may create personalInfoView first.
     */
    private PersonalHomeTitleAdapter personalInfoView;
    private ArticleItemAdapter articleView;
    private PersonalImageAdapter rewardView;
    private ImageItemAdapter noticeView;
    private PersonalHomeItemBinder tradeCircleView;
    private EmptyItemAdapter identifyView;

    private MessageHandler handler;

    /**
     * Stays true until a resume that has a presenter has started a load, so only that first load
     * shows the loading pane through setRefreshing; later resumes reload without it.
     */
    private boolean firstLoad = true;

    //待更新的模板
    private TradeCircleModule pendingModule = null;
    /**
     * Headline and reward modules from the latest showData call are kept here.
     * ModuleUpdateTask searches this list by id.
     */
    private List<TradeCircleModule> moduleList;
    /**
     * Set once identity rows have been added, so later showData calls, such as the one after each
     * resume, do not append duplicate rows.
     */
    private boolean identityShown = false;


    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.veltarel.circle.R.layout.circle_fragment_personal_home_page;
    }

    /**
     * Uses the application context; getActivity must be non-null here, so the fragment has to be
     * attached.
     */
    public PersonalHomePagePresenter buildPresenter() {
        return new PersonalHomePagePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Registered first so CircleSlot events are received; onDestroy unregisters to balance
        // this call.
        EventBus.getDefault().register(this);

        context = getActivity().getApplicationContext();

        // Runs before any renderer is created, because getRenderer and bindNickname pass userId to
        // PersonalHomeTitleAdapter.
        readArguments();

        // Inflated with no parent; findViews must run after this, because it searches inside
        // headerView.
        headerView = LayoutInflater.from(getActivity()).inflate(com.veltarel.circle.R.layout.circle_person_home_page_header,null);
        findViews();

        // The handler and moduleList must exist before the first load, because showHomePageList
        // and showData use them.
        handler = new MessageHandler(this);
        moduleList = new ArrayList<>();

        setupRecyclerView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the load when the base class has not yet set up the presenter; firstLoad then
        // stays true for the next resume.
        if(presenter == null) return;

        ((PersonalHomePagePresenter) presenter).loadPersonalCenter(firstLoad, UserData.getInstance(context).getUserBean().accessToken ,userId);

        firstLoad = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Created without an explicit Looper in initViews, so it handles messages on the thread that
     * ran initViews. It holds only a weak reference, so pending messages do not keep the fragment
     * alive.
     */
    static class MessageHandler extends Handler {
        WeakReference<PersonalHomePageFragment> fragmentRef;

        MessageHandler(PersonalHomePageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final PersonalHomePageFragment fragment = fragmentRef.get();
            // Drops the message when the fragment has been collected or detached, or when its
            // activity is gone or finishing, so the adapter is never touched for a closed screen.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // 123 is the code sent by showHomePageList; other codes, such as 125 from
            // showLoadError, fall through with no action.
            if (msg.what == 123 ) {//解析成功
                Logger.logDebug("PersonalHomePage--> success");
                List<PersonalHomePageModel> o = (List<PersonalHomePageModel>) msg.obj;
                // Replaces the whole item list, then redraws every row.
                fragment.adapter.setItems(o);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Without a bundle, accessToken and userId stay null; with a bundle, a missing key gives
        // an empty string.
        if(arguments == null) return;

        accessToken = arguments.getString("accessToken", "");
        userId = arguments.getString("uid", "");
    }

    private void findViews() {

        identityContainer = (LinearLayout) headerView.findViewById(com.veltarel.circle.R.id.ll_home_page_identity);

    }

    /**
     * EventBus calls this for each posted CircleSlot. Only a slot with a module starts work: the
     * module is stored in pendingModule, which the new task copies when it is constructed.
     * slot.count becomes the task's action code and slot.index its result value.
     */
    public void onEvent(CircleSlot slot) {
        if (slot == null) {
            return;
        }
        if (slot.module != null) {
            pendingModule = slot.module;
            new ModuleUpdateTask().execute(slot.count, slot.index);
        }
    }

    private void setupRecyclerView() {
        // Starts with no items; MessageHandler supplies them once the presenter has built the
        // list.
        adapter = createAdapter(null);

        // Pull-down refresh and load-more are both off, so the page reloads only on resume or
        // through the retry button.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);

        //无限添加footer的效果,即自动滚动加载更多
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setHeaderView(headerView);
    }

    /**
     * Each item's type is the view-type key. getRenderer maps 0 to the section title, 1 to an
     * article, 7 to a reward, 8 to a notice image, and 3 to the data-less spacer the presenter
     * puts between sections. Any other type, such as 2 from the presenter, gets the
     * PersonalHomeItemBinder.
     */
    private HeaderFooterAdapter<PersonalHomePageModel> createAdapter(List<PersonalHomePageModel> list) {
        return new HeaderFooterAdapter<PersonalHomePageModel>(list) {

            @Override
            public Object getItemType(PersonalHomePageModel personalHomePageModel) {
                Logger.logDebug("PersonalHomePage-->getItemType:\t" + personalHomePageModel.type);
                return personalHomePageModel.type; //每个模块的type
            }

            @Override
            public ItemRenderer getRenderer(Object o) {
                Integer type = (Integer) o;
                Logger.logDebug("PersonalHomePage-->" + type);
                switch (type) {
                    case 0:
                        if(personalInfoView == null){
                            personalInfoView = new PersonalHomeTitleAdapter(getActivity(),userId);
                        }
                        return personalInfoView;
                    case 1:
                        if(articleView == null){
                            articleView = new ArticleItemAdapter(getActivity(),7);
                        }
                        return articleView;
                    case 7:
                        if(rewardView == null){
                            rewardView = new PersonalImageAdapter(getActivity(),7);
                        }
                        return rewardView;
                    case 8:
                        if(noticeView == null){
                            noticeView = new ImageItemAdapter(getActivity(),7);
                        }
                        return noticeView;
                    case 3:
                        if(identifyView == null){
                            identifyView = new EmptyItemAdapter();
                        }
                        return identifyView;
                    default:
                        if(tradeCircleView == null){
                            tradeCircleView = new PersonalHomeItemBinder(getActivity(),7);
                        }
                        return tradeCircleView;
                }
            }
        };
    }

    /**
     * 请求个人中心的数据
     */
    @Override
    public void onClick(View view) {
        // Only the retry button reacts. It reloads with the loading pane shown, using the
        // accessToken argument rather than UserData.
        if (view.getId() == com.veltarel.circle.R.id.btn_network_failure) {
            ((PersonalHomePagePresenter) presenter).loadPersonalCenter(true, accessToken,userId);
        }
    }

    /**
     * The presenter calls this before a request only when isPullDown is true; the argument is
     * ignored.
     */
    @Override
    public void setRefreshing(boolean isPullDown) {
        mLlytLoading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
    }

    @Override
    public void setEmpty(boolean isEmpty) {

    }

    /**
     * The presenter calls this on a successful reply just before showData: it hides both panes and
     * shows the list.
     */
    @Override
    public void showLoading() {
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        btnNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(Throwable t, boolean isPullDown) {
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(com.veltarel.circle.R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(com.veltarel.circle.R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setOnClickListener(this);

        // Posts code 0 with no data so EventBus subscribers see the failure; showData posts code 1
        // together with the data.
        ModuleEntry moduleEntry = new ModuleEntry(0,null);
        EventBus.getDefault().post(moduleEntry);
    }

    /**
     * Called on the presenter's response path right after showLoading. Identity rows are added
     * only once, the title adapter gets the nickname, and moduleList is rebuilt. If headline,
     * identity and reward are all empty, the no-content pane is shown.
     */
    public void showData(PersonalCenterModuleInfo info){
        //添加认证信息
        if(info.data.identify != null && info.data.identify.size() > 0 && identityShown == false){
            addIdentifyViews(info.data.identify);
        }

        //更新头部信息
        bindNickname(info);

        //获取对应悬赏、优质文章的数据
        if(info != null && info.data != null) {
            // Cleared before refilling, so each load replaces the previous modules instead of
            // adding to them.
            moduleList.clear();

            if(info.data.headLine != null && info.data.headLine.list != null) {
                // Headline modules go in first and rewards after them. ModuleUpdateTask stops at
                // the first id match, so an id present in both sections updates only the headline
                // copy.
                moduleList.addAll(info.data.headLine.list);
            }
            if(info.data.reward != null  && info.data.reward.list != null) {
                moduleList.addAll(info.data.reward.list);
            }
        }
        ModuleEntry moduleEntry = new ModuleEntry(1,info.data);
        EventBus.getDefault().post(moduleEntry);

        //三个布局都没有数据显示暂无数据
        if( (info.data.headLine !=null && info.data.headLine.totalNum > 0 && info.data.headLine.list != null && info.data.headLine.list.size() > 0)
                || (info.data.identify !=null && info.data.identify.size() > 0)
                || (info.data.reward != null && info.data.reward.totalNum > 0 && info.data.reward.list != null
                && info.data.reward.list.size() > 0)) {//有值。展示数据
        }else{
            // Reached when neither headline nor reward has a positive total with listed items and
            // identity is empty; hideLoading then shows the no-content pane.
            hideLoading();
        }

        // The anonymous HashMap subclass fills the event fields in its instance initializer; t_uid
        // is the id of the user whose page is shown.
        EventTracker.track("circle_load_data", new HashMap<String, String>(){
            {
                put("cat","10");
                put("p","1");
                put("t_uid",userId);
            }
        });
    }

    /**
     * Creates the title adapter if no title row has been rendered yet, so getRenderer later reuses
     * this instance with the nickname already set.
     */
    private void bindNickname(PersonalCenterModuleInfo info) {
        nickname = info.data.nickname;
        if(personalInfoView == null){
            personalInfoView = new PersonalHomeTitleAdapter(context,userId);
        }
        personalInfoView.setFromPage(nickname);
    }

    /**
     * Sets identityShown before the loop, so identity rows are added at most once even if every
     * entry is skipped. An entry with an empty key or value gets no row.
     */
    private void addIdentifyViews(List<IdentifyModel> identify) {
        identityShown = true;
        identityContainer.setVisibility(View.VISIBLE);
        int size = identify.size();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for(int index = 0; index < size; index++){

            String key = identify.get(index).key;
            String value = identify.get(index).value;
            if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;

            View authentication = inflater.inflate(com.veltarel.circle.R.layout.circle_item_home_page_authentication, null);
            TextView tvName = (TextView) authentication.findViewById(com.veltarel.circle.R.id.tv_homepage_key);
            TextView tvContent = (TextView) authentication.findViewById(com.veltarel.circle.R.id.tv_homepage_value);


            tvName.setText(key);
            tvContent.setText(trimTrailingNewline(value));
            //第一个models是title信息,不填充到认证的view
            identityContainer.addView(authentication);
        }
    }

    /**
     * Removes at most one trailing line feed: "a\n\n" becomes "a\n", and "a\r\n" becomes "a\r".
     * The caller has already rejected empty values.
     */
    private String trimTrailingNewline(String src) {
        Logger.logDebug("removeLastEnter src:"+src);
        String des = src;
        if(src.endsWith("\n")){
            des = src.substring(0,src.length()-1);
        }
        Logger.logDebug("removeLastEnter des:" + des);
        return des;
    }

    /**
     * Shows the no-content state on the shared failure pane: a folder icon, the no-content text
     * and no retry button. The list stays visible beneath it.
     */
    @Override
    public void hideLoading() {
        mLlytLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(com.veltarel.circle.R.drawable.public_empty_ic_folder);
        tvNetWork.setText(getResources().getString(com.veltarel.circle.R.string.person_home_page_no_content));
        btnNetWork.setVisibility(View.GONE);


    }

    /**
     * Gives the base class this fragment as the view that the presenter calls back.
     */
    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * The list is posted to MessageHandler with code 123 instead of being set here, so the adapter
     * is updated only on the handler's thread.
     */
    @Override
    public void showHomePageList(List<PersonalHomePageModel> list) {
        Message message = Message.obtain();
        message.what = 123;
        message.obj = list;
        handler.sendMessage(message);
    }

    @Override
    public void showLoadError() {
        handler.sendEmptyMessage(125);
    }


    /**
     * Background task that applies one CircleSlot result to moduleList and then redraws the list.
     * target is copied from pendingModule when the task is constructed, so a later event that
     * replaces pendingModule does not change which module this task updates.
     */
    class ModuleUpdateTask extends AsyncTask<Integer, Integer, Integer> {
        private final TradeCircleModule target = pendingModule;

        @Override
        protected Integer doInBackground(Integer... params) {
            return updateModuleInList(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            finishUpdate(integer);
        }

        /**
         * params[0] is the action code and params[1] the result value. Returns 0 when a module
         * with target's id is found, and null when there is no target, the code is 4, or no id
         * matches.
         */
        protected Integer updateModuleInList(Integer... params) {
            int count = params[0];
            int value = params[1];

            //有了对应的模块
            if (target != null) {
                int size = moduleList.size();
                Logger.logWarning("abc--------CircleListChanged:\t" + size);
                if (count != 4) {
                    String pendingId = target.id;
                    for (int i = 0; i < size; i++) {
                        if (TextUtils.equals(pendingId, moduleList.get(i).id)) {
                            final TradeCircleModule module = moduleList.get(i);
                            switch (count) {
                                case 1://点赞
                                    // A like is counted only when the result is 1000, but any
                                    // result clears progressLiked. Example: code 1, value 1000 and
                                    // like_num 5 give like_num 6, with liked and like_add_one set.
                                    if (value == 1000) {
                                        module.like_num++;
                                        module.like_add_one = true;
                                        module.liked = true;
                                    }
                                    module.progressLiked = false;
                                    break;
                                case 2://评论
                                    // The comment count is copied from the event's module rather
                                    // than incremented.
                                    module.comment_num = target.comment_num;
                                    break;
                                case 9://踩
                                    // Same as a like but for dislikes: step_num goes up by one
                                    // only when the result is 1000.
                                    if (value == 1000){
                                        module.step_num++;
                                        module.cai_add_one = true;
                                        module.steped = true;
                                    }
                                    module.progressLiked = false;
                                    break;
                                default:
                                    break;
                            }
                            // Stops at the first module whose id matches.
                            return 0;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the main thread through onPostExecute. It clears pendingModule and redraws the
         * whole list, whether or not a module matched.
         */
        protected void finishUpdate(Integer integer) {
            super.onPostExecute(integer);
            pendingModule = null;
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}
