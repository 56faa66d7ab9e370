/*
 * Drives a live room player screen. Apart from cancelRequests, each public method issues one
 * request through LiveRequestCenter, registers it with addRequest and reports the outcome to the
 * LivePlayerView. Callbacks usually stop when getView() is null, and only status 1000 is handled
 * as success. Praise taps that fail to send are kept in pendingPraise. doPraise folds them into
 * its next send, and loadTeacherList adds them to the count of the shown teacher in the rank list.
 * subscribeChannels updates a topic set held by Router once the server accepts the new
 * subscription.
 */
package com.veltarel.live.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.AccountManager;
import com.veltarel.live.R;
import com.veltarel.live.model.CheckAnotherLoginData;
import com.veltarel.live.model.ChatMessage;
import com.veltarel.live.model.LivePlayerAddressDataModel;
import com.veltarel.live.model.LivePlayerDoPraiseDataModel;
import com.veltarel.live.model.LivePlayerTeaDataModel;
import com.veltarel.live.model.LivingBanedDataModel;
import com.veltarel.live.model.LivingKindModule;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;
import com.veltarel.live.view.LivePlayerView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;

public class LiveRoomPresenter extends BasePresenter<LivePlayerView, BaseRespModel> {
    /**
     * Failed taps for the teacher still on screen. doPraise adds them to its next send and resets
     * this to 0; loadTeacherList only adds them to the displayed count.
     */
    private int pendingPraise; // 缓存在失败之间的点赞
    /**
     * Position of the first state-1 entry in the last rank list, or -1 if there is none. It is
     * reset on every rank response that has data.
     */
    private int selfIndex = -1;

    public LiveRoomPresenter(Context context) {
        super(context);
    }

    /**
     * Returns the praise count still waiting to be sent; it starts no request and changes no
     * state.
     */
    public int cancelRequests() {
        return pendingPraise;
    }

    // 老师排行
    public void loadTeacherList(String goodsId) {
        addRequest(LiveRequestCenter.getRank(goodsId, new ResponseCallback<BaseListResponse<LivePlayerTeaDataModel>>() {
            @Override
            public void onSuccess(BaseListResponse<LivePlayerTeaDataModel> response) {
                if (getView() == null) {
                    return;
                }
                if (response.data != null) {
                    // The list is sorted with the model's natural ordering before the search, and
                    // only the first entry with state 1 is taken.
                    Collections.sort(response.data);
                    selfIndex = -1;
                    int size = response.data.size();
                    for (int i = 0; i < size; i++) {
                        LivePlayerTeaDataModel t = response.data.get(i);
                        if (t.state == 1) {
                            selfIndex = i;
                            // If the state-1 entry is not the teacher shown in the view, its
                            // count is left as the server sent it.
                            if (!TextUtils.equals(t.uid, getView().getLiveTitle())) {
                                break;
                            }
                            // getLiveId() acts as a floor: the shown count never drops below it,
                            // and pending praise is added before that floor is applied.
                            long j = getView().getLiveId();
                            // Adjusts only when praise is pending or the server count is under the
                            // floor; otherwise the entry keeps its count and place.
                            if (pendingPraise > 0 || t.all_count < j) {
                                t.all_count += pendingPraise; // 点赞缓存
                                if (t.all_count < j) {
                                    t.all_count = j;
                                }
                                // 客户端调整排序
                                int index = i;
                                // Walks back while this entry's count beats the one before it. For
                                // example, with counts 50,30,20, the entry at 20 and 15 pending:
                                // 35 beats 30 but not 50, so index ends at 1.
                                for (int p = index; p > 0; p--) {
                                    int pre = p - 1;
                                    if (response.data.get(i).all_count > response.data.get(pre).all_count) {
                                        index = pre;
                                    } else {
                                        break;
                                    }
                                }
                                // Remove then add shifts the passed entries down by one, giving
                                // 50,35,30 in the example, and selfIndex follows the moved entry.
                                if (index < i) {
                                    LivePlayerTeaDataModel de = response.data.get(i);
                                    response.data.remove(i);
                                    response.data.add(index, de);
                                    selfIndex = index;
                                }
                            }

                            break;
                        }
                    }
                    // Sorting and adjustment run for any status, but only a 1000 response reaches
                    // the list views; any other status calls onPlayerStart.
                    if (response.status == 1000) {
                        // With no state-1 entry, the uid and avatar passed are empty strings.
                        getView().showError(selfIndex, selfIndex == -1 ? "" : response.data.get(selfIndex).uid, selfIndex == -1 ? "" : response.data.get(selfIndex).avatar);
                        getView().showTeaList(response.data, selfIndex);
                    } else {
                        getView().onPlayerStart();
                    }
                }
            }

            @Override
            public void onFailure(int status, String desc) {
                if (getView() == null) {
                    return;
                }
                getView().onPlayerStart();
            }
        }));
    }

