/*
 * Presenter that turns user actions on circle posts into network calls through CircleApiClient.
 * The actions are likes, follows, votes, pinning, freezing, reports, blocks, deletes, comments and
 * rewards. Results fan out three ways: to the attached view, to app-wide EventBus events
 * (CircleSlot, CircleTopicTab, CircleCount, CircleTextRange) and to short toasts. Most request
 * methods read the access token from AccountManager, wrap the call with send or sendToAltUrl and
 * hand it to addRequest. Callbacks that inspect a response treat status 1000 as success and
 * usually re-check getView(), because the view may have gone by the time the reply arrives. Two
 * helpers shape local data: flattenReplies turns nested comments into one list with marker rows,
 * and getDrafts reads saved comment drafts.
 */
package com.veltarel.circle.base.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.AccountManager;
import com.veltarel.circle.CircleDataManager;
import com.veltarel.circle.R;
import com.veltarel.circle.api.CircleApiClient;
import com.veltarel.circle.api.ResultCallback;
import com.veltarel.circle.base.action.UserGuard;
import com.veltarel.circle.base.data.CircleCount;
import com.veltarel.circle.base.data.CircleSlot;
import com.veltarel.circle.base.data.CircleTextRange;
import com.veltarel.circle.base.data.CircleTopicTab;
import com.veltarel.circle.base.module.CircleDetailReplyData;
import com.veltarel.circle.base.module.TradeCircleCommentDataModel;
import com.veltarel.circle.base.module.TradeCircleCommentModel;
import com.veltarel.circle.base.module.TradeCircleCommitCommentModel;
import com.veltarel.circle.base.module.TradeCircleFocusModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.module.TradeCircleVoteModel;
import com.veltarel.circle.base.module.TradeCircleYuanBaoModel;
import com.veltarel.circle.base.view.LoadResultView;
import com.veltarel.circle.base.view.TradeCircleActionView;
import com.veltarel.circle.base.view.TradeCircleDetailView;
import com.veltarel.circle.model.CollectedCircleModelResponse;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ellalix.analytics.EventTracker;
import org.ellalix.utils.AppUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

/**
 * The presenter is typed on TradeCircleActionView, yet several methods cast getView() to
 * TradeCircleDetailView or LoadResultView. Those methods need an attached view that implements
 * that interface, or the cast throws ClassCastException.
 */
public class TradeCircleItemPresenter extends BasePresenter<TradeCircleActionView, BaseRespModel> {

    /**
     * Built once from the constructor context. Only focusUser uses it, to show a follow dialog on
     * a separately passed dialog context after a successful follow.
     */
    private UserGuard focusHelper;

    public TradeCircleItemPresenter(Context context) {
        super(context);
        focusHelper = new UserGuard(context);
    }

