/*
 * Node model that collects image file paths from the first column of its one input table and keeps
 * them for the view and across workflow saves. execute appends each row's trimmed cell text to the
 * in-memory list, reset swaps in a new empty list, and saveInternals and loadInternals write and
 * read that list under the fixed file name "filenames". The node has no output ports, so configure
 * and execute both return empty arrays. The height, width and column-count settings are only
 * saved, validated and loaded here; execute does not use them.
 */
package cz.fentaro.img.knime.reporting;

import cz.fentaro.img.knime.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.ExecutionMonitor;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeLogger;
import org.knime.core.node.NodeModel;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.defaultnodesettings.SettingsModelInteger;
import org.knime.core.node.defaultnodesettings.SettingsModelIntegerBounded;

/**
 * This is an example implementation of the node model of the
 * "ImageVisualizer" node which gathers paths to image files (as StringCells - these are
 * the only valid in the input DataTable).
 * 
 * @see ImageVisualizerNodeFactory
 */
public class ImageVisualizerNodeModel extends NodeModel {
    
    // the logger instance
    private static final NodeLogger logger = 
            NodeLogger.getLogger(ImageVisualizerNodeModel.class);
        
    /** Keys used for the stored and loaded settings. */    
    public static final String CFGKEY_HEIGHT = "height";
    public static final String CFGKEY_WIDTH = "width";
    public static final String CFGKEY_COLS = "cols";

    /**
     * Height and width default to 0 and have no bounds, unlike the column count below.
     */
    protected final SettingsModelInteger m_height = 
    		new SettingsModelInteger(CFGKEY_HEIGHT, 0);

    protected final SettingsModelInteger m_width = 
    		new SettingsModelInteger(CFGKEY_WIDTH, 0);

    /**
     * Column count defaults to 1 and accepts values from 1 to 999; validation rejects anything
     * outside that range.
     */
    protected final SettingsModelIntegerBounded m_cols = new SettingsModelIntegerBounded(
    		CFGKEY_COLS, 1, 1, 999);
    
    //the list of gathered images
    private List<String> filenames = new ArrayList<String>();
    
    /**
     * @return the filenames
     */
    public List<String> getFilenames() {
        // Returns the live list, not a copy, and reset or loadInternals replace it with a new
        // object, so callers should fetch it again after either.
        return filenames;
    }
    
    /**
     * Constructor for the node model.
     */
    protected ImageVisualizerNodeModel() {
    	// One input port and zero output ports.
    	super(1, 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BufferedDataTable[] execute(final BufferedDataTable[] inData,
            final ExecutionContext exec) throws Exception {
    	BufferedDataTable table = inData[0];
    	// Each row adds one entry, and duplicate paths are kept. Only the first column is read: a
    	// table whose first column holds "a.png" and " b.png " gives ["a.png", "b.png"].
    	for (DataRow row: table){
    		filenames.add(row.getCell(0).toString().trim());
    	} 
        // No output ports, so an empty result array is returned.
        return new BufferedDataTable[]{};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void reset() {
    	// Replaces the list rather than clearing it, so a list obtained earlier from getFilenames
    	// keeps its old contents.
    	filenames = new ArrayList<String>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataTableSpec[] configure(final DataTableSpec[] inSpecs)
            throws InvalidSettingsException {
        // Accepts any input spec and declares no output specs.
        return new DataTableSpec[]{};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings) {
        // Each model writes under its own key, so this order does not have to match the load
        // order.
        m_cols.saveSettingsTo(settings);
        m_height.saveSettingsTo(settings);
        m_width.saveSettingsTo(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings)
            throws InvalidSettingsException {
        m_cols.loadSettingsFrom(settings);
        m_height.loadSettingsFrom(settings);
        m_width.loadSettingsFrom(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateSettings(final NodeSettingsRO settings)
            throws InvalidSettingsException {
            	// Checks every key before loadValidatedSettingsFrom runs, so a bad value is
            	// rejected before any field changes.
            	m_cols.validateSettings(settings);
            	m_height.validateSettings(settings);
            	m_width.validateSettings(settings);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadInternals(final File internDir,
            final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException {
        // Uses the same file name that saveInternals writes.
        File file = new File(internDir, "filenames");
        try {
			// A disallowed class surfaces as InvalidClassException, an IOException, and
			// propagates. An unknown class is only logged, and the previous list is kept.
			filenames = readFilenames(file);
		} catch (ClassNotFoundException e) {
			logger.warn("Could not load saved image paths from workflow.", e);
		}    
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveInternals(final File internDir,
            final ExecutionMonitor exec) throws IOException,
    CanceledExecutionException {
    	File file = new File(internDir, "filenames");
    	// The written file must be a Java object stream that readFilenames can read back as an
    	// ArrayList of String.
    	Utils.serialize(filenames, file);
    }

    /**
     * Reads the stored list of image paths, accepting only the list and string classes it consists of.
     */
    @SuppressWarnings("unchecked")
    private static List<String> readFilenames(File file) throws IOException, ClassNotFoundException {
        // Resolves only ArrayList and String by name. Any other class in the stream, for example a
        // LinkedList, fails before it is loaded.
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file))) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!name.equals(ArrayList.class.getName()) && !name.equals(String.class.getName())) {
                    throw new InvalidClassException(name, "Unexpected class in stored image paths");
                }
                return super.resolveClass(desc);
            }
        };
        try {
            // The cast is unchecked, but since only those two classes resolve, the result can only
            // be an ArrayList holding String values.
            return (List<String>) in.readObject();
        } finally {
            // Closing in finally releases the file even when reading throws.
            in.close();
        }
    }
}