    // 封禁检查
    public void loadBanStatus() {
        addRequest(LiveRequestCenter.getBanedInfo(AccountManager.getInstance().getUserId(), new ResponseCallback<BaseObjectResponse<LivingBanedDataModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<LivingBanedDataModel> response) {
                if (getView() == null) {
                    return;
                }
                // Only a 1000 response with data reaches showBanned; every other outcome,
                // including a network failure, is silent.
                if (response != null && response.status == 1000 && response.data != null) {
                    getView().showBanned(response.data);
                }
            }

            @Override
            public void onFailure(int status, String desc) {

            }
        }));
    }

    /**
     * Sends count plus any pending praise as one request; for example, count 2 with 3 pending
     * sends 5.
     */
    public void doPraise(String liveId, String userId, final String mslaveId, int count) {
        if (getView() == null) {
            return;
        }
        final int ta = pendingPraise > 0 ? count + pendingPraise : count;
        // Pending is cleared before sending so the same taps are not sent again while this request
        // is in flight.
        pendingPraise = 0; // 重置
        // A total of zero or less sends nothing, and any pending taps have already been cleared by
        // then.
        if (ta <= 0) return;
        addRequest(LiveRequestCenter.praiseTeacher(liveId, AccountManager.getInstance().getUserId(), mslaveId, String.valueOf(ta), new ResponseCallback<BaseObjectResponse<LivePlayerDoPraiseDataModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<LivePlayerDoPraiseDataModel> response) {
                if (getView() == null) {
                    return;
                }
                if (response != null && response.status == 1000) {
                    getView().showPraise(response.data);
                } else {
                    // Failed taps are kept only if the view still shows the teacher they were for,
                    // matching getLiveTitle against mslaveId. This way they are not credited to
                    // another teacher later.
                    if (TextUtils.equals(getView().getLiveTitle(), mslaveId)) {
                        pendingPraise += ta; // 失败缓存点赞
                    }
                    // A rejected response calls onPlayerStop, while a network failure below calls
                    // onPlayerStart.
                    getView().onPlayerStop();
                }
            }

            @Override
            public void onFailure(int status, String desc) {
                if (getView() == null) {
                    return;
                }
                if (TextUtils.equals(getView().getLiveTitle(), mslaveId)) {
                    pendingPraise += ta; // 失败缓存点赞
                }
                getView().onPlayerStart();
            }
        }));
    }

    public void loadRoomInfo(final boolean init, String userId, String goodsId) {
        Logger.logDebug("直播间getRoom调用");
        int logined = 0; // 未登陆
        if (AccountManager.getInstance().isLogin()) {
            logined = 1; // 已登陆
        }
        // The grade goes to the server as text, and a null grade is sent as 0.
        Integer userGrade = AccountManager.getInstance().getUserGrade();
        if (userGrade == null) {
            userGrade = 0;
        }
        addRequest(LiveRequestCenter.getRoomInfo(userId, goodsId, String.valueOf(logined), userGrade.toString(), new ResponseCallback<BaseObjectResponse<LivingKindModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<LivingKindModule> response) {
                if (getView() == null) {
                    return;
                }
                if (response != null && response.status == 1000 && response.data != null) {
                    // show_reward is set to 1 on every successful response before the view sees
                    // it.
                    response.data.show_reward = 1;
                    Logger.logWarning("dev---->直播类型：\t" + response.data.category);
                    getView().showLivingKind(init, response.data);
                } else {
                    getView().onPlayerStart();
                    // The toast shows the server's desc when present; otherwise, including for a
                    // null response, it shows the generic server-error string.
                    AppUtils.showShortToast(context, response != null && response.desc != null ? response.desc : context.getResources().getString(R.string.tr_error_sever));
                }
            }

            @Override
            public void onFailure(int status, String desc) {
                if (getView() == null) {
                    return;
                }
                getView().onPlayerStart();
            }
        }));
    }

    public void loadPlayerAddress(String uid, final boolean mHigh, final boolean mNeedToResumeVideo) {
        addRequest(LiveRequestCenter.getAddress(uid, new ResponseCallback<BaseObjectResponse<LivePlayerAddressDataModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<LivePlayerAddressDataModel> response) {
                if (getView() == null) {
                    return;
                }
                if (response != null && response.status == 1000 && response.data != null) {
                    // mHigh picks url_o over url, and mNeedToResumeVideo is passed through
                    // unchanged.
                    if (mHigh) {
                        getView().setFollowState(response.data.url_o, mNeedToResumeVideo);
                    } else {
                        getView().setFollowState(response.data.url, mNeedToResumeVideo);
                    }

                } else {
                    getView().onPlayerStart();
                    AppUtils.showShortToast(context, response != null && response.desc != null ? response.desc : context.getResources().getString(R.string.tr_error_sever));
                }
            }

            @Override
            public void onFailure(int status, String desc) {
                if (getView() == null) {
                    return;
                }
                getView().onPlayerStart();
            }
        }));
    }

    public void checkPayment(final boolean mIsAgree, final long mYourSelfId, String qname, String avatar, String slave_user_id, final String chatMsg) {
        if (getView() == null) {
            return;
        }
        // Posts the question; the status of the reply decides between showViewerCount and
        // showLiveCount.
        addRequest(LiveRequestCenter.putQuestion(qname, avatar, slave_user_id, chatMsg, new ResponseCallback<BaseObjectResponse>() {
            @Override
            public void onSuccess(BaseObjectResponse response) {
                if (response == null) {
                    return;
                }
                if (getView() == null) {
                    return;
                }
                if (response.status == 1000) {
                    getView().showViewerCount(mIsAgree, mYourSelfId);
                } else {
                    // When mIsAgree is true, showLiveCount gets null. Otherwise it gets a
                    // ChatMessage rebuilt from the sent fields, so the view receives the unsent
                    // text.
                    if (mIsAgree) {
                        getView().showLiveCount(mIsAgree, mYourSelfId, null);
                    } else {
                        ChatMessage chatMessage = new ChatMessage(mYourSelfId, qname, avatar, slave_user_id, chatMsg);
                        getView().showLiveCount(mIsAgree, mYourSelfId, chatMessage);
                    }
                }
            }

            @Override
            public void onFailure(int status, String desc) {
                // The toast comes before the view check, so it also shows after the view is gone.
                AppUtils.showShortToast(context, "网络错误");
                if (getView() == null) {
                    return;
                }
                if (mIsAgree) {
                    getView().showLiveCount(mIsAgree, mYourSelfId, null);
                } else {
                    ChatMessage chatMessage = new ChatMessage(mYourSelfId, qname, avatar, slave_user_id, chatMsg);
                    getView().showLiveCount(mIsAgree, mYourSelfId, chatMessage);
                }
            }
        }));
    }

    public void subscribeChannels(String userId, String name, String newReceiveMsgStr, final String closedReceiveMsgStr) {
        if (getView() == null) return;
        final HashSet<String> topicCopyAdd = new HashSet<>();
        final HashSet<String> topicCopyRemove = new HashSet<>();
        // Both inputs are comma-separated. An empty string splits into one empty item, which
        // yields the bare prefix as a topic.
        String[] strAdd = newReceiveMsgStr.split(",");
        String[] strRemove = closedReceiveMsgStr.split(",");
        // Each topic is live_<userId>_<item>; for example, userId 7 with "a,b" gives live_7_a and
        // live_7_b.
        String channelName = "live_" + userId + "_";
        for (String str1 : strAdd) {
            topicCopyAdd.add(channelName + str1);
        }
        for (String str2 : strRemove) {
            topicCopyRemove.add(channelName + str2);
        }
        // Only newReceiveMsgStr goes to the server; the remove list is applied to the local set
        // after success.
        addRequest(LiveRequestCenter.putUserSubscription(userId, name, newReceiveMsgStr, new ResponseCallback<BaseObjectResponse>() {
            @Override
            public void onSuccess(BaseObjectResponse response) {
                if (response == null) {
                    return;
                }
                if (response.status == 1000) {
                    // 更新订阅集合
                    Set singleSub = (Set) Router.getInstance().getData(117440514);
                    // Adds run before removes, so a topic named in both lists ends up removed.
                    for (String chan : topicCopyAdd) {
                        singleSub.add(chan);
                    }
                    for (String chan : topicCopyRemove) {
                        singleSub.remove(chan);
                    }
                    // Router is invoked with the context only after the set has been changed.
                    Router.getInstance().invoke(117440515, context);
                } else {
                    AppUtils.showShortToast(context, "订阅失败,请重新订阅");
                }
            }

            @Override
            public void onFailure(int status, String desc) {
                AppUtils.showShortToast(context, "订阅失败");
            }
        }));
    }

    public void checkAnotherLogin() {
        // The view is captured once here, and hideLoading later goes to this instance even if
        // getView() has changed by then.
        final LivePlayerView view = getView();
        if (view == null) {
            return;
        }
        // No request is made without a stored access token, though the request itself carries
        // AccountManager's token.
        if (TextUtils.isEmpty(UserData.getInstance(context).getAccessToken())) {
            return;
        }
        addRequest(LiveRequestCenter.checkLoginState(AccountManager.getInstance().getToken(), new ResponseCallback<BaseObjectResponse<CheckAnotherLoginData>>() {

            @Override
            public void onSuccess(BaseObjectResponse<CheckAnotherLoginData> baseModel) {
                if (getView() == null) {
                    return;
                }
                if (baseModel == null) {
                    return;
                }
                // Only state 0 in a 1000 response hides loading; every other result, and any
                // failure, leaves the view as it is.
                if (baseModel.data != null && baseModel.status == 1000 && baseModel.data.state == 0) {
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(int status, String desc) {
            }
        }));
    }
}
