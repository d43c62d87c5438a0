// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/** A titled tree of objects; a double click on one tells the listeners. */
public class FlatTreeObjects extends JPanel {

	/** An object shown in the tree under its text. */
	public static class FlatTreeObject {
		private final Object object;
		private final String text;

		public FlatTreeObject(Object object, String text) {
			this.object = object;
			this.text = text;
		}

		public Object getObject() {
			return object;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	public interface FlatTreeObjectsListener {
		/** object is the double-clicked FlatTreeObject. */
		void doubleClick(Object object);
	}

	public static class FlatTree extends JTree {
		public FlatTree() {
			super(new DefaultMutableTreeNode());
		}

		public void expandAll() {
			for (int i = 0; i < getRowCount(); i++)
				expandRow(i);
		}
	}

	public final FlatTree tree = new FlatTree();
	private final String title;
	private final List<FlatTreeObjectsListener> listeners = new ArrayList<>();

	public FlatTreeObjects(String title) {
		super(new BorderLayout());
		this.title = title;
		final JLabel label = new JLabel(title);
		label.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(label, BorderLayout.NORTH);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e))
					return;
				final TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (path == null)
					return;
				final Object node = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				if (node instanceof FlatTreeObject)
					new ArrayList<>(listeners).forEach(l -> l.doubleClick(node));
			}
		});
	}

	/** Shows objects, a List of FlatTreeObject, under the root. */
	public void reload(Object objects) {
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode(title);
		if (objects instanceof List)
			for (final Object object : (List<?>) objects)
				root.add(new DefaultMutableTreeNode(object));
		tree.setModel(new DefaultTreeModel(root));
	}

	public void addListener(FlatTreeObjectsListener listener) {
		listeners.add(listener);
	}
}
