/*
 * Drives the market-to-bank withdrawal screen: it loads the linked bank account, checks an entered
 * amount against that account's limits and submits the withdrawal. loadBankInfo stores the
 * server's TransferBankModuleInfo in the model's bankModule, and validateAmount and withdraw read
 * entries from it, so bank info must have loaded before either is used. The caller sets
 * selectedBankIndex and withdrawAmount before calling withdraw. Both requests use the current
 * exchange account from TradeData plus the user's access token, and status 1005 in either response
 * opens the pattern lock or login.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.ellalix.utils.NumberUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.TradeUrls;
import org.veltarel.finance.trade.common.TradeData;
import org.veltarel.finance.trade.fragments.TradeHomeTransferFragment;
import org.veltarel.finance.trade.fragments.TransferMarketToBankFragment;
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TransferBankModule;
import org.veltarel.finance.trade.modules.TransferBankModuleInfo;
import org.veltarel.finance.trade.modules.TransferMarketToBankModuleInfo;
import org.veltarel.finance.trade.modules.TransferMoneyOutModuleInfo;
import org.veltarel.finance.trade.views.TransferMarketToBankView;
import org.veltarel.finance.util.RequestSigner;

public class TransferMarketToBankPresenter extends BasePresenter<TransferMarketToBankView, TransferMarketToBankModuleInfo> {

    /**
     * Keeps any model the base class already holds and creates an empty one only when none exists,
     * so bankModule starts null until loadBankInfo succeeds.
     */
    public TransferMarketToBankPresenter(Context context) {
        super(context);
        if (getModel() == null) {
            setModel(new TransferMarketToBankModuleInfo());
        }
    }

    /**
     * refreshBank goes both to setRefreshing and to showError, so the same flag starts the view's
     * refresh state and is handed back when the request fails.
     */
    public void loadBankInfo(boolean refreshBank) {
        final TransferMarketToBankView view = getView();
        if (view == null) {
            return;
        }

        view.setRefreshing(refreshBank);

        RequestParams params = new RequestParams("account/bankInfo");

        TradeExchangeModel currentExchangeAccount = TradeData
                .getInstance(context).getCurrentExchangeAccount();
        // No request is sent when no exchange account is current.
        if (currentExchangeAccount == null) {
            return;
        }
        params.put("tradeAccount", currentExchangeAccount.tradeAccount);
        params.put("exchangeCode", currentExchangeAccount.exchange_code);
        params.put("accessToken",
                UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance()
                .sendHashedRequest(
                        1,
                        TradeUrls.tradeServerApiUrl,
                        RequestSigner.buildSignedUrl(context, params),
                        params,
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

                            // A null body is ignored. On status 1000 the response becomes the
                            // model's bankModule before showData, so the view and later
                            // validateAmount and withdraw calls all see the same bank list; other
                            // statuses other than 1005 show the server's desc.
                            public void onBankInfo(TransferBankModuleInfo bankModule) {
                                if (getView() == null) {
                                    return;
                                }
                                if (bankModule != null) {
                                    if (bankModule.status == 1000) {
                                        getModel().bankModule = bankModule;
                                        view.showData(getModel());
                                        view.showLoading();
                                        // Shares the bank info with the parent
                                        // TradeHomeTransferFragment;
                                        // TransferQueryPresenter.cancelRequests reads it back
                                        // through getBankInfo and then skips its own bank-info
                                        // request. The casts assume a TransferMarketToBankFragment
                                        // inside a TradeHomeTransferFragment, and any exception
                                        // there, such as a ClassCastException or a null parent, is
                                        // swallowed so the screen update above still stands.
                                        try {
                                            TradeHomeTransferFragment homeFragment = (TradeHomeTransferFragment) ((TransferMarketToBankFragment) getView())
                                                    .getParentFragment();
                                            homeFragment.setBankInfo(bankModule);
                                        } catch (Exception exception) {

                                        }
                                    } else if (bankModule.status == 1005) {
                                        Preferences.getInstance(context).openPatternLockOrLogin();
                                    } else {
                                        view.showError(new VolleyError(bankModule.desc), refreshBank);
                                    }
                                }
                            }

                            public void onBankInfoAsync(
                                    TransferBankModuleInfo bankModule) {

                            }

                            // Network failures show the generic server-error string and pass
                            // refreshBank back to the view.
                            @Override
                            public void onErrorResponse(com.android.volley.VolleyError error) {
                                if (getView() == null) {
                                    return;
                                }
                                view.showError(new VolleyError(context
                                        .getString(R.string.tr_error_sever)), refreshBank);
                            }

                        }
                );

    }

    /**
     * Returns an error message, or an empty string when the amount passes, so callers treat "" as
     * valid. Checks run in this order: bank info present, amount non-empty, amount parseable, at
     * least the minimum, within the first bank entry's enableOutMoney, then within its
     * single_limit.
     */
    public String validateAmount(String strAmount) {

        if (getModel().bankModule == null || getModel().bankModule.data == null || getModel().bankModule.data.size() == 0) {

            return context.getString(R.string.tr_error_bankinfo_null);
        }

        if (TextUtils.isEmpty(strAmount)) {

            return context.getString(R.string.tr_error_amount_null);
        }

        double amount = 0;
        try {

            amount = NumberUtils.parseAmount(strAmount);

            // Any amount of 0.009 or more passes this check, so 0.01 is accepted. Example: "0.005"
            // parses to 0.005, which is below 0.009, so the minimum-amount string with 0.01
            // appended is returned.
            if (amount < 0.009) {

                return context.getString(R.string.tr_error_amount_min) + 0.01;
            }

            // Both limits are taken from the first bank entry, data.get(0), whatever
            // selectedBankIndex holds.
            if (amount > getModel().bankModule.data.get(0).enableOutMoney) {

                return context.getString(R.string.tr_error_remain);
            }

            if (amount > getModel().bankModule.data.get(0).single_limit) {

                // single_limit is formatted by RequestSigner.formatMoney with a second argument of
                // 0 and appended to the message.
                return context.getString(R.string.tr_error_single_max) + RequestSigner.formatMoney(getModel().bankModule.data.get(0).single_limit, 0);
            }

            return "";
        } catch (Exception e) {

            // Any exception, including a parse failure from NumberUtils.parseAmount, is reported
            // as illegal input.
            return context.getString(R.string.tr_error_Illegal_input);
        }
    }

    /**
     * Returns the last four characters of a card number, the whole string when it has three or
     * fewer, and "" for null or empty input. Example: "6222001234" has length 10, so substring(6,
     * 10) gives "1234"; "123" is returned unchanged.
     */
    public String lastFourDigits(String bank_no) {

        if (TextUtils.isEmpty(bank_no)) {

            return "";
        }

        if (bank_no.length() > 3) {

            return bank_no.substring(bank_no.length()
                            - 4,
                    bank_no.length());
        } else {

            return bank_no;
        }
    }

    /**
     * Index into bankModule.data of the bank that withdraw sends; set by the caller.
     */
    public int selectedBankIndex;

    /**
     * Sent unchanged as the money parameter by withdraw, which does not run validateAmount itself.
     */
    public String withdrawAmount;

    /**
     * strPwd is sent as moneyPass along with the account, token, amount and the current account's
     * sign_way.
     */
    public void withdraw(String strPwd) {

        final TransferMarketToBankView view = getView();

        if (view == null) {
            return;
        }

        RequestParams params = new RequestParams(
                "account/withdraw");

        TradeExchangeModel currentExchangeAccount = TradeData
                .getInstance(context).getCurrentExchangeAccount();

        if (currentExchangeAccount == null) {

            return;
        }

        params.put("tradeAccount",
                currentExchangeAccount.tradeAccount);
        params.put("accessToken",
                UserData.getInstance(context).getAccessToken());
        params.put("exchangeCode", currentExchangeAccount.exchange_code);
        params.put("moneyPass", strPwd);
        params.put("money",
                withdrawAmount);
        // Reads the bank at selectedBankIndex from the loaded bankModule, so loadBankInfo must
        // have succeeded and the index must lie within data.
        TransferBankModule leftselectedBank = getModel().bankModule.data
                .get(selectedBankIndex);
        params.put("bankCode", leftselectedBank.bank_code);
        params.put("bankNo",
                leftselectedBank.bank_no);

        params.put("sign_way", currentExchangeAccount.sign_way);

        VolleyRequestManager.getInstance()
                .sendHashedRequest(
                        1,
                        TradeUrls.tradeServerApiUrl,
                        RequestSigner.buildSignedUrl(context, params),
                        params,
                        TransferMoneyOutModuleInfo.class,
                        new VolleyRequestManager.RequestCallback() {

                            @Override
                            public void onAsyncResponse(Object data) {
                                onMoneyOutAsync((TransferMoneyOutModuleInfo) data);

                            }

                            @Override
                            public void onResponse(Object data) {
                                onMoneyOutResponse((TransferMoneyOutModuleInfo) data);

                            }

                            // Success stores the response in the model and toasts the
                            // transfer-success string; 1005 opens the lock or login screen; other
                            // statuses toast the server's desc. Whenever a view is attached,
                            // including for a null body, showMarketToBankEmpty is called
                            // afterwards.
                            public void onMoneyOutResponse(
                                    TransferMoneyOutModuleInfo moneyOutModule) {
                                if (getView() == null) {
                                    return;
                                }
                                if (moneyOutModule != null) {
                                    if (moneyOutModule.status == 1000) {
                                        getModel().moneyOutModule = moneyOutModule;
                                        AppUtils.showShortToast(context,
                                                context.getString(R.string.tr_transfer_success));
                                    } else if (moneyOutModule.status == 1005) {
                                        Preferences.getInstance(context).openPatternLockOrLogin();
                                    } else {
                                        AppUtils.showShortToast(context, moneyOutModule.desc);
                                    }
                                }
                                view.showMarketToBankEmpty();

                            }

                            public void onMoneyOutAsync(
                                    TransferMoneyOutModuleInfo moneyOutModule) {

                            }

                            // Passes true as showError's flag and, like the response path, ends
                            // with showMarketToBankEmpty.
                            @Override
                            public void onErrorResponse(com.android.volley.VolleyError error) {
                                if (getView() == null) {
                                    return;
                                }
                                view.showError(new VolleyError(context
                                        .getString(R.string.tr_error_sever)), true);
                                view.showMarketToBankEmpty();
                            }

                        }
                );
    }
}
