/*
 * Shows the user's trading channels as a list: rows still being opened get a step bar and a
 * next-action button, rows already open (status 10) show their bound accounts, and a footer offers
 * binding more gold accounts. A MyExchangePresenter loads the list. onViewCreated starts the first
 * load; later resumes, pull-down and the retry button reload it, and results arrive through
 * showData or showError, which both end in updateViewState. showData rebuilds exchangeList and
 * recounts gold rows through addFooter and updateFooter before notifying the adapter, so row
 * binding sees the new count. Clicks open screens, post TradeQueryParam events over EventBus, or
 * unbind accounts through AccountBindHelper.
 */
package org.veltarel.finance.trade.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.Presenter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.ellalix.widget.DialogHelper;
import org.ellalix.widget.adapter.base.BaseRecyclerAdapter;
import org.ellalix.widget.adapter.base.ItemTypeSupport;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.veltarel.finance.pulltorefresh.PullToRefreshBase;
import org.veltarel.finance.pulltorefresh.PullToRefreshListView;
import org.veltarel.finance.MainActivity;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.firm.FirmDetailActivity;
import org.veltarel.finance.bean.UserAccountListModuleInfo;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.guangxi.common.GXTradeData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.openaccount.fragments.BindGoldCodeFragment;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;
import org.veltarel.finance.trade.activities.TradeActivity;
import org.veltarel.finance.trade.activities.UploadIdentityActivity;
import org.veltarel.finance.trade.activities.account.AccountOpenActivity;
import org.veltarel.finance.trade.event.TradeAccountInfo2;
import org.veltarel.finance.trade.event.TradeQueryParam;
import org.veltarel.finance.trade.event.TradeStepInfo;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.modules.ExchangeAccountModel;
import org.veltarel.finance.trade.modules.ExchangeOpenModel;
import org.veltarel.finance.trade.modules.ExchangeOpenStepModel;
import org.veltarel.finance.trade.modules.MyExchangeModelInfo;
import org.veltarel.finance.trade.presenter.MyExchangePresenter;
import org.veltarel.finance.trade.views.FailureView;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.EmptyActivityLauncher;
import org.veltarel.finance.view.FileInfo;
import org.veltarel.finance.view.FirmStepView;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 我的交易
 */
public class MyTradeMsgFragment extends BaseFragment implements FailureView {

    /**
     * Pull-to-refresh wrapper. Its inner ListView (refreshableListView) holds the adapter and the
     * footer, while this wrapper ends the refresh spinner and is shown or hidden together with it.
     */
    @BindView(R.id.lv_mytrade_exchange)
    PullToRefreshListView listView;
    /**
     * Rows the adapter draws, rebuilt in showData as the presenter's extra exchanges followed by
     * the loaded data. When it is null or empty, the list is hidden and the empty or failure view
     * is shown instead.
     */
    ArrayList<ExchangeOpenModel> exchangeList;

    /**
     * Shown when a load succeeded but left no rows.
     */
    @BindView(R.id.llyt_null)
    LinearLayout llyNull;
    /**
     * Shown when a load failed and no rows are left. Its retry button goes through
     * onClickListener.
     */
    @BindView(R.id.lly_network_failure)
    LinearLayout llytNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWork;

    ListView refreshableListView;
    ExchangeOpenAdapter adapter;
    /**
     * Starts at -1 and is set back to -1 in showData just before notifyDataSetChanged.
     */
    private int selectedPosition = -1;
    /**
     * Shared TradeData from the application context. It is used to check for a current login
     * exchange and for an open account per exchange code.
     */
    private TradeData tradeData;
    private boolean firstLoad = true;
    /**
     * Time of the last accepted footer click. Clicks within 1000 ms of it are ignored.
     */
    private long lastClickTime;
    /**
     * Loading dialog, created lazily on the first load and shown again on retry. updateViewState
     * dismisses it after both success and failure.
     */
    AlertDialog loadingDialog;
    /**
     * Progress dialog shown while unbind requests run. It is created once by showProgress.
     */
    private AlertDialog progressDialog;
    /**
     * Stays false until the first onResume after onViewCreated, so that resume does not repeat the
     * load onViewCreated has already started.
     */
    private boolean resumed = false;
    /**
     * Inflated once and kept, so updateFooter adds and removes the same view instance on every
     * reload.
     */
    private View footerView;
    //绑定了几个黄金账号
    private int goldAccountCount;

