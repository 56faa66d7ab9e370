/*
 * Describes one exchange with display and link fields plus a list of steps, and copies itself
 * through an Android Parcel. The Parcel constructor and writeToParcel form a pair: values come
 * back only if both sides list the same fields in the same order and with the same types.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import java.io.Serializable;
import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ExchangeModel extends BaseModel implements Serializable{

    public String ex_code = "";
    public int ex_autopass;
    public String ex_step = "";
    public String ex_desc = "";
    public String ex_name = "";
    public String ex_icon = "";
    public String ex_open_url = "";
    public String ex_comment = "";
    public List<OpenAccountMsgStepModel> ex_step_detail;
    public String ex_sendPhone_url = "";

    public ExchangeModel() {
    }

    protected ExchangeModel(Parcel in) {
        // Reads the parent's part of the parcel first, then the strings and the int in a fixed
        // order. The step list comes last, read with OpenAccountMsgStepModel's class loader so
        // that its elements can be rebuilt.
        super(in);
        ex_code = in.readString();
        ex_autopass = in.readInt();
        ex_step = in.readString();
        ex_desc = in.readString();
        ex_name = in.readString();
        ex_icon = in.readString();
        ex_open_url = in.readString();
        ex_comment = in.readString();
        ex_sendPhone_url = in.readString();
        ex_step_detail = in.readArrayList(OpenAccountMsgStepModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //写入顺序与读取顺序一致
        dest.writeString(ex_code);
        // Must mirror the constructor's read order field for field; moving, adding or dropping one
        // write shifts every later read.
        dest.writeInt(ex_autopass);
        dest.writeString(ex_step);
        dest.writeString(ex_desc);
        dest.writeString(ex_name);
        dest.writeString(ex_icon);
        dest.writeString(ex_open_url);
        dest.writeString(ex_comment);
        dest.writeString(ex_sendPhone_url);
        dest.writeList(ex_step_detail);
    }
}
