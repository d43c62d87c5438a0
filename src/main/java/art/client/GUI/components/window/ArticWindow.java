package art.client.GUI.components.window;

import art.library.gui.flat.FlatWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A window of the client. Its subclass gives the content, which is built on the Swing thread after
 * the construction; once it is shown, timer() runs about once a second until the window is
 * disposed.
 */
public abstract class ArticWindow extends FlatWindow {

	private final Timer timer = new Timer(1000, evt -> timer());

	public ArticWindow() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(final WindowEvent e) {
				timer.stop();
			}
		});
	}

	public abstract Component getPanelContent();

	public abstract void timer();

	public abstract void reload();

	public abstract void edit(boolean value);

	public abstract void help();

	/** Completes once getPanelContent()'s panel is in the window and the window is shown. */
	public CompletableFuture<Void> buildContentAsync() {
		return CompletableFuture.runAsync(() -> {
			getContentPane().add(getPanelContent(), BorderLayout.CENTER);
			setSize(1280, 800);
			setLocationRelativeTo(null);
			setVisible(true);
			timer.start();
		}, SwingUtilities::invokeLater);
	}

}
