/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.data;

/**
 * One row of a table: its key and its cells.
 */
public interface DataRow extends Iterable<DataCell> {

    /** @return the key of this row */
    RowKey getKey();

    /**
     * @param index a column index
     * @return the cell in that column
     * @throws IndexOutOfBoundsException if there is no such column
     */
    DataCell getCell(int index);
}
