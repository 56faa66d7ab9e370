/*
 * Shows a full-screen popup for reporting (mode 0) or freezing (mode 1) a trade circle post or one
 * of its comments, then passes the chosen reason and typed text to a TradeCircleItemPresenter. The
 * view is built once in the constructor; each of the four public show methods first sets the
 * shared mode, targetType, module, comment and, for freezing, reportType fields, then calls
 * showPopup, which resets the form and refreshes the labels. The confirm button reads those fields
 * through submitReport and postReport, so a show method must run before confirm can post anything.
 * Cancel and confirm both hide the keyboard and close the popup.
 */
package com.veltarel.circle.base.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltarel.circle.R;
import com.veltarel.circle.base.adapter.ReportSelectAdapter;
import com.veltarel.circle.base.module.TradeCircleCommentModel;
import com.veltarel.circle.base.module.TradeCircleModule;
import com.veltarel.circle.base.presenter.TradeCircleItemPresenter;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 交易圈评论或者动态，举报/冻结弹窗
 */
public class ReportPopup {
	private Context context; // 上下文
	private PopupWindow popupWindow;
	private TextView titleView;
	private TextView nickView;
	private TextView reasonView; // 原因
	private EditText contentEdit;
	private InputMethodManager inputMethodManager;
	private ReportSelectAdapter reasonAdapter;
	// 0：举报，1：冻结
	public int mode = 0;
	/**
	 * Sent as the first argument of reportPost and chooses, in submitReport, whether comment or
	 * post fields are sent.
	 */
	private int targetType = 1; // 1. 圈子（默认），2.评论
	private TradeCircleModule module; // 圈子
	private TradeCircleCommentModel comment; // 评论
	private TradeCircleItemPresenter presenter = null;
	/**
	 * Set only by the two freeze methods; report mode leaves the previous value, which postReport
	 * ignores in mode 0.
	 */
	private int reportType; // 冻结对象类型

	public ReportPopup(Context context) {
		this.context = context;
		initView();
	}

