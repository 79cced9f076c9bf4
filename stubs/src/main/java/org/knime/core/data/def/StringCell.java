/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.data.def;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataType;

/**
 * A cell holding a string.
 */
public final class StringCell extends DataCell {

    /** The type of a string column. */
    public static final DataType TYPE = new DataType(StringCell.class);

    private final String m_value;

    /**
     * @param value the string
     */
    public StringCell(final String value) {
        m_value = value;
    }

    @Override
    public String toString() {
        return m_value;
    }
}
