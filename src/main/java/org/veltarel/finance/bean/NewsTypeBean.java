package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

/**
 * A news category: its id and name.
 */
public class NewsTypeBean extends BaseModel {
    private String typeId = "";
    private String name = "";

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
