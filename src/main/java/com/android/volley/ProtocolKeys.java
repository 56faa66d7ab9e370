package com.android.volley;

/**
 * Keys of the app's protocol, shared with its servers.
 */
public class ProtocolKeys {

    /**
     * Trade session key, sent as "key" with type-359 requests; empty until com.AppCore installs it
     * at start.
     */
    public static String tradeSessionKey = "";

    /**
     * AES key of the app-tips push payloads.
     */
    public static String tipsKey = "moeEbVyLrig078On";

    /**
     * RSA public key (X.509, Base64) that request keys and TCP payloads are encrypted with; the
     * servers hold its private half.
     */
    public static String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/xnG5S+vzh0Q7V49SjygVMpS3U1L23N2vib5pEwqwysj38iUd8RqQqfiIunuMxXvF28W4leIa7VtONrZkZjxuNbk7ATvtx7sy7M+phGRjGGrrTxRAh/fuuJK5RZsC6bKRoKw3els0k86TrLlCJ+X3haVqhCDG1gnO1vUpkRWBKQIDAQAB";
}
