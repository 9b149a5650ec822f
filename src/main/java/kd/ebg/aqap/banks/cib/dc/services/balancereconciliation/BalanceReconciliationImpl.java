/*
 * Builds the bank request that submits one account statement for balance checking, and turns the
 * bank's reply into a state on that statement's detail. pack puts the statement number and account
 * from the request detail into a BALANCECHECKTRNRQ message. It also writes the generated
 * transaction id back onto the detail under the "ref" key. QueryBalanceReconciliationImpl later
 * reads that key to poll the outcome, so pack must run before that query is packed. parse records
 * only that the submission was accepted; the final result comes from the query.
 */
package kd.ebg.aqap.banks.cib.dc.services.balancereconciliation;

import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Packer;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Parser;
import kd.ebg.aqap.business.balancereconciliation.atomic.AbstractBalanceReconciliationImpl;
import kd.ebg.aqap.business.balancereconciliation.atomic.IBalanceReconciliation;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceReconciliationResponse;
import kd.ebg.aqap.business.balancereconciliation.utils.BalanceReconciliationState;
import kd.ebg.aqap.business.balancereconciliation.utils.ReconciliationBusinessUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BalanceReconciliationImpl extends AbstractBalanceReconciliationImpl implements IBalanceReconciliation {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(BalanceReconciliationImpl.class);

    public String pack(BankBalanceReconciliationRequest request) {
        BalanceReconciliationDetail detail = request.getDetail();

        Element cms = CIB_DC_Packer.buildHeadMessage();

        Element in = JDomUtils.addChild(cms, "SECURITIES_MSGSRQV1");
        Element ct = JDomUtils.addChild(in, "BALANCECHECKTRNRQ");
        // One 18-character sequence serves two uses: it is the TRNUID of this message and it is
        // kept as the detail's "ref". The later query sends it as CLT_REF_NO, so both must stay
        // the same value.
        String packageID = Sequence.gen18Sequence();
        JDomUtils.addChild(ct, "TRNUID", packageID);
        Element rqbody = JDomUtils.addChild(ct, "RQBODY");

        JDomUtils.addChild(rqbody, "INTFC_TYPE", "0");
        JDomUtils.addChild(rqbody, "BILL_NO", detail.getStatementNo());
        JDomUtils.addChild(rqbody, "RECONCILE_ACCOUNT", detail.getAccNo());
        JDomUtils.addChild(rqbody, "RECONCILE_STATUS", "1");
        // Changes the caller's detail as a side effect of packing, before the XML is even sent.
        detail.setSys("ref", packageID);
        String encoding = RequestContextUtils.getCharset();

        return JDomUtils.root2String(cms, encoding);
    }

    public EBBankBalanceReconciliationResponse parse(BankBalanceReconciliationRequest bankBalanceReconciliationRequest, String responseXml) {
        BalanceReconciliationDetail detail = bankBalanceReconciliationRequest.getDetail();

        // JDOM's getChild returns null for an absent element, so a reply missing any element on
        // this path fails here with a NullPointerException.
        Element root = CIB_DC_Parser.parseString2Root(responseXml);
        Element msgRoot = root.getChild("SECURITIES_MSGSRSV1");

        Element trnRs = msgRoot.getChild("BALANCECHECKTRNRS");
        Element rsbody = trnRs.getChild("RSBODY");
        String reconcile_result = rsbody.getChildText("RECONCILE_RESULT");
        String reconcile_result_msg = rsbody.getChildText("RECONCILE_RESULT_MSG");
        // The state is always SUBMITED whatever RECONCILE_RESULT says; the bank's code and message
        // are only stored alongside it.
        ReconciliationBusinessUtil.setBalanceReconciliationState(detail, BalanceReconciliationState.SUBMITED, reconcile_result, reconcile_result_msg);

        return new EBBankBalanceReconciliationResponse(detail);
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        // Matches the transaction element name used in pack.
        return "BALANCECHECKTRNRQ";
    }

    public String getBizDesc() {
        return "";
    }

    /**
     * Always true, so this implementation takes every reconciliation request given to it.
     */
    @Override
    public boolean match(BankBalanceReconciliationRequest request) {

        return true;
    }
}
