/*
 * Holds the text of a server-described dialog: title, body, cancel-button label and one action
 * button, whose label, action type and action target sit in the nested model. Each string defaults
 * to empty.
 */
package org.ellalix.common.base;

import org.veltarel.netmodel.BaseModel;

public class BaseResp1014 extends BaseModel {
    /**
     * 弹窗标题
     */
    public String dialog_title = "";

    /**
     * 弹窗内容
     */
    public String dialog_text = "";
    /**
     * 弹窗 取消按钮文字
     */
    public String cancel_btn_text = "";

    /**
     * 弹窗按钮信息
     */
    public BaseDialogButtonModel dialog_button;

    public static class BaseDialogButtonModel extends BaseModel {

        /**
         * 按钮文字
         */
        public String btn_text = "";
        /**
         * 行为类型
         */
        public String btn_action = "";
        /**
         * 行为地址
         */
        public String btn_action_detail = "";

    }

}
