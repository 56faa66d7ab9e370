package org.veltarel.finance.trade.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.TradeCircleShieldModelInfo;
import org.veltarel.finance.trade.views.circleModule;
import org.veltarel.finance.util.RequestSigner;

/**
 * Loads the users the current user has shielded (屏蔽列表), page by page from 1.
 */
public class TradeCircleShieldPresenter extends BasePresenter<circleModule, BaseRespModel> {

    public TradeCircleShieldPresenter(Context context) {
        super(context);
    }

    public void loadShieldList(int page) {
        RequestParams params = new RequestParams("DefriendList");
        params.put("page", "" + page);
        params.put("accessToken", UserData.getInstance(context).getAccessToken());
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl,
                RequestSigner.sign(context, params), params, TradeCircleShieldModelInfo.class,
                new VolleyRequestManager.RequestCallback<TradeCircleShieldModelInfo>() {
                    @Override
                    public void onAsyncResponse(TradeCircleShieldModelInfo response) {
                    }

                    @Override
                    public void onResponse(TradeCircleShieldModelInfo response) {
                        circleModule view = getView();
                        if (view == null) {
                            return;
                        }
                        if (response == null) {
                            view.onLoadFailed(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                        } else if (response.status == 1000) {
                            view.onLoadSuccess(response);
                        } else {
                            view.onLoadFailed(new VolleyError(response.desc), false);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() != null) {
                            getView().onLoadFailed(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                        }
                    }
                });
    }
}
