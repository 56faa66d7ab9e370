/*
 * Response wrapper whose data is a list of ImgModule entries.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class GetImgModuleInfo extends BaseRespModel {
    public ArrayList<ImgModule> data;

    protected GetImgModuleInfo(Parcel in) {
        super(in);
    }
}
