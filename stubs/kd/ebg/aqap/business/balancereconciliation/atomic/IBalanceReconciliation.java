/* Stand-in for the host platform (see README): the service of a reconciliation line's submission. */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;

public interface IBalanceReconciliation {
    /** Whether this service takes the request. */
    boolean match(BankBalanceReconciliationRequest request);
}
