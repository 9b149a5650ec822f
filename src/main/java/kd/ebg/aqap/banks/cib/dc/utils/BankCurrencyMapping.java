/*
 * Maps the bank's own currency codes, as the bank sends them in CURDEF, to the ISO letter codes
 * the platform uses. A code it does not list is already the platform's and comes back unchanged.
 */
package kd.ebg.aqap.banks.cib.dc.utils;

import java.util.HashMap;
import java.util.Map;

public class BankCurrencyMapping {

    private static final BankCurrencyMapping instance = new BankCurrencyMapping();

    private final Map<String, String> bankToNew = new HashMap<>();

    private BankCurrencyMapping() {
        // 人民币
        bankToNew.put("RMB", "CNY");
    }

    public static BankCurrencyMapping getInstance() {
        return instance;
    }

    public String getNewBankCurrency(String bankCurrency) {
        String newCurrency = bankToNew.get(bankCurrency);
        return newCurrency == null ? bankCurrency : newCurrency;
    }
}
