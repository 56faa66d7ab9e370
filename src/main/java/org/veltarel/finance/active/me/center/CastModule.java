/*
 * Holds a list of personal order modules in casts plus an integer hasMore, on top of the BaseModel
 * fields.
 */
package org.veltarel.finance.active.me.center;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class CastModule extends BaseModel {
    public ArrayList<PersonalOrderModule> casts;
    public int hasMore;
}
