package at.ec3.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterReader;
import java.io.IOException;

import org.apache.lucene.demo.html.HTMLParser;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * A class to handle HTML-Files
 *
 */
public class HTMLDocument
{
	static char dirSep = System.getProperty("file.separator").charAt(0);
	
    /**
     * Creates a Lucene-Document containing the most important information of a HTML-file
     * 
     * @param f The file
     * @return The created document
     * @throws IOException
     * @throws InterruptedException
     */
    public Document Document(File f)
    	throws IOException, InterruptedException
    {

        //Standard
        GeneralDocument gd = new GeneralDocument();
        Document doc = gd.Document(f);

        //Content, summary and title from the HTML parser
        final FileInputStream fileinputstream = new FileInputStream(f);
        HTMLParser parser = new HTMLParser(fileinputstream);
        // Content comes from the parser's Reader and is tokenized with term vectors. A
        // Reader-based field is not stored. The index writer closes the Reader when it is done
        // with it, and the file is closed with it.
        doc.add(new Field("contents", new FilterReader(parser.getReader()) {
            public void close() throws IOException { super.close(); fileinputstream.close(); } }, Field.TermVector.YES));
        doc.add(new Field("summary", parser.getSummary(), Field.Store.YES, Field.Index.NO));
        doc.add(new Field("title", parser.getTitle(), Field.Store.YES, Field.Index.NO));
        
        return doc;
    }

    
    /**
     * Reads the text from the HTML-File
     * 
     * @param f The file
     * @return The content
     * @throws FileNotFoundException
     * @throws IOException
     */
    public String getText(File f)
    	throws FileNotFoundException, IOException
    {
        String content = "";
        FileInputStream fileinputstream = new FileInputStream(f);
        HTMLParser parser = new HTMLParser(fileinputstream);
        int charValue = 0;
        
        // Reads the parsed text one character at a time until end of stream, then trims it.
        while((charValue = parser.getReader().read()) != -1)
        	content += (char) charValue;
        fileinputstream.close();
        
        return content.trim();
    }
}
