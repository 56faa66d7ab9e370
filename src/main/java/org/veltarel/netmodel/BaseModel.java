package org.veltarel.netmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the JSON beans. It holds no fields, so its parcel methods write and read nothing;
 * subclasses call them first and then handle their own fields.
 */
public class BaseModel implements Parcelable {

    public BaseModel() {
    }

    protected BaseModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
