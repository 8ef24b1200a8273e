/*
 * A variable that is neither a source property nor a library function. Its value is read from the
 * extra row through all of its keys, and is null when there is no extra row or the path is missing.
 */
package kd.tmc.mon.common.builder.mode;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class UnknownVariableMode implements IVariableMode {

    protected String var;
    protected String[] keyItems;

    public UnknownVariableMode(String var, String[] keyItems) {
        this.var = var;
        this.keyItems = keyItems;
    }

    @Override
    public String getVar() {
        return var;
    }

    @Override
    public Object GetValue(Map<String, DynamicProperty> fldProperties, DynamicObject sourceRow, DynamicObject extRow) {
        return SourceBillFieldMode.follow(extRow, keyItems, 0);
    }
}
