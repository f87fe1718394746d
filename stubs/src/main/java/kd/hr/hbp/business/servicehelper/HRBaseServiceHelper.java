/*
 * Stand-in for the host platform: the ORM, as an in-memory table per entity name that every
 * helper of that name shares. Rows are copied in and out, and each table is locked while it is
 * read or written, so helpers may be used from several threads.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private static final Map<String, Map<Long, DynamicObject>> TABLES = new ConcurrentHashMap<>();

    private static final AtomicLong IDS = new AtomicLong();

    private final Map<Long, DynamicObject> table;

    public HRBaseServiceHelper(String entityName) {
        this.table = TABLES.computeIfAbsent(entityName, name -> new LinkedHashMap<>());
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject();
    }

    /**
     * Gives a new row its id; a row that has one writes the properties it holds over the saved row.
     */
    public void save(DynamicObject[] rows) {
        synchronized (table) {
            for (DynamicObject row : rows) {
                if (row.getLong("id") == 0L) {
                    row.set("id", IDS.incrementAndGet());
                }
                table.computeIfAbsent(row.getLong("id"), id -> new DynamicObject()).copyFrom(row);
            }
        }
    }

    /**
     * The rows matching every filter, each with its id and the given comma-separated properties.
     */
    public DynamicObject[] query(String properties, QFilter[] filters) {
        List<DynamicObject> result = new ArrayList<>();
        synchronized (table) {
            for (DynamicObject row : table.values()) {
                if (Arrays.stream(filters).allMatch(filter -> filter.matches(row))) {
                    DynamicObject selected = new DynamicObject();
                    selected.set("id", row.get("id"));
                    for (String property : properties.split(",")) {
                        selected.set(property.trim(), row.get(property.trim()));
                    }
                    result.add(selected);
                }
            }
        }
        return result.toArray(new DynamicObject[0]);
    }
}
