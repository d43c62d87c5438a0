/*
 * Opens a window for one service device and hosts its configuration and management panels as tabs.
 * The constructor looks up the static `service` device first, then builds the menu bar and
 * toolbar, then starts the content build and calls `selection()` on the selected tab once that
 * build completes. The tab change listener keeps `panelSelected` pointing at the visible tab: it
 * calls `deselection()` on the old tab before `selection()` on the new one. `timer` and `reload`
 * go only to the selected panel, while `edit` goes to both panels. Child panels read
 * `WindowSPI.service` as the target of their service calls.
 */
package art.client.SPI;

import art.client.GUI.components.ArticFlatPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.SPI.configuration.SPIConfigurationPanel;
import art.client.SPI.management.SPIManagementPanel;
import art.client.gost.Gost;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuBar;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.icons.FlatIcons;
import art.library.interfaces.IFlatAsyncInit;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Window whose static `service` is shared by every SPI panel, so it must be assigned before any
 * panel calls the service.
 */
public class WindowSPI extends ArticWindow implements IFlatAsyncInit {

	/*
	 ***************************************************************************************
	 * MEMBERS
	 ***************************************************************************************
	 */

	public static Device service = null;

	/*
	 ***************************************************************************************
	 * DECLARATIONS
	 ***************************************************************************************
	 */

	// panels
	private SPIConfigurationPanel panelConfiguration;
	private SPIManagementPanel panelManagement;

	// selected panel
	private ArticFlatPanel panelSelected;

	/*
	 ***************************************************************************************
	 * INITIALITATION
	 ***************************************************************************************
	 */

	public WindowSPI() {

		// get application
		try {

			// The address comes from the controller registered as "server-gost-red", but the port
			// comes from the one registered as "server-gost-management". Any exception from either
			// lookup or from `getApplication` is handled by the catch below.
			service = Shared.model.modelDevices.getApplication(Shared.model.getControllerByServerServiceName("server-gost-red").getConfiguration().address, Shared.model.getControllerByServerServiceName("server-gost-management").getConfiguration().port);

		} catch (final Exception ex) {

			// The dialog is shown first, and then an `Error` is thrown so the constructor aborts
			// and no window is built without a service.
			FlatDialog.showDialog(null, Shared.getMessage("Window cannot be opened"), Shared.getMessage("Gost management server not found"), false, (byte) 3);
			throw new Error("No management server found");

		}

		// Builds the menu bar and toolbar before the content, so the toolbar already holds Exit,
		// Reload and Edit when tab panels append their own buttons in `selection()`.
		setMenu();
		buildContentAsync().thenRun(() -> {
			// `selection()` is not called inside `getPanelContent`, so the first tab gets it here,
			// after the asynchronous build has finished.
			panelSelected.selection();
		});

	}

	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */

	@Override
	public void timer() {
		// `panelSelected` stays null until `getPanelContent` has run, so this guard covers timer
		// ticks that arrive before that.
		if (panelSelected != null)
			panelSelected.timer();
	}

	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */

	@Override
	public Component getPanelContent() {

		// Closing disposes only this window and does not end the application.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/management-server.png"));

		// creation of the different panels
		panelConfiguration = new SPIConfigurationPanel();
		// Both panels are built here, so `edit` skips them until this method has run.
		panelManagement = new SPIManagementPanel();

		// buid final panel
		final ArticFlatPanel panel = new ArticFlatPanel();

		final FlatTabbedPane tabbedPane = new FlatTabbedPane();
		tabbedPane.allowTitleChange(false);
		tabbedPane.addTab(Shared.getMessage("Configuration"), panelConfiguration);
		tabbedPane.addTab(Shared.getMessage("Management"), panelManagement);
		// Deselecting the old tab before selecting the new one lets a panel remove its toolbar
		// buttons before the next panel adds its own.
		tabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent e) {

				if (panelSelected != null)
					panelSelected.deselection();
				// The cast holds because both tabs added above are `ArticFlatPanel` subclasses,
				// and any new tab must be one too.
				panelSelected = (ArticFlatPanel) tabbedPane.getSelectedComponent();
				panelSelected.selection();

			}
		});

		panel.setCenterComponent(tabbedPane);

		// Records the tab that is selected after the tabs are added, without calling `selection()`
		// on it.
		panelSelected = (ArticFlatPanel) tabbedPane.getSelectedComponent();

		return panel;

	}

	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */

	@Override
	public void reload() {
		// Only the visible tab refetches its data; the other tab keeps its data until it is
		// reloaded while selected.
		if (panelSelected != null)
			panelSelected.reload();
	}

	/*
	 ***************************************************************************************
	 * MENU BARS
	 ***************************************************************************************
	 */

	private void menuBar() {

		final FlatMenuBar menuBar = new FlatMenuBar();

		final FlatMenu menu = new FlatMenu();
		menu.setText(Gost.getMessage("&File"));

		final FlatMenuItem menuExit = new FlatMenuItem();
		menuExit.setText(Gost.getMessage("E&xit"));
		menuExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				// The menu Exit and the toolbar Exit button both dispose only this window.
				dispose();
			}
		});
		menu.add(menuExit);

		menuBar.add(menu);

		setMenuBar(menuBar);

	}

	private void setMenu() {

		menuBar();

		final JToolBar toolbar = new JToolBar();
		setMenuButtons(toolbar);

		final FlatButton buttonExit = new FlatButton(Shared.getMessage("E&xit"));
		buttonExit.setIcon(FlatIcons.x24.EXIT.getURL());
		buttonExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				dispose();
			}
		});

		final FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(FlatIcons.x24.RELOAD.getURL());
		buttonReload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				reload();
			}
		});

		// A toggle button, so each press passes its new selected state to `edit`, switching edit
		// mode on or off in both panels together.
		final FlatToggleButton buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		buttonEdit.setIcon(FlatIcons.x24.EDIT.getURL());
		buttonEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				edit(buttonEdit.isSelected());
			}
		});

		// The order here fixes the left part of the toolbar: Exit, Reload, a separator, then Edit.
		// Buttons that selected panels add go after these.
		addButtonMenu(buttonExit);
		addButtonMenu(buttonReload);
		addButtonSeparator();
		addButtonMenu(buttonEdit);

	}

	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */

	@Override
	public void edit(final boolean value) {

		// The toggle can be pressed before the content is built, and the panels are null until
		// then.
		if (panelConfiguration != null)
			panelConfiguration.edit(value);
		if (panelManagement != null)
			panelManagement.edit(value);

	}

	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */

	@Override
	public void help() {
	}

}
