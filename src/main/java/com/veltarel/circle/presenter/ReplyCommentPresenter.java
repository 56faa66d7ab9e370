/*
 * Updates a CircleCommentAdapter's flat comment list in place after the user posts, without
 * reloading. insertReply builds a reply from the current account, attaches it to its top-level
 * comment's childCommentLists and inserts it into the flat list right after that comment,
 * adjusting the isFirstReplyItem and isLastReplyItem flags of neighbouring replies. addComment
 * prepends a new comment at index 0. Status 4 marks a reply row. findComment and
 * findAndFlagComment look a model up by id, and the latter also sets status 6 on every entry it
 * visits.
 */
package com.veltarel.circle.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.veltarel.account.AccountManager;
import com.veltarel.circle.adapter.CircleCommentAdapter;
import com.veltarel.circle.base.module.TradeCircleCommentModel;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.common.data.UserData;

/**
 * Description: 回复评论Presenter
 */
public class ReplyCommentPresenter extends TradeCircleItemPresenter {

	public ReplyCommentPresenter(Context context) {
		super(context);
	}

	/**
	 * Sets status 6 on every non-null model, not just the match, and returns the last model whose
	 * id equals commentId, or null if none does.
	 */
	public TradeCircleCommentModel findAndFlagComment(List<TradeCircleCommentModel> parent, String commentId) {
		TradeCircleCommentModel targetCommentModel = null;
		for (TradeCircleCommentModel model : parent) {
			if (model != null) {
				model.status = 6;
				if (TextUtils.equals(commentId, model.id)) {
					targetCommentModel = model;
				}
			}
		}
		return targetCommentModel;
	}

	/**
	 * If several models share the id, the last one wins; no match returns null.
	 */
	public TradeCircleCommentModel findComment(List<TradeCircleCommentModel> parent, String commentId) {
		TradeCircleCommentModel targetCommentModel = null;
		for (TradeCircleCommentModel model : parent) {
			if (model != null && TextUtils.equals(commentId, model.id)) {
				targetCommentModel = model;
			}
		}
		return targetCommentModel;
	}


