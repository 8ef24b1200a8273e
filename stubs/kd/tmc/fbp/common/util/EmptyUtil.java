/* Stand-in for the host platform's emptiness check. */
package kd.tmc.fbp.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtil {

    /** False for null, a zero number, a blank string, an empty collection, map or array. */
    public static boolean isNoEmpty(Object value) {
        if (value == null) {
            return false;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        } else if (value instanceof CharSequence) {
            return !value.toString().isBlank();
        } else if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        } else if (value instanceof Map) {
            return !((Map<?, ?>) value).isEmpty();
        }
        return !value.getClass().isArray() || Array.getLength(value) > 0;
    }
}
