/* Stand-in for the host platform (see README): the query of an account's monthly statement. */
package kd.ebg.aqap.business.balancereconciliation.bank;

public class BankBalanceStatementRequest {
    private final String accNo;
    private final String currency;
    private final String startMonth;

    public BankBalanceStatementRequest(String accNo, String currency, String startMonth) {
        this.accNo = accNo;
        this.currency = currency;
        this.startMonth = startMonth;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStartMonth() {
        return startMonth;
    }
}
