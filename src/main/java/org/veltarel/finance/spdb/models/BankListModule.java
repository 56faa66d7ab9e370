/*
 * Response holding the bank list and the code of the bank recommended for binding.
 */
package org.veltarel.finance.spdb.models;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class BankListModule extends BaseRespModel {

    public List<BankListModel> bankList;

    public String recommendedBindingBankCode = "";// 推荐绑定银行编码


}
