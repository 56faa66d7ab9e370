/*
 * Response wrapper whose data holds one ExploreMobileTradeModule; its Parcel constructor defers to
 * the parent.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * Description: 新手指导--通用款
 */

public class ExploreMobileTradeModuleInfo extends BaseRespModel {
    public ExploreMobileTradeModule data;

    protected ExploreMobileTradeModuleInfo(Parcel in) {
        super(in);
    }
}
