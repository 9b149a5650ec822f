/* Stand-in for the host platform (see README): a bank account. */
package kd.ebg.egf.common.model.bank;

public class BankAcnt {
    private final String accNo;
    private final String bankName;

    public BankAcnt(String accNo, String bankName) {
        this.accNo = accNo;
        this.bankName = bankName;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getBankName() {
        return bankName;
    }
}