    /**
     * Hands this fragment to the base class as the view the presenter reports its results to.
     */
    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Layout the base fragment inflates. It must contain the list and every view bound by the
     * annotations above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_myexchangemsg;
    }

    /**
     * One handler serves the toolbar back icon, the connect button and the network retry button.
     */
    @OnClick({R.id.public_tb_tv_icon1_left, R.id.btn_conn, R.id.btn_network_failure})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.public_tb_tv_icon1_left:
                // Finishes the host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.btn_conn:
                // Opens MainActivity and posts TradeAccountInfo2 with 2 for subscribers elsewhere.
                // The current activity stays open.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intent);
                EventBus.getDefault().post(new TradeAccountInfo2(2));
                break;
            case R.id.btn_network_failure:
                ((MyExchangePresenter) presenter).loadExchangeList();
                // The dialog object is reused after the first load. updateViewState dismisses it
                // when the retry finishes, whether it succeeds or fails.
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在加载数据");
                } else {
                    loadingDialog.show();
                }
                break;
        }
    }

    /**
     * These four view callbacks are left empty. Refresh completion, empty state and failure state
     * are all handled in updateViewState instead.
     */
    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setEmpty(boolean empty) {

    }

    public MyExchangePresenter newTradePresenter() {
        // The presenter gets the application context rather than the activity.
        return new MyExchangePresenter(getActivity().getApplicationContext());
    }

    @Override
    public Presenter createPresenter() {
        // Delegates to newTradePresenter, which is public and not final, so the presenter type can
        // be swapped by overriding it.
        return newTradePresenter();
    }

    @Override
    protected void initViews() {
        // Starts from the presenter's extra exchanges, so the adapter has a list before the first
        // load. showData refills it later.
        exchangeList = ((MyExchangePresenter) presenter).getExtraExchanges();
        tradeData = TradeData.getInstance(getActivity().getApplicationContext());
        // Two row types are chosen by status alone, and the layout and view type below must agree
        // for each item.
        adapter = new ExchangeOpenAdapter(getActivity(), exchangeList, new ItemTypeSupport<ExchangeOpenModel>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int i, ExchangeOpenModel item) {
                // Status 10 rows use the associate layout, which shows bound accounts. Every other
                // status uses the opening layout, which has the step bar.
                if (item.status == 10) {
                    return R.layout.tr_listitem_exchange_associate;
                }
                return R.layout.tr_listitem_exchange_opening;
            }

            @Override
            public int getItemViewType(int i, ExchangeOpenModel item) {
                // Type 0 goes with the associate layout and type 1 with the opening layout, both
                // within the count of 2 declared above.
                if (item.status == 10) {
                    return 0;
                } else {
                    return 1;
                }
            }

        });

        // The adapter goes on the inner ListView. The footer is added to that same view later in
        // addFooter.
        refreshableListView = listView.getRefreshableView();
        refreshableListView.setAdapter(adapter);

        // Only pulling down reloads. Pulling up does nothing, so there is no paging.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                ((MyExchangePresenter) presenter).loadExchangeList();
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so onEvent only runs while the view
        // exists.
        EventBus.getDefault().register(this);
        // The onResume that follows this creation sees false and skips its reload, so the first
        // show loads only once.
        resumed = false;
        ((MyExchangePresenter) presenter).loadExchangeList();
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(getActivity()).showLoadingDialogWithTips("正在加载数据");
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void onResume() {
        // Example: on the first show, onViewCreated loads, then onResume finds false and sets it
        // to true. After returning from another screen, onResume finds true and reloads, so
        // changes made there appear.
        if (resumed) {
            ((MyExchangePresenter) presenter).loadExchangeList();
        }
        resumed = true;
        super.onResume();
    }

    /**
     * EventBus subscriber found by its onEvent name. It runs for each TradeStepInfo posted while
     * this fragment is registered.
     */
    public void onEvent(TradeStepInfo tradeStepInfo) {
        if (tradeStepInfo != null && tradeStepInfo.type == 0) {
            // When no exchange is logged in and the static exchange code last clicked in
            // TradeActivity equals "csrpme", a login exchange is created from those static values.
            // TradeActivity is started for every type 0 event, whichever branch ran.
            if (tradeData.getCurrentLoginExchange() == null) {

                if ("csrpme".equals(TradeActivity.clickExchangeCode)) {
                    tradeData.createLoginExchange(TradeActivity.clickExchangeName, TradeActivity.clickExchangeCode);
                }
            }
            Intent intent = new Intent(getActivity(), TradeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated. Without it, events would reach a fragment
        // whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing when no dialog exists yet or it is already hidden, so updateViewState can call
     * it on every result.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showData(Object data) {
        // A null result skips the rebuild but still reaches updateViewState with true.
        MyExchangeModelInfo info = (MyExchangeModelInfo) data;
        if (info != null) {
            // An existing list is cleared and refilled rather than replaced.
            if (exchangeList == null) {
                exchangeList = new ArrayList<>();
            } else {
                exchangeList.clear();
            }
            // Example: loaded data [A, B] and extras [X] give [X, A, B], so extras always come
            // first.
            exchangeList.addAll(info.data);
            ArrayList<ExchangeOpenModel> tSList = ((MyExchangePresenter) presenter).getExtraExchanges();
            if (tSList != null && tSList.size() > 0) {
                exchangeList.addAll(0, tSList);
            }
            //添加footer view
            addFooter();

            // addFooter has just recounted goldAccountCount, so rows bound after this notify show
            // the unbind button from the new count. The reset lets the first associate row take
            // the title again.
            selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
        // Runs even for a null result, so the loading dialog and refresh spinner always end.
        updateViewState(true);
    }

    @Override
    public void showFailureMessage(Throwable throwable) {
        // Shows only the throwable's message as a short toast. It does not change which views are
        // visible.
        AppUtils.showShortToast(getActivity().getApplicationContext(), throwable.getMessage());
    }

    @Override
    public void showError(Throwable error, boolean pullToRefresh) {
        // Passing false means that, with no rows, the network failure view is shown rather than
        // the empty view. Rows already present stay visible.
        updateViewState(false);
    }

    /**
     * hasData tells an empty success apart from a failure. It only matters when the list has no
     * rows.
     */
    public void updateViewState(boolean hasData) {
        dismissLoading();
        // The bound views are null once the view is gone. The dialog is still dismissed before
        // this early return.
        if (llyNull == null || listView == null) {
            return;
        }
        // Ends the pull-down spinner after both successful and failed loads.
        listView.onRefreshComplete();
        if (exchangeList != null && exchangeList.size() > 0) {
            llyNull.setVisibility(View.GONE);
            llytNetWork.setVisibility(View.GONE);
            // Only flips visibility back when an earlier empty or failed load hid the list.
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
                refreshableListView.setVisibility(View.VISIBLE);
            }
        } else {
            // Example: an empty success shows llyNull and hides the failure view, while an empty
            // failure does the reverse. The list is hidden in both cases.
            if (hasData) {
                llyNull.setVisibility(View.VISIBLE);
                llytNetWork.setVisibility(View.GONE);
            } else {
                llytNetWork.setVisibility(View.VISIBLE);
                llyNull.setVisibility(View.GONE);
            }
            listView.setVisibility(View.GONE);
            refreshableListView.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for both row layouts. All row logic is in bindItem, which reads fragment state such
     * as goldAccountCount, selectedPosition and tradeData.
     */
    class ExchangeOpenAdapter extends BaseRecyclerAdapter {
        public ExchangeOpenAdapter(Context context, List<ExchangeOpenModel> datas, ItemTypeSupport<ExchangeOpenModel> typeSupport) {
            super(context, datas, typeSupport);
        }

        @Override
        public void convert(int i, ViewHolder holder, Object o) {
            // Items are ExchangeOpenModel instances from exchangeList, so the cast matches the
            // list's element type.
            bindItem(i, holder, (ExchangeOpenModel) o);
        }

        /**
         * Starts TradeActivity for one trading account, with the exchange code, name, account and
         * an "isOldVision" flag set to true. Only "csrpme" account clicks reach it.
         */
        private void openExchangeActivity(Activity context, String exchangeCode, String exchangeName, String trAccount) {
            Intent intent = new Intent(context, TradeActivity.class);
            intent.putExtra("exchangeCode", exchangeCode);
            intent.putExtra("exchangeName", exchangeName);
            intent.putExtra("tradeAccount", trAccount);
            intent.putExtra("isOldVision", true);
            context.startActivity(intent);
        }

        public void bindItem(int position, ViewHolder holder, final ExchangeOpenModel model) {
            // layoutId is the one ItemTypeSupport picked, so each case only touches views that
            // exist in its layout.
            switch (holder.layoutId) {
                case R.layout.tr_listitem_exchange_opening:
                    if (firstLoad) {
                        firstLoad = false;
                    }
                    // Only the row at position 0 shows the description text.
                    if (position == 0) {
                        holder.setVisible(R.id.tv_desc, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.tv_desc, View.GONE);
                    }

                    holder.setText(R.id.tv_tr_name, model.exchange_name);
                    // The icon loads from the model's URL, with the bank drawable as placeholder.
                    ImageLoader.loadImage(getActivity(), model.exchange_icon, (ImageView) holder.getView(R.id.iv_tr_img), ImageLoader.newOptions().placeholder(R.drawable.ic_bank));

                    // The account area and button start visible, and step cases below may hide or
                    // restyle them. Rows are reset here because their views can be rebound.
                    holder.setVisible(R.id.llyt_have_account, View.VISIBLE);
                    holder.setText(R.id.tv_traccount, model.exchange_username);

                    holder.setVisible(R.id.btn_next, View.VISIBLE);
                    // Without steps, the step bar is left untouched and the button keeps the
                    // defaults set above.
                    if (model.step != null) {
                        FirmStepView fs_firm = (FirmStepView) holder.getView(R.id.fs_firm);
                        ArrayList<FileInfo> stepList = new ArrayList<>();

                        int validAction = 0;//非action步骤的个数
                        int index = -1;//最后一个非action步骤的下标

                        // Ends up as the current step's index within stepList, which counts only
                        // action steps. It stays 0 when no step matches the status.
                        int lastFinish = 0;
                        int size = model.step.size();
                        ExchangeOpenStepModel stepModel;
                        for (int i = 0; i < size; i++) {
                            stepModel = model.step.get(i);
                            // Steps that are not "action" are left out of the bar, but they are
                            // counted so that positions can be converted to bar positions.
                            if (!"action".equals(stepModel.type)) {
                                //不是action
                                validAction++;
                                index = i;
                                continue;
                            }
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.path = stepModel.ch_desc;
                            stepList.add(fileInfo);
                            // The current step is the action step whose step_id equals the model's
                            // status.
                            if (stepModel.step_id == model.status) {
                                //当前步骤
                                lastFinish = i;
                                // index only holds positions before i, so the subtraction happens
                                // on every match. Example: steps [info, action 1, action 2] with
                                // status 2 give i = 2, one non-action step, and lastFinish = 1.
                                if (lastFinish > index) {
                                    lastFinish -= validAction;
                                }
                            }

                            // Runs for every action step. Each numbered case changes the button
                            // only when status equals its id; case 1 instead checks status -1. The
                            // default case fires for any unknown step_id, whatever the status.
                            switch (stepModel.step_id) {
                                case 1:
                                    // Status -1 means no account yet. The account area is hidden
                                    // and the button becomes a green open-account button.
                                    if (model.status == -1) {
                                        //显示开户按钮
                                        holder.setVisible(R.id.llyt_have_account, View.GONE);
                                        holder.setText(R.id.btn_next, getResources().getString(R.string.tr_go_openaccount));
                                        holder.setBackground(R.id.btn_next, SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_green));
                                        holder.setVisible(R.id.btn_next, View.VISIBLE);
                                        holder.setOnClickListener(R.id.btn_next, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //开户
                                                if ("csrpme".equals(model.exchange_code)) {
                                                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_deal_jxkh_njs");
                                                } else if ("sge".equals(model.exchange_code)) {
                                                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_deal_jxkh_sjs");
                                                } else if ("tjpme".equals(model.exchange_code)) {
                                                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_deal_jxkh_tt");
                                                } else if ("pmec".equals(model.exchange_code)) {
                                                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_deal_jxkh_yg");
                                                } else if ("icbcsge".equals(model.exchange_code)) {
                                                    //工行
                                                    MobclickAgent.onEvent(getActivity().getApplicationContext(), "click_deal_jxkh_icbc");
                                                }

                                                // The same call is used by the associate row's
                                                // button. The false flag is passed in both places.
                                                AccountOpenActivity.openActivity(getActivity(), model.exchange_code, model.exchange_name, false);
                                            }

                                        });
                                    }
                                    break;
                                case 2:
                                    if (model.status == 2) {
                                        // step_detail 2 shows a grey, non-clickable submitted
                                        // state. Otherwise, 1 and any other value only change the
                                        // button text. Cases 3 and 4 follow the same pattern.
                                        if (model.step_detail == 2) {
                                            holder.setText(R.id.btn_next, getResources().getString(R.string.tr_submitted_check));
                                            holder.setBackgroundRes(R.id.btn_next, R.drawable.public_button_bg_gray);
                                            // Casting null to the listener type picks the right
                                            // overload and removes any listener left from an
                                            // earlier bind of this view.
                                            holder.setOnClickListener(R.id.btn_next, (View.OnClickListener) null);
                                        } else {
                                            if (model.step_detail == 1) {
                                                //身份激活
                                                holder.setText(R.id.btn_next, getResources().getString(R.string.tr_identity_activation));
                                            } else {
                                                holder.setText(R.id.btn_next, getResources().getString(R.string.tr_reactivated));
                                            }
                                            holder.setBackground(R.id.btn_next, SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
                                            holder.setOnClickListener(R.id.btn_next, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //身份激活
                                                    Intent intent = new Intent(getActivity(), UploadIdentityActivity.class);
                                                    // UploadIdentityActivity gets the exchange code and
                                                    // the trading username, with "isShowPostion" set to
                                                    // false.
                                                    intent.putExtra("exchangeCode", model.exchange_code);
                                                    intent.putExtra("trAccount", model.exchange_username);
                                                    intent.putExtra("isShowPostion", false);
                                                    getActivity().startActivity(intent);
                                                }
                                            });
                                        }
                                    }
                                    break;
                                case 3:
                                    if (model.status == 3) {
                                        if (model.step_detail == 2) {
                                            holder.setText(R.id.btn_next, getResources().getString(R.string.tr_submitted_check));
                                            holder.setBackgroundRes(R.id.btn_next, R.drawable.public_button_bg_gray);
                                            holder.setOnClickListener(R.id.btn_next, (View.OnClickListener) null);
                                        } else {
                                            // Copied into a final local so the click listener can
                                            // capture model.sign_url as it was at bind time.
                                            final String url = model.sign_url;
                                            if (model.step_detail == 1) {
                                                holder.setText(R.id.btn_next, getResources().getString(R.string.tr_how_to_Activate));
                                            } else {
                                                holder.setText(R.id.btn_next, getResources().getString(R.string.tr_reactivated));
                                            }
                                            holder.setBackground(R.id.btn_next, SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
                                            holder.setOnClickListener(R.id.btn_next, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent();
                                                    // The target activity is looked up from the Router
                                                    // by a numeric id, then given the activation URL and
                                                    // a title.
                                                    intent.setClass(getActivity(), (Class) Router.getInstance().getTargetClass(100663297));
                                                    intent.putExtra("url", url);
                                                    intent.putExtra("title", "网银激活");
                                                    getActivity().startActivity(intent);
                                                }
                                            });
                                        }
                                    }
                                    break;
                                case 4:
                                    if (model.status == 4) {
                                        holder.setVisible(R.id.btn_next, View.VISIBLE);
                                        if (model.step_detail == 2) {
                                            holder.setText(R.id.btn_next, getResources().getString(R.string.tr_submitted_check));
                                            holder.setBackgroundRes(R.id.btn_next, R.drawable.public_button_bg_gray);
                                            holder.setOnClickListener(R.id.btn_next, (View.OnClickListener) null);
                                        } else {
                                            // Case 4 takes its URL from the step's append field
                                            // rather than model.sign_url, and it passes no title
                                            // extra.
                                            final String sign_url = stepModel.append;
                                            if (model.step_detail == 1) {
                                                holder.setText(R.id.btn_next, getResources().getString(R.string.tr_how_to_Activate));
                                            } else {
                                                holder.setText(R.id.btn_next, getResources().getString(R.string.tr_reactivated));
                                            }
                                            holder.setBackground(R.id.btn_next, SkinManager.getInstance().getDrawable(R.drawable.public_corner_bg_red));
                                            holder.setOnClickListener(R.id.btn_next, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), (Class) Router.getInstance().getTargetClass(100663297));
                                                    intent.putExtra("url", sign_url);
                                                    getActivity().startActivity(intent);
                                                }
                                            });
                                        }
                                    }
                                    break;
                                case 10://已开通
                                    if (model.status == 10) {
                                        // An opened row needs no next action, so the button is
                                        // hidden.
                                        holder.setVisible(R.id.btn_next, View.GONE);
                                    }
                                    break;

                                default:
                                    // Any step id not handled above shows an update prompt on a
                                    // grey button with no click action.
                                    holder.setText(R.id.btn_next, "请更新到最新版本");
                                    holder.setBackgroundRes(R.id.btn_next, R.drawable.public_button_bg_gray);
                                    holder.setOnClickListener(R.id.btn_next, (View.OnClickListener) null);
                                    break;
                            }

                        }
                        // The bar gets the action step descriptions in order, with the current
                        // index shifted down by one. A match at the first bar entry and no match
                        // at all both give 0, so both pass -1.
                        fs_firm.setStepList(stepList);
                        fs_firm.setLastFinish(lastFinish - 1);
                        fs_firm.refresh();
                    }
                    break;
                case R.layout.tr_listitem_exchange_associate:
                    // selectedPosition marks the first associate row bound since the last reset.
                    // Only that row shows the section title. Each data load resets it to -1.
                    if (selectedPosition == -1) {
                        selectedPosition = position;
                    }
                    if (position == selectedPosition) {
                        holder.setVisible(R.id.tv_item_title, View.VISIBLE);
                    } else {
                        holder.setVisible(R.id.tv_item_title, View.GONE);
                    }

                    holder.setText(R.id.tv_tr_name, model.exchange_name);
                    ImageLoader.loadImage(getActivity(), model.exchange_icon, (ImageView) holder.getView(R.id.iv_tr_img), ImageLoader.newOptions().placeholder(R.drawable.ic_bank));

                    // When another is 0 the button is hidden. Otherwise its text depends on
                    // whether tradeData holds an open account for this exchange code.
                    if (model.another == 0) {
                        holder.setVisible(R.id.btn_next, View.GONE);
                    } else {
                        holder.setVisible(R.id.btn_next, View.GONE);
                        if (tradeData.getOpenAccount(model.exchange_code) != null) {
                            holder.setText(R.id.btn_next, getResources().getString(R.string.tr_go_openaccount));
                        } else {
                            holder.setText(R.id.btn_next, getResources().getString(R.string.tr_new_traccount));
                        }
                    }
                    // Container for every account after the first one. The first account uses the
                    // fixed fm_account_1 row.
                    final LinearLayout llyt_account = (LinearLayout) holder.getView(R.id.llyt_accountlist);
                    if (model.account_list != null && model.account_list.size() > 0) {
                        // Only the first account is read here, and the size check above guarantees
                        // that it exists.
                        final ExchangeAccountModel exchangeAccount = model.account_list.get(0);
                        holder.setText(R.id.public_fm_tv_right, exchangeAccount.account);
                        TextView tv = (TextView) holder.getView(R.id.fm_account_1).findViewById(R.id.public_fm_tv_right);
                        // The color is set through postDelayed, so it runs 10 ms after this bind
                        // returns rather than within it.
                        tv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tv != null) {
                                    tv.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                                }
                            }
                        }, 10L);

                        // The checks run in order: "sge", "icbcsge" and "gxj" query status;
                        // "zdqh", "xjyqh" and "boc" post a query; everything else uses new_jump or
                        // the "csrpme" check. Each branch returns, so only one of them acts.
                        holder.setOnClickListener(R.id.fm_account_1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //直接点击账户，跳入到相应条目
                                int exchangeType = -1;
                                // These type numbers match the ones documented on postSwitchEvent
                                // and the ones passed to setTradeLogined during unbinding.
                                if (TextUtils.equals(model.exchange_code, "sge")) {
                                    exchangeType = 1;
                                } else if (TextUtils.equals(model.exchange_code, "icbcsge")) {
                                    exchangeType = 2;
                                } else if (TextUtils.equals(model.exchange_code, "gxj")) {
                                    exchangeType = 6;
                                }

                                if (exchangeType != -1) {
                                    final int type = exchangeType;
                                    // Queries the status for the current user id and this type.
                                    // The switch event is posted only when the query succeeds with
                                    // non-null data.
                                    AccountBindHelper.queryTdStatus(getActivity().getApplicationContext(), UserData.getInstance(getActivity().getApplicationContext()).getUserId(), exchangeType, new AccountBindHelper.TdStatusCallback() {
                                        @Override
                                        public void onTdStatusResult(boolean success, TransferGetTDStatusModel.DataBean data) {
                                            // The reply is asynchronous, so the activity may
                                            // already be gone. Nothing is shown in that case.
                                            if (getActivity() == null || getActivity().isFinishing()) {
                                                return;
                                            }
                                            if (!success || data == null) {
                                                AppUtils.showShortToast(getActivity().getApplicationContext(), "网络异常");
                                                return;
                                            }
                                            postSwitchEvent(model.account_list.get(0).account, type);
                                        }
                                    });
                                    // Returns so the code-based branches below do not run as well.
                                    return;
                                }

                                if (TextUtils.equals(model.exchange_code, "zdqh")) {
                                    // Posts a query with sort type 3 and the first account as
                                    // keyword, then finishes the activity. The "xjyqh" and "boc"
                                    // branches do the same with 4 and 5.
                                    TradeQueryParam param = new TradeQueryParam();
                                    param.sortType = 3;
                                    if (model.account_list != null && model.account_list.get(0) != null) {
                                        param.keyword = model.account_list.get(0).account;
                                    }
                                    EventBus.getDefault().post(param);
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().finish();
                                    }
                                    return;
                                }

                                if (TextUtils.equals(model.exchange_code, "xjyqh")) {
                                    TradeQueryParam param = new TradeQueryParam();
                                    param.sortType = 4;
                                    if (model.account_list != null && model.account_list.get(0) != null) {
                                        param.keyword = model.account_list.get(0).account;
                                    }
                                    EventBus.getDefault().post(param);
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().finish();
                                    }
                                    return;
                                }

                                if (TextUtils.equals(model.exchange_code, "boc")) {
                                    TradeQueryParam param = new TradeQueryParam();
                                    param.sortType = 5;
                                    if (model.account_list != null && model.account_list.get(0) != null) {
                                        param.keyword = model.account_list.get(0).account;
                                    }
                                    EventBus.getDefault().post(param);
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().finish();
                                    }
                                    return;
                                }


                                // The remaining codes open FirmDetailActivity when new_jump is 1.
                                // Otherwise only "csrpme" opens TradeActivity, and other codes do
                                // nothing.
                                if (exchangeAccount.new_jump == 1) {
                                    Intent intent = new Intent(getActivity(), FirmDetailActivity.class);
                                    intent.putExtra("accountId", exchangeAccount.account);
                                    getActivity().startActivity(intent);
                                } else if (TextUtils.equals(model.exchange_code, "csrpme")) {
                                    openExchangeActivity(getActivity(), model.exchange_code, model.exchange_name, exchangeAccount.account);
                                }
                            }
                        });
                        //只有这几个渠道显示账户信息，其中sge和gxj可以解绑
                        if (model.exchange_code.contains("sge") || TextUtils.equals(model.exchange_code, "gxj") || TextUtils.equals(model.exchange_code, "zdqh") || TextUtils.equals(model.exchange_code, "xjyqh")) {
                            holder.setVisible(R.id.rl_account_info, View.VISIBLE);
                            if (model.exchange_code.contains("sge") || model.exchange_code.contains("gxj")) {
                                // Example: with only an "sge" row, goldAccountCount is 1 and the
                                // unbind link stays hidden. With "sge" and "gxj" rows the count is
                                // 2, and both rows show it.
                                if (goldAccountCount > 1) {
                                    holder.setVisible(R.id.tv_unbind, View.VISIBLE);
                                } else {
                                    holder.setVisible(R.id.tv_unbind, View.GONE);
                                }
                            } else {
                                holder.setVisible(R.id.tv_unbind, View.GONE);
                            }
                        } else {
                            holder.setVisible(R.id.rl_account_info, View.GONE);
                            holder.setVisible(R.id.tv_unbind, View.GONE);
                        }
                        // The remaining accounts are drawn in code, each as a divider followed by
                        // a clickable row.
                        int size = model.account_list.size();
                        if (size > 1) {
                            llyt_account.setVisibility(View.VISIBLE);
                            // The old rows are cleared first, so rebinding a reused view does not
                            // append a second copy of the accounts.
                            llyt_account.removeAllViews();

                            // Starts at 1 because fm_account_1 already shows the first account.
                            // Example: 3 accounts add 2 dividers and 2 rows.
                            for (int i = 1; i < size; i++) {
                                View line = new View(getActivity());
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // The divider keeps full width, but its height comes from the
                                // line-width dimension instead of wrap_content.
                                linearParams.height = (int) getResources().getDimension(R.dimen.tr_line_width);
                                line.setLayoutParams(linearParams);
                                line.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_line));
                                llyt_account.addView(line);

                                final ExchangeAccountModel accountModel = model.account_list.get(i);

                                LinearLayout linearLayout = new LinearLayout(getActivity());
                                linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                linearParams.height = (int) getResources().getDimension(R.dimen.public_title_height);

                                TextView textView = new TextView(getActivity());
                                textView.setText(accountModel.account);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                textView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

                                ImageView imageView = new ImageView(getActivity());
                                imageView.setImageDrawable(getResources().getDrawable(R.drawable.tr_arrow_right_grey));
                                imageView.setPadding((int) getResources().getDimension(R.dimen.public_main_padding), 0, 0, 0);

                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                linearLayout.setLayoutParams(linearParams);

                                linearLayout.addView(textView);
                                linearLayout.addView(imageView);
                                int padding = (int) getResources().getDimension(R.dimen.public_main_padding);
                                linearLayout.setPadding(0, 0, padding, 0);
                                // The same rule as the first account's last step: new_jump 1 opens
                                // the detail screen, "csrpme" opens trading, and no code-based
                                // query branches apply.
                                linearLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (accountModel.new_jump == 1) {
                                            Intent intent = new Intent(getActivity(), FirmDetailActivity.class);
                                            intent.putExtra("accountId", accountModel.account);
                                            getActivity().startActivity(intent);
                                        } else if (TextUtils.equals(model.exchange_code, "csrpme")) {
                                            openExchangeActivity(getActivity(), model.exchange_code, model.exchange_name, accountModel.account);
                                        }
                                    }
                                });
                                // A skin drawable gives the row its touch feedback background.
                                linearLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tr_listview_touchback));

                                llyt_account.addView(linearLayout);
                            }
                        } else {
                            // With a single account, the extra container is hidden.
                            llyt_account.setVisibility(View.GONE);
                        }
                    }

                    // Set on every associate row, whether the button is visible or not. It starts
                    // the open-account flow for this exchange.
                    holder.setOnClickListener(R.id.btn_next, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AccountOpenActivity.openActivity(getActivity(), model.exchange_code, model.exchange_name, false);
                        }
                    });
                    // Set on every associate row. The link itself is only visible where the checks
                    // above allowed it.
                    holder.setOnClickListener(R.id.tv_unbind, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showUnbindDialog(model);
                        }
                    });
                    break;
            }
        }
    }

    private void showUnbindDialog(final ExchangeOpenModel model) {
        //只有一个账号的不能解绑
        if (exchangeList == null || exchangeList.size() <= 1 || model == null || model.account_list == null)
            return;
        // A confirm and cancel dialog. Unbinding starts only after the user confirms.
        DialogHelper.create2(getActivity()).showTwoButtonDialog("提示", "解除绑定后," +
                        "您无法使用当前口袋账号交易此交易账号。如您有设置止盈止损,系统将为您自动撤销! \n请确认解除绑定?",
                "确认解绑", "取消", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        // One unbind request is sent per account in the row, and they all share
                        // the progress dialog.
                        for (int i = 0; i < model.account_list.size(); i++) {
                            final String trAccount = model.account_list.get(i).account;
                            // showProgress only shows the dialog if it is hidden, so several
                            // requests show it once. The first reply to arrive hides it.
                            showProgress();
                            AccountBindHelper.unbindAccount(getActivity().getApplicationContext(), trAccount, model.exchange_code, new AccountBindHelper.UnbindCallback() {
                                @Override
                                public void onUnbindSuccess() {
                                    hideProgress();
                                    // Replies can arrive after the activity closed, so a closing
                                    // or destroyed activity is skipped before using its context.
                                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                        return;
                                    }
                                    AppUtils.showShortToast(getActivity().getApplicationContext(), "已成功解绑");
                                    ((MyExchangePresenter) presenter).loadExchangeList();
                                    // LogoutWithoutClear is built with the current token and then
                                    // used to clear the login flag and stored account for the
                                    // unbound channel.
                                    Context context = getActivity().getApplicationContext();
                                    LogoutWithoutClear clear = new LogoutWithoutClear(context, UserData.getInstance(context).getToken());
                                    // Each code clears its own trade data and records under the
                                    // same type numbers, 1, 2 and 6, used when querying. Other
                                    // codes only reload and sync.
                                    if (TextUtils.equals(model.exchange_code, "sge")) {
                                        //清理数据
                                        PFTradeData.getInstance(getActivity().getApplicationContext()).resetTradeData();
                                        unbindLocal(model);
                                        clear.setTradeLogined(1, false);
                                        clear.setPfTradeAccount(trAccount, "");
                                    } else if (TextUtils.equals(model.exchange_code, "icbcsge")) {//工商
                                        ICBCTradeData.getInstance(getActivity().getApplicationContext()).logout();
                                        unbindLocal(model);
                                        clear.setTradeLogined(2, false);
                                        clear.setIcbcTradeAccount(trAccount, "");
                                    } else if (TextUtils.equals(model.exchange_code, "gxj")) {
                                        GXTradeData.getInstance(getActivity().getApplicationContext()).refreshTradeData();
                                        unbindLocal(model);
                                        clear.setTradeLogined(6, false);
                                        clear.setGxTradeAccount(trAccount, "");
                                    }
                                    // Syncs the bound accounts for the user after the local
                                    // cleanup, passing no callback.
                                    AccountBindHelper.syncBoundAccount(getActivity().getApplicationContext(), UserData.getInstance(getActivity().getApplicationContext()).getUserId(), null);
                                }

                                @Override
                                public void onUnbindFailed(String msgContent) {
                                    hideProgress();
                                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                        return;
                                    }
                                    AppUtils.showShortToast(getActivity().getApplicationContext(), msgContent);
                                }
                            });
                        }

                        // The dialog closes right after the requests start and does not wait for
                        // their replies.
                        dialog.dismiss();
                    }
                },
                new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }


    private void unbindLocal(ExchangeOpenModel model) {
        List<String> bindChannels = UserData.getInstance(getActivity().getApplicationContext()).getBindChannelTrade();
        // The channel list is written back only when the code was present and removed.
        if (bindChannels != null && bindChannels.contains(model.exchange_code)) {
            bindChannels.remove(model.exchange_code);
            UserData.getInstance(getActivity().getApplicationContext()).setBindChannelTrade(bindChannels);
        }
        List<UserAccountListModuleInfo.DataBean> dataBeans = UserData.getInstance(getActivity().getApplicationContext()).getUserBindAccountList();
        if (dataBeans != null && dataBeans.size() > 0) {
            for (UserAccountListModuleInfo.DataBean dataBean : dataBeans) {
                // Matching uses exact equality, so the first stored entry whose exchangeCode is
                // the model's code is removed. For example, "sge" does not match "icbcsge".
                if (TextUtils.equals(dataBean.exchangeCode, model.exchange_code)) {
                    // Breaking right after the removal stops the for-each loop from advancing its
                    // iterator over a list that was just changed.
                    dataBeans.remove(dataBean);
                    break;
                }
            }
        }
        // Written back even when nothing matched or the list is null.
        UserData.getInstance(getActivity().getApplicationContext()).setUserBindAccountList(dataBeans);
    }

    /**
     * 绑定黄金账号，最多绑定3个
     */
    public void addFooter() {
        // Returns when the list view is not ready or the activity is closing, since inflating and
        // adding the footer need both.
        if (refreshableListView == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated only once and reused, so updateFooter can find and remove this same instance
        // later.
        if (footerView == null) {
            footerView = inflater.inflate(R.layout.mytrade_listview_footer, null);
        }
        // The listener is replaced on each call, but it behaves the same every time.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a click 600 ms after the last accepted one is ignored and does not move
                // lastClickTime.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // At three or more gold rows the click does nothing, even though the footer may
                // still be visible.
                if (goldAccountCount >= 3) {
                    return;
                }
                // Opens BindGoldCodeFragment inside EmptyActivity through the launcher helper.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                EmptyActivityLauncher.startFragmentActivity(getActivity(), BindGoldCodeFragment.class.getName(), intent);
            }
        });
        // Recounts the gold rows and decides whether the footer is attached.
        updateFooter(footerView);
    }

    public void updateFooter(View footer) {
        boolean hasSge = false;
        boolean hasIcbc = false;
        boolean hasGxj = false;
        // Reset and recounted from exact codes on each call. Example: rows [sge, csrpme, gxj] give
        // 2, and since no "icbcsge" row exists the footer stays.
        goldAccountCount = 0;
        for (int i = 0; i < exchangeList.size(); i++) {
            if (TextUtils.equals(exchangeList.get(i).exchange_code, "sge")) {
                goldAccountCount++;
                hasSge = true;
            }
            if (TextUtils.equals(exchangeList.get(i).exchange_code, "icbcsge")) {
                goldAccountCount++;
                hasIcbc = true;
            }
            if (TextUtils.equals(exchangeList.get(i).exchange_code, "gxj")) {
                goldAccountCount++;
                hasGxj = true;
            }
        }
        TextView tvHidnt = (TextView) footer.findViewById(R.id.tv_hint);
        TextView tvSupporut = (TextView) footer.findViewById(R.id.tv_hint_support);
        // A footer count of one or less is taken to mean this footer is not attached, so it is
        // added. A count above one means it is attached, and it is removed once all three gold
        // codes are present.
        if (footer != null) {
            if (hasSge && hasIcbc && hasGxj) {
                // Example: the count is 2 after an earlier add, and once all three codes appear
                // the footer is removed, bringing the count back to 1.
                if (refreshableListView.getFooterViewsCount() > 1) {
                    refreshableListView.removeFooterView(footer);
                }
            } else {
                if (refreshableListView.getFooterViewsCount() <= 1) {
                    refreshableListView.addFooterView(footer);
                }
            }
        }

        // The hint texts are set again on every call, whether the footer is attached or not.
        tvHidnt.setText("绑定黄金交易账号");
        tvSupporut.setText("支持渠道：广西金融、工商银行、浦发银行");
    }

    /**
     * 发送切换事件
     *
     * @param accountId    账号
     * @param exchangeType 1-sge，2-icbcsge，6-gxj
     */
    public void postSwitchEvent(String accountId, int exchangeType) {
        // The sort type is the exchange type. A keyword is set only for types 1, 2 and 6, so any
        // other type is posted without one.
        TradeQueryParam param = new TradeQueryParam();
        param.sortType = exchangeType;
        if (exchangeType == 1) {
            param.keyword = accountId;
        } else if (exchangeType == 2) {
            param.keyword = accountId;
        } else if (exchangeType == 6) {
            param.keyword = accountId;
        }
        EventBus.getDefault().post(param);

        // The activity is finished after posting, so whichever screen handles the query is the one
        // the user sees.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private void showProgress() {
        // Created lazily on the first unbind. It cannot be dismissed by touching outside it while
        // requests run.
        if (progressDialog == null) {
            progressDialog = DialogHelper.create2(getActivity()).createProgressDialog();
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden. This matters when several
     * unbind replies each call it.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
