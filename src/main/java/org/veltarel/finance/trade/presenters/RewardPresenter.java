package org.veltarel.finance.trade.presenters;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.common.LiveRoomUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.RewardListInfo;
import org.veltarel.finance.trade.views.LivingRewardView;
import org.veltarel.finance.util.RequestSigner;

/**
 * Loads a live room's contribution ranking (贡献榜).
 */
public class RewardPresenter extends BasePresenter<LivingRewardView, BaseRespModel> {

    public RewardPresenter(Context context) {
        super(context);
    }

    public void loadRewardList(boolean showLoading, String roomUid) {
        if (showLoading && getView() != null) {
            getView().showLoading();
        }
        RequestParams params = new RequestParams("contribution");
        params.put("room_uid", roomUid);
        VolleyRequestManager.getInstance().request(Request.Method.GET, LiveRoomUrls.liveRoomUrl,
                RequestSigner.getRequestParams(context, params), params, RewardListInfo.class,
                new VolleyRequestManager.RequestCallback<RewardListInfo>() {
                    @Override
                    public void onAsyncResponse(RewardListInfo response) {
                    }

                    @Override
                    public void onResponse(RewardListInfo response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response == null || response.status != 1000) {
                            getView().showNetworkError();
                        } else {
                            getView().showRewardList(response.data);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() != null) {
                            getView().showNetworkError();
                        }
                    }
                });
    }
}
