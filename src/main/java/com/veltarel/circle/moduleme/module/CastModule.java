/*
 * Holds a list of order entries and an int hasMore value, on top of BaseModel.
 */
package com.veltarel.circle.moduleme.module;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class CastModule extends BaseModel {
    public int hasMore;
    public ArrayList<PersonalOrderModule> casts;
}
