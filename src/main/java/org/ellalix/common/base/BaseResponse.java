/*
 * Carries the fields shared by responses: a status code, a description defaulting to empty, and an
 * optional dialog model.
 */
package org.ellalix.common.base;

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
    public void writeToParcel(Parcel parcel, int i) {

    }
}
