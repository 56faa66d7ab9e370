/*
 * Drives a special-focus list screen: loading follow lists by type and uid, removing and adding
 * special focus, and following or unfollowing a user, each through an encrypted, signed
 * VolleyRequestManager request. Results go to a SpecialFocusView, with the row position passed
 * back unchanged so the view can update that row. Most paths return early when no view is
 * attached, while addSpecialFocus checks only the context and reports by toast alone. Status 1000
 * counts as success wherever a status is checked; changeFocus reports success for any parsed
 * response.
 */
package com.veltarel.friend.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.friend.R;
import com.veltarel.friend.model.FollowsFansModelInfo;
import com.veltarel.friend.model.GetSpecialFocusListModule;
import com.veltarel.friend.model.MeCancelFocusModelInfo;
import com.veltarel.friend.view.SpecialFocusView;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class SpecialFocusPresenter extends BasePresenter<SpecialFocusView, FollowsFansModelInfo> {

    public SpecialFocusPresenter(Context context) {
        super(context);
    }

    public void cancelSpecialFocus(String uid, final int position) {
        if (getView() == null) return;
        // The progress shown here is hidden in both callbacks before any result is reported.
        getView().showProgress();
        RequestParams params = new RequestParams("focus/cancleSpecialFocus");
        params.put("accessToken", UserData.getInstance(this.context.getApplicationContext()).getAccessToken());
        params.put("uid", uid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.userWebUrl, RequestSigner.sign(this.context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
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
                        getView().hideProgress();
                        if (resp.status == 1000) {
                            getView().onCancelSpecialFocusSuccess(position);
                        } else {
                            getView().onCancelSpecialFocusFailed();
                            AppUtils.showShortToast(context.getApplicationContext(), resp.desc);

                        }

                    }
                    public void handleAsyncResponse(BaseRespModel o) {}

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) return;
                        getView().hideProgress();
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                        getView().onCancelSpecialFocusFailed();

                    }
                });
    }

    /**
     * Same list action as FollowsFansPresenter.loadFocusList, but type and uid come from the
     * caller and the token is read from the stored user bean.
     */
    public void loadSpecialFocusList(int page, final int type, String uid) {
        if (getView() == null) return;
        // Only page 1 shows the loading state, while hideLoading runs on every response.
        if (page == 1) {
            getView().showLoading();
        }

        RequestParams params = new RequestParams("focus/getfocusList");
        params.put("page", "" + page);
        params.put("type", "" + type);
        params.put("uid", uid);
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.userWebUrl, RequestSigner.sign(context, params), params, GetSpecialFocusListModule.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((GetSpecialFocusListModule) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((GetSpecialFocusListModule) o);
                    }

                    public void handleResponse(GetSpecialFocusListModule resp) {
                        if (getView() == null) return;
                        getView().hideLoading();
                        // A missing response, data or focusList stops before the status check, so
                        // such a reply only toasts the generic error and never calls
                        // showLoadError; a status 1001 reply with no data, for example, shows just
                        // the toast.
                        if (resp == null || resp.data == null || resp.data.focusList == null) {
                            AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                            return;
                        }

                        // Reached only with a non-null focusList; status 1000 shows it, and any
                        // other status shows the load error and toasts resp.desc.
                        if (resp.status == 1000) {
                            getView().showData(resp);
                        } else {
                            getView().showLoadError();
                            AppUtils.showShortToast(context, resp.desc);

                        }
                    }

                    public void handleAsyncResponse(GetSpecialFocusListModule o) {}


                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) return;
                        getView().hideLoading();
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                        getView().showLoadError();

                    }
                });
    }


    /**
     * 取消或加关注
     */
    public void changeFocus(final int follow, String uid, final int position) {
        if (getView() == null) return;
        // Follow values 1 and 4, which the adapter shows as followed and mutual, send CancelFocus;
        // every other value, such as 2, sends DoFocus.
        RequestParams params = (follow == 1 || follow == 4) ? new RequestParams("CancelFocus") : new RequestParams("DoFocus");
        params.put("uid", uid);
        params.put("accessToken", UserData.getInstance(this.context).getUserBean().accessToken);
        // Unlike the list and special-focus calls, this goes to quoteClientUrl.
        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.quoteClientUrl, RequestSigner.sign(this.context, params), params, MeCancelFocusModelInfo.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((MeCancelFocusModelInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((MeCancelFocusModelInfo) o);
                    }

                    public void handleResponse(MeCancelFocusModelInfo resp) {
                        if (getView() == null) return;
                        // Any parsed response reports true with the original follow value; the
                        // response body is not inspected, and only a network error reports false.
                        getView().onFocusChanged(position, follow, true);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) return;
                        getView().onFocusChanged(position, follow, false);
                    }

                    public void handleAsyncResponse(MeCancelFocusModelInfo o) {}
                });
    }

    /**
     * 加特别关注
     */
    public void addSpecialFocus(String uid) {
        // Sends the same action as FollowsFansPresenter.setSpecialFocus but shows no progress,
        // posts no event and needs no attached view.
        RequestParams params = new RequestParams("focus/specialFocus");
        params.put("accessToken", UserData.getInstance(this.context.getApplicationContext()).getAccessToken());
        params.put("uid", uid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.userWebUrl, RequestSigner.sign(this.context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResponse((BaseRespModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((BaseRespModel) o);
                    }

                    public void handleResponse(BaseRespModel resp) {
                        // Guarded on the context rather than the view, so the toast can still show
                        // after the view detaches.
                        if (context == null) return;
                        // Status 1000 toasts the add-succeeded text; any other status toasts the
                        // add-failed text.
                        if (resp.status == 1000) {
                            AppUtils.showShortToast(context.getApplicationContext(), "添加成功");
                        } else {
                            AppUtils.showShortToast(context.getApplicationContext(), "添加失败");
                        }
                    }
                    public void handleAsyncResponse(BaseRespModel o) {}

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (context == null) return;
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }
                });
    }

}
