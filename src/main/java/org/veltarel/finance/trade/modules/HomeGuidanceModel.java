/*
 * One guidance item's texts and Android action; isLogin starts as true.
 */
package org.veltarel.finance.trade.modules;

public class HomeGuidanceModel  {
    public String title = "";
    public String btn_text = "";
    public String action = "";
    public String action_url_android = "";
    public boolean isLogin = true;
}
