/*
 * One account-opening step: id, name, description, url, type and tips. Only tips starts non-null,
 * as an empty string.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcelable;

import java.io.Serializable;

import org.veltarel.netmodel.BaseModel;

public class OpenAccountMsgStepModel extends BaseModel implements Parcelable, Serializable{

    public int id;
    public String name;
    public String desc;
    public String url;
    public String type;
    public String tips = "";

    public OpenAccountMsgStepModel(){

    }
}
