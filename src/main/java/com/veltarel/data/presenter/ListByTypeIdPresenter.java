/*
 * Requests one page of items for a data type and hands the result to a ListByTypeView. One method
 * builds the encrypted getListByTypeId request. A DataResponseCallback delivers either the parsed
 * list or the error message to the view, and does nothing once the view is detached.
 */
package com.veltarel.data.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.data.DataResponseCallback;
import com.veltarel.data.model.GetListByTypeIdModelInfo;
import com.veltarel.data.view.ListByTypeView;

import org.veltarel.finance.common.AwsDataCollectionUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class ListByTypeIdPresenter extends BasePresenter<ListByTypeView, BaseRespModel>
{
    public ListByTypeIdPresenter(Context context)
    {
        super(context);
    }

    /**
     * The type id is sent as codeId, id as idForPage, and the page number as its decimal string,
     * so pageIndex 2 becomes "2".
     */
    public void loadListByTypeId(String id , int pageIndex , String typeId){

        RequestParams params = new RequestParams("type/getListByTypeId");
        params.put("codeId", typeId);
        params.put("idForPage",id);
        params.put("pageNum", String.valueOf(pageIndex));

        VolleyRequestManager volleyRequestManager = VolleyRequestManager.getInstance();
        volleyRequestManager.sendEncryptedRequest(1,
                AwsDataCollectionUrls.awsDataCollectionIndexUrl,
                RequestSigner.sign(context, params),
                params,
                GetListByTypeIdModelInfo.class,
                new DataResponseCallback(context)
                {

                    @Override
                    public void onSuccess(BaseRespModel Data)
                    {
                        handleResponse((GetListByTypeIdModelInfo) Data);
                    }

                    // The response's data is passed to showList without a status or null check.
                    public void handleResponse(GetListByTypeIdModelInfo Data)
                    {
                        if (getView() == null)
                        {
                            return;
                        }
                        getView().showList(Data.data);
                    }


                    // The view receives the VolleyError's message text, which may be null.
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel Data)
                    {
                        if (getView() == null)
                        {
                            return;
                        }
                        getView().showError(error.getMessage());
                    }
                });

    }

}
