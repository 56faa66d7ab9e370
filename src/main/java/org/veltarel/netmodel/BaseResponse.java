/*
 * Shared response envelope carrying a status code, description and optional dialog; writeToParcel
 * writes no fields and describeContents reports zero.
 */
package org.veltarel.netmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseResponse implements Parcelable {
    public int status;
    public String desc = "";
    public BaseResp1014 dialog;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
