/*
 * The context of one monitoring task that a FormulaMode compiles against: the source entity type
 * whose properties a formula may name, and the library of user-defined formula functions. The
 * library's caller implements it.
 */
package kd.tmc.mon.common.builder;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.function.FunctionManage;

public interface ISingleTaskContext {

    FunctionManage getFuncLib();

    MainEntityType getSrcEntityType();
}
