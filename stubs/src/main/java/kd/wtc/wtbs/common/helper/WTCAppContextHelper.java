/*
 * Stand-in for the host platform: the project parameters, read here from JVM system properties,
 * e.g. -Dkd.wtc.wtis.punchcard.requestSize=2.
 */
package kd.wtc.wtbs.common.helper;

public class WTCAppContextHelper {

    private static final ProjectParams PROJECT_PARAMS = new ProjectParams();

    public static ProjectParams getProjectParams() {
        return PROJECT_PARAMS;
    }

    public static class ProjectParams {

        public int getIntValue(String key, int defaultValue) {
            return Integer.getInteger(key, defaultValue);
        }
    }
}
