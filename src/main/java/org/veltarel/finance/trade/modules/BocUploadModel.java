/*
 * Holds the list of uploaded ID card entries, which starts empty instead of null.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.boc.accumulationgold.models.BaseBocModel;

/**
 * Des:
 * @描述 上传身份证
 */
public class BocUploadModel extends BaseBocModel {
    public List<BocUploadModelBean> list =  new ArrayList<>();
}
