/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.data;

/**
 * The name and type of one column.
 */
public final class DataColumnSpec {

    private final String m_name;

    /**
     * The type is kept, but unlike KNIME this stub has no getType to read it.
     */
    private final DataType m_type;

    DataColumnSpec(final String name, final DataType type) {
        m_name = name;
        m_type = type;
    }

    /** @return the column name */
    public String getName() {
        return m_name;
    }
}
