/* Stand-in for the host platform (see README): the text shown for a bank's error reply. */
package kd.ebg.aqap.business.util;

public class ShowTipUtil {
    public static String getResponseErrorTips(String code, String message) {
        return String.format("银行返回错误，代码：%s，信息：%s", code, message);
    }
}
