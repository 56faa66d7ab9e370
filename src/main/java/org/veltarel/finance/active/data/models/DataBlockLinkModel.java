/*
 * Describes one data block link: its parent id, type id, name, country and event, plus a generic
 * action and separate iOS, Android and H5 actions.
 */
package org.veltarel.finance.active.data.models;

import org.veltarel.netmodel.BaseModel;

public class DataBlockLinkModel extends BaseModel {
    public int parentId;
    public String typeId;
    public String name;
    public String action;
    public String actionIos;
    public String actionAnd;
    public String actionH5;
    public int textQuick;  //主线 1 -期货走势 2 - ETF持仓 3 -仓单日报 4- 融资融券 5- 行情中心
    public String country;
    public String event;

}
