/*
 * Turns an input table of plate measurements into one heat map per plate, and outputs each map as
 * a PNG image, Base64-encoded inside a small XML string, next to its plate id. execute chooses one
 * of two parsers depending on whether the wellcol, wellrow, value and assayplateid columns all
 * exist. Both parsers fill the shared heatmaps map through getHeatMap, keyed by plate id. An
 * optional fixed range then overrides each map's bounds, and an optional save writes PNG files to
 * disk. The map persists through saveInternals/loadInternals, is emptied by reset and is read by
 * the view through getHeatMaps.
 */
package cz.fentaro.img.knime.heatmap;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.DoubleValue;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.IntCell;
import org.knime.core.data.def.StringCell;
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
import org.knime.core.node.defaultnodesettings.SettingsModelBoolean;
import org.knime.core.node.defaultnodesettings.SettingsModelDouble;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * This is the model implementation of Heatmap.
 */
public class HeatmapNodeModel extends NodeModel {
    private static final NodeLogger logger = NodeLogger
            .getLogger(HeatmapNodeModel.class);

    // Settings

    static final String CFGKEY_SAVE_ENABLED = "saveEnabled";

    static final boolean DEFAULT_SAVE_ENABLED = false;

    static final String CFGKEY_SAVE_PATH = "pathToSave";

    /**
     * An empty default path means execute skips the disk save even when saving is enabled, because
     * it requires a non-blank trimmed path.
     */
    static final String DEFAULT_SAVE_PATH = "";

    static final String CFGKEY_FILENAME = "filename";

    /**
     * Used as a trimmed prefix in front of the plate id; for example, prefix "plate" and id 7 give
     * plate7.png.
     */
    static final String DEFAULT_FILENAME = "";

    static final String CFGKEY_RANGE_ENABLED = "rangeEnabled";

    static final boolean DEFAULT_RANGE_ENABLED = false;

    static final String CFGKEY_RANGE_MAX = "rangeMax";

    /**
     * These bounds only apply when the range is enabled, and validateSettings rejects any max that
     * is not strictly greater than min.
     */
    static final double DEFAULT_RANGE_MAX = 10;

    static final String CFGKEY_RANGE_MIN = "rangeMin";

    static final double DEFAULT_RANGE_MIN = 0;

    // encapsulates all heat maps to be rendered
    private Map<Integer, HeatMap> heatmaps = new HashMap<>();

    // indices of interesting columns (well column and well row in plate,
    // measured value, assay plate id and plate label)
    private int wellcol_i, wellrow_i, value_i, assayplateid_i, platelabel_i;

    /*
     * The settings models for all dialog components.
     */
    protected final SettingsModelBoolean saveEnabled = new SettingsModelBoolean(
            CFGKEY_SAVE_ENABLED, DEFAULT_SAVE_ENABLED);

    protected final SettingsModelString pathToSave = new SettingsModelString(
            CFGKEY_SAVE_PATH, DEFAULT_SAVE_PATH);

    protected final SettingsModelString filename = new SettingsModelString(
            CFGKEY_FILENAME, DEFAULT_FILENAME);

    protected final SettingsModelBoolean rangeEnabled = new SettingsModelBoolean(
            CFGKEY_RANGE_ENABLED, DEFAULT_RANGE_ENABLED);

    protected final SettingsModelDouble rangeMax = new SettingsModelDouble(
            CFGKEY_RANGE_MAX, DEFAULT_RANGE_MAX);

    protected final SettingsModelDouble rangeMin = new SettingsModelDouble(
            CFGKEY_RANGE_MIN, DEFAULT_RANGE_MIN);

