/*
 * Reads the summary property set of an OLE2 compound file with POI's event-based reader. The
 * constructor registers this object as listener for the summary stream and reads the whole file;
 * when that stream comes by, the callback parses it and stores the result. getSummaryInfo builds a
 * fresh reader for a file and copies its non-blank title, subject, author, keywords and comments
 * into a Lucene Document.
 */
package at.ec3.Document;

import java.io.File;
import java.io.FileInputStream;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.eventfilesystem.POIFSReader;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderEvent;
import org.apache.poi.poifs.eventfilesystem.POIFSReaderListener;

/**
 * A Class to read and handle the Summaryinformation of documents
 *  
 */
public class POIFileSystem implements POIFSReaderListener
{
    /**
     * Stays null when the file has no summary stream, because the callback then never runs.
     */
    private SummaryInformation summaryInformation;
    
    /**
     * Read in the Summaryinformation
     * 
     * @param file The file
     * @throws Exception
     */
    public POIFileSystem(File file)
    	throws Exception
    {
        setSummaryInformation(null);
        POIFSReader poifsreader = new POIFSReader();
        // Only events for the stream named SummaryInformation.DEFAULT_STREAM_NAME reach
        // processPOIFSReaderEvent, so the callback needs no name check.
        poifsreader.registerListener(this, SummaryInformation.DEFAULT_STREAM_NAME);
        FileInputStream fileinputstream = new FileInputStream(file);
        try
        {
            poifsreader.read(fileinputstream);
        }
        finally
        {
            // The stream is closed even when read throws.
            fileinputstream.close();
        }
    }

    public void processPOIFSReaderEvent(POIFSReaderEvent poifsreaderevent)
    {
        try
        {
            // The cast fails if the stream holds another kind of property set; that
            // ClassCastException, like a parse error, is caught below and rethrown unchecked with
            // the stream's path and name.
            setSummaryInformation((SummaryInformation) PropertySetFactory.create(poifsreaderevent.getStream()));
        }
        catch(Exception exception)
        {
            throw new RuntimeException("Property set stream \"" + poifsreaderevent.getPath() + poifsreaderevent.getName() + "\": " + exception);
        }
    }

    public SummaryInformation getSummaryInformation()
    {
        return summaryInformation;
    }

    public void setSummaryInformation(SummaryInformation summaryinformation)
    {
        summaryInformation = summaryinformation;
    }

    
    /**
     * Extract the Summaryinformation of the file
     * 
     * @param f
     * @param doc
     * @throws Exception
     */
    public void getSummaryInfo(File f, Document doc)
    	throws Exception
    {
    	// The fields come from a new instance built on f, not from this instance's field;
    	// ExcelDocument passes the same file it built this instance with, so the file is read
    	// twice.
    	POIFileSystem poifile = new POIFileSystem(f);
    	SummaryInformation summaryinformation = poifile.getSummaryInformation();
    	
        if(summaryinformation != null)
        {
            // Each value is trimmed and added only when something is left, so null and
            // whitespace-only properties add no field.
            if(summaryinformation.getTitle() != null)
            {
                String title = summaryinformation.getTitle().trim();
                if(title.length() > 0)
                	doc.add(new Field("title", title, Field.Store.YES, Field.Index.NO));
            }
            
            if(summaryinformation.getSubject() != null)
            {
                String subject = summaryinformation.getSubject().trim();
                if(subject.length() > 0)
                	doc.add(new Field("subject", subject, Field.Store.YES, Field.Index.NO));
            }
            
            if(summaryinformation.getAuthor() != null)
            {
                String author = summaryinformation.getAuthor().trim();
                if(author.length() > 0)
                	doc.add(new Field("author", author, Field.Store.YES, Field.Index.NO));
            }
            
            if(summaryinformation.getKeywords() != null)
            {
                String keywords = summaryinformation.getKeywords().trim();
                if(keywords.length() > 0)
                	doc.add(new Field("keywords", keywords, Field.Store.YES, Field.Index.NO));
            }
            
            if(summaryinformation.getComments() != null)
            {
                String comments = summaryinformation.getComments().trim();
                if(comments.length() > 0)
                	doc.add(new Field("comments", comments, Field.Store.YES, Field.Index.NO));
            }
        }
    }
}
