/*
 * Fetches the flash-news feed for a source type and turns each NewsLivesDataBean into a
 * NewsLivesItemData for the view. Each item gets a plain-text headline, and its epoch time is
 * split into a day number plus "HH:mm" and "MM/dd" labels. For "data" items it also gets the
 * calendar fields that CalendarLiveBinder displays. The results go to the view through showLives,
 * failures through showError, and both are dropped when getView returns null.
 */
package com.veltarel.news.lives;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.news.NewsApi;
import com.veltarel.news.NewsCallback;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsLivesDataBean;
import com.veltarel.news.model.NewsLivesItemData;

import java.util.ArrayList;
import java.util.Date;

import org.ellalix.utils.DateUtils2;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseModel;

public class NewsLivesPresenter extends BasePresenter<NewsLivesView, BaseModel> {

    public NewsLivesPresenter(Context context) {
        super(context);
    }

    public void loadLives(String source_type) {
        addRequest(NewsApi.getLiveNews(source_type, new NewsCallback<BaseListResponse<NewsLivesDataBean>>() {

            @Override
            public void onSuccess(BaseListResponse<NewsLivesDataBean> dataResponse) {
                // The callback can arrive after the view has gone, so nothing is delivered when
                // getView is null.
                if (getView() == null) {
                    return;
                }
                // A null response or a null list is reported with the same network-failure string
                // as onFailure, so the view cannot tell the two cases apart.
                if (dataResponse == null || dataResponse.getData() == null) {
                    getView().showError(context.getResources().getString(R.string.public_network_fail));
                    return;
                }

                ArrayList<NewsLivesItemData> datas = new ArrayList<>();
                // One Date is reused for every item via setTime; each item keeps only the derived
                // day number and formatted strings, never the Date itself.
                Date date = new Date();
                for (NewsLivesDataBean data : dataResponse.getData()) {
                    NewsLivesItemData newsLiveItemData = new NewsLivesItemData();
                    newsLiveItemData.id = data.id;
                    newsLiveItemData.time = data.time;
                    newsLiveItemData.color = data.color;
                    newsLiveItemData.type = data.type;
                    // Html.fromHtml turns the HTML body into plain text, which is what both
                    // binders display.
                    newsLiveItemData.node_title = Html.fromHtml(data.context).toString();
                    // time holds epoch milliseconds as a string; a non-numeric value makes
                    // Long.valueOf throw, and that ends the loop before showLives is reached.
                    date.setTime(Long.valueOf(newsLiveItemData.time));
                    newsLiveItemData.setDate(date.getDate());
                    newsLiveItemData.formatDate1 = DateUtils2.formatDate(date, "HH:mm");
                    newsLiveItemData.formatDate2 = DateUtils2.formatDate(date, "MM/dd");

                    // For "data" items the headline is replaced by the calendar text, and level is
                    // turned into a string so that the binder's "1" to "5" string checks can match
                    // it; items of other types skip these fields.
                    if (TextUtils.equals(data.type, "data") && data.type_data != null) {
                        newsLiveItemData.node_title = Html.fromHtml(data.type_data.context).toString();
                        newsLiveItemData.node_title = Html.fromHtml(data.type_data.context).toString();
                        newsLiveItemData.lastValue = data.type_data.lastValue;
                        newsLiveItemData.forecast = data.type_data.forecast;
                        newsLiveItemData.result = data.type_data.result;
                        newsLiveItemData.revise = data.type_data.revise;
                        newsLiveItemData.level = String.valueOf(data.type_data.level);
                        newsLiveItemData.effect = data.type_data.effect;
                        newsLiveItemData.image = data.type_data.image;
                    }
                    datas.add(newsLiveItemData);
                }
                getView().showLives(datas);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (getView() != null) {
                    getView().showError(context.getResources().getString(R.string.public_network_fail));
                }
            }
        }));
    }
}
