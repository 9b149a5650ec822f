/* Stand-in for the host platform (see README): collection helpers. */
package kd.ebg.egf.common.utils.collect;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
