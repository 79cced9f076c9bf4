/*
 * Node with no input port and one output port that reads an image file from the configured path,
 * re-encodes it as PNG and Base64, and outputs it inside an image XML element. That element
 * carries the MIME type and an escaped file name as alt text, in a one-row, one-column string
 * table. The decoded image is cached in the image field by getImage until reset clears it, so
 * execute and any other caller of getImage share one read. Only the path is persisted; the cache
 * is neither saved nor restored.
 */
package cz.fentaro.img.knime.reporting.file;

import cz.fentaro.img.knime.Utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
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
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * This is the model implementation of ImageFromFile.
 */
public class ImageFromFileNodeModel extends NodeModel
{

    private static final NodeLogger logger = NodeLogger.getLogger(ImageFromFileNodeModel.class);

    static final String CFGKEY_IMAGE_PATH = "Image path";

    /**
     * The path starts empty; configure passes it to Utils.check_file before any output spec is
     * produced.
     */
    final protected SettingsModelString image_path = new SettingsModelString(CFGKEY_IMAGE_PATH, "");
    /**
     * The ImageIO format name and the MIME type written to the type attribute must describe the
     * same format.
     */
    protected String outputImageType = "PNG";
    protected String outputImageMIME = "image/png";
    private BufferedImage image;

    protected ImageFromFileNodeModel()
    {
        super(0, 1);
    }

    /**
     * Reads the file lazily on first use. ImageIO.read returns null when no registered reader
     * understands the file, in which case nothing is cached and the next call reads again; read
     * failures surface as IOException.
     */
    public BufferedImage getImage() throws IOException
    {
        if (image == null)
        {
            image = ImageIO.read(new File(image_path.getStringValue()));
        }
        return image;
    }

    @Override
    protected BufferedDataTable[] execute(final BufferedDataTable[] inData,
            final ExecutionContext exec) throws Exception
    {
        DataColumnSpec[] allColSpecs = new DataColumnSpec[1];

        allColSpecs[0] = new DataColumnSpecCreator("Image", StringCell.TYPE).createSpec();
        DataTableSpec outputSpec = new DataTableSpec(allColSpecs);
        BufferedDataContainer container = exec.createDataContainer(outputSpec);
        BufferedImage image = getImage();

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ImageIO.write(image, outputImageType, outputStream);
        // The chunked flag splits the Base64 output into 76-character lines joined by CRLF; the
        // output is ASCII, so decoding it as UTF-8 below is lossless.
        byte[] imageData = Base64.encodeBase64(outputStream.toByteArray(), true);

        // the file name goes into an XML attribute, so markup characters are escaped
        String alt = new File(image_path.getStringValue()).getName()
                .replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");

        // For a path ending in "a&b.png", this yields alt="a&amp;b.png" next to type="image/png".
        String xml = new StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<image type=\"")
                .append(outputImageMIME)
                .append("\" alt=\"")
                .append(alt)
                .append("\">\n")
                .append(new String(imageData, "UTF-8"))
                .append("\n</image>").toString();
        StringCell cell = new StringCell(xml);
        // Exactly one row is produced, keyed from index 0.
        DataRow row = new DefaultRow(RowKey.createRowKey(0), new DataCell[] { cell });
        container.addRowToTable(row);
        // The container must be closed before getTable can return the finished table.
        container.close();
        BufferedDataTable out = container.getTable();

        return new BufferedDataTable[] { out };
    }

    @Override
    protected void reset()
    {
        // Clearing the cache makes the next execute or getImage re-read the file, so changes to
        // the path or the file are picked up.
        image = null;
    }

    @Override
    protected DataTableSpec[] configure(final DataTableSpec[] inSpecs)
            throws InvalidSettingsException
    {
        Utils.check_file(image_path);

        DataColumnSpec[] allColSpecs = new DataColumnSpec[1];

        // This spec must stay identical to the one built in execute.
        allColSpecs[0] = new DataColumnSpecCreator("Image", StringCell.TYPE).createSpec();
        DataTableSpec outputSpec = new DataTableSpec(allColSpecs);
        return new DataTableSpec[] { outputSpec };
    }

    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings)
    {

        // The output format and MIME type are fixed fields, not settings, so only the path is
        // stored.
        image_path.saveSettingsTo(settings);
    }

    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings)
            throws InvalidSettingsException
    {

        image_path.loadSettingsFrom(settings);
    }

    @Override
    protected void validateSettings(final NodeSettingsRO settings)
            throws InvalidSettingsException
    {

        image_path.validateSettings(settings);

    }

    /**
     * No internals are stored; after a reload the image is read again from the path when needed.
     */
    @Override
    protected void loadInternals(final File internDir, final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException
    {

    }

    @Override
    protected void saveInternals(final File internDir, final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException
    {

    }

}
