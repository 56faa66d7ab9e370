/*
 * Base red point node that holds a single listener and a context for subclasses, which supply
 * keys, count storage and setKey. Changes flow upward: a node notifies its own listener, then each
 * registered ancestor in turn notifies its listener, with every lookup made through
 * RedPointCenter's shared instance. Clearing runs down through child keys first, then reports back
 * up.
 */
package org.veltarel.redpoint;

import android.content.Context;
import android.text.TextUtils;

public abstract class RedPointNode implements RedPoint {

    protected Context context;

    private RedPointListener listener;

    public RedPointNode(Context context) {
        this.context = context;
    }

    /*更新自身节点*/
    @Override
    public void update(String key) {
        setKey(key);
        updateListener();
        updateParents();
    }

    /*更新上层节点时被调用*/
    @Override
    public void updateListener() {
        if (this.listener != null)
            listener.onCountChanged(getCount());
    }

    /*更新上层节点*/
    @Override
    public void updateParents() {
        // Climbs one parent per call and stops at an empty or unregistered parent key; parent keys
        // must not form a cycle, or the recursion never ends.
        if (!TextUtils.isEmpty(getParentKey()))
            if (RedPointCenter.getInstance().getNode(getParentKey()) != null) {
                RedPointCenter.getInstance().getNode(getParentKey()).updateListener();
                RedPointCenter.getInstance().getNode(getParentKey()).updateParents();
            }
    }

    /**
     * Sums only registered children: with child keys a, b and c, where a=2, b is unregistered and
     * c=3, the total is 5; null child keys give 0.
     */
    public int getTotalCount() {
        if (getChildKeys() == null)
            return 0;
        int total = 0;
        for (String key : getChildKeys()) {
            if (RedPointCenter.getInstance().getNode(key) != null) {
                total += RedPointCenter.getInstance().getNode(key).getCount();
            }
        }
        return total;
    }

    /*清除全部*/
    @Override
    public void clearAll() {
        // Descendants are cleared through clearSelf, which does not notify ancestors, so the
        // upward notification runs only once, from this node.
        if (getChildKeys() != null)
            for (String key : getChildKeys())
                if (RedPointCenter.getInstance().getNode(key) != null) {
                    RedPointCenter.getInstance().getNode(key).clearSelf();
                }
        setCount(0);
        updateListener();
        updateParents();
    }

    /*清除自身*/
    @Override
    public void clearSelf() {
        if (getChildKeys() != null)
            for (String key : getChildKeys())
                if (RedPointCenter.getInstance().getNode(key) != null) {
                    RedPointCenter.getInstance().getNode(key).clearSelf();
                }
        setCount(0);
        updateListener();
    }

    public abstract void setKey(String key);


    @Override
    public void bindListener(RedPointListener listener, boolean first) {
        // Holds one listener at a time, so binding replaces any earlier one; a true flag delivers
        // the current count at once.
        this.listener = listener;
        if (first)
            updateListener();
    }

    @Override
    public void unbindListener() {
        this.listener = null;
    }
}
