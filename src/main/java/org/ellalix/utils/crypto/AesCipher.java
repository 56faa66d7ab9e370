/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a key and IV
 * picked at random when the object is built. The constructor fills the key spec, the IV spec and
 * one Cipher, which encrypt and decryptString share and re-initialise on every call. decryptString
 * can also gunzip the plaintext before turning it into a String. getKey and getIv expose the
 * random strings so another party can use the same key and IV.
 */
package org.ellalix.utils.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private final String transformation = "AES/CBC/PKCS5Padding";
    private String keyString = "12345678";
    private String ivString = "1234567890abcdef";
    private SecretKeySpec secretKey = null;
    private IvParameterSpec ivSpec;
    Cipher cipher;

    public AesCipher() {

        try {
            keyString = generateKey();
            // The 32 generated letters encode as 32 UTF-8 bytes, so the AES key is 256 bits.
            byte[] salt = keyString.getBytes("UTF-8");
            secretKey = new SecretKeySpec(salt, "AES");
            ivString = AesCipher.generateIv();
            ivSpec = new IvParameterSpec(ivString.getBytes());
            cipher = Cipher.getInstance(transformation);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public byte[] encrypt(byte[] plainText) {
        return encryptBytes(secretKey, ivSpec, plainText);
    }

    public String decryptString(byte[] cipherText, boolean isCompress)
            throws UnsupportedEncodingException {
        // decryptBytes reports failure as null, which is turned into an exception here so callers
        // never receive a null String.
        byte[] plainTextBytes = decryptBytes(secretKey, ivSpec, cipherText);
        if (plainTextBytes == null) {
            throw new IllegalStateException("Decryption failed");
        }
        //如果是压缩的就进行解压
        if (isCompress) {
            plainTextBytes = gunzip(plainTextBytes);
        }
        // Also covers gunzip, which returns null when decompression fails.
        if (plainTextBytes == null) {
            throw new IllegalStateException("Decryption or decompression failed");
        }
        // Decodes with the platform default charset.
        return new String(plainTextBytes);
    }

    private byte[] decryptBytes(SecretKey secret,
                               IvParameterSpec iv, byte[] cipherText) {

        try {

        // Re-initialising before each doFinal puts the shared cipher back in decrypt mode, since
        // encryptBytes uses the same object.
        cipher.init(Cipher.DECRYPT_MODE, secret, iv);
        return cipher.doFinal(cipherText);

        }catch (Exception ex){

            ex.printStackTrace();

        }

        return null;
    }

    public String getIv() {
        return ivString;
    }

    public String getKey() {
        return keyString;
    }

    // 加密
    private byte[] encryptBytes(SecretKey key,
                               IvParameterSpec iv, byte[] message) {

        try {
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return cipher.doFinal(message);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    // 生成32个随机的字符
    private String generateKey() {
        StringBuilder builder = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 32; i++) {
            // nextInt(26) yields 0..25, so each char is 'A'..'Z'; e.g. 0 gives 'A' and 25 gives
            // 'Z'.
            builder.append((char) (random.nextInt(26) + 'A'));
        }
        return builder.toString();
    }

    private byte[] gunzip(byte[] zip) {

        ByteArrayInputStream in = new ByteArrayInputStream(zip);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPInputStream gin = null;
        byte[] bytes = null;
        try {
            gin = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int count = -1;
            // read returns -1 at end of stream, which ends the loop.
            while ((count = gin.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            bytes = out.toByteArray();
            out.flush();

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            try {
                in.close();
                out.close();
                if (gin != null) {
                    gin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null if the data is not valid gzip or reading fails.
        return bytes;
    }

    //生成一个16字节的随机字符串
    public static String generateIv() {
        StringBuilder builder = new StringBuilder();
        Random random = new SecureRandom();
        // 16 letters give the 16 bytes an AES IV must have.
        for (int i = 0; i < 16; i++) {
            builder.append((char) (random.nextInt(26) + 'A'));
        }
        return builder.toString();
    }


}
