/* Stand-in for the host platform (see README): fills a balance entry from the bank's text. */
package kd.ebg.aqap.business.util;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public class BalanceUtil {
    public static void setCurrentBalance(BalanceInfo info, String amount) {
        info.setCurrentBalance(toDecimal(amount));
    }

    public static void setAvailableBalance(BalanceInfo info, String amount) {
        info.setAvailableBalance(toDecimal(amount));
    }

    public static void setFreezeBalance(BalanceInfo info, String amount) {
        info.setFreezeBalance(toDecimal(amount));
    }

    public static void setDepositBalance(BalanceInfo info, String amount) {
        info.setDepositBalance(toDecimal(amount));
    }

    public static void setBalanceDate(BalanceInfo info, LocalDate date) {
        info.setBalanceDateTime(date.atStartOfDay());
    }

    /** The platform's currency of the request wins; the bank's code only fills a gap. */
    public static void setBankCurrency(BalanceInfo info, String requestCurrency, String bankCurrency) {
        info.setBankCurrency(StringUtils.isEmpty(requestCurrency) ? bankCurrency : requestCurrency);
    }

    public static void setBankAcnt(BalanceInfo info, List<BankAcnt> acnts, String accNo) {
        for (BankAcnt acnt : acnts) {
            if (acnt.getAccNo().equalsIgnoreCase(accNo == null ? null : accNo.trim())) {
                info.setBankAcnt(acnt);
                return;
            }
        }
        throw EBExceiptionUtil.serviceException(String.format("银行返回账号[%s]不在请求的账号中。", accNo));
    }

    private static BigDecimal toDecimal(String amount) {
        return StringUtils.isEmpty(amount) ? null : new BigDecimal(amount.trim());
    }
}
