// Stand-in for the Easemob helpdesk SDK's menu-choice content: which robot menu item the visitor picked.
package com.hyphenate.helpdesk.model;

public class RobotMenuIdInfo {

    private String menuId;

    public RobotMenuIdInfo setMenuId(String menuId) {
        this.menuId = menuId;
        return this;
    }
}
