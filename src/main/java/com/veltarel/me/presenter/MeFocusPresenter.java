/*
 * Drives the social actions of a profile screen: loading a talent's message data, adding and
 * removing a user from the blacklist, following and unfollowing, adding a special focus and
 * checking a subscription. Each public method builds a request and sends it through MessageRequest
 * or through the shared VolleyRequestManager. MessageRequest calls are registered with addRequest.
 * VolleyRequestManager requests are signed with RequestSigner. Results go back to the attached
 * MeFocusView, and every callback that touches the view first checks getView() for null, so a
 * response that arrives after the view detaches is dropped. Where a status is checked, 1000 is the
 * success value, and several outcomes are also passed with the target uid to Router.navigate.
 */
package com.veltarel.me.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.AccountManager;
import com.veltarel.me.R;
import com.veltarel.me.request.MessageCallback;
import com.veltarel.me.request.MessageRequest;
import com.veltarel.me.module.TalentMsgModule;
import com.veltarel.me.moduleInfo.MeTradeCircleFocusModelInfo;
import com.veltarel.me.contract.MeFocusView;

import org.ellalix.router.Router;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

public class MeFocusPresenter extends BasePresenter<MeFocusView, BaseModel> {


    public MeFocusPresenter(Context context) {
        super(context);
    }

