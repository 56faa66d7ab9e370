/*
 * Loads infrastructure data for a data page and shares a data-center link through a share panel.
 * The API service is created once in the constructor and reused by each load. Load results reach
 * the InfrastructureView through a DataResponseCallback. Sharing builds a query URL from whichever
 * identifiers are present, opens a ShareUmengView, and on success records an analytics event named
 * by page and platform and shows a toast.
 */
package com.veltarel.data.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.data.DataResponseCallback;
import com.veltarel.data.api.InfrastructureApi;
import com.veltarel.data.model.DataInfrastructureModel;
import com.veltarel.data.view.InfrastructureView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.ellalix.analytics.EventTracker;
import org.ellalix.log.Logger;
import org.ellalix.share.SharePlatformInstaller;
import org.ellalix.share.ShareUmengView;
import org.ellalix.utils.AppUtils;
import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.common.AwsDataCollectionUrls;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.request.ServiceManager;

public class DataSharePresenter extends BasePresenter<InfrastructureView, BaseRespModel> {

    /**
     * Retrofit-style service proxy built from InfrastructureApi by ServiceManager; every call to
     * loadDataInfrastructure shares it.
     */
    private InfrastructureApi service;

    public DataSharePresenter(Context context) {
        super(context);
        service = ServiceManager.getInstance().createService(InfrastructureApi.class);
    }

    /**
     * 获取基建数据
     */
    public void loadDataInfrastructure(String id, String name, String prefix, String eventName) {

        // The four arguments are passed to fetchInfrastructure as given, and the response is
        // parsed as DataInfrastructureModel from the data-collection index URL.
        service.fetchInfrastructure(id, name, prefix, eventName).requestUniversal(context, DataInfrastructureModel.class, AwsDataCollectionUrls.awsDataCollectionIndexUrl,
                new DataResponseCallback(context) {

                    @Override
                    public void onSuccess(BaseRespModel model) {
                        handleResponse((DataInfrastructureModel) model);
                    }

                    // A response without a model or without data ends the view's loading through
                    // onComplete instead of showing anything.
                    public void handleResponse(DataInfrastructureModel model) {
                        if (getView() == null) {
                            return;
                        }
                        if (model != null && model.data != null) {
                            getView().showInfrastructure(model.data);
                        } else {
                            getView().onComplete();
                        }
                    }

                    // Failures also end in onComplete, so the view stops loading whatever the
                    // outcome.
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel model) {
                        if (getView() == null) {
                            return;
                        }
                        getView().onComplete();
                    }
                });
    }

    /**
     * 友盟分享
     * @param activity
     * @param shareTitle
     * @param typeId
     * @param recordId
     * @param eventName
     * @param country
     * @param from
     * @param pageTitle
     * @param showFullPanel
     * @param homePage
     */
    public void shareData(final Activity activity, String shareTitle, String typeId, final String recordId,
                          final String eventName, String country, String from, String pageTitle,
                          String showFullPanel, final boolean homePage) {
        // The first query parameter is chosen by priority: typeId (with optional parentId), else
        // eventName (with optional country), else from. For example, typeId "12", recordId "34"
        // and pageTitle "GDP" give
        // base?typeId=12&parentId=34&typeTitle=GDP&from=timeline&isappinstalled=0. typeId,
        // recordId and from are appended as given; event, country, title and icon are URL-encoded.
        StringBuilder url = new StringBuilder();
        String shareUrl = ServerUrls.dataCenterUrl;
        String title = !TextUtils.isEmpty(shareTitle) ? shareTitle : "";
        try {
            url.append(shareUrl)
                    .append("?");
            if (!TextUtils.isEmpty(typeId)) {
                url.append("typeId=")
                        .append(typeId);
                if (!TextUtils.isEmpty(recordId)) {
                        url.append("&parentId=")
                                .append(recordId);
                }
            } else if (!TextUtils.isEmpty(eventName)) {
                    url.append("event=")
                            .append(URLEncoder.encode(eventName, "utf-8"));
                    if(!TextUtils.isEmpty(country)) {
                            url.append("&country=")
                                    .append(URLEncoder.encode(country, "utf-8"));
                    }
            } else if (!TextUtils.isEmpty(from)) {
                url.append("type=")
                        .append(from);
            }
            if (!TextUtils.isEmpty(pageTitle)) {
                url.append("&typeTitle=")
                        .append(URLEncoder.encode(pageTitle, "utf-8"));
            }
            // The showFullPanel argument is sent as the typeIcon parameter.
            if(!TextUtils.isEmpty(showFullPanel))
                    url.append("&typeIcon=")
                            .append(URLEncoder.encode(showFullPanel, "utf-8"));
            url.append("&from=timeline")
                    .append("&isappinstalled=0");
            Logger.logVerbose("TestShare", "===url: " + url.toString());
            Logger.logVerbose("TestShare", "===title: " + title + "===pageTitle: "+pageTitle);
            //弹出分享框
            final ShareUmengView mShareUmengView = new ShareUmengView(activity, false);
            mShareUmengView.setShareListener(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {// 分享开始
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {// 分享成功
                    String prefix;
                    // The analytics prefix depends on homePage and recordId. For example, homePage
                    // true, recordId "34" and WEIXIN give the event id "dataDetail_34_share_wx".
                    // Platforms not listed use the enum constant's string form as the suffix.
                    if(homePage)
                        prefix = "dataDetail_"+recordId+"_share_";
                    else
                        prefix = "dataList_"+recordId+"_share_";
                    String eventId;
                    switch (share_media) {
                        case WEIXIN:
                            eventId = prefix+"wx";
                            break;
                        case WEIXIN_CIRCLE:
                            eventId = prefix+"wx_circle";
                            break;
                        case QQ:
                            eventId = prefix+"qq";
                            break;
                        case SINA:
                            eventId = prefix+"weibo";
                            break;
                        case QZONE:
                            eventId = prefix+"qzone";
                            break;
                        default:
                            eventId = prefix + share_media;
                    }
                    EventTracker.onEvent(ContextHolder.getContext(), eventId);
                    AppUtils.showShortToast(ContextHolder.getContext(), "分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {// 分享失败
                    // On failure, the user is offered the installer for the chosen platform before
                    // the failure toast appears.
                    SharePlatformInstaller.promptInstall(activity, share_media);
                    AppUtils.showShortToast(ContextHolder.getContext(), "分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {// 分享取消
                    AppUtils.showShortToast(ContextHolder.getContext(), "分享取消");
                }
            });

            // The dialog gets the title, a fixed share text and the built URL; the fourth argument
            // and the image URL are empty.
            String shareText = "来自示例应用";
            String imageUrl = "";
            mShareUmengView.showShareDialog(title, shareText, url.toString(), "", imageUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
