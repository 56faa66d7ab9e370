package com.veltarel.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltarel.account.AccountManager;
import com.veltarel.news.detail.NewsDetailActivity;
import com.veltarel.news.model.NewsCollectionBean;

import java.util.List;

import org.ellalix.router.RouterHandler;
import org.ellalix.utils.AppUtils;
import org.veltarel.netmodel.BaseResponse;

/**
 * The news module's router events (module index 0x13): the name of the tab another module adds
 * to the news home (318767105), collecting an article (318767107: news id, title, url, context),
 * the number of articles collected on this device (318767109), opening an article by id
 * (318767111: context, news id) and, once a user is signed in, moving the articles collected on
 * this device to the user's collection (318767113: access token).
 */
public class NewsRouter implements RouterHandler {

    @Override
    public Object handleResponseMessage(int eventKey, Object... params) {
        switch (eventKey) {
            case 318767109:
                return NewsDataManager.getInstance().getCollects().size();
            default:
                return null;
        }
    }

    @Override
    public void handleMessage(int eventKey, Object... params) {
        switch (eventKey) {
            case 318767105:
                if (params.length == 1 && (params[0] == null || params[0] instanceof String)) {
                    NewsDataManager.getInstance().setCelebrityDynamicsName((String) params[0]);
                }
                break;
            case 318767107:
                if (params.length == 4 && params[3] instanceof Context) {
                    collect((String) params[0], (String) params[1], (String) params[2], (Context) params[3]);
                }
                break;
            case 318767111:
                if (params.length == 2 && params[0] instanceof Context && params[1] instanceof String) {
                    Context context = (Context) params[0];
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("newsId", (String) params[1]);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 318767113:
                if (params.length == 1 && params[0] instanceof String && !TextUtils.isEmpty((String) params[0])) {
                    uploadLocalCollects((String) params[0]);
                }
                break;
            default:
                break;
        }
    }

    private void collect(String newsId, String title, String url, final Context context) {
        // evaluateJavascript hands the page title over as a JSON string
        if (title != null && title.length() >= 2 && title.startsWith("\"") && title.endsWith("\"")) {
            title = title.substring(1, title.length() - 1);
        }
        NewsApi.addCollect(AccountManager.getInstance().getAccessToken(), newsId, title, url == null ? "" : url,
                new NewsCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        AppUtils.showShortToast(context, "收藏成功");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        AppUtils.showShortToast(context, TextUtils.isEmpty(message) ? "收藏失败" : message);
                    }
                });
    }

    private void uploadLocalCollects(String accessToken) {
        List<NewsCollectionBean> collects = NewsDataManager.getInstance().getCollects();
        for (final NewsCollectionBean bean : collects) {
            NewsApi.addCollect(accessToken, bean.getId(), bean.getTitle(), bean.getNewsUrl() == null ? "" : bean.getNewsUrl(),
                    new NewsCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            NewsDataManager.getInstance().removeCollect(bean.getId());
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // kept on the device; the next start tries again
                        }
                    });
        }
    }
}
