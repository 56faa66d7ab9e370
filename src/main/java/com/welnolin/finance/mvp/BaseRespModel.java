/*
 * Base response model with a status code, a description that defaults to empty, and an optional
 * dialog made of title, text, cancel label and one action button. toString prints only status and
 * desc.
 */
package com.welnolin.finance.mvp;

import android.os.Parcel;

import org.veltarel.netmodel.BaseModel;

public class BaseRespModel extends BaseModel {

    public int status;
    public String desc = "";
    // 返回携带的dialog提示
    public CustomResp1014 dialog;

    /**
     * Reading from the parcel is delegated to BaseModel. This constructor assigns none of the
     * fields declared here.
     */
    protected BaseRespModel(Parcel parcel) {
        super(parcel);
    }

    public BaseRespModel() {
    }

    @Override
    public String toString() {
        return "status: " + status + "\tdesc: " + desc;
    }

    public static class CustomResp1014 extends BaseModel {
        public String dialog_title = "";
        public String dialog_text = "";
        public String cancel_btn_text = "";
        public DialogButtonModel dialog_button;
    }

    public static class DialogButtonModel extends BaseModel {
        public String btn_text = "";
        public String btn_action = "";
        public String btn_action_detail = "";
    }
}
