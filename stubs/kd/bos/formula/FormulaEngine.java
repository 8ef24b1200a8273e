/* Stand-in for the host platform's formula engine: parsing and evaluation are handed on to EvalEx through Expr. */
package kd.bos.formula;

import java.util.Map;

import kd.bos.entity.function.BOSUDFunction;
import kd.bos.formula.excel.Expr;

public class FormulaEngine {

    public static String[] extractVariables(String formula) throws Exception {
        return parseFormula(formula).getVariables().toArray(new String[0]);
    }

    public static Expr parseFormula(String formula) throws Exception {
        return new Expr(formula);
    }

    public static Object execExcelFormula(Expr expr, Map<String, Object> values, BOSUDFunction[] functions) throws Exception {
        return expr.evaluate(values, functions);
    }
}
