/*
 * Converts an unlock pattern of grid cells to bytes and back, storing each cell as row * 3 +
 * column. It also produces Base64 text of either the raw bytes or their SHA-1 digest.
 */
package org.veltarel.finance.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.bean.Cell;

public class PatternCodec {
    private static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] decodeBase64(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }

    public static byte[] cellsToBytes(List<Cell> cells) {
        int count = cells.size();
        byte[] points = new byte[count];
        for (int i = 0; i < count; i++) {
            Cell cell = cells.get(i);
            // Assumes three columns; for example, row 2, column 1 becomes byte 7.
            points[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return points;
    }

    public static List<Cell> bytesToCells(byte[] cells) {
        List<Cell> patternObj = new ArrayList<Cell>();
        for (byte oneCell : cells) {
            // Reverses the packing: byte 7 gives row 7 / 3 = 2 and column 7 % 3 = 1.
            patternObj.add(Cell.of(oneCell / 3, oneCell % 3));
        }
        return patternObj;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static String toEncodedString(List<Cell> cells) {
        byte[] bytes = cellsToBytes(cells);
        return encodeBase64(bytes);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static List<Cell> fromEncodedString(String rawPatternBase64) {
        byte[] bytes = decodeBase64(rawPatternBase64);
        return bytesToCells(bytes);
    }

    private static byte[] sha1(byte[] cells) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(cells);
            return digest;
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception in an unchecked one, so callers need no throws clause
            // for the digest.
            throw new RuntimeException(e);
        }
    }

    public static byte[] sha1OfCells(List<Cell> cells) {
        byte[] bytes = cellsToBytes(cells);
        return sha1(bytes);
    }

    public static String cellsDigest(List<Cell> cells) {
        byte[] sha1 = sha1OfCells(cells);
        // The 20-byte digest encodes without line breaks to a 28-character string, and equal
        // patterns always give the same string.
        return encodeBase64(sha1);
    }
}
