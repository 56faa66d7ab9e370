/*
 * Sends a phone-code request to ServerUrls.ghTradeTdUrl and, depending on actionMark, either asks
 * the server to text a code or verifies one the user entered. With actionMark "1", the reply's
 * phone digits are shown and passed to the MessageView. With "2", a successful check stores the
 * returned trade token and the golden number under an "icbc_"-prefixed key in ICBCTradeData and
 * shows progress. On any failure a toast is shown, and the same actionMark decides how the view is
 * reset: an empty message for "1" or hidden progress for "2".
 */
package org.veltarel.finance.icbc.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.icbc.models.ICBCTradeBindAccountModule;
import org.veltarel.finance.icbc.view.MessageView;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.common.ChannelType;
import org.veltarel.finance.spdb.models.TDStatusModel;
import org.veltarel.finance.util.RequestSigner;

public class SendPhoneCodePresenter extends BasePresenter<MessageView, ICBCTradeBindAccountModule> {

    public SendPhoneCodePresenter(Context context) {
        super(context);
    }

    /**
     * actionMark must be non-null because every callback path calls equals on it; values other
     * than "1" and "2" get toasts but no view update. idCard is optional and is sent as IDCard
     * only when TextUtils.isEmpty reports it non-empty.
     */
    public void sendPhoneCode(String idCard, final String actionMark, final String goldenNum, String phoneCode) {
        RequestParams params = new RequestParams("sendTDPhoneCode");
        if (!TextUtils.isEmpty(idCard)) {
            params.put("IDCard", idCard);
        }
        params.put("actionMark", actionMark);
        params.put("goldenNum", goldenNum);
        params.put("phoneCode", phoneCode);
        VolleyRequestManager.getInstance().sendBankRequest(
                Request.Method.POST, ServerUrls.ghTradeTdUrl,
                RequestSigner.sign(context.getApplicationContext(), params), params,
                ICBCTradeBindAccountModule.class, new VolleyRequestManager.RequestCallback<ICBCTradeBindAccountModule>() {
                    @Override
                    public void onAsyncResponse(ICBCTradeBindAccountModule model) {
                    }

                    @Override
                    public void onResponse(ICBCTradeBindAccountModule model) {
                        if (getView() == null)
                            return;
                        if (model != null) {
                            // Every non-null reply logs its desc at debug level before the status
                            // is checked.
                            Logger.logDebug("SendPhoneCodeTimerEvent code=" + model.desc);
                            if ((model.status == 1000)) {
                                // A 1000 reply with null data updates nothing and shows no toast.
                                if (model.data != null) {
                                    if (actionMark.equals("1")) {
                                        // When digits is null the server's desc is shown instead,
                                        // and showMessage still receives the null digits.
                                        if (model.data.digits != null) {
                                            AppUtils.showShortToast(context.getApplicationContext(), "短信验证码已发送，请注意查收尾号为" + model.data.digits + "的手机收到的验证码");
                                        } else {
                                            AppUtils.showShortToast(context.getApplicationContext(), model.desc);
                                        }
                                        getView().showMessage(model.data.digits);
                                    } else if (actionMark.equals("2")) {
                                        // Only verificationResult 1 counts as a pass; any other
                                        // value hides the progress.
                                        if (model.data.verificationResult == 1) {
                                            // The key joins the prefix and the golden number, for
                                            // example goldenNum "G1" gives "icbc_G1"; the token
                                            // and the TD status are both stored under it.
                                            String accountSign = "icbc_" + goldenNum;
                                            ICBCTradeData.getInstance(context).saveTradeToken(model.data.tradeToken, accountSign);
                                            // The status is read back and written to without a
                                            // null check, so an entry is expected to exist for
                                            // this key; its goldenNum is set before it is saved
                                            // under the same key.
                                            TDStatusModel tdStatusModel = ICBCTradeData.getInstance(context).getTdStatusByKey(accountSign);
                                            tdStatusModel.goldenNum = goldenNum;
                                            ICBCTradeData.getInstance(context).saveTdStatusByKey(tdStatusModel, accountSign);
                                            getView().setProgressVisible(true);
                                        } else {
                                            getView().setProgressVisible(false);
                                        }
                                    }
                                }
                            } else {
                                // Non-1000 replies show the server's desc and then reset the view
                                // for the current action.
                                AppUtils.showShortToast(context, model.desc);
                                if (actionMark.equals("1")) {
                                    getView().showMessage("");
                                } else if (actionMark.equals("2")) {
                                    getView().setProgressVisible(false);
                                }
                            }
                        } else {
                            AppUtils.showShortToast(context, "网络异常，请稍后重试");
                            if (actionMark.equals("1")) {
                                getView().showMessage("");
                            } else if (actionMark.equals("2")) {
                                getView().setProgressVisible(false);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null)
                            return;
                        AppUtils.showShortToast(context, "网络异常，请稍后重试");
                        if (actionMark.equals("1")) {
                            getView().showMessage("");
                        } else if (actionMark.equals("2")) {
                            getView().setProgressVisible(false);
                        }
                    }

                }, ChannelType.ICBC);
    }

}
