package com.veltarel.me;

/**
 * 个人中心：the page's name in the me module, where AppUtils rewrites links to the old
 * org.veltarel.finance.active.me.PersonalCenterActivity; the page itself is that one.
 */
public class PersonalCenterActivity extends org.veltarel.finance.active.me.PersonalCenterActivity {
}
