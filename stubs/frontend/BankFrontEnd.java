/*
 * A small working replacement of the bank's front end (see README), which can't be had here: an
 * HTTP server on loopback that keeps its books in an XML data file (customers, accounts with their
 * dated balances and fixed deposits, monthly statements) and computes every answer from the books
 * and the request. It checks the sign-on and answers the nine messages the channel sends; a
 * reconciliation submitted with BALANCECHECKTRNRQ is kept in memory under its TRNUID.
 *
 * Start: BankFrontEnd PORT BOOKS.xml
 */
package frontend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class BankFrontEnd {
    /** Deposits in one TIMEQUERYTRNRQ page. */
    static final int PAGE_SIZE = 2;
    private static final Pattern ENCODING = Pattern.compile("encoding=[\"']([\\w.-]+)[\"']");

    private final Element books;
    /** Submitted reconciliations by TRNUID: account, RECONCILE_RESULT, RECONCILE_RESULT_MSG. */
    private final Map<String, String[]> submissions = new ConcurrentHashMap<>();
    private HttpServer server;

    public BankFrontEnd(File booksFile) throws Exception {
        books = new SAXBuilder().build(booksFile).getRootElement();
    }

    public static void main(String[] args) throws Exception {
        int port = new BankFrontEnd(new File(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("bank front end listening on 127.0.0.1:" + port + ", books " + args[1]);
    }

    /** Port 0 takes a free port; the port taken is returned. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The reply is written in the charset the request's XML declaration names. */
    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Matcher declared = ENCODING.matcher(new String(body, 0, Math.min(body.length, 100), StandardCharsets.ISO_8859_1));
        String encoding = declared.find() ? declared.group(1) : "UTF-8";
        byte[] reply;
        int code = 200;
        try {
            Element request = new SAXBuilder().build(new StringReader(new String(body, encoding))).getRootElement();
            Format format = Format.getCompactFormat().setEncoding(encoding);
            reply = new XMLOutputter(format).outputString(new Document(answer(request))).getBytes(encoding);
        } catch (Exception e) {
            code = 400;
            reply = e.toString().getBytes(encoding);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=" + encoding);
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(reply);
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = is.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    Element answer(Element request) {
        Element fox = new Element("FOX");
        Element sonrq = request.getChild("SIGNONMSGSRQV1").getChild("SONRQ");
        boolean signedOn = false;
        for (Element customer : books.getChildren("customer")) {
            signedOn |= customer.getAttributeValue("cid").equals(sonrq.getChildTextTrim("CID"))
                    && customer.getAttributeValue("user").equals(sonrq.getChildTextTrim("USERID"))
                    && customer.getAttributeValue("password").equals(sonrq.getChildTextTrim("USERPASS"));
        }
        Element sonrs = child(child(fox, "SIGNONMSGSRSV1"), "SONRS");
        status(sonrs, signedOn ? "0" : "EBLN0001", signedOn ? "登录成功" : "客户号、用户名或密码错误");
        child(sonrs, "DTSERVER").setText(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        if (!signedOn) {
            return fox;
        }
        Element securities = child(fox, "SECURITIES_MSGSRSV1");
        for (Element trnrq : request.getChild("SECURITIES_MSGSRQV1").getChildren()) {
            String name = trnrq.getName();
            Element trnrs = child(securities, name.substring(0, name.length() - 2) + "RS");
            child(trnrs, "TRNUID").setText(trnrq.getChildText("TRNUID"));
            try {
                List<Element> body = body(name, trnrq);
                status(trnrs, "0", "交易成功");
                trnrs.addContent(body);
            } catch (Refused r) {
                status(trnrs, r.code, r.getMessage());
            }
        }
        return fox;
    }

    private List<Element> body(String name, Element trnrq) {
        Element rq = trnrq.getChild("RQBODY");
        Element rs = new Element("RSBODY");
        switch (name) {
            case "SCUSTSTMTTRNRQ":
                return Arrays.asList(scuststmt(account(trnrq.getChild("SCUSTSTMTRQ").getChild("ACCTFROM").getChildTextTrim("ACCTID"))));
            case "CURRACCTQUERYTRNRQ": {
                Element acct = account(rq.getChildTextTrim("ACCTID"));
                child(rs, "ACCTID").setText(acct.getAttributeValue("id"));
                child(rs, "BALAMT").setText(acct.getAttributeValue("balance"));
                child(rs, "AVAILBAL").setText(acct.getAttributeValue("available"));
                child(rs, "FREEZELMT").setText(acct.getAttributeValue("frozen"));
                child(rs, "CURRENCY").setText(bankCurrency(acct.getAttributeValue("currency")));
                break;
            }
            case "CMAVBLQUOTATRNRQ": {
                Element acct = account(rq.getChildTextTrim("ACCTID"));
                String fundAcct = rq.getChild("FUNDACCT").getChildTextTrim("ACCTID");
                if (!fundAcct.equals(acct.getAttributeValue("settlement"))) {
                    throw new Refused("EBLN0003", String.format("结算中心账户[%s]不是账户[%s]的结算账户", fundAcct, acct.getAttributeValue("id")));
                }
                String swept = acct.getAttributeValue("swept");
                child(rs, "ACCTID").setText(acct.getAttributeValue("id"));
                child(rs, "BALANCE").setText(new BigDecimal(acct.getAttributeValue("balance")).add(new BigDecimal(swept)).toPlainString());
                child(rs, "CONTRBTRATE").setText(swept);
                break;
            }
            case "TIMEQUERYTRNRQ": {
                Element acct = account(rq.getChildTextTrim("ACCTID"));
                List<Element> deposits = acct.getChildren("deposit");
                int from = (Integer.parseInt(rq.getAttributeValue("PAGE")) - 1) * PAGE_SIZE;
                int to = Math.min(from + PAGE_SIZE, deposits.size());
                rs.setAttribute("MORE", to < deposits.size() ? "Y" : "N");
                for (Element deposit : deposits.subList(Math.min(from, to), to)) {
                    Element content = child(rs, "CONTENT");
                    child(content, "TIMEACCTID").setText(acct.getAttributeValue("id"));
                    child(content, "CURRENCY").setText(deposit.getAttributeValue("currency"));
                    child(content, "BALAMT").setText(deposit.getAttributeValue("amount"));
                }
                break;
            }
            case "TIMEDEPOSITQUERYTRNRQ": {
                Element acct = account(rq.getChildTextTrim("ACCTID"));
                BigDecimal total = BigDecimal.ZERO;
                for (Element deposit : acct.getChildren("deposit")) {
                    if (deposit.getAttributeValue("currency").equals(acct.getAttributeValue("currency"))) {
                        total = total.add(new BigDecimal(deposit.getAttributeValue("amount")));
                    }
                }
                child(rs, "TIMEACCTID").setText(acct.getAttributeValue("id"));
                child(rs, "BALAMT").setText(total.toPlainString());
                break;
            }
            case "HISBALQUERYTRNRQ":
                return Arrays.asList(hisbal(trnrq.getChild("HISBALQUERYRQ").getChild("HISBALQUERYINFO")));
            case "CHECKACCTDETAILQUERYTRNRQ":
                statement(rq, rs);
                break;
            case "BALANCECHECKTRNRQ": {
                Element acct = account(rq.getChildTextTrim("RECONCILE_ACCOUNT"));
                Element statement = statementByBill(rq.getChildTextTrim("BILL_NO"));
                String[] submission = statement != null && accounts(statement).contains(acct.getAttributeValue("id"))
                        ? new String[]{acct.getAttributeValue("id"), "1", "对账相符"}
                        : new String[]{acct.getAttributeValue("id"), "2", "对账单[" + rq.getChildTextTrim("BILL_NO") + "]不含该账户"};
                submissions.put(trnrq.getChildTextTrim("TRNUID"), submission);
                child(rs, "RECONCILE_RESULT").setText(submission[1]);
                child(rs, "RECONCILE_RESULT_MSG").setText(submission[2]);
                break;
            }
            case "BALANCECHECKQUERYTRNRQ": {
                String ref = rq.getChildTextTrim("CLT_REF_NO");
                String[] submission = submissions.get(ref);
                if (submission == null) {
                    throw new Refused("EBLN0006", "未找到客户参考号[" + ref + "]的对账指令");
                }
                child(rs, "RECONCILE_RESULT").setText(submission[1]);
                child(rs, "RECONCILE_RESULT_MSG").setText(submission[2]);
                child(rs, "RECONCILE_ACCOUNT_CURRENCY").setText(account(submission[0]).getAttributeValue("currency"));
                break;
            }
            default:
                throw new Refused("EBLN0009", "不支持的交易[" + name + "]");
        }
        return Arrays.asList(rs);
    }

    private Element scuststmt(Element acct) {
        Element stmtrs = new Element("SCUSTSTMTRS");
        child(stmtrs, "CURDEF").setText(bankCurrency(acct.getAttributeValue("currency")));
        child(child(stmtrs, "ACCTFROM"), "ACCTID").setText(acct.getAttributeValue("id"));
        child(child(stmtrs, "LEDGERBAL"), "BALAMT").setText(acct.getAttributeValue("balance"));
        child(child(stmtrs, "AVAILBAL"), "BALAMT").setText(acct.getAttributeValue("available"));
        return stmtrs;
    }

    /** Each dated balance inside DTSTART..DTEND, both ends included. */
    private Element hisbal(Element query) {
        Element acct = account(query.getChildTextTrim("ACCTID"));
        LocalDate start = LocalDate.parse(query.getChildTextTrim("DTSTART"));
        LocalDate end = LocalDate.parse(query.getChildTextTrim("DTEND"));
        Element rs = new Element("HISBALQUERYRS");
        Element info = child(rs, "HISBALQUERYINFO");
        child(info, "ACCTID").setText(acct.getAttributeValue("id"));
        Element details = child(info, "DETAILS");
        for (Element day : acct.getChildren("day")) {
            LocalDate date = LocalDate.parse(day.getAttributeValue("date"));
            if (!date.isBefore(start) && !date.isAfter(end)) {
                Element detail = child(details, "DETAIL");
                child(detail, "DTFLOW").setText(day.getAttributeValue("date"));
                child(detail, "HISBALANCE").setText(day.getAttributeValue("balance"));
            }
        }
        return rs;
    }

    /**
     * The month's statement that holds SIGN_ACCOUNT: one ITEMS per account of the statement in the
     * asked currency, with its month-end balance, the last dated balance up to the month's end.
     */
    private void statement(Element rq, Element rs) {
        String signAccount = account(rq.getChildTextTrim("SIGN_ACCOUNT")).getAttributeValue("id");
        String month = rq.getChildTextTrim("RECONCILE_DATE");
        child(rs, "RECONCILE_DATE").setText(month);
        for (Element statement : books.getChildren("statement")) {
            if (!statement.getAttributeValue("month").equals(month) || !accounts(statement).contains(signAccount)) {
                continue;
            }
            child(rs, "BILL_NO").setText(statement.getAttributeValue("bill"));
            LocalDate monthEnd = YearMonth.parse(month).atEndOfMonth();
            for (String accNo : accounts(statement)) {
                Element acct = account(accNo);
                if (!acct.getAttributeValue("currency").equals(rq.getChildTextTrim("CURRENCY"))) {
                    continue;
                }
                String balance = "";
                for (Element day : acct.getChildren("day")) {
                    if (!LocalDate.parse(day.getAttributeValue("date")).isAfter(monthEnd)) {
                        balance = day.getAttributeValue("balance");
                    }
                }
                Element items = child(rs, "ITEMS");
                child(items, "RECONCILE_ACCOUNT").setText(accNo);
                child(items, "RECONCILE_ACCOUNT_CURRENCY").setText(acct.getAttributeValue("currency"));
                child(items, "BANK_BALANCE").setText(balance);
            }
        }
    }

    private Element statementByBill(String billNo) {
        for (Element statement : books.getChildren("statement")) {
            if (statement.getAttributeValue("bill").equals(billNo)) {
                return statement;
            }
        }
        return null;
    }

    private static List<String> accounts(Element statement) {
        return Arrays.asList(statement.getAttributeValue("accounts").trim().split("\\s+"));
    }

    private Element account(String accNo) {
        for (Element acct : books.getChildren("account")) {
            if (acct.getAttributeValue("id").equals(accNo)) {
                return acct;
            }
        }
        throw new Refused("EBLN0002", "账户[" + accNo + "]不存在");
    }

    /** The bank writes its own code RMB for the yuan in CURDEF and CURRENCY. */
    private static String bankCurrency(String currency) {
        return "CNY".equals(currency) ? "RMB" : currency;
    }

    private static void status(Element parent, String code, String message) {
        Element status = child(parent, "STATUS");
        child(status, "CODE").setText(code);
        child(status, "SEVERITY").setText("0".equals(code) ? "INFO" : "ERROR");
        child(status, "MESSAGE").setText(message);
    }

    private static Element child(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    private static class Refused extends RuntimeException {
        private final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
