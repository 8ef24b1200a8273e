/*
 * Gives a value of type T for one source row, with the field properties that describe the row and
 * an optional extra row.
 */
package kd.tmc.mon.common.builder.mode;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public interface IGetValueMode<T> {

    T GetValue(Map<String, DynamicProperty> fldProperties, DynamicObject sourceRow, DynamicObject extRow);
}
