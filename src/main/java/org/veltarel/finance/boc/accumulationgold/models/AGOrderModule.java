/*
 * Carries an order between Android components as a Parcelable: an int direct code, a weight and
 * buy and sell price strings, added to BaseModel's own parcel data.
 */
package org.veltarel.finance.boc.accumulationgold.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class AGOrderModule extends BaseModel {
  public static final Parcelable.Creator<AGOrderModule> CREATOR = new Parcelable.Creator<AGOrderModule>() {
      @Override
      public AGOrderModule createFromParcel(Parcel parcel) {
        return new AGOrderModule(parcel);
      }
      
      @Override
      public AGOrderModule[] newArray(int size) {
        return new AGOrderModule[size];
      }
    };
  
  public String buyPrice;
  
  public int direct;
  
  public String sellPrice;
  
  public String weight;
  
  public AGOrderModule() {}
  
  /**
   * Reads BaseModel's part first, then direct, weight, buyPrice and sellPrice; this must match
   * writeToParcel exactly, not the field declaration order.
   */
  protected AGOrderModule(Parcel parcel) {
    super(parcel);
    this.direct = parcel.readInt();
    this.weight = parcel.readString();
    this.buyPrice = parcel.readString();
    this.sellPrice = parcel.readString();
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The write order mirrors the Parcel constructor, so a new field has to go at the same
    // position in both.
    super.writeToParcel(parcel, flags);
    parcel.writeInt(this.direct);
    parcel.writeString(this.weight);
    parcel.writeString(this.buyPrice);
    parcel.writeString(this.sellPrice);
  }
}
