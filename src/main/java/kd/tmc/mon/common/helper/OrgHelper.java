/*
 * Reads organization data for the helpers of this module.
 */
package kd.tmc.mon.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class OrgHelper {

    /**
     * 函数说明:查询组织的汇率表
     *
     * @param orgId 组织id
     * @return 汇率表id，组织没有汇率表时为0
     */
    public static Long getExrateTable(Long orgId) {
        DynamicObject org = QueryServiceHelper.queryOne("bos_org", "exratetable", new QFilter[]{new QFilter("id", "=", orgId)});
        return org == null ? 0L : org.getLong("exratetable");
    }
}
