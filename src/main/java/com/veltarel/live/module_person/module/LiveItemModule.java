/*
 * Data holder extending BaseModel with a live room's photo, status and room fields.
 */
package com.veltarel.live.module_person.module;

import org.veltarel.netmodel.BaseModel;

public class LiveItemModule extends BaseModel {
    public String photo;
    public int status;
    public String room;
}
