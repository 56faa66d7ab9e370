/*
 * Requests an analysis for one qid over a time span and routes the reply to the view.
 * onAsyncResponse pads whichever of items or ma.list is empty with a single entry flagged isEmpty.
 * renderAnalysis, reached from onResponse, then picks between the data, empty and text states. The
 * padding skips status 1000 replies with both lists empty and status 1010 replies, so those still
 * end in the empty state.
 */
package org.veltarel.finance.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.IntelligentAnalysisModule;
import org.veltarel.finance.trade.views.IntelligentAnalysisView;
import org.veltarel.finance.util.RequestSigner;

import java.util.ArrayList;

/**
 * 智能分析
 */

public class IntelligentAnalysisPresenter extends BasePresenter<IntelligentAnalysisView, BaseRespModel> {


    public IntelligentAnalysisPresenter(Context context) {
        super(context);
    }

    /**
     * qid is final so the callback can send it back with every data or text result. timeSpan goes
     * out as its decimal string, e.g. 7 becomes "7".
     */
    public void loadIntelligentAnalysis(final String qid, int timeSpan){

        RequestParams params = new RequestParams("IntelligentAnalysis");
        params.put("qid", qid);
        params.put("timeSpan", timeSpan+"");

        VolleyRequestManager.getInstance().sendEncryptedRequest(1,
                ServerUrls.baseApiUrl, RequestSigner.sign(context, params),
                params, IntelligentAnalysisModule.class, new VolleyRequestManager.RequestCallback() {

                    @Override
                    public void onAsyncResponse(Object model) {
                        fillPlaceholderData(((IntelligentAnalysisModule)model));
                    }

                    @Override
                    public void onResponse(Object data) {
                        renderAnalysis(((IntelligentAnalysisModule)data));
                    }
                    // Returns quietly once no view is attached. A null model gives the generic
                    // error text. Status 1000 with data shows the data if ma.list or items has an
                    // entry, and the empty state if neither does. 1010 is empty. Anything else,
                    // including 1000 with null data, shows the server's desc text.
                    private void renderAnalysis(IntelligentAnalysisModule module) {
                        if (getView() == null) {
                            return;
                        }

                        if(module == null){
                            getView().showAnalysisText(qid, RequestSigner.getErrorText());
                            return;
                        }

                        // Example: ma.list with 3 entries and items empty passes and shows data,
                        // while both empty with status 1000 shows the empty state.
                        if(module.data != null && module.status == 1000){
                            // ma和items其中一个需要有数据

                            if((module.data.ma != null && module.data.ma.list != null && module.data.ma.list.size() !=0 )
                                    || (module.data.items != null && module.data.items.size() !=0)){
                                getView().showAnalysisData(qid, module.data);

                            }else{
                                getView().showAnalysisEmpty();
                            }

                        }else if(module.status == 1010){
                            getView().showAnalysisEmpty();
                        }else{
                            getView().showAnalysisText(qid, module.desc);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if(getView() == null){
                            return;
                        }

                        getView().showAnalysisText(qid, RequestSigner.getErrorText());
                    }

                    // Mutates the model in place, so a model with real data in one list also
                    // carries a one-entry placeholder list in the other. Placeholders are told
                    // apart only by isEmpty being true.
                    private void fillPlaceholderData(IntelligentAnalysisModule module){

                        if(module == null){
                            return;
                        }

                        if(module.data == null){
                            return;
                        }

                        // Nothing real to show, so both lists stay empty and are not mistaken for
                        // data.
                        if(module.status == 1000
                                && (module.data.ma == null || module.data.ma.list == null || module.data.ma.list.size() ==0)
                                && (module.data.items == null || module.data.items.size() ==0) ){
                            return;
                        }

                        // 1010 renders as empty whatever the lists hold, so padding is pointless.
                        if(module.status == 1010){
                            return;
                        }

                        // Example: items null and ma.list of 2 gives items one ItemsBean with
                        // isEmpty true. Other statuses with data also get here, but they render as
                        // text anyway.
                        if(module.data.items == null || module.data.items.size() ==0){
                            module.data.items = new ArrayList<IntelligentAnalysisModule.DataBean.ItemsBean>();
                            IntelligentAnalysisModule.DataBean.ItemsBean itemsBean = new IntelligentAnalysisModule.DataBean.ItemsBean();
                            itemsBean.isEmpty = true;
                            module.data.items.add(itemsBean);
                        }

                        if(module.data.ma == null || module.data.ma.list== null || module.data.ma.list.size() ==0){
                            // A fresh Ma replaces the existing object whenever its list is null or
                            // empty, not only when ma itself is null.
                            module.data.ma = new IntelligentAnalysisModule.DataBean.Ma();

                            module.data.ma.list  = new ArrayList<IntelligentAnalysisModule.DataBean.MaBean>();
                            IntelligentAnalysisModule.DataBean.MaBean maBean = new IntelligentAnalysisModule.DataBean.MaBean();
                            maBean.isEmpty = true;
                            module.data.ma.list.add(maBean);
                        }

                    }
                });
    }

}
