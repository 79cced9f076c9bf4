/*
 * Runs the Heatmap node on CSV tables and inspects both its output rows and the heat maps the
 * model keeps, keyed by plate. The tests cover plate tables with named well columns and raw tables
 * filled row by row, along with rejected shapes and text values. They also cover the fixed value
 * range and its check, writing PNG files, and reloading the saved internals, which must refuse a
 * stored object of another class. The last test round-trips the dialog settings.
 */
package cz.fentaro.img.knime.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.knime.core.data.DataRow;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.Workbench;
import org.xml.sax.InputSource;

public class HeatmapNodeModelTest {

    /**
     * There are two plates: plate 1 is labelled Control and has three wells, including the corner
     * 24,P. Plate 2, Treated, has a lower-case row letter and a column, 30, beyond 24.
     */
    private static final String PLATES = "wellcol,wellrow,value,assayplateid,platelabel\n"
            + "1,A,0.5,1,Control\n2,A,1.5,1,Control\n24,P,9.0,1,Control\n3,c,7.25,2,Treated\n30,A,3.0,2,Treated\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final HeatmapNodeFactory factory = new HeatmapNodeFactory();

    private File nodeDir;

    private HeatmapNodeModel model;

    /** Runs a new Heatmap node on a table read from CSV, as the host does. */
    private BufferedDataTable run(String csv, String... settings) throws Exception {
        // Each call uses a fresh node directory and replaces model, so later assertions and
        // reloads refer to the latest run.
        nodeDir = tmp.newFolder();
        File in = new File(nodeDir, "in.csv");
        Files.writeString(in.toPath(), csv);
        model = Workbench.createModel(factory, nodeDir, settings);
        return Workbench.run(model, nodeDir, Workbench.readCsv(in))[0];
    }

