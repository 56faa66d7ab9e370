/*
 * Loads the signed-in user's follow list page by page and marks users as special focus, sending
 * encrypted, signed requests through VolleyRequestManager and passing results to a
 * FollowsFansView. Entry points and callbacks return early when no view is attached, so a closed
 * screen gets no calls. A status of 1000 is treated as success; any other status toasts the
 * server's desc text. A successful special focus also posts a FocusChangedEvent on the default
 * EventBus so other subscribers can refresh.
 */
package com.veltarel.friend.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.friend.R;
import com.veltarel.friend.event.FocusChangedEvent;
import com.veltarel.friend.model.FollowsFansModelInfo;
import com.veltarel.friend.model.GetSpecialFocusListModule;
import com.veltarel.friend.view.FollowsFansView;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 关注Presenter
 */

public class FollowsFansPresenter extends BasePresenter<FollowsFansView, FollowsFansModelInfo> {

    public FollowsFansPresenter(Context context) {
        super(context);
    }

    /**
     * 加载我的关注列表
     *
     * @param page 第几页
     */
    public void loadFocusList(int page) {
        if (getView() == null) return;
        // Only the first page shows the full loading state; later pages load without it, though
        // every response still calls hideLoading.
        if (page == 1) {
            getView().showLoading();
        }

        RequestParams params = new RequestParams("focus/getfocusList");
        params.put("page", "" + page);
        params.put("uid", UserData.getInstance(context).getUid());
        // Type is fixed at 0 here; SpecialFocusPresenter sends the same action with a
        // caller-chosen type and uid.
        params.put("type", "0");
        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.userWebUrl, RequestSigner.sign(context, params), params, GetSpecialFocusListModule.class, new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        // The async hook delegates to an empty handler, so all work happens in
                        // onResponse.
                        handleAsyncResponse((GetSpecialFocusListModule) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResponse((GetSpecialFocusListModule) o);
                    }

                    public void handleResponse(GetSpecialFocusListModule resp) {
                        if (getView() == null) return;
                        getView().hideLoading();
                        // A null response only toasts the generic error, without showLoadError, so
                        // the view keeps what it showed before.
                        if (resp == null) {
                            AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                            return;
                        }

                        // Status 1000 hands the whole response to showData; any other status, for
                        // example 1001, shows the load error and toasts resp.desc.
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
                        // A network failure hides loading, shows the load error and toasts the
                        // generic server error text.
                        if (getView() == null) return;
                        getView().hideLoading();
                        getView().showLoadError();
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));

                    }
                });
    }

    /**
     * 特别关注
     *
     * @param uid 用户Id
     * @param position item的position
     */
    public void setSpecialFocus(String uid, final int position) {
        if (getView() == null) return;
        // The progress shown here is hidden on every path of both callbacks before the result is
        // reported.
        getView().showProgress();
        RequestParams params = new RequestParams("focus/specialFocus");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("uid", uid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.userWebUrl, RequestSigner.sign(context, params), params, BaseRespModel.class, new VolleyRequestManager.RequestCallback() {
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
                            // The position comes back unchanged so the view can update the row
                            // that started the request.
                            getView().onSpecialFocusSuccess(position);
                            // Posted only on success, after the view has been told.
                            EventBus.getDefault().post(new FocusChangedEvent());
                        } else {
                            AppUtils.showShortToast(context, resp.desc);
                            getView().onSpecialFocusFailed();
                        }


                    }


                    public void handleAsyncResponse(BaseRespModel o) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getView() == null) return;
                        getView().hideProgress();
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                        // A network failure toasts the generic error and reports failure without a
                        // position.
                        getView().onSpecialFocusFailed();
                    }
                });
    }


}
