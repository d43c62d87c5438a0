/*
 * Lists the service's customers in a table beside a detail panel for the selected one. Selecting a
 * row loads that customer into the detail panel and enables the remove button; an empty selection
 * clears the panel and disables the button. The add and remove buttons are put on the window's
 * menu when the panel is selected, taken off on deselection, and shown only in edit mode. Added
 * customers exist only in the table until the detail panel's update button sends them, and removal
 * deletes on the service only those customers the service already has.
 */
package art.client.SPI.configuration.payments.customers;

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
import art.library.model.transactions.gmao.pdi.payments.Customer;
import art.library.model.transactions.gmao.pdi.payments.Customer_Address;
import art.library.model.transactions.gmao.pdi.payments.Customer_Bank;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Optional;

import javax.swing.JFrame;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SPIConfigurationPaymentsCustomersPanel 
extends ArticFlatPanel
{
    private FlatButton
    buttonAddCustomer,
    buttonRemoveCustomer;
    
    private FlatTableVerticalFilter
    tableCustomers;
    
    private SPIConfigurationPaymentsCustomerPanel
    panelCustomer;
    
    public SPIConfigurationPaymentsCustomersPanel()
    {
        initialise();
    }
    
    @Override
    public void reload() 
    {
        Optional<Customer[]>
        customers = InvokesSPI.listCustomersNoException(WindowSPI.service);
        
        // An empty result empties the table rather than leaving old rows.
        if(customers.isPresent()) tableCustomers.tableData.setData(customers.get());
        else tableCustomers.tableData.clearData();
        
        tableCustomers.repaint();
    }
    
    @Override
    public void timer()
    {
        
        
        tableCustomers.repaint();
    }
    
    @Override
    public void selection()
    {
        FlatWindow
        window = (FlatWindow) SwingUtilities.getWindowAncestor(this);
        
        // The window ancestor is null while the panel is not inside a window; then no buttons are
        // added.
        if(window != null)
        {
            window.addButtonSeparator();
            window.addButtonMenu(buttonAddCustomer);
            window.addButtonMenu(buttonRemoveCustomer);
        }
    } 
    
    @Override 
    public void deselection()
    {
        FlatWindow
        window = (FlatWindow) SwingUtilities.getWindowAncestor(this);
        
        if(window != null)
        {
            window.removeComponentMenu(buttonAddCustomer);
            window.removeComponentMenu(buttonRemoveCustomer);
        }
    }
    
    @Override
    public void edit(boolean value)
    {
        // Edit mode passes into the detail panel and decides whether the add and remove buttons
        // are shown at all.
        panelCustomer.edit(value);
        buttonAddCustomer.setVisible(value);
        buttonRemoveCustomer.setVisible(value);
    }
    
    public void initialise()
    {
        // The table's selection listener reads panelCustomer and buttonRemoveCustomer when it
        // fires, not when it is built. Both are assigned below, before any selection can happen.
        tableCustomers = getTableCustomers();
        panelCustomer = new SPIConfigurationPaymentsCustomerPanel();
        panelCustomer.setPreferredSize(new Dimension(450,0));
        
        /* Add customer button */

        buttonAddCustomer = new FlatButton(Shared.getMessage("Add customer"));
        buttonAddCustomer.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add_customer.png"));
        buttonAddCustomer.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonAddCustomer.addActionListener(this::addCustomer);
        buttonAddCustomer.setVisible(false);
        buttonAddCustomer.revalidate();
        
        /* Remove customer button */

        buttonRemoveCustomer = new FlatButton(Shared.getMessage("Remove customer"));
        buttonRemoveCustomer.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/remove_customer.png"));
        buttonRemoveCustomer.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonRemoveCustomer.addActionListener(this::removeCustomer);
        buttonRemoveCustomer.setVisible(false);
        // Stays disabled until the table reports a non-empty selection.
        buttonRemoveCustomer.setEnabled(false);
        buttonRemoveCustomer.revalidate();
        
        /* Customers table and selected customer panel */
        
        FlatSplitPane 
        splitPane = 
        (FlatSplitPane) ArticSwingUtils.getHorizontalSplitPane(tableCustomers, 
                                                    panelCustomer.getPanelWithTitle(Shared.getMessage("Selected customer")));
        // The table and the detail panel each start with half of the width.
        splitPane.setDividerLocation(0.5);
        
        setCenterComponent(splitPane);
    }
    
    private void removeCustomer(ActionEvent evt)
    {   
        for(Object object : tableCustomers.getSelectedData())
        {
            if(object instanceof Customer)
            {
                try
                {
                    // A customer added with the add button but never updated is not on the
                    // service, so it is only dropped from the table; any other customer is deleted
                    // on the service first.
                    Optional<Customer>
                    customer = InvokesSPI.getCustomerNoException(WindowSPI.service, ((Customer) object).number);

                    if(customer.isPresent())
                        InvokesSPI.deleteCustomer(WindowSPI.service, ((Customer) object).number);

                    // Reached only if the lookup and the delete did not throw, so a failed delete
                    // leaves the row in place after the error dialog.
                    tableCustomers.tableData.removeData(object);
                }
                catch(Exception ex)
                {
                    FlatDialog.showDialog((JFrame) getParentWindow().get(), Shared.getMessage("Error deleting customer"), ex.getMessage(), true, (byte) 3);
                }
            }
        }
        
        tableCustomers.repaint();
        // The removed customer may still be shown, so the detail panel is emptied.
        panelCustomer.reload(null);
    }
    
    private void addCustomer(ActionEvent evt)
    {   
        Customer
        customer = new Customer();
        // The detail panel reads and binds address and bank fields directly, so both must exist
        // even on a new, empty customer.
        customer.address = new Customer_Address();
        customer.bank = new Customer_Bank();
        
        tableCustomers.tableData.addData(customer);
        tableCustomers.setSelectedObjects(new Object[]{customer});
        // The listeners are called directly with the new selection. This makes the detail panel
        // show the new customer and enables the remove button.
        tableCustomers.listFlatTableListener.forEach((listener) -> listener.selection(tableCustomers.getSelectedData()));
        
        tableCustomers.repaint();
    }
    
    private FlatTableVerticalFilter getTableCustomers()
    {
        FlatTableVerticalFilter
        table = new FlatTableVerticalFilter();
        
        // The columns read each Customer's name and description properties.
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.3f , false, true, SwingConstants.LEFT));
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description", 0.5f , false, true, SwingConstants.LEFT));

        table.initialise();
        table.tableData.properties.sortNameColumn = Shared.getMessage("Name");
        // Rows are sorted by the Name column in descending order.
        table.tableData.properties.sortAscendent = false;
        // With single selection, the listener's obj[0] is the only selected customer.
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);        
        table.setEditable(false);
        table.allowEditing(false);
        table.addFlatTableListener
        (
            ArticSwingUtils.getFlatTableListenerSelection
            (
                (Object[] obj) ->
                {
                    boolean 
                    objectSelected = obj != null && obj.length > 0;
                    
                    // An empty or null selection clears the detail panel and disables removal.
                    if(objectSelected) panelCustomer.reload((Customer) obj[0]);
                    else panelCustomer.reload(null);
                    
                    buttonRemoveCustomer.setEnabled(objectSelected);
                }
            )
        );
        
        return table;
    }
}
