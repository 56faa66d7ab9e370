/*
 * Checks a golden number with the trade server and drives a switch view from the reply.
 * queryGoldenNumStatus sends a signed request carrying the number, the channel token and a fixed
 * channel id, and its anonymous callback handles the reply against the presenter's current view.
 * On status 1000, the phone number from the reply and the queried number are written into the
 * stored TD status, and the switch is disabled. Any other status, a null reply or a network error
 * turns the switch back on.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.R;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.SwitchView;
import org.veltarel.finance.spdb.common.PFTradeData;
import org.veltarel.finance.spdb.models.GoldenNumStatusModel;
import org.veltarel.finance.spdb.models.TDStatusModel;
import org.veltarel.finance.util.RequestSigner;

/**
 * description:校验金账号状态
 */
@Deprecated
public class GoldenNumStatusPresenter extends BasePresenter<SwitchView, GoldenNumStatusModel> {

    public GoldenNumStatusPresenter(Context context) {
        super(context);
    }

    /**
     * goldenNum is final because the callback writes it into the stored TD status when the reply
     * arrives, after this method has returned.
     */
    public void queryGoldenNumStatus(final String goldenNum, String channelToken) {
        final RequestParams params = new RequestParams("getGoldenNumStatus");

        params.put("goldenNum", goldenNum);
        params.put("channelToken", channelToken);
        params.put("channelId", "1");

        VolleyRequestManager requestManager = VolleyRequestManager.getInstance();
        requestManager.sendLongRequest(0,
                ServerUrls.tradeTdUrl,
                RequestSigner.sign(context, params),
                params,
                GoldenNumStatusModel.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((GoldenNumStatusModel) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((GoldenNumStatusModel) o);
                    }

                    public void handleResult(GoldenNumStatusModel model) {

                        // The view may be detached by the time the reply arrives; returning here
                        // skips both the save and every switch update.
                        if (getView() == null)
                            return;

                        if (model != null) {
                            if (model.status == 1000) {
                                if(model.data != null){
                                    // Reads the current TD status, changes only phoneNum and
                                    // goldenNum, and saves the same object back, so the rest of
                                    // what was read goes back as it was.
                                    TDStatusModel statusModel = PFTradeData.getInstance(context).getTdStatus();
                                    statusModel.phoneNum = model.data.phoneNo;
                                    statusModel.goldenNum = goldenNum;
                                    PFTradeData.getInstance(context).saveTdStatus(statusModel);
                                }
                                // This runs for status 1000 even when data is null, so the switch
                                // can be disabled without anything being saved.
                                getView().setSwitchEnabled(false);

                            } else {
                                // For any status other than 1000 the switch is turned back on, and
                                // the server's desc text is shown as a toast.
                                getView().setSwitchOn(true);
                                AppUtils.showShortToast(context, model.desc);
                            }
                        } else {
                            getView().setSwitchOn(true);
                        }
                    }

                    public void handleAsyncResult(GoldenNumStatusModel model) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The toast is shown even when the view is gone; only the switch update
                        // needs the view.
                        AppUtils.showShortToast(context, context.getResources().getString(R.string.tr_error_sever));
                        if (getView() != null)
                            getView().setSwitchOn(true);
                    }
                }
        );
    }
}
