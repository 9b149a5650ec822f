/* Stand-in for the host platform (see README): a text with its resource id. */
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {
    private final String description;
    private final String resourceID;

    public MultiLangEnumBridge(String description, String resourceID, String systemType) {
        this.description = description;
        this.resourceID = resourceID;
    }

    public String getDescription() {
        return description;
    }

    public String getResourceID() {
        return resourceID;
    }
}
