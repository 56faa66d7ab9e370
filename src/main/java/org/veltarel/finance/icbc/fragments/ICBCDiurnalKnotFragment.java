/*
 * Shows a pull-to-refresh list of daily statement items for one chosen date.
 * DailyStatementPresenter loads them and calls back into this view. A load starts on init, on
 * pull-to-refresh, on the retry button, on a valid date pick and on a GestureLockSettings event,
 * and each one sends the current selectedDate. showDiurnalKnot replaces the items and takes the
 * displayed date from the response. showLoading shows the network-failure panel only while no
 * items are held, and hideLoading shows the empty-result panel. The fragment is registered with
 * EventBus from initViews until onDestroyView, and a TradeAccountInfo2 event closes the host
 * activity.
 */
package org.veltarel.finance.icbc.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HeaderFooterAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.listener.ItemRenderer;
import org.veltarel.finance.R;
import org.veltarel.finance.icbc.models.ICBCDiurnalKnotModule;
import org.veltarel.finance.icbc.presenter.DailyStatementPresenter;
import org.veltarel.finance.icbc.view.DiurnalKnotView;
import org.veltarel.finance.icbc.widget.ICBCDiurnalKnotAdapter;
import org.veltarel.finance.spdb.event.GestureLockSettings;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.util.AppUtils;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.widget.calendar.DatePickerPopup;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

public class ICBCDiurnalKnotFragment extends BaseFragment implements DiurnalKnotView {


