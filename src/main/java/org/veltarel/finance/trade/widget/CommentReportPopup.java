package org.veltarel.finance.trade.widget;

import android.app.Activity;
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

import com.veltarel.circle.base.adapter.ReportSelectAdapter;

import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.R;
import org.veltarel.finance.trade.modules.TradeCircleCommentModel;
import org.veltarel.finance.trade.modules.TradeCircleModule;
import org.veltarel.finance.trade.presenters.TradeCircleItemPresenter;
import org.veltarel.finance.util.RequestSigner;

/**
 * 交易圈评论或者动态，举报/封禁弹窗: a reason grid and a free text; OK reports the message or
 * comment, or (moderators) freezes it, its account or its device.
 */
public class CommentReportPopup {
	private Context context;
	private PopupWindow popupWindow;
	private TextView titleView;
	private TextView nickView;
	private TextView reasonView;
	private EditText contentEdit;
	private InputMethodManager inputMethodManager;
	private ReportSelectAdapter reasonAdapter;
	// 0：举报，1：封禁
	private int mode = 0;
	private TradeCircleModule module;
	private TradeCircleCommentModel comment;
	private TradeCircleItemPresenter presenter = null;
	// 封禁级别: 1 评论, 2 状态, 3 设备, 4 账号
	private int level;

	public CommentReportPopup(Context context) {
		this.context = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.circle_report_popview, null);
		titleView = (TextView) view.findViewById(R.id.content_title);
		nickView = (TextView) view.findViewById(R.id.tv_nick);
		reasonView = (TextView) view.findViewById(R.id.tv_title_reason);
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		GridView gridView = (GridView) view.findViewById(R.id.gvReport);
		Button cancelButton = (Button) view.findViewById(R.id.dl_btn_bottom_cancel);
		Button okButton = (Button) view.findViewById(R.id.dl_btn_bottom_ok);
		contentEdit = (EditText) view.findViewById(R.id.etContent);
		contentEdit.setHintTextColor(SkinManager.getInstance().getColor(R.color.sk_circle_info_color));

		reasonAdapter = new ReportSelectAdapter(context);
		gridView.setAdapter(reasonAdapter);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				reasonAdapter.setSelectedIndex(position);
				reasonAdapter.notifyDataSetChanged();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
				dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
				// "[reason]text"
				submit("[" + reasonAdapter.getSelectedLabel() + "]" + contentEdit.getText());
			}
		});
	}

	/**
	 * 举报动态
	 */
	public void showReport(View anchor, TradeCircleModule module) {
		this.mode = 0;
		this.module = module;
		this.comment = null;
		showPopup(anchor, module.nick);
	}

	/**
	 * 举报评论
	 */
	public void showReport(View anchor, TradeCircleCommentModel comment) {
		this.mode = 0;
		this.module = null;
		this.comment = comment;
		showPopup(anchor, comment.nick);
	}

	/**
	 * 封评论 (1) / 封账号 (4) / 封设备 (3) of a comment's author
	 */
	public void showBlock(View anchor, TradeCircleCommentModel comment, int level) {
		this.mode = 1;
		this.level = level;
		this.module = null;
		this.comment = comment;
		showPopup(anchor, comment.nick);
	}

	/**
	 * 封该条状态 (2) / 封账号 (4) / 封设备 (3) of the message's author
	 */
	public void showOperation(View anchor, TradeCircleModule module, int level) {
		this.mode = 1;
		this.level = level;
		this.module = module;
		this.comment = null;
		showPopup(anchor, module.nick);
	}

	private void showPopup(View anchor, String nick) {
		if (!popupWindow.isShowing()) {
			reasonAdapter.setSelectedIndex(0);
			reasonAdapter.notifyDataSetChanged();
			contentEdit.setText("");
			popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		}
		if (mode == 0) {
			titleView.setText("举报");
			nickView.setVisibility(View.VISIBLE);
			reasonView.setText("请选择举报原因");
		} else {
			String title = "";
			nickView.setVisibility(View.GONE);
			switch (level) {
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
					nickView.setVisibility(View.VISIBLE);
					break;
			}
			titleView.setText("封" + title);
			reasonView.setText("请选择封禁原因");
		}
		nickView.setText("昵称:" + nick);
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void submit(String reason) {
		if (presenter == null) {
			presenter = new TradeCircleItemPresenter(context.getApplicationContext());
		}
		if (mode == 0) {
			// type 1 动态, 2 评论
			if (comment != null) {
				presenter.reportGroupMessage(2, comment.content, comment.uid, comment.id, reason);
			} else if (module != null) {
				presenter.reportGroupMessage(1, module.content, module.uid, module.id, reason);
			}
		} else {
			if (comment != null) {
				// the detail screen's message id (extra "messageId")
				String messageId = context instanceof Activity
						? RequestSigner.getStringExtra(((Activity) context).getIntent(), "messageId", "") : "";
				presenter.freezeGroupMember(comment.uid, messageId, comment.id, level, reason);
			} else if (module != null) {
				presenter.freezeGroupMember(module.uid, module.id, "", level, reason);
			}
		}
		dismiss();
	}
}
