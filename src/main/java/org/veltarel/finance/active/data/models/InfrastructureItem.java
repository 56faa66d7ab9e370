/*
 * Describes one item of the infrastructure data list, shown as a table or as a single data row
 * depending on detailType. Public fields carry the calendar text, date, event, level, country and
 * marker flags. Private fields with accessors carry the type, title, jump flag, deId, table
 * options and the published value.
 */
package org.veltarel.finance.active.data.models;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class InfrastructureItem extends BaseModel{
    //异化处理，当detailType_id 为5或者7时，为表格，其他为一条数据
    public String detailType = "0";
    //日历数据
    public String textdescription = "";
    //日期
    public String date;
    //具体看事件获得倒计时
    public String event;
    //level 影响力
    public String level;
    //更加国家获取图片资源id
    public String country;
    //观察后有无
    public String hasLevel;
    //具体日期下的狗标识
    public String isDog;
    /*key*/
    public List<Object> keyDispalys;
    /*value*/
    public List<Object> valueDispalys;
    /*表格数据*/
    private List<Object> optionData;
    /*最终实际公布值*/
    private String publishValue;

    public String getPublishValue() {
        return publishValue;
    }

    public void setPublishValue(String publishValue) {
        this.publishValue = publishValue;
    }

    private String type;
    private String title;
    private boolean canJump;
    private int deId;

    /**
     * Leaves every field at its default: detailType "0", the other strings and lists null, canJump
     * false and deId 0.
     */
    public InfrastructureItem() {

    }

    /**
     * Sets only the table-style fields; the public data fields keep their defaults, so detailType
     * is still "0" unless it is set afterwards.
     */
    public InfrastructureItem(String type, String title, boolean canJump, int deId, List<Object> optionData) {
        this.type = type;
        this.title = title;
        this.canJump = canJump;
        this.deId = deId;
        this.optionData = optionData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCanJump() {
        return canJump;
    }

    public void setCanJump(boolean canJump) {
        this.canJump = canJump;
    }

    public int getDeId() {
        return deId;
    }

    public void setDeId(int deId) {
        this.deId = deId;
    }

    /**
     * Elements are untyped Objects, so readers must check or cast each one before use.
     */
    public List<Object> getOptionData() {
        return optionData;
    }

    public void setOptionData(List<Object> optionData) {
        this.optionData = optionData;
    }
}
