package org.ellalix.utils;

import android.app.Activity;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Device, CPU and foreground-activity facts for the performance log.
 */
public class SystemInfoUtils {

    private static final long SAMPLE_MILLIS = 360;

    /**
     * Percent of CPU time busy over a short sample of /proc/stat; 0 when it cannot be read.
     */
    public static float getCpuUsage() {
        long[] first = readCpuTimes();
        if (first == null) {
            return 0;
        }
        try {
            Thread.sleep(SAMPLE_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
        long[] second = readCpuTimes();
        if (second == null) {
            return 0;
        }
        long total = second[0] - first[0];
        long idle = second[1] - first[1];
        if (total <= 0) {
            return 0;
        }
        return (total - idle) * 100f / total;
    }

    /**
     * {total, idle} jiffies of all CPUs, or null.
     */
    private static long[] readCpuTimes() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/stat"));
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            // Fields: user nice system idle iowait ...
            long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0);
            return new long[]{total, idle};
        } catch (IOException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getDeviceInfo() {
        return "品牌:" + Build.BRAND + "--型号:" + Build.MODEL + "--系统版本:" + Build.VERSION.RELEASE
                + "--SDK:" + Build.VERSION.SDK_INT;
    }

    public static String getCpuInfo() {
        return "--CPU核数:" + Runtime.getRuntime().availableProcessors() + "--CPU架构:"
                + (Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
    }

    /**
     * The resumed activity, found through the framework's ActivityThread; null if none is resumed.
     */
    public static Activity getCurrentActivity() throws ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, IllegalAccessException, NoSuchFieldException {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Method currentActivityThread = activityThreadClass.getMethod("currentActivityThread");
        Object activityThread = currentActivityThread.invoke(null);
        Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
        activitiesField.setAccessible(true);
        Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
        if (activities == null) {
            return null;
        }
        for (Object record : activities.values()) {
            Class<?> recordClass = record.getClass();
            Field pausedField = recordClass.getDeclaredField("paused");
            pausedField.setAccessible(true);
            if (!pausedField.getBoolean(record)) {
                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                return (Activity) activityField.get(record);
            }
        }
        return null;
    }
}
