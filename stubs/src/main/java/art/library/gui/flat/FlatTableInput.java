// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A labelled form, one row per field in the order added: label | field | optional units. The
 * field's name is its key. A field bound with setField writes what the user enters into its target.
 */
public class FlatTableInput extends JPanel {

	private static final class Row {
		final Component component;
		final int y;
		final boolean numeric;
		final double min, max;
		JLabel units;
		Object target;
		String path;

		Row(Component component, int y, boolean numeric, double min, double max) {
			this.component = component;
			this.y = y;
			this.numeric = numeric;
			this.min = min;
			this.max = max;
		}
	}

	private final int labelWidth;
	private final Map<String, Row> fields = new LinkedHashMap<>();
	private final List<Row> rows = new ArrayList<>();
	private final JScrollPane scrollPane;
	private int nextY;
	private boolean showing;

	public FlatTableInput(int labelWidth) {
		super(new GridBagLayout());
		this.labelWidth = labelWidth;
		final JPanel top = new JPanel(new BorderLayout());
		top.add(this, BorderLayout.NORTH);
		scrollPane = new JScrollPane(top);
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public void addTextField(String name, int height) {
		addTextRow(name, height, false, 0, 0);
	}

	/** A text field for a number between min and max; min == max: unbounded. */
	public void addNumericTextField(String name, double min, double max, int height) {
		addTextRow(name, height, true, min, max);
	}

	/** A check box showing yesText when selected, noText when not. */
	public void addCheckBox(String name, String yesText, String noText, int height) {
		final JCheckBox box = new JCheckBox(noText);
		final Row row = addRow(name, box, height, false, 0, 0);
		box.addItemListener(e -> {
			box.setText(box.isSelected() ? yesText : noText);
			write(row, String.valueOf(box.isSelected()));
		});
	}

	public void addComponent(String name, Component component, int height) {
		addRow(name, component, height, false, 0, 0);
	}

	/** A bold section title across the form; not a field. */
	public void addTitle(String text) {
		final JLabel title = new JLabel(text);
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		final GridBagConstraints c = constraints(0, nextY++);
		c.gridwidth = 3;
		c.insets = new Insets(10, 4, 2, 4);
		add(title, c);
		refresh();
	}

	/** Shows unit in a label of the given width after the field name. */
	public void setMeasurementUnits(String name, String unit, int width, int alignment) {
		final Row row = fields.get(name);
		if (row == null)
			return;
		if (row.units != null)
			remove(row.units);
		row.units = new JLabel(unit);
		row.units.setPreferredSize(new Dimension(width, row.units.getPreferredSize().height));
		add(row.units, constraints(2, row.y));
		refresh();
	}

	/** Text fields become editable or not, check boxes enabled or not; added components are left alone. */
	public void setEditable(boolean editable) {
		for (final Row row : rows) {
			if (row.component instanceof JTextField)
				((JTextField) row.component).setEditable(editable);
			else if (row.component instanceof JCheckBox)
				row.component.setEnabled(editable);
		}
	}

	/** The field names in order, titles left out. */
	public List<String> getComponentsNames() {
		return new ArrayList<>(fields.keySet());
	}

	/** Shows value in the field without writing it anywhere; null shows empty. */
	public void setValue(String name, Object value) {
		final Row row = fields.get(name);
		if (row == null)
			return;
		showing = true;
		try {
			if (row.component instanceof JCheckBox)
				((JCheckBox) row.component).setSelected(Boolean.TRUE.equals(value));
			else if (row.component instanceof JTextField)
				((JTextField) row.component).setText(value == null ? "" : String.valueOf(value));
		} finally {
			showing = false;
		}
	}

	/**
	 * Binds the field: from now on what the user enters is written into target at path, a dotted
	 * path of public fields. A null target unbinds.
	 */
	public void setField(String name, Object target, String path) {
		final Row row = fields.get(name);
		if (row == null)
			return;
		row.target = target;
		row.path = target == null ? null : path;
	}

	/**
	 * Writes text into target at path (dotted public fields), converted to the type of the last
	 * field: String, int, long, double, float, boolean or their boxes. Empty text writes null, but
	 * nothing into a primitive; text that does not parse is not written. Returns whether it wrote.
	 */
	public static boolean writeText(Object target, String path, String text) {
		try {
			final String[] names = path.split("\\.");
			Object owner = target;
			for (int i = 0; i < names.length - 1 && owner != null; i++)
				owner = owner.getClass().getField(names[i]).get(owner);
			if (owner == null)
				return false;
			final Field field = owner.getClass().getField(names[names.length - 1]);
			final Class<?> type = field.getType();
			final String s = text == null ? "" : text;
			final Object value;
			if (type == String.class)
				value = s.isEmpty() ? null : s;
			else if (s.trim().isEmpty()) {
				if (type.isPrimitive())
					return false;
				value = null;
			} else
				value = parse(s.trim(), type);
			field.set(owner, value);
			return true;
		} catch (ReflectiveOperationException | RuntimeException e) {
			return false;
		}
	}

	private static Object parse(String s, Class<?> type) {
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(s);
		if (type == long.class || type == Long.class)
			return Long.valueOf(s);
		if (type == double.class || type == Double.class)
			return Double.valueOf(s);
		if (type == float.class || type == Float.class)
			return Float.valueOf(s);
		if ((type == boolean.class || type == Boolean.class) && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")))
			return Boolean.valueOf(s);
		throw new IllegalArgumentException("cannot convert to " + type.getName() + ": " + s);
	}

	private void addTextRow(String name, int height, boolean numeric, double min, double max) {
		final JTextField text = new JTextField();
		final Row row = addRow(name, text, height, numeric, min, max);
		text.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				write(row, text.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				write(row, text.getText());
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	private Row addRow(String name, Component component, int height, boolean numeric, double min, double max) {
		final Row row = new Row(component, nextY++, numeric, min, max);
		final JLabel label = new JLabel(name);
		label.setPreferredSize(new Dimension(labelWidth, height));
		label.setMinimumSize(label.getPreferredSize());
		add(label, constraints(0, row.y));
		final GridBagConstraints c = constraints(1, row.y);
		c.weightx = 1;
		c.fill = GridBagConstraints.BOTH;
		add(component, c);
		fields.remove(name);
		fields.put(name, row);
		rows.add(row);
		refresh();
		return row;
	}

	private void write(Row row, String text) {
		if (showing || row.target == null)
			return;
		if (row.numeric && !text.trim().isEmpty()) {
			try {
				final double number = Double.parseDouble(text.trim());
				if (row.min != row.max && (number < row.min || number > row.max))
					return;
			} catch (NumberFormatException e) {
				return;
			}
		}
		writeText(row.target, row.path, text);
	}

	private static GridBagConstraints constraints(int x, int y) {
		final GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 4, 2, 4);
		return c;
	}

	private void refresh() {
		revalidate();
		repaint();
	}
}
