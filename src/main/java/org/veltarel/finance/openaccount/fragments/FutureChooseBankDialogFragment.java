/*
 * Shows a dialog that lists futures trading channels and lets the user pick one. onCreate reads
 * the arguments and the cached binding status and accounts from TradeDataCache. onCreateView
 * preselects the cached channel, shows the list and starts a fetch of fresh accounts, which
 * replaces the list when it returns a non-empty result. A tap turns the chosen row into a channel
 * code and account number, then either posts a TradeQueryFilter on EventBus or clears that
 * channel's stored trade data and opens the open-or-bind screen, and then closes the dialog. The
 * dialog also closes when the fragment pauses, and an optional DismissCallback is told about each
 * dismissal.
 */
package org.veltarel.finance.openaccount.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.FutureAllChannelAccountListModel;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.TradeDataCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.activities.FutureOpenOrBindNoticeActivity;
import org.veltarel.finance.trade.adapters.FutureChannelAdapter;
import org.veltarel.finance.trade.event.TradeQueryFilter;
import org.veltarel.finance.util.AccountBindHelper;

/**
 * 类描述：期货选择账号弹层
 * 功能详细描述：分中大与新纪元
 */

public class FutureChooseBankDialogFragment extends DialogFragment {

    private ListView listView;

    /**
     * -1 means no channel is known; applyChannelBean sets only 3, 4 or -1, and initData may copy
     * in the cached channel instead.
     */
    private int exchangeType = -1;
    private String goldNo;
    private boolean hasAccount;
    /**
     * onItemClick indexes this list by row position, so it has to stay in the same order as the
     * data the adapter shows.
     */
    private List<FutureAllChannelAccountListModel.DataBean> channelList;

    private FutureChannelAdapter adapter;

    /**
     * Set from the is_check_key argument; when true, initData loads the cached channel even if no
     * account is bound.
     */
    private boolean isCheckKey = false;

    /**
     * 带检测的
     */
    public static FutureChooseBankDialogFragment showWithCheck(FragmentManager manager) {
        // The two factories differ only in the is_check_key value they pass: true here and false
        // in showWithoutCheck.
        FutureChooseBankDialogFragment dialogFragment = new FutureChooseBankDialogFragment();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_check_key", true);
        dialogFragment.setArguments(bundle);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The dialog is shown under a fixed tag with a fade transition.
        dialogFragment.showIfNotAdded(fragmentTransaction, "futureChooseBankDialogFragment");
        return dialogFragment;
    }


