/*
 * Sends the user search request and routes its outcome to the view model. The params are signed
 * before sending, so they must already hold every field; the view model's loadPage fills them
 * first. A parsed response goes to onSuccess, a failure to onError, and the async callback to
 * onUpdate.
 */
package org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ClusterSearchUserModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class ClusteringSearchUserModel extends ClusteringSearchUserContact.Model {
    @Override
    public void loadData(Context context, RequestParams params) {
        VolleyRequestManager.getInstance().sendEncryptedRequest(
                0,
                ServerUrls.clusteringSearchUrl,
                RequestSigner.sign(context, params),
                params,
                ClusterSearchUserModelInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object event) {
                        // The view model's onUpdate is empty, so only onResponse changes
                        // the UI.
                        handleAsyncInfo((ClusterSearchUserModelInfo) event);
                    }

                    @Override
                    public void onResponse(Object event) {
                        // The cast relies on the response being parsed as
                        // ClusterSearchUserModelInfo, the class passed to sendEncryptedRequest
                        // above.
                        handleInfo((ClusterSearchUserModelInfo) event);
                    }

                    public void handleInfo(ClusterSearchUserModelInfo event) {
                        getViewModel().onSuccess(event);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // onError drops the error if the view has been detached, so late failures
                        // do not touch the screen.
                        getViewModel().onError(error);
                    }

                    public void handleAsyncInfo(ClusterSearchUserModelInfo event){
                        getViewModel().onUpdate(event);
                    }
                }
        );
    }
}
