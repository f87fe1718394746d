/*
 * Stand-in for the host platform: a business error whose message is the ErrorCode's message.
 */
package kd.bos.exception;

public class KDBizException extends RuntimeException {

    public KDBizException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(errorCode.getMessage(), cause);
    }
}
