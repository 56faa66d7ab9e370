/*
 * Presenter behind trade-circle posts and their detail screen: liking posts and comments,
 * following and unfollowing users, voting, pinning, freezing members, reporting, blocking, loading
 * details, comments and replies, commenting, and rewards. Most methods follow the same path: build
 * a named RequestParams, add the access token from UserData, sign it with RequestSigner, and send
 * it through VolleyRequestManager to tradingCircleUrl or quoteClientUrl. An anonymous callback
 * then treats status 1000 as success and reports the outcome in up to four ways: to the attached
 * view after a null check, as EventBus events for other screens, as updates to posts cached in
 * FollowDao, and as toasts. Apart from the context and the login helper, the presenter keeps no
 * state between calls, so each request is independent.
 */
package org.veltarel.finance.trade.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import java.net.URLEncoder;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.CircleLoginHelper;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.greendao.dao.FollowDao;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.events.FansCountEvent;
import org.veltarel.finance.trade.events.FocusStatusEvent;
import org.veltarel.finance.trade.events.TradeCircleEvent2;
import org.veltarel.finance.trade.events.TradeCircleFocusEvent;
import org.veltarel.finance.trade.events.TradeCircleTopEvent;
import org.veltarel.finance.trade.modules.CircleDetailReplyInfo;
import org.veltarel.finance.trade.modules.TradeCircleCommentModel;
import org.veltarel.finance.trade.modules.TradeCircleCommentModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleCommitCommentModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleDeFriendModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleDetailModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleDoRewardModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleFocusModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleGetRewardModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleGroupFreeznModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleGroupTopModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleLikeModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.modules.TradeCircleReportModelInfo;
import org.veltarel.finance.trade.modules.TradeCircleVoteModelInfo;
import org.veltarel.finance.trade.views.TradeCircleDetailView;
import org.veltarel.finance.trade.views.TradeCircleView2;
import org.veltarel.finance.util.RequestSigner;
/**
 * @desc 交易圈item页面presenter
 */
public class TradeCircleItemPresenter extends BasePresenter<TradeCircleView2, TradeCircleLikeModelInfo> {
	/**
	 * Created in the constructor. Only doFocus uses it, and only after a successful follow.
	 */
	private CircleLoginHelper tradeCircleHelper;
	/**
	 * Kept for the presenter's lifetime. Every request uses it to read the token from UserData, to
	 * sign parameters, to look up error strings and to open FollowDao.
	 */
	private Context mContext;

	public TradeCircleItemPresenter(Context context) {
		super(context);
		mContext = context;

		// Built up front so the doFocus response callback can call it without a null check.
		tradeCircleHelper = new CircleLoginHelper(context);
	}

	/**
	 * desc:点赞留言
	 * @param messageId
	 * @param type
	 */
	public void likeGroupMessage(String messageId, int type){
		// The name given to RequestParams differs in each method while several methods share the
		// same URL, so this name is what sets each request apart.
		RequestParams params = new RequestParams("CommitGroupLike");
		params.put("messageId", messageId);
		params.put("accessToken", UserData.getInstance(this.mContext).getUser().accessToken);
		// type is sent as a decimal string. handleResponse treats 1 as a like and any other value
		// as a step, updating step_num and steped instead.
		params.put("type", "" + type);

		// All entries go into params before RequestSigner.sign receives it here; add new ones above
		// this call.
		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleLikeModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleLikeModelInfo>() {
					@Override
					public void onAsyncResponse(TradeCircleLikeModelInfo response) {

					}

					@Override
					public void onResponse(final TradeCircleLikeModelInfo response) {
						// Delegates to handleResponse so that the success and failure decisions
						// live in one place.
						handleResponse(response);
					}

					// Builds the event before checking the result so that both branches post it.
					// Only the success branch sets status to 1000; on failure the status keeps its
					// default.
					private void handleResponse(TradeCircleLikeModelInfo response) {
						TradeCircleEvent2 event = new TradeCircleEvent2();
						// Worked example: type 1 posts event type 1, and type 2 (or 0, or any
						// other value) posts event type 9. The same mapping is repeated in
						// onErrorResponse and must be kept in step with this one.
						event.type = type == 1 ? 1 : 9;
						TradeCircleModule module = new TradeCircleModule();
						module.id = messageId;
						event.module = module;

						// A null response goes to the failure branch, just like a non-1000 status.
						if (response != null && response.status == 1000) {
							if (getView() != null) {
								getView().onLikeSuccess(type);
							}
							event.status = 1000;
							EventBus.getDefault().post(event);
							// The cached post is changed only if FollowDao already holds it. The
							// counter is incremented locally rather than reloaded, so two
							// successful likes on the same message add two.
							TradeCircleModule module2 = FollowDao.getInstance(mContext).queryById(messageId);
							if (module2 != null) {
								if (type == 1) {
									module2.like_num++;
									module2.liked = true;
								} else {
									module2.step_num++;
									module2.steped = true;
								}
								FollowDao.getInstance(mContext).update(module2);
							}
						} else {
							if (getView() != null) {
								getView().onLikeFail(type);
							}
							// Failure still posts the event, without a status, so subscribers hear
							// about every attempt and can tell the outcome by event.status.
							EventBus.getDefault().post(event);
							// Prefers the server's desc text and falls back to the generic
							// server-error string when the response or its desc is null.
							AppUtils.show(mContext, response != null && response.desc != null ? response.desc : mContext.getResources().getString(R.string.tr_error_sever));
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error tells the view of failure and then posts the same event
						// that handleResponse would build, again with no status set.
						if (getView() != null) {
							getView().onLikeFail(type);
						}

						// The event is rebuilt here because the one in handleResponse is local to
						// that method.
						TradeCircleEvent2 event = new TradeCircleEvent2();
						event.type = type == 1 ? 1 : 9;
						TradeCircleModule module = new TradeCircleModule();
						module.id = messageId;
						event.module = module;
						EventBus.getDefault().post(event);

						AppUtils.show(mContext, mContext.getResources().getString(R.string.tr_error_sever));
					}
				}
		);
	}

