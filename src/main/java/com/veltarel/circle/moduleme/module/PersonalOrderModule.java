/*
 * Order entry with photo and room strings, a status code, and type defaulting to 1.
 */
package com.veltarel.circle.moduleme.module;

import org.veltarel.netmodel.BaseModel;

public class PersonalOrderModule extends BaseModel {
    public String photo = "";
    public String room = "";
    public int status;
    public int type = 1;

}
