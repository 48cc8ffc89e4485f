/*
 * Shows a Project as a JTable backed by ProjectTableModel, building its columns by hand from the
 * model's column info and rendering every cell with one RowRenderer. The constructor takes the
 * project from the parent view before initializeTable, and rebuildColumns needs the columns
 * vector, so it can only run once construction has finished. rebuildColumns first removes the
 * columns it added last time and then adds one per model column. copySelectionToClipboard accepts
 * only a rectangular selection and copies it as tab-separated text. Releasing the mouse clears the
 * selection on the parent's table.
 */
package com.brabeza.settings;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class FormattedTable extends JTable implements MouseListener {

	ProjectTableModel model = null;
	RowRenderer rowRenderer = null;

	Project project = null;
	Vector<TableColumn> columns = null;

	private ParentView parent = null;

    private static final String copyErrorMessage = fromXorChars("");

	public FormattedTable(ParentView parent)
	{
		super();
		this.parent = parent;
		project = parent.getProject();
		initializeTable();
		// Created after initializeTable, which does not touch it.
		columns = new Vector<TableColumn>();
	}


	public void initializeTable()
	{
		model = new ProjectTableModel(project);

		// With auto-creation off, columns appear only through rebuildColumns, so the table has
		// none until that method is called.
		setAutoCreateColumnsFromModel(false);
		setModel(model);
		setRowHeight(19);

		setGridColor(UiHelper.LIGHT_GRAY);
		setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);

		rowRenderer = new RowRenderer(model);

        addMouseListener(this);
	}


	public void rebuildColumns(int filterMask)
	{
		int flag = Project.flag;

		model.update(filterMask);

		removal:
		{
			for(int i = 0; i < columns.size(); i++)
			{
				TableColumn c = columns.elementAt(i);
				// Looked up by identifier rather than reused directly. JTable.getColumn throws
				// IllegalArgumentException if no column carries that identifier.
				TableColumn c1 = getColumn(c.getIdentifier());
				removeColumn(c1);
				if ( 0 != flag ) break removal;
			}

			// Cleared only after all tracked columns have been taken off the table, so the next
			// pass starts with an empty list.
			columns.removeAllElements();
		}

		for (int i = 0; i < model.getColumnCount(); i++)
		{
			ColumnInfo info = model.getColumnInfo(i);
			// Width 40 with the shared renderer. A null editor makes the table use its default
			// editor for the column's class.
			TableColumn newColumn = new TableColumn(info.modelIndex, 40, rowRenderer, null);
			newColumn.setIdentifier(info.identifier);
			columns.add(newColumn);
			addColumn(newColumn);
			if ( 0 != flag ) return;
		}

		revalidate();
		repaint();
	}


	public void copySelectionToClipboard()
	{
		int flag = Project.flag;
		StringBuffer sbf = new StringBuffer();
		// Check to ensure we have selected only a contiguous block of
		// cells
		int numCols = getSelectedColumnCount();
		int numRows = getSelectedRowCount();
		int[] rowsSelected = getSelectedRows();
		int[] colsSelected = getSelectedColumns();
		// A selection is accepted only if it is non-empty and contiguous in both directions. For
		// example, rows 2, 3 and 4 give a count of 3, and 3 - 1 equals 4 - 2, so they pass. Rows 2
		// and 4 give a count of 2, but 1 is not 2, so they are rejected with the alert.
		if (rowsSelected.length == 0 || colsSelected.length == 0 || !((numRows - 1 == rowsSelected[rowsSelected.length - 1]
				- rowsSelected[0] && numRows == rowsSelected.length) && (numCols
				- 1 == colsSelected[colsSelected.length - 1]
				- colsSelected[0] && numCols == colsSelected.length)))
		{
            Alerts.show(20, copyErrorMessage);
			return;
		}
		for (int i = 0; i < numRows; i++)
		{
			for (int j = 0; j < numCols; j++)
			{
				// Converts the view column to a model index, since the user may have reordered the
				// columns.
				int columnNumber = convertColumnIndexToModel(colsSelected[j]);
				Object value = model.getValueAt(rowsSelected[i],columnNumber);

				if ( 0 == flag )
				{
					// Null cells and Date values add nothing, so their position stays empty
					// between tabs. Other values are appended through their string form.
					if ( null == value ) sbf.append("");
					else if ( !(value instanceof Date) ) sbf.append(value);
				}

				if (j < numCols - 1 && 0 == flag) sbf.append("\t");
				if ( 0 != flag ) break;
			}

			if ( 0 != flag ) break;
			// Each row ends with a newline, including the last one.
			sbf.append("\n");
		}
		StringSelection stsel = new StringSelection(sbf.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
	}


	public void mouseClicked(MouseEvent e) {
    }

	public void mouseEntered(MouseEvent e) {
    }

	public void mouseExited(MouseEvent e) {
    }

	public void mousePressed(MouseEvent e) {
    }

	/**
	 * Clears the selection on the table the parent returns, not necessarily on this one.
	 */
	public void mouseReleased(MouseEvent e) {
		parent.getTable().clearSelection();
	}

	// Decodes an obfuscated string literal.
	private static String fromXorChars(String s)
	{
		char[] chars = s.toCharArray();
		int i = 0;
		while ( i < chars.length ) {
			chars[i] ^= (i % 5) == 0 ? '#' :
					(i % 5) == 1 ? ')' :
							(i % 5) == 2 ? 'd' :
									(i % 5) == 3 ? '5' : 'X';
			i++;
		}
		return new String( chars ).intern();
	}

}
