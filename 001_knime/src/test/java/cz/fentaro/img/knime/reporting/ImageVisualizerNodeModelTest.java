/*
 * Runs the image visualizer node on a table of file paths and checks three things: that it keeps
 * every path it is given, that the paths survive a reload from the node directory, and that its
 * view shows only the files that can be read. A second test checks that settings passed through
 * the dialog reach a new model.
 */
package cz.fentaro.img.knime.reporting;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.knime.core.node.Workbench;

public class ImageVisualizerNodeModelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pathsAreGatheredKeptAndShownWhereReadable() throws Exception {
		File a = Nodes.png(tmp.getRoot(), "a.png", 4, 3);
		File b = Nodes.png(tmp.getRoot(), "b.png", 4, 3);
		// An empty text file and a file that was never written give two paths that stay in the
		// list but cannot be read as images.
		File notAnImage = tmp.newFile("notes.txt");
		File missing = new File(tmp.getRoot(), "missing.png");
		File node = tmp.newFolder();
		ImageVisualizerNodeFactory factory = new ImageVisualizerNodeFactory();
		ImageVisualizerNodeModel model = Workbench.createModel(factory, node, "cols=2");
		// the model trims the paths that it gathers
		Workbench.run(model, node, Nodes.csv(tmp.getRoot(), "path\n" + a + "\n" + notAnImage + "\n " + missing + "\n" + b + "\n"));
		List<String> paths = List.of(a.toString(), notAnImage.toString(), missing.toString(), b.toString());
		assertEquals(paths, model.getFilenames());

		// Reloading from the same node directory must give back all four paths in their input
		// order.
		ImageVisualizerNodeModel loaded = Workbench.loadModel(factory, node);
		assertEquals(paths, loaded.getFilenames());
		JScrollPane view = (JScrollPane) factory.createNodeView(0, loaded).getComponent();
		// Only a.png and b.png are readable, so the panel holds two components even though four
		// paths were kept.
		assertEquals(2, ((JPanel) view.getViewport().getView()).getComponentCount());
	}

	@Test
	public void dialogSettingsLoadIntoTheModel() throws Exception {
		ImageVisualizerNodeModel model = Nodes.throughDialog(new ImageVisualizerNodeFactory(), tmp.getRoot(),
				"cols=3", "height=40", "width=60");
		assertEquals(3, model.m_cols.getIntValue());
		assertEquals(40, model.m_height.getIntValue());
		assertEquals(60, model.m_width.getIntValue());
	}
}
