/*
 * Uses the library as a form plug-in or builder of the module would: fills the stand-in database
 * from example-data.sql, evaluates formulas, reads rates, shows missing-rate warnings through a
 * plug-in's view and checks counterparties, printing one line a result.
 */
package kd.tmc.mon.common.example;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.StandInDatabase;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.runtime.CRExpressionContext;
import kd.bos.entity.formula.OutValue;
import kd.bos.entity.function.BOSUDFunction;
import kd.bos.entity.function.FunctionManage;
import kd.bos.exception.KDBizException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.tmc.mon.common.builder.ISingleTaskContext;
import kd.tmc.mon.common.builder.mode.FormulaMode;
import kd.tmc.mon.common.helper.BaseDataHelper;

/**
 * Ids passed to BaseDataHelper as currency ids (CNY, USD, EUR, JPY) or as an organization id
 * (HEAD_OFFICE). They mean something only through the rows that example-data.sql loads, so CNY and
 * HEAD_OFFICE can share the value 1 because they name rows of different tables.
 */
public class Example implements ISingleTaskContext {

    static final Long CNY = 1L, USD = 2L, EUR = 3L, JPY = 4L, HEAD_OFFICE = 1L;

    /** unitprice() is the row's amount divided by its qty. */
    static class UnitPrice implements BOSUDFunction {
        /**
         * call reads the row through this field, so calling an instance whose context is null,
         * like the one registered in main, fails at tryGetValue. A usable instance comes from
         * getInstance with a real context.
         */
        private final CRExpressionContext context;

        UnitPrice(CRExpressionContext context) {
            this.context = context;
        }

        public String getName() {
            return "unitprice";
        }

        /**
         * The arguments are ignored. BigDecimal.divide without a MathContext throws when qty is
         * zero or the quotient does not terminate (100 / 3), and a row without amount or qty
         * leaves a null that fails the cast or divide. For the bills below it gives 100 / 4 = 25
         * and 90 / 3 = 30.
         */
        public Object call(Object... args) {
            OutValue<Object> amount = new OutValue<>(), qty = new OutValue<>();
            context.tryGetValue("amount", amount);
            context.tryGetValue("qty", qty);
            return ((BigDecimal) amount.get()).divide((BigDecimal) qty.get());
        }

        /**
         * Gives a new instance bound to the given context and leaves the registered one unchanged.
         */
        public BOSUDFunction getInstance(CRExpressionContext context) {
            return new UnitPrice(context);
        }
    }

    /**
     * The names a formula may use as source fields. "org" holds a nested row, so "org.name" is
     * followed into that row's name.
     */
    private final MainEntityType srcEntityType = new MainEntityType("billno", "amount", "qty", "org");
    private final FunctionManage funcLib = new FunctionManage();

    public FunctionManage getFuncLib() {
        return funcLib;
    }

    public MainEntityType getSrcEntityType() {
        return srcEntityType;
    }

    /**
     * Takes names and values alternately: row("name", "Branch") sets name to Branch. An odd count
     * throws at namesAndValues[i + 1], and a name that is not a String fails the cast.
     */
    static DynamicObject row(Object... namesAndValues) {
        DynamicObject row = new DynamicObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return row;
    }

