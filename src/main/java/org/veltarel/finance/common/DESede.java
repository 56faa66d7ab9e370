/*
 * Wraps a fixed Triple-DES key in a pair of ciphers and turns strings into hex ciphertext and
 * back. The constructor builds the key and sets up both ciphers once, and encrypt and decrypt then
 * reuse them. encrypt encodes the text as UTF-8, encrypts it and hex-encodes the bytes with
 * byte2hex. decrypt runs those steps in reverse through hex2byte, so it takes the hex that encrypt
 * produces. The constructor must have finished setting up the ciphers before either method is
 * called.
 */
package org.veltarel.finance.common;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DESede {
    
    /**
     * Used for both the key factory and the cipher lookups, so the key and the ciphers agree on
     * the same algorithm.
     */
    private static String algorithmName = "DESede";
    /**
     * Charset for the key bytes, the plaintext going in and the plaintext coming out, so encrypt
     * and decrypt agree on text encoding.
     */
    private String         charsetName   = "utf-8";

    /**
     * Set up once in the constructor and reused by every call; doFinal resets a cipher after each
     * call, so the next call starts fresh.
     */
    Cipher             encryptCipher = null;
    Cipher             decryptCipher = null;

    public DESede() {
        // Setup exceptions are caught below with nothing done, so a cipher field stays null if its
        // setup step is not reached.
        try {
            SecureRandom secureRandom = new SecureRandom();
            // DESedeKeySpec uses only the first 24 bytes of the array it is given, so only the
            // start of this string's UTF-8 bytes forms the key.
            DESedeKeySpec desKeySpec = new DESedeKeySpec(
                                                         "wEPDwUKMTg2NTIyMzc5Mg9kFgICAw9kFgYCAQ88KwANAQAPFgQeC18hRGF0YUJvdW5kZx4LXyFJdGVtQ291bnQCBmQWAmYPZBYOAgEPZBYSZg9kFgJmDxUBEue+juWFg+i0puaIt+m7hOmHkWQCAQ9kFgJmDxUBATFkAgIPZBYCZg8VAQbnm47lj7hkAgMPZBYCZg8VAQcxNzQ2LjYyZAIED2QWAmYPFQEHMTc0OS42MmQCBQ9kFgJmDxUBBzE3NDguMTJkAgYPZBYCZg8VAQcxNzQ5LjEwZAIHD2QWAmYPFQEHMTczNC4wNWQCCA9kFgJmDxUBAzgwMWQCAg9kFhJmD2QWAmYPFQES576O5YWD6LSm5oi355m96ZO2ZAIBD2QWAmYPFQEBMGQCAg9kFgJmDxUBBuebjuWPuGQCAw9kFgJmDxUBBTMzLjIzZAIED2QWAmYPFQEFMzMuMzhkAgUPZBYCZg8VAQUzMy4zMGQCBg9kFgJmDxUBBTMzLjQxZAIHD2QWAmYPFQEFMzIuNTdkAggPZBYCZg8VAQM4MDNkAgMPZBYSZg9kFgJmDxUBEue+juWFg+i0puaIt+mTgumHkWQCAQ9kFgJmDxUBATFkAgIPZBYCZg8VAQbnm47lj7hkAgMPZBYCZg8VAQcxNTU2LjUwZAIED2QWAmYPFQEHMTU2OC41MGQCBQ9kFgJmDxUBBzE1NjIuNTBkAgYPZBYCZg8VAQcxNTY0LjAwZAIHD2QWAmYPFQEHMTU1Mi4yNWQCCA9kFgJmDxUBAzgwNWQCBA9kFhJmD2QWAmYPFQEV5Lq65rCR5biB6LSm5oi36buE6YeRZAIBD2QWAmYPFQEBMWQCAg9kFgJmDxUBA+WFi2QCAw9kFgJmDxUBBjM1Ny4xMmQCBA9kFgJmDxUBBjM1Ny44MmQCBQ9kFgJmDxUBBjM1Ny40N2QCBg9kFgJmDxUBBjM1Ny45NGQCBw9kFgJmDxUBBjM1NC44OWQCCA9kFgJmDxUBAzkwMWQCBQ9kFhJmD2QWAmYPFQEV5Lq65rCR5biB6LSm5oi355m96ZO2ZAIBD2QWAmYPFQEBMGQCAg9kFgJmDxUBA+WFi2QCAw9kFgJmDxUBBDYuNzlkAgQPZBYCZg8VAQQ2LjgzZAIFD2QWAmYPFQEENi44MWQCBg9kFgJmDxUBBDYuODNkAgcPZBYCZg8VAQQ2LjY2ZAIID2QWAmYPFQEDOTAzZAIGD2QWEmYPZBYCZg8VARXkurrmsJHluIHotKbmiLfpk4Lph5FkAgEPZBYCZg8VAQExZAICD2QWAmYPFQED5YWLZAIDD2QWAmYPFQEGMzE4LjMxZAIED2QWAmYPFQEGMzIwLjcxZAIFD2QWAmYPFQEGMzE5LjUxZAIGD2QWAmYPFQEGMzIwLjA2ZAIHD2QWAmYPFQEGMzE3LjU0ZAIID2QWAmYPFQEDOTA1ZAIHDw8WAh4HVmlzaWJsZWhkZAIDDzwrAA0BAA8WBB8AZx8BAgJkFgJmD2QWBgIBD2QWEmYPZBYCZg8VAQdBZyhUK0QpZAIBD2QWAmYPFQEHNzA0Ny4wMGQCAg9kFgJmDxUBBzY5MTQuMDBkAgMPZBYCZg8VAQc2OTUwLjAwZAIED2QWAmYPFQEGODcwNjk0ZAIFD2QWAmYPFQEHNjk5OS4wMGQCBg9kFgJmDxUBBzY5MjAuMDBkAgcPZBYCZg8VARMyMDExLTEyLTAyIDE1OjI5OjU5ZAIID2QWAmYPFQEJQWcoVCUyQkQpZAICD2QWEmYPZBYCZg8VAQdBdShUK0QpZAIBD2QWAmYPFQEGMzU4Ljg4ZAICD2QWAmYPFQEGMzU2LjAwZAIDD2QWAmYPFQEGMzU3LjM4ZAIED2QWAmYPFQEFMTg1NDRkAgUPZBYCZg8VAQYzNTguMjVkAgYPZBYCZg8VAQYzNTYuOTNkAgcPZBYCZg8VARMyMDExLTEyLTAyIDE1OjI5OjM2ZAIID2QWAmYPFQEJQXUoVCUyQkQpZAIDDw8WAh8CaGRkAgUPPCsADQEADxYEHwBnHwECA2QWAmYPZBYIAgEPZBYWZg9kFgJmDxUBBkF1MTAwZ2QCAQ9kFgJmDxUBBjM2Mi4wMGQCAg9kFgJmDxUBBjM1Ni4wMWQCAw9kFgJmDxUBBjM1Ny41NWQCBA9kFgJmDxUBAzUxMGQCBQ9kFgJmDxUBBjM2Mi4wMGQCBg9kFgJmDxUBBjM1Ny40M2QCBw9kFgJmDxUBBDAuMDBkAggPZBYCZg8VAQQwLjAwZAIJD2QWAmYPFQETMjAxMS0xMi0wMiAxNToyNTo1NWQCCg9kFgJmDxUBBkF1MTAwZ2QCAg9kFhZmD2QWAmYPFQEHQXU5OS45NWQCAQ9kFgJmDxUBBjM1OC4wMGQCAg9kFgJmDxUBBjM1Mi4zMGQCAw9kFgJmDxUBBjM1Ny41MGQCBA9kFgJmDxUBBDIzNzJkAgUPZBYCZg8VAQYzNTguMDBkAgYPZBYCZg8VAQYzNTcuMDRkAgcPZBYCZg8VAQQwLjAwZAIID2QWAmYPFQEEMC4wMGQCCQ9kFgJmDxUBEzIwMTEtMTItMDIgMTU6Mjk6NTdkAgoPZBYCZg8VAQdBdTk5Ljk1ZAIDD2QWFmYPZBYCZg8VAQdBdTk5Ljk5ZAIBD2QWAmYPFQEGMzU4LjcwZAICD2QWAmYPFQEGMzU2LjAwZAIDD2QWAmYPFQEGMzU3Ljc0ZAIED2QWAmYPFQEFMzU4NzRkAgUPZBYCZg8VAQYzNTguNTBkAgYPZBYCZg8VAQYzNTcuNjhkAgcPZBYCZg8VAQQwLjAwZAIID2QWAmYPFQEEMC4wMGQCCQ9kFgJmDxUBEzIwMTEtMTItMDIgMTU6Mjk6NTJkAgoPZBYCZg8VAQdBdTk5Ljk5ZAIEDw8WAh8CaGRkGAMFCUdyaWRWaWV3Mw88KwAJAQgCAWQFCUdyaWRWaWV3Mg88KwAJAQgCAWQFCUdyaWRWaWV3MQ88KwAJAQgCAWTIlcnqaC57DNgHQxFiAtuM1oHZIw"
                                                                     .getBytes(charsetName));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithmName);
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

            encryptCipher = Cipher.getInstance(algorithmName);
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, secureRandom);

            decryptCipher = Cipher.getInstance(algorithmName);
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, secureRandom);
        } catch (Exception e) {
        }
    }

    public String encrypt(String content) throws IllegalBlockSizeException, BadPaddingException,
                                         UnsupportedEncodingException {
        // Takes the UTF-8 bytes of the text, then encrypts and pads them in a single doFinal call
        // before hex-encoding them.
        byte[] encryptContent = encryptCipher.doFinal(content.getBytes(charsetName));
        return byte2hex(encryptContent);
    }

    public String decrypt(String content) throws IllegalBlockSizeException, BadPaddingException,
                                         UnsupportedEncodingException {
        // Takes hex text such as byte2hex writes, turns it back into bytes, decrypts them and
        // decodes the result as UTF-8.
        byte[] decryptContent = decryptCipher.doFinal(hex2byte(content));
        return new String(decryptContent, charsetName);
    }

    public String byte2hex(byte[] b) {

        StringBuffer sb = new StringBuffer();
        String tmp = null;
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF stops the sign from carrying over, so byte -1 becomes 255 and
            // prints as "ff" and not "ffffffff".
            tmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            // Single-digit values are zero-padded so every byte takes exactly two characters,
            // which hex2byte relies on: byte 10 gives "a" and is written as "0a".
            if (tmp.length() == 1) {
                sb.append("0" + tmp);
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString();
    }

    /**
     * 将为String类型的16进制串转换为byte数组字节流
     * 
     * @param hexString key取值为 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, a, b, c, d, e, f
     * @return byte[] 字节流；输入为null、空串、奇数长度或含非法字符时返回null
     */
    public byte[] hex2byte(String hexString) {
        if (hexString == null) {
            return null;
        }
        // Leading and trailing whitespace is dropped before the length check, so " 0a1F " is read
        // as four characters.
        hexString = hexString.trim();
        int len = hexString.length();
        // 只解析偶数个16进制字符
        if ((len == 0) || (len % 2 == 1)) {
            return null;
        }
        // Each byte needs two characters, so "0a1F" gives a 2-byte array.
        byte[] result = new byte[len / 2];
        int k = 0;
        // Integer.decode reads "0X"-prefixed text as hex in either case, so "0a" gives 10 and "1F"
        // gives 31. Any character that is not hex throws here and makes the whole call return
        // null.
        try {
            for (int i = 0; i < hexString.length(); i += 2) {
                // 每两个16进制字符解析为一个byte
                result[k++] = (byte) Integer.decode("0X" + hexString.substring(i, i + 2)).intValue();
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
