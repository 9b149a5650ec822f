/* Stand-in for the host platform (see README): the service of a monthly statement's query. */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;

public interface IBalanceStatement {
    /** Whether this service takes the request. */
    boolean match(BankBalanceStatementRequest request);
}
