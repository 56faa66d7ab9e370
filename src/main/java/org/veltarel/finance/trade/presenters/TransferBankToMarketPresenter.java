package org.veltarel.finance.trade.presenters;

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
import org.veltarel.finance.trade.modules.TradeExchangeModel;
import org.veltarel.finance.trade.modules.TransferBankModule;
import org.veltarel.finance.trade.modules.TransferBankModuleInfo;
import org.veltarel.finance.trade.modules.TransferBankToMarketModuleInfo;
import org.veltarel.finance.trade.modules.TransferMoneyInModuleInfo;
import org.veltarel.finance.trade.views.TransferBankView;
import org.veltarel.finance.util.RequestSigner;

/**
 * Presenter for moving money from the bound bank card into the trading account. The card is
 * loaded first; a transfer then asks the trade server for a money-in order, which the view pays.
 */
public class TransferBankToMarketPresenter extends BasePresenter<TransferBankView, TransferBankToMarketModuleInfo> {

    /**
     * Sent as "money"; checkAmount does not set it, so the caller must.
     */
    public String transferAmount;

    public TransferBankToMarketPresenter(Context context) {
        super(context);
        if (getModel() == null) {
            setModel(new TransferBankToMarketModuleInfo());
        }
    }

    public TransferBankToMarketModuleInfo getModuleInfo() {
        return getModel();
    }

    /**
     * Loads the card when the page is shown and nothing is loaded yet.
     */
    public void onVisibleToUser() {
        if (getModel().bankModule == null) {
            loadData(false);
        }
    }

    /**
     * Loads the bound bank card of the current exchange account.
     */
    public void loadData(final boolean reset) {
        final TransferBankView view = getView();
        if (view == null) {
            return;
        }
        RequestParams params = new RequestParams("account/bankInfo");
        TradeExchangeModel account = TradeData.getInstance(context).getCurrentExchangeAccount();
        if (account == null) {
            return;
        }
        params.put("tradeAccount", account.tradeAccount);
        params.put("exchangeCode", account.exchange_code);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());

        VolleyRequestManager.getInstance().sendHashedRequest(1, TradeUrls.tradeServerApiUrl,
                RequestSigner.buildSignedUrl(context, params), params, TransferBankModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object data) {
                    }

                    @Override
                    public void onResponse(Object data) {
                        TransferBankModuleInfo bankModule = (TransferBankModuleInfo) data;
                        if (getView() == null) {
                            return;
                        }
                        if (bankModule != null && bankModule.status == 1000) {
                            getModel().bankModule = bankModule;
                            view.showBankInfo(getModel());
                        } else if (bankModule != null && bankModule.status == 1005) {
                            Preferences.getInstance(context).openPatternLockOrLogin();
                        } else {
                            view.onLoadFailed(new VolleyError(bankModule != null ? bankModule.desc
                                    : context.getString(R.string.tr_error_sever)), getModel().bankModule == null);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        view.onLoadFailed(new VolleyError(context.getString(R.string.tr_error_sever)),
                                getModel().bankModule == null);
                    }
                });
    }

    /**
     * Returns "" when the amount can be sent, otherwise the message to show: bank card loaded,
     * amount given, at least 0.01, and within the card's single limit.
     */
    public String checkAmount(String strAmount) {
        if (getModel().bankModule == null || getModel().bankModule.data == null || getModel().bankModule.data.size() == 0) {
            return context.getString(R.string.tr_error_bankinfo_null);
        }
        if (TextUtils.isEmpty(strAmount)) {
            return context.getString(R.string.tr_error_amount_null);
        }
        try {
            double amount = NumberUtils.parseAmount(strAmount);
            if (amount < 0.009) {
                return context.getString(R.string.tr_error_amount_min) + 0.01;
            }
            TransferBankModule bank = getModel().bankModule.data.get(0);
            if (amount > bank.single_limit) {
                return context.getString(R.string.tr_error_single_max) + RequestSigner.formatMoney(bank.single_limit, 0);
            }
            return "";
        } catch (Exception e) {
            return context.getString(R.string.tr_error_Illegal_input);
        }
    }

    /**
     * Last four characters of the card number, or all of a shorter one.
     */
    public String getBankNoTail(String bankNo) {
        if (TextUtils.isEmpty(bankNo)) {
            return "";
        }
        return bankNo.length() > 3 ? bankNo.substring(bankNo.length() - 4) : bankNo;
    }

    /**
     * Asks for a money-in order of transferAmount with the fund password; on success the view
     * pays it (startPayment). Needs the card loaded first.
     */
    public void submitTransfer(String strPwd) {
        final TransferBankView view = getView();
        if (view == null) {
            return;
        }
        TradeExchangeModel account = TradeData.getInstance(context).getCurrentExchangeAccount();
        TransferBankModule bank = getModel().bankModule.data.get(0);
        RequestParams params = new RequestParams("account/deposit");
        params.put("tradeAccount", account.tradeAccount);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("exchangeCode", account.exchange_code);
        params.put("moneyPass", strPwd);
        params.put("money", transferAmount);
        params.put("bankCode", bank.bank_code);
        params.put("bankNo", bank.bank_no);
        params.put("sign_way", account.sign_way);

        VolleyRequestManager.getInstance().sendHashedRequest(1, TradeUrls.tradeServerApiUrl,
                RequestSigner.buildSignedUrl(context, params), params, TransferMoneyInModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object data) {
                    }

                    @Override
                    public void onResponse(Object data) {
                        TransferMoneyInModuleInfo moneyIn = (TransferMoneyInModuleInfo) data;
                        if (getView() == null) {
                            return;
                        }
                        view.hideLoading();
                        if (moneyIn != null && moneyIn.status == 1000) {
                            getModel().moneyInModule = moneyIn;
                            view.startPayment();
                        } else if (moneyIn != null && moneyIn.status == 1005) {
                            Preferences.getInstance(context).openPatternLockOrLogin();
                        } else {
                            AppUtils.showShortToast(context, moneyIn != null ? moneyIn.desc
                                    : context.getString(R.string.tr_error_sever));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        view.hideLoading();
                        AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                    }
                });
    }
}
