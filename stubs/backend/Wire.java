// Stand-in for the app servers' side of the wire ciphers (local backend stand-in): the private RSA
// key that matches com.android.volley.ProtocolKeys.rsaPublicKey, the AES reply ciphers, gzip and
// the "k=v&" parameter text.
package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The servers' half of the app's ciphers. Requests carry their parameters RSA-encrypted with the
 * servers' public key (117-byte blocks, RSA/ECB/PKCS1Padding), so each 128-byte block is decrypted
 * with the private key here. Replies are AES/CBC/PKCS5Padding: under the request's own key (the
 * key's bytes, IV its first 16 bytes), under the fixed reply key, or under a gateway key and IV.
 */
final class Wire {

    /** Private half of com.android.volley.ProtocolKeys.rsaPublicKey (PKCS#8). */
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAL/GcblL6/OHRDtXj1KPKBUylLdTUvbc3a+JvmkTCrDKyPfyJR3xGpCp+Ii6e4zFe8XbxbiV4hrtW042tmRmPG41uTsBO+3HuzLsz6mEZGMYautPFECH9+64krlFmwLpspGgrDd6WzSTzpOsuUIn5feFpWqEIMbWCc7W9SmRFYEpAgMBAAECgYBDSQsJqluk3CbSc0wz+Upk9ZQ8Jh4Lwz58omWOVEIB+YQ9ilX/hWJ+s0QiJNvIblmY+B0NQHlOXU0VyhiAbWZx39RbOQ2W8B9duZcE3hSuvqXJwgrgCGp8FplPq61woswpVKSCrkagK9VeePN1EKj2bYe3K765WyZ9Tubi3JQT6QJBAPx6OpzCY+4hPzXIChDNd+ioBmir9VG1n4CgqHuButRNwS8g0BIEzarbxdW/Bp18pf/5HPkXcCffIIz2eJkJRscCQQDCc2fT6RKGrUf701XqKiMEPwxyka/MZcCcVJe26i8etvRffPApJwN2PFNCFLrQ0X37tQYNAhynnz3kxLYkCUiPAkEAkE0HzOqplMO5zfJMFnho7TeDmjWWG6JTzH+GbDikYI0kOdxmL7ZBGkNMGjN5A2/nrJpjvdZwislTYF3KZaVQpwJBALzmQ+03NMokuBNJwOLUwGO1pDAAm5mjF7RG8YO+iLv72/aPdvdjcReBjxhY7wtBGHRX7WLhtFiaeBQvjQoBAr0CQQDzCnatfz8rSOJBUHbYjfn527hO8IAlJ5in6foMZBlmtDNT37hS9mWfvXp771YEuvjdB1g9y825bD9wyrydrckD";

    /** Reply key of the hashed (358) and signed (359) requests, which send no key of their own. */
    static final String FIXED_REPLY_KEY = "vcPpUX4blG8d34F7";

    private static PrivateKey privateKey;

    private Wire() {
    }

    private static synchronized PrivateKey privateKey() throws GeneralSecurityException {
        if (privateKey == null) {
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        }
        return privateKey;
    }

    /** Plain bytes of RSA cipher bytes, block by block. */
    static byte[] rsaDecrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 128) {
            byte[] block = cipher.doFinal(data, offset, Math.min(128, data.length - offset));
            out.write(block, 0, block.length);
        }
        return out.toByteArray();
    }

    /** The text of an "x=" value: URL-decoded Base64 of RSA blocks. */
    static String decryptX(String x) throws GeneralSecurityException {
        String base64 = x;
        if (x.indexOf('%') >= 0) {
            base64 = urlDecode(x);
        }
        byte[] data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
        return new String(rsaDecrypt(data), StandardCharsets.UTF_8);
    }

    static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /** AES under a key text whose first 16 bytes are the IV (the request-key and fixed-key replies). */
    static byte[] aesWithKey(String key, byte[] plain) throws GeneralSecurityException {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[16];
        System.arraycopy(k, 0, iv, 0, Math.min(16, k.length));
        return aes(Cipher.ENCRYPT_MODE, k, iv, plain);
    }

    static String base64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    static byte[] gzip(byte[] data) {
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

    static boolean isGzip(byte[] data) {
        return data.length > 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b;
    }

    static byte[] gunzip(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Parameters of a "k=v&k=v&" text. The app joins its encrypted parameters without escaping, so
     * those are taken as they stand (decode false); query strings and form bodies are URL-decoded.
     */
    static Map<String, String> parseParams(String text, boolean decode) {
        Map<String, String> params = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (decode) {
                key = urlDecode(key);
                value = urlDecode(value);
            }
            params.put(key, value);
        }
        return params;
    }
}
