package at.ec3.Document;

import at.ec3.parser.xml.GSXMLParser;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.document.DateField;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * Generates a simple {@link org.apache.lucene.document.Document} object for
 * an XML file which is parsed by {@link GSXMLParser}.
 * 
 * @see org.apache.lucene.document.Document
 * @see org.apache.lucene.document.Field
 */

public class XMLDocument {

  /** Makes a document for a File.
    *
    * <p>The document has the fields:
    * <ul>
    * <li><code>uid</code>--the path and last modification time of the file;
    * <li><code>class</code>--the name of the file's parent directory;
    * <li><code>folder</code>--an empty string;
    * <li><code>size</code>--the size of the raw file;
    * <li><code>contents</code>--the text selected by the xpath expression, as a
    * Reader field;
    * <li><code>name</code>--the name built from the GSDL metadata.
    * </ul>
    *
    * @param file the file to index
    * @param xpath the xpath expression for the text 
    * which should be indexed as file content
    */
	public static Document Document(File file, String xpath)
		throws java.io.IOException, java.lang.InterruptedException {
		// make a new, empty document
		Document doc = new Document();

       // the class is the name of the file's parent directory
       String class_name = file.getParent().substring(file.getParent().lastIndexOf(System.getProperty("file.separator"))+1);



		// Add fields (for data see above)
		doc.add(new Field("uid", uid(file), false, true, false));
		
		// add a field for the class of the matching document
		doc.add(new Field("class", class_name , true, false, false));

		// add a folder field
		doc.add(new Field("folder", "", true, false, false));

		// add the size of the raw file (before converting into text)
		doc.add(new Field("size", "" + file.length(), true, false, false));

		// generate Reader for full text to be indexed
		GSXMLParser parser = new GSXMLParser(file, xpath);
		doc.add(Field.Text("contents", parser.getReader()));
		
		// GSDL related name field
		// "no_GSDLXMLFile" indicates that not GSDLDocument was indexed
		doc.add(new Field("name", parser.getName(), true, false, false));
		return doc;
	}

  /** Generate a string concatenating the given file's path, and its last
    * modification time. */
	public static String uid(File f) {
		return (f.getPath().replace(dirSep, '\u0000') + "\u0000"
			+ DateField.timeToString(
				f.lastModified()));
        }

	private XMLDocument() {
	}

	static char dirSep = System.getProperty("file.separator").charAt(0);
}
