/*
 * Decodes standard Base64 text, with + and / as the last two digits and = as padding, into bytes.
 * decode gathers the output of decodeInto in memory, and decodeInto turns each group of four
 * characters into one to three bytes.
 */
package org.veltarel.finance.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * BASE64解码类
 */
public class Base64Decoder {
    private static final char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Maps a character to its 6-bit value: A-Z to 0-25, a-z to 26-51, 0-9 to 52-61; padding counts
     * as 0 and anything else throws.
     */
    private static int decodeChar(char chr) {
        switch (chr) {
            case '=':
                return 0;
            case '+':
                return 62;
            case '/':
                return 63;
        }
        if (chr >= 'A' && chr <= 'Z')
            return chr - 'A';
        if (chr >= 'a' && chr <= 'z')
            return chr - 'a' + 26;
        if (chr >= '0' && chr <= '9')
            return chr - '0' + 26 + 26;
        else
            throw new RuntimeException("unexpected code: " + chr);
    }

    /**
     * BASE64解码算法
     */
    public static byte[] decode(String input) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeInto(input, bos);
        } catch (IOException e) {
            // ByteArrayOutputStream writes never throw IOException, so this branch does not run
            // for the stream used here.
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return decodedBytes;
    }

    private static void decodeInto(String input, OutputStream ou)
            throws IOException {
        int inputLength = input.length();
        int i = 0;
        while (true) {

            // Spaces and control characters are skipped only before a four-character group, not
            // inside one.
            while (i < inputLength && input.charAt(i) <= ' ')
                i++;
            if (i == inputLength)
                break;
            // Packs four 6-bit values into 24 bits; for QQ== the values are 16, 16, 0, 0, giving
            // 4259840.
            int tri = (decodeChar(input.charAt(i)) << 18)
                    + (decodeChar(input.charAt(i + 1)) << 12)
                    + (decodeChar(input.charAt(i + 2)) << 6)
                    + (decodeChar(input.charAt(i + 3)));


            ou.write((tri >> 16) & 255);
            // Padding in the third or fourth place stops after one or two bytes; QQ== therefore
            // yields the single byte 65.
            if (input.charAt(i + 2) == '=')
                break;
            ou.write((tri >> 8) & 255);
            if (input.charAt(i + 3) == '=')
                break;
            ou.write(tri & 255);
            i += 4;
        }
    }
}
