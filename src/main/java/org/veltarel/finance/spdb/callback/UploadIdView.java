/*
 * Receives ID-upload info, show and hide loading, and a result with a retcode and a success flag.
 * isUploadFinished is the only method that returns a value to its caller.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.UploadIDInfo;

/**
 * Description:上传id
 */
public interface UploadIdView extends BaseView {

    public void showUploadInfo(UploadIDInfo info);

    public void showUploadLoading();

    public void hideUploadLoading();

    public void showUploadResult(String retcodeId, boolean isSuccess);

    public boolean isUploadFinished();
}
