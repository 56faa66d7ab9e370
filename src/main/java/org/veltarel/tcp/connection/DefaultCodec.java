/*
 * Codec that, while enabled, encrypts outgoing bytes with an RSA public key and decrypts replies
 * with a ReplyCipher built from the key last returned by getKey. Because decrypt reads the key
 * field that getKey sets, getKey has to run before replies arrive;
 * NettyConnection.uploadDeviceInfo calls it when a connection opens. NettyConnection picks this
 * codec for mode 2. When not enabled, outgoing bytes pass through unchanged and incoming bytes are
 * decoded as UTF-8.
 */
package org.veltarel.tcp.connection;

import com.CryptoUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.ellalix.utils.crypto.RsaEncrypter;
import org.veltarel.tcp.callback.CryptoCodec;

public class DefaultCodec implements CryptoCodec {
    private String key = "";
    private boolean enabled = true;

    @Override
    public String getKey() {
        // Each call generates a fresh key and replaces the stored one, so later decrypt calls use
        // the newest key.
        key = CryptoUtils.generateKey();
        return key;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        byte[] target = new byte[0];
        if (enabled) {
            target = encryptDefault(data);
        } else {
            target = data;
        }
        return target;
    }

    @Override
    public String decrypt(byte[] data) {
        String target = "";
        if (enabled) {
            try {
                // The cipher is built on each call, so it always uses the current key field.
                com.android.volley.a.ReplyCipher cipher = new com.android.volley.a.ReplyCipher(key);
                target = cipher.decrypt(data, true);
            } catch (IllegalBlockSizeException e2) {
                e2.printStackTrace();
            } catch (BadPaddingException e2) {
                e2.printStackTrace();
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
        } else {
            target = new String(data, StandardCharsets.UTF_8);
        }
        return target;
    }

    public static byte[] encryptDefault(byte[] content) {
        try {
            // Any failure in the RSA step yields an empty array instead of an exception, so the
            // caller gets no bytes to send.
            return RsaEncrypter.encrypt(content, com.android.volley.ProtocolKeys.rsaPublicKey);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
