package at.ec3.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * A class to handle Excel Files (*.xls)
 *
 */
public class ExcelDocument
{
    /**
     * Creates a Lucene-Document containing the most important information of a Excel-file
     * 
     * @param f
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    public Document Document(File f)
    	throws FileNotFoundException, IOException
    {	
        String s = "";
        //Standard
        GeneralDocument gd = new GeneralDocument();
        // General fields such as path, class and dates come first, so they exist even if content
        // extraction adds nothing.
        Document doc = gd.Document(f);
		
        if(doc != null){
	        //Summeryinformation reading
	        try{
		        POIFileSystem fs = new POIFileSystem(f);
		    	fs.getSummaryInfo(f, doc);	    	
	        }catch(Exception e){
	        	e.printStackTrace();
	        } 
	        
	        //Content
	        StringBuffer stringbuffer = getContent(f);  
	        s = stringbuffer.toString().trim();
			if(s.length() > 0)
				if (doc!=null)
				{
		        // The text is indexed with term vectors but not stored. A sheet without string or
		        // numeric cells gets no contents field.
		        doc.add(new Field("contents", s, Field.Store.NO, Field.Index.TOKENIZED, Field.TermVector.YES));
				// The summary keeps at most the first 250 characters. A 40-character text is
				// stored whole.
				int i = Math.min(s.length(), 250);
				doc.add(new Field("summary", s.substring(0, i), Field.Store.YES, Field.Index.NO));
			}
        }
        
        return doc;
    }

    
    /**
     * Reads the text from the Excel-File
     * 
     * @param f The file
     * @return The StringBuffer containing the text
     * @throws IOException
     * @throws FileNotFoundException
     */
    private StringBuffer getContent(File f)
    	throws IOException, FileNotFoundException
    {	
    	StringBuffer stringbuffer = new StringBuffer();
		
		/* Creates a WorkBook of the given excel-file */
		HSSFWorkbook hssfworkbook = new HSSFWorkbook(new FileInputStream(f));
		
		/* Searches the sheets */
		for(int i = 0; i < hssfworkbook.getNumberOfSheets(); i++)
		{
			HSSFSheet sheet = hssfworkbook.getSheetAt(i);
			
			/* Is sheet invalid? */
			if(sheet != null)
			{
				/* Collects the text in the sheet */
				for(int j = sheet.getFirstRowNum(); j <= sheet.getLastRowNum(); j++)
				{
					HSSFRow row = sheet.getRow(j);
					
					/* Is row (of the sheet) invalid? */
					if(row != null)
					{
						// getLastCellNum is one past the last cell, hence "<". getLastRowNum is
						// the last row itself, hence "<=" above.
						for(short k = row.getFirstCellNum(); k < row.getLastCellNum(); k++)
						{
							HSSFCell cell = row.getCell(k);

							/* Is the cell (in the current row) invalid? */
							if(cell == null)
								continue;

							String cellContent = null;
							// Only string and numeric cells contribute. Formula, boolean, blank
							// and error cells are skipped.
							switch(cell.getCellType())
							{
								/* Is the cell a String? */
								case HSSFCell.CELL_TYPE_STRING:
									cellContent = cell.getStringCellValue().trim();
									break;
								/* Is the cell a Numeric? */
								case HSSFCell.CELL_TYPE_NUMERIC:
									// Numbers appear as Java double text, for example 5 becomes
									// "5.0".
									cellContent = String.valueOf(cell.getNumericCellValue()).trim();
									break;
							}
							
							/* Was the content available? (only String and Numeric cells)*/
							if(cellContent != null)
								stringbuffer.append(cellContent + " ");
						}
					}
				}
			}
		}
		return stringbuffer;
    }
    
    
    /**
     * Get the Text of the Document
     * 
     * @param f
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    public String getText(File f)
    	throws FileNotFoundException, IOException
    {
        String content = "";
        StringBuffer stringbuffer = getContent(f);
        content = stringbuffer.toString().trim();
        return content;
    }
}
