/*
 * Static helpers used around patching: a background flag that other code sets and reads, a
 * precondition check that turns API level and free space into a status code, a stack scan for a
 * bridge class name, and ASCII-only text of a root cause's stack trace. The background flag is the
 * only shared state.
 */
package org.veltarel.finance.tinker.entry;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class TinkerGuard {

    public static boolean isSafeMode() {
        return false;
    }

    /**
     * Written only through setBackground; SampleResultService reads it to decide between killing
     * the process at once and deferring the restart.
     */
    private static boolean background = false;

    public static boolean isBackground() {
        return background;
    }

    public static void setBackground(boolean b) {
        background = b;
    }

    /**
     * Checks run in order and the first failure wins: -20 if isSafeMode is true, -22 if apiLevel
     * is below 45, -21 if hasFreeStorage fails, else 0; apiLevel 30 gives -22 even when space is
     * also short.
     */
    public static int checkPatchPreconditions(long fileSize, int apiLevel) {
        if (isSafeMode()) {
            return -20;
        } else if (apiLevel < 45) {
            return -22;
        } else if (!hasFreeStorage(fileSize)) {
            return -21;
        } else {
            return 0;
        }
    }
    /**
     * True when any frame of the throwable's stack has a class name containing the bridge class
     * name literal.
     */
    public static boolean isXposedInstalled(Throwable throwable) {
        for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
            String className = stackTraceElement.getClassName();
            if (className != null && className.contains("de.robv.android.xposed.XposedBridge")) {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public static boolean hasFreeStorage(long size) {
        long blocks = 0L;
        long bytes = 0L;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // Casting the first factor to long makes the product long, so large partitions do not
            // overflow int.
            blocks = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            bytes = (long) statFs.getBlockCount() * statFs.getBlockSize();
        } catch (Exception ignored) {
        }
        // A StatFs failure leaves bytes at 0, which yields false; the comparison is strict, so
        // exactly size bytes free also yields false.
        return bytes != 0 && blocks > size;
    }

    /**
     * get stack trace text of the root cause, cut off at the first non-ASCII char.
     *
     * @param throwable the tr that need to get stack message
     * @return the ASCII stack message.
     */
    public static String getStackTraceText(Throwable throwable) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PrintStream ps = null;
        try {
            ps = new PrintStream(byteArrayOutputStream);
            Throwable t = throwable;
            while (t.getCause() != null) {
                t = t.getCause();
            }
            t.printStackTrace(ps);
            String exceptionStackText = byteArrayOutputStream.toString();
            return stripNonAscii(exceptionStackText);
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private static String stripNonAscii(String s) {
        if (s == null) {
            return null;
        }
        char[] sc = s.toCharArray();
        if (sc == null) {
            return null;
        }
        Boolean bool = false;
        int count = 0;
        for (int i = 0; i < sc.length; i++) {
            if (((int)sc[i]) > 127) {
                sc[i] = (char)0;
                bool = true;
                count = i;
                break;
            }
        }
        // Keeps the prefix before the first char above 127: "abcé" gives "abc", and a leading
        // non-ASCII char gives an empty string.
        return bool ? new String(sc, 0, count) : s;
    }

}
