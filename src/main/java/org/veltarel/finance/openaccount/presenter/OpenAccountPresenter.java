/*
 * Drives the open-account screen. It looks up a golden number's status on the server, runs the
 * account login, and reports each outcome to OpenAccountView. requestGoldenNumStatus sends a
 * signed request for the channel chosen by channelType (1 or 2). On success it saves the returned
 * details in that channel's trade-data store, under the key "sge_" plus the golden number, before
 * it updates the view. loginForOpenAccount hands off to OpenAccountFlow; when a login result comes
 * back, it restores the fingerprint and gesture lock flags and then tells the view. Callbacks that
 * touch the view check getView() first, so a detached view gets no updates.
 */
package org.veltarel.finance.openaccount.presenter;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.LogoutWithoutClear;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.openaccount.view.OpenAccountView;
import org.veltarel.finance.spdb.common.ChannelUtils;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.GoldenNumStatusModel;
import org.veltarel.finance.spdb.models.TDLoginResultModel;
import org.veltarel.finance.spdb.models.TDStatusModel;
import org.veltarel.finance.util.AccountBindHelper;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.util.channel.OpenAccountFlow;

public class OpenAccountPresenter extends BasePresenter<OpenAccountView, GoldenNumStatusModel> {

    public OpenAccountPresenter(Context context) {
        super(context);
    }

    /**
     * Only channelType 1 and 2 are handled. Any other value sends an empty channelId, and every
     * response branch then leaves the view untouched, apart from the toasts.
     */
    public void requestGoldenNumStatus(String goldenNum, int channelType) {
        String channelId = "";
        if (channelType == 1) {
            channelId = "1";
        } else if (channelType == 2) {
            channelId = "2";
        }
        // The request carries the user's access token, the channel id and the golden number.
        // RequestSigner signs this same params object, which is then sent with the signature.
        RequestParams params = new RequestParams("getGoldenNumStatus");
        params.put("channelToken", UserData.getInstance(context).getUserBean().accessToken);
        params.put("channelId", channelId);
        params.put("goldenNum", goldenNum);
        // ChannelUtils derives both the channel name here and the trailing channel-type argument
        // from the same channelType.
        VolleyRequestManager.getInstance().sendBankRequest(0, ChannelUtils.getChannelName(channelType),
                RequestSigner.sign(context, params), params, GoldenNumStatusModel.class, new VolleyRequestManager.RequestCallback<GoldenNumStatusModel>() {
                    @Override
                    public void onAsyncResponse(GoldenNumStatusModel object) {

                    }

                    @Override
                    public void onResponse(GoldenNumStatusModel object) {
                        // Returning early when getView() is null keeps a detached view from being
                        // updated by a late response.
                        if (getView() == null) {
                            return;
                        }
                        if (object != null) {
                            // Status 1000 is the only success code. Any other status goes to the
                            // error branch, which also toasts the server's desc text.
                            if (object.status == 1000) {
                                if (object.data != null) {
                                    // Channel 1 reads the stored record, copies in the phone
                                    // number from the response and writes it back under the same
                                    // key. For example, golden number 12345 is read from and saved
                                    // to "sge_12345".
                                    if (channelType == 1) {
                                        TDStatusModel tdStatusModel = PFTradeData.getInstance(context).getTdStatusByKey("sge_" + goldenNum);
                                        tdStatusModel.phoneNum = object.data.phoneNo;
                                        tdStatusModel.goldenNum = goldenNum;
                                        PFTradeData.getInstance(context).saveTdStatusByKey(tdStatusModel, "sge_" + goldenNum);
                                        // Passes false as isError because this is the success
                                        // path.
                                        getView().showGoldenNumResult(false);
                                    } else if (channelType == 2) {
                                        // Channel 2 stores only the golden number. The view state
                                        // comes from openAccountFlag: 1 means opened, and any
                                        // other value means not opened.
                                        TDStatusModel tdStatusModel = ICBCTradeData.getInstance(context).getTdStatusByKey("sge_" + goldenNum);
                                        tdStatusModel.goldenNum = goldenNum;
                                        ICBCTradeData.getInstance(context).saveTdStatusByKey(tdStatusModel, "sge_" + goldenNum);
                                        if (object.data.openAccountFlag == 1) {
                                            getView().showOpenAccountState(true);
                                        } else {
                                            getView().showOpenAccountState(false);
                                        }
                                    }
                                } else {
                                    // A success status with no data counts as not opened for
                                    // channel 2, while channel 1 gets no view update at all.
                                    if (channelType == 2) {
                                        getView().showOpenAccountState(false);
                                    }
                                }
                            } else {
                                if (channelType == 1) {
                                    getView().showErrorState(true);
                                } else if (channelType == 2) {
                                    getView().showOpenAccountState(false);
                                }
                                AppUtils.showShortToast(context, object.desc);
                            }
                        } else {
                            // A null response is handled like a failed status but without a toast,
                            // because there is no desc to show.
                            if (channelType == 1) {
                                getView().showErrorState(true);
                            } else if (channelType == 2) {
                                getView().showOpenAccountState(false);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The toast uses the context rather than the view, so it still appears
                        // after the view has been detached.
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                        if (getView() != null) {
                            if (channelType == 1) {
                                getView().showErrorState(true);
                            } else if (channelType == 2) {
                                getView().showOpenAccountState(false);
                            }
                        }
                    }
                }, ChannelUtils.toChannelType(channelType));
    }

    /**
     * The context must be an Activity, since it is cast before the flow starts. This parameter
     * shadows the presenter's own context field, which the callback reaches through
     * OpenAccountPresenter.this.context.
     */
    public void loginForOpenAccount(Context context, final String userId, final String goldenNum, final String channelCode, int channelType) {
        OpenAccountFlow.login((Activity) context, userId, goldenNum, channelCode, channelType, new AccountBindHelper.LoginCallback() {
            @Override
            public void onLoginResult(final TDLoginResultModel model) {
                if (getView() == null) {
                    return;
                }
                // For the current uid, a fingerprint or gesture lock that was marked for
                // re-enabling is switched back on and its pending flag is cleared.
                if (OpenAccountPresenter.this.context != null) {
                    LogoutWithoutClear logout = new LogoutWithoutClear(OpenAccountPresenter.this.context, UserData.getInstance(OpenAccountPresenter.this.context).getUid());
                    if (logout.isAgainOpenFinger()) {
                        logout.setOpenFinger(true);
                        logout.setAgainOpenFinger(false);
                    }
                    if (logout.isAgainOpenGesture()) {
                        logout.setOpenGesture(true);
                        logout.setAgainOpenGesture(false);
                    }
                }
                // Runs after the lock flags are restored, so the view sees them already updated.
                getView().onLoginSucceeded();
            }

            @Override
            public void onChannelType(int channelType) {
                if (getView() != null) {
                    getView().showRequestError(new VolleyError());
                }
            }

            @Override
            public void onEmpty() {
                if (getView() == null) {
                    return;
                }
                getView().showRequestError(new VolleyError());
            }

            @Override
            public void onFailure(VolleyError error) {
                // Unlike the other failure paths, this one passes the flow's actual VolleyError to
                // the view.
                if (getView() == null) {
                    return;
                }
                getView().showRequestError(error);
            }
        });
    }
}
