/*
 * Stand-in for the host platform: string helpers.
 */
package kd.wtc.wtbs.common.util;

public class WTCStringUtils {

    public static String joinOnComma(String[] values) {
        return String.join(",", values);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
