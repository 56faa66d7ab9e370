/*
 * Loads the user's shield list and cancels a shield for one user, sending encrypted, signed
 * requests to quoteClientUrl through VolleyRequestManager. List results go to a
 * TradeCircleShieldView: showData on status 1000, otherwise showError with a VolleyError built
 * from the server's desc or a generic server error. Cancelling a shield does not report to the
 * view; on success it posts a ShieldChangeEvent, and when a view is attached each outcome passes
 * the uid, a 0 or 1 flag and the server status to the Router. Callbacks return early when no view
 * is attached.
 */
package com.veltarel.friend.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.friend.R;
import com.veltarel.friend.event.ShieldChangeEvent;
import com.veltarel.friend.model.TradeCircleShieldModelInfo;
import com.veltarel.friend.view.TradeCircleShieldView;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 屏蔽Presenter
 */

public class ShieldPresenter extends BasePresenter<TradeCircleShieldView, TradeCircleShieldModelInfo> {
    public ShieldPresenter(Context context) {
        super(context);
    }

    /**
     * Unlike the other loads, no loading state is shown and the view is not checked before the
     * request is sent.
     */
    public void loadShieldList(int page) {
        RequestParams params = new RequestParams("DefriendList");
        params.put("page", "" + page);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params, TradeCircleShieldModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((TradeCircleShieldModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((TradeCircleShieldModelInfo) o);
                    }

                    public void handleResponse(TradeCircleShieldModelInfo resp) {
                        if (getView() == null) return;
                        TradeCircleShieldView view = getView();
                        // A null response and a non-1000 status both end in showError with true;
                        // only the message text differs.
                        if (resp != null) {
                            if (resp.status == 1000) {
                                view.showData(resp);
                            } else {
                                view.showError(new VolleyError(resp.desc), true);
                            }
                        } else {
                            view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                        }
                    }

                    public void handleAsyncResponse(TradeCircleShieldModelInfo o) {}


                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) return;
                        // The received VolleyError is replaced by a new one carrying the generic
                        // server error text.
                        getView().showError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                    }
                });
    }

    public void cancelShield(final String uid, final boolean isShield) {
        RequestParams params = new RequestParams("CancelDefriend");
        params.put("deFriendUid", uid);
        params.put("accessToken", UserData.getInstance(this.context).getAccessToken());
        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.quoteClientUrl, RequestSigner.sign(this.context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((BaseRespModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((BaseRespModel) o);
                    }

                    public void handleResponse(BaseRespModel resp) {
                        if (getView() == null) return;
                        // paramIsSishi ends as 0 only on status 1000; paramStatus carries the
                        // server status, or stays 0 when there is no response.
                        int paramIsSishi = 0;
                        int paramStatus = 0;
                        if (resp != null) {
                            int status1 = resp.status;
                            paramStatus = status1;
                            if (status1 == 1000) {
                                paramIsSishi = 0;
                                // Posted only on success, before the success toast.
                                ShieldChangeEvent event = new ShieldChangeEvent();
                                event.type = 3;
                                event.result = 1;
                                EventBus.getDefault().post(event);
                                AppUtils.showShortToast(context, "取消屏蔽成功");
                            } else {
                                paramIsSishi = 1;
                                AppUtils.showShortToast(context, resp.desc);
                            }
                        } else {
                            paramIsSishi = 1;
                            AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                        }

                        // Runs for every parsed or null response: status 1000 gives (uid, 0,
                        // 1000), status 1005 gives (uid, 1, 1005), and a null response gives (uid,
                        // 1, 0).
                        Router.getInstance().invoke(335544325, uid, paramIsSishi, paramStatus);

                    }

                    public void handleAsyncResponse(BaseRespModel o) {}


                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) return;
                        AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                        // A network failure sends the same arguments as a null response: flag 1
                        // and status 0.
                        Router.getInstance().invoke(335544325, uid, 1, 0);

                    }
                });
    }
}
