package com.veltarel.tcpservice.quotes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.veltarel.finance.quotes.QuoteSubscriber.QuoteData.QuoteType;

/**
 * Hands each pushed item to the clients subscribed to its type. While the push connection is down
 * (paused) it asks every client, once per interval, to fetch its ids over HTTP instead.
 */
public class QuotesDispatcher {

    private static final int DEFAULT_INTERVAL = 5000;

    private final QuotesTcpManager manager;
    private final List<QuotesTcpClient> quoteClients = new CopyOnWriteArrayList<>();
    private final List<QuotesTcpClient> bbrClients = new CopyOnWriteArrayList<>();
    private final List<QuotesTcpClient> fractionalClients = new CopyOnWriteArrayList<>();

    private ScheduledExecutorService executor;
    private ScheduledFuture<?> pollTask;
    private int interval = DEFAULT_INTERVAL;
    private boolean paused;

    QuotesDispatcher(QuotesTcpManager manager) {
        this.manager = manager;
    }

    private List<QuotesTcpClient> clientsOf(QuoteType type) {
        if (type == QuoteType.BBR) {
            return bbrClients;
        } else if (type == QuoteType.FRACTIONAL_PRICE) {
            return fractionalClients;
        }
        return quoteClients;
    }

    /** Delivers pushes of this type to the client from now on. */
    public void addSubscriber(QuotesTcpClient client, QuoteType type) {
        List<QuotesTcpClient> clients = clientsOf(type);
        if (!clients.contains(client)) {
            clients.add(client);
        }
    }

    public void removeSubscriber(QuotesTcpClient client) {
        quoteClients.remove(client);
        bbrClients.remove(client);
        fractionalClients.remove(client);
    }

    /** The topics all clients want, each once. */
    ArrayList<String> getAllIds() {
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        for (QuotesTcpClient client : quoteClients) {
            ids.addAll(client.getIds());
        }
        for (QuotesTcpClient client : bbrClients) {
            ids.addAll(client.getIds());
        }
        for (QuotesTcpClient client : fractionalClients) {
            ids.addAll(client.getIds());
        }
        return new ArrayList<>(ids);
    }

    /** A quote, as JSON. */
    public void dispatch(String data) {
        dispatch(data, QuoteType.QUOTE);
    }

    public void dispatch(String data, QuoteType type) {
        for (QuotesTcpClient client : clientsOf(type)) {
            client.deliver(data, type);
        }
    }

    synchronized void setInterval(int interval) {
        if (interval > 0 && interval != this.interval) {
            this.interval = interval;
            if (paused) {
                stopPolling();
                startPolling();
            }
        }
    }

    /** The push is down: the clients poll over HTTP until restart. */
    public synchronized void pause() {
        if (!paused) {
            paused = true;
            startPolling();
        }
    }

    /** The push is back: polling stops and the subscription is sent again. */
    public void restart() {
        synchronized (this) {
            paused = false;
            stopPolling();
        }
        manager.sendSubscriptions();
    }

    public void clear() {
        quoteClients.clear();
        bbrClients.clear();
        fractionalClients.clear();
    }

    public synchronized void shutdown() {
        stopPolling();
        paused = false;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Asks the client once, on the polling thread, to fetch its ids over HTTP. */
    synchronized void requestOnce(final QuotesTcpClient client) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        final ArrayList<String> ids = client.getIds();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                client.requestHttp(ids);
            }
        });
    }

    private void startPolling() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        pollTask = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                pollOverHttp();
            }
        }, 0, interval, TimeUnit.MILLISECONDS);
    }

    private void stopPolling() {
        if (pollTask != null) {
            pollTask.cancel(false);
            pollTask = null;
        }
    }

    private void pollOverHttp() {
        LinkedHashSet<QuotesTcpClient> clients = new LinkedHashSet<>();
        clients.addAll(quoteClients);
        clients.addAll(bbrClients);
        clients.addAll(fractionalClients);
        for (QuotesTcpClient client : clients) {
            if (!client.getIds().isEmpty()) {
                client.requestHttp(client.getIds());
            }
        }
    }
}
