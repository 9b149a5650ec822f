/* Stand-in for the host platform (see README): the base of the service of a reconciliation line's submission. */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceReconciliationResponse;
import kd.ebg.egf.common.framework.communication.BankService;

public abstract class AbstractBalanceReconciliationImpl implements BankService<BankBalanceReconciliationRequest, EBBankBalanceReconciliationResponse> {
}
