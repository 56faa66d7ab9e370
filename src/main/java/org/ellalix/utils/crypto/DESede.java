/*
 * Triple-DES encryption of strings: the constructor derives a key from a UTF-8 key string and
 * prepares one cipher per direction, both kept for the object's life. encrypt turns UTF-8 text
 * into cipher bytes and returns them as lowercase hex, and decrypt parses that hex back and
 * decodes the result as UTF-8. Both ciphers use the provider's default mode and padding for
 * "DESede".
 */
package org.ellalix.utils.crypto;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

  public class DESede {

    private static String algorithm = "DESede";

    private String charsetName = "utf-8";

    Cipher encryptCipher = null;
    Cipher decryptCipher = null;

    public DESede(String keyString) {
      try {
        SecureRandom sr = new SecureRandom();
        // DESedeKeySpec needs at least 24 key bytes and uses the first 24; a shorter string makes
        // the constructor throw IllegalArgumentException.
        DESedeKeySpec dks = new DESedeKeySpec(keyString.getBytes(charsetName));
          SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(dks);
        encryptCipher = Cipher.getInstance(algorithm);
        encryptCipher.init(Cipher.ENCRYPT_MODE, key, sr);
        decryptCipher = Cipher.getInstance(algorithm);
        decryptCipher.init(Cipher.DECRYPT_MODE, key, sr);
      } catch (Exception e) {
        throw new IllegalArgumentException("Unable to initialise DESede ciphers", e);
      }
    }

    public String encrypt(String plaintext) throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        byte[] plainBytes = plaintext.getBytes(charsetName);
        // doFinal resets the cipher to its initialised state, so the same cipher serves every
        // call.
        byte[] cipherBytes = this.encryptCipher.doFinal(plainBytes);
        return byte2hex(cipherBytes);
    }

    public String decrypt(String ciphertext) throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        byte[] cipherBytes = hex2byte(ciphertext);
        byte[] plainBytes = this.decryptCipher.doFinal(cipherBytes);
        return new String(plainBytes, charsetName);
    }

    public String byte2hex(byte[] bytes) {
        StringBuffer hs = new StringBuffer();
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255, giving "ff"; 10 gives
            // "a", which is padded to "0a".
            String stmp = (java.lang.Integer.toHexString(bytes[n] & 0xFF));
            if (stmp.length() == 1)
                hs.append(("0" + stmp));
            else
                hs.append(stmp);
        }
        return hs.toString();
    }

    public byte[] hex2byte(String src) {
        if (src == null) {
            return null;
        }
        String strTmp = src.trim();
        int len = strTmp.length();
        // Returns null for null, empty or odd-length input, or for any pair that is not hex; e.g.
        // "ff" decodes to 255 and casts to byte -1.
        if (len == 0 || (len % 2 == 1)) {
            return null;
        }
        byte[] r = new byte[len / 2];
        try {
            for (int i = 0; i < strTmp.length(); i += 2) {
                r[i / 2] = (byte) Integer.decode("0X" + strTmp.substring(i, i + 2)).intValue();
            }
        } catch (Exception e) {
            return null;
        }
        return r;
    }

}
