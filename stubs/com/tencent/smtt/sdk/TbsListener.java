// Stand-in for the X5 SDK's TbsListener: progress of downloading and installing the X5 core (never started here).
package com.tencent.smtt.sdk;

public interface TbsListener {

    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
