/*
 * Loads today's transfer records for the selected bank account of the current exchange account.
 * The records need the bank list first: cancelRequests reuses bank info cached on the parent
 * TradeHomeTransferFragment when present, otherwise loadBankInfo fetches it, stores it in the
 * model and on the parent, then chains into queryTransfer. queryTransfer sends the bank at
 * selectedBankIndex with the account and access token and shows the result, turning status 1007
 * into an empty list instead of an error. Status 1005 in either response opens the pattern lock or
 * login.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import java.util.ArrayList;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.fragments.TradeHomeTransferFragment;
import org.veltarel.finance.trade.fragments.TransferQueryFragment;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TransferBankModule;
import org.veltarel.finance.trade.modules.TransferBankModuleInfo;
import org.veltarel.finance.trade.modules.TransferQueryModuleInfo;
import org.veltarel.finance.trade.modules.TransferQueryTodayModuleInfo;
import org.veltarel.finance.trade.views.TransferQueryView;
import org.veltarel.finance.util.RequestSigner;

/**
 * 转账查询presenter
 */
public class TransferQueryPresenter extends BasePresenter<TransferQueryView, TransferQueryModuleInfo> {

    /**
     * Creates an empty model only if the base class holds none, so bankModule and data start null.
     */
    public TransferQueryPresenter(Context context) {
        super(context);
        if (getModel() == null) {
            setModel(new TransferQueryModuleInfo());
        }
    }

    /**
     * Starts a refresh. When the parent fragment already holds bank info it is copied into the
     * model and queryTransfer runs directly, saving the bank-info request; otherwise loadBankInfo
     * fetches it first. The casts assume a TransferQueryFragment under a
     * TradeHomeTransferFragment, and any exception there is swallowed, in which case nothing is
     * loaded.
     */
    public void cancelRequests() {

        try {
            TradeHomeTransferFragment homeFragment = (TradeHomeTransferFragment) ((TransferQueryFragment) getView()).getParentFragment();
            if (homeFragment.getBankInfo() != null) {
                getModel().bankModule = homeFragment.getBankInfo();
                queryTransfer(true);
            } else {
                loadBankInfo(true);
            }
        } catch (Exception exception) {

        }
    }

    public void loadBankInfo(boolean refreshBank) {
        final TransferQueryView view = getView();
        if (view == null) {
            return;
        }

        // refreshBank drives the refresh indicator here and is passed back to showError on every
        // failure path below.
        view.setRefreshing(refreshBank);

        RequestParams params = new RequestParams("account/bankInfo");
        TradeExchangeModel currentExchangeAccount = TradeData.getInstance(context).getCurrentExchangeAccount();

        // Without a current exchange account, no request is sent; the error ends the refresh.
        if (currentExchangeAccount == null) {
            view.showError(new VolleyError(context
                    .getString(R.string.tr_error_sever)), refreshBank);
            return;
        }

        params.put("tradeAccount", currentExchangeAccount.tradeAccount);
        params.put("exchangeCode", currentExchangeAccount.exchange_code);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance()
                .sendHashedRequest(1, TradeUrls.tradeServerApiUrl, RequestSigner
                                .buildSignedUrl(context, params), params,
                        TransferBankModuleInfo.class,
                        new VolleyRequestManager.RequestCallback() {

                            @Override
                            public void onAsyncResponse(Object data) {
                                onBankInfoAsync((TransferBankModuleInfo) data);
                            }

                            @Override
                            public void onResponse(Object data) {
                                onBankInfo((TransferBankModuleInfo) data);
                            }

                            // A null body is ignored. On status 1000 the bank list is stored and
                            // queryTransfer(true) is chained; this method never calls showData
                            // itself, the records request does.
                            public void onBankInfo(TransferBankModuleInfo bankModule) {
                                if (getView() == null) {
                                    return;
                                }
                                if (bankModule != null) {
                                    if (bankModule.status == 1000) {
                                        getModel().bankModule = bankModule;
                                        view.showLoading();
                                        try {
                                            // Stores the bank info on the parent so a later
                                            // cancelRequests can skip this request; a failed cast
                                            // or null parent is ignored and the query still runs.
                                            TradeHomeTransferFragment homeFragment = (TradeHomeTransferFragment) ((TransferQueryFragment) getView()).getParentFragment();
                                            homeFragment.setBankInfo(bankModule);
                                        } catch (Exception exception) {
                                        }
                                        // 查询转账进度
                                        queryTransfer(true);
                                    } else if (bankModule.status == 1005) {
                                        Preferences.getInstance(context).openPatternLockOrLogin();
                                    } else {
                                        view.showError(new VolleyError(bankModule.desc), refreshBank);
                                    }
                                }
                            }

                            public void onBankInfoAsync(TransferBankModuleInfo bankModule) {
                            }

                            @Override
                            public void onErrorResponse(com.android.volley.VolleyError error) {
                                if (getView() == null) {
                                    return;
                                }
                                view.showError(new VolleyError(context
                                        .getString(R.string.tr_error_sever)), refreshBank);
                            }
                        });
    }

