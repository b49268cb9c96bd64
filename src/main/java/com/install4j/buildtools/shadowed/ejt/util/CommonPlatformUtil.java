/*
 * Detects the host OS from the prefix of the os.name system property.
 */
package com.install4j.buildtools.shadowed.ejt.util;

public class CommonPlatformUtil {
    public static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }

    public static boolean isMacOS() {
        return System.getProperty("os.name").startsWith("Mac");
    }
}
