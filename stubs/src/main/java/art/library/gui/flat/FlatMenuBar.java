// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat;

import javax.swing.JMenuBar;

/** A menu bar for FlatWindow.setMenuBar. */
public class FlatMenuBar extends JMenuBar {

	public FlatMenuBar() {
		super();
	}
}
