package com.alvoto.ctp.clientencode;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Block encoder of the terminal system information: RSA (2048 bits, PKCS#1 v1.5) with the
 * public key of the trade servers, which hold its private half. One block takes up to 245 plain
 * bytes and gives 256.
 */
public class NativeEncoder {

    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw9BtVsOHhYXyl3VQA4uxhBYR0LS7/qS/uSClfJy3FWfDnfFi9rNyHh/w9T/k1k5CevXxisscq25dvlllBp2kj7l2uyDAeKOfyI/jY0Ch7TE8Kp81vVbE6HCSo3Xr991q8w2k6UTErjsdZSa7zBgpV8H9qBk9AzUxe/WlCvygqcA2zB/4p17gT2pjwqsbFly0xctgp0Ubj+eu/PprIiwBBOBIt40oYOyFnaH3ib/JvQIE+Z3bmYvUdsTE9pWCameVI+q8ZG193qCSkrP22PfIghfOitpifjSd4Jl9nq93QhRzgJOkyGlfSOYZm/9db49t7NS1upsLjtvVYzp17Zui5wIDAQAB";

    private static final int PLAIN_BLOCK = 245;

    private static final int CIPHER_BLOCK = 256;

    /**
     * Encodes the first len bytes of in into out from index 0 and returns the number of bytes
     * written. Callers pass flags 0.
     */
    public static int encodeBlock(byte[] in, int len, byte[] out, int flags) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(in, 0, len, out, 0);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA encoding failed", e);
        }
    }

    /**
     * Length of the encoding of data: 256 bytes for every started 245-byte block.
     */
    public static int encodedLength(byte[] data) {
        return (data.length + PLAIN_BLOCK - 1) / PLAIN_BLOCK * CIPHER_BLOCK;
    }
}
