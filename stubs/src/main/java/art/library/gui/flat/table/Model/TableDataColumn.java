// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat.table.Model;

/** A column of a FlatTableVerticalFilter: shows the row object's public field of that name. */
public class TableDataColumn {

	public final String title;
	public final String field;
	/** The column's share of the table width. */
	public final float width;
	public final boolean editable;
	public final boolean visible;
	/** A SwingConstants alignment. */
	public final int alignment;

	private TableDataColumn(String title, String field, float width, boolean editable, boolean visible, int alignment) {
		this.title = title;
		this.field = field;
		this.width = width;
		this.editable = editable;
		this.visible = visible;
		this.alignment = alignment;
	}

	public static TableDataColumn newTableDataColumnAlphanumeric(String title, String field, float width, boolean editable, boolean visible, int alignment) {
		return new TableDataColumn(title, field, width, editable, visible, alignment);
	}

	public static TableDataColumn newTableDataColumnNumeric(String title, String field, float width, boolean editable, boolean visible, int alignment) {
		return new TableDataColumn(title, field, width, editable, visible, alignment);
	}

	/** The value of the field in row; null when row lacks the field. */
	public Object getValue(Object row) {
		try {
			return row.getClass().getField(field).get(row);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}
}
