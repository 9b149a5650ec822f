/* Stand-in for the host platform (see README): the base of the service of a monthly statement's query. */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;
import kd.ebg.egf.common.framework.communication.BankService;

public abstract class AbstractBalanceStatementImpl implements BankService<BankBalanceStatementRequest, EBBankBalanceStatementResponse> {
}
