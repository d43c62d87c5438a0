// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat;

import javax.swing.JMenuItem;

/** A menu item; a '&' in its text marks the mnemonic, as in FlatButton. */
public class FlatMenuItem extends JMenuItem {

	public FlatMenuItem() {
		super();
	}

	@Override
	public void setText(String text) {
		super.setText(FlatButton.plainText(text));
		FlatButton.applyMnemonic(this, text);
	}
}
