/*
 * Drives the SPI window from tests: the constructor starts a GostManagementServer on a free port,
 * loads settings that point at it, builds WindowSPI on the Swing event thread and waits until the
 * window shows. onEdt runs work on the event thread and rethrows on the caller whatever the work
 * threw. All component access goes through it, except the click in clickForDialog. find locates a
 * showing component inside the window, and the other helpers build on it to click, pick tabs and
 * rows, and read or type form fields. close disposes every open window, then closes the server, so
 * the fixture fits try-with-resources.
 */
package art.client.SPI;

import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.stubs.gost.GostManagementServer;

import java.awt.Component;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/** The SPI window opened as Gost.main opens it, on settings that point at a server stand-in on a free port. */
class SPIWindowFixture implements AutoCloseable {

	final GostManagementServer server;
	final WindowSPI window;

	SPIWindowFixture() throws Exception {
		// Port 0 lets the server bind any free port, which getPort then hands to the settings.
		server = new GostManagementServer(0);
		// The settings must be loaded before the window is built; WindowSPITest shows that the
		// window fails to open without the server's controller.
		Shared.loadSettings(new ByteArrayInputStream(("controller.server-gost-red.address=127.0.0.1\n"
				+ "controller.server-gost-management.port=" + server.getPort() + "\netd.ETD-01=127.0.0.1:1\n").getBytes()));
		window = onEdt(WindowSPI::new);
		// Polls every 20 ms with no time limit, so a window that never shows hangs the test.
		while (!onEdt(window::isShowing))
			Thread.sleep(20);
	}

	@Override
	public void close() throws Exception {
		onEdt(() -> {
			// Disposes every window, dialogs included, not only the SPI window.
			Stream.of(Window.getWindows()).forEach(Window::dispose);
			return null;
		});
		server.close();
	}

	/**
	 * invokeAndWait blocks until the callable has run; called from the event thread itself, it
	 * throws an Error instead.
	 */
	static <T> T onEdt(Callable<T> callable) throws Exception {
		final AtomicReference<T> result = new AtomicReference<>();
		final AtomicReference<Throwable> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(callable.call());
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		// The failure is rethrown unwrapped: an Exception as is, anything else cast to Error,
		// which the test for a missing server relies on.
		if (failure.get() instanceof Exception)
			throw (Exception) failure.get();
		if (failure.get() != null)
			throw (Error) failure.get();
		return result.get();
	}

	/** The first showing component of that type that the test accepts. */
	<T extends Component> T find(Class<T> type, java.util.function.Predicate<T> test) throws Exception {
		// Keeps the first component of the type that is showing and passes test, in the order of
		// ArticSwingUtils.getAllComponents(window); if none matches, the AssertionError names the
		// type.
		return onEdt(() -> ArticSwingUtils.getAllComponents(window).stream().filter(type::isInstance).map(type::cast)
				.filter(c -> c.isShowing() && test.test(c)).findFirst().orElseThrow(() -> new AssertionError("no such " + type.getSimpleName())));
	}

	void click(String text) throws Exception {
		final AbstractButton button = find(AbstractButton.class, b -> text.equals(b.getText()));
		onEdt(() -> {
			button.doClick();
			return null;
		});
	}

	/** Clicks the button and closes the dialog that it opens; gives "title: text" of the dialog. */
	String clickForDialog(String text) throws Exception {
		final AbstractButton button = find(AbstractButton.class, b -> text.equals(b.getText()));
		// invokeLater rather than onEdt, because doClick on a button that opens a modal dialog
		// only returns once the dialog closes, and closeDialog must close it from this thread.
		SwingUtilities.invokeLater(button::doClick);
		return closeDialog();
	}

	static String closeDialog() throws Exception {
		// 250 tries of 20 ms, about five seconds, before "no dialog".
		for (int i = 0; i < 250; i++) {
			final String shown = onEdt(() -> {
				for (final Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						// Expects the dialog to hold a JTextArea, as FlatDialog.showDialog builds
						// it; without one, get() throws. The result has the form "Window cannot be
						// opened: Gost management server not found".
						final JTextArea text = (JTextArea) ArticSwingUtils.getAllComponents(w).stream().filter(JTextArea.class::isInstance).findFirst().get();
						w.dispose();
						return ((JDialog) w).getTitle() + ": " + text.getText();
					}
				return null;
			});
			if (shown != null)
				return shown;
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog");
	}

	void selectTab(String title) throws Exception {
		// Picks out a nested tabbed pane by a title it holds.
		final JTabbedPane tabs = find(JTabbedPane.class, t -> t.indexOfTab(title) >= 0);
		onEdt(() -> {
			tabs.setSelectedIndex(tabs.indexOfTab(title));
			return null;
		});
	}

	List<String> tabTitles(String title) throws Exception {
		final JTabbedPane tabs = find(JTabbedPane.class, t -> t.indexOfTab(title) >= 0);
		// Gives all titles of that pane in order, e.g. "Traffic" gives Traffic, Payments,
		// Accidentability.
		return onEdt(() -> Stream.iterate(0, i -> i + 1).limit(tabs.getTabCount()).map(tabs::getTitleAt).collect(Collectors.toList()));
	}

	List<String> toolbarButtons() throws Exception {
		final JToolBar toolbar = find(JToolBar.class, t -> true);
		// Only visible buttons count, in toolbar order, so buttons hidden outside edit mode drop
		// out.
		return onEdt(() -> Stream.of(toolbar.getComponents()).filter(c -> c instanceof AbstractButton && c.isVisible())
				.map(c -> ((AbstractButton) c).getText()).collect(Collectors.toList()));
	}

	/** Selects, as the user does, the first row of the showing table that has a cell with that text. */
	void selectRow(String cell) throws Exception {
		final FlatTableVerticalFilter table = find(FlatTableVerticalFilter.class, t -> true);
		onEdt(() -> {
			// Searches row by row, then column by column, through the inner table. String.valueOf
			// lets a null cell match "null".
			for (int row = 0; row < table.table.getRowCount(); row++)
				for (int column = 0; column < table.table.getColumnCount(); column++)
					if (cell.equals(String.valueOf(table.table.getValueAt(row, column)))) {
						table.table.setRowSelectionInterval(row, row);
						return null;
					}
			throw new AssertionError("no row " + cell);
		});
	}

	/** The component of the showing form's field of that name. */
	Component field(String name) throws Exception {
		final FlatTableInput form = find(FlatTableInput.class, f -> true);
		return onEdt(() -> {
			final Component[] components = form.getComponents();
			// Relies on the form adding each field straight after its label, as
			// FlatTableInput.addRow does; stopping one short keeps i + 1 in range.
			for (int i = 0; i < components.length - 1; i++)
				if (components[i] instanceof JLabel && name.equals(((JLabel) components[i]).getText()))
					return components[i + 1];
			throw new AssertionError("no field " + name);
		});
	}

	String text(String name) throws Exception {
		// The method reference's receiver, field(name), is evaluated before onEdt runs, so field's
		// own onEdt call is made from the test thread and is not nested on the event thread.
		return onEdt(((JTextField) field(name))::getText);
	}

	/** Types the text into the form's field of that name, as the user does. */
	void type(String name, String text) throws Exception {
		final JTextField field = (JTextField) field(name);
		onEdt(() -> {
			// setText fires document events, so a field bound with setField writes into its target
			// as typing would.
			field.setText(text);
			return null;
		});
	}
}
