/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.data;

/**
 * The key of a row.
 */
public final class RowKey {

    private final String m_key;

    /**
     * @param key the key
     */
    public RowKey(final String key) {
        m_key = key;
    }

    /**
     * @param rowIndex the index of a row
     * @return the key "Row" followed by that index
     */
    public static RowKey createRowKey(final long rowIndex) {
        return new RowKey("Row" + rowIndex);
    }

    /** @return the key */
    public String getString() {
        return m_key;
    }

    @Override
    public String toString() {
        // Unlike KNIME's RowKey, this stub has no equals or hashCode, so compare keys through
        // getString.
        return m_key;
    }
}
