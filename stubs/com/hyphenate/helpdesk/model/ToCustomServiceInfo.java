// Stand-in for the Easemob helpdesk SDK's ToCustomServiceInfo: a robot's offer to hand the visitor to a person.
package com.hyphenate.helpdesk.model;

public class ToCustomServiceInfo {

    private final String id;
    private final String serviceSessionId;
    private final String lable;

    public ToCustomServiceInfo(String id, String serviceSessionId, String lable) {
        this.id = id;
        this.serviceSessionId = serviceSessionId;
        this.lable = lable;
    }

    public String getId() {
        return id;
    }

    public String getServiceSessionId() {
        return serviceSessionId;
    }

    public String getLable() {
        return lable;
    }
}
