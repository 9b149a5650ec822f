/* Stand-in for the host platform (see README): the reply of one reconciliation line. */
package kd.ebg.aqap.business.balancereconciliation.bank;

import kd.ebg.aqap.common.model.BalanceReconciliationDetail;

public class EBBankBalanceReconciliationResponse {
    private final BalanceReconciliationDetail detail;

    public EBBankBalanceReconciliationResponse(BalanceReconciliationDetail detail) {
        this.detail = detail;
    }

    public BalanceReconciliationDetail getDetail() {
        return detail;
    }
}
