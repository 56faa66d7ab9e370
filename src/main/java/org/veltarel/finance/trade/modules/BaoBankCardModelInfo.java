/*
 * Response model whose data field is a list of BankCardBean entries; the public constructor
 * forwards its Parcel to BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

import org.veltarel.finance.bean.BankCardBean;

/**
 * 贵金属盈使用银行卡信息
 */
public class BaoBankCardModelInfo extends BaseRespModel {
    public BaoBankCardModelInfo(Parcel in) {
        super(in);
    }

    public ArrayList<BankCardBean> data;
}
