/* Stand-in for the host platform (see README): what the host knows of the request in hand. */
package kd.ebg.egf.common.context;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class RequestContext {
    private BankAcnt acnt;
    private String bizNameCN;
    private String bankRequestSeq;
    private String charset;

    public BankAcnt getAcnt() {
        return acnt;
    }

    public void setAcnt(BankAcnt acnt) {
        this.acnt = acnt;
    }

    public String getBizNameCN() {
        return bizNameCN;
    }

    public void setBizNameCN(String bizNameCN) {
        this.bizNameCN = bizNameCN;
    }

    public String getBankRequestSeq() {
        return bankRequestSeq;
    }

    public void setBankRequestSeq(String bankRequestSeq) {
        this.bankRequestSeq = bankRequestSeq;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
