/*
 * Runs the balance and reconciliation services end to end against one BankFrontEnd that is started
 * on a free loopback port for the whole class. Before each test the settings are rebuilt from
 * empty: the front end's address, a sign-on the books accept, and the account types and settlement
 * account of the test accounts. A test then overrides single items to steer which bank message a
 * service sends. Every service call goes through request(), which fills the per-thread
 * RequestContext that the packers read for the account, TRNUID and charset.
 */
package kd.ebg.aqap.banks.cib.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import frontend.BankFrontEnd;
import kd.ebg.aqap.banks.cib.dc.services.balance.BalanceImpl;
import kd.ebg.aqap.banks.cib.dc.services.balance.HisBalanceImpl;
import kd.ebg.aqap.banks.cib.dc.services.balancereconciliation.BalanceReconciliationImpl;
import kd.ebg.aqap.banks.cib.dc.services.balancereconciliation.BalanceStatementImpl;
import kd.ebg.aqap.banks.cib.dc.services.balancereconciliation.QueryBalanceReconciliationImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.BankQueryBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.utils.BalanceReconciliationState;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.properties.HostSettings;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.Sequence;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The balance and reconciliation services as the host calls them, against the bank front-end
 * replacement and its books (stubs/frontend/books.xml); every figure checked is the one the books
 * give.
 */
class BankServicesTest {
    /**
     * ORDINARY gets no acc_type item, so it is read with the default type, while settings() marks
     * the other two accounts as aggregators and fixed.
     */
    private static final String ORDINARY = "117010100100001001";
    private static final String AGGREGATOR = "117010100100002002";
    private static final String FIXED = "117010100100003003";
    private static BankFrontEnd bank;
    private static int port;

    @BeforeAll
    static void startBank() throws Exception {
        bank = new BankFrontEnd(new File("stubs/frontend/books.xml"));
        // Port 0 lets the server pick a free port, and settings() writes the port it took into
        // frontend.port for every test.
        port = bank.start(0);
    }

    @AfterAll
    static void stopBank() {
        bank.stop();
    }

    @BeforeEach
    void settings() {
        // The front end compares CID, USERID and USERPASS with a customer in its books, so these
        // three must match one; wrongSignOnIsRefused changes only the password.
        HostSettings.clear();
        HostSettings.set("frontend.host", "127.0.0.1");
        HostSettings.set("frontend.port", String.valueOf(port));
        HostSettings.set("login.cid", "1100880001");
        HostSettings.set("login.user", "operator01");
        HostSettings.set("login.password", "cib#2026");
        HostSettings.set("item.acc_type." + AGGREGATOR, "aggregators");
        HostSettings.set("item.acc_type." + FIXED, "fixed");
        // The aggregator balance query sends this account as FUNDACCT, and the front end refuses
        // it unless it equals the settlement account the books give for the aggregator.
        HostSettings.set("item.settlement_account." + AGGREGATOR, "117010100100009009");
    }

    private static BankBalanceRequest request(String accNo, LocalDate from, LocalDate to) {
        // The packers take the account, TRNUID and charset from this context, not from the request
        // object, so it must be filled before each service call; a fresh sequence per call keeps
        // reconciliation submissions apart, since the front end stores them by TRNUID.
        RequestContext context = RequestContextUtils.getRequestContext();
        context.setAcnt(new BankAcnt(accNo, "兴业银行"));
        context.setBankRequestSeq(Sequence.genSequence());
        // GBK goes into the request's XML declaration, and the front end answers in the charset
        // declared there.
        context.setCharset("GBK");
        return new BankBalanceRequest(context.getAcnt(), "CNY", from, to);
    }

    private static BalanceInfo balance(BalanceImpl impl, String accNo) {
        // Null dates ask for the balance of today.
        List<BalanceInfo> balances = impl.doBizWithPage(request(accNo, null, null)).getBalances();
        assertEquals(1, balances.size());
        assertEquals("CNY", balances.get(0).getBankCurrency());
        return balances.get(0);
    }

