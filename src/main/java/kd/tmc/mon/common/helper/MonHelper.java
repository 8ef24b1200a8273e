/*
 * Small checks shared by the helpers of this module; emptiness follows EmptyUtil.isNoEmpty.
 */
package kd.tmc.mon.common.helper;

import kd.tmc.fbp.common.util.EmptyUtil;

public class MonHelper {

    public static boolean isEmpty(Object value) {
        return !EmptyUtil.isNoEmpty(value);
    }

    public static boolean isNotEmpty(Object value) {
        return EmptyUtil.isNoEmpty(value);
    }
}
