/*
 * Adapts a list of NorviliaEntity objects to a Swing table: each entity is one row, and its cells
 * come from getValue(column). The column count and headers are taken from the first entity's
 * getColumns, so every row must share that column layout.
 */
package net.norvilia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import net.norvilia.entity.NorviliaEntity;
import net.norvilia.exceptions.MerchantpulseException;

public class NorviliaEntityTableModel extends AbstractTableModel {

    private List<NorviliaEntity> entities;

    public NorviliaEntityTableModel() {
        this.entities = new ArrayList<NorviliaEntity>();
    }

    public NorviliaEntity getEntity(int row) {
        // Row is a list position. An index outside 0 to size-1 throws IndexOutOfBoundsException
        // from List.get.
        return this.entities.get(row);
    }

    public NorviliaEntityTableModel(List<NorviliaEntity> entities) throws MerchantpulseException {
        if (entities == null) {
            throw new MerchantpulseException("Norvilia Entity is null in Table Model");
        }
        // The given list is kept, not copied.
        this.entities = entities;
    }
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        NorviliaEntity order = this.getEntity(rowIndex);
        return order.getValue(columnIndex);
    }

    @Override
    public int getRowCount() {
        return this.entities.size();
    }

    @Override
    public int getColumnCount() {
        // For example, an empty list gives 0 columns, and a first entity with 3 columns gives 3.
        return entities.size() >= 1 ? entities.get(0).getColumns().size() : 0;
        
    }

    @Override
    public String getColumnName(int col) {
        String colName = "";
        // An empty list gives an empty header.
        if (this.entities.size() > 0 && this.entities.get(0).getColumns().size() > 0) {
            // A col at or beyond the first entity's column count throws IndexOutOfBoundsException.
            colName = this.entities.get(0).getColumns().get(col);
        }
        
        return colName;
    }
}
