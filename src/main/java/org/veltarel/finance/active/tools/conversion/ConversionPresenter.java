/*
 * Fetches an exchange rate and a batch of quotes through VolleyRequestManager and reports each
 * outcome to the attached ConversionView. Both requests are built from a RequestParams named after
 * the remote method, signed with RequestSigner.sign and sent with sendEncryptedRequest. In each
 * request, onResponse passes the typed result to a private handler. Each handler returns early
 * when no view is attached and treats status 1000 with non-null data as success. Otherwise it
 * shows the server's desc, or RequestSigner's generic error message when the response is null.
 * Rate failures go to showConvertResult, while quote failures go to showError.
 */
package org.veltarel.finance.active.tools.conversion;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.trade.modules.ExchangeRateModelInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.RequestSigner;

public class ConversionPresenter extends BasePresenter<ConversionView, BaseRespModel> {
  public ConversionPresenter(Context context) {
    super(context);
  }

  /**
   * Sends a GetExchangeRate request with no extra parameters to quoteClientUrl; a successful reply
   * reaches showRate through handleExchangeRate.
   */
  public void cancelRequests() {
    RequestParams params = new RequestParams("GetExchangeRate");

    String url = ServerUrls.quoteClientUrl;

    VolleyRequestManager.getInstance().sendEncryptedRequest(0, url,
        RequestSigner.sign(context, params), params, ExchangeRateModelInfo.class,
        new VolleyRequestManager.RequestCallback() {
          @Override
          public void onAsyncResponse(Object result) {
            ExchangeRateModelInfo response = (ExchangeRateModelInfo) result;
          }

          @Override
          public void onResponse(Object result) {
            handleExchangeRate((ExchangeRateModelInfo) result);
          }

          @Override
          public void onErrorResponse(VolleyError error) {
            // The view can be detached before the network callback arrives, so this callback and
            // both handlers check getView first.
            if (getView() == null) {
              return;
            }
            getView().showConvertResult(RequestSigner.getErrorMessage());
          }
        });
  }

  /**
   * ids is forwarded unchanged as the "ids" parameter, so its format is up to the caller; the
   * "from" value is fixed for every call.
   */
  public void loadQuotes(String ids) {
    RequestParams params = new RequestParams("GetBatchQuotes");

    String url = ServerUrls.baseApiUrl;

    params.put("ids", ids);
    params.put("from", "ConversionActivity");

    VolleyRequestManager.getInstance().sendEncryptedRequest(1, url,
        RequestSigner.sign(context, params), params, QuotesModelInfo.class,
        new VolleyRequestManager.RequestCallback() {
          @Override
          public void onAsyncResponse(Object result) {
            QuotesModelInfo response = (QuotesModelInfo) result;
          }

          @Override
          public void onResponse(Object result) {
            handleQuotes((QuotesModelInfo) result);
          }

          @Override
          public void onErrorResponse(VolleyError error) {
            if (getView() == null) {
              return;
            }
            getView().showError(RequestSigner.getErrorMessage());
          }
        });
  }

  private void handleExchangeRate(ExchangeRateModelInfo response) {
    if (getView() == null) {
      return;
    }

    if (response != null) {
      if (response.status == 1000 && response.data != null) {
        getView().showRate(response.data.rate);
      } else {
        getView().showConvertResult(response.desc);
      }
    } else {
      getView().showConvertResult(RequestSigner.getErrorMessage());
    }
  }

  private void handleQuotes(QuotesModelInfo response) {
    if (getView() == null) {
      return;
    }

    if (response != null) {
      if (response.status == 1000 && response.data != null) {
        // A successful but empty list is reported through showError, so showQuotes only ever
        // receives at least one entry.
        if (response.data.size() > 0) {
          getView().showQuotes(response.data);
        } else {
          getView().showError("获取不到数据");
        }
      } else {
        getView().showError(response.desc);
      }
    } else {
      getView().showError(RequestSigner.getErrorMessage());
    }
  }
}
