/*
 * Safe-code response; its non-static inner Result holds a desc string and integer isUpdate and
 * result values.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

import org.veltarel.netmodel.BaseModel;

public class TransferSafeCodeModelInfo extends BaseRespModel {

    public Result data;

    public class Result extends BaseModel {

        public String desc = "";
        public int isUpdate;
        public int result;

    }
}
