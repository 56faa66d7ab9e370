/*
 * Response model whose data field holds a list of Integer values; it stays null until assigned.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class AllowLessThanOrEqualToZero extends BaseRespModel {
    public ArrayList<Integer> data;
}
