/*
 * Describes one economic data item. Type, title, canJump, deId, optionData and publishValue are
 * private with accessors, while level, event, date, country, the two display lists and the text
 * fields are public. Both groups live on the same object and are filled separately.
 */
package com.veltarel.data.model;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * 经济数据
 */

public class InfrastructureItem extends BaseModel {
    private String type;
    private String title;
    public String level;
    public String event;
    public String date;
    private boolean canJump;
    private List<Object> optionData;
    private int deId;
    public  List<Object> keyDispalys;
    public List<Object> valueDispalys ;
    public String country;
    public String hasLevel;
    public String isDog;
    private String publishValue;
    public String textdescription = "";
    public String detailType = "0";

    /**
     * Leaves textdescription empty and detailType at "0"; every other field stays null, false or
     * 0.
     */
    public InfrastructureItem() {
    }

    /**
     * Sets five private fields; publishValue and every public field keep their defaults.
     */
    public InfrastructureItem(String type, String title, boolean canJump, int deId, List<Object> optionData) {
        this.type = type;
        this.title = title;
        this.canJump = canJump;
        this.deId = deId;
        this.optionData = optionData;
    }

    public String getPublishValue() {
        return publishValue;
    }

    public void setPublishValue(String publishValue) {
        this.publishValue = publishValue;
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

    public List<Object> getOptionData() {
        return optionData;
    }

    /**
     * Stores the given list reference, so later changes made to that list show up here.
     */
    public void setOptionData(List<Object> optionData) {
        this.optionData = optionData;
    }
}
