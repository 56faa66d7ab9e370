/*
 * Chooses where account status and quote search results come from. createDataSource returns either
 * a network implementation or a fixed in-memory implementation of AccountDataSource, and callers
 * then invoke its methods with a ResponseCallback. The network variant builds RequestParams, signs
 * them with RequestSigner and hands them, together with the callback, to VolleyRequestManager. The
 * mock variant builds a response object with status 1000 and passes it straight to
 * callback.dispatchResponse on the calling thread. AccountOpener passes mockEnabled to
 * createDataSource to make the choice.
 */
package org.veltarel.finance.simulation.account;

import android.content.Context;

import com.android.volley.a.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.simulation.ApiUrls;
import org.veltarel.finance.simulation.common.ResponseCallback;
import org.veltarel.finance.simulation.model.SLAccountData;
import org.veltarel.finance.simulation.model.SLAccountModel;
import org.veltarel.finance.simulation.model.SLAccountState;
import org.veltarel.finance.simulation.model.SLSearchQuote;
import org.veltarel.finance.simulation.model.SLSearchWordsInfo;
import org.veltarel.finance.util.RequestSigner;

/**
 * 数据源切换工厂
 */

public class AccountDataSourceFactory {
    public static boolean useMockData = true;
    /**
     * Read by AccountOpener when it picks a data source; with its default false, the network
     * implementation is used.
     */
    public static boolean mockEnabled = false;

    /**
     * Base class whose methods have empty bodies, so a subclass that does not override a method
     * leaves that callback uncalled.
     */
    public abstract static class AccountDataSource {
        public void queryAccountStatus(Context context, String accessToken, ResponseCallback<SLAccountState> callback) {

        }

        public void searchQuotes(Context context, String code, String search, ResponseCallback<SLSearchWordsInfo> callback) {

        }
    }

    /**
     * true gives the canned MockAccountDataSource and false gives NetworkAccountDataSource; each
     * call builds a new instance.
     */
    public static AccountDataSource createDataSource(boolean useMock) {
        if (useMock) {
            return new MockAccountDataSource();
        } else {
            return new NetworkAccountDataSource();
        }
    }

    public static class NetworkAccountDataSource extends AccountDataSource {
        @Override
        public void queryAccountStatus(Context context, String accessToken, ResponseCallback<SLAccountState> callback) {
            RequestParams params = new RequestParams("account/accountStatusQuery");
            params.put("accessToken", accessToken);
            // The signed parameters go to ApiUrls.mockServerUrl, and the result reaches the
            // callback through VolleyRequestManager rather than being returned.
            VolleyRequestManager.getInstance().sendEncryptedRequest(1, ApiUrls.mockServerUrl, RequestSigner.sign(context, params)
                    , params, SLAccountState.class, callback);
        }

        @Override
        public void searchQuotes(Context context, String code, String search, ResponseCallback<SLSearchWordsInfo> callback) {
            RequestParams params = new RequestParams("queryQuoteConfig");
            params.put("code", code);
            params.put("search", search);
            Logger.logVerbose("TestSearch", "===searchContent: " + search + "===codeKind: " + code);
            // Unlike the status query, search requests go to ServerUrls.clusteringSearchUrl.
            VolleyRequestManager.getInstance().sendEncryptedRequest(1, ServerUrls.clusteringSearchUrl, RequestSigner.sign(context, params)
                    , params, SLSearchWordsInfo.class, callback);
        }
    }

    public static class MockAccountDataSource extends AccountDataSource {
        @Override
        public void queryAccountStatus(Context context, String accessToken, ResponseCallback<SLAccountState> callback) {

            // Three default-constructed account models, so their open status is whatever
            // SLAccountModel defaults to. That value decides whether AccountOpener treats the
            // account as already opened.
            List<SLAccountModel> exchanges = new ArrayList<>();
            exchanges.add(new SLAccountModel());
            exchanges.add(new SLAccountModel());
            exchanges.add(new SLAccountModel());

            SLAccountData accountData = new SLAccountData();
            accountData.setExchanges(exchanges);

            SLAccountState accountState = new SLAccountState();
            // Status 1000 is the value dispatchResponse routes to onSuccess, so the mock reaches
            // onSuccess synchronously, before queryAccountStatus returns.
            accountState.status = 1000;
            accountState.setData(accountData);
            callback.dispatchResponse(accountState);

        }

        @Override
        public void searchQuotes(Context context, String code, String search, ResponseCallback<SLSearchWordsInfo> callback) {
            // The same five quotes are returned whatever code and search hold; both arguments are
            // ignored.
            ArrayList<SLSearchQuote> quotes = new ArrayList<>();
            quotes.add(new SLSearchQuote("玉米淀粉2007", "561", "cs2007"));
            quotes.add(new SLSearchQuote("玉米淀粉2008", "578", "cs2008"));
            quotes.add(new SLSearchQuote("玉米淀粉2009", "546", "cs2009"));
            quotes.add(new SLSearchQuote("玉米淀粉2010", "4", "cs2010"));
            quotes.add(new SLSearchQuote("玉米淀粉2012", "5", "cs2012"));
            SLSearchWordsInfo searchWordsInfo = new SLSearchWordsInfo();
            searchWordsInfo.setData(quotes);
            searchWordsInfo.status = 1000;
            callback.dispatchResponse(searchWordsInfo);
        }
    }
}
