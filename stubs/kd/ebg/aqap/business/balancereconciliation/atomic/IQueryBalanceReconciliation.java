/* Stand-in for the host platform (see README): the service of a reconciliation result's query. */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankQueryBalanceReconciliationRequest;

public interface IQueryBalanceReconciliation {
    /** Whether this service takes the request. */
    boolean match(BankQueryBalanceReconciliationRequest request);
}
