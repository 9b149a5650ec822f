/*
 * Builds the common head that every CIB_DC request starts from: the root FOX with the sign-on
 * block SIGNONMSGSRQV1/SONRQ. The sign-on identity (CID, USERID, USERPASS) comes from the host's
 * bank-login settings. Callers add SECURITIES_MSGSRQV1 with their own transaction under the root.
 */
package kd.ebg.aqap.banks.cib.dc.services;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.egf.common.framework.properties.HostSettings;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class CIB_DC_Packer {

    public static Element buildHeadMessage() {
        Element cms = new Element("FOX");
        Element signon = JDomUtils.addChild(cms, "SIGNONMSGSRQV1");
        Element sonrq = JDomUtils.addChild(signon, "SONRQ");
        // 客户端时间
        JDomUtils.addChild(sonrq, "DTCLIENT", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // 登录信息：企业客户号、用户名、密码
        JDomUtils.addChild(sonrq, "CID", HostSettings.get("login.cid"));
        JDomUtils.addChild(sonrq, "USERID", HostSettings.get("login.user"));
        JDomUtils.addChild(sonrq, "USERPASS", HostSettings.get("login.password"));
        return cms;
    }
}
