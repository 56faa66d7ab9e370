/*
 * Shows the daily statement text for one chosen date and lets the user confirm it. The date
 * defaults to yesterday. The first load waits until the fragment is first visible; later loads
 * come from date picks, the retry button and GestureLockSettings events. BillPresenter answers a
 * load with showDiurnalKnot or hideLoading, and a confirm with showBullSure or hideBullSure. Every
 * request sends selectedDate formatted as yyyyMMdd.
 */
package org.veltarel.finance.futures.fragments;

import android.app.AlertDialog;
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

import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.futures.models.ZDFuturesDiurnalKnotModule;
import org.veltarel.finance.futures.presenter.BillPresenter;
import org.veltarel.finance.futures.view.DiurnalKnotView;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.calendar.DatePickerPopup;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

public class ZDFuturesDiurnalKnotFragment extends BaseFragment implements DiurnalKnotView {


    @BindView(R.id.loadingView)
    LoadingLayout loadingView;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.scroll_contentView)
    HorizontalScrollView scroll_contentView;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.single_date_picker)
    SingleDatePickerLayout singleDatePickerLayout;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Stays true until the first visible, attached moment triggers the one lazy load.
     */
    private boolean isFirstLoad = true;

    /**
     * Created on the first confirm click and reused afterwards; it cannot be cancelled, so it
     * stays until the presenter answers.
     */
    private AlertDialog loadingDialog;

    /**
     * The date shared by the load and confirm requests and shown in the picker.
     */
    private Date selectedDate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zdfutures_diurnal_knot;
    }

    @Override
    public Presenter createPresenter() {
        return createDiurnalPresenter();
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * 创建Presenter
     */
    public BillPresenter createDiurnalPresenter() {
        return new BillPresenter(getActivity().getApplicationContext());
    }

    @Override
    @OnClick({R.id.btn_network_failure,R.id.btn_confirm})
    public void onClick(View view) {
        // Retry reloads the statement for the current date. Confirm blocks the screen with the
        // dialog and sends the same date to be marked as confirmed.
        if (view.getId() == R.id.btn_network_failure) {
            requestData();
        } else if(view.getId() == R.id.btn_confirm){
            if(loadingDialog==null) {
                loadingDialog = DialogHelper.create2(getContext()).showLoadingDialog();
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.show();
            ((BillPresenter) presenter).queryUserBullIsSure(RequestSigner.formatDate(selectedDate,"yyyyMMdd"));
        }
    }

    @Override
    public void showDiurnalKnot(ZDFuturesDiurnalKnotModule.Data data) {
        btnConfirm.setVisibility(View.VISIBLE);
        scroll_contentView.setVisibility(View.VISIBLE);

        tvContent.setText(data.checkTabData);

        // An isSure of 1 means the statement is already confirmed, so the button is disabled; any
        // other value leaves it enabled.
        if(data.isSure == 1){//已确认
            btnConfirm.setEnabled(false);
            btnConfirm.setText("已确认");
        }else{
            btnConfirm.setEnabled(true);
            btnConfirm.setText("确认");
        }

        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        // This is the failure path: the spinner goes away and the network-failure panel with its
        // retry button appears.
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        // The guard keeps repeat initViews calls from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Calendar cld = Calendar.getInstance();
        // The default date is one day before the current date.
        cld.add(Calendar.DAY_OF_MONTH,-1);
        selectedDate = cld.getTime();
        // Both picker callbacks share one handler; onDateChanged has no popup, so it passes null
        // and nothing is dismissed.
        singleDatePickerLayout.setOnCompletePickListener(new SingleDatePickerLayout.OnCompletePickListener() {
            @Override
            public void onPickComplete(DatePickerPopup datePickerPopup, Date pickedDate) {
                onDatePicked(datePickerPopup,pickedDate);
            }

            @Override
            public void onDateChanged(Date pickedDate) {
                onDatePicked(null,pickedDate);
            }
        });

        refreshPickerTime();
    }

    private void refreshPickerTime(){
        singleDatePickerLayout.setShowTime(selectedDate);
    }

    public void showLoading() {
        // Hides the content, the confirm button and the failure panel while the spinner shows.
        btnConfirm.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        scroll_contentView.setVisibility(View.GONE);
    }

    /**
     * A GestureLockSettings event reloads the current date.
     */
    public void onEvent(GestureLockSettings event) {
        if (event != null) {
            requestData();
        }
    }

    public void onEvent(TradeAccountInfo2 event) {
        // A TradeAccountInfo2 event closes the host activity unless it is already closing.
        if (event != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private void requestData() {
        showLoading();

        ((BillPresenter) presenter).queryUserBill(RequestSigner.formatDate(selectedDate,"yyyyMMdd"));
    }

    private void onDatePicked(DatePickerPopup popup, Date pickedDate){
        Calendar c=Calendar.getInstance();
        c.add(Calendar.DATE,0);
        Date currentTime=c.getTime();

        c.add(Calendar.MONTH,-12);

        // A date after now shows a toast and returns early, so selectedDate and the popup stay as
        // they were.
        if(pickedDate.after(currentTime)){
            AppUtils.showShortToast(getActivity().getApplicationContext(),"查询日期不能超过今天，请您重选");
            return;
        }

        if(popup!=null){
            popup.dismiss();
        }

        // The popup is dismissed first; the new date is then stored, the picker label refreshed
        // and the statement reloaded.
        selectedDate = pickedDate;

        refreshPickerTime();
        showLoading();
        requestData();
    }


    @Override
    public void showBullSure() {
        // The confirm succeeded: the dialog closes and the button switches to its disabled
        // confirmed state.
        loadingDialog.dismiss();
        btnConfirm.setEnabled(false);
        btnConfirm.setText("已确认");
    }

    @Override
    public void hideBullSure() {
        // The confirm failed: only the dialog closes, so the button stays enabled for another try.
        loadingDialog.dismiss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // If the hint arrives before the fragment is attached, isFirstLoad stays true, and the
        // load waits for a later visible call.
        if (this.isAdded() && isVisibleToUser && isFirstLoad) {
            loadDataOnce();
            isFirstLoad = false;
        }
    }

    private void loadDataOnce() {
        // Skips the request when there is no activity or it is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        requestData();
    }
}
