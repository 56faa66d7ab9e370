/*
 * Carries a close-position entry for one agreement between Android components as a Parcelable:
 * qid, agreement name and code, consultFlat, average price, total amount, a digits count and
 * newPrice, after BaseModel's data.
 */
package org.veltarel.finance.boc.accumulationgold.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class AGTradeClosePositionModule extends BaseModel {
  public static final Parcelable.Creator<AGTradeClosePositionModule> CREATOR = new Parcelable.Creator<AGTradeClosePositionModule>() {
      @Override
      public AGTradeClosePositionModule createFromParcel(Parcel parcel) {
        return new AGTradeClosePositionModule(parcel);
      }
      
      @Override
      public AGTradeClosePositionModule[] newArray(int size) {
        return new AGTradeClosePositionModule[size];
      }
    };
  
  public String agreementCode;
  
  public String agreementName;
  
  public String averagePrice;
  
  public String consultFlat;
  
  public int digits;
  
  public double newPrice;
  
  public String qid;
  
  public String totalAmount;
  
  /**
   * Strings start empty rather than null, digits starts at 2 and newPrice at 0.0.
   */
  public AGTradeClosePositionModule() {
    this.qid = "";
    this.agreementName = "";
    this.agreementCode = "";
    this.consultFlat = "";
    this.averagePrice = "";
    this.totalAmount = "";
    this.digits = 2;
  }
  
  /**
   * The defaults are set first, but every field is then overwritten from the parcel, so a string
   * written as null comes back as null, not empty.
   */
  protected AGTradeClosePositionModule(Parcel parcel) {
    super(parcel);
    this.qid = "";
    this.agreementName = "";
    this.agreementCode = "";
    this.consultFlat = "";
    this.averagePrice = "";
    this.totalAmount = "";
    this.digits = 2;
    // Reads the six strings, then digits, then newPrice; the sequence must match writeToParcel one
    // to one.
    this.qid = parcel.readString();
    this.agreementName = parcel.readString();
    this.agreementCode = parcel.readString();
    this.consultFlat = parcel.readString();
    this.averagePrice = parcel.readString();
    this.totalAmount = parcel.readString();
    this.digits = parcel.readInt();
    this.newPrice = parcel.readDouble();
  }
  
  @Override
  public int describeContents() {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeString(this.qid);
    parcel.writeString(this.agreementName);
    parcel.writeString(this.agreementCode);
    parcel.writeString(this.consultFlat);
    parcel.writeString(this.averagePrice);
    parcel.writeString(this.totalAmount);
    // digits and newPrice come after the six strings; moving either breaks every reader of the
    // parcel.
    parcel.writeInt(this.digits);
    parcel.writeDouble(this.newPrice);
  }
}
