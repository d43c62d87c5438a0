// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/** A toggle button; a '&' in its text marks the mnemonic, as in FlatButton. */
public class FlatToggleButton extends JToggleButton {

	public FlatToggleButton(String text) {
		super(text);
	}

	@Override
	public void setText(String text) {
		super.setText(FlatButton.plainText(text));
		FlatButton.applyMnemonic(this, text);
	}

	/** Shows the image at url; a null url shows no icon. */
	public void setIcon(URL url) {
		setIcon(url == null ? null : new ImageIcon(url));
	}
}
