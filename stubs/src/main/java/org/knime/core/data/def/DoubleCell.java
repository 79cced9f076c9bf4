/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.data.def;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;
import org.knime.core.data.DoubleValue;

/**
 * A cell holding a double.
 */
public final class DoubleCell extends DataCell implements DoubleValue {

    /** The type of a double column. */
    public static final DataType TYPE = new DataType(DoubleCell.class);

    private final double m_value;

    /**
     * @param value the double
     */
    public DoubleCell(final double value) {
        m_value = value;
    }

    @Override
    public double getDoubleValue() {
        return m_value;
    }

    @Override
    public String toString() {
        return Double.toString(m_value);
    }
}
