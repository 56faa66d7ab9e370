/*
 * Makes sure the user has a simulated trading account before continuing, and reports the outcome
 * through OpenAccountListener. checkAccountOpened first trusts the open flag cached in
 * SLTradeData. If the flag is not set, it shows a loading dialog and queries the account status.
 * If no exchange reports open status 1, it offers a dialog whose confirm button calls
 * requestOpenAccount. A successful check or opening writes the flag back to SLTradeData, so later
 * checks skip the network. Each callback returns early when the activity is finishing; otherwise
 * it dismisses the shared loading dialog before acting.
 */
package org.veltarel.finance.simulation.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.widget.DialogHelper;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.common.SLTradeData;
import org.veltarel.finance.simulation.model.SLAccountModel;
import org.veltarel.finance.simulation.model.SLAccountState;
import org.veltarel.finance.util.RequestSigner;

public class AccountOpener {
    /**
     * Replaced by each checkAccountOpened call and read later by the asynchronous callbacks, so a
     * newer call changes which listener an older pending request notifies.
     */
    private OpenAccountListener listener;

    /**
     * onAccountOpened fires when the account is found to be open already; onAccountOpenSuccess
     * fires after requestOpenAccount succeeds.
     */
    public interface OpenAccountListener {
        void onAccountOpened();

        void onAccountOpenSuccess();
    }

    private String tipMessage = "您尚未开通模拟交易账户,如需继续操作可以点击开通模拟";


    private Activity activity;

    public AccountOpener(Activity activity) {
        this.activity = activity;
    }

    public void checkAccountOpened(OpenAccountListener listener) {
        this.listener = listener;
        final SLTradeData slTradeData = SLTradeData.getInstance(activity.getApplicationContext());
        if (slTradeData.isOpenAccount()) {
            // Called without a null check, so the listener passed in must be non-null when the
            // flag is already cached.
            this.listener.onAccountOpened();
        } else {
            showLoadingDialog();
            final String accessToken = UserData.getInstance(activity).getAccessToken();
            // Callbacks get the application context because ResponseCallback rejects any other
            // context with IllegalArgumentException.
            AccountDataSourceFactory.createDataSource(AccountDataSourceFactory.mockEnabled).queryAccountStatus(activity.getApplicationContext(), accessToken, new ResponseCallback<SLAccountState>(activity.getApplicationContext()) {
                @Override
                public void onSuccess(SLAccountState slAccountState) {
                    handleAccountState(slAccountState);
                }

                @Override
                public void onFailure(VolleyError error, SLAccountState slAccountState) {
                    handleAccountError(error, slAccountState);
                }

                void handleAccountState(SLAccountState slAccountState) {

                    // The reply may arrive after the screen has closed; in that case dialogs and
                    // toasts are skipped.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    dismissLoadingDialog();

                    // A missing data object or an empty exchange list shows a data-error toast
                    // after hiding the loading dialog; the listener is not called and no opening
                    // is offered.
                    if (slAccountState.getData() == null || slAccountState.getData().getExchanges() == null || slAccountState.getData().getExchanges().size() <= 0) {
                        RequestSigner.showToast(activity.getApplication(), "数据错误");
                    } else {
                        // The first exchange with open status 1 is enough: the flag is cached, the
                        // listener is told and the search stops. The open dialog appears only when
                        // none match.
                        for (SLAccountModel model : slAccountState.getData().getExchanges()) {
                            if (model.getOpenStatus() == 1) {
                                SLTradeData.getInstance(AccountOpener.this.activity.getApplicationContext()).setOpenAccount(true);
                                if (AccountOpener.this.listener != null) {
                                    AccountOpener.this.listener.onAccountOpened();
                                }
                                return;
                            }
                        }
                        showOpenAccountDialog();
                    }
                }

                void handleAccountError(VolleyError error, SLAccountState slAccountState) {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    dismissLoadingDialog();
                    // The message is the desc or default text built by ResponseCallback, or the
                    // network-error text when the connection failed.
                    RequestSigner.showToast(activity.getApplication(), error.getMessage());

                }
            });
        }

    }

    /**
     * Expects showLoadingDialog to have been called first, since both outcomes dismiss it.
     */
    private void requestOpenAccount() {
        RequestParams params = new RequestParams("account/openAccount");
        params.put("accessToken", UserData.getInstance(activity).getAccessToken());

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(activity.getApplicationContext(), params)
                , params, BaseRespModel.class, new ResponseCallback<BaseRespModel>(activity.getApplicationContext()) {
                    @Override
                    public void onSuccess(BaseRespModel baseRespModel) {

                        if (activity == null || activity.isFinishing()) {
                            return;
                        }


                        SLTradeData.getInstance(activity.getApplicationContext()).setOpenAccount(true);
                        dismissLoadingDialog();
                        // Falls back to a fixed "account opened successfully" message when the
                        // server sends no desc.
                        RequestSigner.showToast(activity.getApplication(), baseRespModel.desc == null ? "开户成功" : baseRespModel.desc);
                        if (listener != null) {
                            listener.onAccountOpenSuccess();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error, BaseRespModel baseRespModel) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        RequestSigner.showToast(activity.getApplication(), error.getMessage());
                    }
                });
    }

    AlertDialog openAccountDialog;

    private void showOpenAccountDialog() {

        // Built once and reused, so the title, tipMessage and button actions stay as first
        // created.
        if (openAccountDialog == null) {
            openAccountDialog = DialogHelper.create2(activity).showTwoButtonDialog("开户提示", tipMessage, "开通模拟", "取消", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    // Confirm closes the prompt and replaces it with the loading dialog until
                    // requestOpenAccount's callback dismisses it; the cancel button is given no
                    // listener.
                    dialog.dismiss();
                    //request account open
                    showLoadingDialog();
                    requestOpenAccount();

                }
            }, null);
        }
        openAccountDialog.show();
    }

    AlertDialog loadingDialog;

    private void showLoadingDialog() {

        // Created lazily and reused across requests, so a single dismiss hides it.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.create2(activity).showLoadingDialog();
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
