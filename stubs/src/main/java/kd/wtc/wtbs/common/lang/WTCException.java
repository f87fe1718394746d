/*
 * Stand-in for the host platform: a runtime error with a message.
 */
package kd.wtc.wtbs.common.lang;

public class WTCException extends RuntimeException {

    public WTCException(Throwable cause, String message) {
        super(message, cause);
    }
}
