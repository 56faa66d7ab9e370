/*
 * Loads the positions of an MT4 account through the TCP repository and shows them or an error
 * message. The returned NetRequest is stored so that cancelRequests can detach it from the shared
 * trade-server request. The presenter's second type parameter is the position response type, not
 * BaseRespModel.
 */
package org.veltarel.finance.tradeAnalyse.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.tcp.callback.ResponseCallback;
import org.veltarel.finance.R;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.tradeAnalyse.Mt4AccountRepository;
import org.veltarel.finance.tradeAnalyse.TradeServerConfig;
import org.veltarel.finance.tradeAnalyse.models.MT4PositionModuleInfo;
import org.veltarel.finance.tradeAnalyse.view.MT4PositionView;
import org.veltarel.request.NetRequest;

public class PositionModulePresenter extends BasePresenter<MT4PositionView, MT4PositionModuleInfo> {
    /**
     * Each loadPositionModule call overwrites it, so cancelRequests acts only on the latest
     * request.
     */
    private NetRequest request;

    public PositionModulePresenter(Context ctx) {
        super(ctx);
    }

    public void loadPositionModule(String accountId) {
        request = Mt4AccountRepository.queryPosition(context, accountId, new ResponseCallback<MT4PositionModuleInfo>() {
            @Override
            public void onStart(MT4PositionModuleInfo data) {

            }

            @Override
            public void onSuccess(MT4PositionModuleInfo data) {
                if (getView() == null) {
                    return;
                }
                if (data != null) {
                    // Status 1000 sends data.data to the view without a null check; any other
                    // status shows desc.
                    if (data.status == 1000) {
                        getView().showPositions(data.data);
                    } else {
                        getView().showLoadError(data.desc);
                    }
                } else {
                    getView().showLoadError(context.getString(R.string.pf_error_sever));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                // The VolleyError's own message is discarded, so every transport failure shows the
                // same generic text.
                getView().showLoadError(context.getString(R.string.pf_error_sever));
            }
        });
    }

    public void cancelRequests() {
        if(request!=null){
            // Only the listener is removed; unlike AccountInfoPresenter and BindAccountPresenter,
            // this method does not release the shared request.
            TcpRequestManager.peekInstance().getOrCreateRequest(TradeServerConfig.serverAddress, 2).removeListener(request);
        }
    }
}
