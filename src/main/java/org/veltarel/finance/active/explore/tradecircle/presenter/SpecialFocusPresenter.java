package org.veltarel.finance.active.explore.tradecircle.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;


import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.active.explore.tradecircle.models.GetSpecialFocusListModule;
import org.veltarel.finance.active.explore.tradecircle.view.SpecialFocusView;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

/**
 * 添加特别关注: the people the user follows (type 0) and making one of them a special focus.
 */
public class SpecialFocusPresenter extends BasePresenter<SpecialFocusView, GetSpecialFocusListModule> {

    public SpecialFocusPresenter(Context context) {
        super(context);
    }

    /**
     * @param page from 1; the first page shows the loading view
     */
    public void getSpecialFocusList(int page) {
        if (getView() == null) return;
        if (page == 1) {
            getView().showLoading();
        }
        RequestParams params = new RequestParams("focus/getfocusList");
        params.put("page", "" + page);
        params.put("uid", UserData.getInstance(context).getUid());
        params.put("type", "0");
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl, RequestSigner.sign(context, params), params,
                GetSpecialFocusListModule.class, new VolleyRequestManager.RequestCallback<GetSpecialFocusListModule>() {
                    @Override
                    public void onAsyncResponse(GetSpecialFocusListModule resp) {
                    }

                    @Override
                    public void onResponse(GetSpecialFocusListModule resp) {
                        if (getView() == null) return;
                        getView().hideLoading();
                        if (resp != null && resp.status == 1000) {
                            getView().onFocusListLoaded(resp);
                        } else {
                            getView().showNetworkError();
                            AppUtils.showShortToast(context, resp != null ? resp.desc : context.getResources().getString(R.string.tr_error_sever));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().hideLoading();
                        getView().showNetworkError();
                    }
                });
    }

    /**
     * 特别关注 uid; on success the row at position leaves the list.
     */
    public void addSpecialFocus(String uid, final int position) {
        if (getView() == null) return;
        getView().showProgressDialog();
        RequestParams params = new RequestParams("focus/specialFocus");
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        params.put("uid", uid);
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.userWebUrl, RequestSigner.sign(context, params), params,
                BaseRespModel.class, new VolleyRequestManager.RequestCallback<BaseRespModel>() {
                    @Override
                    public void onAsyncResponse(BaseRespModel resp) {
                    }

                    @Override
                    public void onResponse(BaseRespModel resp) {
                        if (getView() == null) return;
                        getView().hideProgressDialog();
                        if (resp != null && resp.status == 1000) {
                            getView().onItemRemoved(position);
                        } else {
                            getView().onRequestFinished();
                            AppUtils.showShortToast(context, resp != null ? resp.desc : context.getResources().getString(R.string.tr_error_sever));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) return;
                        getView().hideProgressDialog();
                        getView().onRequestFinished();
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                    }
                });
    }
}
