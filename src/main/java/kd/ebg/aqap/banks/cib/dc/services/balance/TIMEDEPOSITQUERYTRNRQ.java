/*
 * Queries the balance of a time-deposit account with a stateless pair of static methods. pack
 * places a TIMEDEPOSITQUERYTRNRQ element, holding TRNUID and RQBODY/ACCTID, under the common head
 * message. parse reads TIMEDEPOSITQUERYTRNRS, leaves the status check to
 * CIB_DC_Parser.checkStatus, confirms that the returned account matches the request, and wraps a
 * single BalanceInfo in the response.
 */
package kd.ebg.aqap.banks.cib.dc.services.balance;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Packer;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Parser;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class TIMEDEPOSITQUERYTRNRQ {

    public static String pack(BankBalanceRequest rqst) {
        Element cms = CIB_DC_Packer.buildHeadMessage();
        Element in = JDomUtils.addChild(cms, "SECURITIES_MSGSRQV1");

        Element timedepositquerytrnrq = JDomUtils.addChild(in, "TIMEDEPOSITQUERYTRNRQ");
        // The transaction id is the bank request sequence of the current request context, the same
        // source used by the other balance requests.
        String packageID = RequestContextUtils.getRequestContext().getBankRequestSeq();
        JDomUtils.addChild(timedepositquerytrnrq, "TRNUID", packageID);
        Element rQBODYElement = JDomUtils.addChild(timedepositquerytrnrq, "RQBODY");
        JDomUtils.addChild(rQBODYElement, "ACCTID", rqst.getAcnt().getAccNo());
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(cms, encoding);
    }

    public static EBBankBalanceResponse parse(BankBalanceRequest rqst, String rspStr) {
        Element root = CIB_DC_Parser.parseString2Root(rspStr);
        Element securitiesRsp = root.getChild("SECURITIES_MSGSRSV1");
        Element trnRs = securitiesRsp.getChild("TIMEDEPOSITQUERYTRNRS");
        // The status is checked before RSBODY is read, so an error reply stops here instead of
        // failing on missing body fields.
        CIB_DC_Parser.checkStatus(trnRs);
        Element rsBody = trnRs.getChild("RSBODY");
        String timeacctid = rsBody.getChildTextTrim("TIMEACCTID");
        // The account comparison ignores case; on a mismatch the message shows the returned
        // account first and the requested account second.
        if (!rqst.getAcnt().getAccNo().equalsIgnoreCase(timeacctid)) { // 账号校验
            throw EBExceiptionUtil.serviceException(String.format(
                    ResManager.loadKDString("银行返回账号[%1$s]与请求账号[%2$s]不一致。", "BalanceImpl_9", "ebg-aqap-banks-cib-dc"), timeacctid,
                    rqst.getAcnt().getAccNo()));
        }
        String balanceStr = rsBody.getChildTextTrim("BALAMT");
        // BALAMT is parsed directly, so an empty or non-numeric value makes the BigDecimal
        // constructor throw rather than producing a zero balance.
        BigDecimal balance = new BigDecimal(balanceStr);
        BalanceInfo balanceInfo = new BalanceInfo();
        balanceInfo.setBankAcnt(rqst.getAcnt());
        balanceInfo.setCurrentBalance(balance);
        // No date is read from the response, so the balance is stamped with the local time at
        // which it was parsed.
        balanceInfo.setBalanceDateTime(LocalDateTime.now());
        balanceInfo.setBankCurrency(rqst.getBankCurrency());
        return new EBBankBalanceResponse(Lists.newArrayList(balanceInfo));
    }
}
