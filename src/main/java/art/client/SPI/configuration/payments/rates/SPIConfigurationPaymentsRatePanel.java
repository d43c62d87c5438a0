/*
 * Shows the payment rates from the service in a single-selection table on the left and an editor
 * for the selected rate on the right, joined in a split pane. A table selection listener binds the
 * chosen rate into the editor and enables the Remove button. Add creates a blank rate only in the
 * table, while Remove deletes selected rates on the service and then from the table. The Add and
 * Remove buttons live in the enclosing window's menu: selection puts them there, deselection takes
 * them out, and edit makes them visible.
 */
package art.client.SPI.configuration.payments.rates;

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
import art.library.model.transactions.gmao.pdi.payments.Rate;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Optional;

import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SPIConfigurationPaymentsRatePanel extends ArticFlatPanel{
	
	private FlatButton buttonAddRate,buttonRemoveRate;
	private FlatTableVerticalFilter tableRates;
	private SPIConfigurationPaymentsRatesPanel panelRate;

	public SPIConfigurationPaymentsRatePanel(){
		initialise();
	}
	
	/**
	 * Only redraws the table; it does not fetch rates again.
	 */
	public void timer(){
		tableRates.repaint();
	}

	public void reload(){
		// An empty Optional, which the no-exception call returns on failure, clears the table so
		// rows from an earlier load are not left behind.
		Optional<Rate[]> rates = InvokesSPI.listRatesNoException(WindowSPI.service);
		if(rates.isPresent()){
			tableRates.tableData.setData(rates.get());
		}else{
			tableRates.tableData.clearData();
		}
		tableRates.repaint();
	}

	public void selection(){
		FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(this);
		// With no window ancestor yet, for example before the panel is shown, no buttons are
		// added.
		if(window != null){
			window.addButtonSeparator();
			window.addButtonMenu(buttonAddRate);
			window.addButtonMenu(buttonRemoveRate);
		}
	}

	public void deselection(){
		FlatWindow window = (FlatWindow) SwingUtilities.getWindowAncestor(this);
		if(window != null){
			window.removeComponentMenu(buttonAddRate);
			window.removeComponentMenu(buttonRemoveRate);
		}
	}

	/**
	 * Both buttons start hidden, so they only appear once edit mode is switched on.
	 */
	public void edit(boolean value){
		panelRate.edit(value);
		buttonAddRate.setVisible(value);
		buttonRemoveRate.setVisible(value);
	}

	public void initialise(){
		this.tableRates = getTableRates();

		this.panelRate = new SPIConfigurationPaymentsRatesPanel();

		// The height of 0 leaves the vertical size to the split pane.
		this.panelRate.setPreferredSize(new Dimension(600, 0));
		
		this.buttonAddRate = new FlatButton(Shared.getMessage("Add rate"));
		this.buttonAddRate.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add_rate.png"));
		this.buttonAddRate.getLook().horizontalAlignment = SwingConstants.CENTER;
		this.buttonAddRate.addActionListener(this::addRate);
		this.buttonAddRate.setVisible(false);
		this.buttonAddRate.revalidate();
		
		this.buttonRemoveRate = new FlatButton(Shared.getMessage("Remove rate"));
		this.buttonRemoveRate.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/remove_rate.png"));
		this.buttonRemoveRate.getLook().horizontalAlignment = SwingConstants.CENTER;
		this.buttonRemoveRate.addActionListener(this::removeRates);
		this.buttonRemoveRate.setVisible(false);
		// Stays disabled until the table selection listener sees a selected row.
		this.buttonRemoveRate.setEnabled(false);
		this.buttonRemoveRate.revalidate();
		
		FlatSplitPane splitPane = (FlatSplitPane) ArticSwingUtils.getHorizontalSplitPane(this.tableRates, this.panelRate.getPanelWithTitle(Shared.getMessage("Selected rate")));
		splitPane.setDividerLocation(0.5);
		setCenterComponent(splitPane);
	}

	/**
	 * A rate is deleted on the service only if the service still finds it by number. A rate added
	 * with Add but never saved is therefore only dropped from the table. If deleting throws, that
	 * row stays, an error dialog is shown and the loop goes on.
	 */
	private void removeRates(ActionEvent evt){
		for(Object obj:this.tableRates.getSelectedData()){
			if(obj instanceof Rate){
				try{
					if(InvokesSPI.getRateNoException(WindowSPI.service, ((Rate) obj).number).isPresent()){
						InvokesSPI.deleteRate(WindowSPI.service, ((Rate) obj).number);
					}
					tableRates.tableData.removeData(obj);
				}catch(Exception ex){
					FlatDialog.showDialog((JFrame)getParentWindow().get(),Shared.getMessage("Error deleting rates"), ex.getMessage(), true, (byte) 3);
				}
			}
		}
		tableRates.repaint();
		// Clears the editor, because the rate it showed may just have been removed.
		this.panelRate.reload(null);
	}

	/**
	 * The new rate exists only in the table until Update in the editor sends it. The table
	 * listeners are called directly with the new selection so the editor binds to this rate at
	 * once.
	 */
	private void addRate(ActionEvent evt){
		Rate rate = new Rate();
		this.tableRates.tableData.addData(rate);
		this.tableRates.setSelectedObjects(new Object[] {rate});
		this.tableRates.listFlatTableListener.forEach(l -> l.selection(this.tableRates.getSelectedData()));
		this.tableRates.repaint();	
	}

	private FlatTableVerticalFilter getTableRates(){
		FlatTableVerticalFilter table = new FlatTableVerticalFilter();
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name",0.3f,false,true,SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description",0.5f,false,true,SwingConstants.LEFT));
		table.initialise();
		table.tableData.properties.sortNameColumn = Shared.getMessage("Name");
		// Rows are sorted by the Name column in descending order.
		table.tableData.properties.sortAscendent = false;
		// Single selection means obj[0] below is the only selected rate.
		table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setEditable(false);
		table.allowEditing(false);
		table.addFlatTableListener(ArticSwingUtils.getFlatTableListenerSelection(obj -> {
			// A null or empty selection clears the editor and disables Remove.
			boolean objectSelected = obj != null && obj.length > 0;
			if(objectSelected){
				panelRate.reload((Rate) obj[0]);
			}else{
				panelRate.reload(null);
			}
			buttonRemoveRate.setEnabled(objectSelected);
		}));
		return table;
	}

}
