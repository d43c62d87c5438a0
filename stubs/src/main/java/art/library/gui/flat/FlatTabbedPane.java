// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat;

import javax.swing.JTabbedPane;

/** A tabbed pane. This stand-in has no title editing: allowTitleChange only records the flag. */
public class FlatTabbedPane extends JTabbedPane {

	private boolean titleChangeAllowed = true;

	public void allowTitleChange(boolean allowed) {
		titleChangeAllowed = allowed;
	}
}
