/*
 * Shows the futures daily settlement statement for one date and lets the user confirm it.
 * initViews reads isFromLogin from the activity intent, subscribes to EventBus, sets the date to
 * yesterday and calls loadData. loadData shows the loading state and asks
 * FuturesSettlementPresenter for the statement. Results arrive through showDiurnalKnot,
 * showSettlementError and showSettlementRejected. Confirming sends the date and shows a blocking
 * dialog, which onSettlementConfirmed or onSettlementConfirmFailed dismisses. In login mode the
 * date selector and back icon are hidden, swipe-back is off, the query sends an empty date, and a
 * confirmation closes the screen.
 */
package org.veltarel.finance.futures.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.futures.models.XJYFuturesDiurnalKnotModule;
import org.veltarel.finance.futures.presenter.FuturesSettlementPresenter;
import org.veltarel.finance.futures.view.FuturesDiurnalKnotView;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.calendar.DatePickerPopup;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

/**
 * 期货日结单 fragment
 */

public class XJYFuturesDiurnalKnotFragment extends BaseFragment implements FuturesDiurnalKnotView {

	@BindView(R.id.tv_content)
	TextView tvContent;
	@BindView(R.id.loadingView)
	LoadingLayout loadingView;
	@BindView(R.id.lly_network_failure)
	LinearLayout llyNetWork;
	@BindView(R.id.iv_network_failure)
	ImageView ivNetWor;
	@BindView(R.id.tv_network_failure)
	TextView tvNetWork;
	@BindView(R.id.btn_network_failure)
	Button btnNetWork;
	@BindView(R.id.scroll_contentView)
	HorizontalScrollView scroll_contentView;
	@BindView(R.id.btn_confirm)
	Button btnConfirm;
	@BindView(R.id.ll_select)
	LinearLayout ll_select;
	@BindView(R.id.public_tb_tv_icon1_left)
	TextView iv_left;
	@BindView(R.id.single_date_picker)
	SingleDatePickerLayout singleDatePickerLayout;

	/**
	 * Created on the first confirm tap and reused afterwards; it cannot be cancelled, so it stays
	 * up until a confirm callback dismisses it.
	 */
	private AlertDialog loadingDialog;

	/**
	 * Sent as an eight-digit year-month-day string, both to the statement query outside login mode
	 * and to the confirmation.
	 */
	private Date selectedDate;
	/**
	 * True only when the host activity's intent carries isFromLogin set to true, as start() does.
	 */
	private boolean fromLogin;

	@Override
	public Presenter createPresenter() {
		return newPresenter();
	}

	/**
	 * Opens this fragment inside EmptyActivity with isFromLogin set, so screens launched this way
	 * always run in login mode.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, EmptyActivity.class);
		intent.putExtra("isFromLogin", true);
		EmptyActivityLauncher.startFragmentContext(context, XJYFuturesDiurnalKnotFragment.class.getName(), intent);
	}

	@OnClick({R.id.btn_network_failure, R.id.btn_confirm, R.id.public_tb_tv_icon1_left})
	@Override
	public void onClick(View v) {
		// Dispatches by view ID. Retry reloads, confirm sends the current date, and the left icon
		// closes the screen.
		if (v.getId() == R.id.btn_network_failure) {
			loadData();
		} else if (v.getId() == R.id.btn_confirm) {
			if (loadingDialog == null) {
				loadingDialog = DialogHelper.with(getContext()).showLoadingDialog();
				loadingDialog.setCancelable(false);
				loadingDialog.setCanceledOnTouchOutside(false);
			}
			loadingDialog.show();

			((FuturesSettlementPresenter) presenter).confirmSettlement(RequestSigner.formatDate(selectedDate, "yyyyMMdd"));

		} else if (v.getId() == R.id.public_tb_tv_icon1_left) {
			getActivity().finish();
		}
	}

	@Override
	public void showDiurnalKnot(XJYFuturesDiurnalKnotModule.Data data) {
		// The confirm button is shown only in login mode; showLoading has already hidden it, so
		// outside login mode it stays hidden.
		if (fromLogin) {
			btnConfirm.setVisibility(View.VISIBLE);
		}

		// TextUtils.isEmpty treats null and "" alike, so either one shows the empty state.
		if (TextUtils.isEmpty(data.content)) {
			showEmptyState();
		} else {
			scroll_contentView.setVisibility(View.VISIBLE);
			tvContent.setText(data.content);
			loadingView.setVisibility(View.GONE);
			llyNetWork.setVisibility(View.GONE);
		}
	}

	@Override
	public void showSettlementError() {
		// Of the states that share the failure panel, only this network-failure one shows the
		// retry button.
		ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
		tvNetWork.setText(getResources().getString(R.string.public_network_fail));
		btnNetWork.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		llyNetWork.setVisibility(View.VISIBLE);
	}

	/**
	 * 无数据页面
	 */
	private void showEmptyState() {
		// Reuses the failure panel with an empty-data image and text, and hides retry.
		ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
		tvNetWork.setText(R.string.tr_network_null);
		btnNetWork.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		llyNetWork.setVisibility(View.VISIBLE);
	}

