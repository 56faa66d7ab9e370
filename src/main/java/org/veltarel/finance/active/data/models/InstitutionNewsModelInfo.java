/*
 * Response wrapper whose data field carries a list of InstitutionNewsBean entries.
 */
package org.veltarel.finance.active.data.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class InstitutionNewsModelInfo extends BaseRespModel {

    public List<InstitutionNewsBean> data;

}
