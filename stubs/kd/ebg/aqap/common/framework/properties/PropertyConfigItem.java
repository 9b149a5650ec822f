/*
 * Stand-in for the host platform (see README): one channel item. Its current value is the value
 * saved in HostSettings (item.KEY, or item.KEY.ACCNO per account), else its first default.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.properties.HostSettings;

public class PropertyConfigItem {
    private String key;
    private MultiLangEnumBridge mlName;
    private List<MultiLangEnumBridge> mlDesc;
    private List<MultiLangEnumBridge> mlSourceNames;
    private List<String> sourceNames;
    private List<String> sourceValues;
    private List<String> defaultValues;
    private boolean mustInput;
    private boolean accNo;
    private boolean hide;
    private boolean readonly;
    private String type;

    public static Builder builder() {
        return new Builder();
    }

    public String getKey() {
        return key;
    }

    public MultiLangEnumBridge getMlName() {
        return mlName;
    }

    public List<MultiLangEnumBridge> getMlDesc() {
        return mlDesc;
    }

    public void setMlDesc(List<MultiLangEnumBridge> mlDesc) {
        this.mlDesc = mlDesc;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public boolean isAccNo() {
        return accNo;
    }

    public String getCurrentValue() {
        return valueOrDefault(HostSettings.get("item." + key));
    }

    public String getCurrentValueWithObjectID(String objectId) {
        return valueOrDefault(HostSettings.get("item." + key + "." + objectId));
    }

    public boolean getCurrentValueAsBoolean() {
        return Boolean.parseBoolean(getCurrentValue());
    }

    private String valueOrDefault(String saved) {
        if (saved != null) {
            return saved;
        }
        return defaultValues == null || defaultValues.isEmpty() ? null : defaultValues.get(0);
    }

    public static class Builder {
        private final PropertyConfigItem item = new PropertyConfigItem();

        public Builder key(String key) {
            item.key = key;
            return this;
        }

        public Builder mlName(MultiLangEnumBridge mlName) {
            item.mlName = mlName;
            return this;
        }

        public Builder mlDesc(List<MultiLangEnumBridge> mlDesc) {
            item.mlDesc = mlDesc;
            return this;
        }

        public Builder mlSourceNames(List<MultiLangEnumBridge> mlSourceNames) {
            item.mlSourceNames = mlSourceNames;
            return this;
        }

        public Builder sourceNames(List<String> sourceNames) {
            item.sourceNames = sourceNames;
            return this;
        }

        public Builder sourceValues(List<String> sourceValues) {
            item.sourceValues = sourceValues;
            return this;
        }

        public Builder defaultValues(List<String> defaultValues) {
            item.defaultValues = defaultValues;
            return this;
        }

        public Builder mustInput(boolean mustInput) {
            item.mustInput = mustInput;
            return this;
        }

        public Builder isAccNo(boolean accNo) {
            item.accNo = accNo;
            return this;
        }

        public Builder isHide(boolean hide) {
            item.hide = hide;
            return this;
        }

        public Builder readonly(boolean readonly) {
            item.readonly = readonly;
            return this;
        }

        public Builder type(String type) {
            item.type = type;
            return this;
        }

        public PropertyConfigItem build() {
            return item;
        }
    }
}
