/*
 * Screen for adding one indicator reminder on a quote: it loads the indicator's options for the
 * current qid through IndicatorQueryPresenter, lets the user pick a reminder cycle from a
 * three-column grid and one of up to two signal types, and saves the choice once the agreement box
 * is ticked. Replies come back through the QueryIndicatorByQidView callbacks, which switch between
 * the loading, content and network-failure layouts. The selected cycle id is shared between the
 * fragment and its inner adapter, which reads it to check rows and writes it on tap. Picking
 * another quote returns through onActivityResult and reloads; a successful save posts a refresh
 * event and finishes with RESULT_OK.
 */
package org.veltarel.finance.active.me.remind.indicator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NotificationUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.GkdCheckBox;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.RemindRefreshEvent;
import org.veltarel.finance.active.me.remind.module.IndicatorCycleBean;
import org.veltarel.finance.active.me.remind.module.IndicatorSignalTypeBean;
import org.veltarel.finance.active.me.remind.module.QueryIndicatorByQidModel;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.resource.GKDFormLayout;
import org.veltarel.resource.GkdRadioButton;

import com.veltarel.device.info.DeviceGlobals;
import de.greenrobot.event.EventBus;

/**
 * 新增指标提醒
 */
public class AddIndicatorRemindFragment extends BaseFragment<IndicatorQueryPresenter> implements QueryIndicatorByQidView {

