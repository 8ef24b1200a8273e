/* Stand-in for the host platform's query filter: property, compare ("=", "<=", "in" with a collection...) and value. */
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /** The SQL condition, adding its values to params. */
    public String toSql(List<Object> params) {
        if (!"in".equalsIgnoreCase(cp)) {
            params.add(value);
            return property + " " + cp + " ?";
        }
        Collection<?> values = (Collection<?>) value;
        params.addAll(values);
        return values.isEmpty() ? "1 = 0" : property + " IN (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")";
    }
}
