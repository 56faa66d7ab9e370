/*
 * Submits MT4 account credentials for binding and tells the view either to refresh or to show why
 * binding failed. bindAccount keeps the returned NetRequest so that cancelRequests can detach it
 * from the shared TCP request for the trade server and release that request.
 */
package org.veltarel.finance.tradeAnalyse.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.tcp.callback.ResponseCallback;
import org.veltarel.finance.R;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.tradeAnalyse.Mt4AccountRepository;
import org.veltarel.finance.tradeAnalyse.TradeServerConfig;
import org.veltarel.finance.tradeAnalyse.view.MT4TradeRefreshView;
import org.veltarel.request.NetRequest;

public class BindAccountPresenter extends BasePresenter<MT4TradeRefreshView, BaseRespModel> {

    /**
     * Each bindAccount call replaces it, and it is null until the first call.
     */
    private NetRequest request;

    public BindAccountPresenter(Context ctx) {
        super(ctx);
    }

    public void bindAccount(String username, String serverName, String password,String otherPwd) {
        // The repository takes password and otherPwd before serverName, which differs from this
        // method's parameter order.
        request = Mt4AccountRepository.loginMt4(context, username, password, otherPwd, serverName, new ResponseCallback<BaseRespModel>() {
            @Override
            public void onStart(BaseRespModel data) {

            }

            @Override
            public void onSuccess(BaseRespModel data) {
                if (getView() == null) {
                    return;
                }
                if (data != null) {
                    if (data.status == 1000) {
                        // Only status 1000 counts as success, and the view is told to reload its
                        // data rather than being handed a payload.
                        getView().refreshData();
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
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    // A read-timeout message is replaced by a notice that binding takes about 30
                    // seconds and that the user should wait for the result. Other non-empty
                    // messages are shown as they are. A null error or an empty message falls back
                    // to the generic server-error string.
                    if (TextUtils.equals(error.getMessage(), "读取超时")) {
                        getView().showLoadError("账号绑定处理时间约30秒,提交后请耐心等待处理结果");
                    } else {
                        getView().showLoadError(error.getMessage());
                    }
                } else {
                    getView().showLoadError(context.getString(R.string.pf_error_sever));
                }
            }
        });
    }


    public void cancelRequests() {
        if(request!=null){
            TcpRequestManager.peekInstance().getOrCreateRequest(TradeServerConfig.serverAddress, 2).removeListener(request);
            TcpRequestManager.peekInstance().getOrCreateRequest(TradeServerConfig.serverAddress, 2).release();
        }
    }

}
