package org.veltarel.finance.trade.events;

/**
 * Reports a step of registration to the hosting screen: type 1 the phone was verified (phone and
 * verifyCode set), type 2 registering failed (phone and phoneCode set).
 */
public class RegisterEvent {
    public int type;
    public String phone;
    public String verifyCode;
    public String phoneCode;

    public RegisterEvent(int type) {
        this.type = type;
    }

    public RegisterEvent(int type, String phone, String verifyCode) {
        this.type = type;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }
}
