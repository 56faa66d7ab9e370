/*
 * Fetches every live room for the signed-in account and moves a LivingRoomView through loading,
 * empty, error and data states. Only a first load calls onRoomLoading before the request is sent.
 */
package com.veltarel.live.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.AccountManager;
import com.veltarel.live.model.LivingRoomData;
import com.veltarel.live.request.LiveRequestCenter;
import com.veltarel.live.request.ResponseCallback;
import com.veltarel.live.view.LivingRoomView;

import org.ellalix.utils.AppUtils;
import org.veltarel.netmodel.BaseObjectResponse;

public class LivingRoomPresenter extends BasePresenter<LivingRoomView, BaseRespModel> {

    public LivingRoomPresenter(Context context) {
        super(context);
    }

    public void loadRoomData(boolean isFirst) {
        if (isFirst && getView() != null) {
            getView().onRoomLoading();
        }

        // The uid comes from AccountManager when the request is built.
        addRequest(LiveRequestCenter.getAllRooms(AccountManager.getInstance().getUid(),
                new ResponseCallback<BaseObjectResponse<LivingRoomData>>() {
                    @Override
                    public void onSuccess(BaseObjectResponse<LivingRoomData> response) {
                        if (getView() == null) {
                            return;
                        }

                        // onRoomEmpty runs on every success callback before the result-specific
                        // call. After it, a null response, null data or a status other than 1000
                        // goes to onRoomError, and anything else goes to showRoomData.
                        getView().onRoomEmpty();
                        if (response == null || response.data == null || response.status != 1000) {
                            getView().onRoomError();
                        } else {
                            getView().showRoomData(response.data);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        if (getView() == null) {
                            return;
                        }

                        // A failure shows a network toast through the application context, then
                        // calls onRoomEmpty and onRoomRefresh rather than onRoomError.
                        AppUtils.showShortToast(context.getApplicationContext() , "网络错误");
                        getView().onRoomEmpty();
                        getView().onRoomRefresh();
                    }
                }));
    }


}
