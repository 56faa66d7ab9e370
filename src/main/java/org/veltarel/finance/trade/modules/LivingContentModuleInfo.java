/*
 * BaseRespModel subclass whose data field holds a LivingChatListModel; the Parcel constructor only
 * forwards to the base.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.live.model.LivingChatListModel;

public class LivingContentModuleInfo extends BaseRespModel {

    public LivingChatListModel data;

    public LivingContentModuleInfo(Parcel in) {
        super(in);
    }
}
