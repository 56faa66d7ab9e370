package org.ellalix.utils.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gateway's body cipher: what one end encrypts, the same key and iv give back, gzipped or not. */
@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void decryptsWhatItEncryptedAndUnzipsCompressedReplies() throws Exception {
        AesCipher cipher = new AesCipher();
        String json = "{\"status\":1000,\"desc\":\"ok\"}";
        byte[] sealed = cipher.encrypt(json.getBytes("UTF-8"));
        assertNotEquals(json, new String(sealed, "ISO-8859-1"));
        assertEquals(json, cipher.decryptString(sealed, false));

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(zipped);
        gz.write(json.getBytes("UTF-8"));
        gz.close();
        assertEquals(json, cipher.decryptString(cipher.encrypt(zipped.toByteArray()), true));
    }
}
