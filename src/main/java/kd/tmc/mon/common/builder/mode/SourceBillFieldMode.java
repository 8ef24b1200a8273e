/*
 * A variable whose first key is a property of the source entity type. Its value is that property's
 * value on the source row, followed through the later keys into the rows it refers to; for
 * "org.name" the name of the row in org. A missing step gives null.
 */
package kd.tmc.mon.common.builder.mode;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class SourceBillFieldMode implements IVariableMode {

    protected String var;
    protected String[] keyItems;
    protected IDataEntityProperty property;

    public SourceBillFieldMode(String var, String[] keyItems, IDataEntityProperty property) {
        this.var = var;
        this.keyItems = keyItems;
        this.property = property;
    }

    @Override
    public String getVar() {
        return var;
    }

    @Override
    public Object GetValue(Map<String, DynamicProperty> fldProperties, DynamicObject sourceRow, DynamicObject extRow) {
        return follow(property.getValue(sourceRow), keyItems, 1);
    }

    /**
     * 从value开始，依次按keyItems[from..]取引用行的属性值
     */
    static Object follow(Object value, String[] keyItems, int from) {
        for (int i = from; i < keyItems.length; i++) {
            value = value instanceof DynamicObject ? ((DynamicObject) value).get(keyItems[i]) : null;
        }
        return value;
    }
}
