/*
 * Gift event: sender uid, name, badge level and avatar, amount, and the GiftItemBean.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.finance.bean.GiftItemBean;

public class GetGiftMessage {
    public String uid;
    public String user_name;
    public int user_authenticate;
    public String avatar;
    public int amount;
    public GiftItemBean gift;
}
