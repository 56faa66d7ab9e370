package org.veltarel.module_advertisement;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 广告条目的model
 */
public class AdItem {
    //类型，0是广告
    public int type = 0;
    //广告数据
    public NativeUnifiedADData adData;
    //在信息流中的位置
    public int position;
}
