// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/** Message dialogs. */
public final class FlatDialog {

	private FlatDialog() {
	}

	/**
	 * Shows text in a dialog with an OK button that closes it. type 3 shows the error icon, any
	 * other the information icon. A modal dialog returns once closed, a non-modal one at once.
	 */
	public static void showDialog(JFrame parent, String title, String text, boolean modal, byte type) {
		final JDialog dialog = new JDialog(parent, title, modal);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		final JLabel icon = new JLabel(UIManager.getIcon(type == 3 ? "OptionPane.errorIcon" : "OptionPane.informationIcon"));
		icon.setVerticalAlignment(JLabel.TOP);

		final JTextArea message = new JTextArea(text);
		message.setEditable(false);
		message.setOpaque(false);
		message.setFont(UIManager.getFont("Label.font"));

		final FlatButton ok = new FlatButton("OK");
		ok.addActionListener(e -> dialog.dispose());
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);

		final JPanel content = new JPanel(new BorderLayout(12, 12));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		content.add(icon, BorderLayout.WEST);
		content.add(message, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}
}
