package org.veltarel.finance.trade.presenters;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.bean.GroupAndRoomListBean;
import org.veltarel.finance.common.LiveRoomUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.views.LivingRoomListView;
import org.veltarel.finance.util.RequestSigner;

/**
 * Loads all live rooms (and the last change record) for the current user.
 */
public class LivingRoomPresenter extends BasePresenter<LivingRoomListView, BaseRespModel> {

    public LivingRoomPresenter(Context context) {
        super(context);
    }

    /**
     * showLoading: show the loading panel while the request runs. The request is tagged
     * "getLivingRoomList", which the screen cancels when it goes away.
     */
    public void loadLivingRoomList(final boolean showLoading) {
        if (showLoading && getView() != null) {
            getView().showLoading();
        }
        RequestParams params = new RequestParams("getAllRoom");
        params.put("stu_uid", UserData.getInstance(context).getUserBean().uid);
        VolleyRequestManager.getInstance().request("getLivingRoomList", Request.Method.POST, LiveRoomUrls.liveRoomUrl,
                RequestSigner.getRequestParams(context, params), params, GroupAndRoomListBean.class,
                new VolleyRequestManager.RequestCallback<GroupAndRoomListBean>() {
                    @Override
                    public void onAsyncResponse(GroupAndRoomListBean response) {
                    }

                    @Override
                    public void onResponse(GroupAndRoomListBean response) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        if (response != null && response.status == 1000 && response.data != null) {
                            getView().showRoomList(response.data);
                        } else {
                            getView().onLoadError();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showNetworkError();
                    }
                });
    }
}
