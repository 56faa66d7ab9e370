/*
 * Uploads the front and back images of an ID card in one signed multipart request and reports the
 * outcome to an upload view. uploadIdCard stops early on an empty path, a missing view or an
 * upload the view still reports as unfinished. Otherwise it shows a loading state, signs a request
 * carrying the user's access token, and attaches the two images as the fields file and file1. The
 * callback hides the loading state and shows the returned info, a message from the reply, or a
 * server-error text.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.ImageFilePart;
import org.veltarel.finance.network.UploadFile;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.UploadIdView;
import org.veltarel.finance.spdb.models.UploadIDInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * description:上传身份证模块
 */

public class IdUploadPresenter extends BasePresenter<UploadIdView, UploadIDInfo> {

    /**
     * Held as a field, so every upload this presenter starts shares it; it is cleared before each
     * upload so only the current two images are sent.
     */
    ArrayList<UploadFile> fileParts = new ArrayList<>();

    public IdUploadPresenter(Context context) {
        super(context);
    }

    public void uploadIdCard(String frontIdCard, String backIdCard) {

        if(TextUtils.isEmpty(frontIdCard) || TextUtils.isEmpty(backIdCard))
            return;

        if(getView() == null)
            return;

        // Lets the view block a new upload while it still counts an earlier one as running; the
        // loading state is only shown once this check passes.
        if(!getView().isUploadFinished()){
            return;
        }

        getView().showUploadLoading();

        String ACCESS_TOKEN = UserData.getInstance(context).getUserBean().accessToken;
        RequestParams params = new RequestParams("/mediaUpload");
        params.put("accessToken", ACCESS_TOKEN);
        // The signature is computed over params, which hold only the access token; the image parts
        // are added afterwards and are not part of params.
        Map<String, String> map = RequestSigner.sign(context, params);

        fileParts.clear();
        // The front image goes in under the field name file and the back image under file1, in
        // that order in the list.
        ImageFilePart part1 = new ImageFilePart(frontIdCard);
        part1.setFieldName("file");
        fileParts.add(part1);

        ImageFilePart part2 = new ImageFilePart(backIdCard);
        part2.setFieldName("file1");
        fileParts.add(part2);

        VolleyRequestManager.getInstance().sendMultipartRequest(ServerUrls.tradeApiUrl, UploadIDInfo.class, map, params, fileParts, new VolleyRequestManager.RequestCallback() {
            @Override
            public void onAsyncResponse(Object o) {
                handleAsyncResult((UploadIDInfo) o);
            }

            @Override
            public void onResponse(Object o) {
                handleResult((UploadIDInfo) o);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (getView() == null)
                    return;

                // context is checked before the resource lookup; when it is null nothing is called
                // on the view and the loading state stays shown.
                if(context != null){
                    getView().hideUploadLoading();
                    getView().showUploadResult(context.getResources().getString(R.string.tr_error_sever), false);
                    Logger.logWarning("TestUploadID", volleyError.toString());
                }
            }

            public void handleAsyncResult(UploadIDInfo info) {

            }

            public void handleResult(UploadIDInfo info) {

                if (getView() == null)
                    return;

                // A null reply returns before hideUploadLoading, so the loading state is left as
                // it was.
                if (info == null)
                    return;

                getView().hideUploadLoading();

                if (info.status == 1000) {
                    // The toast is shown first, then the view receives the whole reply.
                    AppUtils.showShortToast(context, "身份证已成功提交至浦发后台，初步认证成功");
                    getView().showUploadInfo(info);
                } else if (info.status == 1012) {
                    if (info.data != null) {
                        String statusMsg = info.data.statusMsg;
                        if (!TextUtils.isEmpty(statusMsg)) {
                            getView().showUploadResult(statusMsg, true);
                        } else {
                            getView().showUploadResult(info.desc, false);
                        }
                    } else {
                        getView().showUploadResult(info.desc, false);
                    }
                } else {
                    getView().showUploadResult(info.desc, false);
                }

            }
        });

    }
}
