/*
 * Holds a text content, which starts empty, and an update time as a long.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

public class RecordBean extends BaseModel {
    public String content;

    public RecordBean(){
        content = "";
     }

    public long updatetime;
}
