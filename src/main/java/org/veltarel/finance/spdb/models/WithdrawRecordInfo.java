/*
 * Response listing withdrawal records in data; the list starts null.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class WithdrawRecordInfo extends BaseRespModel {

    public ArrayList<WithdrawRecordModule> data;

}
