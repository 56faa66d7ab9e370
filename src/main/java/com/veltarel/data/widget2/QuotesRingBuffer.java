/*
 * Holds one slot per quote id and hands stored quotes out in rotation. allocate sizes the array
 * and must run first. put and putAll fill the first empty slot or overwrite the slot with the same
 * id. next walks the slots in order, wraps to the start, and publishes each result in the volatile
 * current; only the writers are synchronized.
 */
package com.veltarel.data.widget2;

import java.util.List;

import org.veltarel.finance.bean.QuotesBean;

/**
 * 报价的Ring Buffer结构
 */
public class QuotesRingBuffer {

    private QuotesBean[] buffer;//存放报价列表的数组
    private int capacity;
    private int cursor;//当前发出去的数据在list中的位置

    //当前发出去的报价数据
    public volatile QuotesBean current;

    /**
     * Replaces the array, dropping all stored quotes; cursor is kept and wraps on the next call if
     * it lies past the new size.
     */
    public void allocate(List<String> ids) {
        capacity = ids.size();
        buffer = new QuotesBean[ids.size()];//预先分配存储空间
    }

    public synchronized void put(QuotesBean quotesBean) {
        if (null == quotesBean) {
            return;
        }
        if (null != buffer && buffer.length > 0) {
            for (int i = 0; i < capacity; i++) {
                QuotesBean bean = buffer[i];
                // Slots fill from the left, so a new id takes the first empty slot; when every
                // slot holds another id, the quote is not stored.
                if (null == bean || bean.id.equals(quotesBean.id)) {
                    buffer[i] = quotesBean;
                    return;
                }
            }
        }
    }

    public synchronized void putAll(List<QuotesBean> quotesBeans) {
        try {
            if (null != buffer && buffer.length > 0) {
                int theCap = capacity;
                int beanSize = quotesBeans.size();
                // theCap is the smaller of capacity and list size, and the search covers only the
                // first theCap slots: with capacity 5 and 2 quotes, only slots 0 and 1. A null
                // element ends the batch, and exceptions are printed and swallowed.
                if (capacity > beanSize) {
                    theCap = beanSize;
                }
                for (int i = 0; i < theCap; i++) {
                    //报价数据来源数组
                    QuotesBean bean = quotesBeans.get(i);
                    if (null == bean) {
                        return;
                    }
                    //本地存储数据的数组
                    for (int j = 0; j < theCap; j++) {
                        QuotesBean bBean = buffer[j];
                        if (null == bBean || bBean.id.equals(bean.id)) {//空位或同一报价
                            //添加进本地buffer
                            buffer[j] = bean;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public QuotesBean next() {
        QuotesBean bean = null;
        if (null != buffer && buffer.length > 0) {
            // With capacity 3, the cursor yields slots 0, 1 and 2, then resets to 0; empty slots
            // come back as null.
            if (cursor > capacity - 1) {//已经下发到队尾
                cursor = 0;
            }
            bean = buffer[cursor];
            current = bean;
            cursor++;
        }
        return bean;
    }

    public int size() {
        return capacity;
    }
}
