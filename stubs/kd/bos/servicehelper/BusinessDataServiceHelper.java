/* Stand-in for the host platform's business data service: loads one row of an entity by id. */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    /** The row, or null when there is none. */
    public static DynamicObject loadSingle(Object pk, String entityName) {
        return QueryServiceHelper.queryOne(entityName, "*", new QFilter[]{new QFilter("id", "=", pk)});
    }
}
