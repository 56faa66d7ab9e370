package com.android.volley.a;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash of request signatures, as lower-case hex: type 0 SHA-1, type 1 MD5, type 2 SHA-256.
 */
public class Hasher {

    private static final String[] ALGORITHMS = {"SHA-1", "MD5", "SHA-256"};

    private final String algorithm;

    public Hasher(int type) {
        algorithm = ALGORITHMS[type];
    }

    public String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
