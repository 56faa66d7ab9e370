/*
 * Root badge with no parent whose single child is icbc_upload_id_red_point. It keeps no state of
 * its own, setKey and setCount do nothing, and its count is taken from the inherited
 * getTotalCount.
 */
package org.veltarel.finance.redpoint;

import android.content.Context;

import org.veltarel.redpoint.RedPointNode;

public class IcbcTransferRedPoint extends RedPointNode {
    public IcbcTransferRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "icbc_transfer_red_point";
    }

    @Override
    public String getParentKey() {
        return null;
    }

    @Override
    public String[] getChildKeys() {
        return new String[]{"icbc_upload_id_red_point"};
    }

    @Override
    public void setKey(String key) {

    }

    @Override
    public int getCount() {
        return getTotalCount();
    }

    @Override
    public void setCount(int count) {

    }
}
