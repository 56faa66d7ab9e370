/*
 * Drives the asset screen. One method fetches the user's asset list and shows it or an error. The
 * other deletes an MT4 account and then switches the view to its empty state. Neither stores a
 * request, and both ignore results once the view has been detached.
 */
package org.veltarel.finance.tradeAnalyse.presenters;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.R;
import org.veltarel.finance.tradeAnalyse.Mt4AccountRepository;
import org.veltarel.finance.tradeAnalyse.ResultCallback;
import org.veltarel.finance.tradeAnalyse.TradingAccountRepository;
import org.veltarel.finance.tradeAnalyse.models.MyAssetModel;
import org.veltarel.finance.tradeAnalyse.view.MyAssetView;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

public class MyAssetsPresenter extends BasePresenter<MyAssetView, BaseRespModel> {

    public MyAssetsPresenter(Context ctx) {
        super(ctx);
    }

    public void cancelRequests() {
        // Starts a fetch of the asset detail list; nothing is cancelled here.
        TradingAccountRepository.getAccountDetail(new ResultCallback<BaseListResponse<MyAssetModel>>() {
            @Override
            public void onSuccess(BaseListResponse<MyAssetModel> data) {
                if (getView() == null) {
                    return;
                }
                if (data.getData() != null) {
                    // An empty but non-null list is still passed to showAssets; only a null
                    // payload triggers the generic error.
                    getView().showAssets(data.getData());
                } else {
                    getView().showLoadError(context.getString(R.string.pf_error_sever));
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (getView() == null) {
                    return;
                }
                getView().showLoadError(message);
            }
        });
    }

    public void submitAccount(int accountId) {
        // The int id becomes its decimal string, so 42 is sent as "42", because deleteAccount
        // takes a String.
        Mt4AccountRepository.deleteAccount(String.valueOf(accountId), new ResultCallback<BaseObjectResponse<BaseModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<BaseModel> data) {
                if (getView() == null) {
                    return;
                }
                // The response body is not inspected, and any success goes straight to the empty
                // state without reloading the list.
                getView().showEmptyAssets();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (getView() == null) {
                    return;
                }
                // Delete failures go through showUpdateError, kept apart from the load-error path
                // above.
                getView().showUpdateError(message);
            }
        });
    }
}
