/*
 * Checks a table model built from a list of entities: one row per entity, with column names and
 * cells expected in the order the entity's map was filled. It also covers an empty list, the
 * no-argument constructor and a null list, which must raise the project's exception.
 */
package net.norvilia;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import net.norvilia.entity.NorviliaEntity;
import net.norvilia.exceptions.MerchantpulseException;

public class NorviliaEntityTableModelTest {

    @Test
    public void showsTheEntitiesColumnsInOrder() throws Exception {
        // The LinkedHashMap keeps insertion order, so column 1 is expected to be "product".
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("id", "O1");
        order.put("product", "A");
        order.put("quantity", 3);
        List<NorviliaEntity> orders = new ArrayList<NorviliaEntity>();
        orders.add(new NorviliaEntity(order));
        NorviliaEntityTableModel model = new NorviliaEntityTableModel(orders);
        assertEquals(1, model.getRowCount());
        assertEquals(3, model.getColumnCount());
        assertEquals("product", model.getColumnName(1));
        // Row 0, column 2 is the third key, "quantity", so the cell holds the Integer 3.
        assertEquals(3, model.getValueAt(0, 2));
    }

    @Test
    public void anEmptyOrUnsetListHasNoRowsAndNoColumns() throws Exception {
        NorviliaEntityTableModel model = new NorviliaEntityTableModel(new ArrayList<NorviliaEntity>());
        assertEquals(0, model.getRowCount());
        assertEquals(0, model.getColumnCount());
        // With no columns, asking for a column name still answers "" rather than failing.
        assertEquals("", model.getColumnName(0));
        NorviliaEntityTableModel unset = new NorviliaEntityTableModel();
        assertEquals(0, unset.getRowCount());
        assertEquals(0, unset.getColumnCount());
    }

    @Test(expected = MerchantpulseException.class)
    public void noListIsAMerchantpulseException() throws Exception {
        new NorviliaEntityTableModel(null);
    }
}
