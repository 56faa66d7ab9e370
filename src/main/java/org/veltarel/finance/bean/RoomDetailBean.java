/*
 * Holds a name and id pair on top of whatever BaseModel supplies.
 */
package org.veltarel.finance.bean;

import org.veltarel.netmodel.BaseModel;

public class RoomDetailBean extends BaseModel {
    public String name;
    public String id;
}
