package com.example.testjni;

/**
 * Key text of the device-information collector (com.wellebex.collector), each given as Base64 of
 * the key's own text. Both keys were generated for this project (openssl, RSA 2048 and 16 random
 * characters for SM4); nothing on this machine reads what they encrypt, so no private half is kept.
 */
public class KeyJniUtils {

    /**
     * RSA public key (2048 bits): Base64 of its X.509 encoding in Base64.
     */
    private static final String KEY_STR = "TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFyeHJ5aS9pZENIcWFVaDY2ZU9idmxrcXBUMkRVcDVRbElPMjZDT2lhVUYyOVFGODN4TnIrVkpUTldCL0tyTWo3R2xHQ3dSSHdyQ0VCb1grS1F4enJIMGtwSVQrUnhiNWdQT2htY0hUWnc2Tmx6L2FnNFlZVTk0aGtEdS9iZ3FVRGpsNUEyaVdCZVVIdXBoQzNMN3hkSm1BMFNnZWF2ZHgrZjJiTUJ0V0FsOGUzeVFUNnhyS09BRVllQTBUZUpIcEFDM3ZTZzEzVHNweHZ1MzRmaXJKODMwUGQrZVppWnJrazRiVlZoRXk4SC9ZK3l4VUdWbGFrMnU5TDRkaVhzSk0wenNOeHhWN21sYiswU2QyU0xUdGxmOFcxdTJOdk1UdCs2dDR4NGJaRXd6a2w2R3ZUVUNJMlFWSjFQbGowZ29UcTBjV3ZnY2tCRjNhRWpsRm1BNDFXdHdJREFRQUI=";

    /**
     * SM4 key: Base64 of its 16 characters.
     */
    private static final String GM_KEY_STR = "akNUMjh6azZIa2tMYnBiZw==";

    public static String getKeyStr() {
        return KEY_STR;
    }

    public static String getGmKeyStr() {
        return GM_KEY_STR;
    }
}