    @Test
    void ordinaryBalanceBySCUSTSTMTTRNRQOrByCURRACCTQUERYTRNRQ() {
        BalanceInfo stmt = balance(new BalanceImpl(), ORDINARY);
        // The default for an ordinary account is SCUSTSTMTTRNRQ, whose reply carries a ledger and
        // an available balance but no frozen amount, so the freeze balance stays null.
        assertEquals(new BigDecimal("125000.50"), stmt.getCurrentBalance());
        assertEquals(new BigDecimal("120000.50"), stmt.getAvailableBalance());
        assertNull(stmt.getFreezeBalance());

        // CURRACCTQUERYTRNRQ also returns FREEZELMT, so the same ledger figure now comes with a
        // frozen amount.
        HostSettings.set("item.cib_dc_pthyecxjkxz", "CURRACCTQUERYTRNRQ");
        BalanceInfo curr = balance(new BalanceImpl(), ORDINARY);
        assertEquals(new BigDecimal("125000.50"), curr.getCurrentBalance());
        assertEquals(new BigDecimal("5000.00"), curr.getFreezeBalance());
    }

    @Test
    void aggregatorBalanceWithItsDepositBalanceEitherWay() {
        HostSettings.set("item.QueryDepositBalance." + AGGREGATOR, "true");
        // By default the aggregator's balance comes from CMAVBLQUOTATRNRQ, whose BALANCE the front
        // end computes as the account balance plus the swept amount, with the swept amount alone
        // in CONTRBTRATE: 3000.00 + 47000.00 gives 50000.00 current and 47000.00 deposit.
        BalanceInfo cmav = balance(new BalanceImpl(), AGGREGATOR);
        assertEquals(new BigDecimal("50000.00"), cmav.getCurrentBalance());
        assertEquals(new BigDecimal("47000.00"), cmav.getDepositBalance());

        HostSettings.set("item.cib_dc_gjh_balance_source", "CURRACCTQUERYTRNRQ");
        BalanceInfo curr = balance(new BalanceImpl(), AGGREGATOR);
        // From CURRACCTQUERYTRNRQ the current balance is the account's own 3000.00 without the
        // swept 47000.00, while the deposit balance stays 47000.00.
        assertEquals(new BigDecimal("3000.00"), curr.getCurrentBalance());
        assertEquals(new BigDecimal("47000.00"), curr.getDepositBalance());

        HostSettings.set("item.cib_dc_gjh_balance_source", "CMAVBLQUOTATRNRQ");
        // Pointing the settlement account at the ordinary account makes FUNDACCT differ from the
        // aggregator's settlement account in the books, which the front end refuses with EBLN0003.
        HostSettings.set("item.settlement_account." + AGGREGATOR, "117010100100001001");
        EBServiceException e = assertThrows(EBServiceException.class, () -> balance(new BalanceImpl(), AGGREGATOR));
        assertTrue(e.getMessage().contains("EBLN0003"), e.getMessage());
    }

    @Test
    void fixedBalanceSumsTheAccountCurrencyOverAllPagesOrAsksTIMEDEPOSITQUERYTRNRQ() {
        BalanceImpl paged = new BalanceImpl();
        // By default the fixed balance pages through TIMEQUERYTRNRQ two deposits a page; ending on
        // page 2 means the service followed MORE=Y once, and the sum keeps only deposits in the
        // account's currency.
        assertEquals(new BigDecimal("175000.00"), balance(paged, FIXED).getCurrentBalance());
        assertEquals("2", paged.getCurrentPage());

        // With tpqt the service sends a single TIMEDEPOSITQUERYTRNRQ, which the front end already
        // totals in the account's currency, so no page is counted ("0") and the total is the same
        // 175000.00.
        HostSettings.set("item.CIB_DC_BAL_INTERFACE", "tpqt");
        BalanceImpl single = new BalanceImpl();
        assertEquals(new BigDecimal("175000.00"), balance(single, FIXED).getCurrentBalance());
        assertEquals("0", single.getCurrentPage());
    }

    @Test
    void wrongSignOnIsRefused() {
        // On a failed sign-on the front end answers with the sign-on block alone, coded EBLN0001
        // and without SECURITIES_MSGSRSV1, so the service has to fail on the sign-on status.
        HostSettings.set("login.password", "wrong");
        EBServiceException e = assertThrows(EBServiceException.class, () -> balance(new BalanceImpl(), ORDINARY));
        assertTrue(e.getMessage().contains("EBLN0001"), e.getMessage());
    }

