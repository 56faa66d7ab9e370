// Stand-in for the CyberPay payment SDK's PayClient: callers only declare a field of this type.
package com.lanvelix.cyberpay.util;

public class PayClient {
}
