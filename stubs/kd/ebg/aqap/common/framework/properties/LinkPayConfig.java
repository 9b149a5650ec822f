/* Stand-in for the host platform (see README): the link-pay modes a channel offers. */
package kd.ebg.aqap.common.framework.properties;

public enum LinkPayConfig {
    NATIVE_LINK_PAY, ALLOCATION_AND_PAY
}
