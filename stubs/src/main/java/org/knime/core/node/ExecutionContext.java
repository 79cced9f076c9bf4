/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

import org.knime.core.data.DataTableSpec;

/**
 * The context of a node's execution: it creates the node's output tables.
 */
public class ExecutionContext extends ExecutionMonitor {

    /**
     * @param spec the columns of the new table
     * @return an empty container for the rows of a new table
     */
    public BufferedDataContainer createDataContainer(final DataTableSpec spec) {
        return new BufferedDataContainer(spec);
    }
}
