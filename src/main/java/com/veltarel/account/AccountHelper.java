package com.veltarel.account;

/**
 * The name the older screens call {@link LoginNavigator} by.
 */
public class AccountHelper extends LoginNavigator {
}
