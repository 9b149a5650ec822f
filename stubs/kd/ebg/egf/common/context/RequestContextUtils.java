/* Stand-in for the host platform (see README): the request context of the current thread. */
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    private static final ThreadLocal<RequestContext> context = ThreadLocal.withInitial(RequestContext::new);

    public static RequestContext getRequestContext() {
        return context.get();
    }

    public static String getCharset() {
        return getRequestContext().getCharset();
    }
}
