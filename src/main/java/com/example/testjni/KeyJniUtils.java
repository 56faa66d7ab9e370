package com.example.testjni;

/**
 * Key text of the device-information collector (com.wellebex.collector), each given as Base64 of
 * the key's own text. The servers hold the private half of the RSA key.
 */
public class KeyJniUtils {

    /**
     * RSA public key (2048 bits): Base64 of its X.509 encoding in Base64.
     */
    private static final String KEY_STR = "TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFuWlVxaCswN3kxSWQ4dlEvY3VyVjB6ODRhR1gyN3NCVmpCY29jc3g1SmdjUjRpdE5MZ00zejNhQ0ZHVERtNU5zV1BGU25DcVNBa1FiekZjaFB2eklLQWp4NWs1T1hLdnF4UFNZK1l4d1lGRVVBSHNkYmI2VWx0SEZrNHVlb3hiNXl2Qlh4TTZQbjBnMjkydXhhNjdYaDkySnJ5YktvSVJsQ25rRWRZZG5JVGxJdHV0SE54amVycTNKUTFOYUw3ME1WNmM3SW5tOGpNM1Y2OWFDdFN4L3ZUU1VQZVhUVGh0WDRLY1p6dFJHb292blFqcUVyc2VoaDNFWUpiN0ZQd1psVTNmeGJCUjNGMFZoSHkzKzRmeFVlWjZIZHRGek9veWNyMERUcXZHdk1tREkyQ2g5ZG5iMUlpK1VwbFc1NlhXSVBrbENhSXZ3K2I4L0JNM1R4Tm5hTVFJREFRQUI=";

    /**
     * SM4 key: Base64 of its 16 characters.
     */
    private static final String GM_KEY_STR = "dlhIMnphNnRuSGxtQTJnTA==";

    public static String getKeyStr() {
        return KEY_STR;
    }

    public static String getGmKeyStr() {
        return GM_KEY_STR;
    }
}
