package cz.fentaro.img.knime.reporting.adder;

import cz.fentaro.img.knime.reporting.Constants;

import java.io.File;
import java.io.IOException;

import org.knime.core.data.DataRow;
import org.knime.core.data.DataTable;
import org.knime.core.data.DataTableSpec;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.ExecutionMonitor;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeLogger;
import org.knime.core.node.NodeModel;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/**
 * Common class for addition nodes. It expects 2 (or 1) input table(s) and adds some data
 * to the first (and only) column in the output table. Addition is performed by addData() method.
 */
abstract class AdderNodeModel extends NodeModel {
	
	// code for the logger is not yet adapted for inherited classes
	protected NodeLogger logger = 
			NodeLogger.getLogger(AdderNodeModel.class);
	
	/**
	 * Constructor for the node model with 2 input and 1 output table.
	 */
	protected AdderNodeModel() {
		this(2, 1);
	}

	/**
	 * Constructor for the node model.
	 */
	protected AdderNodeModel(int inPorts, int outPorts) {
		super(inPorts, outPorts);
		NodeLogger.getLogger(this.getClass());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected BufferedDataTable[] execute(final BufferedDataTable[] inData,
			final ExecutionContext exec) throws Exception {
		BufferedDataContainer container = exec.createDataContainer(Constants.getReportTableSpec());
		int row_count = inData[0].getRowCount();
		for(DataRow row : inData[0]) container.addRowToTable(row);
		BufferedDataTable table = null;
		try{
			table = inData[1]; //this may occur if there are fewer input ports than expected
		} catch (ArrayIndexOutOfBoundsException e) {
			logger.debug("Passing null to addData() instead of " +
					"inData[1], probably because the second inport is missing");
		}
		addData(container, table, row_count);
		container.close();
		BufferedDataTable out = container.getTable();

		// return the report
		return new BufferedDataTable[] { out };
	}
	/**
	 * Adds the object to data container. This method is called by execute(inData, exec) and is the only thing
	 * that has to be implemented by subclasses.
	 * @param container Container to write added data into.
	 * @param newData Data to be added. It may be null, if there is no second table. 
	 */
	abstract void addData(BufferedDataContainer container, DataTable newData, int prevRowCount) throws Exception;
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void reset() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected DataTableSpec[] configure(final DataTableSpec[] inSpecs)
			throws InvalidSettingsException {
		return new DataTableSpec[]{Constants.getReportTableSpec()};
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void loadInternals(final File internDir,
            final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException {
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void saveInternals(final File internDir,
            final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void loadValidatedSettingsFrom(final NodeSettingsRO settings)
			throws InvalidSettingsException {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void saveSettingsTo(final NodeSettingsWO settings) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void validateSettings(final NodeSettingsRO settings)
			throws InvalidSettingsException {
	}

}
