/*
 * Loads two kinds of account data for an MT4 account view and sends each result to it.
 * loadAccountInfo goes through a TCP-based repository call and keeps the returned NetRequest so
 * cancelRequests can detach it later. loadAnalyzeAccount uses a statistics call that this class
 * does not track. Every callback first checks that a view is still attached before touching it.
 */
package org.veltarel.finance.tradeAnalyse.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.tcp.callback.ResponseCallback;
import org.veltarel.finance.R;
import org.veltarel.finance.net.TcpRequestManager;
import org.veltarel.finance.tradeAnalyse.Mt4AccountRepository;
import org.veltarel.finance.tradeAnalyse.ResultCallback;
import org.veltarel.finance.tradeAnalyse.TradeServerConfig;
import org.veltarel.finance.tradeAnalyse.TradingAccountRepository;
import org.veltarel.finance.tradeAnalyse.models.MT4AccountInfo;
import org.veltarel.finance.tradeAnalyse.models.TradeAnalyzeAccoutInfo;
import org.veltarel.finance.tradeAnalyse.view.MT4AccountView;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.request.NetRequest;

public class AccountInfoPresenter extends BasePresenter<MT4AccountView, BaseRespModel> {
    /**
     * Each loadAccountInfo call overwrites it, and it stays null until the first call, in which
     * case cancelRequests does nothing.
     */
    private NetRequest request;

    public AccountInfoPresenter(Context ctx) {
        super(ctx);
    }

    public void loadAccountInfo(String accountId) {
        request = Mt4AccountRepository.queryAccountInfo(context, accountId, new ResponseCallback<MT4AccountInfo>() {
            @Override
            public void onStart(MT4AccountInfo data) {

            }

            @Override
            public void onSuccess(MT4AccountInfo data) {
                if (getView() == null) {
                    return;
                }
                if (data != null) {
                    // 1000 is the only status treated as success; any other status shows the
                    // server's desc text, so a response with status 500 and desc "x" shows "x".
                    if (data.status == 1000) {
                        getView().showAccountInfo(data.data);
                    } else {
                        getView().showLoadError(data.desc);
                    }
                } else {
                    // A null response and any transport error both end in the same generic
                    // server-error string.
                    getView().showLoadError(context.getString(R.string.pf_error_sever));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                getView().showLoadError(context.getString(R.string.pf_error_sever));
            }
        });
    }

    public void loadAnalyzeAccount(int accountId) {
        // The second argument is null, so statistics are requested for this account alone;
        // TradeStatisticsPresenter passes a source account in that slot.
        TradingAccountRepository.getAccountStatistics(accountId, null, new ResultCallback<BaseObjectResponse<TradeAnalyzeAccoutInfo>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TradeAnalyzeAccoutInfo> data) {
                if (getView() != null) {
                    // getData() is forwarded without a null check, so the view receives whatever
                    // payload arrived, including null.
                    getView().showTradeAnalyzeInfo(data.getData());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (getView() != null) {
                    getView().showUpdateError(message);
                }
            }
        });
    }

    public void cancelRequests() {
        if (request != null) {
            // Looks up the shared request for the trade server with the argument 2, detaches this
            // presenter's request, then releases the shared one; the field is not cleared
            // afterwards.
            TcpRequestManager.peekInstance().getOrCreateRequest(TradeServerConfig.serverAddress, 2).removeListener(request);
            TcpRequestManager.peekInstance().getOrCreateRequest(TradeServerConfig.serverAddress, 2).release();
        }
    }

}
