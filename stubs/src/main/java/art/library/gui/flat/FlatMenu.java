// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat;

import javax.swing.JMenu;

/** A menu; a '&' in its text marks the mnemonic, as in FlatButton. */
public class FlatMenu extends JMenu {

	public FlatMenu() {
		super();
	}

	@Override
	public void setText(String text) {
		super.setText(FlatButton.plainText(text));
		FlatButton.applyMnemonic(this, text);
	}
}
