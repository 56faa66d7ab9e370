/*
 * Models a dialog payload whose title, body and cancel label default to empty strings, while the
 * action button stays null unless assigned.
 */
package org.veltarel.netmodel;

/**
 * 描述： 弹窗数据
 */
public class BaseResp1014 extends BaseModel {
    public String dialog_title = "";
    public String dialog_text = "";
    public String cancel_btn_text = "";//取消按钮文案
    public BaseDialogButtonModel dialog_button;

    public static class BaseDialogButtonModel extends BaseModel {

        public String btn_text = "";
        public String btn_action = "";
        public String btn_action_detail = "";


    }

}
