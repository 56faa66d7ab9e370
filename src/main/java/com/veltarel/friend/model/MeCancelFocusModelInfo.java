/*
 * Response body for cancelling a focus, carrying a status code and a description string in data.
 */
package com.veltarel.friend.model;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class MeCancelFocusModelInfo extends BaseRespModel {

    public CancelFocusModel data;

    public static class CancelFocusModel  extends BaseModel{

        public int status = 0;
        public String desc = "";


    }
}
