package org.veltarel.finance.trade.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.CalendarDescribModule;
import org.veltarel.finance.trade.modules.CalendarIndicatorModule;
import org.veltarel.finance.trade.views.CalendarDetailView;
import org.veltarel.finance.util.RequestSigner;

/**
 * Loads a calendar indicator's history (calendarQuery) and its description (calendardetailsQuery)
 * for the detail card.
 */
public class CalendarDetailPresenter extends BasePresenter<CalendarDetailView, BaseRespModel> {

    public CalendarDetailPresenter(Context context) {
        super(context);
    }

    /**
     * The event name is URL-encoded when non-empty; the country goes as given.
     */
    public void loadIndicatorData(String event, String country) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        RequestParams params = new RequestParams("calendarQuery");
        if (!TextUtils.isEmpty(event)) {
            event = URLEncoder.encode(event);
        }
        params.put("q", event);
        params.put("country", country);
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.clusteringSearchUrl,
                RequestSigner.signParams(context, params), params, CalendarIndicatorModule.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                    }

                    @Override
                    public void onResponse(Object o) {
                        if (getView() == null) {
                            return;
                        }
                        CalendarIndicatorModule data = (CalendarIndicatorModule) o;
                        if (data == null) {
                            getView().showChartFailure();
                        } else if (data.status != 1000) {
                            getView().showChartError(data.desc);
                        } else {
                            getView().showChartData(data.data != null ? data.data : new ArrayList<com.veltarel.calendar.model.CalendarIndicatorBean>());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() != null) {
                            getView().showChartFailure();
                        }
                    }
                });
    }

    /**
     * A trailing bracketed part of the name (ASCII or full-width) is cut off before the query:
     * "GDP (Q1)" is sent as "GDP ".
     */
    public void loadDescribData(String dataname, String country) {
        if (getView() == null) {
            return;
        }
        getView().showDescLoading();
        if (!TextUtils.isEmpty(dataname)) {
            int startIndex = dataname.lastIndexOf("(");
            if (startIndex == -1) {
                startIndex = dataname.lastIndexOf("（");
            }
            if (startIndex != -1) {
                dataname = dataname.substring(0, startIndex);
            }
        }
        RequestParams params = new RequestParams("calendardetailsQuery");
        params.put("dataname", dataname);
        params.put("country", country);
        VolleyRequestManager.getInstance().sendEncryptedRequest(0, ServerUrls.clusteringSearchUrl,
                RequestSigner.sign(context, params), params, CalendarDescribModule.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                    }

                    @Override
                    public void onResponse(Object o) {
                        if (getView() == null) {
                            return;
                        }
                        CalendarDescribModule data = (CalendarDescribModule) o;
                        if (data == null || data.status != 1000) {
                            getView().showDescFailure();
                        } else if (data.data == null || data.data.isEmpty() || data.data.get(0) == null) {
                            getView().showDescReset();
                        } else {
                            getView().showDescData(data.data.get(0));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() != null) {
                            getView().showDescFailure();
                        }
                    }
                });
    }
}
