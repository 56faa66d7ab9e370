/*
 * Loads trading-circle feeds from CircleApiClient and passes them to a TradeCircleListView after
 * reshaping them for display. Each loader reads the access token from AccountManager and registers
 * one request through addRequest. On a 1000 status, its callback prepends pinned items, decorates
 * every module with the shared spans, may send a header list through onListLoaded, and then
 * delivers the page through onPagedListLoaded. Most loaders share the single isLoading flag, so
 * while one of their requests is in flight, a call to any of them returns at once. The colour and
 * spans are built once in the constructor and reused by decorateModules and decorateModule.
 */
package com.veltarel.circle.base.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import cn.feng.skin.manager.loader.SkinManager;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.account.AccountManager;
import com.veltarel.circle.CircleDataManager;
import com.veltarel.circle.R;
import com.veltarel.circle.api.CircleApiClient;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.base.module.RecommendAttentionModel;
import com.veltarel.circle.base.module.TopDetailModel;
import com.veltarel.circle.base.module.TradeCircleDataModel;
import com.veltarel.circle.base.module.TradeCircleHotTopicModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.module.TradeCircleNewTopicsModel;
import com.veltarel.circle.base.module.TradeCircleRecommendModel;
import com.veltarel.circle.base.view.TradeCircleListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.analytics.EventTracker;
import org.ellalix.log.Logger;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.redpoint.RedPointCenter;

/**
 * Relies on BasePresenter for getView, addRequest and the context field used by the decorate
 * methods; getView may return null after the view detaches, so every callback checks it before
 * use.
 */
public class CircleListPresenter extends BasePresenter<TradeCircleListView, BaseModel> {

    /**
     * In-flight guard shared across loaders: set true just before a request is sent and cleared in
     * its callbacks; loadTopicList and setTopicTop never set it before sending, though
     * setTopicTop's callbacks clear it.
     */
    private boolean isLoading = false;
    /**
     * Resolved from the current skin once, at construction, and stored as a plain int, so later
     * skin changes do not alter this value.
     */
    private int commentTextColor;
    /**
     * One span instance, reused for every module passed to setContentSs, rather than a new span
     * per item.
     */
    private ForegroundColorSpan highlightSpan;
    private StyleSpan boldSpan;

