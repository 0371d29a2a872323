package net.norvilia.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One row that a job moved, its values keyed by column name in column order.
 */
public class NorviliaEntity {
    private Map<String, Object> values;

    public NorviliaEntity(Map<String, Object> values) {
        this.values = values;
    }

    public List<String> getColumns() {
        return new ArrayList<String>(this.values.keySet());
    }

    public Object getValue(int column) {
        return this.values.get(this.getColumns().get(column));
    }

    @Override
    public String toString() {
        return this.values.toString();
    }
}
