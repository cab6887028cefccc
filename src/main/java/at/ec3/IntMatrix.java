package at.ec3;

import java.util.Vector;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;

public class IntMatrix {
	
	// documents x term matrix
	// term frequency documents as vector
	
	private int[][] matrix;
	
	// empty constructor
	public IntMatrix() {}
	
	
	// Standard neu: Document x term matrix (m x n)
	// terms as vector
	// row = document
	// column = term
	public IntMatrix(IndexReader indexreader, Vector terms) {
		// Rows run over all document numbers from maxDoc(), deleted ones included; those rows stay
		// zero.
		int docs = indexreader.maxDoc();
		matrix = new int[docs][terms.size()];
		
		for(int t=0; t < terms.size(); t++) {
			Term term = 
				new Term("contents",terms.get(t).toString());
		
			try {
				TermDocs td = indexreader.termDocs(term);
				while( td.next() ) {
					int tf = td.freq();
					matrix[td.doc()][t] = tf;
				}
				td.close();
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		}
		
	}
	
	public IntMatrix(int rows, int columns) {
		matrix = new int[rows][columns];
	}
	
	// this implements how to print a document x term matrix - for DEBUG
	public void printMatrix() {
		System.out.println(matrix.length+" x "+matrix[0].length+" IntMatrix");
		
		for(int row = 0; row < matrix.length; row++) {
			for (int col = 0; col < matrix[row].length; col++) {
				System.out.print(matrix[row][col]+" ");
			}
			System.out.println();
		}		
	}
	
	public int rows() {
		return matrix.length;
	}
	
	public int columns() {
		// Reads row 0, so this throws when there are no rows.
		return matrix[0].length;
	}
	
	public int get(int row, int column) {
		return matrix[row][column];
	}
	
	// returns nr of Terms in the documents
	public int getRowCardinality(int row) {
		int value = 0;
		for(int col = 0; col < matrix[row].length; col++) {
			if(matrix[row][col]!=0) value++;
		}
		return value;
	}

	// returns nr of Documents with the Term
	public int getColumnCardinality(int column) {
		int value = 0;
		for(int row = 0; row < rows(); row++) {
			if(matrix[row][column]!=0) value++;
		}
		return value;
	}

	// returns the Terms of the document
	public int[] getRow(int row) {
		int[] value = new int[ columns() ]; //colums nr of Terms
		for(int col = 0; col < matrix[row].length; col++) {
			value[col] = get(row,col);
		}
		return value;
	}
	
	public void set(int row, int column, int value) {
		matrix[row][column] = value;
	}
	
	public int getmaxColumnValue(int column) {
		// Starts at 0, so a column with no positive entry returns 0.
		int value = 0;
		for(int row = 0; row < rows(); row++) {
			if(get(row, column)> value) {
				value = get(row, column);
			}
		}
		return value;
	}
	
	// smallest positive value of the column
	public int getminColumnValue(int column) {
		// Starts from the maximum, so only positive entries can replace it. For the column
		// {0,3,1,5} the maximum is 5 and the result is 1. A column with no positive entry returns
		// its maximum.
		int value = this.getmaxColumnValue(column);
		for(int row = 0; row < rows(); row++) {
			if((get(row, column)< value)&(get(row, column)>0)) {
				value = get(row, column);
			}
		}
		return value;
	}
	
	public int getSumColumnValue(int column) {
		int value = 0;
		for(int row = 0; row < rows(); row++) {
			// The sum is an int and wraps if the column total exceeds Integer.MAX_VALUE.
			value += get(row, column);
		}
		return value;
	}
	
	
	
}
