// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat.table;

import java.awt.event.KeyEvent;

/** Told what happens in a FlatTableVerticalFilter. */
public interface FlatTableListener {

	void doubleClick(Object[] objects);

	void selection(Object[] objects);

	void modified(Object object);

	void add(int index);

	void delete(Object[] objects, KeyEvent evt);

	void button(Object source, Object[] objects);
}
