/* Stand-in for the host platform (see README): records a reconciliation line's state. */
package kd.ebg.aqap.business.balancereconciliation.utils;

import kd.ebg.aqap.common.model.BalanceReconciliationDetail;

public class ReconciliationBusinessUtil {
    public static void setBalanceReconciliationState(BalanceReconciliationDetail detail, BalanceReconciliationState state,
                                                     String bankCode, String bankMsg) {
        detail.setState(state);
        detail.setBankCode(bankCode);
        detail.setBankMsg(bankMsg);
    }
}
