// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JToolBar;

/** A frame with a button toolbar at the top; subclasses put their content at the centre. */
public class FlatWindow extends JFrame {

	private JToolBar toolbar;

	public FlatWindow() {
		getContentPane().setLayout(new BorderLayout());
	}

	/** Shows toolbar at the top of the window, in place of any earlier one. */
	public void setMenuButtons(JToolBar toolbar) {
		if (this.toolbar != null)
			getContentPane().remove(this.toolbar);
		this.toolbar = toolbar;
		if (toolbar != null)
			getContentPane().add(toolbar, BorderLayout.NORTH);
		refresh();
	}

	public void addButtonMenu(Component component) {
		toolbar().add(component);
		refresh();
	}

	public void addButtonSeparator() {
		toolbar().add(new JToolBar.Separator());
		refresh();
	}

	/** Removes component from the toolbar, and then a separator left at the toolbar's end. */
	public void removeComponentMenu(Component component) {
		if (toolbar == null || component.getParent() != toolbar)
			return;
		toolbar.remove(component);
		final int n = toolbar.getComponentCount();
		if (n > 0 && toolbar.getComponent(n - 1) instanceof JToolBar.Separator)
			toolbar.remove(n - 1);
		refresh();
	}

	public void setMenuBar(FlatMenuBar menuBar) {
		setJMenuBar(menuBar);
	}

	/** Uses the image at url as the window icon; a null url: none. */
	public void setIcon(URL url) {
		setIconImage(url == null ? null : new ImageIcon(url).getImage());
	}

	private JToolBar toolbar() {
		if (toolbar == null)
			setMenuButtons(new JToolBar());
		return toolbar;
	}

	private void refresh() {
		getContentPane().revalidate();
		getContentPane().repaint();
	}
}
