/* Stand-in for the host platform's error codes. */
package kd.bos.exception;

public class BosErrorCode {

    public static final ErrorCode expressionParseFailed = new ErrorCode("expressionParseFailed", "%s");
}