    /**
     * Fetches the talent message data for authorUid as seen by the logged-in user, whose uid is
     * read from AccountManager at call time.
     */
    public void loadTalentMsg(String authorUid) {
        String curUid = AccountManager.getInstance().getUid();
        addRequest(MessageRequest.getTalentMessages(authorUid, curUid, new MessageCallback<BaseObjectResponse<TalentMsgModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TalentMsgModule> baseObjectResponse) {
                if (getView() == null) return;
                // A response with null data is shown as an error instead of being passed on.
                if (baseObjectResponse.getData() != null) {
                    getView().showTalentMsg(baseObjectResponse.getData());
                } else {
                    getView().showTalentMsgError();
                }

            }

            @Override
            public void onFailure(int i, String s) {
                if (getView() == null) return;
                // Failure code 1010 is singled out as access denied, and any other code goes to
                // the generic error view.
                if (i == 1010) {
                    getView().showTalentMsgDenied();
                } else {
                    getView().showTalentMsgError();
                }
            }
        }));
    }


    /**
     * 将用户拉入黑名单
     */
    public void addToBlacklist(final String uid, final boolean isConFouce) {
        // The action name AddDefriend selects the server operation, and its only parameters are
        // the target uid and the current access token.
        RequestParams requestParams = new RequestParams("AddDefriend");
        requestParams.put("deFriendUid", uid);
        requestParams.put("accessToken", AccountManager.getInstance().getAccessToken());

        // The response is parsed into BaseRespModel and handed to the callback below.
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl, RequestSigner.sign(context, requestParams), requestParams, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object o) {
                // This forwards to an empty handler, so all UI work happens in onResponse.
                handleAsyncResult((BaseRespModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResult((BaseRespModel) o);
            }

            public void handleAsyncResult(BaseRespModel model) {

            }

            public void handleResult(BaseRespModel model) {
                if (getView() == null) {
                    return;
                }
                // ok and status start at 0 so the broadcast below still has values when model is
                // null. A success gives 1 and 1000, and a rejection gives 0 and the server's
                // status.
                int ok = 0;
                int status = 0;
                if (model != null) {
                    if (model.status == 1000) {
                        ok = 1;
                        getView().onBlacklistAdded();
                        AppUtils.showShortToast(context, "屏蔽成功");
                        // On success, an extra route call carries the uid with the fixed arguments
                        // -1, 8 and 0, and it runs before the outcome broadcast below.
                        Router.getInstance().navigate(335544323, uid, -1, 8, 0);

                    } else {
                        getView().onBlacklistAddFailed();
                        AppUtils.showShortToast(context, model.desc);
                    }
                    // status is copied after either branch, so a rejected status such as 1005 is
                    // reported as ok 0 with status 1005.
                    status = model.status;

                } else {
                    getView().onBlacklistAddFailed();
                    AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                }

                // This runs for every response that reaches a live view, whether the model is null
                // or not, and passes the uid, the ok flag and the status.
                Router.getInstance().navigate(335544325, uid, ok, status);




            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getView() == null) {
                    return;
                }
                AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                getView().onBlacklistAddFailed();
                // On a transport error the broadcast uses an empty uid and zeros, while
                // handleResult passes the real uid.
                Router.getInstance().navigate(335544325, "", 0, 0);

            }
        });


    }

    /**
     * 将用户从黑名单移除
     */
    public void removeFromBlacklist(final String uid, final boolean isConFouce) {

        // CancelDefriend takes the same uid and token parameters as the add request.
        RequestParams requestParams = new RequestParams("CancelDefriend");
        requestParams.put("deFriendUid", uid);
        requestParams.put("accessToken", AccountManager.getInstance().getAccessToken());

        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl, RequestSigner.sign(context, requestParams), requestParams, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object o) {
                handleAsyncResult((BaseRespModel) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResult((BaseRespModel) o);
            }

            public void handleAsyncResult(BaseRespModel model) {

            }

            public void handleResult(BaseRespModel model) {
                if (getView() == null) {
                    return;
                }
                // Here the second route argument is an error flag, the inverse of ok in
                // addToBlacklist: 0 on success and 1 otherwise.
                int status = 0;
                int errorCode = 0;
                if (model != null) {
                    if (model.status == 1000) {
                        getView().onBlacklistRemoved();
                        Router.getInstance().navigate(620756994);
                        AppUtils.showShortToast(context, "取消屏蔽成功");
                    } else {
                        // A rejected status only shows the server's desc, and
                        // onBlacklistRemoveFailed is reached only when the model is null or the
                        // request errors.
                        errorCode = 1;
                        AppUtils.showShortToast(context, model.desc);
                    }
                    status = model.status;
                }
                else {
                    errorCode = 1;
                    getView().onBlacklistRemoveFailed();
                    AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                }
                // This is sent for every response that reaches a live view: the uid with 0 and
                // 1000 on success, or with 1 and 0 when no model was parsed.
                Router.getInstance().navigate(335544325, uid, errorCode, status);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getView() == null) {
                    return;
                }
                getView().onBlacklistRemoveFailed();
                AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
                // A transport error reports errorCode 1 and status 0 with the real uid.
                Router.getInstance().navigate(335544325, uid, 1, 0);
            }
        });
    }


    public void unfollow(final String uid, final int type) {
        // CancelFocus responses are parsed into MeTradeCircleFocusModelInfo, whose data field
        // carries a status of its own, separate from the response status.
        RequestParams params = new RequestParams("CancelFocus");
        params.put("uid", uid);
        params.put("accessToken", AccountManager.getInstance().getAccessToken());
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params, MeTradeCircleFocusModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object o) {
                handleAsyncResult((MeTradeCircleFocusModelInfo) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResult((MeTradeCircleFocusModelInfo) o);
            }

            public void handleAsyncResult(MeTradeCircleFocusModelInfo meTradeCircleFocusModelInfo) {

            }

            public void handleResult(MeTradeCircleFocusModelInfo meTradeCircleFocusModelInfo) {
                if (getView() == null) {
                    return;
                }
                // A null model falls through with no toast and no view callback.
                if (meTradeCircleFocusModelInfo != null) {
                    if (meTradeCircleFocusModelInfo.status == 1000) {
                        // The view gets data even when it is null. Only the route calls need
                        // non-null data, because they read data.status.
                        getView().showUnfollowed(meTradeCircleFocusModelInfo.data);
                        if (meTradeCircleFocusModelInfo.data != null) {
                            // Two broadcasts follow. The first passes the uid, data.status, the
                            // fixed value 4 and the response status, and the second passes the
                            // uid, data.status and 1.
                            Router.getInstance().navigate(335544323, uid, meTradeCircleFocusModelInfo.data.status, 4, meTradeCircleFocusModelInfo.status);
                            Router.getInstance().navigate(335544324, uid, meTradeCircleFocusModelInfo.data.status, 1);
                        }
                        AppUtils.showShortToast(context, "取消关注成功");
                    } else {
                        // When the server sends no desc, the generic server error text is shown
                        // instead.
                        AppUtils.showShortToast(context, meTradeCircleFocusModelInfo.desc != null ? meTradeCircleFocusModelInfo.desc : context.getString(R.string.tr_error_sever));
                        getView().onUnfollowFailed();
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The toast below is shown even when the view has already detached, unlike the
                // other error handlers here.
                if (getView() != null) {
                    getView().onUnfollowFailed();
                }
                AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
            }
        });
    }

    public void follow(final String uid, final int type) {
        // DoFocus follows the same flow as unfollow, with showFollowed and onFollowFailed as the
        // view hooks.
        RequestParams params = new RequestParams("DoFocus");
        params.put("uid", uid);
        params.put("accessToken", AccountManager.getInstance().getAccessToken());
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl, RequestSigner.sign(context, params), params, MeTradeCircleFocusModelInfo.class, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object o) {
                handleAsyncResult((MeTradeCircleFocusModelInfo) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResult((MeTradeCircleFocusModelInfo) o);
            }

            public void handleAsyncResult(MeTradeCircleFocusModelInfo meTradeCircleFocusModelInfo) {

            }

            public void handleResult(MeTradeCircleFocusModelInfo meTradeCircleFocusModelInfo) {
                if (getView() == null) {
                    return;
                }
                if (meTradeCircleFocusModelInfo != null) {
                    if (meTradeCircleFocusModelInfo.status == 1000) {
                        getView().showFollowed(meTradeCircleFocusModelInfo.data);
                        if (meTradeCircleFocusModelInfo.data != null) {
                            Router.getInstance().navigate(335544323, uid, meTradeCircleFocusModelInfo.data.status, 4, meTradeCircleFocusModelInfo.status);
                            Router.getInstance().navigate(335544324, uid, meTradeCircleFocusModelInfo.data.status, 1);
                        }

                        AppUtils.showShortToast(context, "关注成功");
                    } else {
                        AppUtils.showShortToast(context, meTradeCircleFocusModelInfo.desc != null ? meTradeCircleFocusModelInfo.desc : context.getString(R.string.tr_error_sever));
                        getView().onFollowFailed();
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getView() == null) {
                    return;
                }
                getView().onFollowFailed();
                AppUtils.showShortToast(context, context.getString(R.string.tr_error_sever));
            }
        });
    }

    /**
     * Reports only through toasts, so it guards on the passed activity instead of the view. The
     * token comes from UserData, not AccountManager, and the request goes to the user web URL.
     */
    public void addSpecialFocus(final Activity activity, String uid) {
        RequestParams requestParams = new RequestParams("focus/specialFocus");
        requestParams.put("accessToken", UserData.getInstance(context).getAccessToken());
        requestParams.put("uid", uid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl, RequestSigner.sign(context, requestParams),
                requestParams, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((BaseRespModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((BaseRespModel) o);
                    }

                    public void handleAsyncResult(BaseRespModel baseRespModel) {

                    }

                    public void handleResult(BaseRespModel baseRespModel) {
                        // A null or finishing activity drops the response, so no toast is shown
                        // for a closing screen.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        // A null model and any status other than 1000 both give the same failure
                        // toast.
                        if (baseRespModel != null && baseRespModel.status == 1000) {
                            AppUtils.showShortToast(activity.getApplicationContext(), "添加成功");
                        } else {
                            AppUtils.showShortToast(activity.getApplicationContext(), "添加失败");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        // This toast uses the presenter's context, while handleResult uses the
                        // activity's application context.
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }
                });
    }


    public void subscribe(String authorUid) {
        // Sends the access token from UserData together with the author uid, and registers the
        // call with addRequest.
        addRequest(MessageRequest.checkSubscriptionTime(UserData.getInstance(context).getAccessToken(), authorUid, new MessageCallback<BaseObjectResponse<String>>() {
            @Override
            public void onSuccess(BaseObjectResponse<String> baseObjectResponse) {
                if (getView() == null) return;
                if (baseObjectResponse.status == 1000) {
                    getView().onSubscribeSuccess();
                } else {
                    // An empty server desc falls back to a fixed failure text, and otherwise the
                    // server's text is shown as is.
                    if (TextUtils.isEmpty(baseObjectResponse.desc)) {
                        AppUtils.showShortToast(context, "订阅失败");
                    } else {
                        AppUtils.showShortToast(context, baseObjectResponse.desc);
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (getView() == null) {
                    return;
                }
                // The failure message gets the same empty check, so a null or empty s shows the
                // fixed failure text.
                if (TextUtils.isEmpty(s)) {
                    AppUtils.showShortToast(context, "订阅失败");
                } else {
                    AppUtils.showShortToast(context, s);

                }
            }
        }));
    }

}