    /**
     * 直接读取无需检测的
     */
    public static FutureChooseBankDialogFragment showWithoutCheck(FragmentManager manager) {
        FutureChooseBankDialogFragment dialogFragment = new FutureChooseBankDialogFragment();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_check_key", false);
        dialogFragment.setArguments(bundle);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        dialogFragment.showIfNotAdded(fragmentTransaction, "futureChooseBankDialogFragment");
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before onCreateDialog builds the dialog, so it is called here in
        // onCreate.
        setStyle(STYLE_NORMAL, org.veltarel.finance.R.style.public_dialog_style);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_zdf_channel_dialog, container, false);
        initView(view);
        setItemClickListener();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing dismisses the dialog with state loss allowed, so leaving the screen never leaves
        // this dialog to be restored later.
        dismissDialog();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isCheckKey = bundle.getBoolean("is_check_key", false);
        }
        // hasAccount is also passed to the adapter, so the rows can show differently for bound and
        // unbound users.
        hasAccount = TradeDataCache.getInstance(getContext()).isBoundStatus();
        channelList = TradeDataCache.getInstance(getContext()).getCurAccounts();
        adapter = new FutureChannelAdapter(getContext(), hasAccount);
        // For example, an unbound user who arrives through showWithoutCheck keeps exchangeType at
        // -1, and the adapter gets no data until the fetch below returns.
        if (hasAccount || isCheckKey) {
            exchangeType = TradeDataCache.getInstance(getContext()).getCurChannel();
            adapter.setData(channelList, exchangeType);
        }

    }

    private void initView(View view) {
        // initView selects the row that matches exchangeType and copies its code and goldNo into
        // the fields, so they are set before any tap.
        adapter.selectByType(exchangeType);
        FutureAllChannelAccountListModel.DataBean bean = this.adapter.getSelected();
        if (bean != null) {
            applyChannelBean(bean);
        }

        listView = (ListView) view.findViewById(R.id.dl_lv_menu);
        listView.setAdapter(adapter);

        LoadingLayout loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);


        // The OK button is hidden, so only tapping a row or Cancel ends the dialog this way.
        view.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok).setVisibility(View.GONE);
        view.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The loading layout stays hidden, so the account fetch runs with no progress indicator.
        loadingLayout.setVisibility(View.GONE);


        AccountBindHelper.fetchFutureAccounts(getActivity().getApplicationContext(), new AccountBindHelper.FutureAccountCallback() {
            @Override
            public void onAccountsLoaded(List<FutureAllChannelAccountListModel.DataBean> results) {
                // A null or empty result keeps the cached list as it is, and onNoAccount does
                // nothing, so the cached rows stay on screen.
                if (results != null && results.size() > 0) {
                    //更新数据
                    if (channelList != null) {
                        // The list is refilled in place, and setData is given the current
                        // exchangeType so the selection stays on the same channel.
                        channelList.clear();
                        channelList.addAll(results);
                    } else {
                        channelList = results;
                    }
                    adapter.setData(results, exchangeType);
                }
            }

            @Override
            public void onNoAccount() {

            }
        });

    }

    private void setItemClickListener() {
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // applyChannelBean runs first, so the checks below use the tapped row's code
                    // and goldNo, not the preselected ones.
                    FutureAllChannelAccountListModel.DataBean bean = channelList.get(position);
                    applyChannelBean(bean);
                    adapter.selectPosition(position);
                    //检测是否绑定或者登录，如没有，归到开户或绑定页面，否则走用户指定的通道

                    if (hasAccount) {
                        // A bound user with a goldNo and a known channel gets the filter posted.
                        // For example, a row whose exchange name matches the second fixed name
                        // gives exchangeType 4, and with a non-empty goldNo it posts sortType 4.
                        if (!TextUtils.isEmpty(goldNo) && exchangeType != -1) {
                            TradeQueryFilter filter = new TradeQueryFilter();
                            filter.keyword = goldNo;
                            filter.sortType = exchangeType;
                            EventBus.getDefault().post(filter);
                        } else {
                            // 未绑定，清空账号和交易信息
                            LogoutWithoutClear logoutWithoutClear = new LogoutWithoutClear(getActivity().getApplicationContext(), UserData.getInstance(getContext().getApplicationContext()).getUid());
                            // Stored trade data is cleared only for codes 3 and 4. The
                            // open-or-bind screen then opens with whatever code was chosen,
                            // including -1.
                            if (exchangeType == 3) {
                                logoutWithoutClear.clearZdTradeMsg();
                            } else if (exchangeType == 4) {
                                logoutWithoutClear.clearXjyTradeMsg();
                            }
                            //未绑定，跳绑定页
                            FutureOpenOrBindNoticeActivity.start(getActivity(), exchangeType);
                        }

                    } else {

                        // Without a bound account, the filter is posted when either value is set.
                        // So a row with a known exchange but no goldNo still posts, with an empty
                        // or null keyword.
                        if (!TextUtils.isEmpty(goldNo) || exchangeType != -1) {
                            TradeQueryFilter filter = new TradeQueryFilter();
                            filter.keyword = goldNo;
                            filter.sortType = exchangeType;
                            EventBus.getDefault().post(filter);
                        }
                    }

                    dismissDialog();

                }

            });
        }
    }

    /**
     * 应用资金通道实体
     */
    private void applyChannelBean(FutureAllChannelAccountListModel.DataBean bean) {
        // The exchange name is compared with two fixed names: the first gives 3, the second gives
        // 4, and any other name gives -1.
        exchangeType = (bean.getExchangeName().equals("中大期货") ? 3 : (bean.getExchangeName().equals("新纪元期货") ? 4 : -1));
        goldNo = bean.goldNo;
    }

    public void showIfNotAdded(FragmentTransaction ft, String tag) {
        if (!isAdded()) {
            show(ft, tag);
        }
    }

    public void dismissDialog() {
        // dismissAllowingStateLoss lets this run after the state has been saved, for example from
        // onPause, without throwing.
        dismissAllowingStateLoss();
    }

    private DismissCallback dismissCallback;

    public interface DismissCallback {
        void onDismissed();
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    /**
     * This is called for every dismissal, whether from Cancel, a row tap or a pause, so the
     * callback cannot tell which one happened.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }
}
