package at.ec3;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Shows the rows of another table model sorted by one column. The table works on view rows, which
 * are mapped to the rows of the wrapped model. A click on a column header sorts by that column; a
 * second click on the same header reverses the order.
 */
public class TableSorter extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private TableModel tableModel;
	// model row of each view row, built again after each change of the model
	private Integer[] viewToModel;
	private int sortingColumn = -1;
	// 1 ascending, -1 descending, 0 unsorted
	private int sortingStatus = 0;

	public TableSorter(TableModel tableModel) {
		this.tableModel = tableModel;
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				viewToModel = null;
				fireTableDataChanged();
			}
		});
	}

	public void setTableHeader(final JTableHeader tableHeader) {
		tableHeader.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int viewColumn = tableHeader.columnAtPoint(e.getPoint());
				if (viewColumn != -1) {
					int column = tableHeader.getTable().convertColumnIndexToModel(viewColumn);
					setSortingStatus(column, (column == sortingColumn && sortingStatus == 1) ? -1 : 1);
				}
			}
		});
	}

	public void setSortingStatus(int column, int status) {
		sortingColumn = column;
		sortingStatus = status;
		viewToModel = null;
		fireTableDataChanged();
	}

	private int modelIndex(int viewRow) {
		if (viewToModel == null) {
			viewToModel = new Integer[tableModel.getRowCount()];
			for (int i = 0; i < viewToModel.length; i++) {
				viewToModel[i] = new Integer(i);
			}
			if (sortingStatus != 0) {
				Arrays.sort(viewToModel, new Comparator() {
					public int compare(Object row1, Object row2) {
						Comparable o1 = (Comparable) tableModel.getValueAt(((Integer) row1).intValue(), sortingColumn);
						Object o2 = tableModel.getValueAt(((Integer) row2).intValue(), sortingColumn);
						return sortingStatus * o1.compareTo(o2);
					}
				});
			}
		}
		return viewToModel[viewRow].intValue();
	}

	public int getRowCount() {
		return tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		tableModel.setValueAt(value, modelIndex(row), column);
	}
}
