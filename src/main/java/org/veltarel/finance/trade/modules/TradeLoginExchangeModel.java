/*
 * Models one trading venue entry for the login and account-opening screens, with its texts, links,
 * flags and nested account and step lists. isOpenSuccess is the only logic: it reads
 * exchange_account and reports whether any account has reached status 10. Every other member is a
 * plain public field that callers read and write directly.
 */
package org.veltarel.finance.trade.modules;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * 账户
 */
public class TradeLoginExchangeModel extends BaseModel {

    public String des;//描述

    public String action;  //按钮文案
    public String id;      //交易商id

    public String name;              //名称
    public int show_open;            //是否开户，0:不需要，1:需要
    public int show_login;           //当登录按钮灰色时，即"action"为"开户中..."时，0:代表不能登录，1:代表可以登录
    public String open_url;          //开户链接(需自行打开webview)
    public String sort;
    public String find_password_url; //找回密码链接
    public String name_short;
    public String exchange_code;
    public int is_open_page;//是否跳转开户

    public String title;

    public String short_desc;
    public String[] action_detail;
    public String[] icon;

    public static final int TYPE_DEALERSHIP = 1;//自主交易商
    public static final int TYPE_MATCHMAKING = 2;//撮合交易商
    /**
     * The default of 2 equals TYPE_MATCHMAKING, so trade_type holds that value until something
     * assigns another.
     */
    public int trade_type = 2;
    public int tradeable;  //1:可交易 0:不可交易
    public ArrayList<ExchangeAccountModel> exchange_account;
    public ArrayList<ExchangeOpenStepModel> step;

    /**
     * 判断开户状态
     */
    public boolean isOpenSuccess() {
        boolean state = false;
        // A null or empty exchange_account skips the loop, so the method returns false.
        if (exchange_account != null && exchange_account.size() > 0) {
            for (int i = 0; i < exchange_account.size(); i++) {
                // The first match ends the scan. For statuses [3, 10, 5] the loop stops at index 1
                // and returns true.
                if (exchange_account.get(i).status == 10) {
                    state = true;
                    break;
                }
            }
        }
        return state;
    }
}
