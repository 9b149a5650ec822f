/*
 * Queries an account balance through one endpoint, choosing the request and reply format from the
 * account type and the bank configuration. Fixed-term accounts use a paged fixed-balance query.
 * Aggregator accounts use CMAVBLQUOTATRNRQ or a current-account query, and all other accounts use
 * one of two today-balance queries. doBizWithPage repeats process until the last-page flag that
 * pack and parse set is true, and merges every page into one balance record. pack and parse test
 * the same account type and settings, so each reply is read in the format that was requested.
 */
package kd.ebg.aqap.banks.cib.dc.services.balance;

import com.google.common.collect.Lists;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cib.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Packer;
import kd.ebg.aqap.banks.cib.dc.services.CIB_DC_Parser;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BalanceImpl extends AbstractBalanceImpl implements IBalance {

    private static final Logger logger = LoggerFactory.getLogger(BalanceImpl.class);

    /**
     * Sets the request path on the connection factory used for this service's requests.
     */
    public void configFactory(ConnectionFactory factory) {
        factory.setUri("/online/FOX4Securities");
    }

    /**
     * Loops until the last-page flag is set. Non-fixed accounts set it in pack, and fixed accounts
     * set it in parse from the MORE attribute. Each page is folded into one BalanceInfo by
     * mergeBalance, so the response holds a single entry, which is null if every page came back
     * empty. Any exception is rethrown as a service exception.
     */
    public EBBankBalanceResponse doBizWithPage(BankBalanceRequest request) {
        BalanceInfo balanceInfo = null;
        try {

            List<BalanceInfo> balances;
            do {
                EBBankBalanceResponse response = process(request);
                List<BalanceInfo> balanceInfos = response.getBalances();
                balanceInfo = mergeBalance(balanceInfo, balanceInfos, request);
                balances = new ArrayList<>(1);
                balances.add(balanceInfo);
            } while (this.isLastPage() == false);
            return new EBBankBalanceResponse(balances);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    // 合并分页结果：首条记录作为基准，其余记录的余额累加到其上
    public BalanceInfo mergeBalance(BalanceInfo balanceInfo, List<BalanceInfo> balanceInfos, BankBalanceRequest request) {

        // On the first page the base is the first record itself, taken from the response and
        // changed in place, and the loop skips it. On later pages every record is added to the
        // base. Example: page one [100, 50] gives 150, then page two [30] gives 180. An empty page
        // returns the base unchanged, which is null if no base exists yet.
        if (balanceInfos.size() > 0) {
            BigDecimal totalBigDecimal = new BigDecimal("0.00");
            BigDecimal totalAvailableBalance = new BigDecimal("0.00");
            boolean isFirstRecord = false;
            if (balanceInfo == null) {
                isFirstRecord = true;
                balanceInfo = balanceInfos.get(0);
            }

            for (int i = 0; i < balanceInfos.size(); i++) {
                if (isFirstRecord && i == 0) {
                    continue;
                }

                BalanceInfo balanceInfoEntry = balanceInfos.get(i);
                BigDecimal balance = balanceInfoEntry.getCurrentBalance();
                if (null != balance) {
                    totalBigDecimal = totalBigDecimal.add(balance);
                }

                if (null != balanceInfoEntry.getAvailableBalance()) {
                    totalAvailableBalance = totalAvailableBalance.add(balanceInfoEntry.getAvailableBalance());
                }
            }

            // The base record's current balance must be non-null. Available balances are added
            // only when the base already has one; otherwise the accumulated available total is
            // dropped.
            balanceInfo.setCurrentBalance(balanceInfo.getCurrentBalance().add(totalBigDecimal));
            if (balanceInfo.getAvailableBalance() != null) {
                balanceInfo.setAvailableBalance(balanceInfo.getAvailableBalance().add(totalAvailableBalance));
            }

        }

        return balanceInfo;
    }


    /**
     * Fixed-term accounts keep paging enabled and use either the fixed-balance query or
     * TIMEDEPOSITQUERYTRNRQ, depending on the default-interface setting. Every other branch is a
     * single-request query.
     */
    public String pack(BankBalanceRequest request) {
        if ("fixed".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(request.getAcnt().getAccNo()))) {
            return BankBusinessConfig.isDefaultBalInterface() ? packFixedBalance(request) : TIMEDEPOSITQUERYTRNRQ.pack(request);
        }
        // Marking the last page here ends doBizWithPage's loop after one round for all non-fixed
        // accounts, which matches isSupportPage.
        setLastPage(true);// 都不分页
        // Aggregator accounts may be read through the current-account query instead of
        // CMAVBLQUOTATRNRQ, and parse checks the same setting to read the reply.
        if (CMAVBLQUOTATRNRQ.isSupport(request.getAcnt().getAccNo())) {
            if (BankBusinessConfig.isAggregatorsBalanceFromCurrAcct()) {
                return new TodayBalancePacker().packCURRACCTQUERYTRNRQTodayBalance(request);
            }
            // 归集户
            return CMAVBLQUOTATRNRQ.pack(request);
        }
        // The SCUSTSTMTTRNRQ selection chooses between the statement-based request and the
        // CURRACCTQUERYTRNRQ today-balance request; parse reads the same setting.
        if (BankBusinessConfig.selectBalanceAPI("SCUSTSTMTTRNRQ")) {
            return new TodayBalancePacker().packTodayBalance(request);
        } else {
            return new TodayBalancePacker().packCURRACCTQUERYTRNRQTodayBalance(request);
        }
    }

    public String packFixedBalance(BankBalanceRequest request) {
        // The requested page is the current page plus one, and parseFixedBalance advances the
        // current page when the bank reports more data. Example: with current page 0, the first
        // request asks for PAGE 1. A MORE=Y reply then sets the current page to 1, so the next
        // request asks for PAGE 2. The current page must hold an integer string.
        int beginNumber = Integer.parseInt(getCurrentPage()) + 1;
        String pageNo = String.valueOf(beginNumber);
        Element cms = CIB_DC_Packer.buildHeadMessage();
        Element in = JDomUtils.addChild(cms, "SECURITIES_MSGSRQV1");
        Element timeQueryTrqElement = JDomUtils.addChild(in, "TIMEQUERYTRNRQ");
        String packageID = RequestContextUtils.getRequestContext().getBankRequestSeq();
        JDomUtils.addChild(timeQueryTrqElement, "TRNUID", packageID);
        Element rQBODYElement = JDomUtils.addChild(timeQueryTrqElement, "RQBODY");
        rQBODYElement.setAttribute("PAGE", pageNo);
        JDomUtils.addChild(rQBODYElement, "ACCTID", request.getAcnt().getAccNo());


        String encoding = RequestContextUtils.getCharset();
        String reqMsg = JDomUtils.root2String(cms, encoding);
        logger.info("兴业银行-查询定期户余额-接口-请求参数：{}", reqMsg);
        return reqMsg;
    }


    /**
     * The branches mirror pack, so each reply is read in the format that was requested.
     */
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        if ("fixed".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(request.getAcnt().getAccNo()))) {
            // TIMEDEPOSITQUERYTRNRQ.parse is static and cannot change this flag, so that path
            // always runs a single round. parseFixedBalance may reset the flag from the MORE
            // attribute.
            setLastPage(true);
            return BankBusinessConfig.isDefaultBalInterface() ? parseFixedBalance(request, responseStr) : TIMEDEPOSITQUERYTRNRQ.parse(request, responseStr);
        }
        if (CMAVBLQUOTATRNRQ.isSupport(request.getAcnt().getAccNo())) {
            EBBankBalanceResponse response;
            if (BankBusinessConfig.isAggregatorsBalanceFromCurrAcct()) {
                response = new TodayBalanceParser().parseCURRACCTQUERYTRNRQTodayBalance(request, responseStr);
            } else {
                // 归集户
                response = CMAVBLQUOTATRNRQ.parse(request, responseStr);
            }
            // The deposit balance is added only when it is configured for this account, and a
            // failure there never fails the balance query.
            if (BankBusinessConfig.isQueryDepositBal(request.getAcnt().getAccNo())) {
                setDepositBalanceFromCMAVBLQUOTATRNRQ(request, response, responseStr);
            }
            return response;
        }
        if (BankBusinessConfig.selectBalanceAPI("SCUSTSTMTTRNRQ")) {
            return new TodayBalanceParser().parseTodayBalance(request, responseStr);
        } else {
            return new TodayBalanceParser().parseCURRACCTQUERYTRNRQTodayBalance(request, responseStr);
        }
    }

    public EBBankBalanceResponse parseFixedBalance(BankBalanceRequest request, String responseStr) {
        Element root = CIB_DC_Parser.parseString2Root(responseStr);
        Element SIGNONMSGSRSV1 = root.getChild("SIGNONMSGSRSV1");
        // A sign-on STATUS, when present, is checked before the transaction STATUS. A non-zero
        // code in either aborts the query with the bank's code and message.
        if (null != SIGNONMSGSRSV1) {
            String CODE = SIGNONMSGSRSV1.getChild("SONRS").getChild("STATUS").getChildText("CODE");
            String MESSAGE = SIGNONMSGSRSV1.getChild("SONRS").getChild("STATUS").getChildText("MESSAGE");
            if (!"0".equalsIgnoreCase(CODE.trim())) {
                throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(CODE, MESSAGE));
            }
        }
        Element securitiesRsp = root.getChild("SECURITIES_MSGSRSV1");
        Element timeQueryTrnElement = securitiesRsp.getChild("TIMEQUERYTRNRS");
        Element status = timeQueryTrnElement.getChild("STATUS");
        String iRetCode = status.getChildTextTrim("CODE");
        String msg = status.getChildTextTrim("MESSAGE");
        if (!"0".equalsIgnoreCase(iRetCode)) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(iRetCode, msg));
        }
        Element rsBodyElement = timeQueryTrnElement.getChild("RSBODY");
        // MORE=Y keeps the loop going and moves to the next page. Any other value, or a missing
        // attribute, ends it.
        String more = rsBodyElement.getAttributeValue("MORE");
        if ("Y".equalsIgnoreCase(more)) {
            setLastPage(false);
            int beginNumber = Integer.parseInt(getCurrentPage()) + 1;
            String pageNo = String.valueOf(beginNumber);
            setCurrentPage(pageNo);
        } else {
            setLastPage(true);
        }
        List<Element> contentElementList = rsBodyElement.getChildren("CONTENT");

        BankAcnt acnt = request.getAcnt();
        BalanceInfo balanceInfo = new BalanceInfo();
        balanceInfo.setBankAcnt(acnt);
        BigDecimal totalBalance = new BigDecimal("0.00");
        // Every CONTENT must belong to the requested account, compared ignoring case, or the whole
        // reply is rejected. Only entries whose currency exactly equals the requested one and
        // whose BALAMT is non-empty are summed. Example: CNY 1000, USD 200 and CNY 500 requested
        // in CNY give 1500. A non-numeric BALAMT throws.
        for (int i = 0; i < contentElementList.size(); i++) {
            Element contentElement = contentElementList.get(i);
            String timeAcctId = contentElement.getChildTextTrim("TIMEACCTID");
            if (!acnt.getAccNo().equalsIgnoreCase(timeAcctId)) {
                throw EBExceiptionUtil.serviceException(
                        String.format(ResManager.loadKDString("银行返回账号[%1$s]与请求账号[%2$s]不一致。", "BalanceImpl_9", "ebg-aqap-banks-cib-dc"), timeAcctId, acnt.getAccNo()));
            }

            String bankCurrency = contentElement.getChildTextTrim("CURRENCY");
            String balanceStr = contentElement.getChildTextTrim("BALAMT");
            if (StringUtils.isNotEmpty(balanceStr) && request.getBankCurrency().equals(bankCurrency)) {
                BigDecimal balance = new BigDecimal(balanceStr);
                totalBalance = totalBalance.add(balance);
            }
        }
        // No available balance is set here, and the balance time is the local time of parsing, not
        // a value from the reply.
        balanceInfo.setBankCurrency(request.getBankCurrency());
        balanceInfo.setCurrentBalance(totalBalance);
        balanceInfo.setBalanceDateTime(LocalDateTime.now());
        return new EBBankBalanceResponse(Lists.newArrayList(balanceInfo));
    }

    // 从CMAVBLQUOTATRNRQ响应中取上存余额，设置到余额结果的第一条记录
    private void setDepositBalanceFromCMAVBLQUOTATRNRQ(BankBalanceRequest request, EBBankBalanceResponse response, String currentResponseStr) {
        // When the balance came from the current-account query, that reply holds no
        // CMAVBLQUOTATRNRQ data, so a second request is sent. Otherwise the reply already parsed
        // is read again. Any error, including a non-zero status, is only logged, so the balance
        // result is still returned, just without the deposit balance.
        try {
            String cmavRspStr;
            if (BankBusinessConfig.isAggregatorsBalanceFromCurrAcct()) {
                String cmavReq = CMAVBLQUOTATRNRQ.pack(request);
                cmavRspStr = sendAndRecvMsg(cmavReq);
            } else {
                cmavRspStr = currentResponseStr;
            }
            String contrbtrate = CMAVBLQUOTATRNRQ.extractContrbtrate(cmavRspStr);
            // The update is skipped when CONTRBTRATE is empty or the response has no records; only
            // the first record is changed.
            if (StringUtils.isNotEmpty(contrbtrate) && !response.getBalances().isEmpty()) {
                setDepositBalance(response.getBalances().get(0), contrbtrate);
            }
        } catch (Throwable t) {
            logger.error("查询上存余额异常", t);
        }
    }

    /**
     * Sends one extra request outside the paging loop, using a connection from the service's
     * factory. The input stream is read and closed inside the output stream's block, so both close
     * only after the reply is read. Failures become service exceptions, which the deposit-balance
     * caller catches and logs.
     */
    private String sendAndRecvMsg(String rqstStr) {
        String rspStr = "";
        try {
            ConnectionFactory factory = getConnectionFactory();
            IConnection connection = getConnection(factory);
            openConnection(connection);
            try (OutputStream os = getOutputStream(connection)) {
                send(os, rqstStr);
                try (InputStream is = getInputStream(connection)) {
                    rspStr = recv(is);
                }
            }
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
        return rspStr;
    }

    public String getDeveloper() {
        return "dev_a";
    }

    public String getBizCode() {
        return "";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("兴业银行-余额查询", "BalanceImpl_6", "ebg-aqap-banks-cib-dc");
    }

    /**
     * Only fixed-term accounts report paging support, which matches pack marking every other query
     * as a single page.
     */
    @Override
    public boolean isSupportPage(BankBalanceRequest request) {
        if ("fixed".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(request.getAcnt().getAccNo()))) {
            return true;
        }
        return false;
    }
}
