/*
 * Stand-in for the host platform: there are no resource bundles here, so the given text is the
 * text shown.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String system, Object... args) {
        return text;
    }
}