    public static void main(String[] args) throws Exception {
        // Loads the example rows before any helper below queries the database.
        StandInDatabase.runScript("/example-data.sql");
        Example context = new Example();
        // Registered before the FormulaMode below is built, so the library holds unitprice when
        // that formula is compiled against this context.
        context.funcLib.getFuncMap().put("unitprice", new UnitPrice(null));
        FormulaMode<Object> mode = new FormulaMode<>(context, "billno + \" \" + org.name + \" \" + unitprice()");
        for (DynamicObject bill : List.of(
                row("billno", " B001 ", "amount", new BigDecimal("100"), "qty", new BigDecimal("4"), "org", row("name", "Head Office")),
                row("billno", "B002", "amount", new BigDecimal("90"), "qty", new BigDecimal("3"), "org", row("name", "Branch")))) {
            // The label trims billno itself. With a null extra row, a name outside srcEntityType
            // and the library would evaluate to null.
            System.out.println("formula on " + bill.getString("billno").trim() + ": " + mode.GetValue(context.srcEntityType.getProperties(), bill, null));
        }
        // The first formula calls a function the library lacks, and the second has an unclosed
        // parenthesis. FormulaModeTest shows that the first fails in GetValue and the second in
        // the constructor, so the whole statement sits in the try. The message starts with the
        // formula.
        for (String formula : List.of("amount / missing(1)", "amount * (qty")) {
            try {
                new FormulaMode<>(context, formula).GetValue(context.srcEntityType.getProperties(), row("amount", BigDecimal.ONE), null);
            } catch (KDBizException e) {
                System.out.println("error of " + formula + ": " + e.getMessage());
            }
        }

        // Going by BaseDataHelperTest, each lookup uses the rate dated latest on or before this
        // date, and gives zero when there is none.
        Date today = new Date();
        System.out.println("rate USD->CNY: " + BaseDataHelper.getExchangeRate(USD, CNY, HEAD_OFFICE, today));
        // Same source and target currency: the test expects exactly BigDecimal.ONE without any
        // query.
        System.out.println("rate CNY->CNY: " + BaseDataHelper.getExchangeRate(CNY, CNY, HEAD_OFFICE, today));
        System.out.println("rate JPY->CNY: " + BaseDataHelper.getExchangeRate(JPY, CNY, HEAD_OFFICE, today));
        // Gives a map keyed by source currency. The test expects an entry for each id, with 0
        // where no rate exists.
        System.out.println("rates to CNY: " + BaseDataHelper.getExchangeRate(Arrays.asList(USD, EUR, JPY), CNY, HEAD_OFFICE, today));
        System.out.println("rate USD->CNY by table 20: " + BaseDataHelper.getExchangeRateByTable(USD, CNY, HEAD_OFFICE, today, 20L));
        // Table 0 falls back to the organization's own rate table, as the test shows for 0 and
        // null.
        System.out.println("rate USD->CNY by table 0: " + BaseDataHelper.getExchangeRateByTable(USD, CNY, HEAD_OFFICE, today, 0L));

        AbstractFormPlugin plugin = new AbstractFormPlugin() { };
        // The verify calls show their warning forms through the plug-in's view, so it must be set
        // first.
        plugin.setView(new IFormView());
        // The 0 id is not reported: the test with USD, 0 and a currency without a rate lists only
        // the latter.
        List<Long> currencies = Arrays.asList(USD, 0L, JPY);
        System.out.println("verifyExchangeRate: " + BaseDataHelper.verifyExchangeRate(currencies, CNY, HEAD_OFFICE, today, plugin));
        System.out.println("verifyExchangeRateCard: " + BaseDataHelper.verifyExchangeRateCard(currencies, CNY, HEAD_OFFICE, today, "Balance card", plugin));
        for (FormShowParameter shown : plugin.getView().getShownForms()) {
            System.out.println("shown " + shown.getFormId() + ": " + shown.getCustomParam("errorMsg"));
        }
        // With flag set to yes, the test expects verifyExchangeRateCard to return true and show no
        // form, so the count printed stays as before.
        plugin.getView().getFormShowParameter().setCustomParam("flag", "yes");
        System.out.println("verifyExchangeRateCard with flag=yes: " + BaseDataHelper.verifyExchangeRateCard(currencies, CNY, HEAD_OFFICE, today, "Balance card", plugin)
                + ", forms shown: " + plugin.getView().getShownForms().size());

        // The recpayertype value names the table that the recpayer id is looked up in. The test
        // expects false for a type other than bd_supplier or bd_customer, and for an absent or
        // null recpayer.
        System.out.println("isInternal supplier Sister Company: " + BaseDataHelper.isInternal(row("recpayertype", "bd_supplier", "recpayer", 1L)));
        System.out.println("isInternal customer Outside Customer: " + BaseDataHelper.isInternal(row("recpayertype", "bd_customer", "recpayer", 1L)));
        System.out.println("isInternal bill of type bos_user: " + BaseDataHelper.isInternal(row("recpayertype", "bos_user", "recpayer", 1L)));
    }
}
