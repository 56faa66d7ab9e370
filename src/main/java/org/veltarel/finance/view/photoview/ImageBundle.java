/*
 * Parcelable model that carries two string arrays of images, an int location, X and Y int arrays,
 * and width, height and size ints, on top of the BaseModel state. writeToParcel and the Parcel
 * constructor handle these fields in the same order, and CREATOR rebuilds instances from a parcel.
 */
package org.veltarel.finance.view.photoview;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class ImageBundle extends BaseModel {

    public String[] imgs;
    public String[] imgSmall;
    public int location;
    public int locationX[];
    public int locationY[];
    public int width;

    public int height;
    public int size;

    public ImageBundle() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state is written first and read first by the constructor, and the
        // remaining fields must be read back in exactly this order; size comes before width and
        // height here, unlike the declaration order.
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.imgs);
        dest.writeStringArray(this.imgSmall);
        dest.writeInt(this.location);
        dest.writeIntArray(this.locationX);
        dest.writeIntArray(this.locationY);
        dest.writeInt(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected ImageBundle(Parcel in) {
        super(in);
        this.imgs = in.createStringArray();
        this.imgSmall = in.createStringArray();
        this.location = in.readInt();
        this.locationX = in.createIntArray();
        this.locationY = in.createIntArray();
        this.size = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<ImageBundle> CREATOR = new Parcelable.Creator<ImageBundle>() {
        @Override
        public ImageBundle createFromParcel(Parcel source) {
            return new ImageBundle(source);
        }

        @Override
        public ImageBundle[] newArray(int size) {
            return new ImageBundle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