	@Override
	public void showSettlementRejected() {
		// The same panel again with its own image and text, and no retry.
		ivNetWor.setImageResource(R.drawable.public_empty_ic_event);
		tvNetWork.setText(R.string.pf_clear_state);
		btnNetWork.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		llyNetWork.setVisibility(View.VISIBLE);
	}

	/**
	 * loadData and onClick cast presenter to FuturesSettlementPresenter, which holds because
	 * createPresenter returns this.
	 */
	public FuturesSettlementPresenter newPresenter() {
		return new FuturesSettlementPresenter(getActivity().getApplicationContext());
	}

	@Override
	protected void initViews() {
		// The check stops initViews from registering this subscriber a second time.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		if (getActivity().getIntent() != null) {
			fromLogin = getActivity().getIntent().getBooleanExtra("isFromLogin", false);
		}

		// The cast assumes the host is EmptyActivity, which start() guarantees in this mode.
		if (fromLogin) {
			ll_select.setVisibility(View.GONE);
			iv_left.setVisibility(View.GONE);
			((EmptyActivity) getActivity()).setSwipeBackEnable(false);
		}

		// The default date is yesterday: the current time minus one calendar day.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		selectedDate = cal.getTime();

		// Both callbacks go to onDateSelected, but only the popup callback passes a popup for it
		// to dismiss.
		singleDatePickerLayout.setOnCompletePickListener(new SingleDatePickerLayout.OnCompletePickListener() {
			@Override
			public void onPickComplete(DatePickerPopup popup, Date date) {
				onDateSelected(popup, date);
			}

            @Override
            public void onDateChanged(Date date) {
                onDateSelected(null, date);
            }
        });

		updateDateDisplay();

		loadData();
	}

	private void updateDateDisplay() {
		singleDatePickerLayout.setShowTime(selectedDate);
	}

	/**
	 * Hides the confirm button, failure panel and content, and shows only the loading view.
	 */
	public void showLoading() {
		btnConfirm.setVisibility(View.GONE);
		llyNetWork.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		scroll_contentView.setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_xjyfutures_diurnal_knot;
	}

	@Override
	protected BaseView getViewCallback() {
		return this;
	}

	/**
	 * An EventBus onEvent subscriber: a gesture-lock event reloads the statement.
	 */
	public void onEvent(GestureLockSettings event) {
		if (event != null) {
			loadData();
		}
	}

	/**
	 * A trade-account event closes the screen, unless the activity is already gone or finishing.
	 */
	public void onEvent(TradeAccountInfo2 event) {
		if (event != null) {
			if (null != getActivity() && !getActivity().isFinishing()) {
				getActivity().finish();
			}
		}
	}

	private void loadData() {
		showLoading();
		// Login mode queries with an empty date string rather than selectedDate.
		if (fromLogin) {
			((FuturesSettlementPresenter) presenter).querySettlementInfo("");
		} else {
			((FuturesSettlementPresenter) presenter).querySettlementInfo(RequestSigner.formatDate(selectedDate, "yyyyMMdd"));
		}
	}


	private void onDateSelected(DatePickerPopup popup, Date date) {
		// currentTime is the present moment, so a date later than now is refused; a time earlier
		// today still passes.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 0);
		Date currentTime = calendar.getTime();
		calendar.add(Calendar.MONTH, -12);
		if (date.after(currentTime)) {
			// On refusal the toast is shown, the popup stays open and selectedDate keeps its old
			// value.
			org.ellalix.utils.AppUtils.showShortToast(getActivity().getApplicationContext(), "查询日期不能超过今天，请您重选");
			return;
		}

		// popup is null when the call came from onDateChanged.
		if (popup != null) {
			popup.dismiss();
		}

		// The new date is stored before loadData, which reads selectedDate to build the query.
		this.selectedDate = date;
		updateDateDisplay();
		showLoading();

		loadData();
	}

	@Override
	public void onSettlementConfirmed() {
		// Assumes loadingDialog exists, which it does once confirm has been tapped.
		loadingDialog.dismiss();
		if (fromLogin) {
			this.getActivity().finish();
		} else {
            // Disabling and relabelling the button stops a second confirmation for the same
            // statement.
            btnConfirm.setEnabled(false);
            btnConfirm.setText("已确认");
        }
	}

	@Override
	public void onSettlementConfirmFailed() {
		// On failure only the dialog closes; the button stays enabled, so the user can try again.
		loadingDialog.dismiss();
	}

	@Override
	public void onVisible() {
		// In login mode, becoming visible clears the activity's shouldClose flag and opens the
		// main page link with its main tab.
		if (fromLogin) {
			((EmptyActivity) getActivity()).setShouldClose(false);
			AppUtils.openLink(getContext(), "PAGE", "org.veltarel.finance.MainActivity?cur_tab=main", null);
		}
	}
}
