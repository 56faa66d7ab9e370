/*
 * Describes a quick-entry button: its name and picture, an action type, action strings for iOS,
 * Android and H5, and a detail id. Each field is private and reached through a plain getter and
 * setter.
 */
package com.veltarel.data.model;

import org.veltarel.netmodel.BaseModel;

public class QuickEntryModel extends BaseModel {

    /**
     * Ios含Url片段
     */
    private String actionIos;

    /**
     * 安卓含url片段
     */
    private String actionAnd;

    /**
     * H5含url片段
     */
    private String actionH5;

    /**
     * 类型(1:跳：点击跳到一个详情页，带参数；1:字文言简)
     */
    private String actionType;

    //	按钮名称
    private String buttonName;

    /**
     * 图片
     */
    private String pictureUrl;

    /**
     * 详情id
     */
    private int detailId;

    public String getActionIos() {
        return actionIos;
    }

    public void setActionIos(String actionIos) {
        this.actionIos = actionIos;
    }

    /**
     * Returns the Android action string as stored; nothing here checks or builds a URL.
     */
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
     * Returned as stored; nothing limits it to the values named in the field's comment.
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
     * detailId is an int and reads 0 until setDetailId runs.
     */
    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }
}
