/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.data.def;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;
import org.knime.core.data.DoubleValue;

/**
 * A cell holding an integer.
 */
public final class IntCell extends DataCell implements DoubleValue {

    /** The type of an integer column. */
    public static final DataType TYPE = new DataType(IntCell.class);

    private final int m_value;

    /**
     * @param value the integer
     */
    public IntCell(final int value) {
        m_value = value;
    }

    @Override
    public double getDoubleValue() {
        // Unlike KNIME's IntCell, this lacks getIntValue.
        return m_value;
    }

    @Override
    public String toString() {
        return Integer.toString(m_value);
    }
}
