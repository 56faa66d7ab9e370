package com.veltarel.news;

import com.veltarel.news.model.NewsCollectData;
import com.veltarel.news.model.NewsDetailData;
import com.veltarel.news.model.NewsGeneralBannerData;
import com.veltarel.news.model.NewsGeneralData;
import com.veltarel.news.model.NewsInstitutionBean;
import com.veltarel.news.model.NewsLivesDataBean;

import org.ellalix.utils.ContextHolder;
import org.veltarel.finance.bean.NewsTypeBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.util.RequestHeaderManager;
import org.veltarel.net.CallRequest;
import org.veltarel.net.GRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.exception.ResponseThrowable;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.netcrypto.NormalCrypto;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;
import org.veltarel.netmodel.BaseResponse;

/**
 * The news module's requests, all to the quote client host as the app's other news screens
 * (NewsTypeV2, NewsListV2, NewsSlide, RealTime).
 */
public class NewsApi {

    private static NewsService api = GRequest.getInstance().createService(NewsService.class);

    @CRYPTO(NormalCrypto.class)
    public interface NewsService {
        @GET("NewsTypeV2")
        CallRequest<BaseListResponse<NewsTypeBean>> getNewsTypes();

        @GET("NewsListV2")
        CallRequest<BaseObjectResponse<NewsGeneralData>> getNewsList(@Param("ntype") String typeId, @Param("page") String page);

        @GET("NewsSlide")
        CallRequest<BaseObjectResponse<NewsGeneralBannerData>> getNewsBanner(@Param("ntype") String typeId);

        @GET("RealTime")
        CallRequest<BaseListResponse<NewsLivesDataBean>> getLiveNews(@Param("page") String page);

        @GET("InstitutionNews")
        CallRequest<BaseListResponse<NewsInstitutionBean>> getInstitutionNews(@Param("id") String id, @Param("limit") String limit, @Param("categoryId") String categoryId);

        @GET("NewsDetail")
        CallRequest<BaseObjectResponse<NewsDetailData>> getNewsDetail(@Param("newsId") String newsId, @Param("type") String type);

        @GET("NewsCollectList")
        CallRequest<BaseObjectResponse<NewsCollectData>> getCollectList(@Param("accessToken") String accessToken, @Param("startId") String startId, @Param("pageSize") String pageSize);

        @POST("NewsAddCollect")
        CallRequest<BaseResponse> addCollect(@Param("accessToken") String accessToken, @Param("newsId") String newsId, @Param("title") String title, @Param("newsUrl") String newsUrl);

        @POST("NewsDeleteCollect")
        CallRequest<BaseResponse> deleteCollect(@Param("accessToken") String accessToken, @Param("id") String id);
    }

    /**
     * Sends to the quote client host with the headers for the request's rtp. Only status 1000
     * reaches onSuccess.
     */
    private static <T> CallRequest<T> execute(CallRequest<T> callRequest, final NewsCallback<T> callback) {
        GRequestConfig requestConfig = callRequest.getRequestConfig();
        requestConfig.setUrl(ServerUrls.quoteClientUrl);
        requestConfig.setHeaders(RequestHeaderManager.getInstance(ContextHolder.getContext()).getHeaders(requestConfig.getRtp()));

        GRequest.getInstance().invokeHttpRequest(callRequest, new OnResponseHandlerListener<T>() {
            @Override
            public void onSuccess(T response) {
                if (callback == null) {
                    return;
                }
                BaseResponse baseResponse = (BaseResponse) response;
                if (baseResponse != null && baseResponse.status == 1000) {
                    callback.onSuccess(response);
                } else if (baseResponse != null) {
                    callback.onFailure(baseResponse.status, baseResponse.desc);
                } else {
                    callback.onFailure(-1, "");
                }
            }

            @Override
            public void onError(ResponseThrowable e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(e.code, e.message);
            }
        });
        return callRequest;
    }

    public static CallRequest getNewsTypes(NewsCallback<BaseListResponse<NewsTypeBean>> callback) {
        return execute(api.getNewsTypes(), callback);
    }

    public static CallRequest getNewsList(String typeId, String page, NewsCallback<BaseObjectResponse<NewsGeneralData>> callback) {
        return execute(api.getNewsList(typeId, page), callback);
    }

    public static CallRequest getNewsBanner(String typeId, NewsCallback<BaseObjectResponse<NewsGeneralBannerData>> callback) {
        return execute(api.getNewsBanner(typeId), callback);
    }

    /**
     * page starts at 1.
     */
    public static CallRequest getLiveNews(String page, NewsCallback<BaseListResponse<NewsLivesDataBean>> callback) {
        return execute(api.getLiveNews(page), callback);
    }

    /**
     * id is the last item already shown ("" for the first page), limit the page size.
     */
    public static CallRequest getInstitutionNews(String id, String limit, String categoryId, NewsCallback<BaseListResponse<NewsInstitutionBean>> callback) {
        return execute(api.getInstitutionNews(id, limit, categoryId), callback);
    }

    public static CallRequest getNewsDetail(String newsId, String type, NewsCallback<BaseObjectResponse<NewsDetailData>> callback) {
        return execute(api.getNewsDetail(newsId, type), callback);
    }

    /**
     * startId is the id of the last collect shown ("" for the first page).
     */
    public static CallRequest getCollectList(String accessToken, String startId, String pageSize, NewsCallback<BaseObjectResponse<NewsCollectData>> callback) {
        return execute(api.getCollectList(accessToken, startId, pageSize), callback);
    }

    public static CallRequest deleteCollect(String accessToken, String id, NewsCallback<BaseResponse> callback) {
        return execute(api.deleteCollect(accessToken, id), callback);
    }

    /**
     * Collects an article for the user; newsUrl is "" for an article shown by the app.
     */
    public static CallRequest addCollect(String accessToken, String newsId, String title, String newsUrl, NewsCallback<BaseResponse> callback) {
        return execute(api.addCollect(accessToken, newsId, title, newsUrl), callback);
    }
}
