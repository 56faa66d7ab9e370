/*
 * Keeps requests in a map keyed by request id, plus a pending queue and a deferred queue; writes
 * go through locks on the map and on the pending queue themselves.
 */
package org.veltarel.request;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class RequestManager {


    private Queue<NetRequest> pendingRequests = new LinkedList<NetRequest>();
    private Queue<NetRequest> deferredRequests = new LinkedList<NetRequest>();
    private final Map<String, NetRequest> requestMap = new HashMap<String, NetRequest>();

    public void putRequest(NetRequest request) {
        synchronized (requestMap) {
            // A request whose id matches one already stored replaces it.
            requestMap.put(request.getRequestId(), request);
        }
    }

    public void enqueueRequest(NetRequest request) {

        synchronized (pendingRequests) {
            pendingRequests.offer(request);
        }
    }

    /**
     * Returns the live queue, so readers only stay in step with enqueueRequest if they lock the
     * same object.
     */
    public Queue<NetRequest> getPendingRequests() {
        return pendingRequests;
    }

    public Map<String, NetRequest> getRequestMap() {
        return requestMap;
    }

    public Queue<NetRequest> getDeferredRequests() {
        return deferredRequests;
    }

    public void removeRequest(NetRequest request) {
        if (null != request) {
            synchronized (requestMap) {
                requestMap.remove(request.getRequestId());
            }
        }
    }
}
