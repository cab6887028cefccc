package at.ec3.Document;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/** A utility for making Lucene Documents for txt files. */
public class TextDocument {
    
    public TextDocument() {}
    
    public static void main(String[] args) {}
    
    /**
     * Adds the full text and a summary to the fields GeneralDocument made for the file. If that
     * returns null, the file is still read but nothing is added and null is returned.
     */
    public Document Document(File f)
            throws FileNotFoundException, IOException {
        String content = "";
        
        GeneralDocument gd = new GeneralDocument();
        Document doc = gd.Document(f);
        
        BufferedReader br = openFile(f.toString());
        
        String line = null;
        // Each line break becomes one space, so "ab\ncd" gives "ab cd ". The text is not trimmed,
        // so a file holding only an empty line still gets a summary.
        while((line = br.readLine()) != null){
            content += line + " ";
        }
        br.close();

        // if the length of the contents is > 0
        // include a summary in the index
        if(content.length() > 0) {
            if(doc != null) {
            	// Contents has to be indexed with tv --> for phrase Query
                doc.add(new Field("contents", content, Field.Store.NO, 
                        Field.Index.TOKENIZED, Field.TermVector.YES));
                
                // e.g. 250 zeichen die im hit als zusammenfassung gezeigt werden sollen
                int i = Math.min(content.length(), 250); 
                // The summary holds at most 250 characters; shorter content is stored whole.
                doc.add(new Field("summary", content.substring(0, i),
                        Field.Store.YES, Field.Index.NO));
            }
        }
        return doc;
    }
       
    private static BufferedReader openFile(String fileName) throws IOException {
		return new BufferedReader(new FileReader(fileName));
    }
    
    public String getText(File f)
    	throws FileNotFoundException, IOException {
    	
		String content = "";
		BufferedReader br = openFile(f.toString());
		
		String line = null;
		while((line = br.readLine()) != null){
			content += line + " ";
		}
		br.close();
		// Trimming drops the trailing separator, so an empty file gives "".
		return content.trim();
    }   
}
