/*
 * Checks how CIB_DC_Parser reads the STATUS block of a reply: parseResponse followed by
 * checkRspCode for payment-style replies, and checkStatus for a transaction element passed in
 * directly. The context set before each test supplies the bank name and business name that an
 * error message has to carry.
 */
package kd.ebg.aqap.banks.cib.dc.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.jdom2.Element;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CIB_DC_ParserTest {

    @BeforeEach
    void setContext() {
        RequestContext context = RequestContextUtils.getRequestContext();
        context.setAcnt(new BankAcnt("1001", "兴业银行"));
        context.setBizNameCN("付款");
        context.setCharset("GBK");
    }

    /**
     * Builds a bare FOX reply holding only the securities part with one transaction's STATUS;
     * these parser calls need no sign-on block.
     */
    private static Element reply(String trn, String code, String message) {
        return CIB_DC_Parser.parseString2Root("<?xml version=\"1.0\" encoding=\"GBK\"?><FOX><SECURITIES_MSGSRSV1><" + trn
                + "><STATUS><CODE>" + code + "</CODE><MESSAGE>" + message + "</MESSAGE></STATUS></" + trn + "></SECURITIES_MSGSRSV1></FOX>");
    }

    @Test
    void paymentReplyPassesOnTheSuccessCodeAndOtherwiseNamesBankBusinessAndReply() {
        // The padding around the bank's message is trimmed away.
        BankResponse ok = CIB_DC_Parser.parseResponse(reply("XPMTTRNRS", "0", " 交易成功 "));
        assertEquals("交易成功", ok.getResponseMessage());
        CIB_DC_Parser.checkRspCode(ok, "0");

        BankResponse refused = CIB_DC_Parser.parseResponse(reply("XPMTTRNRS", "EBLN1001", "余额不足"));
        // A code other than the expected one throws, and the message joins the bank name and
        // business name from the context with the bank's code and message.
        EBServiceException e = assertThrows(EBServiceException.class, () -> CIB_DC_Parser.checkRspCode(refused, "0"));
        for (String part : new String[]{"兴业银行", "付款", "EBLN1001", "余额不足"}) {
            assertTrue(e.getMessage().contains(part), e.getMessage());
        }
    }

    @Test
    void checkStatusPassesCodeZeroOnlyAndCarriesTheBankMessage() {
        Element root = reply("TIMEDEPOSITQUERYTRNRS", "0", "ok");
        CIB_DC_Parser.checkStatus(root.getChild("SECURITIES_MSGSRSV1").getChild("TIMEDEPOSITQUERYTRNRS"));
        Element failed = reply("TIMEDEPOSITQUERYTRNRS", "E0002", "账号不存在");
        // Any code other than 0 throws, carrying both the bank's code and its message.
        EBServiceException e = assertThrows(EBServiceException.class,
                () -> CIB_DC_Parser.checkStatus(failed.getChild("SECURITIES_MSGSRSV1").getChild("TIMEDEPOSITQUERYTRNRS")));
        assertTrue(e.getMessage().contains("E0002") && e.getMessage().contains("账号不存在"), e.getMessage());
    }
}
