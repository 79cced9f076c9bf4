package cz.fentaro.img.knime;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.defaultnodesettings.SettingsModelString;
import org.w3c.dom.Document;

/**
 * Global utilities for Knime jSchema plugins.
 */
public class Utils{
	/**
	 * Converts DOM object to string.
	 * @param doc
	 * @return
	 * @throws TransformerException
	 */
	public static String DOMtoString(Document doc) throws TransformerException {
		System.setProperty("javax.xml.transform.TransformerFactory","net.sf.saxon.TransformerFactoryImpl");
        TransformerFactory tfactory = TransformerFactory.newInstance();
        Transformer identity = tfactory.newTransformer();
        StringWriter strWriter = new StringWriter();
        identity.transform(new DOMSource(doc), new StreamResult(strWriter));
        return strWriter.toString();
	}
	
	/**
	 * Checks whether a file specified by {@code path} exists on the disk.
	 * @param path
	 * @throws InvalidSettingsException
	 */
	public static void check_file(SettingsModelString path) throws InvalidSettingsException{
		check_file(path.getStringValue());
	}
	
	/**
	 * Checks whether a file specified by {@code path} exists on the disk.
	 * @param path
	 * @throws InvalidSettingsException
	 */
	public static void check_file(String path) throws InvalidSettingsException{
		File image = new File(path);
		if (image.exists() && !image.isDirectory()) return;
		throw new InvalidSettingsException("File " + image + " not found.");
	}	
	
	/**
	 * Function for easy serialization of simple Java objects.
	 * @param o Object to be serialized. Its class must implement Serializable interface.
	 * @param f Output file.
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void serialize(Object o, File f) throws FileNotFoundException, IOException{
		ObjectOutputStream os = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
		os.writeObject(o);
		os.close();
	}
	
	/**
	 * Function for easy deserialization of simple Java objects.
	 * @param f Input file.
	 * @return Object deserialized from the input file.
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deserialize(File f) throws FileNotFoundException, IOException, ClassNotFoundException{
		ObjectInputStream os = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)));
		T o = (T) os.readObject();
		os.close();
		return o;
	}

}
