/* Stand-in for the host platform (see README): the base of the service of a reconciliation result's query. */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankQueryBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankQueryBalanceReconciliationResponse;
import kd.ebg.egf.common.framework.communication.BankService;

public abstract class AbstractQueryBalanceReconciliationImpl implements BankService<BankQueryBalanceReconciliationRequest, EBBankQueryBalanceReconciliationResponse> {
}
