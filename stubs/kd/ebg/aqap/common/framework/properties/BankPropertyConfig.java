/* Stand-in for the host platform (see README): the base of a channel's settings. */
package kd.ebg.aqap.common.framework.properties;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public abstract class BankPropertyConfig {
    private static final MultiLangEnumBridge NO = new MultiLangEnumBridge("否", "BankPropertyConfig_0", "ebg-aqap-common");
    private static final MultiLangEnumBridge YES = new MultiLangEnumBridge("是", "BankPropertyConfig_1", "ebg-aqap-common");
    protected static final List<MultiLangEnumBridge> mlFalseTrueCN = Lists.newArrayList(NO, YES);
    protected static final List<String> falseTrueEN = Lists.newArrayList("false", "true");
    protected static final List<MultiLangEnumBridge> mlTrueFalseCN = Lists.newArrayList(YES, NO);
    protected static final List<String> trueFalseEN = Lists.newArrayList("true", "false");
    protected static final List<String> defaultFalse = Lists.newArrayList("false");
    protected static final List<String> defaultTrue = Lists.newArrayList("true");

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    public abstract List<LinkPayConfig> getLinkPayConfigs();

    /**
     * The host's own items for the given flags; this stand-in adds none, so the list starts empty
     * and mutable.
     */
    protected List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean... flags) {
        return new ArrayList<>();
    }

    /**
     * Adds the per-account account-type item, labels and values paired by position, the first
     * value as its default.
     */
    protected void specialAccNoTypeMl(List<PropertyConfigItem> list, List<MultiLangEnumBridge> names, List<String> values) {
        list.add(PropertyConfigItem.builder()
                .key(BankAcntPropertyConfig.ACC_TYPE_KEY)
                .mlName(new MultiLangEnumBridge("账户类别", "BankPropertyConfig_2", "ebg-aqap-common"))
                .mlSourceNames(names)
                .sourceValues(values)
                .defaultValues(Lists.newArrayList(values.get(0)))
                .isAccNo(true)
                .build());
    }

    protected void setAccTypeDesc(List<PropertyConfigItem> list, List<MultiLangEnumBridge> desc) {
        for (PropertyConfigItem item : list) {
            if (BankAcntPropertyConfig.ACC_TYPE_KEY.equals(item.getKey())) {
                item.setMlDesc(desc);
            }
        }
    }
}
