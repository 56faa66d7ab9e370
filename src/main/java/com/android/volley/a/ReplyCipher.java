package com.android.volley.a;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES reply cipher: AES/CBC/PKCS5Padding whose key is the UTF-8 bytes of the key text (16, 24 or
 * 32 characters) and whose IV is the key's first 16 bytes. Text replies are Base64 of the
 * ciphertext; a reply flagged as zipped holds gzip data under the cipher.
 */
public class ReplyCipher {

    /**
     * Protocol keys chosen by number: 0 the default (replies of hashed and signed requests), 1 the
     * key of server-sent account values.
     */
    private static final String[] KEYS = {"vcPpUX4blG8d34F7", "Ysp2EunfrlGLuBRI"};

    private final byte[] key;

    public ReplyCipher() {
        this(0);
    }

    public ReplyCipher(int keyIndex) {
        this(KEYS[keyIndex]);
    }

    public ReplyCipher(String key) {
        try {
            this.key = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts a Base64 reply, then gunzips it when unZip is set.
     */
    public String decrypt(String text, boolean unZip) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return decrypt(Base64.decode(text.trim(), Base64.DEFAULT), unZip);
    }

    /**
     * Decrypts raw cipher bytes, gunzipping them when unZip is set.
     */
    public String decrypt(byte[] data, boolean unZip) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(data);
        if (unZip) {
            plain = gunzip(plain);
        }
        return new String(plain, "UTF-8");
    }

    /**
     * Decrypts a Base64 text that is not zipped.
     */
    public String decrypt(String text) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return decrypt(text, false);
    }

    private Cipher cipher(int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv = new byte[16];
            System.arraycopy(key, 0, iv, 0, Math.min(16, key.length));
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("bad AES key", e);
        }
    }

    private static byte[] gunzip(byte[] zipped) throws UnsupportedEncodingException {
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new UnsupportedEncodingException("not gzip data: " + e.getMessage());
        }
    }
}
