/*
 * Plain holder for a data block's link: action strings for several platforms, the event, its
 * country and name, and the numeric parentId and textQuick.
 */
package com.veltarel.data.model;

import org.veltarel.netmodel.BaseModel;

public class DataBlockLinkModel extends BaseModel {
    public String action;
    public String actionAnd;
    public String actionH5;
    public String actionIos;
    public String country;
    public String event;
    public String name;
    public int parentId;
    public int textQuick;
    public String typeId;
}
