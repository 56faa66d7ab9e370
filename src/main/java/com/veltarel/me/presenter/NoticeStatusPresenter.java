/*
 * Loads and updates per-type notice settings for NoticeStatusView through MessageRequest calls
 * registered with addRequest. loadNoticeStatus shows the returned settings or an error toast.
 * updateNoticeStatus sends one message type's new status and reports the result against that
 * msgType. Both drop their callbacks once the view is detached.
 */
package com.veltarel.me.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.me.R;
import com.veltarel.me.request.MessageCallback;
import com.veltarel.me.request.MessageRequest;
import com.veltarel.me.module.NoticeStatusModule;
import com.veltarel.me.contract.NoticeStatusView;

import org.veltarel.netmodel.BaseObjectResponse;

public class NoticeStatusPresenter extends BasePresenter<NoticeStatusView, BaseRespModel> {


    public NoticeStatusPresenter(Context context) {
        super(context);
    }

    public void loadNoticeStatus(String token) {
        addRequest(MessageRequest.getNoticeStatus(token, new MessageCallback<BaseObjectResponse<NoticeStatusModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<NoticeStatusModule> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                // A null response and null data both count as a server error and are shown with
                // the shared error string.
                if (baseObjectResponse == null || baseObjectResponse.data == null) {
                    getView().showToast(context.getString(R.string.tr_error_sever));
                } else {
                    getView().showNoticeStatus(baseObjectResponse.data);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (getView() == null) {
                    return;
                }
                // The failure message is passed to the view unchanged, even when it is empty.
                getView().showToast(s);
            }
        }));
    }

    /**
     * msgType is final because the callbacks hand it back to the view so the result is tied to the
     * right message type.
     */
    public void updateNoticeStatus(String token, final String msgType, String status) {
        addRequest(MessageRequest.setNoticeStatus(token, msgType, status, new MessageCallback<BaseObjectResponse<Boolean>>() {
            @Override
            public void onSuccess(BaseObjectResponse<Boolean> baseObjectResponse) {
                if (getView() == null) {
                    return;
                }
                // data is checked for null and for a false value; only true reaches
                // showLoading.
                if (baseObjectResponse == null || baseObjectResponse.data == null || !baseObjectResponse.data) {
                    getView().showSwitchResult(msgType, context.getString(R.string.tr_error_sever));
                } else {
                    getView().showLoading();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (getView() == null) {
                    return;
                }

                // Failure code 1011 gets the network error view. Any other code, for example 500,
                // sends its message to showSwitchResult under the same msgType.
                if (i == 1011) {
                    getView().showNetworkError();
                } else {
                    getView().showSwitchResult(msgType, s);
                }
            }
        }));

    }


}