    @Test
    public void plateTableGivesOnePngRowPerPlateWithValuesAtTheirWells() throws Exception {
        BufferedDataTable out = run(PLATES);
        assertEquals(2, out.getRowCount());
        int plate = 1;
        for (DataRow row : out) {
            // Output rows come in plate order; cell 1 holds the plate id, and cell 0 holds an XML
            // document whose text is a base64 PNG.
            assertEquals(String.valueOf(plate++), row.getCell(1).toString());
            String image = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(row.getCell(0).toString()))).getDocumentElement()
                    .getTextContent();
            assertNotNull(ImageIO.read(new ByteArrayInputStream(Base64.decodeBase64(image))));
        }
        HeatMap control = model.getHeatMaps().get(1);
        assertEquals("Control", control.getLabel());
        // values is indexed [column-1][row letter index]: well 1,A gives [0][0], 2,A gives [1][0],
        // and 24,P gives [23][15], since P is the sixteenth letter.
        assertEquals(0.5, control.values[0][0], 0);
        assertEquals(1.5, control.values[1][0], 0);
        assertEquals(9.0, control.values[23][15], 0);
        HeatMap treated = model.getHeatMaps().get(2);
        // Well 3,c lands at [2][2], so the lower-case row letter c is read like C.
        assertEquals(7.25, treated.values[2][2], 0);
        // a well beyond the 24 columns of a plate enlarges the heat map
        assertEquals(48, treated.getColumns());
        assertEquals(3.0, treated.values[29][0], 0);
        // a value column of whole numbers is read as integers
        run("assayplateid,wellrow,wellcol,value\n3,A,1,120\n3,H,12,4500\n");
        assertEquals(4500, model.getHeatMaps().get(3).values[11][7], 0);
        // a heat map made without a label is drawn with the plate id alone
        double[][] values = new double[24][16];
        values[0][0] = 1;
        assertNotNull(new AnnotatedHeatMap(new HeatMap(values, 4)).getScaledImage());
    }

    @Test
    public void rawTableFillsPlatesRowByRow() throws Exception {
        // three columns: plates of two rows
        run("c1,c2,c3\n1,2,3\n4,5,6\n7,8,9.5\n10,11,12\n");
        assertEquals(2, model.getHeatMaps().size());
        // The second input row, 4,5,6, is row 1 of map 0, so column 2 holds 6; the third row
        // starts map 1, giving 9.5 at [2][0].
        assertEquals(6, model.getHeatMaps().get(0).values[2][1], 0);
        assertEquals(9.5, model.getHeatMaps().get(1).values[2][0], 0);
    }

    @Test
    public void rawTableOfWrongShapeOrWithTextFails() {
        // A table of two columns fails on its shape, while the text cell x in a three-column table
        // fails on its value; the tests check only the start or a part of each message.
        Exception e = assertThrows(Exception.class, () -> run("c1,c2\n1,2\n"));
        assertTrue(e.getMessage().startsWith("Unexpected number of columns."));
        e = assertThrows(Exception.class, () -> run("c1,c2,c3\n1,x,3\n"));
        assertTrue(e.getMessage().contains("must contain a numeric value"));
    }

    @Test
    public void rangeSetsMinAndMaxOfEveryPlate() throws Exception {
        run("wellcol,wellrow,value,assayplateid\n1,A,0.5,1\n2,B,4.0,1\n1,A,2.5,2\n", "rangeEnabled=true",
                "rangeMin=-1", "rangeMax=20");
        assertEquals(2, model.getHeatMaps().size());
        for (HeatMap hm : model.getHeatMaps().values()) {
            // Without a platelabel column, the label is empty, and the fixed range overrides each
            // plate's own minimum and maximum.
            assertEquals("", hm.getLabel());
            assertEquals(-1, hm.getMin(), 0);
            assertEquals(20, hm.getMax(), 0);
        }
    }

    @Test
    public void rangeMaxMustLieAboveMinWhileTheRangeIsOn() throws Exception {
        // With the range on, a maximum equal to the minimum is refused when the settings load; the
        // same values pass when the range is off.
        assertThrows(InvalidSettingsException.class, () -> Workbench.createModel(factory, tmp.newFolder(),
                "rangeEnabled=true", "rangeMin=5", "rangeMax=5"));
        Workbench.createModel(factory, tmp.newFolder(), "rangeMin=5", "rangeMax=5");
    }

    @Test
    public void savingWritesOnePngPerPlateOrFails() throws Exception {
        File images = tmp.newFolder();
        run(PLATES, "saveEnabled=true", "pathToSave=" + images, "filename=plate");
        // Saved files are named from the filename setting followed by the plate id, giving one
        // file per plate.
        assertEquals(Set.of("plate1.png", "plate2.png"), Set.of(images.list()));
        Exception e = assertThrows(InvalidSettingsException.class,
                () -> run(PLATES, "saveEnabled=true", "pathToSave=" + new File(images, "missing")));
        assertTrue(e.getMessage().startsWith("Cannot save to"));
    }

    @Test
    public void internalsLoadBackAndRefuseOtherClasses() throws Exception {
        run(PLATES);
        // The heat maps are kept in the node directory, so a reloaded model returns the same value
        // at [2][2] of plate 2.
        assertEquals(7.25, Workbench.loadModel(factory, nodeDir).getHeatMaps().get(2).values[2][2], 0);
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(nodeDir, "internal/heatmaps")))) {
            // The internals file is overwritten with a serialized object of another class, which
            // the loader must reject with InvalidClassException.
            out.writeObject(new InvalidSettingsException("not a heat map"));
        }
        assertThrows(InvalidClassException.class, () -> Workbench.loadModel(factory, nodeDir));
    }

    @Test
    public void dialogSettingsLoadIntoTheModel() throws Exception {
        HeatmapNodeModel saved = Workbench.createModel(factory, tmp.newFolder(), "saveEnabled=true",
                "pathToSave=/images", "filename=plate", "rangeEnabled=true", "rangeMin=1.5", "rangeMax=7.5");
        HeatmapNodeModel fresh = factory.createNodeModel();
        // The dialog is filled from saved and applied to fresh, so each assertion below shows one
        // setting crossing the dialog.
        Workbench.applyDialog(Workbench.createDialog(factory, saved), fresh, tmp.newFolder());
        assertTrue(fresh.saveEnabled.getBooleanValue());
        assertEquals("/images", fresh.pathToSave.getStringValue());
        assertEquals("plate", fresh.filename.getStringValue());
        assertTrue(fresh.rangeEnabled.getBooleanValue());
        assertEquals(1.5, fresh.rangeMin.getDoubleValue(), 0);
        assertEquals(7.5, fresh.rangeMax.getDoubleValue(), 0);
    }
}
