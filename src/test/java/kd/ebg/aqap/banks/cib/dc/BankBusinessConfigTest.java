/*
 * Checks BankBusinessConfig against values kept in HostSettings: the configuration items it
 * declares, what each static getter gives before and after a value is saved, and how per-account
 * items are read. Channel-wide items live under "item.<key>" and per-account ones under
 * "item.<key>.<accNo>". Each test writes only the keys it needs, and the @AfterEach step wipes
 * them, so no test sees another's values and the defaults test starts from an empty store.
 */
package kd.ebg.aqap.banks.cib.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.ebg.aqap.common.framework.properties.LinkPayConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.properties.HostSettings;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BankBusinessConfigTest {

    @AfterEach
    void clearSettings() {
        // Without this clear, a value saved by one test, such as CIB_DC_ISONLINE=online, would
        // flip the default assertions of whichever test runs next.
        HostSettings.clear();
    }

    @Test
    void listsTheChannelItemsAndTheThreeAccountTypes() {
        BankBusinessConfig config = new BankBusinessConfig();
        List<PropertyConfigItem> items = config.getAllPropertyConfigItems();
        List<String> keys = items.stream().map(PropertyConfigItem::getKey).collect(Collectors.toList());
        // Order matters as well as membership: assertEquals on lists compares position by
        // position, so moving an item in getAllPropertyConfigItems fails here even if the set of
        // keys is unchanged.
        assertEquals(Arrays.asList("cib_dc_isAddKDFlagToPay", "firm_code", "contract_id", "mrchno", "cib_dc_allocation",
                "RECEIPT_FORMAT", "CIB_DC_ISONLINE", "cib_dc_salary_interface", "CIB_DC_NOTENO", "CIB_DC_BAL_INTERFACE",
                "cib_dc_pthyecxjkxz", "cib_dc_gjh_balance_source", "CIB_DC_DISOUNT_TYPE", "payment_fix_serial_num",
                "settlement_account", "QueryDepositBalance", "acc_type"), keys);
        // acc_type is the item the balance services branch on; its three source values are the
        // ones the service tests write under item.acc_type.<accNo>.
        PropertyConfigItem accType = items.get(keys.indexOf("acc_type"));
        assertEquals(Arrays.asList("normal", "fixed", "aggregators"), accType.getSourceValues());
        assertEquals(6, accType.getMlDesc().size());
        assertEquals("CIB_DC", config.getBankVersionID());
        assertEquals(Arrays.asList(LinkPayConfig.NATIVE_LINK_PAY, LinkPayConfig.ALLOCATION_AND_PAY), config.getLinkPayConfigs());
    }

    @Test
    void gettersGiveTheDefaultsUntilAValueIsSaved() {
        // Nothing is saved yet, so each getter must give its default; a getter that read a missing
        // key as true would fail here.
        assertFalse(BankBusinessConfig.isOnlineRegister());
        assertTrue(BankBusinessConfig.isAttachInfo());
        assertTrue(BankBusinessConfig.isDefaultBalInterface());
        assertFalse(BankBusinessConfig.isAggregatorsBalanceFromCurrAcct());
        assertTrue(BankBusinessConfig.selectBalanceAPI("scuststmttrnrq"));
        assertEquals("FILE", BankBusinessConfig.getReceiptFormat());
        assertFalse(BankBusinessConfig.isReceiptMethod());
        assertFalse(BankBusinessConfig.isAllocationToCompany());
        assertFalse(BankBusinessConfig.isChooseNewSalary());
        assertFalse(BankBusinessConfig.isAddKDFlagToPay());

        // Each value written below differs from that getter's default, so each changed assertion
        // shows that the getter reads its own key.
        HostSettings.set("item.CIB_DC_ISONLINE", "online");
        HostSettings.set("item.CIB_DC_NOTENO", "SRVRTID");
        HostSettings.set("item.CIB_DC_BAL_INTERFACE", "tpqt");
        HostSettings.set("item.cib_dc_gjh_balance_source", "CURRACCTQUERYTRNRQ");
        HostSettings.set("item.cib_dc_pthyecxjkxz", "CURRACCTQUERYTRNRQ");
        HostSettings.set("item.RECEIPT_FORMAT", "xml");
        HostSettings.set("item.cib_dc_allocation", "XFERTRNRQ");
        HostSettings.set("item.cib_dc_salary_interface", "ASYNPAYOFFTRNRQ");
        HostSettings.set("item.cib_dc_isAddKDFlagToPay", "true");
        assertTrue(BankBusinessConfig.isOnlineRegister());
        assertFalse(BankBusinessConfig.isAttachInfo());
        assertFalse(BankBusinessConfig.isDefaultBalInterface());
        assertTrue(BankBusinessConfig.isAggregatorsBalanceFromCurrAcct());
        // With cib_dc_pthyecxjkxz set to CURRACCTQUERYTRNRQ, that API is the one selected, where
        // the empty store selected scuststmttrnrq.
        assertTrue(BankBusinessConfig.selectBalanceAPI(BankBusinessConfig.CURRACCTQUERYTRNRQ));
        assertTrue(BankBusinessConfig.isReceiptMethod());
        assertTrue(BankBusinessConfig.isAllocationToCompany());
        assertTrue(BankBusinessConfig.isChooseNewSalary());
        assertTrue(BankBusinessConfig.isAddKDFlagToPay());
    }

    @Test
    void perAccountItemsAreReadForTheirOwnAccountOnly() {
        // The key without an account is also set to true, to show it does not spread to other
        // accounts: 1001 has no key of its own and still reads false.
        HostSettings.set("item.QueryDepositBalance.2001", "true");
        HostSettings.set("item.QueryDepositBalance", "true");
        HostSettings.set("item.settlement_account.2001", "9001");
        assertTrue(BankBusinessConfig.isQueryDepositBal("2001"));
        assertFalse(BankBusinessConfig.isQueryDepositBal("1001"));
        assertEquals("9001", BankBusinessConfig.getSettlementAccount("2001"));
        // A settlement account missing for an account comes back as null instead of throwing,
        // unlike the required values checked in the next test.
        assertNull(BankBusinessConfig.getSettlementAccount("1001"));
    }

    @Test
    void requiredPerAccountValuesThrowNamingTheAccountWhenEmpty() {
        List<Function<String, String>> getters = Arrays.asList(BankBusinessConfig::getMrchnoByAcnt,
                BankBusinessConfig::getFirmCodeByAcnt, BankBusinessConfig::getContractIdByAcnt);
        HostSettings.set("item.mrchno.1001", "M1");
        HostSettings.set("item.firm_code.1001", "F1");
        HostSettings.set("item.contract_id.1001", "C1");
        // Account 1002 gets an empty merchant number and no firm code or contract id at all, so
        // both an empty and an absent value are shown to throw.
        HostSettings.set("item.mrchno.1002", "");
        assertEquals(Arrays.asList("M1", "F1", "C1"), getters.stream().map(g -> g.apply("1001")).collect(Collectors.toList()));
        for (Function<String, String> getter : getters) {
            EBServiceException e = assertThrows(EBServiceException.class, () -> getter.apply("1002"));
            // The account number in brackets in the message tells the operator which account's
            // setting is missing.
            assertTrue(e.getMessage().contains("[1002]"), e.getMessage());
        }
    }
}
