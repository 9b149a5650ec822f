/* Stand-in for the host platform (see README): the account type saved for each account. */
package kd.ebg.aqap.common.framework.properties;

import kd.ebg.egf.common.framework.properties.HostSettings;

public class BankAcntPropertyConfig {
    /** Key of the per-account item that BankPropertyConfig.specialAccNoTypeMl adds. */
    public static final String ACC_TYPE_KEY = "acc_type";

    public static String getAccType(String accNo) {
        String type = HostSettings.get("item." + ACC_TYPE_KEY + "." + accNo);
        return type == null ? "normal" : type;
    }
}
