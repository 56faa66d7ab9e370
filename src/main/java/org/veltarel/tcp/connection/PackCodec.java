/*
 * Codec that, while enabled, packs outgoing bytes with CryptoUtils.pack and decrypts replies
 * through a ReplyCipher keyed with the value from the last getKey call. NettyConnection picks it
 * for mode 0 and for any unknown mode. Decrypt failures are printed, and the method then returns
 * an empty string.
 */
package org.veltarel.tcp.connection;

import com.CryptoUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.veltarel.tcp.callback.CryptoCodec;

public class PackCodec implements CryptoCodec {
    private String key = "";
    private boolean enabled = true;

    @Override
    public String getKey() {
        // Replaces the stored key, so every later decrypt call uses this newest one.
        key = CryptoUtils.generateKey();
        return key;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        byte[] target = new byte[0];
        if (enabled) {
            target = CryptoUtils.pack(data);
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
                // The cipher is built per call from the current key field, which getKey must have
                // set first.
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
}
