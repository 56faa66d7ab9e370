package org.veltarel.permission.constant;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission groups the app asks for, and the names shown to the user for refused ones.
 */
public final class PermissionType {

    public static final class Group {
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        public static final String[] DEVICE = {Manifest.permission.READ_PHONE_STATE};
        public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR};
        public static final String[] OPEN_ACCOUNT = {Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static final class PermissionConstants {
        public static final String[] CAMERA = Group.CAMERA;
        public static final String[] LOCATION = Group.LOCATION;
        public static final String[] CALENDAR = Group.CALENDAR;
    }

    private PermissionType() {
    }

    /**
     * Display names of the given permissions, each name once, in the order first met.
     */
    public static List<String> getAlwaysFailed(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        if (permissions == null) {
            return names;
        }
        for (String permission : permissions) {
            String name = nameOf(permission);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private static String nameOf(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "位置信息";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储空间";
            case Manifest.permission.READ_PHONE_STATE:
                return "电话";
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return "日历";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            default:
                return permission;
        }
    }
}
