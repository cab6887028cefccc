package at.ec3;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Use a JList to create the RowHeader for a JTable.
 */
public class TableRowHeader extends JList {

	private static final long serialVersionUID = 1L;
	private JTable table;

	public TableRowHeader(JTable table) {
		this.table = table;
		setAutoscrolls(false);

		// Render the cells of the Fixed Column the same as the JTable Header
		// (JLabel) cells.
		setCellRenderer(new RowHeaderRenderer(this));

		// The Fixed Column should be the same size as the rows in the JTable
		setFixedCellHeight(table.getRowHeight());
		// The width is a fixed 50 pixels. The height was copied once above, so later row-height
		// changes on the table are not followed.
		setFixedCellWidth(50);

		setFocusable(false);

		setModel(new TableListModel(this));

		// Colours are copied once at construction.
		setBackground(table.getTableHeader().getBackground());
		setForeground(table.getTableHeader().getForeground());
	}

	/**
	 * Use the ListModel to provide the numbers for the header
	 */
	static class TableListModel extends AbstractListModel {
		
		private static final long serialVersionUID = 1L;
		final TableRowHeader header;

		TableListModel(TableRowHeader headerList) {
			this.header = headerList;
			// Each change of the table's rows is passed on, so the list follows the row count.
			header.table.getModel().addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					fireContentsChanged(TableListModel.this, 0, getSize());
				}
			});
		}

		public int getSize() {
			// The row count is read from the table on each call.
			return header.table.getRowCount();
		}

		public Object getElementAt(int index) {
			// Labels are 1-based: index 0 shows "1".
			return String.valueOf(index + 1);
		}
	}

	/**
	 * Use the JTable Header border and font to make the numbers look like the
	 * real column headers
	 */
	static class RowHeaderRenderer extends JLabel implements ListCellRenderer {
		
		private static final long serialVersionUID = 1L;
		final TableRowHeader header;

		RowHeaderRenderer(TableRowHeader header) {
			this.header = header;
			setHorizontalAlignment(CENTER);
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setFont(header.table.getTableHeader().getFont());
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// A single label instance is reused for every cell; selection and focus state are
			// ignored.
			setText(value == null ? "" : value.toString());
			return this;
		}
	}
}
