/*
 * Response model whose data is a list, not a single object, of branch binding entries, each
 * holding three strings that default to empty.
 */
package org.veltarel.finance.icbc.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

public class ICBCtransBranchBindingModule extends BaseRespModel {

    public List<ICBCtransBranchBindingBean> data;

    public static class ICBCtransBranchBindingBean extends BaseModel {

        public String branchBindingId = "";
        public String mediumId = "";
        public String bindMedium = "";
    }

}
