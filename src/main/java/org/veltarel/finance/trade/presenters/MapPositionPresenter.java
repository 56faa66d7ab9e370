package org.veltarel.finance.trade.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.MapPositionModuleInfo;
import org.veltarel.finance.trade.views.MapPositionView;
import org.veltarel.finance.util.RequestSigner;

/**
 * Asks the server for places near a position (LocationInfo), page by page from 1.
 */
public class MapPositionPresenter extends BasePresenter<MapPositionView, MapPositionModuleInfo> {

    public MapPositionPresenter(Context context) {
        super(context);
    }

    public void requestPositions(int page, Double latitude, Double longitude) {
        RequestParams params = new RequestParams("LocationInfo");
        params.put("page", page + "");
        params.put("lantitude", latitude + "");
        params.put("longitude", longitude + "");
        VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.quoteClientUrl,
                RequestSigner.getRequestParams(context, params), params, MapPositionModuleInfo.class,
                new VolleyRequestManager.RequestCallback<MapPositionModuleInfo>() {
                    @Override
                    public void onAsyncResponse(MapPositionModuleInfo data) {
                    }

                    @Override
                    public void onResponse(MapPositionModuleInfo data) {
                        MapPositionView view = getView();
                        if (view == null) {
                            return;
                        }
                        if (data == null) {
                            view.onRequestError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                        } else if (data.status == 1000) {
                            view.showPositions(data);
                        } else {
                            view.onRequestError(new VolleyError(data.desc), false);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MapPositionView view = getView();
                        if (view != null) {
                            view.onRequestError(new VolleyError(context.getString(R.string.tr_error_sever)), true);
                        }
                    }
                });
    }
}
