/*
 * A variable written as a call f(...) of a library function. The text is itself a formula, and its
 * value is that formula evaluated by a FormulaMode on the same task context.
 */
package kd.tmc.mon.common.builder.mode;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.tmc.mon.common.builder.ISingleTaskContext;

public class FormulaVariableMode implements IVariableMode {

    protected String var;
    protected FormulaMode<Object> formulaMode;

    public FormulaVariableMode(ISingleTaskContext taskContext, String var) {
        this.var = var;
        this.formulaMode = new FormulaMode<>(taskContext, var);
    }

    @Override
    public String getVar() {
        return var;
    }

    @Override
    public Object GetValue(Map<String, DynamicProperty> fldProperties, DynamicObject sourceRow, DynamicObject extRow) {
        return formulaMode.GetValue(fldProperties, sourceRow, extRow);
    }
}
