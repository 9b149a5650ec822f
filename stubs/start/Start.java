/*
 * The start: one short example that does the host platform's part (see README). It loads the
 * host's settings file, sets the request context for each call, creates the channel's own classes,
 * calls them as the host would and prints what comes back. A service exception prints its message
 * and exits with 1.
 *
 *   [--settings FILE] config [ACC] | balance ACC | hisbalance ACC FROM TO | statement ACC MONTH
 *                     | reconcile ACC MONTH | reconcile-query REF CURRENCY
 */
package start;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.banks.cib.dc.BankBusinessConfig;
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
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.properties.HostSettings;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.Sequence;

public class Start {

    public static void main(String[] args) throws Exception {
        List<String> a = Arrays.asList(args);
        String settings = "stubs/settings.properties";
        if (a.size() > 1 && a.get(0).equals("--settings")) {
            settings = a.get(1);
            a = a.subList(2, a.size());
        }
        try (Reader reader = Files.newBufferedReader(Paths.get(settings), StandardCharsets.UTF_8)) {
            HostSettings.load(reader);
        }
        try {
            if (!run(a)) {
                System.out.println("usage: [--settings FILE] config [ACC] | balance ACC | hisbalance ACC FROM TO"
                        + " | statement ACC MONTH | reconcile ACC MONTH | reconcile-query REF CURRENCY");
                System.exit(2);
            }
        } catch (EBServiceException e) {
            System.out.println("错误：" + e.getMessage());
            System.exit(1);
        }
    }

    private static boolean run(List<String> a) {
        String command = a.isEmpty() ? "" : a.get(0);
        if (command.equals("config") && a.size() <= 2) {
            config(a.size() == 2 ? a.get(1) : null);
        } else if (command.equals("balance") && a.size() == 2) {
            for (BalanceInfo b : new BalanceImpl().doBizWithPage(balanceRequest(a.get(1), null, null)).getBalances()) {
                print(b);
            }
        } else if (command.equals("hisbalance") && a.size() == 4) {
            BankBalanceRequest request = balanceRequest(a.get(1), LocalDate.parse(a.get(2)), LocalDate.parse(a.get(3)));
            for (BalanceInfo b : new HisBalanceImpl().process(request).getBalances()) {
                print(b);
            }
        } else if (command.equals("statement") && a.size() == 3) {
            for (BalanceReconciliationDetail detail : statement(a.get(1), a.get(2))) {
                print(detail);
            }
        } else if (command.equals("reconcile") && a.size() == 3) {
            for (BalanceReconciliationDetail detail : statement(a.get(1), a.get(2))) {
                context(detail.getAccNo(), "余额对账");
                new BalanceReconciliationImpl().process(new BankBalanceReconciliationRequest(detail));
                print(detail);
            }
        } else if (command.equals("reconcile-query") && a.size() == 3) {
            BalanceReconciliationDetail detail = new BalanceReconciliationDetail();
            detail.setSys("ref", a.get(1));
            detail.setCurrency(a.get(2));
            context(null, "余额对账结果查询");
            print(new QueryBalanceReconciliationImpl().process(new BankQueryBalanceReconciliationRequest(detail)).getDetail());
        } else {
            return false;
        }
        return true;
    }

    /** Without an account, every item with its global value; with one, its per-account items. */
    private static void config(String accNo) {
        BankBusinessConfig config = new BankBusinessConfig();
        System.out.println("bank version: " + config.getBankVersionID());
        for (PropertyConfigItem item : config.getAllPropertyConfigItems()) {
            if (accNo != null && item.isAccNo()) {
                System.out.println(item.getKey() + " [" + accNo + "] = " + item.getCurrentValueWithObjectID(accNo));
            } else if (accNo == null) {
                System.out.println(item.getKey() + " = " + (item.isAccNo() ? "(per account)" : item.getCurrentValue())
                        + "    " + item.getMlName().getDescription());
            }
        }
    }

    private static BankAcnt context(String accNo, String bizName) {
        RequestContext context = RequestContextUtils.getRequestContext();
        context.setAcnt(accNo == null ? null : new BankAcnt(accNo, HostSettings.get("bank.name")));
        context.setBizNameCN(bizName);
        context.setBankRequestSeq(Sequence.genSequence());
        context.setCharset(HostSettings.get("charset"));
        return context.getAcnt();
    }

    private static String currency(String accNo) {
        String currency = HostSettings.get("account." + accNo + ".currency");
        if (currency == null) {
            throw EBExceiptionUtil.serviceException("账户[" + accNo + "]不在设置文件中。");
        }
        return currency;
    }

    private static BankBalanceRequest balanceRequest(String accNo, LocalDate from, LocalDate to) {
        String currency = currency(accNo);
        return new BankBalanceRequest(context(accNo, from == null ? "余额查询" : "历史余额查询"), currency, from, to);
    }

    private static List<BalanceReconciliationDetail> statement(String accNo, String month) {
        String currency = currency(accNo);
        context(accNo, "余额对账单查询");
        return new BalanceStatementImpl().process(new BankBalanceStatementRequest(accNo, currency, month)).getDetails();
    }

    private static void print(BalanceInfo b) {
        print("account", b.getBankAcnt().getAccNo(), "currency", b.getBankCurrency(), "current", b.getCurrentBalance(),
                "available", b.getAvailableBalance(), "frozen", b.getFreezeBalance(), "deposit", b.getDepositBalance(),
                "error", b.getError(), "time", b.getBalanceDateTime());
    }

    private static void print(BalanceReconciliationDetail d) {
        print("account", d.getAccNo(), "currency", d.getCurrency(), "month", d.getMonth(), "balance", d.getBalance(),
                "bill", d.getStatementNo(), "state", d.getState(), "ref", d.getSys("ref"), "bankCode", d.getBankCode(),
                "bankMsg", d.getBankMsg());
    }

    /** One line of name=value for the values that are set. */
    private static void print(Object... namesAndValues) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                line.append(namesAndValues[i]).append('=').append(namesAndValues[i + 1]).append(' ');
            }
        }
        System.out.println(line.toString().trim());
    }
}
