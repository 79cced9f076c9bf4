/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.data;

import java.util.Arrays;
import java.util.Iterator;

/**
 * The columns of a table.
 */
public final class DataTableSpec implements Iterable<DataColumnSpec> {

    private final DataColumnSpec[] m_columns;

    /**
     * @param columns the columns in their order
     */
    public DataTableSpec(final DataColumnSpec[] columns) {
        m_columns = columns.clone();
    }

    /**
     * @param name a column name
     * @return the index of the column of that name, or -1 if there is none
     */
    public int findColumnIndex(final String name) {
        for (int i = 0; i < m_columns.length; i++) {
            if (m_columns[i].getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** @return the number of columns */
    public int getNumColumns() {
        return m_columns.length;
    }

    @Override
    public Iterator<DataColumnSpec> iterator() {
        return Arrays.asList(m_columns).iterator();
    }
}
