/*
 * Holds the bank-specific settings for the CIB_DC channel as PropertyConfigItem constants built
 * once when the class loads. Static helpers read each item's current value and turn it into either
 * a boolean switch or a per-account string, which the payment, salary, balance, receipt and note
 * flows use. Global items are read with getCurrentValue. Items built with isAccNo(true) hold one
 * value per account and are read through getCurrentValueWithObjectID, and the required per-account
 * lookups throw a service exception when that value is empty. getAllPropertyConfigItems joins the
 * inherited base items with this class's items and attaches the three account types and their
 * explanation text.
 */
package kd.ebg.aqap.banks.cib.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfigType;
import kd.ebg.aqap.common.framework.properties.LinkPayConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * In each choice item, mlSourceNames and sourceValues are listed in the same order, so the second
 * label belongs to the second value. The helpers below compare against the raw values such as
 * "online" or "XFERTRNRQ", never against labels, so renaming a value means changing both the
 * builder and its helper. FIRMCODE, CONTRACTID, MRCHNO, SETTLEMENT_ACCOUNT and QueryDepositBalance
 * are built with isAccNo(true), and an empty defaultValues list leaves the account-level items
 * with no preset value.
 */
public class BankBusinessConfig extends BankPropertyConfig {

    /**
     * 支付是否要加KD标记
     */
    private static final PropertyConfigItem cib_dc_isAddKDFlagToPay = PropertyConfigItem.builder()
            .key("cib_dc_isAddKDFlagToPay")
            .mlName(new MultiLangEnumBridge("支付是否需要KD标记", "BankBusinessConfig_0", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("支付是否需要KD标记，用于付款单与交易明细进行匹配。", "BankBusinessConfig_60", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("1)是 ：摘要加入KD标记；", "BankBusinessConfig_61", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("2)否 ：摘要不加入KD标记，默认方式；", "BankBusinessConfig_62", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("此配置使用接口：XPMTTRNRQ、 XFERTRNRQ 、GATHERTRNRQ、RPAYOFFTRNRQ。", "BankBusinessConfig_620", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultFalse)
            .mustInput(true)
            .build();

    /**
     * 批扣业务的收款单位的'单位编号'
     */
    private static final PropertyConfigItem FIRMCODE = PropertyConfigItem.builder()
            .key("firm_code")
            .mlName(new MultiLangEnumBridge("批扣业务的收款单位的'单位编号'", "BankBusinessConfig_4", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("收款单位必须开通企业网上银行服务，且须到开户行办理相关委托收款手续，获取在我行系统内的托收单位编号与业务名称,才能做批扣业务.", "BankBusinessConfig_5", "ebg-aqap-banks-cib-dc")))
            .defaultValues(Lists.newArrayList())
            .isAccNo(true)
            .isHide(true)
            .build();

    /**
     * 批扣业务的付款方的'合同号'
     */
    private static final PropertyConfigItem CONTRACTID = PropertyConfigItem.builder()
            .key("contract_id")
            .mlName(new MultiLangEnumBridge("批扣业务的付款方的'合同号'", "BankBusinessConfig_6", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("付款方必须在各自开户行进行委托业务关系登记，并将登记产生的多方协议号或合同号通知收款方;收款方在此进行合同号的维护,才能做批扣业务。", "BankBusinessConfig_7", "ebg-aqap-banks-cib-dc")))
            .defaultValues(Lists.newArrayList())
            .isAccNo(true)
            .isHide(true)
            .build();

    /**
     * 代发其他接口的的'商户号'
     */
    private static final PropertyConfigItem MRCHNO = PropertyConfigItem.builder()
            .key("mrchno")
            .mlName(new MultiLangEnumBridge("代发其他接口的的'商户号'", "BankBusinessConfig_8", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("代发其他接口的的'商户号',做代发其他业务时此项必填", "BankBusinessConfig_9", "ebg-aqap-banks-cib-dc")))
            .defaultValues(Lists.newArrayList())
            .isAccNo(true)
            .isHide(true)
            .build();


    /**
     * 划拨支付接口选择
     */
    private static final PropertyConfigItem CIB_DC_ALLOCATION = PropertyConfigItem.builder()
            .key("cib_dc_allocation")
            .mlName(new MultiLangEnumBridge("划拨支付接口选择", "BankBusinessConfig_10", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("划拨支付接口选择:", "BankBusinessConfig_63", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("1)划拨集团支付接口：XPMTTRNRQ，默认方式", "BankBusinessConfig_64", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("2)划拨选择转账汇款接口：XFERTRNRQ", "BankBusinessConfig_65", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("划拨集团支付接口", "BankBusinessConfig_14", "ebg-aqap-banks-cib-dc"),
                                                new MultiLangEnumBridge("划拨选择转账汇款接口", "BankBusinessConfig_15", "ebg-aqap-banks-cib-dc")))
            .sourceValues(Lists.newArrayList("XPMTTRNRQ","XFERTRNRQ"))
            .defaultValues(Lists.newArrayList("XPMTTRNRQ"))
            .mustInput(true)
            .build();

    /**
     * 回单获取方式
     */
    private static final PropertyConfigItem CIB_DC_RECEIPT_FORMAT = PropertyConfigItem.builder()
            .key("RECEIPT_FORMAT")
            .mlName(new MultiLangEnumBridge("回单获取方式", "BankBusinessConfig_16", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("获取回单选用的方式:", "BankBusinessConfig_66", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("1)报文：通过XML报文获取回单信息通过套打模板生成，默认方式", "BankBusinessConfig_67", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("2)文件：通过获取银行推送的回单zip文件包获取，需要使用示例银企电子回单系统。", "BankBusinessConfig_68", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("报文", "BankBusinessConfig_20", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("文件", "BankBusinessConfig_21", "ebg-aqap-banks-cib-dc")))
            .sourceValues(Lists.newArrayList("XML","FILE"))
            .defaultValues(Lists.newArrayList("FILE"))
            .type(BankPropertyConfigType.RECEIPT_PARAM.getName())
            .build();

    /**
     * 代发工资接口选择
     */
    private static final PropertyConfigItem CIB_DC_SALARY_INTERFACE = PropertyConfigItem.builder()
            .key("cib_dc_salary_interface")
            .mlName(new MultiLangEnumBridge("代发工资接口选择", "BankBusinessConfig_22", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("同行代发工资接口选择:", "BankBusinessConfig_69", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("1)工资发放（RPAYOFFTRNRQ），默认方式", "BankBusinessConfig_70", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("2)异步代发工资（ASYNPAYOFFTRNRQ）", "BankBusinessConfig_71", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("工资发放（RPAYOFFTRNRQ）", "BankBusinessConfig_26", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("异步代发工资（ASYNPAYOFFTRNRQ）", "BankBusinessConfig_27", "ebg-aqap-banks-cib-dc")))
            .sourceValues(Lists.newArrayList("RPAYOFFTRNRQ","ASYNPAYOFFTRNRQ"))
            .defaultValues(Lists.newArrayList("RPAYOFFTRNRQ"))
            .mustInput(true)
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName())
            .build();

    /**
     * 关联接口
     */
    private static final PropertyConfigItem cib_dc_SALARY_SELECT = PropertyConfigItem.builder()
            .key("SALARY_SELECT")
            .mlName(new MultiLangEnumBridge("关联接口", "BankBusinessConfig_28", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("已对接的代发业务接口:", "BankBusinessConfig_29", "ebg-aqap-banks-cib-dc"),
                                             new MultiLangEnumBridge("1)代发工资(RPAYOFFTRNRQ);", "BankBusinessConfig_72", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("代发工资(RPAYOFFTRNRQ)", "BankBusinessConfig_31", "ebg-aqap-banks-cib-dc"),
            								new MultiLangEnumBridge("异步代发工资(ASYNPAYOFFTRNRQ)", "BankBusinessConfig_32", "ebg-aqap-banks-cib-dc")))
            .sourceValues(Lists.newArrayList("(RPAYOFFTRNRQ)", "(ASYNPAYOFFTRNRQ)"))
            .defaultValues(Lists.newArrayList("(RPAYOFFTRNRQ)"))
            .mustInput(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * 是否支持同行代发工资
     */
    private static final PropertyConfigItem cib_dc_SALARY_SAME_BANK = PropertyConfigItem.builder()
            .key("SALARY_SAME_BANK")
            .mlName(new MultiLangEnumBridge("是否支持同行代发工资", "BankBusinessConfig_33", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("是否支持同行代发工资:", "BankBusinessConfig_34", "ebg-aqap-banks-cib-dc"),
                                             new MultiLangEnumBridge("1)是;", "BankBusinessConfig_73", "ebg-aqap-banks-cib-dc"),
                                             new MultiLangEnumBridge("2)否;", "BankBusinessConfig_74", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultTrue)
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * 是否支持跨行代发工资
     */
    private static final PropertyConfigItem cib_dc_SALARY_OTHER_BANK = PropertyConfigItem.builder()
            .key("SALARY_OTHER_BANK")
            .mlName(new MultiLangEnumBridge("是否支持跨行代发工资", "BankBusinessConfig_37", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("是否支持跨行代发工资:", "BankBusinessConfig_38", "ebg-aqap-banks-cib-dc"),
                                             new MultiLangEnumBridge("1)是;", "BankBusinessConfig_73", "ebg-aqap-banks-cib-dc"),
                                             new MultiLangEnumBridge("2)否;", "BankBusinessConfig_74", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultTrue)
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();


    /**
     * 每批笔数
     */
    private static final PropertyConfigItem cib_dc_SALARY_BATCH_SIZE = PropertyConfigItem.builder()
            .key("SALARY_BATCH_SIZE")
            .mlName(new MultiLangEnumBridge("每批笔数", "BankBusinessConfig_39", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("代发接口每个批次支持的笔数。", "BankBusinessConfig_40", "ebg-aqap-banks-cib-dc")))
            .sourceNames(Lists.newArrayList("100"))
            .sourceValues(Lists.newArrayList("100"))
            .defaultValues(Lists.newArrayList("100"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * 银企交易明细是否汇总一条明细
     */
    private static final PropertyConfigItem cib_dc_SALARY_DETAIL = PropertyConfigItem.builder()
            .key("SALARY_DETAIL")
            .mlName(new MultiLangEnumBridge("银企交易明细是否汇总一条明细", "BankBusinessConfig_41", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("银企交易明细是否汇总一条明细:", "BankBusinessConfig_42", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("待补充", "BankBusinessConfig_43", "ebg-aqap-banks-cib-dc")))
            .sourceValues(Lists.newArrayList("tobeAdd"))
            .defaultValues(Lists.newArrayList("tobeAdd"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * 网银交易明细是否汇总一条明细
     */
    private static final PropertyConfigItem cib_dc_SALARY_DETAIL_BANK = PropertyConfigItem.builder()
            .key("SALARY_DETAIL_BANK")
            .mlName(new MultiLangEnumBridge("网银交易明细是否汇总一条明细", "BankBusinessConfig_44", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("网银交易明细是否汇总一条明细:", "BankBusinessConfig_45", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("待补充", "BankBusinessConfig_43", "ebg-aqap-banks-cib-dc")))
            .sourceValues(Lists.newArrayList("tobeAdd"))
            .defaultValues(Lists.newArrayList("tobeAdd"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * 交易明细业务参考号取值
     */
    private static final PropertyConfigItem CIB_DC_NOTENO = PropertyConfigItem.builder()
            .key("CIB_DC_NOTENO")
            .mlName(new MultiLangEnumBridge("交易明细业务参考号取值", "BankBusinessConfig_80", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("交易明细业务参考号取值:", "BankBusinessConfig_180", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("1)柜台流水号：查询交易明细时，字段bizRefNo使用银行SRVRTID柜台流水号。", "BankBusinessConfig_81", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("2)银行交易流水号：查询交易明细时，字段bizRefNo使用银行返回的ATTACHINFO银行交易流水号,默认方式。", "BankBusinessConfig_82", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("柜台流水号", "BankBusinessConfig_83", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("银行交易流水号。", "BankBusinessConfig_84", "ebg-aqap-banks-cib-dc")))
            .sourceValues(Lists.newArrayList("SRVRTID","ATTACHINFO"))
            .defaultValues(Lists.newArrayList("ATTACHINFO"))
            .type(BankPropertyConfigType.BAL_DETAIL_PARAM.getName())
            .mustInput(true)
            .build();

    /**
     * Returns true only when the note issuing mode item CIB_DC_ISONLINE holds exactly "online";
     * with its default "normal" it returns false. The literal is the receiver of equals, so a null
     * current value also gives false. The match is case-sensitive, so "ONLINE" would not count.
     */
    public static boolean isOnlineRegister() {
        return "online".equals(CIB_DC_ISONLINE.getCurrentValue());
    }

    /**
     * Reports whether the detail reference-number item holds ATTACHINFO, its default, rather than
     * SRVRTID. Per the item's description, ATTACHINFO fills bizRefNo from the bank transaction
     * serial and SRVRTID fills it from the counter serial. The comparison is case-sensitive and
     * gives false on null, because the literal is the receiver.
     */
    public static boolean isAttachInfo() {
        return "ATTACHINFO".equals(CIB_DC_NOTENO.getCurrentValue());
    }

    /**
     * 定期户余额查询接口选择
     */
    private static final PropertyConfigItem CIB_DC_BAL_INTERFACE = PropertyConfigItem.builder()
            .mlName(new MultiLangEnumBridge("定期户余额查询接口选择", "BankBusinessConfig_12", "ebg-aqap-banks-cib-dc"))
            .key("CIB_DC_BAL_INTERFACE")
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("定期户余额查询接口选择：", "BankBusinessConfig_13", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("1)定期账户查询TIMEQUERYTRNRQ，默认选项；", "BankBusinessConfig_140", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("2)定期存款信息查询TIMEDEPOSITQUERYTRNRQ；", "BankBusinessConfig_150", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("定期账户查询TIMEQUERYTRNRQ", "BankBusinessConfig_160", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("定期存款信息查询TIMEDEPOSITQUERYTRNRQ", "BankBusinessConfig_170", "ebg-aqap-banks-cib-dc")))
            .sourceValues(Lists.newArrayList("tqt", "tpqt"))
            .defaultValues(Lists.newArrayList("tqt"))
            .type(BankPropertyConfigType.BAL_DETAIL_PARAM.getName())
            .mustInput(true)
            .build();

    /**
     * True when the fixed-deposit balance item holds "tqt", which is the first option and the
     * default. By label position, "tqt" pairs with TIMEQUERYTRNRQ and "tpqt" pairs with
     * TIMEDEPOSITQUERYTRNRQ, so false here means the second interface is chosen. The check ignores
     * case, and because the literal is the receiver, a null value counts as not default.
     */
    public static boolean isDefaultBalInterface() {
        return "tqt".equalsIgnoreCase(CIB_DC_BAL_INTERFACE.getCurrentValue());
    }

    /**
     * Reads QueryDepositBalance stored against the given account number, so two accounts can
     * differ. Only the exact string "true" enables it; null, an empty value, or the defaultFalse
     * preset all give false. Per the item's description, enabling it adds a CMAVBLQUOTATRNRQ call
     * whose depositBalance becomes the deposited balance, for aggregator accounts only.
     */
    public static boolean isQueryDepositBal(String accNo) {
        return "true".equals(QueryDepositBalance.getCurrentValueWithObjectID(accNo));
    }

    /**
     * True when the aggregator balance item holds CURRACCTQUERYTRNRQ, ignoring case; the default
     * CMAVBLQUOTATRNRQ gives false. The constant is the receiver, so a null current value also
     * gives false. Per the item's own note, the first source shows what remains after sweeping,
     * while the second includes amounts already swept to the upper account.
     */
    public static boolean isAggregatorsBalanceFromCurrAcct() {
        return CURRACCTQUERYTRNRQ.equalsIgnoreCase(CIB_DC_GJH_BALANCE_SOURCE.getCurrentValue());
    }

    /**
     * These interface codes double as stored option values for the two balance items.
     * sourceValues, defaultValues and the helper comparisons all use the same constants, which
     * keeps them identical. Being compile-time constants, they can be used by item initializers
     * declared below them.
     */
    public static final String SCUSTSTMTTRNRQ = "SCUSTSTMTTRNRQ";
    public static final String CURRACCTQUERYTRNRQ = "CURRACCTQUERYTRNRQ";
    public static final String CMAVBLQUOTATRNRQ = "CMAVBLQUOTATRNRQ";
    /**
     * 普通户余额查询接口选择
     */
    private static final PropertyConfigItem CIB_DC_PTHYECXJKXZ = PropertyConfigItem.builder()
            .key("cib_dc_pthyecxjkxz")
            .mlName(new MultiLangEnumBridge("普通户余额查询接口选择", "BankBusinessConfig_85", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("普通账户余额查询接口选择：用于普通户账户实时余额查询。", "BankBusinessConfig_171", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("1)账户余额查询（SCUSTSTMTTRNRQ），默认选项。", "BankBusinessConfig_172", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("2)活期账户信息查询（CURRACCTQUERYTRNRQ）。", "BankBusinessConfig_173", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("账户余额查询（SCUSTSTMTTRNRQ）", "BankBusinessConfig_86", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("活期账户信息查询（CURRACCTQUERYTRNRQ）", "BankBusinessConfig_87", "ebg-aqap-banks-cib-dc")))
            .sourceValues(Lists.newArrayList(SCUSTSTMTTRNRQ, CURRACCTQUERYTRNRQ))
            .defaultValues(Lists.newArrayList(SCUSTSTMTTRNRQ))
            .type(BankPropertyConfigType.BAL_DETAIL_PARAM.getName())
            .mustInput(true)
            .build();

    /**
     * The caller passes an interface code, normally SCUSTSTMTTRNRQ or CURRACCTQUERYTRNRQ. The
     * method returns true when that code matches the ordinary-account balance item's current
     * value, ignoring case. For example, selectBalanceAPI("curracctquerytrnrq") is true when the
     * item holds CURRACCTQUERYTRNRQ, and selectBalanceAPI(SCUSTSTMTTRNRQ) is true under the
     * default.
     */
    public static boolean selectBalanceAPI(String apiName) {
        return CIB_DC_PTHYECXJKXZ.getCurrentValue().equalsIgnoreCase(apiName);
    }


    /**
     * 银票出票方式(线上融资出票\普通出票)
     */
    private static final PropertyConfigItem CIB_DC_ISONLINE = PropertyConfigItem.builder()
            .mlName(new MultiLangEnumBridge("银票出票方式", "BankBusinessConfig_46", "ebg-aqap-banks-cib-dc"))
            .key("CIB_DC_ISONLINE")
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("银票出票方式:", "BankBusinessConfig_75", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("1)在线融资出票", "BankBusinessConfig_76", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("2)普通出票，默认采用", "BankBusinessConfig_77", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("在线融资出票", "BankBusinessConfig_50", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("普通出票", "BankBusinessConfig_51", "ebg-aqap-banks-cib-dc")))
            .sourceValues(Lists.newArrayList("online", "normal"))
            .defaultValues(Lists.newArrayList("normal"))
            .type(BankPropertyConfigType.NOTE_PARAM.getName())
            .mustInput(true)
            .build();

    /**
     * 银票贴现通道
     */
    private static final PropertyConfigItem CIB_DC_DISOUNT_TYPE = PropertyConfigItem.builder()
            .mlName(new MultiLangEnumBridge("银票贴现通道", "BankBusinessConfig_100", "ebg-aqap-banks-cib-dc"))
            .key("CIB_DC_DISOUNT_TYPE")
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("银票贴现通道:", "BankBusinessConfig_101", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("1)普通贴现，默认采用", "BankBusinessConfig_102", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("2)兴e贴", "BankBusinessConfig_103", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("普通贴现", "BankBusinessConfig_104", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("兴e贴", "BankBusinessConfig_105", "ebg-aqap-banks-cib-dc")))
            .sourceValues(Lists.newArrayList("normal", "online"))
            .defaultValues(Lists.newArrayList("normal"))
            .type(BankPropertyConfigType.NOTE_PARAM.getName())
            .build();

    /**
     * 同笔付款单是否使用相同银行流水号
     */
    private static final PropertyConfigItem PAYMENT_FIX_SERIAL_NUM = PropertyConfigItem.builder()
            .key("payment_fix_serial_num")
            .mlName(new MultiLangEnumBridge("同笔付款单是否使用相同银行流水号。", "BankBusinessConfig_90", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("仅支持单笔接口，同一笔付款单提交给银行的多次付款指令（例如失败重付）可以使用银行流水号加强重复付款检验，即使用相同流水号." +
                    "提交给银行，由银行端进行重复付款校验。", "BankBusinessConfig_91", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultFalse)
            .mustInput(true)
            .build();


    /**
     * 结算中心账户。
     */
    private static final PropertyConfigItem SETTLEMENT_ACCOUNT = PropertyConfigItem.builder()
            .key("settlement_account")
            .mlName(new MultiLangEnumBridge("结算中心账户。", "BankBusinessConfig_201", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("该参数适用于归集户余额查询时，结算中心账户（FUNDACCT）字段传值。",
                    "BankBusinessConfig_202", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("当账户类型为归集户时，该参数必填。", "BankBusinessConfig_203", "ebg-aqap-banks-cib-dc")))
            .defaultValues(Lists.newArrayList())
            .isAccNo(true)
            .build();

    /**
     * 是否需要查询上存余额。
     */
    private static final PropertyConfigItem QueryDepositBalance = PropertyConfigItem.builder()
            .key("QueryDepositBalance")
            .mlName(new MultiLangEnumBridge("是否需要查询上存余额", "BankBusinessConfig_210", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("是否需要查询上存余额",
                          "BankBusinessConfig_210", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("1）是", "BankBusinessConfig_211", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("2）否，默认选项",
                            "BankBusinessConfig_212", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("当开启查询上存余额，则该账户查询余额时，额外增加调用（CMAVBLQUOTATRNRQ）获取（depositBalance）字段作为上存余额。",
                            "BankBusinessConfig_213", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("注：该内容只适用于账户为归集户账户。",
                            "BankBusinessConfig_214", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultFalse)
            .isAccNo(true)
            .mustInput(true)
            .build();

    /**
     * 归集类账户余额取值
     */
    private static final PropertyConfigItem CIB_DC_GJH_BALANCE_SOURCE = PropertyConfigItem.builder()
            .key("cib_dc_gjh_balance_source")
            .mlName(new MultiLangEnumBridge("归集类账户余额取值", "BankBusinessConfig_220", "ebg-aqap-banks-cib-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("归集类账户余额取值", "BankBusinessConfig_220", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("1）CURRACCTQUERYTRNRQ活期账户信息获取余额BALAMT", "BankBusinessConfig_221", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("2）CMAVBLQUOTATRNRQ账户可用额度获取余额BALANCE，默认选项", "BankBusinessConfig_222", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("备注：使用选项2，则该余额包含已归集到上级账户余额。使用选项1，则余额展示为归集后账户剩余的实际余额。",
                            "BankBusinessConfig_223", "ebg-aqap-banks-cib-dc")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("CURRACCTQUERYTRNRQ活期账户信息获取余额BALAMT", "BankBusinessConfig_224", "ebg-aqap-banks-cib-dc"),
                    new MultiLangEnumBridge("CMAVBLQUOTATRNRQ账户可用额度获取余额BALANCE", "BankBusinessConfig_225", "ebg-aqap-banks-cib-dc")))
            .sourceValues(Lists.newArrayList(CURRACCTQUERYTRNRQ, CMAVBLQUOTATRNRQ))
            .defaultValues(Lists.newArrayList(CMAVBLQUOTATRNRQ))
            .type(BankPropertyConfigType.BAL_DETAIL_PARAM.getName())
            .mustInput(true)
            .build();


    /**
     * Returns the raw receipt mode, "XML" or "FILE", with "FILE" as the default. isReceiptMethod
     * builds its boolean on top of this value.
     */
    public static String getReceiptFormat(){
        return CIB_DC_RECEIPT_FORMAT.getCurrentValue();
    }


    /**
     * Looks up the merchant number stored against the paying account. It must be set before any
     * other-payroll request for that account can proceed.
     */
    public static String getMrchnoByAcnt(String accNo) throws EBServiceException {
        String mrchno = MRCHNO.getCurrentValueWithObjectID(accNo);
        // An empty value stops the request here with a service exception. The localized message
        // puts the account number into its %s slot, so the user can see which account needs the
        // setting.
        if (StringUtils.isEmpty(mrchno)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("代发其他：付款方账号[%s]对应的'商户号'为空,请进行维护.", "BankBusinessConfig_52", "ebg-aqap-banks-cib-dc"), accNo));
        }
        return mrchno;
    }

    /**
     * FIRMCODE is keyed by the collecting (payee) account in batch deduction, as the error text
     * states. The method returns the unit code unchanged, or throws when it is empty.
     */
    public static String getFirmCodeByAcnt(String accNo) throws EBServiceException {
        String firmcode = FIRMCODE.getCurrentValueWithObjectID(accNo);
        // Failing here, before any request is built, means a deduction is never sent without the
        // unit code the collecting party obtained from its opening branch.
        if (StringUtils.isEmpty(firmcode)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("批扣业务付款：获取收款方(委托收款方)账号[%s]对应的'单位编号'为空,请进行维护.", "BankBusinessConfig_54", "ebg-aqap-banks-cib-dc"), accNo));
        }
        return firmcode;
    }


    /**
     * CONTRACTID is keyed by the payer, that is the account being collected from. FIRMCODE is
     * keyed by the payee, so one deduction needs both the payee lookup and this payer lookup to
     * succeed.
     */
    public static String getContractIdByAcnt(String accNo) throws EBServiceException {
        String contractid = CONTRACTID.getCurrentValueWithObjectID(accNo);
        // Same rule as the other per-account getters: an empty value throws a service exception
        // that names the account through String.format. A non-empty value is returned as stored.
        if (StringUtils.isEmpty(contractid)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("批扣业务付款：获取付款方（被托收方）账号[%s]对应的'合同号'为空,请进行维护.", "BankBusinessConfig_56", "ebg-aqap-banks-cib-dc"), accNo));
        }
        return contractid;
    }


    /**
     * Converts the flag item to a boolean through getCurrentValueAsBoolean. The default is
     * defaultFalse, so summaries carry no KD flag unless the flag is switched on. Per the item's
     * description, the flag is what lets payment orders be matched to transaction details for
     * XPMTTRNRQ, XFERTRNRQ, GATHERTRNRQ and RPAYOFFTRNRQ.
     */
    public static boolean isAddKDFlagToPay() throws EBServiceException {
        return cib_dc_isAddKDFlagToPay.getCurrentValueAsBoolean();
    }

    @Override
    public String getBankVersionID() {
        return "CIB_DC";
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // Starts from the items the superclass builds for this combination of five flags, whose
        // meaning is defined there. The returned list is then extended in place by addAll, so this
        // code relies on it being mutable.
        List<PropertyConfigItem> list = getBankAddtionalPropertyConfigItems(true, false, false, true, true);
        // Appends this bank's items after the inherited ones. An item defined in this class is
        // only part of the returned configuration if it is named in this call, so a new item must
        // be added here as well as declared.
        list.addAll(Lists.newArrayList(cib_dc_isAddKDFlagToPay, FIRMCODE, CONTRACTID, MRCHNO, CIB_DC_ALLOCATION, CIB_DC_RECEIPT_FORMAT,
                CIB_DC_ISONLINE, CIB_DC_SALARY_INTERFACE, CIB_DC_NOTENO,
                CIB_DC_BAL_INTERFACE, CIB_DC_PTHYECXJKXZ, CIB_DC_GJH_BALANCE_SOURCE, CIB_DC_DISOUNT_TYPE,PAYMENT_FIX_SERIAL_NUM,
                SETTLEMENT_ACCOUNT, QueryDepositBalance));
        // Defines the account types. The three labels pair by position with the stored values
        // normal, fixed and aggregators; for example, the second label, fixed-deposit account,
        // stores "fixed". Adding a type means adding a label and a value at the same index.
        specialAccNoTypeMl(list, Lists.newArrayList(new MultiLangEnumBridge("普通类", "BankBusinessConfig_58", "ebg-aqap-banks-cib-dc")
                , new MultiLangEnumBridge("定期户", "BankBusinessConfig_59", "ebg-aqap-banks-cib-dc")
                , new MultiLangEnumBridge("归集户", "BankBusinessConfig_200", "ebg-aqap-banks-cib-dc")), Lists.newArrayList("normal", "fixed", "aggregators"));
        // Attaches the account-type explanation, one localized entry per line, in the order given.
        // The lines describe how fixed accounts use the fixed-deposit balance item and how
        // aggregator accounts use the aggregator balance source and the deposited-balance flag.
        setAccTypeDesc(list, Lists.newArrayList(new MultiLangEnumBridge("账户类别：账户切换后对业务的处理差异如下", "AccountTypeTips_0", "ebg-aqap-banks-cib-dc")
                , new MultiLangEnumBridge("1）普通类：普通账户类型，使用标准接口完成业务处理。", "AccountTypeTips_1", "ebg-aqap-banks-cib-dc")
                , new MultiLangEnumBridge("2）定期户：定期产品账户使用单独接口完成余额查询，余额查询接口根据“银行参数配置”-“定期户余额查询接口选择”参数配置决定。", "AccountTypeTips_2", "ebg-aqap-banks-cib-dc")
                , new MultiLangEnumBridge("3）归集户：资金归集户账户余额查询接口根据银行参数配置-归集类账户余额取值参数配置决定；当账号附加属性-是否需要查询上存余额开启时，额外调用CMAVBLQUOTATRNRQ接口获取上存余额。暂不支持历史余额查询。", "AccountTypeTips_5", "ebg-aqap-banks-cib-dc")
                , new MultiLangEnumBridge("注：如需更改账户类型，账户类型同步需要从“账户管理”模块变更。", "AccountTypeTips_3", "ebg-aqap-banks-cib-dc")
                , new MultiLangEnumBridge("业务接口可以查看银行接口支持列表。", "AccountTypeTips_4", "ebg-aqap-banks-cib-dc")));

        // Returns the same list built above, now holding the base items, the bank items and the
        // account-type settings.
        return list;
    }

    /**
     * 划拨支付接口选择
     */
    public static boolean isAllocationToCompany() {
        // True when the allocation item holds XFERTRNRQ, the transfer-and-remittance interface,
        // ignoring case. The default XPMTTRNRQ gives false. The literal is the receiver, so a null
        // value also yields false.
        return "XFERTRNRQ".equalsIgnoreCase(CIB_DC_ALLOCATION.getCurrentValue());
    }

    /**
     * 是否报文回单获取方式
     */
    public static boolean isReceiptMethod() {
        // True only when the receipt mode is "XML", ignoring case. The default "FILE" gives false,
        // so receipts come from bank-pushed zip files unless the setting is changed. Here the
        // stored value is the receiver of equalsIgnoreCase.
        return getReceiptFormat().equalsIgnoreCase("XML");
    }

    /**
     * 结算中心账户。
     */
    public static String getSettlementAccount(String accNo) {
        // Returns the FUNDACCT value stored for this account, used when querying aggregator
        // balances. Unlike the merchant, unit-code and contract getters, this one performs no
        // emptiness check and hands back whatever is stored.
        return SETTLEMENT_ACCOUNT.getCurrentValueWithObjectID(accNo);
    }

    /**
     * 是否选用【异步代发工资】API（ASYNPAYOFFTRNRQ）
     */
    public static boolean isChooseNewSalary() {
        // True when the payroll interface item holds ASYNPAYOFFTRNRQ, the asynchronous payroll
        // API, ignoring case. The default RPAYOFFTRNRQ gives false. The literal is the receiver,
        // so a null value also means false.
        return "ASYNPAYOFFTRNRQ".equalsIgnoreCase(CIB_DC_SALARY_INTERFACE.getCurrentValue());
    }

    @Override
    public List<LinkPayConfig> getLinkPayConfigs() {
        // Offers two link-pay modes, NATIVE_LINK_PAY and ALLOCATION_AND_PAY. A new list is built
        // on every call, so a caller that changes it does not affect later calls.
        return Lists.newArrayList(LinkPayConfig.NATIVE_LINK_PAY, LinkPayConfig.ALLOCATION_AND_PAY);
    }
}
