/*
 * Holds a single login-check state, -1 until it is set.
 */
package com.veltarel.live.model;

import org.veltarel.netmodel.BaseModel;

public class CheckAnotherLoginData extends BaseModel {
    public int state = -1;

    public CheckAnotherLoginData() {
    }
}