	/**
	 * desc:点赞评论
	 *
	 * @param commentId
	 * @param comment
	 */
	public void likeComment(String commentId, final TradeCircleCommentModel comment) {
		// Unlike likeGroupMessage, the result is written into the caller's comment object itself
		// rather than into the cache or the EventBus.
		RequestParams params = new RequestParams("CommitLikeToComment");
		params.put("accessToken", UserData.getInstance(this.mContext).getUser().accessToken);
		params.put("commentId", commentId);

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleLikeModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleLikeModelInfo>() {
					@Override
					public void onAsyncResponse(TradeCircleLikeModelInfo response) {
						// The comment's counters change here and not in handleResponse.
						// onLikeCommentSuccess gets no arguments, so it can only see these changes
						// through the shared comment object.
						if (getView() != null && comment != null) {
							if (response != null && response.status == 1000) {
								// Success adds exactly one to likeNum and sets both like_add_one
								// and liked.
								comment.likeNum = comment.likeNum + 1;
								comment.like_add_one = true;
								comment.liked = true;
							}
							// progressLiked is cleared whether or not the call succeeded, but only
							// when a view is attached and comment is non-null. Otherwise it keeps
							// the value the caller set.
							comment.progressLiked = false;
						}
					}

					@Override
					public void onResponse(TradeCircleLikeModelInfo response) {
						handleResponse(response);
					}

					private void handleResponse(TradeCircleLikeModelInfo response) {
						// The cast in this branch works only if the attached view implements
						// TradeCircleDetailView; any other TradeCircleView2 would throw
						// ClassCastException.
						if (getView() != null && comment != null) {
							if (response != null && response.status == 1000) {
								((TradeCircleDetailView) getView()).onLikeCommentSuccess();
							} else {
								AppUtils.show(mContext, response != null && response.desc != null ? response.desc : mContext.getResources().getString(R.string.tr_error_sever));
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (getView() != null && comment != null) {
							// A network error clears the progress flag but leaves the like
							// counters untouched.
							comment.progressLiked = false;
							AppUtils.show(mContext, mContext.getResources().getString(R.string.tr_error_sever));
						}
					}
				}
		);
	}

	/**
	 * desc:取消关注
	 * @param uid
	 * @param focusStatus
	 */
	public void cancelFocus(final String uid, final int focusStatus){
		// Follow and unfollow go to quoteClientUrl, not to the trading-circle URL.
		RequestParams params = new RequestParams("CancelFocus");

		params.put("uid", uid);
		params.put("accessToken", UserData.getInstance(this.mContext).getUser().accessToken);

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.quoteClientUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleFocusModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleFocusModelInfo>() {
					@Override
					public void onAsyncResponse(TradeCircleFocusModelInfo response) {
					}

					@Override
					public void onResponse(final TradeCircleFocusModelInfo response) {
						handleResponse(response);
					}

					private void handleResponse(TradeCircleFocusModelInfo response) {
						// The event starts out carrying the focusStatus the caller passed in. It
						// is replaced by the server's status only on success with non-null data.
						TradeCircleEvent2 event = new TradeCircleEvent2();
						event.type = 4;
						event.module = new TradeCircleModule();
						event.module.uid = uid;
						event.module.focus_status = focusStatus;

						// When the response is null, nothing is reported: no view call, no event
						// and no toast.
						if (response != null) {
							event.status = response.status;
							if (response.status == 1000) {
								if (getView() != null) {
									getView().onCancelFocusSuccess(response.data);
								}
								// Success with null data still tells the view and shows the toast,
								// but posts no events and leaves the cache unchanged.
								if (response.data != null) {
									event.module.focus_status = response.data.status;
									FollowDao.getInstance(mContext).updateFocusStatus(uid, response.data.status);
									EventBus.getDefault().post(event);
									// The second constructor argument is 1 on the success path and
									// 2 on every failure path of both follow methods.
									EventBus.getDefault().post(new TradeCircleFocusEvent(uid, 1, response.data.status));
								}
								AppUtils.show(mContext, "取消关注成功");
							} else {
								AppUtils.show(mContext, response.desc != null ? response.desc : mContext.getString(R.string.tr_error_sever));
								if (getView() != null) {
									getView().onCancelFocusFail();
								}
								EventBus.getDefault().post(event);
								// On a server failure, TradeCircleFocusEvent is posted only when
								// data is present, and it carries the server's status rather than
								// the caller's.
								if (response.data != null) {
									EventBus.getDefault().post(new TradeCircleFocusEvent(uid, 2, response.data.status));
								}
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (getView() != null) {
							getView().onCancelFocusFail();
						}

						TradeCircleEvent2 event = new TradeCircleEvent2();
						event.type = 4;
						event.module = new TradeCircleModule();
						event.module.uid = uid;
						event.module.focus_status = focusStatus;
						EventBus.getDefault().post(event);
						// A network error always posts both events and echoes the focusStatus
						// passed in, since no server status exists.
						EventBus.getDefault().post(new TradeCircleFocusEvent(uid, 2, focusStatus));

						AppUtils.show(mContext, mContext.getString(R.string.tr_error_sever));
					}
				}
		);
	}

	/**
	 * desc:关注
	 * @param uid
	 * @param focusStatus
	 */
	public void doFocus(final String uid, final int focusStatus, final Context context) {
		// The extra context parameter is used only for tradeCircleHelper.onFocus. Everything else
		// uses mContext.
		RequestParams params = new RequestParams("DoFocus");

		params.put("uid", uid);
		params.put("accessToken", UserData.getInstance(this.mContext).getUser().accessToken);

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.quoteClientUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleFocusModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleFocusModelInfo>() {
					@Override
					public void onAsyncResponse(TradeCircleFocusModelInfo response) {

					}

					@Override
					public void onResponse(final TradeCircleFocusModelInfo response) {
						handleResponse(response);
					}

					private void handleResponse(TradeCircleFocusModelInfo response) {
						TradeCircleEvent2 event = new TradeCircleEvent2();
						event.type = 4;
						event.module = new TradeCircleModule();
						event.module.uid = uid;
						event.module.focus_status = focusStatus;

						if (response != null) {
							event.status = response.status;
							if (response.status == 1000) {
								if (getView() != null) {
									getView().onFocusSuccess(response.data);
								}
								// Runs on status 1000 even when data is null, before the cache and
								// the events are updated.
								tradeCircleHelper.onFocus(context, uid);
								if (response.data != null) {
									// The cache row for this user is updated before the events go
									// out, so subscribers that reread FollowDao see the new
									// status.
									FollowDao.getInstance(mContext).updateFocusStatus(uid, response.data.status);
									event.module.focus_status = response.data.status;
									EventBus.getDefault().post(event);
									EventBus.getDefault().post(new TradeCircleFocusEvent(uid, 1, response.data.status));
								}
								AppUtils.show(mContext, "关注成功");
							} else {
								AppUtils.show(mContext, response.desc != null ? response.desc : mContext.getString(R.string.tr_error_sever));

								if (getView() != null) {
									getView().onFocusFail();
								}
								EventBus.getDefault().post(event);
								// Unlike cancelFocus, a server failure here always posts
								// TradeCircleFocusEvent, with the caller's original focusStatus.
								EventBus.getDefault().post(new TradeCircleFocusEvent(uid, 2, focusStatus));
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (getView() != null) {
							getView().onFocusFail();
						}

						TradeCircleEvent2 event = new TradeCircleEvent2();
						event.type = 4;
						event.module = new TradeCircleModule();
						event.module.uid = uid;
						event.module.focus_status = focusStatus;
						EventBus.getDefault().post(event);
						EventBus.getDefault().post(new TradeCircleFocusEvent(uid, 2, focusStatus));
						AppUtils.show(mContext, mContext.getString(R.string.tr_error_sever));
					}
				}
		);
	}

	/**
	 * desc:投票
	 * @param messageId
	 * @param voteId
	 * @param itemId
	 * @param select
	 */
	public void groupVote(final String messageId, String voteId, String itemId, final String select) {
		RequestParams params = new RequestParams("GroupVote");
		// The "" + prefix turns the id into a String, so a null id is sent as the text null.
		params.put("voteID", "" + voteId);
		params.put("itemId", itemId);
		// select is percent-encoded with the single-argument URLEncoder.encode, which uses the
		// platform default charset, before it is signed. The raw, unencoded select is what gets
		// stored locally on success.
		params.put("select", URLEncoder.encode(select));
		params.put("accessToken", UserData.getInstance(this.mContext).getUser().accessToken);
		params.put("messageId", "" + messageId);

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleVoteModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleVoteModelInfo>() {

					@Override
					public void onAsyncResponse(TradeCircleVoteModelInfo response) {

					}

					@Override
					public void onResponse(final TradeCircleVoteModelInfo response) {
						handleResponse(response);
					}

					// Success here also needs non-null data, since vote_array and vote_total are
					// read from it.
					private void handleResponse(TradeCircleVoteModelInfo response) {
						TradeCircleEvent2 event = new TradeCircleEvent2();
						event.type = 3;
						event.module = new TradeCircleModule();
						event.module.id = messageId;
						if (response != null && response.status == 1000 && response.data != null) {
							if (getView() != null) {
								// key is set to the raw select only when a view is attached, just
								// before the data is handed to it.
								response.data.key = select;
								getView().onVoteSuccess(response.data);
							}
							// The event and the cached post receive the same four fields, so lists
							// listening to the bus agree with what FollowDao later returns.
							event.module.vote_array = response.data.vote_array;
							event.module.voted = true;
							event.module.vote_total = response.data.vote_total;
							event.module.user_vote = select;
							EventBus.getDefault().post(event);
							// The elapsed time covers only the cache lookup and update, and is
							// logged at debug level.
							long n = System.currentTimeMillis();
							TradeCircleModule dbModule = FollowDao.getInstance(mContext).queryById(messageId);
							if (dbModule != null) {
								dbModule.vote_array = response.data.vote_array;
								dbModule.vote_total = response.data.vote_total;
								dbModule.voted = true;
								dbModule.user_vote = select;
								FollowDao.getInstance(mContext).update(dbModule);
							}
							Logger.debug("jdoe-----vote:" + (System.currentTimeMillis() - n));
						} else {
							// The same text goes to the toast and to onVoteFail, with desc
							// preferred and the generic error as fallback.
							AppUtils.show(mContext, response != null && response.desc != null ? response.desc : mContext.getString(R.string.tr_error_sever));
							if (getView() != null) {
								getView().onVoteFail(response != null && response.desc != null ? response.desc : mContext.getString(R.string.tr_error_sever));
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error toasts and notifies the view but posts no event and
						// leaves the cache untouched.
						AppUtils.show(mContext, mContext.getString(R.string.tr_error_sever));
						if (getView() != null) {
							getView().onVoteFail(mContext.getString(R.string.tr_error_sever));
						}
					}
				}
		);
	}

	/**
	 * 置顶帖子 top为0取消置顶，否则置顶
	 * @param messageId
	 * @param top
	 */
	public void setGroupTop(final String messageId, final String top) {
		RequestParams params = new RequestParams("GroupTop");

		params.put("messageId", messageId);
		// The token is added only when it is not empty. In the other write methods here it is
		// always added.
		if (!UserData.getInstance(this.mContext).getUser().accessToken.equals("")) {
			params.put("accessToken", UserData.getInstance(this.mContext).getUser().accessToken);
		}
		params.put("top", top);

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(mContext, params), params, TradeCircleGroupTopModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleGroupTopModelInfo>() {
					@Override
					public void onAsyncResponse(TradeCircleGroupTopModelInfo response) {

					}

					@Override
					public void onResponse(final TradeCircleGroupTopModelInfo response) {
						handleResponse(response);
					}

					private void handleResponse(TradeCircleGroupTopModelInfo response) {
						if (response != null && response.status == 1000) {
							TradeCircleTopEvent topEvent = new TradeCircleTopEvent();
							// The event type is the reverse of the request: top "0" gives
							// topEvent.type 1 with the unpin toast, and top "1" gives type 0 with
							// the pin toast.
							if ("0".equals(top)) {
								topEvent.type = 1;
								AppUtils.show(mContext, "取消置顶成功");
							} else {
								topEvent.type = 0;
								AppUtils.show(mContext, "置顶成功");
							}
							EventBus.getDefault().post(topEvent);

							// Event type 5 carries only the message id, not whether the post is
							// now pinned.
							TradeCircleEvent2 event = new TradeCircleEvent2();
							event.type = 5;
							event.module = new TradeCircleModule();
							event.module.id = messageId;
							EventBus.getDefault().post(event);
							long n = System.currentTimeMillis();
							TradeCircleModule dbModule = FollowDao.getInstance(mContext).queryById(messageId);
							if (dbModule != null) {
								// Any top other than the exact string "0", such as "1" or "2",
								// marks the cached post as pinned.
								dbModule.isTop = !"0".equals(top);
								FollowDao.getInstance(mContext).update(dbModule);
							}
							Logger.debug("jdoe-----top:" + (System.currentTimeMillis() - n));
						} else {
							// Failure only shows a toast: no event is posted and the cache is not
							// changed.
							AppUtils.show(mContext, response != null && response.desc != null ? response.desc : mContext.getResources().getString(R.string.tr_error_sever));
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						AppUtils.show(mContext, mContext.getResources().getString(R.string.tr_error_sever));
					}
				}
		);
	}

	/**
	 * level 1单独留言 2留言
	 * @param fronzenuid
	 * @param messageId
	 * @param commentId
	 * @param level
	 * @param note
	 */
	public void freezeGroupMember(String fronzenuid, String messageId, String commentId, int level, String note) {
		// The caller's fronzenuid is sent under the key freezenuid, and messageId under
		// message_id.
		RequestParams params = new RequestParams("GroupFreezen");
		params.put("accessToken", UserData.getInstance(this.mContext).getUser().accessToken);
		params.put("freezenuid", fronzenuid);
		params.put("note", note);
		params.put("level", "" + level);
		params.put("message_id", messageId);
		// comment_id is sent only for level 1. For any other level the commentId argument is
		// ignored.
		if (level == 1) {
			params.put("comment_id", commentId);
		}

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleGroupFreeznModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleGroupFreeznModelInfo>() {
					@Override
					public void onAsyncResponse(TradeCircleGroupFreeznModelInfo response) {

					}

					@Override
					public void onResponse(final TradeCircleGroupFreeznModelInfo response) {
						handleResponse(response);
					}

					private void handleResponse(TradeCircleGroupFreeznModelInfo response) {
						// The outcome is reported only by toast. Neither the view nor the EventBus
						// hears about it.
						if (response != null && response.status == 1000) {
							AppUtils.show(mContext, "封成功");
						} else {
							AppUtils.show(mContext, response != null && response.desc != null ? response.desc : mContext.getResources().getString(R.string.tr_error_sever));
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						AppUtils.show(mContext, mContext.getResources().getString(R.string.tr_error_sever));
					}
				}
		);
	}

	/**
	 * 举报
	 * @param type
	 * @param content
	 * @param reportedId
	 * @param appendInfo
	 */
	public void reportGroupMessage(int type, String content, String reporteduId, String reportedId, String appendInfo) {
		// reporteduId is sent as reported_uid and reportedId as reported_id. The type is sent as a
		// decimal string.
		RequestParams params = new RequestParams("GroupReport");
		params.put("accessToken", UserData.getInstance(this.mContext).getUser().accessToken);
		params.put("append_info", appendInfo);
		params.put("content", content);
		params.put("type", "" + type);
		params.put("reported_id", reportedId);
		params.put("reported_uid", reporteduId);

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleReportModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleReportModelInfo>() {

					@Override
					public void onAsyncResponse(TradeCircleReportModelInfo response) {

					}

					@Override
					public void onResponse(final TradeCircleReportModelInfo response) {
						handleResponse(response);
					}

					private void handleResponse(TradeCircleReportModelInfo response) {
						// Like freezing, reporting reports its result only through a toast.
						if (response != null && response.status == 1000) {
							AppUtils.show(mContext, "举报成功");
						} else {
							AppUtils.show(mContext, response != null && response.desc != null ? response.desc : mContext.getResources().getString(R.string.tr_error_sever));
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						AppUtils.show(mContext, mContext.getResources().getString(R.string.tr_error_sever));
					}
				}
		);
	}

	/**
	 * desc:屏蔽用户
	 * @param userId
	 * @param refreshUser
	 */
	public void addDefriend(String userId, final boolean refreshUser){
		// The token comes from UserData.getAccessToken() here, while most other methods read
		// getUser().accessToken.
		RequestParams params = new RequestParams("AddDefriend");

		params.put("deFriendUid", userId);
		params.put("accessToken", UserData.getInstance(this.mContext).getAccessToken());

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.quoteClientUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleDeFriendModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleDeFriendModelInfo>() {
					@Override
					public void onAsyncResponse(TradeCircleDeFriendModelInfo response) {
					}

					@Override
					public void onResponse(final TradeCircleDeFriendModelInfo response) {
						handleResponse(response);
					}

					private void handleResponse(TradeCircleDeFriendModelInfo response) {
						// Exactly one FocusStatusEvent is posted on every path through
						// handleResponse, always carrying the uid.
						FocusStatusEvent event = new FocusStatusEvent();
						event.uid = userId;
						if (response != null) {
							if (response.status == 1000) {
								// refreshUser controls only the extra TradeCircleEvent2 of type 8.
								// The FocusStatusEvent goes out either way.
								if (refreshUser) {
									TradeCircleEvent2 tradeCircleEvent2 = new TradeCircleEvent2();
									tradeCircleEvent2.type = 8;
									tradeCircleEvent2.module = new TradeCircleModule();
									tradeCircleEvent2.module.uid = userId;
									EventBus.getDefault().post(tradeCircleEvent2);
								}
								// defriend is set only on status 1000; other statuses post the
								// event with the server status and the default defriend.
								event.defriend = 1;
								AppUtils.show(mContext, "屏蔽成功");
							} else {
								AppUtils.show(mContext, response.desc != null ? response.desc : mContext.getString(R.string.tr_error_sever));
							}
							// The status is copied for any non-null response, so subscribers see
							// the server's code even on failure.
							event.status = response.status;
						} else {
							// A null response still posts the event, with the uid but with no
							// status and no defriend.
							AppUtils.show(mContext, mContext.getString(R.string.tr_error_sever));
						}
						EventBus.getDefault().post(event);
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						AppUtils.show(mContext, mContext.getString(R.string.tr_error_sever));
						// A network error posts a bare FocusStatusEvent with no uid, status or
						// defriend set.
						EventBus.getDefault().post(new FocusStatusEvent());
					}
				});
	}

	/**
	 * desc:取消屏蔽
	 */
	public void cancelDefriend(String userId, final boolean refreshUser){
		// Mirrors addDefriend in parameters, URL and event flow, with two differences: success
		// sets defriend to 0 and also posts a FansCountEvent.
		RequestParams params = new RequestParams("CancelDefriend");

		params.put("deFriendUid", userId);
		params.put("accessToken", UserData.getInstance(this.mContext).getAccessToken());

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.quoteClientUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleDeFriendModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleDeFriendModelInfo>() {
					@Override
					public void onAsyncResponse(TradeCircleDeFriendModelInfo response) {
					}

					@Override
					public void onResponse(final TradeCircleDeFriendModelInfo response) {
						handleResponse(response);
					}

					private void handleResponse(TradeCircleDeFriendModelInfo response) {
						FocusStatusEvent event = new FocusStatusEvent();
						event.uid = userId;
						if (response != null) {
							if (response.status == 1000) {
								if (refreshUser) {
									TradeCircleEvent2 tradeCircleEvent2 = new TradeCircleEvent2();
									tradeCircleEvent2.type = 8;
									tradeCircleEvent2.module = new TradeCircleModule();
									tradeCircleEvent2.module.uid = userId;
									EventBus.getDefault().post(tradeCircleEvent2);
								}
								// Lifting a block also posts a FansCountEvent with type 3 and
								// action 1: one blocked user fewer.
								FansCountEvent fansCountEvent = new FansCountEvent();
								fansCountEvent.type = 3;
								fansCountEvent.action = 1;
								EventBus.getDefault().post(fansCountEvent);
								AppUtils.show(mContext, "取消屏蔽成功");
								// defriend 0 is set only on status 1000; other statuses keep the
								// default.
								event.defriend = 0;
							} else {
								AppUtils.show(mContext, response.desc != null ? response.desc : mContext.getString(R.string.tr_error_sever));
							}
							// As in addDefriend, the status is copied for any non-null response,
							// whatever the branch.
							event.status = response.status;
						} else {
							AppUtils.show(mContext, mContext.getString(R.string.tr_error_sever));
						}
						EventBus.getDefault().post(event);
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						AppUtils.show(mContext, mContext.getString(R.string.tr_error_sever));
						// Subscribers cannot tell which user this error event refers to, because
						// uid is left unset.
						EventBus.getDefault().post(new FocusStatusEvent());
					}
				});
	}

	/**
	 * 加载详情页
	 * @param messageId
	 * @param readStatus
	 * @param commentId
	 */
	public void loadGroupMessageDetail(final String messageId, final String readStatus, final String commentId){
		// Sent as GET. A null readStatus or commentId is passed to params as it is.
		RequestParams params = new RequestParams("GetGroupMessageDetail2");

		params.put("messageId", messageId);
		params.put("readStatus", readStatus);
		params.put("commentId", commentId);
		// TextUtils.isEmpty skips the token when it is either null or empty, so a detail can load
		// without a login.
		if (!TextUtils.isEmpty(UserData.getInstance(this.mContext).getUser().accessToken)) {
			params.put("accessToken", UserData.getInstance(this.mContext).getUser().accessToken);
		}

		VolleyRequestManager.getInstance().request(Request.Method.GET, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleDetailModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleDetailModelInfo>() {
					@Override
					public void onAsyncResponse(TradeCircleDetailModelInfo response) {
						// The content is cleaned up only on a successful response with data, and
						// before onResponse hands it to the view.
						if (response != null && response.status == 1000 && response.data != null){
							if (!TextUtils.isEmpty(response.data.content)) {
								// Order matters: "\r\n" is replaced first and any lone "\r"
								// second. Worked example: "a\r\nb\rc" becomes "a\nb\nc". Reversing
								// the two steps would give "a\n\nb\nc".
								response.data.content = response.data.content.replaceAll("\r\n", "\n");
								response.data.content = response.data.content.replaceAll("\r", "\n");
							}
							// Prepares the vote view list on the model before the view shows it.
							response.data.setVoteViewList();
						}
					}

					@Override
					public void onResponse(final TradeCircleDetailModelInfo response) {
						handleResponse(response);
					}

					private void handleResponse(TradeCircleDetailModelInfo response) {
						if (getView() != null) {
							TradeCircleDetailView detailView = (TradeCircleDetailView) getView();
							// There are three outcomes: status 1000 with data shows the detail,
							// 1010 shows the deleted state, and everything else, including null or
							// 1000 without data, shows the load error.
							if (response != null && response.status == 1000 && response.data != null) {
								detailView.showDetail(response.data);
							}else if (response != null && response.status == 1010){
								detailView.showDeleted();
							} else {
								detailView.showLoadError();
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (getView() != null) {
							((TradeCircleDetailView) getView()).showLoadError();
						}
					}
				});
	}

	/**
	 * 加载评论列表
	 * @param commentId
	 * @param messageId
	 */
	public void loadGroupComment(String commentId, final String messageId){
		// No token is sent. Only the message id and the comment id are passed.
		RequestParams params = new RequestParams("GetGroupComment");

		params.put("messageId", messageId);
		params.put("commentId", commentId);

		VolleyRequestManager.getInstance().request(Request.Method.GET, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleCommentModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleCommentModelInfo>() {
					@Override
					public void onAsyncResponse(TradeCircleCommentModelInfo response) {
					}

					@Override
					public void onResponse(final TradeCircleCommentModelInfo response) {
						handleResponse(response);
					}

					private void handleResponse(TradeCircleCommentModelInfo response) {
						if (getView() != null) {
							TradeCircleDetailView detailView = (TradeCircleDetailView) getView();
							if (response != null && response.status == 1000 && response.data != null) {
								// Both the normal comment list and the reward comment list come
								// from one response and are handed to the view together.
								detailView.showComments(response.data.comment_list, response.data.reward_comment_list);
							} else {
								detailView.showCommentsFail();
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (getView() != null) {
							((TradeCircleDetailView) getView()).showCommentsFail();
						}
					}

				}
		);
	}

	/**
	 * 删除帖子
	 * @param messageId
	 */
	public void deleteGroupMessage(final String messageId) {
		RequestParams params = new RequestParams("GroupDeleteMessage");
		params.put("accessToken", UserData.getInstance(this.mContext).getUser().accessToken);
		// The key here is messageID, spelled as in groupShareMessage, while most other requests
		// use messageId.
		params.put("messageID", messageId);

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleGroupFreeznModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleGroupFreeznModelInfo>() {
					@Override
					public void onAsyncResponse(TradeCircleGroupFreeznModelInfo response) {

					}

					@Override
					public void onResponse(final TradeCircleGroupFreeznModelInfo response) {
						handleResponse(response);
					}

					private void handleResponse(TradeCircleGroupFreeznModelInfo response) {
						if (response != null && response.status == 1000) {
							AppUtils.show(mContext, "删除成功");

							// Event type 7 is posted before the view is told, so other lists can
							// drop the post even if this view is gone.
							final TradeCircleEvent2 event = new TradeCircleEvent2();
							event.type = 7;
							event.module = new TradeCircleModule();
							event.module.id = messageId;
							EventBus.getDefault().post(event);
							if (getView() != null) {
								((TradeCircleDetailView) getView()).onDeleteSuccess();
							}
						} else {
							if (getView() != null) {
								((TradeCircleDetailView) getView()).onDeleteFail();
							}
							AppUtils.show(mContext, response != null && response.desc != null ? response.desc : mContext.getResources().getString(R.string.tr_error_sever));
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						AppUtils.show(mContext, mContext.getResources().getString(R.string.tr_error_sever));
						if (getView() != null) {
							((TradeCircleDetailView) getView()).onDeleteFail();
						}
					}
				}
		);
	}

	/**
	 * 评论
	 * @param messageId
	 * @param toUid
	 * @param content
	 * @param comment
	 * @param topicId
	 */
	public void commitGroupComment(final String messageId, final String toUid, String content, final TradeCircleCommentModel comment, String topicId){
		RequestParams params = new RequestParams("CommitGroupComment");

		params.put("messageId", messageId);
		// The content is encoded with URLEncoder.encode, the same as select in groupVote.
		params.put("content", URLEncoder.encode(content));
		params.put("accessToken", UserData.getInstance(this.mContext).getUser().accessToken);
		params.put("toUid", "" + toUid);
		params.put("topicId", topicId);

		// For a reply, commentId and topCommentId come from the comment's id and parentId. Each is
		// sent only when it is not empty.
		if (comment != null) {
			String commentId = comment.status == 4 ? comment.id : comment.id;
			String topId = comment.status == 4 ? comment.parentId : comment.parentId;
			if (!TextUtils.isEmpty(commentId)) {
				params.put("commentId", commentId);
			}
			if (!TextUtils.isEmpty(topId)) {
				params.put("topCommentId", topId);
			}
		}

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleCommitCommentModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleCommitCommentModelInfo>() {

					@Override
					public void onAsyncResponse(TradeCircleCommitCommentModelInfo response) {

					}

					@Override
					public void onResponse(final TradeCircleCommitCommentModelInfo response) {
						handleResponse(response);
					}

					private void handleResponse(TradeCircleCommitCommentModelInfo response) {
						if (getView() != null) {
							TradeCircleDetailView detailView = (TradeCircleDetailView) getView();
							if (response != null && response.status == 1000 && response.data != null) {
								// A first argument of 0 marks an ordinary comment, while doReward
								// passes 1. The server's commentId and support flag go back along
								// with the comment that was replied to.
								detailView.onCommentSuccess(0, 0, response.data.commentSupportFlag, response.data.commentId, comment);
								long n = System.currentTimeMillis();
								TradeCircleModule dbModule = FollowDao.getInstance(mContext).queryById(messageId);
								if (dbModule != null) {
									// The cached comment count grows by one locally, and only when
									// the view is attached, since this block sits inside the view
									// check.
									dbModule.comment_num += 1;
									FollowDao.getInstance(mContext).update(dbModule);
								}
								Logger.debug("jdoe-----comment:" + (System.currentTimeMillis() - n));
							} else {
								detailView.onCommentFail(0);
								AppUtils.show(mContext, response != null && response.desc != null ? response.desc : mContext.getResources().getString(R.string.tr_error_sever));
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (getView() != null) {
							((TradeCircleDetailView) getView()).onCommentFail(0);
							AppUtils.show(mContext, mContext.getResources().getString(R.string.tr_error_sever));
						}
					}
				}
		);
	}

	//====================================赏========================================

	public void loadRewardList(final boolean isTop){
		// Sends no parameters beyond the action name, not even a token.
		RequestParams params = new RequestParams("RewardList");

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleGetRewardModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleGetRewardModelInfo>() {

					@Override
					public void onAsyncResponse(TradeCircleGetRewardModelInfo response) {

					}

					@Override
					public void onResponse(TradeCircleGetRewardModelInfo response) {
						if (getView() != null) {
							TradeCircleDetailView detailView = (TradeCircleDetailView) getView();
							if (response != null && response.status == 1000 && response.data != null) {
								// isTop is only passed back to the view. On any failure the view
								// gets null and false, whatever isTop was.
								detailView.showRewardList(response.data, isTop);
							} else {
								AppUtils.show(mContext, response != null && response.desc != null ? response.desc : mContext.getResources().getString(R.string.tr_error_sever));
								detailView.showRewardList(null, false);
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (getView() != null) {
							((TradeCircleDetailView) getView()).showRewardList(null, false);
							AppUtils.show(mContext, mContext.getResources().getString(R.string.tr_error_sever));
						}
					}

				}
		);
	}

	/**
	 * showRewarding runs before the request is built. Both callbacks call hideRewarding, but only
	 * while a view is attached.
	 */
	public void doReward(final String messageId, final int num){
		if (getView() != null) {
			((TradeCircleDetailView) getView()).showRewarding();
		}

		RequestParams params = new RequestParams("DoReward");

		params.put("accessToken", UserData.getInstance(this.mContext).getAccessToken());
		params.put("messageId", messageId);
		// num is sent as a decimal string. On success the same num is subtracted from the local
		// balance.
		params.put("num", num + "");

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleDoRewardModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleDoRewardModelInfo>() {

					@Override
					public void onAsyncResponse(TradeCircleDoRewardModelInfo response) {

					}

					@Override
					public void onResponse(TradeCircleDoRewardModelInfo response) {
						if (getView() != null) {
							TradeCircleDetailView detailView = (TradeCircleDetailView) getView();
							detailView.hideRewarding();
							if (response != null && response.status == 1000) {
								// A first argument of 1 marks a reward, and num is the amount. No
								// comment id or model is available here.
								detailView.onCommentSuccess(1, num, 0, null, null);
								TradeCircleModule dbModule = FollowDao.getInstance(mContext).queryById(messageId);
								if (dbModule != null) {
									// A reward also adds one to the cached comment count, matching
									// the entry the reward adds to the detail view.
									dbModule.comment_num += 1;
									FollowDao.getInstance(mContext).update(dbModule);
								}
								// The balance is deducted locally after success, and only inside
								// the view check, so it is skipped when the view has gone.
								UserData.getInstance(mContext).deductBalance(num);
							} else {
								detailView.onCommentFail(1);
								AppUtils.show(mContext, response != null && response.desc != null ? response.desc : mContext.getResources().getString(R.string.tr_error_sever));
							}
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (getView() != null) {
							TradeCircleDetailView detailView = (TradeCircleDetailView) getView();
							detailView.hideRewarding();
							detailView.onCommentFail(1);
							AppUtils.show(mContext, mContext.getResources().getString(R.string.tr_error_sever));
						}
					}
				}
		);
	}

	/**
	 * Fire-and-forget: no token is sent and all three callbacks are empty, so neither success nor
	 * failure is reported.
	 */
	public void groupShareMessage(String messageId){
		RequestParams params = new RequestParams("GroupShareMessage");

		params.put("messageID", messageId);

		VolleyRequestManager.getInstance().request(Request.Method.POST, ServerUrls.tradingCircleUrl,
				RequestSigner.sign(this.mContext, params), params, TradeCircleDoRewardModelInfo.class, new VolleyRequestManager.RequestCallback<TradeCircleDoRewardModelInfo>() {

					@Override
					public void onAsyncResponse(TradeCircleDoRewardModelInfo response) {

					}

					@Override
					public void onResponse(TradeCircleDoRewardModelInfo response) {

					}

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}
		);
	}

	/**
	 * Unlike the other methods, this one hands the raw response to the caller's callback.
	 * messageId is sent as parentCommentId and replyId as childCommentId. page is not sent.
	 */
	public void loadCommentReply(String messageId, String replyId, int page, VolleyRequestManager.RequestCallback<CircleDetailReplyInfo> callback) {
		String accessToken = UserData.getInstance(mContext).getUser().accessToken;
		RequestParams params = new RequestParams("GetCommentReply");
		// As in loadGroupMessageDetail, the token is optional, so replies can load for a user who
		// is not logged in.
		if (!TextUtils.isEmpty(accessToken)) {
			params.put("accessToken", accessToken);
		}
		params.put("parentCommentId", messageId);
		params.put("childCommentId", replyId);
		VolleyRequestManager.getInstance().request(Request.Method.GET, ServerUrls.tradingCircleUrl, RequestSigner.sign(mContext, params), params, CircleDetailReplyInfo.class, callback);
	}
}
