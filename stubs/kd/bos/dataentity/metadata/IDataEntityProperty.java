/* Stand-in for the host platform's entity property: a named property and its value on a row. */
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

    String getName();

    Object getValue(Object dataEntity);
}
