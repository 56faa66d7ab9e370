/*
 * Carries one quick-entry button: its label, its picture, one action per platform, the action type
 * that chooses among them, and a template ID.
 */
package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

public class QuickEntryModel extends BaseModel{
    /** 按钮名称 */
    private String buttonName;
    /** 图片链接 */
    private String pictureUrl;
    /** ios */
    private String actionIos;
    /**adroid */
    private String actionAnd;
    /** h5 */
    private String actionH5;
    /** 跳转类型 1 - iOS ，2 - Android ，3 - H5*/
    private String actionType;
    /** 模板 ID */
    private int detailId;

    public String getActionIos() {
        return actionIos;
    }

    public void setActionIos(String actionIos) {
        this.actionIos = actionIos;
    }

    public String getActionAnd() {
        return actionAnd;
    }

    public void setActionAnd(String actionAnd) {
        this.actionAnd = actionAnd;
    }

    public String getActionH5() {
        return actionH5;
    }

    public void setActionH5(String actionH5) {
        this.actionH5 = actionH5;
    }

    /**
     * actionType is a String, so the codes 1, 2 and 3 must be compared as text such as "3", not as
     * numbers.
     */
    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Returns 0 when no template ID has been set.
     */
    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }
}
