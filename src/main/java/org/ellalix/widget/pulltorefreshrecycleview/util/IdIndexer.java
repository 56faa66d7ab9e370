/*
 * Gives each distinct key, matched by equals and hashCode, a stable index in first-seen order from
 * 0, creating the map on first call.
 */
package org.ellalix.widget.pulltorefreshrecycleview.util;

import java.util.HashMap;

/**
 * 按对象首次出现的顺序为其分配递增的下标
 */
public class IdIndexer {

    private HashMap<Object, Integer> indexes;

    public int indexOf(Object id) {
        if (indexes == null) {
            indexes = new HashMap<>();
        }
        if (!indexes.containsKey(id)) {
            // The size before insertion is the next free index, so keys A, B, A yield 0, 1, 0.
            int idx = indexes.size();
            indexes.put(id, idx);
        }
        return indexes.get(id);
    }
}
