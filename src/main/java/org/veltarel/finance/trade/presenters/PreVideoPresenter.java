package org.veltarel.finance.trade.presenters;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.PreVideoModel;
import org.veltarel.finance.common.LiveRoomUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.views.PreVideoView;
import org.veltarel.finance.util.RequestSigner;

/**
 * Loads a live room's past videos (频道视频列表).
 */
public class PreVideoPresenter extends BasePresenter<PreVideoView, BaseRespModel> {

    public PreVideoPresenter(Context context) {
        super(context);
    }

    /**
     * isReload: pull-to-refresh, the shown list stays while loading.
     */
    public void loadPreVideos(String roomUid, String stuUid, final boolean isReload) {
        if (getView() != null) {
            getView().setLoadingState(isReload);
        }
        RequestParams params = new RequestParams("getChannelVideo");
        params.put("room_uid", roomUid);
        params.put("stu_uid", stuUid);
        VolleyRequestManager.getInstance().request(Request.Method.GET, LiveRoomUrls.liveRoomUrl,
                RequestSigner.getRequestParams(context, params), params, PreVideoModel.class,
                new VolleyRequestManager.RequestCallback<PreVideoModel>() {
                    @Override
                    public void onAsyncResponse(PreVideoModel response) {
                    }

                    @Override
                    public void onResponse(PreVideoModel response) {
                        PreVideoView view = getView();
                        if (view == null) {
                            return;
                        }
                        if (response == null) {
                            view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), isReload);
                        } else if (response.status != 1000) {
                            view.showError(new VolleyError(response.desc), isReload);
                        } else if (response.data == null) {
                            view.hideLoading(isReload);
                        } else if (response.data.size() == 0) {
                            view.showEmptyView();
                        } else {
                            view.bindData(response);
                            view.showList();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PreVideoView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.showError(new VolleyError(context.getString(R.string.tr_error_sever)), isReload);
                    }
                });
    }
}
