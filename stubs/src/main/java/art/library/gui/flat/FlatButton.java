// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat;

import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/** A push button; a '&' in its text marks the next letter as the mnemonic and is not shown. */
public class FlatButton extends JButton {

	/** How the button looks; the button honours horizontalAlignment. */
	public static class Look {
		public int horizontalAlignment = SwingConstants.CENTER;
	}

	private final Look look = new Look();

	public FlatButton(String text) {
		super(text);
	}

	public Look getLook() {
		return look;
	}

	@Override
	public int getHorizontalAlignment() {
		// the super constructor asks before the field is set
		return look == null ? super.getHorizontalAlignment() : look.horizontalAlignment;
	}

	@Override
	public void setHorizontalAlignment(int alignment) {
		super.setHorizontalAlignment(alignment);
		if (look != null)
			look.horizontalAlignment = alignment;
	}

	@Override
	public void setText(String text) {
		super.setText(plainText(text));
		applyMnemonic(this, text);
	}

	/** Shows the image at url; a null url shows no icon. */
	public void setIcon(URL url) {
		setIcon(url == null ? null : new ImageIcon(url));
	}

	/** The text without its mnemonic marker. */
	static String plainText(String text) {
		int i = marker(text);
		return i < 0 ? text : text.substring(0, i) + text.substring(i + 1);
	}

	/** Sets the mnemonic that a '&' in text marks, if any. */
	static void applyMnemonic(AbstractButton button, String text) {
		int i = marker(text);
		if (i >= 0) {
			button.setMnemonic(text.charAt(i + 1));
			button.setDisplayedMnemonicIndex(i);
		}
	}

	private static int marker(String text) {
		int i = text == null ? -1 : text.indexOf('&');
		return i >= 0 && i < text.length() - 1 ? i : -1;
	}
}
