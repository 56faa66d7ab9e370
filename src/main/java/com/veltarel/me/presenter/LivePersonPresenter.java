/*
 * Loads a user's live rooms and tells the attached MyLiveView what to show. A non-empty list of
 * casts goes to the view's list. A missing data object or an empty cast list shows the empty
 * state, and a failure shows a toast with its message. Each callback checks for a detached view
 * first, because the response can arrive after the view is gone.
 */
package com.veltarel.me.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.me.contract.MyLiveView;
import com.veltarel.me.moduleInfo.LivePersonModuleInfo;
import com.veltarel.me.request.LiveRoomCallback;
import com.veltarel.me.request.LiveRoomRequest;

import org.veltarel.netmodel.BaseModel;
import org.veltarel.netmodel.BaseObjectResponse;

public class LivePersonPresenter extends BasePresenter<MyLiveView, BaseModel> {


    public LivePersonPresenter(Context context) {
        super(context);
    }

    public void loadLiveRooms(String accessToken, String uid) {
        if (getView() != null) {
            getView().showNetworkError();
        }
        LiveRoomRequest.loadLiveRooms(accessToken, uid, new LiveRoomCallback<BaseObjectResponse<LivePersonModuleInfo.LiveCastModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<LivePersonModuleInfo.LiveCastModule> response) {
                if (getView() == null) return;
                // A null data object and a null or empty casts list both end in showEmpty, so only
                // a non-empty list reaches showLiveList.
                if (response.getData() == null) {
                    getView().showEmpty();
                } else {
                    if (response.getData().casts == null || response.getData().casts.size() == 0) {
                        getView().showEmpty();
                        return;
                    }
                    getView().showLiveList(response.getData().casts);
                }
            }

            @Override
            public void onFailure(int code, String ex) {
                if (getView() == null) return;
                // The failure message is either the server's desc for a status other than 1000 or
                // the transport error's message.
                getView().showToast(ex);
            }
        });
    }
}
