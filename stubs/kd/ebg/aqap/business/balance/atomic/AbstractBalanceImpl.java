/* Stand-in for the host platform (see README): the base of a balance service, with its paging state. */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.BalanceUtil;
import kd.ebg.egf.common.framework.communication.BankService;

public abstract class AbstractBalanceImpl extends BalanceUtil implements BankService<BankBalanceRequest, EBBankBalanceResponse> {
    private boolean lastPage;
    private String currentPage = "0";

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }
}
