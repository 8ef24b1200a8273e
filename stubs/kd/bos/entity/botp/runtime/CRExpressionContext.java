/* Stand-in for the host platform's expression context: the active row and the field properties a formula reads. */
package kd.bos.entity.botp.runtime;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.formula.OutValue;

public class CRExpressionContext {

    private DynamicObject activeRow;
    private Map<String, DynamicProperty> fldProperties;

    public CRExpressionContext(DynamicObject activeRow, Map<String, DynamicProperty> fldProperties, Object option) {
        this.activeRow = activeRow;
        this.fldProperties = fldProperties;
    }

    public void setActiveRow(DynamicObject activeRow) {
        this.activeRow = activeRow;
    }

    public void setFldProperties(Map<String, DynamicProperty> fldProperties) {
        this.fldProperties = fldProperties;
    }

    /** Reads "a.b.c" as property a of the active row, then b and c of the rows it refers to. */
    public boolean tryGetValue(String key, OutValue<Object> value) {
        String[] keys = key.split("\\.");
        DynamicProperty property = fldProperties == null ? null : fldProperties.get(keys[0]);
        if (property == null) {
            return false;
        }
        Object item = property.getValue(activeRow);
        for (int i = 1; i < keys.length; i++) {
            item = item instanceof DynamicObject ? ((DynamicObject) item).get(keys[i]) : null;
        }
        value.set(item);
        return true;
    }
}
