// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat.table;

import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table of objects, one per row, each column showing one public field of the row object. Rows are
 * kept sorted by properties.sortNameColumn. Selections, double clicks, edits and the Delete key are
 * reported to the listeners; changes made through code are not.
 */
public class FlatTableVerticalFilter extends JPanel {

	public static class Properties {
		/** The title of the column the rows are sorted by; no such column: insertion order. */
		public String sortNameColumn;
		public boolean sortAscendent = true;
	}

	/** The table's rows and columns. */
	public class TableData {
		public final Properties properties = new Properties();
		private final List<TableDataColumn> columns = new ArrayList<>();
		private List<Object> data = new ArrayList<>();

		/** Shows a copy of objects. */
		public void setData(Object[] objects) {
			data = objects == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(objects));
			refresh(true);
		}

		/** Shows list itself: rows later added or removed here are added to or removed from it. */
		@SuppressWarnings("unchecked")
		public void setData(List<?> list) {
			data = list == null ? new ArrayList<>() : (List<Object>) list;
			refresh(true);
		}

		/** Empties the table; a list given to setData is left as it is. */
		public void clearData() {
			data = new ArrayList<>();
			refresh(true);
		}

		public void addData(Object object) {
			data.add(object);
			refresh(true);
		}

		public void removeData(Object object) {
			final int i = indexOf(data, object);
			if (i >= 0)
				data.remove(i);
			refresh(true);
		}

		public void addTableColumn(TableDataColumn column) {
			columns.add(column);
		}
	}

	public final TableData tableData = new TableData();
	public final List<FlatTableListener> listFlatTableListener = new ArrayList<>();
	public final JTable table;

	private final Model model = new Model();
	private List<TableDataColumn> shown = new ArrayList<>();
	private List<Object> rows = new ArrayList<>();
	private boolean editable;
	private boolean editingAllowed;
	private int programmatic;

	public FlatTableVerticalFilter() {
		super(new BorderLayout());
		table = new JTable(model) {
			@Override
			public void doLayout() {
				if (tableHeader == null || tableHeader.getResizingColumn() == null)
					shareWidth(getWidth());
				super.doLayout();
			}
		};
		table.setAutoCreateColumnsFromModel(false);
		table.setFillsViewportHeight(true);
		table.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && programmatic == 0)
				report(l -> l.selection(getSelectedData()));
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
					report(l -> l.doubleClick(getSelectedData()));
			}
		});
		table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (editable && e.getKeyCode() == KeyEvent.VK_DELETE && !table.isEditing()) {
					e.consume();
					report(l -> l.delete(getSelectedData(), e));
				}
			}
		});
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/** Builds the table's columns from the visible columns added to tableData. */
	public void initialise() {
		shown = new ArrayList<>();
		for (final TableDataColumn column : tableData.columns)
			if (column.visible)
				shown.add(column);
		while (table.getColumnCount() > 0)
			table.removeColumn(table.getColumnModel().getColumn(0));
		model.fireTableStructureChanged();
		for (int i = 0; i < shown.size(); i++) {
			final TableColumn column = new TableColumn(i);
			column.setHeaderValue(shown.get(i).title);
			final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(shown.get(i).alignment);
			column.setCellRenderer(renderer);
			table.addColumn(column);
		}
		refresh(true);
	}

	/** When true, cells of editable columns can be edited and the Delete key is reported. */
	public void setEditable(boolean editable) {
		this.editable = editable;
		if (!editable && table.isEditing())
			table.getCellEditor().cancelCellEditing();
	}

	/** This stand-in has no edit toolbar: the flag is only recorded. */
	public void allowEditing(boolean allowed) {
		editingAllowed = allowed;
	}

	public void addFlatTableListener(FlatTableListener listener) {
		listFlatTableListener.add(listener);
	}

	/** The selected row objects; empty when none. */
	public Object[] getSelectedData() {
		final List<Object> selected = new ArrayList<>();
		for (final int row : table.getSelectedRows())
			if (row >= 0 && row < rows.size())
				selected.add(rows.get(row));
		return selected.toArray();
	}

	/** Selects the rows of objects, without reporting. */
	public void setSelectedObjects(Object[] objects) {
		programmatic++;
		try {
			table.clearSelection();
			for (final Object object : objects) {
				final int i = indexOf(rows, object);
				if (i >= 0)
					table.addRowSelectionInterval(i, i);
			}
		} finally {
			programmatic--;
		}
	}

	/** Clears the selection, without reporting. */
	public void clearSelection() {
		programmatic++;
		try {
			table.clearSelection();
		} finally {
			programmatic--;
		}
	}

	private final class Model extends AbstractTableModel {
		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return shown.size();
		}

		@Override
		public String getColumnName(int column) {
			return shown.get(column).title;
		}

		@Override
		public Object getValueAt(int row, int column) {
			return shown.get(column).getValue(rows.get(row));
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return editable && shown.get(column).editable;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			if (!isCellEditable(row, column))
				return;
			final Object object = rows.get(row);
			if (FlatTableInput.writeText(object, shown.get(column).field, value == null ? "" : value.toString())) {
				report(l -> l.modified(object));
				refresh(false);
			}
		}
	}

	/** Sorts the data into the rows shown, keeping the selected objects selected. */
	private void refresh(boolean cancelEditing) {
		final Object[] selected = getSelectedData();
		final List<Object> sorted = new ArrayList<>(tableData.data);
		final TableDataColumn key = tableData.columns.stream()
				.filter(c -> c.title != null && c.title.equals(tableData.properties.sortNameColumn))
				.findFirst().orElse(null);
		if (key != null) {
			Comparator<Object> order = (a, b) -> compare(key.getValue(a), key.getValue(b));
			sorted.sort(tableData.properties.sortAscendent ? order : order.reversed());
		}
		programmatic++;
		try {
			if (cancelEditing && table.isEditing())
				table.getCellEditor().cancelCellEditing();
			rows = sorted;
			model.fireTableDataChanged();
			setSelectedObjects(selected);
		} finally {
			programmatic--;
		}
	}

	/** Natural order of comparable values, nulls first; other values by their text. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object a, Object b) {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof Comparable && a.getClass() == b.getClass())
			return ((Comparable) a).compareTo(b);
		return String.valueOf(a).compareTo(String.valueOf(b));
	}

	/** Gives each column its share of the table width. */
	private void shareWidth(int width) {
		if (width <= 0 || table.getColumnCount() == 0)
			return;
		float total = 0;
		for (int i = 0; i < table.getColumnCount(); i++)
			total += shown.get(table.getColumnModel().getColumn(i).getModelIndex()).width;
		for (int i = 0; i < table.getColumnCount(); i++) {
			final TableColumn column = table.getColumnModel().getColumn(i);
			final float share = total > 0 ? shown.get(column.getModelIndex()).width / total : 1f / table.getColumnCount();
			final int preferred = Math.round(width * share);
			if (column.getPreferredWidth() != preferred)
				column.setPreferredWidth(preferred);
		}
	}

	private void report(Consumer<FlatTableListener> call) {
		new ArrayList<>(listFlatTableListener).forEach(call);
	}

	private static int indexOf(List<Object> list, Object object) {
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == object)
				return i;
		return -1;
	}
}
