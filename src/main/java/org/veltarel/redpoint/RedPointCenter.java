/*
 * Registry of red point nodes keyed by string and reached through a shared instance that is
 * created on first use. Each operation looks the node up by key and silently does nothing when no
 * node is registered under it. RedPointNode resolves parents and children through getInstance, so
 * nodes must be added to that shared instance to take part in propagation.
 */
package org.veltarel.redpoint;

import android.util.ArrayMap;

import org.ellalix.log.Logger;

///> 红点数据中心
public class RedPointCenter {
    public static RedPointCenter instance;

    private ArrayMap<String, RedPoint> nodes = new ArrayMap<String, RedPoint>();

    public RedPointCenter() {

    }

    public static RedPointCenter getInstance() {
        if (instance == null)
            instance = new RedPointCenter();
        return instance;
    }

    /*更新红点到节点key*/
    public void updateNode(String nodeKey, String str) {
        Logger.logWarning("GKDRedPointCenter", nodeKey, str);
        if (getNode(nodeKey) != null) {
            getNode(nodeKey).update(str);
        }
    }

    /*清除节点*/
    public void clearNode(String key) {
        if (getNode(key) != null) {
            getNode(key).clearAll();
        }
    }

    /*通知节点*/
    public void notifyNode(String key) {
        if (getNode(key) != null) {
            getNode(key).updateListener();
        }
    }

    public RedPoint getNode(String key) {

        return nodes.get(key);
    }

    /*添加红点节点*/
    public RedPointCenter addNode(RedPoint redPoint) {
        // The node's own key is the map key, so adding a second node with the same key replaces
        // the first.
        nodes.put(redPoint.getKey(), redPoint);
        return instance;
    }

    /**
     * This overload passes isNow as true, so the listener receives the current count at once.
     */
    public void bindNode(String nodeKey, RedPointListener listener) {
        if (getNode(nodeKey) != null)
            getNode(nodeKey).bindListener(listener, true);
    }

    public void bindNode(String nodeKey, RedPointListener listener, boolean isNow) {
        if (getNode(nodeKey) != null)
            getNode(nodeKey).bindListener(listener, isNow);
    }

    /*解绑监听器*/
    public void unbindNode(String nodeKey) {
        if (getNode(nodeKey) != null)
            getNode(nodeKey).unbindListener();
    }
}