    /**
     * Builds the colour and both spans before any load, so the decorate methods can run over whole
     * pages without further resource lookups.
     */
    public CircleListPresenter(Context context) {
        super(context);
        commentTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.circle_item_oar_text));
        boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
    }

    /**
     * 获取交易论坛列表数据
     */
    public void loadTradeList(final String typeId, final int page) {
        // A call made while another load is in flight is dropped silently; the caller gets no
        // callback and no message.
        if (isLoading) {
            return;
        }
        isLoading = true;
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getGroupMessage(accessToken, typeId, page), new ResultCallback<BaseObjectResponse<TradeCircleDataModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeCircleDataModel> response) {
                // Returns before isLoading is reset, so the flag is cleared only when a view is
                // still attached.
                if (getView() == null) {
                    return;
                }
                isLoading = false;
                // Only a non-null response whose status is 1000 takes the data path; a null
                // response or any other status shows an empty message instead.
                if (response != null && 1000 == response.status) {
                    // Pinned items are merged only for typeId "0": each entry of data.top is
                    // flagged isTop and inserted at the front in server order, so top [A,B] with
                    // list [C,D] becomes [A,B,C,D].
                    if (TextUtils.equals(typeId, "0")) {
                        if (response.data.top != null) {
                            int size = response.data.top.size();
                            ArrayList<TradeCircleModule> topList = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                TradeCircleModule topModule = response.data.top.get(i);
                                topModule.isTop = true;
                                topList.add(topModule);
                            }
                            response.data.list.addAll(0, topList);
                        }
                    }
                    if (response.data != null && response.data.list != null) {
                        // Decoration runs on the merged list, so pinned items get the same spans
                        // as ordinary ones.
                        decorateModules(response.data.list);
                    }
                    // Page 1 is treated as the first page: only it stores the refresh time, sends
                    // the hot-topic header and clears the red point.
                    if (1 == page) {
                        // The first element is read after pinned items were prepended, so for
                        // typeId "0" with a non-empty top, the stored time comes from the first
                        // pinned item's id, converted by NumberUtils.toLong.
                        if (response.data != null && response.data.list != null
                                && response.data.list.size() != 0 && response.data.list.get(0) != null) {
                            //缓存数据的最新一条时间戳
                            CircleDataManager.getInstance().setRefreshTime(NumberUtils.toLong(response.data.list.get(0).id));
                        }
                        // The header is a fresh list holding at most the one hot-topic module that
                        // insertHotTopics adds; with no hot topics it is sent empty.
                        if (response.data != null && response.data.htopic != null) {
                            ArrayList<TradeCircleModule> hotTopicList = new ArrayList<>();
                            insertHotTopics(hotTopicList, response.data.htopic);
                            getView().onListLoaded(hotTopicList);
                        }
                        //清除最新动态的红点
                        RedPointCenter.getInstance().clearNode("jyq_newest_timestamp");
                    }
                    // onLoadMoreError receives the typeId on every successful load, always before
                    // the page itself is delivered.
                    getView().onLoadMoreError(typeId);
                    // The second argument is -1 here; only loadFocusList fills it, from
                    // exists_focus. The third argument passes the requested page through.
                    getView().onPagedListLoaded(response.data.list, -1, page);
                    // Analytics event with cat "3" for this list and p as the page, sent only
                    // inside the success branch.
                    EventTracker.onEvent("circle_load_data", new HashMap<String, String>() {
                        {
                            put("cat", "3");
                            put("p", String.valueOf(page));
                        }
                    });
                } else {
                    getView().showMessage("");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Cleared before the view check, so a failed request frees the guard even if the
                // view is gone.
                isLoading = false;
                if (getView() == null) {
                    return;
                }
                getView().showMessage("");
            }
        }));
    }

    /**
     * Follows loadTradeList for articles, with three differences: the header depends on typeId
     * rather than page, no refresh time or red point is touched, and the event with cat "5" sits
     * outside the status check.
     */
    public void loadArticleList(final String typeId, final int page) {
        Logger.log("xwzarticle-->获取文章列表");
        if (isLoading) {
            return;
        }
        isLoading = true;
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getArticleMessage(accessToken, typeId, page), new ResultCallback<BaseObjectResponse<TradeCircleDataModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeCircleDataModel> response) {
                if (getView() == null) {
                    return;
                }
                isLoading = false;
                if (response != null && 1000 == response.status) {
                    // Same pinned-item merge as in loadTradeList: flagged isTop and prepended for
                    // typeId "0".
                    if (TextUtils.equals(typeId, "0")) {
                        if (response.data.top != null) {
                            int size = response.data.top.size();
                            ArrayList<TradeCircleModule> topList = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                TradeCircleModule topModule = response.data.top.get(i);
                                topModule.isTop = true;
                                topList.add(topModule);
                            }
                            response.data.list.addAll(0, topList);
                        }
                    }
                    if (response.data != null && response.data.list != null) {
                        decorateModules(response.data.list);
                    }
                }
                // The status test is repeated so that all decoration finishes before anything
                // reaches the view.
                if (response != null && 1000 == response.status) {
                    // The typeId, not the page number, decides whether the header is sent, so
                    // every page of type "0" sends it.
                    if (TextUtils.equals("0", typeId) && response.data != null && response.data.htopic != null) {
                        ArrayList<TradeCircleModule> hotTopicList = new ArrayList<>();
                        insertHotTopics(hotTopicList, response.data.htopic);
                        getView().onListLoaded(hotTopicList);
                    }
                    getView().onLoadMoreError(typeId);
                    getView().onPagedListLoaded(response.data.list, -1, page);
                } else {
                    getView().showMessage("");
                }
                // Fires after both branches, so failed statuses are counted as loads too.
                EventTracker.onEvent("circle_load_data", new HashMap<String, String>() {
                    {
                        put("cat", "5");
                        put("p", String.valueOf(page));
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Reset before the view check, matching loadTradeList's error path.
                isLoading = false;
                if (getView() == null) {
                    return;
                }
                getView().showMessage("");
            }
        }));
    }

    /**
     * Runs each module through the same steps as decorateModule, in list order. An empty list does
     * nothing; callers check for a null list before calling.
     */
    private void decorateModules(ArrayList<TradeCircleModule> list) {
        for (TradeCircleModule tradeCircleModule : list) {
            tradeCircleModule.setContentSs(context, highlightSpan, boldSpan);
            if (tradeCircleModule.comment_list != null) {
                final int size = tradeCircleModule.comment_list.size();
                // Only the first five comments get span text, e.g. eight comments leave indices 5
                // to 7 undecorated; fewer than five are all decorated.
                final int max = size > 5 ? 5 : size;
                for (int j = 0; j < max; j++) {
                    tradeCircleModule.comment_list.get(j).setCommentSs(context, commentTextColor);
                }
            }
            // Vote views are prepared only when the module carries a vote array.
            if (tradeCircleModule.vote_array != null) {
                tradeCircleModule.setVoteViewList();
            }
        }
    }

    /**
     * Single-module form of decorateModules, used on page 1 of the home feed for the headline,
     * pinned and reward entries, which arrive outside the main list.
     */
    public void decorateModule(TradeCircleModule model) {
        model.setContentSs(context, highlightSpan, boldSpan);
        if (model.comment_list != null) {
            final int size = model.comment_list.size();
            final int max = size > 5 ? 5 : size;
            for (int j = 0; j < max; j++) {
                model.comment_list.get(j).setCommentSs(context, commentTextColor);
            }
        }
        if (model.vote_array != null) {
            model.setVoteViewList();
        }
    }

    /**
     * Loads the reward-topic list with the same merge and decorate steps. The header is sent only
     * on page 1, whatever the typeId, and the event uses cat "4".
     */
    public void loadCircleTopics(final String typeId, final int page) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getRewardMessage(accessToken, typeId, page), new ResultCallback<BaseObjectResponse<TradeCircleDataModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeCircleDataModel> response) {
                if (getView() == null) {
                    return;
                }
                isLoading = false;
                if (response != null && 1000 == response.status) {
                    // Pinned items again go to the front only for typeId "0".
                    if (TextUtils.equals(typeId, "0")) {
                        if (response.data.top != null) {
                            int size = response.data.top.size();
                            ArrayList<TradeCircleModule> topList = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                TradeCircleModule topModule = response.data.top.get(i);
                                topModule.isTop = true;
                                topList.add(topModule);
                            }
                            response.data.list.addAll(0, topList);
                        }
                    }
                    if (response.data != null && response.data.list != null) {
                        decorateModules(response.data.list);
                    }
                }
                if (response != null && 1000 == response.status) {
                    // Header sent only on the first page, unlike loadArticleList, which keys it on
                    // typeId.
                    if (1 == page && response.data != null && response.data.htopic != null) {
                        ArrayList<TradeCircleModule> hotTopicList = new ArrayList<>();
                        insertHotTopics(hotTopicList, response.data.htopic);
                        getView().onListLoaded(hotTopicList);
                    }
                    getView().onLoadMoreError(typeId);
                    getView().onPagedListLoaded(response.data.list, -1, page);
                } else {
                    getView().showMessage("");
                }
                // Event sent whether or not the status was 1000.
                EventTracker.onEvent("circle_load_data", new HashMap<String, String>() {
                    {
                        put("cat", "4");
                        put("p", String.valueOf(page));
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The view check comes first here, so with no view attached the guard stays set
                // after an error.
                if (getView() == null) {
                    return;
                }
                isLoading = false;
                getView().showMessage("");
            }
        }));
    }

    /**
     * 获取首页列表数据
     */
    public void loadHomeData(final int page) {
        // Home feed loader; the request has no typeId, so there is no pinned-item merge or
        // onLoadMoreError call.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Two day and first-run flags from CircleDataManager are read before sending and passed to
        // the API as "1" or "0" strings.
        boolean newB = CircleDataManager.getInstance().isNewDay();
        boolean currentB = CircleDataManager.getInstance().isFirstRunHot();
        Logger.logDebug("loginStatus--:当日是否第一次打开" + newB);
        Logger.logDebug("loginStatus--:应用是否第一次打开" + currentB);
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getHotMessages(accessToken, newB ? "1" : "0",
                currentB ? "1" : "0", page), new ResultCallback<BaseObjectResponse<TradeCircleDataModel>>() {

            @Override
            public void onSuccess(BaseObjectResponse<TradeCircleDataModel> response) {
                if (getView() == null) {
                    return;
                }
                isLoading = false;
                if (response != null && 1000 == response.status) {
                    // On page 1 the standalone headline, pinned and reward modules are decorated
                    // here, before buildHomeList places them in the header.
                    if (1 == page && response.data != null) {
                        if (response.data.headLineMes != null) {
                            decorateModule(response.data.headLineMes);
                        }

                        if (response.data.topMes != null) {
                            decorateModule(response.data.topMes);
                        }

                        if (response.data.rewardMes != null) {
                            decorateModule(response.data.rewardMes);
                        }
                    }
                    // The paged list is decorated on every page.
                    if (response.data != null && response.data.list != null) {
                        decorateModules(response.data.list);
                    }
                }
                if (response != null && 1000 == response.status) {
                    // The header is built from recommendations, headline or pinned entry, and
                    // reward, then the hot-topic module is put at index 0 ahead of them all.
                    if (page == 1 && response.data != null) {
                        List<TradeCircleModule> list = buildHomeList(response.data.headLineMes,
                                response.data.topMes, response.data.newTopics, response.data.recommend, response.data.rewardMes);
                        insertHotTopics(list, response.data.htopic);
                        getView().onListLoaded(list);
                    }
                    // Delivered with -1 as the second argument and the requested page as the
                    // third; there is no onLoadMoreError call before it.
                    getView().onPagedListLoaded(response.data.list, -1, page);
                } else {
                    getView().showMessage("");
                }
                // Event with cat "1", sent after both branches.
                EventTracker.onEvent("circle_load_data", new HashMap<String, String>() {
                    {
                        put("cat", "1");
                        put("p", String.valueOf(page));
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (getView() == null) {
                    return;
                }
                // As in loadCircleTopics, the guard is cleared only when a view is attached.
                isLoading = false;
                getView().showMessage("");
            }
        }));
    }

    /**
     * Assembles the home header in a fixed order: recommendation block, then the headline or else
     * the pinned entry, then the reward entry. With all inputs present, the result is [recommend,
     * headline, reward] and the pinned entry is dropped. Each placed module's status is
     * overwritten with its slot code: 0, 1 or 2.
     */
    private List<TradeCircleModule> buildHomeList(TradeCircleModule headLineMes, TradeCircleModule topMes,
                                                  TradeCircleNewTopicsModel newTopics, ArrayList<RecommendAttentionModel> recommend, TradeCircleModule rewardModule) {
        List<TradeCircleModule> list = new ArrayList<>();
        // The recommendation block is added only when the stored access token is non-empty and the
        // list has entries; TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(UserData.getInstance(context).getUserBean().accessToken) && recommend != null && recommend.size() > 0) {
            TradeCircleModule recommendModule = new TradeCircleModule();
            // A synthetic module, type 10, that carries the whole recommendation list as its data.
            recommendModule.message_type = 10;
            TradeCircleRecommendModel tradeCircleRecommendModel = new TradeCircleRecommendModel();
            tradeCircleRecommendModel.array = recommend;
            recommendModule.data = tradeCircleRecommendModel;
            list.add(recommendModule);
            Logger.logDebugTagged("newTopic-->", "推荐关注：");
        }
        //头条消息优先
        if (headLineMes != null) {
            headLineMes.status = 0;
            list.add(headLineMes);
            Logger.logDebugTagged("newTopic-->", "头条消息：" + headLineMes.status);
        } else {
            // The pinned entry is used only when no headline came back.
            if (topMes != null) {
                topMes.status = 1;
                list.add(topMes);
                Logger.logDebugTagged("newTopic-->", "置顶消息：" + topMes.status);
            }
        }
        if (rewardModule != null) {
            rewardModule.status = 2;
            list.add(rewardModule);
            Logger.logDebugTagged("newTopic-->", "当红悬赏：" + rewardModule.status);
        }

        return list;
    }

    /**
     * Wraps the hot topics in one synthetic module, type 13, and inserts it at index 0 of the
     * given list. A null or empty topic list leaves the list unchanged. With nine topics, data
     * holds subList(0, 6), a view backed by the original list and not a copy.
     */
    public void insertHotTopics(List<TradeCircleModule> list, ArrayList<TradeCircleHotTopicModel> hotTopics) {
        if (hotTopics != null && hotTopics.size() != 0) {
            TradeCircleModule topicModule = new TradeCircleModule();
            topicModule.message_type = 13;
            if (hotTopics.size() > 6) {
                topicModule.data = hotTopics.subList(0, 6);
            } else {
                topicModule.data = hotTopics;
            }
            list.add(0, topicModule);
        }
    }

    /**
     * 获取我的关注列表数据
     */
    public void loadFocusList(final String from, final int page) {
        // Loads posts from followed users; the request sends only the from value, so page reaches
        // only the analytics event.
        if (isLoading) {
            return;
        }
        isLoading = true;
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getUserFocusMessage(accessToken, from),
                new ResultCallback<BaseObjectResponse<TradeCircleDataModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TradeCircleDataModel> response) {
                        if (getView() == null) {
                            return;
                        }
                        isLoading = false;
                        if (response != null && 1000 == response.status) {
                            if (response.data != null && response.data.list != null) {
                                decorateModules(response.data.list);
                            }
                            // The hot-topic header is sent only when from is "0".
                            if (TextUtils.equals("0", from)) {
                                if (response.data != null && response.data.htopic != null) {
                                    ArrayList<TradeCircleModule> hotTopicList = new ArrayList<>();
                                    insertHotTopics(hotTopicList, response.data.htopic);
                                    getView().onListLoaded(hotTopicList);
                                }
                            }

                            getView().onLoadMoreError(from);
                            // Unlike the other loaders, it passes exists_focus as the second
                            // argument and -1 as the third.
                            getView().onPagedListLoaded(response.data.list, response.data.exists_focus, -1);
                        } else {
                            getView().showMessage("");
                        }
                        // Event with cat "2", sent after both branches.
                        EventTracker.onEvent("circle_load_data", new HashMap<String, String>() {
                            {
                                put("cat", "2");
                                put("p", String.valueOf(page));
                            }
                        });
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        isLoading = false;
                        if (getView() == null) {
                            return;
                        }
                        getView().showMessage("");
                    }
                })
        );
    }

    /**
     * Reloads one type through getTwitterMessage with the same pinned-item merge, but sends no
     * header, no event and -1 for the page.
     */
    public void refreshTop(final String typeId) {
        if (isLoading) return;
        isLoading = true;
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getTwitterMessage(accessToken, typeId),
                new ResultCallback<BaseObjectResponse<TradeCircleDataModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TradeCircleDataModel> response) {
                        if (getView() == null) {
                            return;
                        }
                        isLoading = false;
                        if (response != null && 1000 == response.status) {
                            if (TextUtils.equals(typeId, "0")) {
                                if (response.data.top != null) {
                                    int size = response.data.top.size();
                                    ArrayList<TradeCircleModule> topList = new ArrayList<>();
                                    for (int i = 0; i < size; i++) {
                                        TradeCircleModule topModule = response.data.top.get(i);
                                        topModule.isTop = true;
                                        topList.add(topModule);
                                    }
                                    response.data.list.addAll(0, topList);
                                }
                            }
                            // onLoadMoreError and onPagedListLoaded run before decoration here, so
                            // spans are applied after onPagedListLoaded returns, to the same list
                            // object the view was given.
                            getView().onLoadMoreError(typeId);
                            getView().onPagedListLoaded(response.data.list, -1, -1);
                            if (response.data!=null&&response.data.list != null) {
                                decorateModules(response.data.list);
                            }
                        } else {
                            getView().showMessage("");
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (getView() == null) {
                            return;
                        }
                        isLoading = false;
                        getView().showMessage("");
                    }
                })
        );
    }

    /**
     * Sends a request without checking or setting isLoading, so it can overlap other loads; only
     * from and topicName go to the API.
     */
    public void loadTopicList(String from, String topicName, String typeId, int page) {
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getTagMessages(accessToken, from, topicName),
                new ResultCallback<BaseObjectResponse<TradeCircleDataModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TradeCircleDataModel> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response != null && 1000 == response.status) {
                            // An empty or null list skips the header and decoration but is still
                            // passed on to onPagedListLoaded below.
                            if (response.data != null && response.data.list != null && response.data.list.size() != 0) {
                                // 第一页插入标题项
                                if (TextUtils.equals(topicName, "0") && page == 0) {
                                    // The synthetic header module, type 100, is inserted only when
                                    // topicName is "0" and page is 0, while the other loaders
                                    // start counting pages at 1.
                                    TradeCircleModule st = new TradeCircleModule();
                                    st.message_type = 100;
                                    response.data.list.add(0, st);
                                }
                                decorateModules(response.data.list);
                            }
                            getView().onPagedListLoaded(response.data.list, -1, -1);
                        } else {
                            getView().showMessage("");
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showMessage("");
                    }
                })
        );
    }

    /**
     * 获取某人的交易圈
     */
    public void loadUserTrends(final String type, final String t_uid, int filter, final int p) {
        // Loads one user's posts filtered by type; t_uid and filter go to the API, and p is used
        // only in the analytics event.
        if (isLoading) return;
        this.isLoading = true;
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getUserMessagesByType(accessToken, type, t_uid, filter), new ResultCallback<BaseObjectResponse<TradeCircleDataModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeCircleDataModel> response) {
                // Cleared before the view check, so the guard is freed even if the view has
                // detached.
                isLoading = false;
                if (getView() == null) {
                    return;
                }
                if (response != null && 1000 == response.status) {
                    if (response.data != null && response.data.list != null) {
                        decorateModules(response.data.list);
                    }
                    getView().onPagedListLoaded(response.data.list, -1, -1);
                } else {
                    getView().showMessage("");
                }
                // Maps the filter to an analytics category: 1 gives "7", 7 gives "8", 8 gives "9".
                // Any other filter sends the event with only p and t_uid.
                Map<String, String> map = new HashMap<>();
                if (filter == 1) {
                    map.put("cat", "7");
                } else if (filter == 7) {
                    map.put("cat", "8");
                } else if (filter == 8) {
                    map.put("cat", "9");
                }
                map.put("p", String.valueOf(p));
                map.put("t_uid", t_uid);
                EventTracker.onEvent("circle_load_data", map);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                isLoading = false;
                if (getView() == null) {
                    return;
                }
                getView().showMessage("");
            }
        }));
    }

    /**
     * Requests a topic's hot or new list; isTop true sends "0" and false sends "1". It never sets
     * isLoading before sending, but both callbacks clear it.
     */
    public void setTopicTop(final String baseId, boolean isTop, String topicName) {
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getHotOrNewTopic(accessToken, topicName, baseId, isTop ? "0" : "1"), new ResultCallback<BaseObjectResponse<TopDetailModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TopDetailModel> response) {
                isLoading = false;
                if (getView() == null) {
                    return;
                }
                if (response != null && 1000 == response.status) {
                    // The response model is TopDetailModel, yet its list goes through the same
                    // decoration and delivery steps as the feed loaders.
                    if (response.data != null && response.data.list != null) {
                        decorateModules(response.data.list);
                    }
                    // baseId is passed to onLoadMoreError where other loaders pass a typeId or
                    // from.
                    getView().onLoadMoreError(baseId);
                    getView().onPagedListLoaded(response.data.list, -1, -1);
                } else {
                    getView().showMessage("");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                isLoading = false;
                if (getView() == null) {
                    return;
                }
                getView().showMessage("");
            }
        }));
    }
}
