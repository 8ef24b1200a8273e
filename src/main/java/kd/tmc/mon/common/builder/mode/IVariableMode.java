/*
 * One variable of a formula: the text it was written as, and how its value is read.
 */
package kd.tmc.mon.common.builder.mode;

public interface IVariableMode extends IGetValueMode<Object> {

    String getVar();
}
