/*
 * Parses the bank's real-time balance replies for two message types, each into a single-entry
 * response. parseTodayBalance handles SCUSTSTMTTRNRS. It checks the sign-on and transaction
 * statuses, requires the returned account to equal the request's account, reads the ledger and
 * available balances, and maps the bank's currency code. parseCURRACCTQUERYTRNRQTodayBalance
 * handles CURRACCTQUERYTRNRS and fills its entry through the inherited BalanceUtil helpers. Both
 * stamp the result with the current date or time.
 */
package kd.ebg.aqap.banks.cib.dc.services.balance;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Parser;
import kd.ebg.aqap.banks.cib.dc.utils.BankCurrencyMapping;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.BalanceUtil;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TodayBalanceParser extends BalanceUtil {

    private static final Logger logger = LoggerFactory.getLogger(TodayBalanceParser.class);

    /**
     * 读取实时余额
     *
     * @throws EBServiceException
     */
    public EBBankBalanceResponse parseTodayBalance(BankBalanceRequest rqst, String rspStr) throws EBServiceException {
        Element root = CIB_DC_Parser.parseString2Root(rspStr);

        Element SIGNONMSGSRSV1 = root.getChild("SIGNONMSGSRSV1");
        // The sign-on block is optional; its CODE is trimmed and compared with "0", and a failure
        // reports both the code and the message.
        if (null != SIGNONMSGSRSV1) {
            String CODE = SIGNONMSGSRSV1.getChild("SONRS").getChild("STATUS").getChildText("CODE");
            String MESSAGE = SIGNONMSGSRSV1.getChild("SONRS").getChild("STATUS").getChildText("MESSAGE");
            if (!"0".equalsIgnoreCase(CODE.trim())) {
                throw EBExceiptionUtil.serviceException(
                        String.format(ResManager.loadKDString("登录响应状态异常：%1$s（期望值：0），状态信息：%2$s。",
                                "TodayBalanceParser_6", "ebg-aqap-banks-cib-dc"), CODE, MESSAGE));
            }
        }
        Element securitiesRsp = root.getChild("SECURITIES_MSGSRSV1");
        Element trnRs = securitiesRsp.getChild("SCUSTSTMTTRNRS");
        Element status = trnRs.getChild("STATUS");
        String iRetCode = status.getChildTextTrim("CODE");
        String msg = status.getChildTextTrim("MESSAGE");
        // The transaction status must also be "0"; it is trimmed by getChildTextTrim, so
        // surrounding whitespace does not cause a rejection.
        if (!"0".equalsIgnoreCase(iRetCode)) {
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("银行返回状态码：%1$s（期望值：0），状态信息：%2$s。",
                            "TodayBalanceParser_7", "ebg-aqap-banks-cib-dc"), iRetCode, msg));
        }
        Element stmtrs = trnRs.getChild("SCUSTSTMTRS");
        // CURDEF is the bank's own currency code; it is converted through BankCurrencyMapping
        // before it is stored.
        String CurrType = stmtrs.getChildText("CURDEF");
        Element acctfom = stmtrs.getChild("ACCTFROM");
        String AccNo = acctfom.getChildText("ACCTID");
        // LEDGERBAL supplies the current balance and AVAILBAL supplies the available balance; each
        // amount sits in its own BALAMT child.
        Element ledgerBal = stmtrs.getChild("LEDGERBAL");
        Element availbal = stmtrs.getChild("AVAILBAL");

        BalanceInfo balance = new BalanceInfo();
        String currentBalance = ledgerBal.getChildTextTrim("BALAMT");
        String availBalance = availbal.getChildTextTrim("BALAMT");
        BankAcnt acnt = rqst.getAcnt();
        // The returned account must match the request's single account, ignoring case. The second
        // parser instead looks the account up in the request's account list.
        if (!acnt.getAccNo().equalsIgnoreCase(AccNo)) {
            throw EBExceiptionUtil
                    .serviceException(String.format(ResManager.loadKDString("银行返回账号[%1$s]与请求账号[%2$s]不一致。",
                            "TodayBalanceParser_8", "ebg-aqap-banks-cib-dc"), AccNo, acnt.getAccNo()));
        }
        balance.setBankAcnt(acnt);
        // An empty ledger amount does not throw. It records an error on the entry, leaves the
        // current balance unset, and the response is still returned.
        if (StringUtils.isEmpty(currentBalance)) {
            balance.setError(ResManager.loadKDString("银行返回的当前余额为空。", "TodayBalanceParser_9", "ebg-aqap-banks-cib-dc"));
        } else {
            balance.setCurrentBalance(new BigDecimal(currentBalance));
        }

        // An empty available balance is left unset without recording an error.
        if (!StringUtils.isEmpty(availBalance)) {
            balance.setAvailableBalance(new BigDecimal(availBalance));
        }
        // 银行币种转换
        CurrType = BankCurrencyMapping.getInstance().getNewBankCurrency(CurrType);
        // Here the currency comes from the response after mapping, not from the request.
        balance.setBankCurrency(CurrType);
        balance.setBalanceDateTime(LocalDateTime.now()); //当日余额的余额日期应该是当前时间
        return new EBBankBalanceResponse(Lists.newArrayList(balance));
    }

    /**
     * Parses a CURRACCTQUERYTRNRS reply. The entry's account is matched from the request's account
     * list by the returned ACCTID, and its balance date is today. Current, available and frozen
     * amounts and the currency are filled through inherited helpers that take the raw text.
     */
    public EBBankBalanceResponse parseCURRACCTQUERYTRNRQTodayBalance(BankBalanceRequest request, String rspStr) {
        Element root = CIB_DC_Parser.parseString2Root(rspStr);
        Element SIGNONMSGSRSV1 = root.getChild("SIGNONMSGSRSV1");
        if (null != SIGNONMSGSRSV1) {
            String CODE = SIGNONMSGSRSV1.getChild("SONRS").getChild("STATUS").getChildText("CODE");
            String MESSAGE = SIGNONMSGSRSV1.getChild("SONRS").getChild("STATUS").getChildText("MESSAGE");
            // Both failure paths in this method build their messages with ShowTipUtil, unlike the
            // formatted messages in parseTodayBalance.
            if (!"0".equalsIgnoreCase(CODE.trim()))
                throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(CODE, MESSAGE));
        }
        Element securitiesRsp = root.getChild("SECURITIES_MSGSRSV1");
        Element trnRs = securitiesRsp.getChild("CURRACCTQUERYTRNRS");
        Element status = trnRs.getChild("STATUS");
        String iRetCode = status.getChildTextTrim("CODE");
        String msg = status.getChildTextTrim("MESSAGE");
        if (!"0".equalsIgnoreCase(iRetCode)) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(iRetCode, msg));
        }
        Element body = trnRs.getChild("RSBODY");
        // These values are read with getChildText, so any surrounding whitespace is passed to the
        // helpers unchanged.
        String acctid = body.getChildText("ACCTID");
        String balamt = body.getChildText("BALAMT");
        String availbal = body.getChildText("AVAILBAL");
        String freezelmt = body.getChildText("FREEZELMT");
        String currency = body.getChildText("CURRENCY");

        BalanceInfo balanceInfo = new BalanceInfo();

        setBankAcnt(balanceInfo, request.getBankAcntList(), acctid);
        // Only a date is recorded, with no time of day, unlike the LocalDateTime stamp used in
        // parseTodayBalance.
        setBalanceDate(balanceInfo, LocalDate.now());
        setCurrentBalance(balanceInfo, balamt);
        setAvailableBalance(balanceInfo, availbal);
        setFreezeBalance(balanceInfo, freezelmt);
        // Both the request's currency and the returned CURRENCY code are passed, and the helper
        // decides the currency stored on the entry.
        setBankCurrency(balanceInfo, request.getBankCurrency(), currency);
        return new EBBankBalanceResponse(Lists.newArrayList(balanceInfo));
    }
}
