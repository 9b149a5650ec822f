/* Stand-in for the host platform (see README): a service of today's balance. */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;

public interface IBalance {
    boolean isSupportPage(BankBalanceRequest request);
}