    /**
     * Index into bankModule.data of the bank whose transfers are queried; 0 by default, so the
     * first bank is used unless the caller changes it.
     */
    public int selectedBankIndex;

    /**
     * Reads getModel().bankModule.data, so bank info must already be in the model, as
     * cancelRequests and onBankInfo ensure before calling it.
     */
    public void queryTransfer(boolean refresh) {
        final TransferQueryView view = getView();
        if (view == null) {
            return;
        }

        view.setRefreshing(refresh);

        RequestParams params = new RequestParams("account/transfer_query");

        TradeExchangeModel currentExchangeAccount = TradeData
                .getInstance(context).getCurrentExchangeAccount();

        // Returns without a request or an error message when no exchange account is current.
        if (currentExchangeAccount == null) {

            return;
        }

        params.put("tradeAccount",
                currentExchangeAccount.tradeAccount);
        params.put("exchangeCode", currentExchangeAccount.exchange_code);
        params.put("accessToken",
                UserData.getInstance(context).getAccessToken());

        // An index past the end of the bank list reports a server error instead of throwing.
        // Example: with two banks, selectedBankIndex 2 fails this check while 1 picks the second
        // bank.
        if (selectedBankIndex >= getModel().bankModule.data.size()) {
            view.showError(new VolleyError(context
                    .getString(R.string.tr_error_sever)), refresh);
            return;
        }
        TransferBankModule selectedBank = getModel().bankModule.data
                .get(selectedBankIndex);
        params.put("bankCode", selectedBank.bank_code);
        params.put("bankNo", selectedBank.bank_no);

        VolleyRequestManager.getInstance()
                .sendHashedRequest(
                        1,
                        TradeUrls.tradeServerApiUrl,
                        RequestSigner.buildSignedUrl(context, params),
                        params,
                        TransferQueryTodayModuleInfo.class,
                        new VolleyRequestManager.RequestCallback() {

                            @Override
                            public void onAsyncResponse(Object data) {
                                onQueryAsync((TransferQueryTodayModuleInfo) data);
                            }

                            @Override
                            public void onResponse(Object data) {
                                onQueryResponse((TransferQueryTodayModuleInfo) data);

                            }

                            public void onQueryResponse(
                                    TransferQueryTodayModuleInfo data) {
                                if (getView() == null) {
                                    return;
                                }
                                // Status 1000 stores the records in the model and shows the whole
                                // model, bank info included.
                                if (data != null) {
                                    if (data.status == 1000) {
                                        getModel().data = data;
                                        view.showData(getModel());
                                        view.showLoading();
                                    } else if (data.status == 1005) {
                                        Preferences.getInstance(context).openPatternLockOrLogin();
                                    } else if (data.status == 1007) //无记录
                                    {
                                        // For status 1007 a fresh TransferQueryModuleInfo with an
                                        // empty record list is built and shown instead of the
                                        // presenter's model, so the view gets a non-null empty
                                        // list while the model keeps its bankModule; the server's
                                        // desc is then toasted.
                                        TransferQueryModuleInfo transferQueryModuleInfo = new TransferQueryModuleInfo();
                                        transferQueryModuleInfo.data = new TransferQueryTodayModuleInfo();
                                        transferQueryModuleInfo.data.data = new ArrayList<>();
                                        view.showData(transferQueryModuleInfo);
                                        view.showLoading();
                                        AppUtils.showShortToast(context, data.desc);
                                    } else {
                                        view.showError(new VolleyError(data.desc), refresh);
                                    }
                                }
                            }

                            public void onQueryAsync(TransferQueryTodayModuleInfo data) {
                            }

                            // Network failures show the generic server-error string and pass
                            // refresh back to the view.
                            @Override
                            public void onErrorResponse(com.android.volley.VolleyError error) {
                                if (getView() == null) {
                                    return;
                                }
                                view.showError(new VolleyError(context
                                        .getString(R.string.tr_error_sever)), refresh);
                            }

                        }
                );
    }

}
