package org.ellalix.utils;

/**
 * Names of the preference files the cache classes keep. Files of earlier versions were named after
 * their class alone (UserData.xml, read once as legacy data), so current files carry a prefix.
 */
public class PrefsNames {

    private static final String PREFIX = "cache_";

    public static String resolve(String name) {
        return PREFIX + name;
    }
}
