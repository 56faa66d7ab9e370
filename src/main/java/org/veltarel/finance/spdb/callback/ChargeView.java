/*
 * Declares how a charge screen gets transfer charge info, a loading notice and an error message
 * string.
 */
package org.veltarel.finance.spdb.callback;

import com.welnolin.finance.mvp.BaseView;
import org.veltarel.finance.spdb.models.TransferChargeInfo;

public interface ChargeView extends BaseView {
    public void showCharge(TransferChargeInfo info);

    public void showChargeLoading();

    public void showChargeError(String errorMessage);
}
