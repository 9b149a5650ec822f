/*
 * Shared helpers for reading the bank's XML replies. A reply string becomes a JDOM root in the
 * request context's charset. The root is then either reduced to a BankResponse code and message,
 * or checked for a STATUS CODE of 0, with a service exception thrown otherwise. parseResponse must
 * run before checkRspCode, because the check reads the code that the parse stored.
 */
package kd.ebg.aqap.banks.cib.dc.services;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class CIB_DC_Parser implements CIB_DC_Constants {

    /**
     * The charset comes from the current request context, so this must run inside a request that
     * has one set.
     */
    public static Element parseString2Root(String rspStr) throws EBServiceException {
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(rspStr, encoding);
        return root;
    }

    public static BankResponse parseResponse(Element root) throws EBServiceException {
        BankResponse rsp = new BankResponse();
        // Reads SECURITIES_MSGSRSV1/XPMTTRNRS/STATUS with no null checks, so the reply must carry
        // that whole path.
        Element securitiesRsp = root.getChild("SECURITIES_MSGSRSV1");

        Element xpmtRsp = securitiesRsp.getChild("XPMTTRNRS");

        Element status = xpmtRsp.getChild("STATUS");

        String recode = status.getChildTextTrim("CODE");
        String reMessage = status.getChildTextTrim("MESSAGE");
        String errorMessage = status.getChildText("MESSAGE");
        rsp.setResponseCode(recode);

        // 去空白后为空时退回原始信息
        if (StringUtils.isEmpty(reMessage)) {
            rsp.setResponseMessage(errorMessage);
        } else {
            rsp.setResponseMessage(reMessage);
        }
        return rsp;
    }

    public static void checkRspCode(BankResponse rsp, String successCode) throws EBServiceException {
        // The comparison ignores letter case, and a null response code simply fails the check.
        // successCode must be non-null, since it is the receiver.
        if (!successCode.equalsIgnoreCase(rsp.getResponseCode())) {
            String bankName = RequestContextUtils.getRequestContext().getAcnt().getBankName();
            String bizName = RequestContextUtils.getRequestContext().getBizNameCN();
            String errorMsg = String.format(ResManager.loadKDString("%1$s%2$S失败 ，银行返回 ：%3$s。", "CIB_DC_Parser_1", "ebg-aqap-banks-cib-dc"), bankName, bizName, StringUtils.catWithSpace(new String[]{rsp.getResponseCode(), rsp.getResponseMessage()}));
            throw EBExceiptionUtil.serviceException(errorMsg);
        }
    }

    /**
     * Expects the transaction response element that directly holds STATUS, not the document root.
     * Only a CODE of 0 passes, and the bank's message goes into the exception text.
     */
    public static void checkStatus(Element root) {
        Element status = root.getChild("STATUS");
        String iRetCode = status.getChildTextTrim("CODE");
        String msg = status.getChildTextTrim("MESSAGE");
        if (!"0".equalsIgnoreCase(iRetCode)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回状态码：%1$s（期望值：0），状态信息：%2$s。", "TodayBalanceParser_7", "ebg-aqap-banks-cib-dc"), iRetCode, msg));
        }
    }
}
