/*
 * Splits the string's bytes into consecutive 245-byte chunks, passes each chunk to
 * NativeEncoder.encodeBlock, and joins the returned bytes in chunk order into one array;
 * encodedLength only forwards to NativeEncoder.
 */
package com.alvoto.ctp.codec;

import java.io.ByteArrayOutputStream;

import com.alvoto.ctp.clientencode.NativeEncoder;

public class ChunkedEncoder {
    private static int chunkSize = 245;

    // Encodes the text block by block and concatenates the encoded blocks.
    public static byte[] encode(final String plainText) {
        // getBytes uses the platform default charset; an empty string skips the loop and yields an
        // empty array.
        final byte[] content = plainText.getBytes();
        final int totalLen = content.length;
        byte[] cipherText = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int currentLength = 0;
            int chunkIndex = 0;
            while (totalLen - currentLength > 0) {
                final byte[] buffer = new byte[chunkSize];
                final byte[] origin = new byte[256];
                int len = 0;
                // For 500 bytes the chunks are 245, 245 and 10; the last buffer stays zero-filled
                // past the copied bytes, and only 10 is passed as its length.
                if (totalLen - currentLength > chunkSize) {
                    System.arraycopy(content, currentLength, buffer, 0, chunkSize);
                    len = NativeEncoder.encodeBlock(buffer, buffer.length, origin, 0);
                } else {
                    System.arraycopy(content, currentLength, buffer, 0, totalLen - currentLength);
                    len = NativeEncoder.encodeBlock(buffer, totalLen - currentLength, origin, 0);
                }
                // Only the first len bytes of the 256-byte output buffer are kept, where len is
                // what encodeBlock returned.
                bos.write(origin, 0, len);
                chunkIndex++;
                currentLength = chunkSize * chunkIndex;
            }
            bos.close();
            cipherText = bos.toByteArray();
        } catch (Exception e) {
            // Any exception is printed, and the method then returns null rather than a partial
            // result.
            e.printStackTrace();
        }
        return cipherText;
    }

    public static int encodedLength(byte[] cipher) {
        return NativeEncoder.encodedLength(cipher);
    }
}
