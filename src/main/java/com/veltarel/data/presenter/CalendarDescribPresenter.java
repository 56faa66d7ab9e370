/*
 * Fetches the detail description for one calendar data item and routes the outcome to a
 * CalendarView2. The caller passes a data name and a country. The name is trimmed, sent as an
 * encrypted, signed request to the clustering search URL, and the parsed CalendarDescribModule is
 * mapped to exactly one view call: show describe, show empty, or show network error.
 */
package com.veltarel.data.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.data.model.CalendarDescribModule;
import com.veltarel.data.view.CalendarView2;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class CalendarDescribPresenter extends BasePresenter<CalendarView2, BaseRespModel>
{

    public CalendarDescribPresenter(Context context)
    {
        super(context);
    }

    /**
     * Does nothing when no view is attached. Otherwise it calls onRetry on the view before the
     * request is sent, so the view can reset before any result arrives.
     */
    public void loadCalendarDescrib( String dataname , String country )
    {
        if( getView() == null )
        {
            return;
        }

        getView().onRetry();

        // cut off a trailing bracketed suffix (ASCII or full-width)
        if( !TextUtils.isEmpty(dataname) )
            {
                // Looks for the last ASCII bracket first and only looks for a full-width one if
                // none is found. Everything from that bracket onward is dropped, so "CPI(MoM)"
                // becomes "CPI" and "GDP (YoY)" becomes "GDP " with its space kept. A name with no
                // bracket, or an empty or null name, is sent unchanged.
                int startIndex = dataname.lastIndexOf("(");

					if( startIndex == -1 )
					{
						startIndex = dataname.lastIndexOf("（");
					}

                if( startIndex != -1 )
                {
                    dataname = dataname.substring(0 , startIndex);
                }
            }

        Logger.logWarning("getCalendarDes",dataname);

        // The request name and the two parameters go into the signature computed below, so they
        // must be set before signing.
        RequestParams params = new RequestParams("calendardetailsQuery");
        params.put("dataname",dataname);
        params.put("country",country);

        VolleyRequestManager volleyRequestManager = VolleyRequestManager
                .getInstance();
        volleyRequestManager.sendEncryptedRequest(0,
                ServerUrls.clusteringSearchUrl,
                RequestSigner.sign(context, params),
                params,
                CalendarDescribModule.class,
                new VolleyRequestManager.RequestCallback()
                {
                    @Override
                    public void onAsyncResponse(Object data)
                    {
                        onAsyncSuccess((CalendarDescribModule) data);
                    }

                    public void onAsyncSuccess(CalendarDescribModule data)
                    {


                    }

                    @Override
                    public void onResponse(Object data)
                    {
                        handleResponse((CalendarDescribModule) data);
                    }

                    // Only status 1000 with a non-empty list shows data, and only its first entry
                    // is used. A null first entry, another status or a null response shows a
                    // network error. A null or empty list under status 1000 shows the empty state.
                    public void handleResponse(CalendarDescribModule data)
                    {
                        if( getView() == null )
                        {
                            return;
                        }

                        if( data != null )
                        {
                            if( data.status == 1000 )
                            {
                                if( data.data != null && data.data.size() > 0 )
                                {
                                    if( data.data.get(0) != null )
                                    {
                                        getView().showDescribe(data.data.get(0));
                                    }else {
                                        getView().showNetworkError();
                                    }
                                }else {
                                    getView().showEmpty();
                                }
                            }else{
                                getView().showNetworkError();
                            }
                        }else {
                            getView().showNetworkError();
                        }
                    }

                    // Transport failures show the same network error as a bad response. This check
                    // is skipped when the view has already been detached.
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if( getView() == null )
                        {
                            return;
                        }
                        getView().showNetworkError();
                    }
                });
    }
}
