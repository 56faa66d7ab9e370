/*
 * Fluent facade over one QuotesTcpClient and the shared QuotesTcpManager. Each builder owns a new
 * client built on the application context, and its setters forward to that client or to the
 * manager, then return the builder for chaining. The static start and stop methods drive
 * QuotesService, and stop also clears and shuts down the manager's dispatcher.
 */
package com.veltarel.tcpservice.quotes;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.quotes.QuoteSubscriber.QuoteData.QuoteType;

public class QuotesRequestBuilder<Q> {
    private QuotesTcpClient<Q> tcpClient;
    private QuotesTcpManager manager;

    public static <T> QuotesRequestBuilder<T> create(Context context,Class<T> classType) {
        return new QuotesRequestBuilder<>(context,classType);
    }

    private QuotesRequestBuilder(Context context,Class<Q> classType) {
        Context appContext = context.getApplicationContext();
        this.tcpClient = new QuotesTcpClient<>(appContext, classType);
        this.manager  = QuotesTcpManager.getInstance(appContext);
    }

    public QuotesRequestBuilder setListener(QuotesListener<Q> listener) {
        tcpClient.setListener(listener);
        return this;
    }

    /**
     * Besides setting the listener, this registers the client with the shared dispatcher for
     * quotes of this type; setListener alone does no registration.
     */
    public QuotesRequestBuilder listenWithType(QuotesListener listener, QuoteType type) {
        tcpClient.setListener(listener);
        manager.getDispatcher().addSubscriber(tcpClient, type);
        return this;
    }

    public QuotesRequestBuilder setInterval(int interval){
        manager.setInterval(interval);
        return this;
    }

    /**
     * Passes the builder itself, whereas subscribeWithType passes a quote type; requestHttp and
     * requestHttpWithType differ in the same way.
     */
    public QuotesRequestBuilder subscribe(ArrayList<String> qids) {
        tcpClient.subscribe(qids, this);
        return this;
    }

    public QuotesRequestBuilder subscribeWithType(ArrayList<String> qids, QuoteType quoteType) {
        tcpClient.subscribe(qids, quoteType);
        return this;
    }

    public QuotesRequestBuilder request() {
        tcpClient.request();
        return this;
    }

    public QuotesRequestBuilder requestHttp(ArrayList<String> qids) {
        tcpClient.requestHttp(qids, this);
        return this;
    }

    public QuotesRequestBuilder requestHttpWithType(ArrayList<String> qids, QuoteType quoteType) {
        tcpClient.requestHttp(qids, quoteType);
        return this;
    }

    /**
     * An empty or null ip is ignored, and the service expects it in host:port form. serverIpPort
     * is set only after the service start has been requested.
     */
    public static void start(Context context,String ip) {
        if(!TextUtils.isEmpty(ip)){
            Intent intent = new Intent(context, QuotesService.class);
            intent.putExtra("ip", ip);
            context.startService(intent);
            ServerUrls.serverIpPort = ip;
        }
    }

    /**
     * The shared dispatcher is cleared and shut down before the service is asked to stop.
     */
    public static void stop(Context context) {
        QuotesDispatcher dispatcher = QuotesTcpManager.getInstance(context).getDispatcher();
        dispatcher.clear();
        dispatcher.shutdown();
        Intent intent = new Intent(context, QuotesService.class);
        context.stopService(intent);
    }
    
    public void connect() {
        tcpClient.connect();
    }

}
