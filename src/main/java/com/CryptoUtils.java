package com;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

/**
 * Client half of the request ciphers. A request carries a fresh AES key (generateKey, sent as
 * encript_key inside the encrypted params, or in the gateway headers) that the server encrypts its
 * reply with; the params and header vectors themselves are encrypted with the servers' RSA public
 * key (com.android.volley.ProtocolKeys.rsaPublicKey, RSA/ECB/PKCS1Padding in 117-byte blocks). The
 * channel methods name which server a request goes to; the text forms are the Base64 of the cipher
 * bytes, URL-encoded so they can stand as "x=" in a query or form body.
 */
public class CryptoUtils {

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int BLOCK = 117;

    /**
     * A new 16-character AES key.
     */
    public static String generateKey() {
        StringBuilder key = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    /**
     * RSA cipher bytes of data, for the TCP frames.
     */
    public static byte[] encrypt(byte[] data) {
        return rsa(data);
    }

    /**
     * gzip of data: frames sent packed but not encrypted.
     */
    public static byte[] pack(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream zip = new GZIPOutputStream(out);
            zip.write(data);
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptNormal(byte[] data) {
        return text(rsa(data));
    }

    public static String encryptHash(byte[] data) {
        return text(rsa(data));
    }

    public static String encryptSpdb(byte[] data) {
        return text(rsa(data));
    }

    public static String encryptIcbc(byte[] data) {
        return text(rsa(data));
    }

    public static String encryptAuth(byte[] data) {
        return text(rsa(data));
    }

    public static String encryptTime(byte[] data) {
        return text(rsa(data));
    }

    public static String encryptBoc(byte[] data) {
        return text(rsa(data));
    }

    public static String encryptFuture(byte[] data) {
        return text(rsa(data));
    }

    public static String encryptPf(byte[] data) {
        return text(rsa(data));
    }

    /**
     * Gateway vectors (AES key + IV) of the /BaseServer gateway.
     */
    public static byte[] encryptVectorServer(byte[] vector) {
        return rsa(vector);
    }

    public static byte[] encryptVectorGateMock(byte[] vector) {
        return rsa(vector);
    }

    public static byte[] encryptVectorDataServer(byte[] vector) {
        return rsa(vector);
    }

    public static byte[] encryptVectorPayment(byte[] vector) {
        return rsa(vector);
    }

    public static byte[] encryptVectorTransaction(byte[] vector) {
        return rsa(vector);
    }

    public static byte[] encryptVectorTalent(byte[] vector) {
        return rsa(vector);
    }

    public static byte[] encryptVectorPortfolio(byte[] vector) {
        return rsa(vector);
    }

    /**
     * The "sign" header: MD5 (lower-case hex, com.android.volley.a.Hasher type 1) of the header
     * values joined in the order the caller gives.
     */
    public static String sign(String text) {
        return new com.android.volley.a.Hasher(1).hash(text);
    }

    private static String text(byte[] cipherBytes) {
        try {
            return URLEncoder.encode(Base64.encodeToString(cipherBytes, Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] rsa(byte[] data) {
        try {
            byte[] encoded = Base64.decode(com.android.volley.ProtocolKeys.rsaPublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += BLOCK) {
                out.write(cipher.doFinal(data, offset, Math.min(BLOCK, data.length - offset)));
            }
            return out.toByteArray();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
