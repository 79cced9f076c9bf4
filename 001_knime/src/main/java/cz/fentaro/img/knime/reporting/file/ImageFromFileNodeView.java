package cz.fentaro.img.knime.reporting.file;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.knime.core.node.NodeLogger;
import org.knime.core.node.NodeView;

/**
 * <code>NodeView</code> for the "ImageFromFile" Node.
 */
public class ImageFromFileNodeView extends NodeView<ImageFromFileNodeModel>
{

    private static final NodeLogger logger = NodeLogger.getLogger(ImageFromFileNodeView.class);
    
    /**
     * Creates a new view.
     * 
     * @param nodeModel
     *        The model (class: {@link ImageFromFileNodeModel})
     */
    protected ImageFromFileNodeView(final ImageFromFileNodeModel nodeModel)
    {
        super(nodeModel);

        JPanel p = new JPanel();
        JScrollPane scroll = new JScrollPane();
       
        try
        {
            // The image is fetched only once, here; modelChanged does not rebuild the view.
            BufferedImage image = nodeModel.getImage();
            p.add(new JLabel(new ImageIcon(image)));
            scroll.setViewportView(p);
            setComponent(scroll);
            
        }
        catch (IOException e)
        {
           // On a read failure the error is only logged and no component is set, so the view stays
           // empty.
           logger.error(e);
        }
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void modelChanged()
    {

        ImageFromFileNodeModel nodeModel = getNodeModel();
        // Only a non-null check happens here; the displayed image stays as built in the
        // constructor.
        assert nodeModel != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onClose()
    {

        // we do not have resources which need to be disposed,
        // so nothing to do here.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onOpen()
    {

        // nothing to do here
    }

}
