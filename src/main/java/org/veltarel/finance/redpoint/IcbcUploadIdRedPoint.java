/*
 * Leaf badge under icbc_transfer_red_point that keeps the raw key as the upload-id status in
 * ICBCTradeData. It shows 1 only when that status is exactly "0".
 */
package org.veltarel.finance.redpoint;

import android.content.Context;
import android.text.TextUtils;

import org.veltarel.finance.icbc.common.ICBCTradeData;
import org.veltarel.redpoint.RedPointNode;

public class IcbcUploadIdRedPoint extends RedPointNode {
    public IcbcUploadIdRedPoint(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "icbc_upload_id_red_point";
    }

    @Override
    public String getParentKey() {
        return "icbc_transfer_red_point";
    }

    @Override
    public String[] getChildKeys() {
        return null;
    }

    @Override
    public void setKey(String key) {
        ICBCTradeData.getInstance(context).setUploadIdStatus(key);
    }

    @Override
    public int getCount() {
        // Any other status, including null or "00", gives 0. setCount does nothing, so the badge
        // changes only through setKey.
        return TextUtils.equals(ICBCTradeData.getInstance(context).getUploadIdStatus(), "0") ? 1 : 0;
    }

    @Override
    public void setCount(int count) {

    }
}
