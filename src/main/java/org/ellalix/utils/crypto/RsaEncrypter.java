/*
 * Encrypts a byte array with an RSA public key given as Base64 X.509 text. The data is split into
 * PKCS#1 v1.5 blocks of at most 117 input bytes each, and the encrypted blocks are joined in
 * order.
 */
package org.ellalix.utils.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

//使用公共密钥，分段加密消息体
public class RsaEncrypter {


    public static byte[] encrypt(byte[] data, String publicKey) throws Exception {

        //把publicKey解码
        byte[] publicKeyEncode = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyEncode);


        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey keyPublic = kf.generatePublic(x509KeySpec);
        // 对数据加密
        // RSA/ECB/PKCS1Padding 填充方式下，每段最多加密117字节
        Cipher cipher =Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyPublic);

        int inputLen = data.length;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offset > 0) {
            // 117 is the limit for a 1024-bit key (a 128-byte modulus minus 11 padding bytes);
            // e.g. 250 bytes go as 117, 117 and 16.
            if (inputLen - offset > 117) {
                cache = cipher.doFinal(data, offset, 117);
            } else {
                cache = cipher.doFinal(data, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            offset = i * 117;
        }
        // Empty input skips the loop and yields an empty array.
        byte[] encryptedData = out.toByteArray();
        out.close();

        return encryptedData;
    }
}
