/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

import java.util.ArrayList;
import java.util.List;

import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;

/**
 * Collects the rows of a new table.
 */
public class BufferedDataContainer {

    private final DataTableSpec m_spec;

    private final List<DataRow> m_rows = new ArrayList<>();

    private BufferedDataTable m_table;

    BufferedDataContainer(final DataTableSpec spec) {
        m_spec = spec;
    }

    /**
     * @param row the row to add
     */
    public void addRowToTable(final DataRow row) {
        m_rows.add(row);
    }

    /** Closes the container: its rows become its table. */
    public void close() {
        m_table = new BufferedDataTable(m_spec, m_rows);
    }

    /** @return the table of the closed container */
    public BufferedDataTable getTable() {
        return m_table;
    }
}
