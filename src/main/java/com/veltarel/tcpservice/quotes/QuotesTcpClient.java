package com.veltarel.tcpservice.quotes;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.quotes.QuoteSubscriber.QuoteData.QuoteType;

/**
 * One screen's subscription: the topics it wants and the listener that gets each push of its type,
 * parsed from JSON into Q. The listener is asked to fetch the ids over HTTP (onHttpQuotesRequest)
 * once when they are subscribed, and while the push is down.
 */
class QuotesTcpClient<Q> {

    private final Class<Q> dataClass;
    private final QuotesTcpManager manager;
    private final Gson gson = GsonHolder.getGson();
    private volatile QuotesListener<Q> listener;
    private volatile ArrayList<String> ids = new ArrayList<>();

    QuotesTcpClient(Context context, Class<Q> dataClass) {
        this.dataClass = dataClass;
        this.manager = QuotesTcpManager.getInstance(context);
    }

    void setListener(QuotesListener<Q> listener) {
        this.listener = listener;
    }

    ArrayList<String> getIds() {
        return ids;
    }

    /** Subscribes these quote ids, in place of the ones before. */
    void subscribe(ArrayList<String> qids, QuotesRequestBuilder builder) {
        subscribe(qids, QuoteType.QUOTE);
    }

    /** Subscribes these ids of the given type, in place of the ones before. */
    void subscribe(ArrayList<String> qids, QuoteType type) {
        ArrayList<String> before = ids;
        ids = qids == null ? new ArrayList<String>() : new ArrayList<>(qids);
        manager.getDispatcher().addSubscriber(this, type);
        manager.sendSubscriptions();
        // ids new to this client are first fetched over HTTP once; the push then updates them
        if (!ids.isEmpty() && !ids.equals(before)) {
            manager.getDispatcher().requestOnce(this);
        }
    }

    /**
     * Ends this client's pushes: it leaves the dispatcher and the subscription goes out without its
     * ids. Screens call it when they stop.
     */
    void request() {
        manager.getDispatcher().removeSubscriber(this);
        if (!ids.isEmpty()) {
            ids = new ArrayList<>();
            manager.sendSubscriptions();
        }
    }

    /**
     * Releases the client when its screen is destroyed: as request(), and the listener is dropped.
     */
    void connect() {
        request();
        listener = null;
    }

    /** Asks the listener to fetch these ids over HTTP now. */
    void requestHttp(ArrayList<String> qids) {
        QuotesListener<Q> l = listener;
        if (l != null) {
            l.onHttpQuotesRequest(qids);
        }
    }

    void requestHttp(ArrayList<String> qids, QuotesRequestBuilder builder) {
        requestHttp(qids);
    }

    void requestHttp(ArrayList<String> qids, QuoteType type) {
        requestHttp(qids);
    }

    /**
     * One push of the type this client listens to, as JSON; the listener gets it with the ids this
     * client subscribed and picks out the items it shows.
     */
    void deliver(String data, QuoteType type) {
        QuotesListener<Q> l = listener;
        if (l == null || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            l.onAsyncQuotesDataChanged(ids, gson.fromJson(data, dataClass));
        } catch (Exception e) {
            Logger.logWarning("QuotesTcpClient", "cannot read push: " + e);
        }
    }
}
