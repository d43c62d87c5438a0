/*
 * Static Swing helpers: one adapts a consumer into Flat table or tree listeners, one builds a
 * horizontal split pane, and one walks a container's component tree depth first. Tests use that
 * walk to find the JSpinner inside a date picker.
 */
package art.client.utils;

import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTreeObjects;
import art.library.gui.flat.table.FlatTableListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JSplitPane;

public class ArticSwingUtils {

	public static Component getHorizontalSplitPane(final Component left, final Component right) {
		return new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
	}

	/** A table listener that passes on the selection only. */
	public static FlatTableListener getFlatTableListenerSelection(final Consumer<Object[]> consumer) {
		// Only selection reaches the consumer; double clicks, edits, additions, deletions and
		// buttons are ignored.
		return new FlatTableListener() {
			public void doubleClick(final Object[] objects) {}

			public void selection(final Object[] objects) {
				consumer.accept(objects);
			}

			public void modified(final Object object) {}

			public void add(final int index) {}

			public void delete(final Object[] objects, final KeyEvent evt) {}

			public void button(final Object source, final Object[] objects) {}
		};
	}

	/** The container and all its descendants. */
	public static List<Component> getAllComponents(final Container container) {
		final List<Component> components = new ArrayList<>();
		components.add(container);
		for (final Component component : container.getComponents()) {
			// Nearly every Swing component is a Container, so most branches recurse. Each
			// container is added by its own call, which gives a pre-order list with every parent
			// before its children and no component twice.
			if (component instanceof Container)
				components.addAll(getAllComponents((Container) component));
			else
				components.add(component);
		}
		return components;
	}

	/** A tree listener that passes on the double-clicked tree object. */
	public static FlatTreeObjects.FlatTreeObjectsListener getTreeListenerDoubleClick(final Consumer<Object> consumer) {
		// A method reference compiles here only because the listener has a single abstract method,
		// which the consumer's accept fills.
		return consumer::accept;
	}

}