    @Test
    void historicalBalanceADayAtItsEndInsideTheRangeAndRefusedForFixedAndAggregators() {
        HisBalanceImpl impl = new HisBalanceImpl();
        // The front end returns each dated balance with both range ends included; three fall
        // between 2026-10-20 and 2026-11-10, and each comes back stamped at 23:59:59 of its own
        // day.
        List<BalanceInfo> days = impl.process(request(ORDINARY, LocalDate.of(2026, 10, 20), LocalDate.of(2026, 11, 10))).getBalances();
        assertEquals(3, days.size());
        assertEquals(LocalDateTime.of(2026, 10, 30, 23, 59, 59), days.get(0).getBalanceDateTime());
        assertEquals(new BigDecimal("110500.25"), days.get(1).getCurrentBalance());
        assertEquals(new BigDecimal("121000.00"), days.get(2).getCurrentBalance());
        assertEquals(ORDINARY, days.get(2).getBankAcnt().getAccNo());

        // Fixed and aggregator accounts are both refused, and the check is on the message, since
        // no bank code is involved.
        for (String refused : new String[]{FIXED, AGGREGATOR}) {
            EBServiceException e = assertThrows(EBServiceException.class,
                    () -> impl.process(request(refused, LocalDate.of(2026, 10, 1), LocalDate.of(2026, 10, 31))));
            assertTrue(e.getMessage().contains("不支持查询历史余额"), e.getMessage());
        }
    }

    private static BalanceReconciliationDetail submit(BalanceReconciliationDetail detail) {
        // BALANCECHECKTRNRQ stores the outcome in the front end under the request's TRNUID; the
        // "ref" kept on the detail is what the result query sends back, so it must match that
        // TRNUID or the query is refused.
        new BalanceReconciliationImpl().process(new BankBalanceReconciliationRequest(detail));
        assertEquals(BalanceReconciliationState.SUBMITED, detail.getState());
        assertNotNull(detail.getSys("ref"));
        return detail;
    }

    private static BalanceReconciliationDetail query(BalanceReconciliationDetail detail) {
        return new QueryBalanceReconciliationImpl().process(new BankQueryBalanceReconciliationRequest(detail)).getDetail();
    }

    @Test
    void monthlyStatementThenReconciliationAndItsResultByRef() {
        // Only the request context for the ordinary account is needed here; the returned request
        // is dropped.
        request(ORDINARY, null, null);
        List<BalanceReconciliationDetail> details = new BalanceStatementImpl()
                .process(new BankBalanceStatementRequest(ORDINARY, "CNY", "2026-10")).getDetails();
        // The October statement that holds ORDINARY lists two CNY accounts, and each balance is
        // the account's last dated balance on or before 2026-10-31.
        assertEquals(2, details.size());
        assertEquals(ORDINARY, details.get(0).getAccNo());
        assertEquals("110500.25", details.get(0).getBalance());
        assertEquals("2500.00", details.get(1).getBalance());
        assertEquals("DZD202610001", details.get(1).getStatementNo());
        assertEquals("2026-10", details.get(1).getMonth());

        // ORDINARY is in the statement, so the front end records result 1 ("对账相符") and the query
        // maps it to SUCCESS.
        BalanceReconciliationDetail detail = submit(details.get(0));
        assertEquals(BalanceReconciliationState.SUCCESS, query(detail).getState());
    }

    @Test
    void reconciliationResultFailsForAnAccountOutsideTheStatementAndIsRefusedOnUnknownRefOrOtherCurrency() {
        request(FIXED, null, null);
        BalanceReconciliationDetail outside = new BalanceReconciliationDetail();
        outside.setAccNo(FIXED);
        outside.setCurrency("CNY");
        outside.setStatementNo("DZD202610001");
        // FIXED is not in DZD202610001, so the front end records result 2 with its message; the
        // query maps that to FAIL and keeps "2" as the bank code.
        assertEquals(BalanceReconciliationState.FAIL, query(submit(outside)).getState());
        assertEquals("2", outside.getBankCode());

        // The result query brings back the account's currency from the books; a detail now in USD
        // no longer matches it, and the service refuses the answer.
        outside.setCurrency("USD");
        EBServiceException currency = assertThrows(EBServiceException.class, () -> query(outside));
        assertTrue(currency.getMessage().contains("币种"), currency.getMessage());

        // No submission is stored under this ref, so the front end refuses it with EBLN0006 before
        // any currency can be compared.
        outside.setSys("ref", "000000000000000000");
        EBServiceException unknown = assertThrows(EBServiceException.class, () -> query(outside));
        assertTrue(unknown.getMessage().contains("EBLN0006"), unknown.getMessage());
    }
}