	private void initView() {
		// Only the constructor calls initView, so the window is always null here and the view is
		// built exactly once.
		if (popupWindow == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.circle_report_popview, null);
			this.titleView = (TextView) view.findViewById(R.id.content_title);
			this.nickView = (TextView) view.findViewById(R.id.tv_nick);
			this.reasonView = (TextView) view.findViewById(R.id.tv_title_reason);
			inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Focusable so the EditText can take keyboard input; the popup fills the parent and is
			// later shown centred.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

			// 动画
			popupWindow.setAnimationStyle(R.style.popwin_anim_style);
			GridView gridView = (GridView) view.findViewById(R.id.gvReport);
			Button mBtnBottomCancel = (Button) view.findViewById(R.id.dl_btn_bottom_cancel);
			Button mBtnBottomOk = (Button) view.findViewById(R.id.dl_btn_bottom_ok);
			contentEdit = (EditText) view.findViewById(R.id.etContent);
			contentEdit.setHintTextColor(SkinManager.getInstance().getColor(R.color.sk_circle_info_color));

			reasonAdapter = new ReportSelectAdapter(context);
			gridView.setAdapter(reasonAdapter);
			//点击外部区域，关闭窗口
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			// A background drawable is set so that the outside-touch setting above can close the
			// window on touches outside it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			// 列表选中事件
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The selection lives in the adapter; the confirm handler reads it back with
					// getSelectedLabel.
					reasonAdapter.setSelectedIndex(position);
					reasonAdapter.notifyDataSetChanged();
				}
			});

			// 底部：取消按钮事件
			mBtnBottomCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0); //强制隐藏键盘
					dismiss();
				}
			});
			// 底部：确认按钮事件
			mBtnBottomOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0); //强制隐藏键盘
					// The reason label is wrapped in brackets before the typed text, e.g. label X
					// and text abc give "[X]abc"; with no typed text it is just "[X]".
					String content = "[" + reasonAdapter.getSelectedLabel() + "]" + contentEdit.getText();
					submitReport(content);
				}
			});
		}
	}

	/**
	 * 提交举报/冻结
	 *
	 * @param content
	 */
	private void submitReport(String content) {
		// With no module nothing is posted, but the popup is still dismissed below.
		if (module != null) {
			// Comment target: sends the comment's content, uid and id, plus the post id of module.
			if (targetType == 2) {
				// 举报/冻结评论
				if (comment != null) {
					postReport(this.targetType, comment.content, comment.uid, comment.id, module.id, content);
				}
			} else {
				// 举报/冻结圈子动态
				String commentId = "";
				if (comment != null) {
					commentId = comment.id;
				}
				postReport(this.targetType, module.content, module.uid, commentId, module.id, content);
			}
		}
		dismiss();
	}

	/**
	 * 更新显示的文本
	 *
	 * @param nick 昵称
	 */
	private void updateLabels(String nick) {
		String nickText = "昵称:" + nick;
		String reasonText = "";
		// Report mode always shows the nickname; freeze mode lets setFreezeTitle decide whether it
		// is visible.
		if (this.mode == 0) {
			reasonText = "请选择举报原因";
			this.titleView.setText("举报");
			this.nickView.setVisibility(View.VISIBLE);
		} else {
			setFreezeTitle();
			reasonText = "请选择冻结原因";
		}
		this.nickView.setText(nickText);
		this.reasonView.setText(reasonText);
	}

	/**
	 * 冻结标题设置
	 */
	private void setFreezeTitle() {
		this.nickView.setVisibility(View.GONE);
		String title = "";
		// Maps reportType to the title suffix, e.g. 4 gives "冻结账号" and shows the nickname; any
		// value outside 1 to 4 gives just "冻结" with the nickname hidden.
		switch (reportType) {
			case 1:
				title = "评论";
				break;
			case 2:
				title = "状态";
				break;
			case 3:
				title = "设备";
				break;
			case 4:
				title = "账号";
				this.nickView.setVisibility(View.VISIBLE);
				break;
		}
		this.titleView.setText("冻结" + title);
	}

	/**
	 * 点击举报
	 *
	 * @param anchor 参照目标
	 * @param module 圈子内容
	 */
	public void showReport(View anchor, TradeCircleModule module) {
		// Clearing comment and setting targetType 1 sends submitReport down the post branch.
		this.mode = 0;
		this.module = module;
		this.comment = null;
		this.targetType = 1;
		showPopup(anchor, module.nick);
	}

	/**
	 * 显示评论举报
	 *
	 * @param anchor  参照目标
	 * @param comment 评论内容
	 * @param module  圈子内容
	 */
	public void showCommentReport(View anchor, TradeCircleCommentModel comment, TradeCircleModule module) {
		this.mode = 0;
		this.comment = comment;
		this.module = module;
		this.targetType = 2;
		// The nickname shown is the comment author's, not the post author's.
		showPopup(anchor, comment.nick);
	}

	/**
	 * 点击冻结
	 *
	 * @param anchor     参照目标
	 * @param module     圈子内容
	 * @param reportType 冻结类型
	 */
	public void showFreeze(View anchor, TradeCircleModule module, int reportType) {
		this.mode = 1;
		this.reportType = reportType;
		this.module = module;
		this.comment = null;
		this.targetType = 1;
		showPopup(anchor, module.nick);
	}

	/**
	 * 显示评论冻结
	 *
	 * @param anchor     参照目标
	 * @param comment    评论内容
	 * @param reportType 冻结类型
	 * @param module     圈子
	 */
	public void showCommentFreeze(View anchor, TradeCircleCommentModel comment, int reportType, TradeCircleModule module) {
		this.mode = 1;
		this.reportType = reportType;
		this.comment = comment;
		this.module = module;
		this.targetType = 2;
		showPopup(anchor, comment.nick);
	}

	private void showPopup(View anchor, String nick) {
		// When the popup is already open, the selection and typed text are kept; only the labels
		// below change.
		if (popupWindow != null && !popupWindow.isShowing()) {
			//初始状态
			if (reasonAdapter != null) {
				// Each fresh opening starts with the first reason selected.
				reasonAdapter.setSelectedIndex(0);
				reasonAdapter.notifyDataSetChanged();
			}
			if (contentEdit != null) {
				contentEdit.setText("");
			}
			popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		}

		// 显示文本
		updateLabels(nick);
	}

	/**
	 * 隐藏popupView
	 */
	public void dismiss() {
		// Does nothing when the popup is not showing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 执行举报/冻结
	 *
	 * @param type      对象类型ID
	 * @param post_id   内容
	 * @param report_id 目标ID
	 * @param content   原因
	 */
	private void postReport(int type, String post_id, String report_id, String comment_id, String device_id, String content) {
		// Created on first submit with the application context and reused for later submits.
		if (this.presenter == null) {
			this.presenter = new TradeCircleItemPresenter(context.getApplicationContext());
		}
		// Mode 0 calls reportPost with targetType; mode 1 calls sealPost with reportType and the
		// comment id.
		if (this.mode == 0) {
			this.presenter.reportPost(type, post_id, report_id, device_id, content);
		} else if (this.mode == 1) {
			this.presenter.sealPost(report_id, device_id, comment_id, this.reportType, content);
		}
	}
}
