package at.ec3.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.lucene.document.DateTools;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

public class GeneralDocument {
	
	public static void main(String[] args){
		
	}
	static char dirSep = System.getProperty("file.separator").charAt(0);
	/**
	 * Builds the path with each separator replaced by NUL, then a NUL, then the modification time
	 * in milliseconds. A modified file therefore gets a new uid.
	 */
	public String uid(File f) {
		return f.getPath().replace(dirSep, '\000') + '\000' + DateTools.timeToString(f.lastModified(), DateTools.Resolution.MILLISECOND);
	}

	
	/**
	 * Turns NULs into '/' and cuts at the last '/', which drops the timestamp. For example, a
	 * uid of "\0a\0b.txt\0<time>" gives "/a/b.txt".
	 */
	public String uid2url(String uid) {
		String url = uid.replace('\0', '/');
		return url.substring(0, url.lastIndexOf('/'));
	}
	
	/**
	 * Creates a Lucene-Document containing the most important information of a File
	 * @param f
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public Document Document(File f) throws FileNotFoundException, IOException{
		Document doc = new Document();
		doc.add(new Field("uid", uid(f), Field.Store.NO, Field.Index.UN_TOKENIZED));
		// The class is the name of the parent directory, for example "sport" for
		// /data/sport/x.txt.
		String class_name = f.getParent().substring(f.getParent().lastIndexOf(System.getProperty("file.separator"))+1);
		doc.add(new Field("url", f.getPath().replace(dirSep, '/'), Field.Store.YES, Field.Index.NO));
		doc.add(new Field("class", class_name, Field.Store.YES, Field.Index.NO));
		doc.add(new Field("path", f.getPath(), Field.Store.YES, Field.Index.NO));
		doc.add(new Field("folder", f.getParent(), Field.Store.YES, Field.Index.NO));
		doc.add(new Field("name", f.getName(), Field.Store.YES, Field.Index.NO));
		doc.add(new Field("modified", DateTools.timeToString(f.lastModified(), DateTools.Resolution.MILLISECOND), Field.Store.YES, Field.Index.UN_TOKENIZED));
		doc.add(new Field("size", String.valueOf(f.length()), Field.Store.YES, Field.Index.NO));
		return doc;	
	}
}
