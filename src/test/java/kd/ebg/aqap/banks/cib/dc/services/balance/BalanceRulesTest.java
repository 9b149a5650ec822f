/*
 * Checks two balance rules without the front end: how BalanceImpl.mergeBalance folds the records
 * of several pages into one balance, and how TodayBalanceParser reads an SCUSTSTMTTRNRS reply
 * built here as a string.
 */
package kd.ebg.aqap.banks.cib.dc.services.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Lists;

import java.math.BigDecimal;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.jupiter.api.Test;

class BalanceRulesTest {

    /**
     * A today's balance request for account 1001 in CNY; the parser compares the reply's ACCTID
     * with this account.
     */
    private final BankBalanceRequest request = new BankBalanceRequest(new BankAcnt("1001", "兴业银行"), "CNY", null, null);

    private static BalanceInfo balance(String current, String available) {
        BalanceInfo info = new BalanceInfo();
        info.setCurrentBalance(new BigDecimal(current));
        info.setAvailableBalance(available == null ? null : new BigDecimal(available));
        return info;
    }

    @Test
    void mergeBalanceAddsEveryRecordOfEveryPageToTheFirst() {
        BalanceImpl impl = new BalanceImpl();
        // No running total exists before the first page, so null goes in; records are then added
        // field by field: current 100.00 + 50.00 + 30.00 = 180.00 and available 90.00 + 40.00 +
        // 20.00 = 150.00, and an empty third page leaves both unchanged.
        BalanceInfo merged = impl.mergeBalance(null, Lists.newArrayList(balance("100.00", "90.00"), balance("50.00", "40.00")), request);
        merged = impl.mergeBalance(merged, Lists.newArrayList(balance("30.00", "20.00")), request);
        merged = impl.mergeBalance(merged, Lists.newArrayList(), request);
        assertEquals(new BigDecimal("180.00"), merged.getCurrentBalance());
        assertEquals(new BigDecimal("150.00"), merged.getAvailableBalance());
    }

    private static String stmtReply(String accNo, String ledger) {
        // The reply gives the yuan in the bank's own code RMB in CURDEF and fixes the available
        // balance at 1200.50; only the account and the ledger amount vary.
        return "<?xml version=\"1.0\" encoding=\"GBK\"?><FOX><SIGNONMSGSRSV1><SONRS><STATUS><CODE>0</CODE><MESSAGE>ok</MESSAGE></STATUS></SONRS></SIGNONMSGSRSV1>"
                + "<SECURITIES_MSGSRSV1><SCUSTSTMTTRNRS><STATUS><CODE>0</CODE><MESSAGE>ok</MESSAGE></STATUS><SCUSTSTMTRS><CURDEF>RMB</CURDEF>"
                + "<ACCTFROM><ACCTID>" + accNo + "</ACCTID></ACCTFROM><LEDGERBAL><BALAMT>" + ledger + "</BALAMT></LEDGERBAL>"
                + "<AVAILBAL><BALAMT>1200.50</BALAMT></AVAILBAL></SCUSTSTMTRS></SCUSTSTMTTRNRS></SECURITIES_MSGSRSV1></FOX>";
    }

    @Test
    void todayBalanceMapsTheBankCurrencyKeepsAnEmptyLedgerAsErrorAndRefusesAnotherAccount() {
        // The parser decodes the reply with the charset in the context, which here matches the GBK
        // declaration of the reply.
        RequestContextUtils.getRequestContext().setCharset("GBK");
        TodayBalanceParser parser = new TodayBalanceParser();
        BalanceInfo info = parser.parseTodayBalance(request, stmtReply("1001", "1500.75")).getBalances().get(0);
        // RMB read from CURDEF is mapped to CNY.
        assertEquals("CNY", info.getBankCurrency());
        assertEquals(new BigDecimal("1500.75"), info.getCurrentBalance());
        assertEquals(new BigDecimal("1200.50"), info.getAvailableBalance());

        // An empty ledger amount does not throw: the balance comes back without a current balance
        // and with an error set on it.
        BalanceInfo empty = parser.parseTodayBalance(request, stmtReply("1001", "")).getBalances().get(0);
        assertNull(empty.getCurrentBalance());
        assertNotNull(empty.getError());

        // A reply for account 1009 when 1001 was asked is refused, and the message names the
        // account the reply gave.
        EBServiceException e = assertThrows(EBServiceException.class, () -> parser.parseTodayBalance(request, stmtReply("1009", "1.00")));
        assertTrue(e.getMessage().contains("1009"), e.getMessage());
    }
}
