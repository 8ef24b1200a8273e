/*
 * Checks FormulaMode against a context made of a four-field MainEntityType and a function library
 * that holds factor, using rows in which org is a nested row. The tests cover per-row evaluation
 * of fields, dotted paths and library calls, and the messages for evaluation and parse errors.
 * They also check how each variable is classified as a source field, a library call or an unknown
 * name, that setFormula rebuilds the variables and functions, and what each variable mode reads
 * from a source row and an optional extra row.
 */
package kd.tmc.mon.common.builder.mode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.runtime.CRExpressionContext;
import kd.bos.entity.formula.OutValue;
import kd.bos.entity.function.BOSUDFunction;
import kd.bos.entity.function.FunctionManage;
import kd.bos.exception.KDBizException;
import kd.tmc.mon.common.builder.ISingleTaskContext;

class FormulaModeTest {

    /** factor(x) multiplies x by the qty of the row its context holds. */
    static class Factor implements BOSUDFunction {
        /**
         * The instance registered in the constructor holds null here, so only instances from
         * getInstance can be called.
         */
        private final CRExpressionContext context;

        Factor(CRExpressionContext context) {
            this.context = context;
        }

        public String getName() {
            return "factor";
        }

        /**
         * Multiplies its first argument by the context row's qty: factor(amount) on a row with
         * amount 10 and qty 2 gives 20. An argument that is not a BigDecimal fails the cast.
         */
        public Object call(Object... args) {
            OutValue<Object> qty = new OutValue<>();
            context.tryGetValue("qty", qty);
            return ((BigDecimal) args[0]).multiply((BigDecimal) qty.get());
        }

        public BOSUDFunction getInstance(CRExpressionContext context) {
            return new Factor(context);
        }
    }

    private final MainEntityType type = new MainEntityType("billno", "amount", "qty", "org");
    private final FunctionManage funcLib = new FunctionManage();
    /**
     * Hands out the same funcLib and type on every call, so the function registered in the
     * constructor is visible to every FormulaMode built on this context.
     */
    private final ISingleTaskContext context = new ISingleTaskContext() {
        public FunctionManage getFuncLib() {
            return funcLib;
        }

        public MainEntityType getSrcEntityType() {
            return type;
        }
    };
    /**
     * The type's own property map, passed to each GetValue call so that field names resolve
     * against the same properties the formula was compiled with.
     */
    private final Map<String, DynamicProperty> fields = type.getProperties();

    FormulaModeTest() {
        // Done in the constructor, and JUnit makes a fresh instance for each test, so factor is
        // present before any test builds a FormulaMode.
        funcLib.getFuncMap().put("factor", new Factor(null));
    }

    /**
     * Amounts and quantities become BigDecimal through valueOf, which Factor's casts need. The org
     * name goes into a nested row so that "org.name" has a row to follow into.
     */
    static DynamicObject row(String billno, int amount, int qty, String orgName) {
        DynamicObject org = new DynamicObject();
        org.set("name", orgName);
        DynamicObject row = new DynamicObject();
        row.set("billno", billno);
        row.set("amount", BigDecimal.valueOf(amount));
        row.set("qty", BigDecimal.valueOf(qty));
        row.set("org", org);
        return row;
    }

    /**
     * " B1 " is expected to come out trimmed as B1, and factor(amount) gives 10 * 2 = 20 for the
     * first row and 30 * 3 = 90 for the second.
     */
    @Test
    void evaluatesFieldsPathsAndFunctionsPerRow() {
        FormulaMode<Object> mode = new FormulaMode<>(context, "billno + \"/\" + org.name + \"/\" + factor(amount)");
        assertEquals("B1/Org A/20", mode.GetValue(fields, row(" B1 ", 10, 2, "Org A"), null));
        assertEquals("B2/Org B/90", mode.GetValue(fields, row("B2", 30, 3, "Org B"), null));
        // memo is neither a field nor a function, so it is read from the extra row, and with null
        // passed the result is null.
        assertNull(new FormulaMode<>(context, "memo").GetValue(fields, row("B1", 1, 1, "Org A"), null));
    }

    @Test
    void evaluationAndParseErrorsThrowWithTheFormula() {
        // Building succeeds even though nofunc is not in the library. The error comes from
        // GetValue, with the formula, two spaces and CRLF ahead of the evaluation-error text.
        FormulaMode<Object> mode = new FormulaMode<>(context, "amount * nofunc(1)");
        KDBizException e = assertThrows(KDBizException.class, () -> mode.GetValue(fields, row("B1", 1, 1, "A"), null));
        assertTrue(e.getMessage().startsWith("amount * nofunc(1)  \r\n表达式取值出错。Function 'nofunc'"), e.getMessage());
        // A parse error, in contrast, is thrown by the constructor itself.
        e = assertThrows(KDBizException.class, () -> new FormulaMode<>(context, "amount +"));
        assertTrue(e.getMessage().startsWith("amount +  \r\n表达式解析出错："), e.getMessage());
    }

    @Test
    void classifiesVariablesAndRecompiles() {
        // Variables are listed in formula order. factor(qty) contributes its inner qty as a source
        // field, while factor appears only in getFuncs.
        FormulaMode<Object> mode = new FormulaMode<>(context, "amount + org.name + memo + factor(qty)");
        assertEquals(List.of("SourceBillFieldMode amount", "SourceBillFieldMode org.name", "UnknownVariableMode memo",
                "SourceBillFieldMode qty"), describe(mode.getVars()));
        assertEquals(Set.of("factor"), mode.getFuncs());
        // Called directly, buildVarMode makes a call to a library function a FormulaVariableMode
        // and a call to any other name an UnknownVariableMode.
        assertTrue(mode.buildVarMode(type, "factor(qty)", new String[]{"factor(qty)"}) instanceof FormulaVariableMode);
        assertTrue(mode.buildVarMode(type, "other(qty)", new String[]{"other(qty)"}) instanceof UnknownVariableMode);
        // setFormula rebuilds the variables and functions, so the earlier four variables and
        // factor are gone.
        mode.setFormula("qty");
        assertEquals("qty", mode.getFormula());
        assertEquals(List.of("SourceBillFieldMode qty"), describe(mode.getVars()));
        assertTrue(mode.getFuncs().isEmpty());
    }

    @Test
    void variableModesReadTheirValues() {
        DynamicObject row = row("B1", 10, 2, "Org A");
        DynamicObject ext = new DynamicObject();
        ext.set("memo", "note");
        List<IVariableMode> vars = new FormulaMode<>(context, "org.name + billno.x + memo").getVars();
        assertEquals("Org A", vars.get(0).GetValue(fields, row, ext));
        // billno holds a String, not a row, so following ".x" gives null instead of throwing.
        assertNull(vars.get(1).GetValue(fields, row, ext));
        assertEquals("note", vars.get(2).GetValue(fields, row, ext));
        assertNull(vars.get(2).GetValue(fields, row, null));
        // Compared as plain text because BigDecimal.equals also compares scale; 10 * 2 gives 20.
        assertEquals("20", ((BigDecimal) new FormulaVariableMode(context, "factor(amount)").GetValue(fields, row, null)).toPlainString());
    }

    /**
     * Pairs each mode's class name with its text, so one assertion checks classification and order
     * together.
     */
    private static List<String> describe(List<IVariableMode> vars) {
        return vars.stream().map(v -> v.getClass().getSimpleName() + " " + v.getVar()).collect(Collectors.toList());
    }
}
