/*
 * Builds and reads the bank's historical-balance XML exchange for one account over a date range.
 * pack first rejects fixed-term accounts and accounts accepted by CMAVBLQUOTATRNRQ.isSupport. It
 * then nests a HISBALQUERYTRNRQ request under the common head message, tags it with the current
 * request's bank sequence number, and serializes it in the context charset. parse checks the
 * optional sign-on status and then the transaction status, and turns every DETAIL entry into one
 * BalanceInfo. The reply handed to parse is read together with the same BankBalanceRequest that
 * was packed.
 */
package kd.ebg.aqap.banks.cib.dc.services.balance;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Packer;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Parser;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class HisBalanceImpl extends AbstractBalanceImpl implements IHisBalance {

    @Override
    public String pack(BankBalanceRequest request) {
        String accNo = request.getAcnt().getAccNo();
        // The account type comes from per-account property configuration, and the test ignores
        // case, so "FIXED" and "Fixed" are rejected the same way.
        String accType = BankAcntPropertyConfig.getAccType(accNo);

        // 如果是定期户，则不支持查询历史余额类型的接口。
        if ("fixed".equalsIgnoreCase(accType)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("定期户余额不支持查询历史余额。", "HisBalanceImpl_0", "ebg-aqap-banks-cib-dc"));
        }

        // CMAVBLQUOTATRNRQ 支持的账户不支持查询余额类型的接口。
        if (CMAVBLQUOTATRNRQ.isSupport(accNo)) {
            throw EBExceiptionUtil.serviceException(CMAVBLQUOTATRNRQ.notSupportDesc());
        }
        Element cms = CIB_DC_Packer.buildHeadMessage();
        Element in = JDomUtils.addChild(cms, "SECURITIES_MSGSRQV1");
        {
            Element st = JDomUtils.addChild(in, "HISBALQUERYTRNRQ");
            {
                // TRNUID is the bank request sequence of the current request context, so it ties
                // this transaction to the request being processed.
                String packageID = RequestContextUtils.getRequestContext().getBankRequestSeq();
                JDomUtils.addChild(st, "TRNUID", packageID);
                Element rd = JDomUtils.addChild(st, "HISBALQUERYRQ");
                {
                    Element ad = JDomUtils.addChild(rd, "HISBALQUERYINFO");
                    JDomUtils.addChild(ad, "ACCTID", request.getAcnt().getAccNo());
                    // Both bounds are sent as yyyy-MM-dd with no time of day.
                    JDomUtils.addChild(ad, "DTSTART", request.getStartDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
                    JDomUtils.addChild(ad, "DTEND", request.getEndDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));

                }
            }
        }
        // The charset also comes from the request context, so the serialized XML uses the encoding
        // configured for this request.
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(cms, encoding);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        Element root = CIB_DC_Parser.parseString2Root(responseStr);

        // The sign-on block is optional; when it is present, any CODE other than "0" after
        // trimming aborts parsing before the transaction status is read.
        Element SIGNONMSGSRSV1 = root.getChild("SIGNONMSGSRSV1");
        if (SIGNONMSGSRSV1 != null) {
            String CODE = SIGNONMSGSRSV1.getChild("SONRS").getChild("STATUS").getChildText("CODE");
            String MESSAGE = SIGNONMSGSRSV1.getChild("SONRS").getChild("STATUS").getChildText("MESSAGE");
            if (!"0".equals(CODE.trim())) {
                throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(CODE, MESSAGE));
            }
        }
        Element securitiesRsp = root.getChild("SECURITIES_MSGSRSV1");

        Element trnRs = securitiesRsp.getChild("HISBALQUERYTRNRS");
        Element status = trnRs.getChild("STATUS");
        String iRetCode = status.getChildTextTrim("CODE");
        String msg = status.getChildTextTrim("MESSAGE");

        // The list is returned empty when DETAILS contains no DETAIL elements.
        List<BalanceInfo> result = new ArrayList<>(16);

        if (!"0".equals(iRetCode)) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(iRetCode, msg));
        }
        Element rs = trnRs.getChild("HISBALQUERYRS");
        Element info = JDomUtils.getChildElement(rs, "HISBALQUERYINFO");
        // The account number is taken from the response and used to pick the matching account from
        // the request's account list, not from request.getAcnt().
        String accNo = JDomUtils.getChildText(info, "ACCTID");
        Element details = JDomUtils.getChildElement(info, "DETAILS");
        List<Element> detailList = details.getChildren("DETAIL");
        for (Element detail : detailList) {
            String hisBalanceStr = JDomUtils.getChildText(detail, "HISBALANCE");
            String dateStr = JDomUtils.getChildText(detail, "DTFLOW");

            BalanceInfo balance = new BalanceInfo();
            setBankAcnt(balance, request.getBankAcntList(), accNo);
            // Currency comes from the request, because each DETAIL carries only an amount and a
            // date.
            balance.setBankCurrency(request.getBankCurrency());
            // DTFLOW holds only a date, so appending "235959" and parsing with yyyy-MM-ddHHmmss
            // stamps each balance at the end of that day. For example, a DTFLOW in yyyy-MM-dd form
            // becomes that day at 23:59:59.
            balance.setBalanceDateTime(
                    LocalDateTime.parse(dateStr + "235959", DateTimeFormatter.ofPattern("yyyy-MM-ddHHmmss")));

            // The inherited helper receives the raw HISBALANCE text and fills the current balance
            // from it.
            setCurrentBalance(balance, hisBalanceStr);
            result.add(balance);
        }
        return new EBBankBalanceResponse(result);
    }

    @Override
    public LocalDate limitDate() {
        return null;
    }

    @Override
    public String getDeveloper() {
        return "kingdee";
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("历史余额", "HisBalanceImpl_7", "ebg-aqap-banks-cib-dc");
    }

}
