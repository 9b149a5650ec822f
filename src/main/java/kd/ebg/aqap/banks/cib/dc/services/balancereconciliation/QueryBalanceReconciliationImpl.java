/*
 * Polls the bank for the outcome of a balance check submitted earlier by
 * BalanceReconciliationImpl. pack identifies that submission only by the detail's "ref" value,
 * which was set when it was packed. parse first checks that the status CODE is "0" and that the
 * returned currency matches the detail. Either failure throws a service exception. Otherwise it
 * maps RECONCILE_RESULT onto the detail's state.
 */
package kd.ebg.aqap.banks.cib.dc.services.balancereconciliation;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Packer;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Parser;
import kd.ebg.aqap.business.balancereconciliation.atomic.AbstractQueryBalanceReconciliationImpl;
import kd.ebg.aqap.business.balancereconciliation.atomic.IQueryBalanceReconciliation;
import kd.ebg.aqap.business.balancereconciliation.bank.BankQueryBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankQueryBalanceReconciliationResponse;
import kd.ebg.aqap.business.balancereconciliation.utils.BalanceReconciliationState;
import kd.ebg.aqap.business.balancereconciliation.utils.ReconciliationBusinessUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QueryBalanceReconciliationImpl extends AbstractQueryBalanceReconciliationImpl implements IQueryBalanceReconciliation {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(QueryBalanceReconciliationImpl.class);

    public String pack(BankQueryBalanceReconciliationRequest request) {
        BalanceReconciliationDetail detail = request.getDetail();

        Element cms = CIB_DC_Packer.buildHeadMessage();

        Element in = JDomUtils.addChild(cms, "SECURITIES_MSGSRQV1");
        Element ct = JDomUtils.addChild(in, "BALANCECHECKQUERYTRNRQ");

        JDomUtils.addChild(ct, "TRNUID", Sequence.gen18Sequence());

        Element rqbody = JDomUtils.addChild(ct, "RQBODY");
        logger.info("CLT_REF_NO -> {}", detail.getSys("ref"));
        // CLT_REF_NO is the TRNUID that BalanceReconciliationImpl.pack stored under "ref". This
        // ties the query to that submission, so it cannot be sent before the submission has been
        // packed.
        JDomUtils.addChild(rqbody, "CLT_REF_NO", detail.getSys("ref"));
        String encoding = RequestContextUtils.getCharset();

        return JDomUtils.root2String(cms, encoding);
    }

    public EBBankQueryBalanceReconciliationResponse parse(BankQueryBalanceReconciliationRequest request, String responseXml) {
        BalanceReconciliationDetail detail = request.getDetail();

        Element root = CIB_DC_Parser.parseString2Root(responseXml);
        Element msgRoot = root.getChild("SECURITIES_MSGSRSV1");

        Element trnRs = msgRoot.getChild("BALANCECHECKQUERYTRNRS");
        Element status = trnRs.getChild("STATUS");
        String code = status.getChildText("CODE");
        String message = status.getChildText("MESSAGE");
        // The status is checked before the body is read, because an error reply may carry no
        // RSBODY. The literal is compared against the code, so a missing CODE does not fail on
        // null. It counts as an error and is reported as code "null".
        if (!"0".equalsIgnoreCase(code)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("处理出现错误，错误代码%1$s,错误信息%2$s。", "QueryBalanceReconciliationImpl_0", "ebg-aqap-banks-cib-dc"), code, message));
        }
        Element rsbody = trnRs.getChild("RSBODY");
        String reconcile_result = rsbody.getChildText("RECONCILE_RESULT");
        String reconcile_result_msg = rsbody.getChildText("RECONCILE_RESULT_MSG");
        String currency = rsbody.getChildText("RECONCILE_ACCOUNT_CURRENCY");
        // Compared from the detail's side, so an absent currency element counts as another
        // currency.
        if (!detail.getCurrency().equalsIgnoreCase(currency)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("查询余额对账指令返回的币种与请求账户不一致。", "QueryBalanceReconciliationImpl_1", "ebg-aqap-banks-cib-dc"));
        }
        // Mapping: "0" stays SUBMITED (still pending), "1" becomes SUCCESS and "2" becomes FAIL.
        // Any other value, or a missing one, becomes UNKNOWN. For example, "3" or null both fall
        // through to UNKNOWN, because the literal's equalsIgnoreCase returns false for them.
        if ("0".equalsIgnoreCase(reconcile_result)) {
            ReconciliationBusinessUtil.setBalanceReconciliationState(detail, BalanceReconciliationState.SUBMITED, reconcile_result, reconcile_result_msg);
        } else if ("1".equalsIgnoreCase(reconcile_result)) {
            ReconciliationBusinessUtil.setBalanceReconciliationState(detail, BalanceReconciliationState.SUCCESS, reconcile_result, reconcile_result_msg);

        } else if ("2".equalsIgnoreCase(reconcile_result)) {
            ReconciliationBusinessUtil.setBalanceReconciliationState(detail, BalanceReconciliationState.FAIL, reconcile_result, reconcile_result_msg);
        } else {
            ReconciliationBusinessUtil.setBalanceReconciliationState(detail, BalanceReconciliationState.UNKNOWN, reconcile_result, reconcile_result_msg);
        }


        return new EBBankQueryBalanceReconciliationResponse(detail);
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        // Matches the transaction element name built in pack.
        return "BALANCECHECKQUERYTRNRQ";
    }

    public String getBizDesc() {
        return "";
    }

    /**
     * Always true, so this implementation handles every query request given to it.
     */
    @Override
    public boolean match(BankQueryBalanceReconciliationRequest request) {

        return true;
    }
}
