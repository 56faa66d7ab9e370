/*
 * Registers a new account through AccountApi.register with a mobile number, SMS code, password and
 * invite code, and reports the result to a RegisterView2. It uses a typed ResponseCallback, so no
 * cast is needed and the failure status code reaches the view.
 */
package org.veltarel.finance.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;

import org.veltarel.finance.AccountApi;
import org.veltarel.finance.ResponseCallback;
import org.veltarel.finance.model.RegisterInfoModel;
import org.veltarel.finance.view.RegisterView2;
import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

public class RegisterPresenter2 extends BasePresenter<RegisterView2, BaseModel> {

    public RegisterPresenter2(Context context) {
        super(context);
    }

    public void registerAccount(String mobile, String smsCode, String password1, String inviteCode) {
        addRequest(AccountApi.register(mobile, smsCode, password1, inviteCode, new ResponseCallback<BaseObjectResponse<RegisterInfoModel>>() {
            @Override
            public void onSuccess(BaseObjectResponse<RegisterInfoModel> response) {
                if(getView() != null){
                    // The registration data is forwarded as it is, with no null check on the
                    // payload, so the view receives whatever getData() returns.
                    getView().onRegisterSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(int status, String message) {
                if(getView() != null){
                    // Both the status and the message are passed, so the view gets the failure
                    // code as well as its text.
                    getView().onRegisterFailure(status,message);
                }
            }
        }));
    }

}