    /**
     * Sends a like of the given likeType for postId. Whatever the outcome, a CircleSlot naming the
     * post goes out on EventBus, with count 1 when likeType is 1 and 9 otherwise. Only a
     * successful response also sets index to 1000. The view gets likeSuccess or likeError with the
     * same likeType.
     */
    public void likePost(final String postId, final int likeType, final String targetUid) {
        // The token is read at call time, so each request uses whatever account is current when it
        // is made.
        String accessToken = AccountManager.getInstance().getAccessToken();

        addRequest(CircleApiClient.send(
                CircleApiClient.circleApi.likeGroupMessage(accessToken, postId, likeType),
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        CircleSlot slot = new CircleSlot();
                        // Example: likeType 1 gives count 1, and likeType 0 or 2 gives count 9.
                        // The slot is built before the status check because both branches post it.
                        slot.count = likeType == 1 ? 1 : 9;
                        final TradeCircleModule module = new TradeCircleModule();
                        module.id = postId;
                        slot.module = module;

                        // A null response falls into the else branch, the same as a non-1000
                        // status.
                        if (response != null && response.status == 1000) {
                            if (getView() != null) {
                                getView().likeSuccess(likeType);
                            }

                            // index is set only on this path. In the failure branch it keeps
                            // whatever CircleSlot starts it at, which is what separates the two
                            // otherwise identical events for listeners.
                            slot.index = 1000;
                            EventBus.getDefault().post(slot);
                        } else {
                            if (getView() != null) {
                                getView().likeError(likeType);
                            }

                            EventBus.getDefault().post(slot);
                            // The server's desc is shown when present, otherwise the generic
                            // server-error string. The same fallback recurs in most callbacks
                            // below.
                            String msg = response != null && response.desc != null ? response.desc : context.getResources().getString(R.string.tr_error_sever);
                            AppUtils.showShortToast(context, msg);
                        }

                        // The analytics event fires after either branch of a delivered response,
                        // but not from onError, so transport failures are not counted as likes.
                        EventTracker.onEvent("circle_like", new HashMap<String, String>() {
                            {
                                put("post_id", postId);
                                put("t_uid", targetUid);
                            }
                        });
                    }

                    // A transport failure mirrors the failed-status branch: an error to the view,
                    // an un-indexed slot on EventBus and a generic toast.
                    @Override
                    public void onError(int errorCode, String message) {
                        if (getView() != null) {
                            getView().likeError(likeType);
                        }

                        CircleSlot slot = new CircleSlot();
                        slot.count = likeType == 1 ? 1 : 9;
                        final TradeCircleModule module = new TradeCircleModule();
                        module.id = postId;
                        slot.module = module;

                        EventBus.getDefault().post(slot);

                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }
                }));
    }

    /**
     * Likes one comment. On success it updates the passed model in place before telling the detail
     * view: likeNum goes up by one and like_add_one and liked become true. The view can then
     * redraw from the same object.
     */
    public void likeComment(final String commentId, final TradeCircleCommentModel comment) {
        String accessToken = AccountManager.getInstance().getAccessToken();

        addRequest(CircleApiClient.send(
                CircleApiClient.circleApi.likeComment(accessToken, commentId),
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Both guards wrap the whole body. With no view or a null comment nothing
                        // changes, and progressLiked is not cleared either.
                        if (getView() != null && comment != null) {
                            if (response != null && response.status == 1000) {
                                comment.likeNum = comment.likeNum + 1;
                                comment.like_add_one = true;
                                comment.liked = true;
                                ((TradeCircleDetailView) getView()).likeDetailSuccess();
                            } else {
                                ((TradeCircleDetailView) getView()).likeDetailError();
                                String msg = response != null && response.desc != null ? response.desc : context.getResources().getString(R.string.tr_error_sever);
                                AppUtils.showShortToast(context, msg);
                            }

                            // progressLiked is reset after either outcome, so it stays set only
                            // while the request for this model is outstanding.
                            comment.progressLiked = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (getView() != null && comment != null) {
                            ((TradeCircleDetailView) getView()).likeDetailError();
                            comment.progressLiked = false;
                            AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                        }
                    }
                }
        ));
    }

    /**
     * Unfollows uid. The callback builds a CircleSlot with count 4, the uid, the caller's
     * focusStatus and the response status as index. CircleTopicTab events carry 1 on success and 2
     * on a failed status, with the server's returned status as the third value.
     */
    public void cancelFocus(final String uid, final int focusStatus) {
        String accessToken = AccountManager.getInstance().getAccessToken();

        addRequest(CircleApiClient.sendToAltUrl(
                CircleApiClient.focusApi.cancelFocus(accessToken, uid),
                new ResultCallback<BaseObjectResponse<TradeCircleFocusModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TradeCircleFocusModel> response) {
                        // A null response ends the callback silently, with no view call, event or
                        // toast.
                        if (response == null) {
                            return;
                        }

                        // The slot is built before branching because both the success and failure
                        // paths post it, with different focus_status values.
                        CircleSlot slot = new CircleSlot();
                        slot.count = 4;
                        slot.module = new TradeCircleModule();
                        slot.module.uid = uid;
                        slot.module.focus_status = focusStatus;
                        // index carries the raw response status, so listeners see 1000 on success
                        // and the server's code otherwise.
                        slot.index = response.status;

                        if (response.status == 1000) {
                            if (getView() != null) {
                                getView().cancelFocusSuccess(response.data);
                            }

                            // Here focus_status is replaced by the server's status. With data null
                            // the view is still told of success, but neither event is posted.
                            if (response.data != null) {
                                slot.module.focus_status = response.data.status;
                                EventBus.getDefault().post(slot);

                                EventBus.getDefault().post(new CircleTopicTab(uid, 1, response.data.status));
                            }

                            // The toast and the analytics event (Is_cancel "1") run on any 1000
                            // status, even when no events were posted for lack of data.
                            AppUtils.showShortToast(context, "取消关注成功");

                            EventTracker.onEvent("circle_follow", new HashMap<String, String>() {
                                {
                                    put("t_uid", uid);
                                    put("Is_cancel", "1"); //取消关注  传1
                                }
                            });
                        } else {
                            String msg = response.desc != null ? response.desc : context.getString(R.string.tr_error_sever);
                            AppUtils.showShortToast(context, msg);

                            if (getView() != null) {
                                getView().cancelFocusError();
                            }

                            // On a failed status the slot still holds the caller's focusStatus
                            // rather than a server value. The tab event is posted only when data
                            // supplies a status.
                            EventBus.getDefault().post(slot);
                            if (response.data != null) {
                                EventBus.getDefault().post(new CircleTopicTab(uid, 2, response.data.status));
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (getView() != null) {
                            getView().cancelFocusError();
                        }

                        // In this path focus_status and the tab event both carry the transport
                        // errorCode rather than a follow state.
                        CircleSlot slot = new CircleSlot();
                        slot.count = 4;
                        slot.module = new TradeCircleModule();
                        slot.module.uid = uid;
                        slot.module.focus_status = errorCode;

                        EventBus.getDefault().post(slot);
                        EventBus.getDefault().post(new CircleTopicTab(uid, 2, errorCode));
                        AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                    }
                }
        ));
    }


    /**
     * Follows uid with the same event layout as cancelFocus: slot count 4, index set to the
     * response status, tab values 1 and 2. dialogContext is used only for the follow dialog on
     * success, which is shown even when the view has detached.
     */
    public void focusUser(final String uid, final int focusStatus, final Context dialogContext) {
        String accessToken = AccountManager.getInstance().getAccessToken();

        addRequest(CircleApiClient.sendToAltUrl(
                CircleApiClient.focusApi.doFocus(accessToken, uid),
                new ResultCallback<BaseObjectResponse<TradeCircleFocusModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TradeCircleFocusModel> response) {
                        if (response == null) {
                            return;
                        }

                        CircleSlot slot = new CircleSlot();
                        slot.count = 4;
                        slot.module = new TradeCircleModule();
                        slot.module.uid = uid;
                        slot.module.focus_status = focusStatus;
                        slot.index = response.status;

                        // Order on success: view callback, follow dialog, events only when data
                        // exists, then toast and analytics with Is_cancel "0".
                        if (response.status == 1000) {
                            if (getView() != null) {
                                getView().focusSuccess(response.data);
                            }

                            // 显示关注转发
                            focusHelper.showFollowDialog(dialogContext, uid);

                            if (response.data != null) {
                                slot.module.focus_status = response.data.status;
                                EventBus.getDefault().post(slot);

                                EventBus.getDefault().post(new CircleTopicTab(uid, 1, response.data.status));
                            }

                            AppUtils.showShortToast(context, "关注成功");

                            EventTracker.onEvent("circle_follow", new HashMap<String, String>() {
                                {
                                    put("t_uid", uid);
                                    put("Is_cancel", "0"); // 不是取消关注，传0
                                }
                            });
                        } else {
                            String msg = response.desc != null ? response.desc : context.getString(R.string.tr_error_sever);
                            AppUtils.showShortToast(context, msg);

                            if (getView() != null) {
                                getView().focusError();
                            }

                            EventBus.getDefault().post(slot);
                            // Unlike cancelFocus, the failure tab event is posted whether or not
                            // data exists. It uses the caller's focusStatus as its third value.
                            EventBus.getDefault().post(new CircleTopicTab(uid, 2, focusStatus));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (getView() != null) {
                            getView().focusError();
                        }

                        CircleSlot slot = new CircleSlot();
                        slot.count = 4;
                        slot.module = new TradeCircleModule();
                        slot.module.uid = uid;
                        slot.module.focus_status = errorCode;

                        EventBus.getDefault().post(slot);
                        EventBus.getDefault().post(new CircleTopicTab(uid, 2, errorCode));
                        AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                    }
                }
        ));
    }

    /**
     * Casts a vote for optionType in group vote_group_id on postId. optionType is URL-encoded for
     * the request only. The raw value is written as key on the result and as user_vote on the
     * CircleSlot (count 3), so consumers see the unencoded option.
     */
    public void submitVote(final String postId, String vote_group_id, String voteToken, final String optionType) {
        String accessToken = AccountManager.getInstance().getAccessToken();

        addRequest(CircleApiClient.send(
                CircleApiClient.circleApi.voteGroup(accessToken, vote_group_id, URLEncoder.encode(optionType), postId, voteToken),
                new ResultCallback<BaseObjectResponse<TradeCircleVoteModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TradeCircleVoteModel> response) {
                        // Success also requires data. A 1000 status without data takes the error
                        // branch with the server desc or the fallback.
                        if (response != null && response.status == 1000 && response.data != null) {
                            CircleSlot slot = new CircleSlot();
                            slot.count = 3;

                            slot.module = new TradeCircleModule();
                            slot.module.id = postId;

                            if (getView() != null) {
                                // key is written into the response model only when a view is
                                // attached. The slot below copies vote_array and vote_total from
                                // the same object either way.
                                response.data.key = optionType;
                                getView().voteSuccess(response.data);
                            }

                            slot.module.vote_array = response.data.vote_array;
                            slot.module.voted = true;
                            slot.module.vote_total = response.data.vote_total;
                            slot.module.user_vote = optionType;

                            // The event marks the post as voted with the server's totals, so other
                            // screens holding the post can update without refetching.
                            EventBus.getDefault().post(slot);
                        } else {
                            String msg = response != null && response.desc != null ? response.desc : context.getString(R.string.tr_error_sever);
                            AppUtils.showShortToast(context, msg);

                            if (getView() != null) {
                                getView().voteError(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // Transport errors show the generic message and pass that same text to
                        // voteError; the message argument of the callback is ignored.
                        String msg = context.getString(R.string.tr_error_sever);
                        AppUtils.showShortToast(context, msg);

                        if (getView() != null) {
                            getView().voteError(context.getString(R.string.tr_error_sever));
                        }
                    }
                }));
    }

    /**
     * Pins or unpins moduleId. On success a CircleCount and a CircleSlot with count 5 naming the
     * module are posted. Failures only show a toast.
     */
    public void setTopStatus(final String moduleId, final String top) {
        String accessToken = AccountManager.getInstance().getAccessToken();

        addRequest(CircleApiClient.send(
                CircleApiClient.circleApi.topGroupMessage(accessToken, moduleId, top),
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null && response.status == 1000) {
                            final CircleCount circleCount = new CircleCount();
                            // Example: top "0" gives count 1 and the unpin toast. "1" or any other
                            // value gives count 0 and the pin toast.
                            if ("0".equals(top)) { // 取消置顶
                                circleCount.count = 1;
                                AppUtils.showShortToast(context, "取消置顶成功");
                            } else {
                                circleCount.count = 0;
                                AppUtils.showShortToast(context, "置顶成功");
                            }

                            EventBus.getDefault().post(circleCount);

                            CircleSlot slot = new CircleSlot();
                            slot.count = 5;
                            slot.module = new TradeCircleModule();
                            slot.module.id = moduleId;
                            EventBus.getDefault().post(slot);
                        } else {
                            String desc = response != null && response.desc != null ? response.desc : context.getResources().getString(R.string.tr_error_sever);
                            AppUtils.showShortToast(context, desc);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }
                }));
    }

    /**
     * Freezes through freezeGroupUser with postId, tag, optionType, the normalised type and
     * resource; the final argument is always null. Outcomes only show toasts, and nothing is shown
     * once the view has detached.
     */
    public void sealPost(final String postId, String resource, String type, int optionType, String tag) {
        String accessToken = AccountManager.getInstance().getAccessToken();
        // An empty string is mapped to null, so an empty and a null type reach the API the same
        // way.
        String operatorType = TextUtils.isEmpty(type) ? null : type;
        addRequest(CircleApiClient.send(
                CircleApiClient.circleApi.freezeGroupUser(accessToken, postId, tag, optionType, operatorType, resource, null),
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response != null && response.status == 1000) {
                            AppUtils.showShortToast(context, "封成功");
                        } else {
                            String desc = response != null && response.desc != null ? response.desc : context.getResources().getString(R.string.tr_error_sever);
                            AppUtils.showShortToast(context, desc);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (getView() == null) {
                            return;
                        }
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }
                }));
    }

    /**
     * Reports content. reportGroup takes its arguments in a different order from this method (uid
     * and msg before id). Toasts are the only feedback, and they show even without a view.
     */
    public void reportPost(int type,String id,String uid,String msg,String shareId) {
        String accessToken = AccountManager.getInstance().getAccessToken();

        addRequest(CircleApiClient.send(
                CircleApiClient.circleApi.reportGroup(accessToken,type,uid,msg,id,shareId),
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null && response.status == 1000) {
                            AppUtils.showShortToast(context, "举报成功");
                        } else {
                            String desc = response != null && response.desc != null ? response.desc : context.getResources().getString(R.string.tr_error_sever);
                            AppUtils.showShortToast(context, desc);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }
                }));
    }

    /**
     * Blocks uid. onSuccess always posts a CircleTextRange whose text is the uid; start carries
     * the response status, and end becomes 1 only on success. When add is true, a successful block
     * also posts a CircleSlot with count 8 for the uid.
     */
    public void blockUser(final String uid, final boolean add) {
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.sendToAltUrl(
                CircleApiClient.focusApi.addDefriend(accessToken, uid),
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Example: status 1000 posts text=uid, start=1000, end=1. A failed status
                        // such as 1005 posts start=1005 with end left at its default. A null
                        // response posts only the text.
                        CircleTextRange range = new CircleTextRange();
                        range.text = uid;

                        if (response != null) {
                            if (response.status == 1000) {
                                if (add) {
                                    CircleSlot slot = new CircleSlot();
                                    slot.count = 8;
                                    slot.module = new TradeCircleModule();
                                    slot.module.uid = uid;
                                    EventBus.getDefault().post(slot);
                                }

                                range.end = 1;
                                AppUtils.showShortToast(context, "屏蔽成功");
                            } else {
                                AppUtils.showShortToast(context, response.desc != null ? response.desc : context.getString(R.string.tr_error_sever));
                            }

                            range.start = response.status;
                        } else {
                            AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                        }
                        EventBus.getDefault().post(range);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                        // Transport failures post a fresh CircleTextRange with no uid in text and
                        // no status, after the generic toast.
                        EventBus.getDefault().post(new CircleTextRange());
                    }
                }
        ));
    }

    /**
     * Mirrors blockUser against cancelDefriend, with the same events and range layout. The one
     * difference is that success sets end to 0, which lets range listeners tell an unblock from a
     * block.
     */
    public void unblockUser(final String uid, final boolean add) {
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.sendToAltUrl(
                CircleApiClient.focusApi.cancelDefriend(accessToken, uid),
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        CircleTextRange range = new CircleTextRange();
                        range.text = uid;

                        if (response != null) {
                            // add only controls the extra CircleSlot; the toast and the range
                            // event happen regardless.
                            if (response.status == 1000) {
                                if (add) {
                                    CircleSlot slot = new CircleSlot();
                                    slot.count = 8;
                                    slot.module = new TradeCircleModule();
                                    slot.module.uid = uid;
                                    EventBus.getDefault().post(slot);
                                }

                                AppUtils.showShortToast(context, "取消屏蔽成功");
                                range.end = 0;
                            } else {
                                AppUtils.showShortToast(context, response.desc != null ? response.desc : context.getString(R.string.tr_error_sever));
                            }

                            range.start = response.status;
                        } else {
                            AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                        }
                        EventBus.getDefault().post(range);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                        EventBus.getDefault().post(new CircleTextRange());
                    }
                }
        ));
    }

    /**
     * Loads one post's detail into the detail view. Line breaks in the content are normalised and
     * the vote view list is built on the model. Status 1010 is reported as a deleted post, and any
     * other failure as a generic load error.
     */
    public void loadDetail(String id, String circleId, String pageToken) {
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getGroupMessageDetail(accessToken, id, circleId, pageToken),
                new ResultCallback<BaseObjectResponse<TradeCircleModule>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TradeCircleModule> response) {
                        if (getView() == null) {
                            return;
                        }

                        TradeCircleDetailView detailView = (TradeCircleDetailView) getView();
                        if (response != null && response.status == 1000 && response.data != null) {
                            if (!TextUtils.isEmpty(response.data.content)) {
                                // "\r\n" must be replaced before a lone "\r"; the reverse order
                                // would turn each CRLF into two newlines. Example: "a\r\nb\rc"
                                // becomes "a\nb\nc".
                                response.data.content = response.data.content.replaceAll("\r\n", "\n");
                                response.data.content = response.data.content.replaceAll("\r", "\n");
                            }
                            // The vote list is prepared on the model before setDetailData, so the
                            // view receives it ready to bind.
                            response.data.setVoteViewList();
                            detailView.setDetailData(response.data);
                        } else {
                            // 1010 is checked only when a response exists. Null responses, other
                            // statuses and a 1000 without data all end in setDetailDataError.
                            if (response != null && response.status == 1010) {
                                detailView.setDeleteError();
                            } else {
                                detailView.setDetailDataError();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (getView() == null) {
                            return;
                        }

                        ((TradeCircleDetailView) getView()).setDetailDataError();
                    }
                }));
    }

    /**
     * Loads comments without an access token. Both the plain and reward comment lists go to the
     * detail view as received. Any failure, including a 1000 status without data, calls
     * setCommentListError.
     */
    public void loadCommentList(String id, String circleId) {
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getGroupComment(id, circleId),
                new ResultCallback<BaseObjectResponse<TradeCircleCommentDataModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TradeCircleCommentDataModel> response) {
                        if (getView() == null) {
                            return;
                        }

                        TradeCircleDetailView detailView = (TradeCircleDetailView) getView();
                        if (response != null && response.status == 1000 && response.data != null) {
                            detailView.setCommentList(response.data.comment_list, response.data.reward_comment_list);
                        } else {
                            detailView.setCommentListError();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (getView() == null) {
                            return;
                        }
                        ((TradeCircleDetailView) getView()).setCommentListError();
                    }
                }));
    }

    /**
     * Deletes post id. On success a CircleSlot with count 7 naming the post is posted before
     * deleteSuccess, and the event does not depend on a view being attached.
     */
    public void deletePost(final String id) {
        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.deleteGroupMessage(accessToken, id),
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null && response.status == 1000) {
                            AppUtils.showShortToast(context, "删除成功");
                            CircleSlot slot = new CircleSlot();
                            slot.count = 7;
                            slot.module = new TradeCircleModule();
                            slot.module.id = id;
                            EventBus.getDefault().post(slot);

                            if (getView() != null) {
                                ((TradeCircleDetailView) getView()).deleteSuccess();
                            }
                        } else {
                            if (getView() != null) {
                                ((TradeCircleDetailView) getView()).deleteError();
                            }

                            // A failed delete tells the view before the toast; a transport error
                            // shows the toast first. Either way the view call is skipped when no
                            // view exists.
                            String msg = response != null && response.desc != null ? response.desc : context.getResources().getString(R.string.tr_error_sever);
                            AppUtils.showShortToast(context, msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));

                        if (getView() != null) {
                            ((TradeCircleDetailView) getView()).deleteError();
                        }
                    }
                }));
    }

    /**
     * Posts content as a comment on postId, with an optional target and a comment id from the
     * recommend page. With a target, its id and parentId are sent as the comment and reply-to
     * fields. The target is handed back untouched to sendCommentSuccess.
     */
    public void sendComment(String postId, String circleId, String content, TradeCircleCommentModel target, String commentIdFromRecommendPage) {
        String commentId = null;

        String replyToUid = null;
        if (target != null) {
            // For rows built by flattenReplies, status 4 marks a reply and parentId holds the root
            // comment's id, so replyToUid here carries that id. Both branches send the same pair.
            if (target.status == 4) { //目标是回复
                commentId = target.id;
                replyToUid = target.parentId;
            } else {
                commentId = target.id; // 将目标评论的id传递
                replyToUid = target.parentId;
            }
        }

        // The callback reaches the target through this final copy, so the same object comes back
        // to the view.
        final TradeCircleCommentModel finalTarget = target;

        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.commitGroupComment(accessToken, content, postId, circleId, commentId, replyToUid, commentIdFromRecommendPage),
                new ResultCallback<BaseObjectResponse<TradeCircleCommitCommentModel>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<TradeCircleCommitCommentModel> response) {
                        if (getView() == null) {
                            return;
                        }

                        TradeCircleDetailView detailView = (TradeCircleDetailView) getView();

                        // The leading 0, 0 arguments separate a plain comment from sendReward,
                        // which passes 1 and the amount to the same view method.
                        if (response != null && response.status == 1000 && response.data != null) {
                            detailView.sendCommentSuccess(
                                    0,
                                    0,
                                    response.data.commentSupportFlag,
                                    response.data.commentId,
                                    finalTarget);
                        } else {
                            detailView.sendCommentError(0);

                            String msg = response != null && response.desc != null ? response.desc : context.getResources().getString(R.string.tr_error_sever);
                            AppUtils.showShortToast(context, msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (getView() == null) {
                            return;
                        }

                        ((TradeCircleDetailView) getView()).sendCommentError(0);

                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }
                }));
    }

    /**
     * Fetches reward options and passes them, with the update flag, to getRewardList. On any
     * failure the view gets null and false. The cast needs the response list to be an ArrayList at
     * run time.
     */
    public void loadRewardList(final boolean update) {
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getRewardList(),
                new ResultCallback<BaseListResponse<TradeCircleYuanBaoModel>>() {
                    @Override
                    public void onSuccess(BaseListResponse<TradeCircleYuanBaoModel> response) {
                        if (getView() == null) {
                            return;
                        }

                        TradeCircleDetailView detailView = (TradeCircleDetailView) getView();

                        if (response != null && response.status == 1000 && response.data != null) {
                            detailView.getRewardList((ArrayList<TradeCircleYuanBaoModel>) response.data, update);
                        } else {
                            String msg = response != null && response.desc != null ? response.desc : context.getResources().getString(R.string.tr_error_sever);
                            AppUtils.showShortToast(context, msg);
                            detailView.getRewardList(null, false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (getView() == null) {
                            return;
                        }

                        ((TradeCircleDetailView) getView()).getRewardList(null, false);

                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }
                }
        ));
    }

    /**
     * Rewards postId with amount. The loading indicator is shown before the request and dismissed
     * in both callbacks; if the view detaches meanwhile, the callbacks return before dismissing.
     * On success the view gets sendCommentSuccess with 1 and the amount.
     */
    public void sendReward(final String postId, final int amount) {
        if (getView() != null) {
            ((TradeCircleDetailView) getView()).showLoading();
        }

        String accessToken = AccountManager.getInstance().getAccessToken();
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.doReward(accessToken, postId, amount),
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (getView() == null) {
                            return;
                        }

                        TradeCircleDetailView detailView = (TradeCircleDetailView) getView();
                        ((TradeCircleDetailView) getView()).dismissLoading();

                        if (response != null && response.status == 1000) {
                            detailView.sendCommentSuccess(1, amount, 0, null, null);

                            // The gold balance is reduced locally and committed without reading a
                            // new balance from the server. Example: amount 50 calls
                            // reduceGold(50.0), then commit.
                            AccountManager.getInstance().reduceGold((double)amount).commit();
                        } else {
                            // A failed reward reports through sendCommentError with 1, the same
                            // code the transport-error path uses, so the view handles both alike.
                            detailView.sendCommentError(1);

                            String desc = response != null && response.desc != null ? response.desc : context.getResources().getString(R.string.tr_error_sever);
                            AppUtils.showShortToast(context, desc);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (getView() == null) {
                            return;
                        }

                        TradeCircleDetailView detailView = ((TradeCircleDetailView) getView());
                        detailView.dismissLoading();
                        detailView.sendCommentError(1);

                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));

                    }
                }));
    }

    /**
     * Reports a share of post id. Both callbacks are empty, so the outcome is never shown, posted
     * or passed on.
     */
    public void groupShareMessage(String id) {
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.shareGroupMessage(id),
                new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                    }
                }));
    }

    /**
     * Fetches replies for comment replyId on id and gives the result straight to the caller's
     * callback.
     */
    public void loadReplies(String id, String replyId, int page, ResultCallback<BaseObjectResponse<CircleDetailReplyData>> callback) {
        String accessToken = AccountManager.getInstance().getAccessToken();
        // An empty token becomes null, so logged-out users send the same value as a missing token.
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = null;
        }
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.getCommentReply(accessToken, id, replyId), callback));
    }

    /**
     * Sends addCard with type and payload. The caller's callback gets the result directly, with no
     * view, toast or event work here.
     */
    public void requestFirstAction(String type, String payload, ResultCallback<BaseResponse> callback) {
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.addCard(type, payload), callback));
    }

    /**
     * Sends deleteCard with type and payload. As with requestFirstAction, all result handling is
     * left to the supplied callback.
     */
    public void requestSecondAction(String type, String payload, ResultCallback<BaseResponse> callback) {
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.deleteCard(type, payload), callback));
    }

    /**
     * Loads collected circles for uid, paged by sinceId, into a LoadResultView. Success needs
     * status 1000, data and a non-null list. Otherwise onLoadError gets the response status and
     * desc, or the transport error code and message.
     */
    public void loadCollectedCircles(String uid, String sinceId) {
        addRequest(CircleApiClient.send(
                CircleApiClient.circleApi.getCollectedCircles(uid, sinceId),
                new ResultCallback<CollectedCircleModelResponse>() {
                    @Override
                    public void onSuccess(CollectedCircleModelResponse response) {
                        if (getView() == null) {
                            return;
                        }

                        LoadResultView loadResultView = (LoadResultView) getView();
                        if (response != null && response.status == 1000 && response.getData() != null && response.getData().getList() != null) {
                            loadResultView.onLoadSuccess(response.getData().getList());
                        } else {
                            loadResultView.onLoadError(response.status, response.desc);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        if (getView() == null) {
                            return;
                        }

                        ((LoadResultView) getView()).onLoadError(errorCode, message);
                    }
                }
        ));
    }

    /**
     * 将评论及其回复展开为一个列表
     */
    public List<TradeCircleCommentModel> flattenReplies(List<TradeCircleCommentModel> items){
        // Output order is each non-null parent, then its non-null children in order, then at most
        // one placeholder. Children are changed in place: status becomes 4, parentId the parent's
        // id, and the first child is flagged isFirstReplyItem.
        List<TradeCircleCommentModel> models = new ArrayList<>();
        for (int position = 0; position < items.size(); position++) {
            final TradeCircleCommentModel parentComment = items.get(position);

            if (parentComment != null) {
                models.add(parentComment); //把评论装进去
                final List<TradeCircleCommentModel> childs = parentComment.childCommentLists; // 增加回复数据
                // A parent whose child list is null or empty contributes only itself, with no
                // placeholder even when childCommentEndFlag is 1.
                if (childs != null && childs.size() > 0) {
                    int index = 0;
                    for (final TradeCircleCommentModel childComment : childs) {
                        if (childComment != null) {
                            // index only goes from 0 to 1, so one child per group is flagged: the
                            // first non-null one. Later children keep whatever flag value they
                            // already had.
                            if (index == 0) { // 每组评论子列表的第一条
                                childComment.isFirstReplyItem = true;
                                index++;
                            }
                            childComment.status = 4;
                            childComment.parentId = parentComment.id;
                            models.add(childComment); //回复
                        }
                    }

                    // models already holds the parent, so the last element is the group's last
                    // non-null child, or the parent itself when every child was null.
                    if (models.size() > 0) {
                        TradeCircleCommentModel lastReplyModel = models.get(models.size() - 1);
                        if (lastReplyModel != null) {
                            // Flag 1 appends a status-5 placeholder with parentId set to the
                            // parent's id and id set to the last element's id; any other value
                            // marks that last element isLastReplyItem instead. Example: parent P
                            // with children A and B and flag 1 gives P, A, B, then a placeholder
                            // with parentId P and id B. Flag 0 gives P, A, B with B marked last.
                            if (parentComment.childCommentEndFlag == 1) {
                                // 追加一条占位项
                                final TradeCircleCommentModel lastReply = new TradeCircleCommentModel();
                                lastReply.status = 5;
                                lastReply.parentId = parentComment.id; // 根评论id
                                lastReply.id = lastReplyModel.id; // 记录当前组回复最后一条的id
                                models.add(lastReply);

                            } else { // 标记为最后一条回复
                                lastReplyModel.isLastReplyItem = true;
                            }

                        }
                    }
                }
            }
        }

        return models;
    }

    /**
     * Reads saved comment drafts, stored as one JSON object, into a new map where each top-level
     * key, named postId here, maps to its string value. A null or empty draft string gives an
     * empty map.
     */
    public Map<String, String> getDrafts() {
        Map<String, String> commentDatas = new HashMap<>();

        //恢复之前的评论记录
        try {
            String commentTemp = CircleDataManager.getInstance().getCommentDraft();
            if (!TextUtils.isEmpty(commentTemp)) {
                // A JSONException from parsing or reading a value is printed. Entries copied
                // before it stay in the returned map, so a read that fails partway gives partial
                // drafts rather than none.
                JSONObject commentObject = new JSONObject(commentTemp);
                // The length check only skips the iterator for an empty object; the result would
                // be the same empty map either way.
                if (commentObject.length() > 0) {
                    Iterator<String> iterator = commentObject.keys();
                    while(iterator.hasNext()) {
                        String postId = iterator.next();
                        String  comment = commentObject.getString(postId);
                        commentDatas.put(postId, comment);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentDatas;
    }

    /**
     * Rewards a comment of a reward post (GroupMessageReward): content is the access token, postId
     * the reward id, commentId the comment and pageToken the amount. The caller's callback
     * receives the result directly.
     */
    public void submitWithCallback(String content, String postId, String commentId, String pageToken, ResultCallback<BaseResponse> callback) {
        // Unlike the presenter's own callbacks, nothing here touches the view, toasts or EventBus;
        // any such handling is up to the supplied callback.
        addRequest(CircleApiClient.send(CircleApiClient.circleApi.rewardMessage(content, postId, commentId, pageToken), callback));
    }
}
