/*
 * Lists the accidents of `WindowSPI.service` in a single-selection table beside a detail panel.
 * Selecting a row loads that accident into the detail panel and enables the remove button.
 * `reload` fetches the whole list through `InvokesSPI` and replaces the table data, or clears it
 * when no list comes back. The add and remove buttons sit in the owning window's toolbar only
 * while this panel is selected, and are visible only in edit mode. Adding creates a local accident
 * without calling the service. Removing deletes each selected accident on the service if it exists
 * there, then drops it from the table.
 */
package art.client.SPI.configuration.accidentability;

import art.client.GUI.components.ArticFlatPanel;
import art.client.SPI.WindowSPI;
import art.client.SPI.invokes.InvokesSPI;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.gmao.pdi.accidentability.Accident;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Condition;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Damages;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Location;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Location_KP;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Notification;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Optional;

import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Accidentability tab: an accident table on the left and the selected accident's detail panel on
 * the right.
 */
public class SPIConfigurationAccidentabilityPanel extends ArticFlatPanel {

	/*
	 ***************************************************************************************
	 * DECLARATIONS
	 ***************************************************************************************
	 */

	// main buttons
	private FlatButton buttonAddAccident;
	private FlatButton buttonRemoveAccident;

	// main tables
	private FlatTableVerticalFilter tableAccidents;

	// main panels
	private SPIConfigurationAccidentabilityPanelAccident panelAccident;

	/*
	 ***************************************************************************************
	 * INITIALITATION
	 ***************************************************************************************
	 */

	public SPIConfigurationAccidentabilityPanel() {
		initialise();
	}

	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */

	@Override
	public void timer() {

		// The timer only repaints; new data comes only through `reload`.
		tableAccidents.repaint();

	}

	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */

	@Override
	public void reload() {

		// The `NoException` variant returns an empty Optional instead of throwing, so a failed
		// fetch clears the table rather than leaving stale rows.
		final Optional<Accident[]> accidents = InvokesSPI.listAccidentsNoException(WindowSPI.service);
		
		if (accidents.isPresent())
			tableAccidents.tableData.setData(accidents.get());
		else
			tableAccidents.tableData.clearData();
		tableAccidents.repaint();
		
	}

	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */

	@Override
	public void selection() {
		// The cast assumes the ancestor window is a `FlatWindow`. It is null while this panel is
		// not yet inside a window, and then no buttons are added.
		final FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.addButtonSeparator();
			window.addButtonMenu(buttonAddAccident);
			// These buttons are added to the owning window's toolbar after its own buttons and a
			// separator.
			window.addButtonMenu(buttonRemoveAccident);
		}
	}

	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */

	@Override
	public void deselection() {
		final FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			// Removing the buttons on deselection keeps them from showing while another tab is
			// visible.
			window.removeComponentMenu(buttonAddAccident);
			window.removeComponentMenu(buttonRemoveAccident);
		}
	}

	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */

	@Override
	public void edit(final boolean value) {

		// The detail panel follows the same edit mode as the buttons below.
		panelAccident.edit(value);

		// The buttons stay in the toolbar outside edit mode but are hidden.
		buttonAddAccident.setVisible(value);
		buttonRemoveAccident.setVisible(value);

	}

	/*
	 ***************************************************************************************
	 * INITIALITATION
	 ***************************************************************************************
	 */
	
	public void initialise() {
		
		tableAccidents = getTableAccidents();

		panelAccident = new SPIConfigurationAccidentabilityPanelAccident();
		// Width 500 is the detail panel's preferred width; height 0 leaves its height to the split
		// pane.
		panelAccident.setPreferredSize(new Dimension(500, 0));

		buttonAddAccident = new FlatButton(Shared.getMessage("Add accident"));
		buttonAddAccident.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add_route.png"));
		buttonAddAccident.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonAddAccident.addActionListener(this::addAccident);
		// Hidden until `edit(true)` shows it.
		buttonAddAccident.setVisible(false);
		buttonAddAccident.revalidate();

		buttonRemoveAccident = new FlatButton(Shared.getMessage("Remove accident"));
		buttonRemoveAccident.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/remove_route.png"));
		buttonRemoveAccident.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonRemoveAccident.addActionListener(this::removeAccident);
		buttonRemoveAccident.setVisible(false);
		// Disabled as well as hidden; the table selection listener enables it only while a row is
		// selected.
		buttonRemoveAccident.setEnabled(false);
		buttonRemoveAccident.revalidate();

		final FlatSplitPane splitPane = (FlatSplitPane) ArticSwingUtils.getHorizontalSplitPane(tableAccidents, panelAccident.getPanelWithTitle(Shared.getMessage("Selected accident")));
		// Places the divider at half the split pane's size.
		splitPane.setDividerLocation(0.5);
		setCenterComponent(splitPane);
		
	}

	private void removeAccident(final ActionEvent evt) {

		// The table is in single-selection mode, so this loop normally handles at most one
		// accident.
		for (final Object obj : tableAccidents.getSelectedData()) {

			if (obj instanceof Accident) {

				try {

					// A row added by `addAccident` and not yet on the service is not found there,
					// so it is only removed from the table and no delete is sent.
					if (InvokesSPI.getAccidentNoException(WindowSPI.service, ((Accident) obj).identifier).isPresent())
						InvokesSPI.deleteAccident(WindowSPI.service, ((Accident) obj).identifier);
					
					// Reached only if the delete did not throw; on failure the row stays and the
					// error dialog is shown instead.
					tableAccidents.tableData.removeData(obj);

				} catch (final Exception ex) {

					FlatDialog.showDialog((JFrame) getParentWindow().get(), Shared.getMessage("Error deleting accident"), ex.getMessage(), true, (byte) 3);

				}

			}

		}

		tableAccidents.repaint();
		// Clears the detail panel, since the accident it showed may have been removed.
		panelAccident.reload(null);

	}

	private void addAccident(final ActionEvent evt) {

		// Every nested part is created, so none of them is null when the new accident is shown in
		// the detail panel.
		final Accident accident = new Accident();
		accident.condition = new Accident_Condition();
		accident.damages = new Accident_Damages();
		accident.location = new Accident_Location();
		accident.location.kp = new Accident_Location_KP();
		accident.notification = new Accident_Notification();

		tableAccidents.tableData.addData(accident);

		// Selecting the row from code does not run the listeners, so they are called by hand next.
		// This runs the selection listener from `getTableAccidents`, which loads the new accident
		// into the detail panel and enables Remove.
		tableAccidents.setSelectedObjects(new Object[] { accident });
		tableAccidents.listFlatTableListener.forEach(l -> l.selection(tableAccidents.getSelectedData()));
		tableAccidents.repaint();
		
	}

	private FlatTableVerticalFilter getTableAccidents() {
		
		final FlatTableVerticalFilter table = new FlatTableVerticalFilter();

		// Column weights: Name gets 0.3 and Description 0.5.
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.3f, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description", 0.5f, false, true, SwingConstants.LEFT));

		// The columns are added before `initialise`; the sort settings are set after it.
		table.initialise();
		// Sorts by the column titled "Timestamp", newest first (`sortAscendent` false).
		table.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		table.tableData.properties.sortAscendent = false;

		// Single selection keeps the detail panel and the remove loop working on one accident.
		table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setEditable(false);
		table.allowEditing(false);

		table.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection((final Object[] obj) -> {

			// A null or empty array counts as no selection: the detail panel is cleared and Remove
			// is disabled.
			final boolean objectSelected = obj != null && obj.length > 0;

			// Only the first selected object is shown, which matches single-selection mode.
			if (objectSelected)
				panelAccident.reload((Accident) obj[0]);
			else
				panelAccident.reload(null);

			buttonRemoveAccident.setEnabled(objectSelected);

		}));

		return table;
		
	}

}
