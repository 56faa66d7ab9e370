package org.veltarel.finance.push.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 功能描述:极光推送核心服务
 */
public class JMyCommonService extends JCommonService {
}