    /**
     * Constructor for the node model.
     */
    protected HeatmapNodeModel() {

        // one incoming port and one outgoing port
        super(1, 1);
        // Each field's initial enabled state follows its toggle; with the default false values,
        // the range and save fields start disabled.
        rangeMax.setEnabled(rangeEnabled.getBooleanValue());
        rangeMin.setEnabled(rangeEnabled.getBooleanValue());
        pathToSave.setEnabled(saveEnabled.getBooleanValue());
        filename.setEnabled(saveEnabled.getBooleanValue());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BufferedDataTable[] execute(final BufferedDataTable[] inData,
            final ExecutionContext exec) throws Exception {

        // Only the first input port is read.
        BufferedDataTable table = inData[0];

        // retrieve column indices of interest
        wellcol_i = table.getDataTableSpec().findColumnIndex("wellcol");
        // findColumnIndex returns -1 for an absent column, so the names must match exactly.
        wellrow_i = table.getDataTableSpec().findColumnIndex("wellrow");
        value_i = table.getDataTableSpec().findColumnIndex("value");
        assayplateid_i = table.getDataTableSpec().findColumnIndex(
                "assayplateid");
        platelabel_i = table.getDataTableSpec().findColumnIndex("platelabel");

        // platelabel is not part of this test. If any one of the other four columns is missing,
        // the whole table is treated as a raw grid whose shape comes from its column count.
        if (wellcol_i == -1 || wellrow_i == -1 || value_i == -1
                || assayplateid_i == -1) {
            logger.info("Processing a raw table.");
            processRawTable(table);
        } else {
            logger.info("Processing a database table.");
            processDBTable(table);
        }

        // Apply range
        if (rangeEnabled.getBooleanValue()) {
            // Runs after every value has been set, so the same fixed bounds replace whatever min
            // and max each map would otherwise use.
            for (Entry<Integer, HeatMap> e : heatmaps.entrySet()) {
                HeatMap hm = e.getValue();
                hm.setMin(rangeMin.getDoubleValue());
                hm.setMax(rangeMax.getDoubleValue());
            }
        }

        // create output table
        DataColumnSpec[] allColSpecs = new DataColumnSpec[2];
        allColSpecs[0] = new DataColumnSpecCreator("Image", StringCell.TYPE)
                .createSpec();
        allColSpecs[1] = new DataColumnSpecCreator("PlateId", IntCell.TYPE)
                .createSpec();

        DataTableSpec outputSpec = new DataTableSpec(allColSpecs);

        BufferedDataContainer container = exec
                .createDataContainer(outputSpec);
        // Row keys count up from 0 in the map's iteration order; because the map is a HashMap,
        // that order is not guaranteed to follow plate id.
        int rowKey = 0;
        for (Entry<Integer, HeatMap> e : heatmaps.entrySet()) {
            // Uses the default scale; the view renders the same maps with an explicit scale of
            // 20.0.
            AnnotatedHeatMap hm = new AnnotatedHeatMap(e.getValue());
            BufferedImage heatmap = hm.getScaledImage();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ImageIO.write(heatmap, "PNG", outputStream);
            byte[] imageData = outputStream.toByteArray();

            // apply base64 encoding
            imageData = Base64.encodeBase64(imageData, true);

            // Chunked Base64 output is plain ASCII split into lines, so decoding it as UTF-8
            // leaves the text unchanged.
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<image type=\"image/png\">\n"
                    + new String(imageData, "UTF-8") + "\n</image>";

            DefaultRow row = new DefaultRow(RowKey.createRowKey(rowKey),
                    new DataCell[] { new StringCell(xml),
                            new IntCell(hm.getId()) });
            container.addRowToTable(row);
            rowKey++;
        }
        // The container must be closed before getTable can be called further down.
        container.close();

        // save heatmaps to disk if set so in the settings
        if (saveEnabled.getBooleanValue()
                && !pathToSave.getStringValue().trim().equals("")) {
            // Saving happens only after the output table is complete. Any failure is rethrown as
            // InvalidSettingsException with a message that points at the directory.
            try {
                saveHeatmaps(new File(pathToSave.getStringValue()));
            } catch (Exception e) {
                throw new InvalidSettingsException("Cannot save to "
                        + pathToSave.getStringValue()
                        + " Make sure the directory exists and is writable.", e);
            }
        }

        // assign output table to result
        BufferedDataTable out = container.getTable();

        return new BufferedDataTable[] { out };

    }

    /**
     * Treats every block of `rows` consecutive input rows as one plate. The cell position within a
     * row is x, the row's position within its block is y, and the block number is the plate id.
     * Example: 12 columns give rows = 8, so input row 10 goes to plate 1 at y = 2.
     */
    private void processRawTable(BufferedDataTable table) throws Exception {
        int cols = table.getDataTableSpec().getNumColumns();
        // cols * 2 % 3 is zero exactly when cols is a multiple of 3; for example, 12 columns give
        // 24 % 3 = 0.
        int remainder = cols * 2 % 3;
        if (remainder != 0) {
            throw new Exception(
                    "Unexpected number of columns. Expected a plate with ratio of columns : rows = 2 : 3."
                            + " The no. of columns must then be divisible by 1.5.");
        }
        final int rows = cols * 2 / 3;

        int i = 0;
        // hm is set on the very first row because 0 % rows == 0. A last block with fewer than
        // `rows` rows still gets its own plate, with only part of it filled.
        HeatMap hm = null;
        for (DataRow row : table) {
            if (i % rows == 0) {
                // Raw tables carry no labels, so every plate created here gets an empty label.
                hm = getHeatMap(i / rows, "");
            }
            int j = 0;
            for (DataCell cell : row) {
                // Any cell that is not a DoubleValue aborts the whole execution.
                if (!(cell instanceof DoubleValue)) {
                    throw new Exception(
                            "In a raw data table, all cells must contain "
                                    + "a numeric value.");
                }
                double value = ((DoubleValue) cell).getDoubleValue();
                hm.setValue(value, j, i % rows);
                j++;
            }
            i++;
        }
    }

    /**
     * Each row is one well: the plate comes from assayplateid, the column from a 1-based number
     * and the row from a letter.
     */
    private void processDBTable(BufferedDataTable table)
            throws Exception {
        for (DataRow row : table) {
            int assayplateid, wellcol, wellrow;
            String label;
            try {
                assayplateid = Integer.parseInt(row.getCell(assayplateid_i)
                        .toString());
                // Converts the 1-based column number to 0-based, so column "1" becomes x = 0. A
                // non-integer value throws NumberFormatException, which is not caught here.
                wellcol = Integer.parseInt(row.getCell(wellcol_i).toString()) - 1;
                // Takes the first character, lower-cased, minus 'a'; for example, "C" becomes 'c'
                // - 'a' = 2.
                wellrow = row.getCell(wellrow_i).toString().toLowerCase()
                        .codePointAt(0) - 'a';
                label = "";
            } catch (IndexOutOfBoundsException e) {
                throw new Exception(
                        "Can't find column assayplateid, wellcol or wellrow");
            }

            // platelabel_i may be -1, since execute does not require that column. An
            // IndexOutOfBoundsException from getCell then leaves the label empty.
            try {
                label = row.getCell(platelabel_i).toString();
            } catch (IndexOutOfBoundsException e) {
                // the plate label column is optional
            }

            // The value cell is cast directly, so the value column must hold DoubleValue cells.
            DoubleValue value = (DoubleValue) row.getCell(value_i);
            // Only the label from a plate's first row is kept, because getHeatMap ignores the
            // label for a plate that already exists.
            HeatMap currentHM = getHeatMap(assayplateid, label);
            currentHM.setValue(value.getDoubleValue(), wellcol, wellrow);

        }

    }

    /**
     * Creates the map for an id on its first request and returns the same instance afterwards; the
     * label matters only at creation.
     */
    protected HeatMap getHeatMap(int id, String label) {
        if (!heatmaps.containsKey(id)) {
            heatmaps.put(id, new HeatMap(label, id));
        }
        return heatmaps.get(id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void reset() {
        // execute never clears the map itself, so without this step plates from an earlier run
        // would be merged into the next one.
        heatmaps.clear();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataTableSpec[] configure(final DataTableSpec[] inSpecs)
            throws InvalidSettingsException {

        // create the output table spec
        DataColumnSpec[] allColSpecs = new DataColumnSpec[2];
        // This spec must match the one execute builds, or the announced output would differ from
        // the real output.
        allColSpecs[0] = new DataColumnSpecCreator("Image", StringCell.TYPE)
                .createSpec();
        allColSpecs[1] = new DataColumnSpecCreator("PlateId", IntCell.TYPE)
                .createSpec();

        DataTableSpec outputSpec = new DataTableSpec(allColSpecs);

        return new DataTableSpec[] { outputSpec };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings) {
        // Save settings
        saveEnabled.saveSettingsTo(settings);
        pathToSave.saveSettingsTo(settings);
        filename.saveSettingsTo(settings);
        rangeEnabled.saveSettingsTo(settings);
        rangeMax.saveSettingsTo(settings);
        rangeMin.saveSettingsTo(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings)
            throws InvalidSettingsException {
        saveEnabled.loadSettingsFrom(settings);
        pathToSave.loadSettingsFrom(settings);
        filename.loadSettingsFrom(settings);
        rangeEnabled.loadSettingsFrom(settings);
        rangeMax.loadSettingsFrom(settings);
        rangeMin.loadSettingsFrom(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateSettings(final NodeSettingsRO settings)
            throws InvalidSettingsException {
        saveEnabled.validateSettings(settings);
        pathToSave.validateSettings(settings);
        filename.validateSettings(settings);
        rangeEnabled.validateSettings(settings);
        rangeMax.validateSettings(settings);
        rangeMin.validateSettings(settings);

        // Validation works on clones built from the incoming settings, because the model's own
        // fields still hold the old values at this point.
        SettingsModelBoolean enabled = (SettingsModelBoolean) rangeEnabled
                .createCloneWithValidatedValue(settings);
        SettingsModelDouble min = (SettingsModelDouble) rangeMin
                .createCloneWithValidatedValue(settings);
        SettingsModelDouble max = (SettingsModelDouble) rangeMax
                .createCloneWithValidatedValue(settings);

        // A max equal to min is rejected as well as one below it.
        if (enabled.getBooleanValue()
                && max.getDoubleValue() <= min.getDoubleValue()) {
            throw new InvalidSettingsException(
                    "Max value of range must be greater than min value.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadInternals(final File internDir,
            final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException {
        // The file name must match the one saveInternals writes.
        ObjectInputStream os = new ObjectInputStream(new BufferedInputStream(
                new FileInputStream(new File(internDir, "heatmaps")))) {
            @Override
            protected Class<?> resolveClass(final ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                // Every class named in the stream must pass the name check before it is resolved.
                if (!isPermittedClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(),
                            "Unexpected class in saved heatmaps");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(final String[] interfaces)
                    throws IOException, ClassNotFoundException {
                // Dynamic proxy classes are refused in every case.
                throw new InvalidClassException(
                        "Unexpected proxy class in saved heatmaps");
            }
        };
        try {
            // Unchecked cast; the result replaces the current map entirely.
            heatmaps = (Map<Integer, HeatMap>) os.readObject();
        } catch (ClassNotFoundException e) {
            logger.error(e);
            throw new IOException(
                    "The saved heatmaps could not be loaded, please execute "
                            + "the node again.");
        }
        os.close();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveInternals(final File internDir,
            final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException {
        // Serializes the whole map at once, so every object reachable from it must be
        // Serializable, otherwise writeObject throws NotSerializableException.
        ObjectOutputStream os = new ObjectOutputStream(new BufferedOutputStream(
                new FileOutputStream(new File(internDir, "heatmaps"))));
        os.writeObject(heatmaps);
        os.close();
    }

    /**
     * Strips leading array markers from the class name. A one-character remainder is a primitive
     * array and is accepted; an "L...;" remainder is unwrapped to the element class. The resulting
     * name is accepted if it is in java.* or in this class's package. Examples: "[[D" passes;
     * "[Ljava.lang.Integer;" becomes java.lang.Integer and passes.
     */
    private static boolean isPermittedClass(final String className) {
        String name = className;
        boolean array = false;
        while (name.startsWith("[")) {
            name = name.substring(1);
            array = true;
        }
        if (array) {
            if (name.length() == 1) {
                return true;
            }
            if (name.startsWith("L") && name.endsWith(";")) {
                name = name.substring(1, name.length() - 1);
            } else {
                return false;
            }
        }
        return name.startsWith("java.")
                || name.startsWith(HeatmapNodeModel.class.getPackage()
                        .getName() + ".");
    }

    /**
     * Writes one PNG per plate into the directory, named with the trimmed prefix followed by the
     * plate id.
     */
    protected void saveHeatmaps(final File directory) throws IOException {

        for (Entry<Integer, HeatMap> e : heatmaps.entrySet()) {
            int index = e.getKey();
            String prefix = filename.getStringValue().trim();
            RenderedImage toSave = new AnnotatedHeatMap(e.getValue())
                    .getScaledImage();
            ImageIO.write(toSave, "PNG", new File(directory, prefix + index
                    + ".png"));
        }
    }

    /**
     * Returns the live map rather than a copy; the view iterates it directly.
     */
    public Map<Integer, HeatMap> getHeatMaps() {
        return heatmaps;
    }

}
