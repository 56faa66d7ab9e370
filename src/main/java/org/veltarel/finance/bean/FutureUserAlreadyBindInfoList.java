package org.veltarel.finance.bean;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

/**
 * The futures accounts already bound to the user.
 */
public class FutureUserAlreadyBindInfoList extends BaseRespModel {
    public List<FutureUserInfoData> data;
}
