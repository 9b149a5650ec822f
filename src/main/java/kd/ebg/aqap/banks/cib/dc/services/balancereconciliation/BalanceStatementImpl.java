/*
 * Queries the bank for an account's monthly check statement and turns each returned item into a
 * reconciliation detail. pack sends the account, currency and start month as a
 * CHECKACCTDETAILQUERYTRNRQ request. parse reads the statement number and date once from the reply
 * body and copies them into a detail for every ITEMS entry. The statement number set here is what
 * BalanceReconciliationImpl.pack later sends as BILL_NO, with the account number as
 * RECONCILE_ACCOUNT.
 */
package kd.ebg.aqap.banks.cib.dc.services.balancereconciliation;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Packer;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Parser;
import kd.ebg.aqap.business.balancereconciliation.atomic.AbstractBalanceStatementImpl;
import kd.ebg.aqap.business.balancereconciliation.atomic.IBalanceStatement;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BalanceStatementImpl extends AbstractBalanceStatementImpl implements IBalanceStatement {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(BalanceStatementImpl.class);

    /**
     * One month per query, which fits sending only the start month as RECONCILE_DATE.
     */
    public int getMonthSpan() {
        return 1;
    }

    public String pack(BankBalanceStatementRequest request) {
        Element cms = CIB_DC_Packer.buildHeadMessage();

        Element in = JDomUtils.addChild(cms, "SECURITIES_MSGSRQV1");

        Element ct = JDomUtils.addChild(in, "CHECKACCTDETAILQUERYTRNRQ");


        JDomUtils.addChild(ct, "TRNUID", Sequence.gen18Sequence());

        Element rqbody = JDomUtils.addChild(ct, "RQBODY");
        // 分页处理
        rqbody.setAttribute("PAGE","1");
        // The request always asks for page 1 with up to 100 rows, and parse never asks for a
        // further page.
        rqbody.setAttribute("SIZE", "100");

        // The start month is passed in whatever text form the request holds; no formatting is
        // applied here.
        JDomUtils.addChild(rqbody, "RECONCILE_DATE", request.getStartMonth());
        JDomUtils.addChild(rqbody, "SIGN_ACCOUNT", request.getAccNo());
        JDomUtils.addChild(rqbody, "CURRENCY", request.getCurrency());

        String encoding = RequestContextUtils.getCharset();

        return JDomUtils.root2String(cms, encoding);
    }

    public EBBankBalanceStatementResponse parse(BankBalanceStatementRequest request, String responseXml) {
        List<BalanceReconciliationDetail> detailList = new ArrayList<>(1);
        Element root = CIB_DC_Parser.parseString2Root(responseXml);
        Element msgRoot = root.getChild("SECURITIES_MSGSRSV1");

        Element trnRs = msgRoot.getChild("CHECKACCTDETAILQUERYTRNRS");
        Element rsbody = trnRs.getChild("RSBODY");

        // Read once at body level rather than per item, so every detail built from one reply
        // shares the same statement number and month.
        String bill_no = rsbody.getChildText("BILL_NO");
        String reconcile_date = rsbody.getChildText("RECONCILE_DATE");

        List<Element> items = rsbody.getChildren("ITEMS");
        // An absent or empty ITEMS list is not an error: it is logged and an empty response is
        // returned.
        if (CollectionUtil.isEmpty(items)) {
            logger.info("{}没有记录。", request.getStartMonth());
            return new EBBankBalanceStatementResponse(detailList);
        }

        for (Element item : items) {
            String bank_balance = item.getChildText("BANK_BALANCE");
            String accNo = item.getChildText("RECONCILE_ACCOUNT");
            BalanceReconciliationDetail detail = new BalanceReconciliationDetail();
            detail.setAccNo(accNo);
            // Currency comes from the request, not from the item's own currency element, so every
            // detail carries the currency that was asked for.
            detail.setCurrency(request.getCurrency());
            detail.setMonth(reconcile_date);
            // The balance is kept as the raw text from BANK_BALANCE, without parsing or scaling.
            detail.setBalance(bank_balance);
            detail.setStatementNo(bill_no);
            detailList.add(detail);

        }

        return new EBBankBalanceStatementResponse(detailList);
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return "CHECKACCTDETAILQUERYTRNRQ";
    }

    public String getBizDesc() {
        return "";
    }

    @Override
    public boolean match(BankBalanceStatementRequest request) {
        return true;
    }
}
