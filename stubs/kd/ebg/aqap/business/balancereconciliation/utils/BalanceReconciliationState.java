/* Stand-in for the host platform (see README): the states of a reconciliation line. */
package kd.ebg.aqap.business.balancereconciliation.utils;

public enum BalanceReconciliationState {
    SUBMITED, SUCCESS, FAIL, UNKNOWN
}
