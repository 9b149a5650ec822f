/*
 * Builds and reads the aggregator-account balance message CMAVBLQUOTATRNRQ. pack wraps the
 * configured settlement account and the queried account in the common message head. parse checks
 * the CMAVBLQUOTATRNRS status and uses its BALANCE as both current and available balance.
 * extractContrbtrate reads CONTRBTRATE from the same reply for the deposit balance, and isSupport
 * decides by account type which accounts take this route.
 */
package kd.ebg.aqap.banks.cib.dc.services.balance;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cib.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Packer;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Parser;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.BalanceUtil;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class CMAVBLQUOTATRNRQ {
    public static String pack(BankBalanceRequest rqst) {
        Element cms = CIB_DC_Packer.buildHeadMessage();
        Element in = JDomUtils.addChild(cms, "SECURITIES_MSGSRQV1");
        Element cmavblquotatrnrq = JDomUtils.addChild(in, "CMAVBLQUOTATRNRQ");

        // TRNUID is a freshly generated sequence, not the request context's bank request sequence
        // that the fixed-balance query uses.
        JDomUtils.addChild(cmavblquotatrnrq, "TRNUID", Sequence.genSequence());
        Element rQBODYElement = JDomUtils.addChild(cmavblquotatrnrq, "RQBODY");
        JDomUtils.addChild(rQBODYElement, "VERSION", "3.0");
        Element fundACCT = JDomUtils.addChild(rQBODYElement, "FUNDACCT");
        // The nested ACCTID under FUNDACCT is the settlement account configured for this account,
        // while the outer ACCTID is the queried account.
        JDomUtils.addChild(fundACCT, "ACCTID", BankBusinessConfig.getSettlementAccount(rqst.getAcnt().getAccNo()));
        JDomUtils.addChild(rQBODYElement, "ACCTID", rqst.getAcnt().getAccNo());

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(cms, encoding);
    }

    public static EBBankBalanceResponse parse(BankBalanceRequest rqst, String rspStr) {
        Element root = CIB_DC_Parser.parseString2Root(rspStr);
        Element securitiesRsp = root.getChild("SECURITIES_MSGSRSV1");
        Element cmavRsp = securitiesRsp.getChild("CMAVBLQUOTATRNRS");
        // Any STATUS code other than 0 throws before the body is read.
        CIB_DC_Parser.checkStatus(cmavRsp);
        Element rsBody = cmavRsp.getChild("RSBODY");
        String balanceStr = rsBody.getChildTextTrim("BALANCE");

        BalanceInfo balanceInfo = new BalanceInfo();
        balanceInfo.setBankAcnt(rqst.getAcnt());
        // The single BALANCE figure fills both current and available balance, and the time stamp
        // is local time, not a value from the reply.
        BalanceUtil.setCurrentBalance(balanceInfo, balanceStr);
        BalanceUtil.setAvailableBalance(balanceInfo, balanceStr);
        balanceInfo.setBalanceDateTime(LocalDateTime.now());
        balanceInfo.setBankCurrency(rqst.getBankCurrency());
        return new EBBankBalanceResponse(Lists.newArrayList(balanceInfo));
    }

    /**
     * Sums decimal strings, skipping empty ones. Any value that cannot be parsed makes the whole
     * result null instead of throwing. Example: "1.5", "" and "2" give 3.5.
     */
    public static BigDecimal add(String... values) {
        try {
            BigDecimal bigDecimal = new BigDecimal("0");
            for (String value : values) {
                if (StringUtils.isEmpty(value)) {
                    continue;
                }
                bigDecimal = bigDecimal.add(new BigDecimal(value));
            }
            return bigDecimal;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Repeats parse's element path and status check, so a failing status throws here too. Returns
     * null when the body has no CONTRBTRATE.
     */
    public static String extractContrbtrate(String rspStr) {
        Element root = CIB_DC_Parser.parseString2Root(rspStr);
        Element securitiesRsp = root.getChild("SECURITIES_MSGSRSV1");
        Element cmavRsp = securitiesRsp.getChild("CMAVBLQUOTATRNRS");
        CIB_DC_Parser.checkStatus(cmavRsp);
        Element rsBody = cmavRsp.getChild("RSBODY");
        return rsBody.getChildTextTrim("CONTRBTRATE");
    }

    /**
     * Only accounts whose configured type is aggregators, in any letter case, use this message.
     */
    public static boolean isSupport(String accNo) {
        return "aggregators".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(accNo));
    }

    /**
     * Gives the localized text stating that aggregator accounts cannot query historical balances.
     */
    public static String notSupportDesc() {
        return ResManager.loadKDString("归集户不支持查询历史余额。", "CMAVBLQUOTATRNRQ_0", "ebg-aqap-banks-cib-dc");
    }
}
