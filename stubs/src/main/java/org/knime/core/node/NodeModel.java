/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

import java.io.File;
import java.io.IOException;

import org.knime.core.data.DataTableSpec;

/**
 * The model of a node: its ports, its settings and the work it does.
 */
public abstract class NodeModel {

    private final int m_nrInPorts;

    private final int m_nrOutPorts;

    /**
     * @param nrInPorts the number of input tables
     * @param nrOutPorts the number of output tables
     */
    protected NodeModel(final int nrInPorts, final int nrOutPorts) {
        m_nrInPorts = nrInPorts;
        m_nrOutPorts = nrOutPorts;
    }

    /** @return the number of input tables */
    public int getNrInPorts() {
        return m_nrInPorts;
    }

    /** @return the number of output tables */
    public int getNrOutPorts() {
        return m_nrOutPorts;
    }

    protected abstract BufferedDataTable[] execute(BufferedDataTable[] inData, ExecutionContext exec)
            throws Exception;

    protected abstract DataTableSpec[] configure(DataTableSpec[] inSpecs) throws InvalidSettingsException;

    protected abstract void reset();

    protected abstract void saveSettingsTo(NodeSettingsWO settings);

    protected abstract void validateSettings(NodeSettingsRO settings) throws InvalidSettingsException;

    protected abstract void loadValidatedSettingsFrom(NodeSettingsRO settings) throws InvalidSettingsException;

    protected abstract void loadInternals(File internDir, ExecutionMonitor exec)
            throws IOException, CanceledExecutionException;

    protected abstract void saveInternals(File internDir, ExecutionMonitor exec)
            throws IOException, CanceledExecutionException;
}
