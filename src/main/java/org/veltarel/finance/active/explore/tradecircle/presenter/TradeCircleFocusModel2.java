package org.veltarel.finance.active.explore.tradecircle.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.models.GetSpecialFocusListModule;
import org.veltarel.finance.active.explore.tradecircle.view.SpecialFocusView2;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 特别关注: loads a user's special-focus list and removes someone from the user's own.
 */
public class TradeCircleFocusModel2 extends BasePresenter<SpecialFocusView2, GetSpecialFocusListModule> {

    public TradeCircleFocusModel2(Context context) {
        super(context);
    }

    /**
     * @param page from 1; the first page shows the loading view
     * @param type the list type the server is asked for
     * @param uid  whose list
     */
    public void loadSpecialFocusList(int page, int type, String uid) {
        if (getView() == null) return;
        if (page == 1) {
            getView().showLoading();
        }
        RequestParams params = new RequestParams("focus/getfocusList");
        params.put("page", "" + page);
        params.put("type", "" + type);
        params.put("uid", uid);
        params.put("accessToken", UserData.getInstance(context).getUserBean().accessToken);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl, RequestSigner.sign(context, params), params,
                GetSpecialFocusListModule.class, new VolleyRequestManager.RequestCallback<GetSpecialFocusListModule>() {
                    @Override
                    public void onAsyncResponse(GetSpecialFocusListModule resp) {
                    }

                    @Override
                    public void onResponse(GetSpecialFocusListModule resp) {
                        if (getView() == null) return;
                        getView().hideLoading();
                        getView().onRequestFinished();
                        if (resp != null && resp.status == 1000) {
                            getView().onSpecialFocusListLoaded(resp);
                        } else {
                            getView().showNetworkError();
                            AppUtils.showShortToast(context, resp != null ? resp.desc : context.getResources().getString(R.string.tr_error_sever));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().hideLoading();
                        getView().onRequestFinished();
                        getView().showNetworkError();
                    }
                });
    }

    /**
     * 解除特别关注
     */
    public void removeSpecialFocus(String uid, final int position) {
        if (getView() == null) return;
        getView().showProgressDialog();
        RequestParams params = new RequestParams("focus/cancleSpecialFocus");
        params.put("accessToken", UserData.getInstance(context.getApplicationContext()).getAccessToken());
        params.put("uid", uid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl, RequestSigner.sign(context, params), params,
                BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    @Override
                    public void onAsyncResponse(BaseRespModel resp) {
                    }

                    @Override
                    public void onResponse(BaseRespModel resp) {
                        if (getView() == null) return;
                        getView().dismissProgressDialog();
                        getView().onRequestFinished();
                        if (resp != null && resp.status == 1000) {
                            getView().onFocusRemoved(position);
                        } else {
                            AppUtils.showShortToast(context, resp != null ? resp.desc : context.getResources().getString(R.string.tr_error_sever));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().dismissProgressDialog();
                        getView().onRequestFinished();
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }
                });
    }
}
