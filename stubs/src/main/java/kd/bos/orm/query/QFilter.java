/*
 * Stand-in for the host platform: a filter on one property of a row, with the comparisons "="
 * and "in" (a collection of values).
 */
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean matches(DynamicObject row) {
        Object rowValue = row.get(property);
        if ("in".equalsIgnoreCase(cp)) {
            return ((Collection<?>) value).contains(rowValue);
        }
        if ("=".equals(cp)) {
            return Objects.equals(value, rowValue);
        }
        throw new UnsupportedOperationException("QFilter comparison " + cp);
    }
}
