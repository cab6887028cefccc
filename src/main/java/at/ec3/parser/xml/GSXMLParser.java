package at.ec3.parser.xml;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * A parser for GSDLXML documents.
 * Based on Jdom.
 */

public class GSXMLParser {
    /**
     * Creates a new Parser for resources which are supposed to
     * be GSDLXML documents.
     * The XML file is parsed with Jdom. XPath is used to get
     * the wanted content and the filename.
     * NoOpEntityResolver is used to prevent access on
     * external entitities (network connections,etc).
     *
     * @param f a resource to be parsed
     * @param xmlPath the xpath expression for the text
     * which should be indexed as file content
     */
    public GSXMLParser(File f, String xmlPath) {
        // A null or empty argument keeps the default "//*", which selects every element.
        if(xmlPath != null && xmlPath.length() > 0){
            content_xpath = xmlPath;
        }
        // Set up the parser and parse the xml data.
        SAXBuilder db = new SAXBuilder(false);

        // Every external entity resolves to empty input, so parsing reads only f.
        db.setEntityResolver(new NoOpEntityResolver());
        db.setValidation(false);
        // Starts from an empty document, so if build fails, getReader and getName run against an
        // empty tree. The failure is only printed.
        xml = new org.jdom.Document();

        try {
            xml = db.build(f);
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Returns a {@link Reader} object which gets used by Lucene.
     *
     * @return the Reader
     * @see java.io.Reader
     * @see java.io.StringReader
     */
    public Reader getReader() {
        // Starts with one space, and each matched element adds its normalized text plus a space.
        // Elements "a b" and "c" give " a b c ". With no match the reader yields " ".
        String temp = " ";
        try {
            List content = XPath.selectNodes(xml, content_xpath);
            Iterator contentIterator = content.iterator();
            while (contentIterator.hasNext()) {
                Object x = contentIterator.next();

                // Guard against someone putting text instead of an element into the path
                if (x instanceof Element) {
                    Element contentnode = (Element) (x);
                    // implode sections
                    temp = temp.concat(contentnode.getTextNormalize()) + " ";
                }
            }
        } catch (Exception e) {
            // On an XPath error the text collected so far is still returned.
            System.err.println(e);
        }

        // wrap the collected text in a string reader for Lucene
        Reader reader = new StringReader(temp);
        return reader;


    }

    /**
     * Returns a <code>&lt;identifier of Document&gt;__&lt;title of document&gt;</code> String
     * which can be used by Lucene to display a hit in the result set.
     * For this the identifier and the title of the document are got
     * from the Metadata elements of the Greenstone XML document.
     *
     * @return the enhanced filename
     */
    public String getName() {
        try {
            Element id = (Element) XPath.selectSingleNode(xml, "//Metadata[@name=\"Identifier\"]");
            Element title = (Element) XPath.selectSingleNode(xml, "//Metadata[@name=\"Title\"]");
            // If either Metadata element is missing, the null dereference is caught and the
            // sentinel is returned. Identifier "12" and Title "Foo" give "12__Foo".
            return id.getText() + "__" + title.getText();
        } catch (Exception e) {
            System.err.println(e);
        }
        // If the file is not a GSDL XML file
        return "no_GSDLXMLFile";
    }

    private org.jdom.Document xml;

    // configuration field, which can be overridden by the constructor argument
    private String content_xpath = "//*";
}
