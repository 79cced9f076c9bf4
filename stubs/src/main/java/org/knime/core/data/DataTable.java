/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.data;

/**
 * A table: its spec and its rows.
 */
public interface DataTable extends Iterable<DataRow> {

    /** @return the columns of this table */
    DataTableSpec getDataTableSpec();
}
