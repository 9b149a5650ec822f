/*
 * Builds the two real-time balance requests for ordinary accounts, each under the common head
 * message and each the mirror of what TodayBalanceParser reads back. packTodayBalance sends
 * SCUSTSTMTTRNRQ with the account under SCUSTSTMTRQ/ACCTFROM/ACCTID, and
 * packCURRACCTQUERYTRNRQTodayBalance sends CURRACCTQUERYTRNRQ with the account under RQBODY/ACCTID.
 */
package kd.ebg.aqap.banks.cib.dc.services.balance;

import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Packer;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class TodayBalancePacker {

    /**
     * 账户余额查询（SCUSTSTMTTRNRQ）
     */
    public String packTodayBalance(BankBalanceRequest rqst) {
        Element cms = CIB_DC_Packer.buildHeadMessage();
        Element in = JDomUtils.addChild(cms, "SECURITIES_MSGSRQV1");
        Element scuststmttrnrq = JDomUtils.addChild(in, "SCUSTSTMTTRNRQ");
        String packageID = RequestContextUtils.getRequestContext().getBankRequestSeq();
        JDomUtils.addChild(scuststmttrnrq, "TRNUID", packageID);
        Element scuststmtrq = JDomUtils.addChild(scuststmttrnrq, "SCUSTSTMTRQ");
        Element acctfrom = JDomUtils.addChild(scuststmtrq, "ACCTFROM");
        JDomUtils.addChild(acctfrom, "ACCTID", rqst.getAcnt().getAccNo());
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(cms, encoding);
    }

    /**
     * 活期账户信息查询（CURRACCTQUERYTRNRQ）
     */
    public String packCURRACCTQUERYTRNRQTodayBalance(BankBalanceRequest rqst) {
        Element cms = CIB_DC_Packer.buildHeadMessage();
        Element in = JDomUtils.addChild(cms, "SECURITIES_MSGSRQV1");
        Element curracctquerytrnrq = JDomUtils.addChild(in, "CURRACCTQUERYTRNRQ");
        String packageID = RequestContextUtils.getRequestContext().getBankRequestSeq();
        JDomUtils.addChild(curracctquerytrnrq, "TRNUID", packageID);
        Element rQBODYElement = JDomUtils.addChild(curracctquerytrnrq, "RQBODY");
        JDomUtils.addChild(rQBODYElement, "ACCTID", rqst.getAcnt().getAccNo());
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(cms, encoding);
    }
}
