/*
 * Carries an int hasOrder, defaulting to 0, and a list of Orders that stays null until set.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

public class LiveRoom extends BaseModel {

    public int hasOrder = 0;
    public ArrayList<Orders> orders;
}
