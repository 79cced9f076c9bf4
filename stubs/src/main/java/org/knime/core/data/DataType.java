/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.data;

/**
 * The type of a column: the class of cell that it holds.
 */
public final class DataType {

    private final Class<? extends DataCell> m_cellClass;

    /**
     * @param cellClass the class of the cells of this type
     */
    public DataType(final Class<? extends DataCell> cellClass) {
        // KNIME's DataType has no public constructor and makes types through
        // DataType.getType(Class).
        m_cellClass = cellClass;
    }
}