    @BindView(R.id.public_tb_tv_title)
    TextView tv_title;
    @BindView(R.id.tb_tv_content)
    TextView tv_titleContent;
    @BindView(R.id.cb_user_agreement)
    GkdCheckBox checkBox;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.llyt_loading)
    LoadingLayout llyt_loading;
    @BindView(R.id.btn_submit)
    RoundButton btn_submit;
    @BindView(R.id.fm_quote_name)
    GKDFormLayout fm_quote_name;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.fl_open_notification)
    FrameLayout fl_open_notification;
    @BindView(R.id.btn_open_notification)
    RoundButton btn_openNotification;
    @BindView(R.id.tv_indicator_name)
    TextView tv_indicatorName;
    @BindView(R.id.cl_indicator_type1)
    ConstraintLayout cl_indicator_type1;
    @BindView(R.id.cl_indicator_type2)
    ConstraintLayout cl_indicator_type2;

    @BindView(R.id.cb_indicator_type1)
    GkdRadioButton checkBox1;
    @BindView(R.id.cb_indicator_type2)
    GkdRadioButton checkBox2;
    @BindView(R.id.tv_indicator_type_name)
    TextView tv_indicatorTypeName;
    @BindView(R.id.tv_indicator_type_name2)
    TextView tv_indicatorTypeName2;

    // 信号类型
    public List<IndicatorSignalTypeBean> signalTypes;

    // 提交时的加载框
    private AlertDialog progressDialog;

    /**
     * Holds the same list object as cycles, so the in-place clear and addAll in
     * showIndicatorDetail reach it directly.
     */
    private IndicatorCycleAdapter cycleAdapter;

    // 品种的qid
    private String quoteId = "5";

    // 选中的提醒周期
    private int selectedCycleId;

    // 选中的信号类型
    private int selectedSignalId;

    // 信号周期列表
    private List<IndicatorCycleBean> cycles = new ArrayList<>();

    // 指标的indexId
    private int indicatorIndex;

    private String indicatorName = "";

    /**
     * Set in initViews and used for toasts and the notification check, so those calls need
     * initViews to have run first.
     */
    private Context appContext;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_indicator_remind;
    }

    @Override
    protected QueryIndicatorByQidView getViewCallback() {
        return this;
    }

    @Override
    public IndicatorQueryPresenter createPresenter() {
        return createIndicatorPresenter();
    }

    /**
     * The three extras are what initViews reads back, so their keys must stay in step;
     * EmptyActivity hosts this fragment by class name and reports back under requestCode.
     */
    public static void launch(Context context, String qid, String indicatorName, int indicatorIndex, int requestCode) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("indicatorName", indicatorName);
        intent.putExtra("indicatorIndex", indicatorIndex);
        EmptyActivityLauncher.startFragmentContextForResult(context, AddIndicatorRemindFragment.class.getName(), intent, true, requestCode);
    }


    /**
     * One handler for every clickable view bound to this fragment, dispatched on the view id.
     */
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_submit, R.id.btn_network_failure, R.id.btn_open_notification, R.id.fm_quote_name, R.id.tv_instructions,
            R.id.cl_indicator_type1, R.id.cl_indicator_type2})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                getActivity().finish();
                break;
            case R.id.btn_submit:
                // Submit only looks disabled through its alpha; the click still arrives here, and
                // the agreement box is the real gate.
                if (checkBox.isChecked()) {
                    showProgressDialog();
                    // The dialog stays up until onSaveSuccess or showSaveError dismisses it.
                    presenter.saveIndicator(quoteId, selectedCycleId, selectedSignalId, indicatorIndex);
                } else {
                    AppUtils.showShortToast(getContext(), "未同意相关协议，无法操作");
                }
                break;
            case R.id.btn_network_failure:
                // A networkType of -1 stops the retry with a toast; any other value shows the
                // spinner and requests the content again.
                if (DeviceGlobals.networkType == -1) {
                    AppUtils.showShortToast(appContext, "网络连接失败");
                    return;
                }
                showLoadingState();
                requestIndicatorData();
                break;
            case R.id.btn_open_notification:
                NotificationUtils.openNotificationSetting(getContext());
                break;
            case R.id.fm_quote_name:
                // Opens the quote picker with request code 1001, the code onActivityResult checks
                // for.
                ChooseQuoteFragment.start(getContext(), String.valueOf(indicatorIndex), quoteId, 1001);
                break;
            case R.id.tv_instructions:
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", "https://activity.example/s/h5/agreement/reminder/index.html");
                intent.putExtra("title", "消息提醒风险说明书");
                startActivity(intent);
                break;
            case R.id.cl_indicator_type1:
                // Each signal row is guarded by the list size, so a tap before data arrives, or on
                // a missing second type, does nothing; the two radio buttons are kept exclusive by
                // hand.
                if (signalTypes != null && signalTypes.size() > 0) {
                    selectedSignalId = signalTypes.get(0).id;
                    checkBox1.setChecked(true);
                    checkBox2.setChecked(false);
                }
                break;
            case R.id.cl_indicator_type2:
                if (signalTypes != null && signalTypes.size() > 1) {
                    selectedSignalId = signalTypes.get(1).id;
                    checkBox2.setChecked(true);
                    checkBox1.setChecked(false);
                }
                break;
        }
    }


    public IndicatorQueryPresenter createIndicatorPresenter() {
        // Passes the application context rather than the activity.
        return new IndicatorQueryPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Extras are read here, so launch must have put qid, indicatorIndex and indicatorName; a
        // missing qid leaves quoteId null.
        appContext = getActivity().getApplicationContext();
        quoteId = getActivity().getIntent().getStringExtra("qid");
        indicatorIndex = getActivity().getIntent().getIntExtra("indicatorIndex", 0);

        tv_title.setText("添加提醒");
        indicatorName = getActivity().getIntent().getStringExtra("indicatorName");
        tv_titleContent.setText(indicatorName);
        tv_indicatorName.setText(indicatorName);
        // The submit alpha follows the agreement box: full when ticked, 0.2 otherwise; the 0.2 set
        // below matches an unticked box at start.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_submit.updateAlpha(1f, true);
                } else {
                    btn_submit.updateAlpha(.2f, true);
                }
            }
        });

        // The adapter is attached before the first request so showIndicatorDetail always has an
        // adapter to notify.
        cycleAdapter = new IndicatorCycleAdapter(cycles);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(cycleAdapter);
        recyclerView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        btn_submit.updateAlpha(.2f, true);
        requestIndicatorData();
    }

    /**
     * The reply arrives in showIndicatorDetail on success or in showError on failure.
     */
    private void requestIndicatorData() {
        showLoadingState();
        presenter.queryIndicatorByQid(quoteId, indicatorIndex);
    }

    @Override
    public void showIndicatorDetail(QueryIndicatorByQidModel data) {
        hideLoadingState();

        // Undoes the hidden content left by an earlier showError.
        ll_content.setVisibility(View.VISIBLE);

        fm_quote_name.setHeadMainText(data.baseName);

        // Taken first so that containsCycle below tests the server default against the returned
        // ids.
        selectedCycleId = data.reminderDefaultCycle;
        signalTypes = data.signalType;
        // Box 1 is checked and row 2 hidden up front, clearing any state left from an earlier
        // quote before the new list is read.
        checkBox1.setChecked(true);
        checkBox2.setChecked(false);
        cl_indicator_type2.setVisibility(View.GONE);

        // With no signal types, no signal is selected and box 1 is shown unchecked.
        if (signalTypes != null && signalTypes.size() > 0) {
            selectedSignalId = signalTypes.get(0).id;
            tv_indicatorTypeName.setText(signalTypes.get(0).name);
            // The second signal option is made visible only when a second type exists.
            if (signalTypes.size() > 1) {
                cl_indicator_type2.setVisibility(View.VISIBLE);
                tv_indicatorTypeName2.setText(signalTypes.get(1).name);
            }
        } else {
            selectedSignalId = 0;
            checkBox1.setChecked(false);
        }

        // With a null or empty cycle list, the old rows are cleared and selectedCycleId keeps the
        // server default, even if no row shows it.
        if (data.cycleList != null && data.cycleList.size() > 0) {
            // Keeps the server default when it is among the ids, otherwise falls back to the first
            // row: a default of 3 with ids 1, 2, 4 becomes 1, while with ids 1, 3 it stays 3.
            if (!containsCycle(data.cycleList)) {
                selectedCycleId = data.cycleList.get(0).id;
            }
            cycles.clear();
            cycles.addAll(data.cycleList);
            cycleAdapter.notifyDataSetChanged();
        } else {
            cycles.clear();
            cycleAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Linear scan for selectedCycleId among the row ids; returns false on an empty list.
     */
    private boolean containsCycle(List<IndicatorCycleBean> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == selectedCycleId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showError(String errorMsg) {
        // Content is hidden and the failure layout shown; its retry button leads to the
        // btn_network_failure case.
        AppUtils.showShortToast(appContext, errorMsg);
        hideLoadingState();
        ll_content.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }


    /**
     * Also hides the failure layout, so a retry never shows both at once.
     */
    private void showLoadingState() {
        llyt_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
    }


    private void hideLoadingState() {
        // Acts only on a visible spinner; repeated calls change nothing.
        if (llyt_loading.getVisibility() == View.VISIBLE) {
            llyt_loading.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // 监测是否打开了系统通知
        if (NotificationUtils.isNotificationEnabled(appContext)) {
            fl_open_notification.setVisibility(View.GONE);
        } else {
            fl_open_notification.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Built once and reused; back presses and outside touches cannot cancel it, so it stays up
     * until a save callback dismisses it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = DialogHelper.create(getContext()).build();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSaveSuccess() {
        // Posted before finishing so RemindRefreshEvent subscribers can reload; RESULT_OK then
        // reaches whoever launched this screen with a request code.
        EventBus.getDefault().post(new RemindRefreshEvent());
        dismissProgressDialog();
        AppUtils.showShortToast(appContext, indicatorName + "提醒设置成功");
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showSaveError(String errorMsg) {
        dismissProgressDialog();
        AppUtils.showShortToast(appContext, errorMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the picker started with 1001 is handled; the returned qid replaces
        // quoteId and the options are reloaded for it.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            quoteId = data.getStringExtra("qid");
            requestIndicatorData();
        }
    }


    /**
     * Non-static inner adapter: it reads and writes the fragment's selectedCycleId, and its cycles
     * field refers to the fragment's list rather than a copy.
     */
    public class IndicatorCycleAdapter extends RecyclerView.Adapter<IndicatorCycleAdapter.CycleViewHolder> {

        private List<IndicatorCycleBean> cycles;

        public IndicatorCycleAdapter(List<IndicatorCycleBean> cycles) {
            this.cycles = cycles;
        }

        @Override
        public IndicatorCycleAdapter.CycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCycleHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(IndicatorCycleAdapter.CycleViewHolder holder, int position) {
            bindCycle(holder, position);
        }

        @Override
        public int getItemCount() {
            return cycles.size();
        }


        public IndicatorCycleAdapter.CycleViewHolder createCycleHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_cycle, parent, false);
            return new IndicatorCycleAdapter.CycleViewHolder(v);
        }


        public void bindCycle(IndicatorCycleAdapter.CycleViewHolder holder, int position) {
            final IndicatorCycleBean cycle = cycles.get(position);
            holder.descText.setText(cycle.name);
            // A row shows checked when its id equals selectedCycleId, so with unique ids at most
            // one row is checked.
            if (cycle.id == selectedCycleId) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap moves the selection and rebinds every row, which unchecks the row
                    // picked before.
                    selectedCycleId = cycle.id;
                    notifyDataSetChanged();
                }
            });
        }


        class CycleViewHolder extends RecyclerView.ViewHolder {
            GkdRadioButton checkBox;
            TextView descText;
            ConstraintLayout itemContent;

            /**
             * Finds the row's three views once per holder, so binding reuses them.
             */
            public CycleViewHolder(View itemView) {
                super(itemView);
                checkBox = (GkdRadioButton) itemView.findViewById(R.id.checkbox);
                descText = (TextView) itemView.findViewById(R.id.tv_desc);
                itemContent = (ConstraintLayout) itemView.findViewById(R.id.item_content);
            }
        }
    }
}
