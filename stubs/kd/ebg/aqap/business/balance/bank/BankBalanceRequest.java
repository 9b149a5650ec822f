/* Stand-in for the host platform (see README): a balance query of one account. */
package kd.ebg.aqap.business.balance.bank;

import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.util.List;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankBalanceRequest {
    private final BankAcnt acnt;
    private final String bankCurrency;
    private final LocalDate startDate;
    private final LocalDate endDate;

    /** The dates bound a historical query; a query of today's balance leaves them null. */
    public BankBalanceRequest(BankAcnt acnt, String bankCurrency, LocalDate startDate, LocalDate endDate) {
        this.acnt = acnt;
        this.bankCurrency = bankCurrency;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }

    public List<BankAcnt> getBankAcntList() {
        return Lists.newArrayList(acnt);
    }

    public String getBankCurrency() {
        return bankCurrency;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }
}
