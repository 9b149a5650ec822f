/* Stand-in for the host platform (see README): builds service exceptions. */
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {
    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message, null);
    }

    // A service exception passes through unchanged, so its message reaches the caller as it was.
    public static EBServiceException serviceException(Throwable e) {
        return e instanceof EBServiceException ? (EBServiceException) e : new EBServiceException(e.toString(), e);
    }
}
