/*
 * Collects the string keys of the business entities the fund-monitoring code works with, so that
 * forms and queries can refer to one shared constant instead of repeating a literal. The class
 * holds only public static final String fields and has no behavior or state. Some values repeat
 * under two names: CAS_BANKJOURNAL, CAS_PAYBILL and CAS_RECBILL hold the same strings as
 * ENTITY_CAS_BANKJOURNAL, ENTITY_CAS_PAYBILL and ENTITY_CAS_RECBILL. A comparison against either
 * name of such a pair therefore matches the same entity. Because these are compile-time constants,
 * other classes may hold copies of the values, so a changed value takes effect in them only once
 * they are recompiled.
 */
package kd.tmc.mon.common.constans;

/**
 * @description: 资金统一监控方案相关实体标识常量
 */
public class MonEntityConst {

    // 资金监控-银行账户流水检查
    public final static String ENTITY_MON_BANKJOURNAL = "mon_bankjournal";
    // 资金监控-余额检查
    public final static String ENTITY_MON_ACCOUNTBALANCE = "mon_accountbalance";
    // 资金监控-交易计划
    public final static String ENTITY_MON_TRANSACTIONPLAN = "mon_transactionplan";
    // 资金监控-统筹筛选方案
    public final static String ENTITY_MON_CONDITION = "mon_condition";
    // 资金监控-财务评价
    public final static String ENTITY_MON_FINEVALUATION = "mon_finevaluation";
    // 资金监控-资金流向表
    public final static String ENTITY_MON_FUNDFLOW = "mon_fundflow";

    // 银行日记账
    public final static String ENTITY_CAS_BANKJOURNAL = "cas_bankjournal";
    // 现金日记账
    public final static String ENTITY_CAS_CASHJOURNAL = "cas_cashjournal";
    // 资金流向项目
    public final static String ENTITY_CAS_FUNDFLOWITEM = "cas_fundflowitem";
    // 付款单
    public final static String ENTITY_CAS_PAYBILL = "cas_paybill";
    // 收款单
    public final static String ENTITY_CAS_RECBILL = "cas_recbill";
    //代付工资
    public final static String ENTITY_CAS_AGENTPAYBILL = "cas_agentpaybill";

    // 付款类型
    public final static String ENTITY_CAS_PAYMENTBILLTYPE = "cas_paymentbilltype";
    // 收款类型
    public final static String ENTITY_CAS_RECEIVINGBILLTYPE = "cas_receivingbilltype";
    // 账户库
    public final static String ENTITY_FCA_ACCTGROUP = "fca_acctgroup";
    // 公司集合系统查看方案
    public final static String ENTITY_FBD_COMPANYSYSVIEWSCH = "fbd_companysysviewsch";
    // 组织
    public final static String ENTITY_BOS_ORG = "bos_org";
    // 币别
    public final static String ENTITY_BD_CURRENCY = "bd_currency";

    // 授信额度
    public final static String CFM_CREDITLIMIT = "cfm_creditlimit";
    // 贷款
    public final static String CFM_LOANBILL_B_L = "cfm_loanbill_b_l";
    /**
     * Holds "cfm_loanbill_e_l", one of several keys that extend the "cfm_loanbill" base key with a
     * suffix, next to CFM_LOANBILL_B_L and CFM_LOANBILL_BOND.
     */
    public final static String CFM_LOANBILL_E_L = "cfm_loanbill_e_l";
    // 租赁合同
    public final static String FL_LEASECONTRACTBILL = "fl_leasecontractbill";
    // 租赁收款单
    public final static String FL_RECEIPTBILL = "fl_receiptbill";
    // 债券
    public final static String CFM_LOANBILL_BOND = "cfm_loanbill_bond";
    // 应付单
    public final static String CDM_PAYABLEBILL = "cdm_payablebill";
    // 到单
    public final static String LC_ARRIVAL = "lc_arrival";
    // 保函
    public final static String GM_LETTEROFGUARANTEE = "gm_letterofguarantee";
    // 担保合同
    public final static String GM_GUARANTEECONTRACT = "gm_guaranteecontract";
    // 投资借款单
    public final static String CIM_INVEST_LOANBILL = "cim_invest_loanbill";
    // 认购申请单
    public final static String CIM_FINSUBSCRIBE = "cim_finsubscribe";
    // 应收单
    public final static String CDM_RECEIVABLEBILL = "cdm_receivablebill";
    /**
     * Holds "lc_present" and shares the "lc_" prefix with LC_ARRIVAL; the two are distinct keys
     * and must not be swapped.
     */
    public final static String LC_PRESENT = "lc_present";
    // 收到保函
    public final static String GM_RECEIVELETTER = "gm_receiveletter";
    // 存款
    public final static String CIM_DEPOSIT = "cim_deposit";
    /**
     * Holds the bare "cfm_loanbill" key, which is a separate entity key from the suffixed loan
     * keys above.
     */
    public final static String CFM_LOANBILL = "cfm_loanbill";
    // 资金监控-到期业务提醒报表
    public final static String MON_EXPIREBIZWARNRPT = "mon_expirebizwarnrpt";
    // 担保占用单
    public final static String GM_GUARANTEEUSE = "gm_guaranteeuse";
    // 授信额度构成
    public final static String MON_CREDITSTRUCTURERPT = "mon_creditstructurerpt";

    // 现金银行匹配规则
    public final static String MON_MATCHRULES = "mon_matchrules";
    // 交易流水
    public final static String BEI_TRANSDETAIL = "bei_transdetail";

    // 现金银行系统标准
    // 银行日记账
    public final static String CAS_BANKJOURNAL = "cas_bankjournal";
    // 付款单
    public final static String CAS_PAYBILL = "cas_paybill";
    // 收款单
    public final static String CAS_RECBILL = "cas_recbill";
    // 筛选方案
    public final static String CAS_CONDITION = "cas_condition";

    // 汇报资金组织
    public final static String MON_REPORTFUNDORG = "mon_reportfundorg";
    // 大额资金参数设置
    public final static String MON_LARGEPARAMSET = "mon_largeparamset";
    // 大额资金阈值设置
    public final static String MON_LARGETHRESHOLD = "mon_largethreshold";
    // 大额资金经手人查询
    public final static String MON_FUNDHANDQUERY = "mon_fundhandquery";
    // 大额资金报送单
    public final static String MON_FUNDSUMBILL = "mon_fundsumbill";
    // 大额资金报送明细
    public final static String MON_LARGEFUNDDETAIL = "mon_largefunddetail";

}
