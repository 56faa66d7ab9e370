package com.veltarel.account;

/**
 * The name the web view calls {@link LoginNavigator} by.
 */
public class LoginHelper extends LoginNavigator {
}
