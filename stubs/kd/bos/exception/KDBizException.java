/* Stand-in for the host platform's business exception: the code's message formatted with the arguments. */
package kd.bos.exception;

public class KDBizException extends RuntimeException {

    public KDBizException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(String.format(errorCode.getMessage(), args), cause);
    }
}
