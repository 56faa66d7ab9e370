/*
 * Binds a list of price reminders to rows that show the name, time, expiry, type label, price
 * condition, an on/off switch and a progress bar of elapsed time. getView fills cached row views
 * from the bean at each position and wires three gestures. The switch posts a delayed message to
 * the caller's Handler, a long press leads through a delete choice to a signed server request, and
 * a tap opens one shared detail dialog. Outcomes go back only as Handler message codes, so the
 * Handler's owner decides what follows. setData only swaps the list reference and does not notify
 * the list view.
 */
package org.veltarel.finance.active.me.remind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.veltarel.device.info.DeviceGlobals;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.RemindBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.view.AutoMaxTextView;
import org.veltarel.finance.view.AutoTextView;

import cn.feng.skin.manager.loader.SkinManager;

public class RemindAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount returns 0 before setData; setData assigns the caller's list rather
	 * than copying it.
	 */
	private ArrayList<RemindBean> items = new ArrayList<RemindBean>();

	private Context context;
	/**
	 * Shared by every getView call; it only holds the holder of the row currently being bound.
	 */
	private ViewHolder holder;

	/**
	 * Created on the first tap and reused afterwards, so at most one detail dialog exists per
	 * adapter.
	 */
	private RemindDetailDialog detailDialog = null;

	/**
	 * Receives every outcome of this adapter: 1001 for a switch tap, and 3321, 3322 and 3323 for
	 * the delete request.
	 */
	private Handler handler;

	private int itemWidth;

	public RemindAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		int margin = AppUtils.dp2px(context, 16.0F);
		// Cap for the name text: 36% of the screen width after a 16dp margin on each side. At 1080
		// px wide and 3x density the margin is 48 px, so (1080 - 96) * 0.36 = 354.24, truncated to
		// 354.
		this.itemWidth = (int) ((DeviceGlobals.screenWidth - margin * 2) * 0.36);
	}

	public void setData(ArrayList<RemindBean> items) {
		this.items = items;
	}

	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.remind_row, null);
			holder = new ViewHolder();
			holder.nameText = (AutoMaxTextView) convertView.findViewById(R.id.remind_type);
			// Skipped when the computed width is 0 or less, leaving the view's own maximum.
			if (itemWidth > 0) {
				holder.nameText.setMax(itemWidth);
			}
			holder.timeText = (TextView) convertView.findViewById(R.id.remind_time);
			holder.expireText = (TextView) convertView.findViewById(R.id.remind_expire);
			holder.rootLayout = (ConstraintLayout) convertView.findViewById(R.id.rl_item);
			holder.typeLabel = (TextView) convertView.findViewById(R.id.tv_type);
			holder.remindTypeText = (TextView) convertView.findViewById(R.id.tv_remidType);
			holder.closeSwitch = convertView.findViewById(R.id.tbt_remind_close);
			holder.progressBar = convertView.findViewById(R.id.pgb_remind_time);
			holder.priceInfoText = (AutoTextView) convertView.findViewById(R.id.tv_price_info);
			holder.divider = convertView.findViewById(R.id.view_line);

			// The tag lets a recycled row skip all the lookups above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the last row hides its divider; because rows are recycled, the else branch must
		// restore it on every other row.
		if (position == this.items.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		// Fetched on every bind so a recycled row picks up the current skin's drawable.
		holder.progressBar.setProgressDrawable(SkinManager.getInstance().getDrawable(R.drawable.tr_remind_time_progress));
		final RemindBean bean = items.get(position);
		StringBuilder priceInfo = new StringBuilder();
		// Floating reminders show price and float, e.g. "价格:12.5  浮动:0.3"; others show one bound,
		// where compare 1 gives "≤" and any other value gives "≥".
		if (bean.isFloatPush == 1) {
			priceInfo.append("价格:").append(bean.point).append("  浮动:").append(bean.floatPrice);
		} else {
			priceInfo.append("价格 ").append(bean.compare == 1 ? "≤ " : "≥ ").append(bean.point);
		}

		holder.nameText.setText(bean.qname);
		holder.timeText.setText(bean.time);
		// An expiry of 1 is shown in hours, so 1 becomes "24h", while 3 becomes "3天".
		if (bean.expire == 1) {
			holder.expireText.setText(bean.expire * 24 + "h");
		} else {
			holder.expireText.setText(bean.expire + "天");
		}
		holder.remindTypeText.setText(bean.type);
		// compare 0 and 1 share one label; 3 also appends the initial price to the text built
		// above; other values leave the label as the reused row had it.
		if (bean.compare == 0 || bean.compare == 1) {
			holder.typeLabel.setText("区间");
		} else if (bean.compare == 2) {
			holder.typeLabel.setText("浮动");
		}else if (bean.compare == 3) {
			holder.typeLabel.setText("连续");
			priceInfo.append("  初始价格:").append(bean.init_price);
		}
		holder.priceInfoText.setText(priceInfo.toString());

		Logger.logDebug("xiaoming", "bean.status--->" + bean.status);
		// 2001 turns the switch on and 2003 turns it off; the isChecked checks avoid setting a
		// state the switch already has.
		if (2001 == bean.status) {
			if (!holder.closeSwitch.isChecked()) {
				holder.closeSwitch.setChecked(true);
			}

		} else if (2003 == bean.status) {
			if (holder.closeSwitch.isChecked()) {
				holder.closeSwitch.setChecked(false);
			}
		}

		int t = 0;

		// Share of the start–end span already passed, in percent. With start 1000, end 5000 and
		// now 2000: 1000 * 100 / 4000 = 25. The product is computed in long before the cast. A
		// time before start gives 100, and a span of 0 or less leaves 0.
		long total = bean.end - bean.start;
		if (total > 0) {
			if (System.currentTimeMillis() > bean.start) {
				t = (int) ((System.currentTimeMillis() - bean.start) * 100 / total);
			} else {
				t = 100;
			}
			Logger.logDebug("xiaoming","------------ t"+t);
		}
		holder.progressBar.setProgress(t);

		// 关闭提醒确认
		holder.closeSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row position travels in arg1 and the message is delayed by 100 ms; the
				// switch changes nothing itself, so any request belongs to the Handler's owner.
				Message msg = handler.obtainMessage();
				msg.what = 1001;
				msg.arg1 = position;
				handler.sendMessageDelayed(msg, 100);
			}
		});

		// Reads the bean at long-press time, while the click listener below uses the bean captured
		// at bind time. Returning true consumes the long press, so no click follows on release.
		holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final RemindBean remindBean = items.get(position);
				RemindDialogs.showOperationDialog(remindBean.qname, remindBean.id, context, new RemindDialogs.DeleteCallback() {
					@Override
					public void onConfirm(String id) {
						deleteRemind(id);
					}
				});
				return true;
			}
		});

		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRemindDetail(bean);
			}
		});
		return convertView;
	}

	/**
	 * A tap while the dialog is showing is ignored instead of replacing its content.
	 */
	public void showRemindDetail(RemindBean info) {
		if (detailDialog == null) {// 创建提醒对话框
			detailDialog = new RemindDetailDialog(this.context, handler);
			detailDialog.showRemind(info);
		} else if (!detailDialog.isShowing()) {
			detailDialog.showRemind(info);
		}
	}


	/**
	 * 3321 is posted before the request starts; then 3322 follows a response with status 1000, and
	 * 3323 carries the server's desc for other statuses or a generic message for a null response
	 * or a network error.
	 */
	private void deleteRemind(String id) {
		RequestParams params = new RequestParams("DelRemind");
		params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
		params.put("id", id);

		handler.obtainMessage(3321).sendToTarget();

		VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.quoteClientUrl, RequestSigner.sign(context.getApplicationContext(), params), params, BaseRespModel.class,
				new VolleyRequestManager.RequestCallback<BaseRespModel>() {
					// Left empty; all handling happens in onResponse.
					@Override
					public void onAsyncResponse(BaseRespModel data) {
					}

					@Override
					public void onResponse(BaseRespModel baseRespModel) {
						if (baseRespModel != null) {
							if (baseRespModel.status == 1000) {
								handler.sendEmptyMessage(3322);
							} else {
								handler.obtainMessage(3323, baseRespModel.desc).sendToTarget();
							}
						} else {
							handler.obtainMessage(3323, RequestSigner.getErrorMessage()).sendToTarget();
						}
					}

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						handler.obtainMessage(3323, RequestSigner.getErrorMessage()).sendToTarget();
					}
				});
	}

	/**
	 * Per-row cache of view lookups, stored as the row's tag.
	 */
	class ViewHolder {
		AutoMaxTextView nameText;
		TextView timeText;
		TextView typeLabel;
		TextView expireText;
		TextView remindTypeText;
		ProgressBar progressBar;
		AutoTextView priceInfoText;
		Switch closeSwitch;
		ConstraintLayout rootLayout;
		View divider;
	}
}
