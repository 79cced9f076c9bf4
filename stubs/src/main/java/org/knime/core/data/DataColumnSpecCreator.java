/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.data;

/**
 * Creates a {@link DataColumnSpec}.
 */
public final class DataColumnSpecCreator {

    private final String m_name;

    private final DataType m_type;

    /**
     * @param name the column name
     * @param type the column type
     */
    public DataColumnSpecCreator(final String name, final DataType type) {
        // Unlike KNIME's creator, this stub has no setters, so the name and type given here are
        // final.
        m_name = name;
        m_type = type;
    }

    /** @return the spec of the column */
    public DataColumnSpec createSpec() {
        return new DataColumnSpec(m_name, m_type);
    }
}
