/*
 * Fetches an advertising image for the transfer list and hands the first entry to the view.
 * cancelRequests builds a signed getImg request for type ntrader on the Android platform, sized to
 * the screen width and to a height of 370 dp converted to pixels, and sends it encrypted to the
 * advertising API. The callback shows the first image entry. An empty list, a null reply or a
 * network error is reported through showError with false.
 */
package org.veltarel.finance.spdb.presenter;

import android.content.Context;
import android.util.DisplayMetrics;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;

import org.ellalix.utils.AppUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.spdb.callback.TransferListView;
import org.veltarel.finance.spdb.models.TransferGetTDStatusModel;
import org.veltarel.finance.trade.modules.GetImgModuleInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 广告banner
 */

public class TransferBannerPresenter extends BasePresenter<TransferListView, TransferGetTDStatusModel> {

    /**
     * Holds the same Context that is passed to the base constructor; the request code below reads
     * the inherited context field.
     */
    public Context mContext;

    public TransferBannerPresenter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Each call sends one new banner request; nothing here cancels or tracks earlier requests.
     */
    public void cancelRequests() {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        RequestParams params = new RequestParams("getImg");
        params.put("type", "ntrader");
        // The height is fixed at 370 dp, converted to pixels for this device, while the width is
        // the full screen width, already in pixels.
        params.put("h", String.valueOf(AppUtils.dpToPx(context, 370.0F)));
        params.put("w", String.valueOf(dm.widthPixels));
        params.put("platform", "Android");

        VolleyRequestManager requestManager = VolleyRequestManager.getInstance();
        requestManager.sendEncryptedRequest(0,
                ServerUrls.advApiUrl,
                RequestSigner.sign(context, params),
                params,
                GetImgModuleInfo.class,
                new VolleyRequestManager.RequestCallback() {
                    @Override
                    public void onAsyncResponse(Object o) {
                        handleAsyncResult((GetImgModuleInfo) o);
                    }

                    @Override
                    public void onResponse(Object o) {
                        handleResult((GetImgModuleInfo) o);
                    }

                    public void handleResult(GetImgModuleInfo model) {

                        if (getView() == null)
                            return;

                        if (model != null) {
                            // Only the first entry is shown; any further entries in data are
                            // ignored.
                            if (model.data != null && model.data.size() > 0) {
                                getView().showData(model.data.get(0));
                            } else {
                                // An empty or missing list is reported the same way as a null
                                // reply, with a VolleyError that has no cause.
                                if (getView() != null)
                                    getView().showError(new VolleyError(), false);
                            }
                        } else {
                            if (getView() != null)
                                getView().showError(new VolleyError(), false);
                        }

                    }

                    public void handleAsyncResult(GetImgModuleInfo model) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network errors pass the real VolleyError to the view, with the same
                        // false flag as the empty cases.
                        if (getView() != null)
                            getView().showError(volleyError, false);
                    }
                }
        );

    }

}
