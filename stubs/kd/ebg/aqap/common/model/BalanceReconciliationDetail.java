/* Stand-in for the host platform (see README): one account's line of a monthly reconciliation. */
package kd.ebg.aqap.common.model;

import java.util.HashMap;
import java.util.Map;

import kd.ebg.aqap.business.balancereconciliation.utils.BalanceReconciliationState;

public class BalanceReconciliationDetail {
    private String accNo;
    private String currency;
    private String month;
    private String balance;
    private String statementNo;
    private BalanceReconciliationState state;
    private String bankCode;
    private String bankMsg;
    private final Map<String, String> sys = new HashMap<>();

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStatementNo() {
        return statementNo;
    }

    public void setStatementNo(String statementNo) {
        this.statementNo = statementNo;
    }

    public BalanceReconciliationState getState() {
        return state;
    }

    public void setState(BalanceReconciliationState state) {
        this.state = state;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankMsg() {
        return bankMsg;
    }

    public void setBankMsg(String bankMsg) {
        this.bankMsg = bankMsg;
    }

    public String getSys(String key) {
        return sys.get(key);
    }

    public void setSys(String key, String value) {
        sys.put(key, value);
    }
}
