/*
 * Shows a dialog listing the user's bound trade accounts so one can be picked as the trading
 * channel. The cached account list from UserData is shown at once, then replaced in place when an
 * asynchronous fetch returns. The highlighted row comes from the gold number passed in the
 * arguments and the channel code derived from the stored account stage. Tapping a row that has a
 * gold number posts a TradeQueryParam on the default EventBus. A row without one opens the
 * open-or-bind notice screen instead, and the dialog then dismisses itself in either case.
 */
package org.veltarel.finance.openaccount.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.R;
import org.veltarel.finance.bean.UserAccountListModuleInfo;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.spdb.activities.OpenOrBindNoticeActivity;
import org.veltarel.finance.trade.adapters.ChannelAdapter;
import org.veltarel.finance.trade.event.TradeQueryParam;
import org.veltarel.finance.util.AccountBindHelper;

//下面的弹窗界面，用于选择渠道
public class ChooseBankDialogFragment extends DialogFragment {
    /**
     * The same list instance is handed to the adapter. Updates therefore mutate it in place rather
     * than replacing it, so the adapter keeps seeing current data.
     */
    private List<UserAccountListModuleInfo.DataBean> bankList;
    private ChannelAdapter bankAdapter;
    /**
     * Starts as an empty string, but becomes null if the arguments bundle holds no "gold_num_key"
     * entry.
     */
    private String selectedGoldNo = "";
    private String selectedExchangeCode;

    /**
     * The gold number travels in the arguments bundle, so it survives fragment recreation. The
     * dialog is shown through a fresh transaction with a fade transition under the tag "df".
     */
    public static ChooseBankDialogFragment showChooser(FragmentManager fragmentManager, String goldno) {
        final ChooseBankDialogFragment dialogFragment = new ChooseBankDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gold_num_key", goldno);
        dialogFragment.setArguments(bundle);

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        dialogFragment.show(transaction, "df");
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.public_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadData must run before initView, because initView sets bankAdapter on the list and
        // loadData is what creates it.
        View view = inflater.inflate(R.layout.choose_channel_dialog, container, false);
        loadData();
        initView(view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, and
        // onCreateDialog runs before that happens.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void loadData() {
        if (getArguments() != null) {
            selectedGoldNo = getArguments().getString("gold_num_key");
        }
        // Gives the initial selection code, which must match a row's trimmed exchangeCode for that
        // row to start highlighted.
        selectedExchangeCode = channelCodeFor(getActivity());
        bankList = UserData.getInstance(getActivity().getApplicationContext()).getUserBindAccountList();// 这是实际的账户信息
        bankAdapter = new ChannelAdapter(getActivity(), bankList);
        // When the fetch succeeds, the cached rows are cleared and refilled with the fresh ones
        // and the selection is reapplied. If either list is null, or onNoData fires, the cached
        // rows stay as they are.
        AccountBindHelper.fetchBoundAccounts(getActivity().getApplicationContext(), new AccountBindHelper.AccountListCallback() {
            @Override
            public void onBoundAccounts(List<UserAccountListModuleInfo.DataBean> dataList) {
                if (bankList != null && dataList != null) {
                    bankList.clear();
                    bankList.addAll(dataList);
                    refreshSelection(bankList);
                }
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * Maps the stored account stage to an exchange code: 1 gives "sge", 2 gives "icbcsge", 6 gives
     * "gxj". Any other stage gives null, so no row matches and nothing starts highlighted.
     */
    private String channelCodeFor(Context context) {
        int stageValue = AccountBindHelper.getAccountStage(context.getApplicationContext());
        if (stageValue == 1) {
            return "sge";
        } else if (stageValue == 2) {
            return "icbcsge";
        } else if (stageValue == 6) {
            return "gxj";
        }
        return null;
    }

    /**
     * 初始化title和bank列表
     */
    private void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.dl_lv_menu);
        listView.setAdapter(bankAdapter);
        LoadingLayout loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);

        View okBtn = view.findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        // There is no confirm step; tapping a row commits the choice directly.
        okBtn.setVisibility(View.GONE);
        View cancelBtn = view.findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        loadingLayout.setVisibility(View.GONE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGoldNo = bankList.get(position).goldNo;
                // The code is trimmed so it compares equal to the constants below even with
                // surrounding spaces.
                selectedExchangeCode = bankList.get(position).exchangeCode.trim();

                refreshSelection(bankList);

                // This is the reverse of channelCodeFor. For example, "icbcsge" gives 2; an
                // unknown code gives -1, which is passed on unchanged.
                int channelType = -1;
                if (TextUtils.equals(selectedExchangeCode, "sge")) {
                    channelType = 1;
                } else if (TextUtils.equals(selectedExchangeCode, "icbcsge")) {
                    channelType = 2;
                } else if (TextUtils.equals(selectedExchangeCode, "gxj")) {
                    channelType = 6;
                }

                // A row with a gold number is an existing account, so subscribers get a
                // TradeQueryParam with sortType set to the channel and keyword set to the number.
                // A row without one sends the user to the notice screen with changeType and
                // isSelectByUser=true, and no transition animation.
                if(!TextUtils.isEmpty(selectedGoldNo) ) {
                    TradeQueryParam param = new TradeQueryParam();
                    param.sortType = channelType;
                    param.keyword = selectedGoldNo;
                    EventBus.getDefault().post(param);
                } else {
                    Intent intent = new Intent(getActivity(), OpenOrBindNoticeActivity.class);
                    intent.putExtra("changeType", channelType);
                    intent.putExtra("isSelectByUser", true);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }

                // dismissAllowingStateLoss does not throw if the host's state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        });
        // Applies the initial selection from the arguments and stage to the cached rows, before
        // any fetch result arrives.
        refreshSelection(bankList);
    }

    /**
     * A row is selected only if its goldNo is non-empty, equals selectedGoldNo and its trimmed
     * exchangeCode equals selectedExchangeCode; every other row is cleared. Example: with
     * "A1"/"gxj" selected, a row with goldNo "A1" and code " gxj " is selected, and a row with
     * goldNo "A1" and code "sge" is not.
     */
    private void refreshSelection(List<UserAccountListModuleInfo.DataBean> list) {
        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String exchangecode = list.get(i).exchangeCode.trim();
                    if (TextUtils.isEmpty(list.get(i).goldNo)) {
                        list.get(i).isSelected = false;
                    } else if (TextUtils.equals(selectedGoldNo, list.get(i).goldNo)) {
                        if (TextUtils.equals(selectedExchangeCode, exchangecode)) {
                            list.get(i).isSelected = true;
                        } else if (TextUtils.equals(selectedExchangeCode, exchangecode)) {
                            list.get(i).isSelected = true;
                        } else if (TextUtils.equals(selectedExchangeCode, exchangecode)) {
                            list.get(i).isSelected = true;
                        } else {
                            list.get(i).isSelected = false;
                        }
                    } else {
                        list.get(i).isSelected = false;
                    }
                }
            }
        }

        // The adapter is redrawn even when the list is null or empty, so the view always reflects
        // the current flags.
        if (bankAdapter != null) {
            bankAdapter.notifyDataSetChanged();
        }
    }
}