    /**
     * These views are assigned by the generated ViewBinding and set to null again in its unbind,
     * so they are only usable while bound.
     */
    @BindView(R.id.lv_knot) PullToRefreshRecycleView lvKnot;
    @BindView(R.id.loadingView) LoadingLayout loadingView;
    @BindView(R.id.lly_network_failure) LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure) ImageView ivNetWor;
    @BindView(R.id.tv_network_failure) TextView tvNetWork;
    @BindView(R.id.btn_network_failure) Button btnNetWork;
    @BindView(R.id.ll_select) LinearLayout ll_select;
    @BindView(R.id.single_date_picker)
    SingleDatePickerLayout singleDatePickerLayout;

    private HeaderFooterAdapter<ICBCDiurnalKnotModule.Item> adapter;
    private ICBCDiurnalKnotAdapter viewHolderFactory;
    /**
     * This one list is handed to the adapter in initListView and then changed in place with clear
     * and addAll, so the adapter always reads the same instance.
     */
    private List<ICBCDiurnalKnotModule.Item> items = new ArrayList<>();
    /**
     * Stays null until the first response or a date pick; while null, requestData sends an empty
     * date.
     */
    private Date selectedDate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_icbc_diurnal_knot;
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createDiurnalKnotPresenter();
    }

    public DailyStatementPresenter createDiurnalKnotPresenter() {
        // getActivity() must be non-null here, and the presenter gets the application context
        // rather than the activity.
        return new DailyStatementPresenter(getActivity().getApplicationContext());
    }

    @Override
    @OnClick({R.id.btn_network_failure}) public void onClick(View view) {
        // Retry keeps the current selectedDate, so it repeats the last query.
        if (view.getId() == R.id.btn_network_failure) {
            showLoadingLayout();
            requestData();
        }
    }

    /**
     * Created on first use by showProgressDialog and reused after that; every presenter callback
     * dismisses it.
     */
    private AlertDialog loadingDialog;

    @Override
    public void showDiurnalKnot(ICBCDiurnalKnotModule.Data data) {
        hideProgressDialog();
        items.clear();
        items.addAll(data.LoopResult);
        lvKnot.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lvKnot.stopRefresh(true);
        ll_select.setVisibility(View.VISIBLE);

        // 更新选择信息
        selectedDate = AppUtils.parseDate(data.dataDate, "yyyy-MM-dd");
        showSelectedDate();
        llyNetWork.setVisibility(View.GONE);

    }

    @Override
    public void showLoading() {
        // Acts as the failure callback: refresh stops without success and the spinner is hidden.
        // Only when no items are held does the retry panel replace the list, so after an earlier
        // success the old list stays on screen.
        hideProgressDialog();
        lvKnot.stopRefresh(false);
        loadingView.setVisibility(View.GONE);
        if (items == null || items.size() <= 0) {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            llyNetWork.setVisibility(View.VISIBLE);
            lvKnot.setVisibility(View.GONE);
        }

    }

    @Override
    public void hideLoading() {
        // Shows the empty-result panel with no retry button and hides the list whatever items are
        // held. items itself is not cleared, so a later showLoading still finds the old entries.
        hideProgressDialog();
        lvKnot.stopRefresh(false);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        lvKnot.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        // The guard keeps a recreated view from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The adapter has to exist before requestData, because the response writes into it.
        initListView();

        showLoadingLayout();
        requestData();
    }

    private void initListView() {
        // Both null checks keep the renderer and adapter across view recreation; the kept adapter
        // is then attached to the newly bound list view.
        if (viewHolderFactory == null) {
            viewHolderFactory = new ICBCDiurnalKnotAdapter();
        }
        lvKnot.setRefresh(true);
        lvKnot.setLoadMore(false);
        if (adapter == null) {
            // No header or footer is given, and every item uses the same renderer.
            adapter = new HeaderFooterAdapter<ICBCDiurnalKnotModule.Item>(null) {
                @Override
                public ItemRenderer getRenderer(Object item) {
                    return viewHolderFactory;
                }
            };
        }
        adapter.setItems(items);
        lvKnot.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lvKnot.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnLoadListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onScrollEnd() {
            }
        });

        // A finished pick passes its popup so it can be dismissed, while a live date change passes
        // null; both go through the same date check.
        singleDatePickerLayout.setOnCompletePickListener(new
                                                                 SingleDatePickerLayout.OnCompletePickListener() {
                                                             @Override
                                                             public void onPickComplete(DatePickerPopup popup, Date date) {
                                                                 onDatePicked(popup, date);
                                                             }

                                                             @Override
                                                             public void onDateChanged(Date date) {
                                                                 onDatePicked(null, date);
                                                             }
                                                         }
        );
    }

    private void requestData() {
        // With no date, the server picks the day; otherwise the date is sent as yyyy-MM-dd.
        if (selectedDate == null) {
            ((DailyStatementPresenter) presenter).loadDailyStatement("");
        } else {
            ((DailyStatementPresenter) presenter).loadDailyStatement(RequestSigner.formatDate(selectedDate, "yyyy-MM-dd"));
        }
    }

    public void showLoadingLayout() {
        // The list's visibility is not touched here, so a list already shown stays under the
        // loading view.
        llyNetWork.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showSelectedDate() {
        singleDatePickerLayout.setShowTime(selectedDate);
    }

    private void onDatePicked(DatePickerPopup popup, Date time) {
        // now is the current instant, because adding zero days changes nothing. Today's date at
        // midnight is therefore not after now and is accepted, while any time tomorrow is
        // rejected.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        Date now = calendar.getTime();
        if (time.after(now)) {
            // A rejected date shows a toast and returns early: the popup stays open and
            // selectedDate and the display stay unchanged.
            org.ellalix.utils.AppUtils.showShortToast(getActivity().getApplicationContext(), "查询日期不能超过今天，请您重选");
            return;
        }
        if (popup != null) {
            popup.dismiss();
        }
        // The new date is shown at once, before the response arrives, and the progress dialog
        // covers the request until a callback hides it.
        selectedDate = time;
        showSelectedDate();
        showProgressDialog();
        requestData();
    }

    /**
     * 显示正在加载的提示
     */
    private void showProgressDialog() {
        // The dialog is built only once; later calls show the same instance again if it has been
        // dismissed.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getContext()).showLoadingDialogWithTips("数据查询中...");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initViews, so events stop arriving once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(GestureLockSettings lockSettings) {
        // Reloads with the current selectedDate; no loading layout or dialog is shown.
        if (lockSettings != null) {
            requestData();
        }
    }

    public void onEvent(TradeAccountInfo2 info) {
        // The activity is finished only when the fragment is attached and the activity is not
        // already finishing.
        if (info != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

}
