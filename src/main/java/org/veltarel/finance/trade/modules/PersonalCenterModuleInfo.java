/*
 * Response type that carries a PersonalCenterModule in data, with a toString that shows the
 * payload.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class PersonalCenterModuleInfo extends BaseRespModel {
    public PersonalCenterModule data;

    public PersonalCenterModuleInfo(Parcel in) {
        super(in);
    }

    @Override
    public String toString() {
        // Prints the payload through its own toString; if data was never assigned, the text reads
        // data=null.
        return "PersonalCenterModuleInfo{" +
                "data=" + data +
                '}';
    }
}