	/**
	 * 插入回复
	 *
	 * @param text           评论内容
	 * @param is_reward      打赏(1 是打赏，0不是打赏)
	 * @param commentId      评论id
	 * @param replyModel     被回复的评论
	 * @param parentPosition 被回复的评论的在commentAdapter中的位置
	 * @param adapter        评论适配器
	 * @param uid            账户uid
	 */
	public void insertReply(String text, int is_reward, final String commentId, final TradeCircleCommentModel replyModel, int parentPosition, CircleCommentAdapter adapter, String uid) {
		//起始有效条件
		if (parentPosition == -1 || replyModel == null) {
			// A parentPosition of -1 means the replied-to comment was not located, so nothing
			// changes.
			return;
		}
		int insertPosition = -1;


		//构建新添加的实体数据
		final TradeCircleCommentModel _circleCommentModel = new TradeCircleCommentModel();
		//放置新插入的reply实体
		_circleCommentModel.isFirstReplyItem = true;
		// Replies are kept one level deep: replying to a top-level comment makes it the parent,
		// while replying to a reply reuses that reply's parent.
		if (TextUtils.isEmpty(replyModel.parentId)) {
			_circleCommentModel.parentId = replyModel.id;
		} else {
			_circleCommentModel.parentId = replyModel.parentId;
		}
		_circleCommentModel.nick = AccountManager.getInstance().getNick();
		_circleCommentModel.uid = AccountManager.getInstance().getUid();
		_circleCommentModel.avatar = UserData.getInstance(context).getAvatar();
		_circleCommentModel.auth = UserData.getInstance(context).getAuthenticate();
		_circleCommentModel.content = text;
		_circleCommentModel.is_reward = is_reward;
		_circleCommentModel.timestamp = System.currentTimeMillis();
		_circleCommentModel.id = commentId;

		//子评论回复子评论
		if (replyModel.status == 4) {
			_circleCommentModel.isReply = 1;
			_circleCommentModel.reply_nick = replyModel.nick;
			_circleCommentModel.reply_uid = replyModel.uid;
		} else {
			_circleCommentModel.isReply = 0;
			_circleCommentModel.reply_nick = "";
			_circleCommentModel.reply_uid = "";
		}
		_circleCommentModel.status = 4;


		//回复子评论
		if (!TextUtils.isEmpty(replyModel.parentId)) {
			// Walks back from parentPosition to the top-level comment; each sibling reply passed
			// loses isFirstReplyItem because the new reply becomes the first one. parentPosition
			// must be a valid index into the adapter list.
			for (int i = parentPosition; i >= 0; i--) { //从最新position遍历，最新的回复布局会变，第一条回复变为无竖线状态
				TradeCircleCommentModel commentModel = adapter.getComments().get(i);
				if (TextUtils.equals(commentModel.parentId, replyModel.parentId)) {
					commentModel.isFirstReplyItem = false;
				}
				if (TextUtils.equals(commentModel.id, replyModel.parentId)) {
					if (commentModel.childCommentLists != null) {
						commentModel.childCommentLists.add(0, _circleCommentModel);
					} else {
						List<TradeCircleCommentModel> childCommentLists = new ArrayList<>();
						childCommentLists.add(_circleCommentModel);
						commentModel.childCommentLists = childCommentLists;
					}
					//回复子评论的话，插入在父评论的下一个位置
					insertPosition = i + 1;
					break;
				}
			}
		} else {
			// Example: a comment at 3 with replies at 4 and 5 gives insertPosition 4; the scan
			// clears the flags on 4 and 5, stops at 6 and marks 5 as the last reply.
			insertPosition = parentPosition + 1;
			//回复话题评论
			if (insertPosition < adapter.getComments().size()) {
				TradeCircleCommentModel _commentModel = null;
				int num = 0;
				for (int i = insertPosition; i < adapter.getComments().size(); i++) {
					TradeCircleCommentModel commentModel = adapter.getComments().get(i);
					if (TextUtils.equals(commentModel.parentId, replyModel.id)) {
						commentModel.isFirstReplyItem = false;
						commentModel.isLastReplyItem = false;
						_commentModel = commentModel;
						num++;
					} else {
						// When no existing reply follows, the new reply itself is chosen as the
						// last one.
						if (num == 0) {
							_commentModel = _circleCommentModel;
						}
						break;
					}
				}
				_circleCommentModel.isLastReplyItem = false;
				if (_commentModel != null)
					_commentModel.isLastReplyItem = true;
			} else {
				// The parent is the final row, so the new reply is also the last one.
				_circleCommentModel.isLastReplyItem = true;
			}

			if (replyModel.childCommentLists != null) {
				// Index 0 keeps childCommentLists newest first, matching the order of the flat
				// list.
				replyModel.childCommentLists.add(0, _circleCommentModel);
			} else {
				List<TradeCircleCommentModel> childCommentLists = new ArrayList<>();
				childCommentLists.add(_circleCommentModel);
				replyModel.childCommentLists = childCommentLists;
			}
		}


		Logger.logVerbose("TestParentPosition", "==originPos: " + parentPosition + "==insertPos: " + insertPosition);
		// Both branches that succeed give a position of at least 1, so only the not-found case of
		// -1 skips the insert.
		if (insertPosition > 0) {
			adapter.getComments().add(insertPosition, _circleCommentModel);
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Prepends a new comment built from the stored user data at the top of the list. It is marked
	 * as a reply when position is 0 or the target is itself a reply.
	 */
	public void addComment(String text,
	                       int position,
	                       int is_reward,
	                       String commentId,
	                       TradeCircleCommentModel replyUserCommentModel,
	                       CircleCommentAdapter adapter) {
		TradeCircleCommentModel commentModel = new TradeCircleCommentModel();
		commentModel.nick = UserData.getInstance(ContextHolder.getContext()).getUserBean().nick;
		commentModel.uid = UserData.getInstance(ContextHolder.getContext()).getUserBean().uid;
		commentModel.avatar = UserData.getInstance(ContextHolder.getContext()).getAvatar();
		commentModel.auth = UserData.getInstance(ContextHolder.getContext()).getAuthenticate();
		commentModel.content = text;
		commentModel.is_reward = is_reward;
		commentModel.timestamp = System.currentTimeMillis();
		commentModel.id = commentId;
		if (replyUserCommentModel != null && (position == 0 || replyUserCommentModel.status == 4)) {
			commentModel.isReply = 1;
			commentModel.reply_nick = replyUserCommentModel.nick;
			commentModel.reply_uid = replyUserCommentModel.uid;
		} else {
			commentModel.isReply = 0;
			commentModel.reply_nick = "";
			commentModel.reply_uid = "";
		}

		adapter.getComments().add(0, commentModel);
		adapter.notifyDataSetChanged();
	}

}
