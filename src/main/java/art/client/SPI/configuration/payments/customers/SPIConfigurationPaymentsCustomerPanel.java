/*
 * Shows one Customer as a form with an update button that sends it to the service. Building the
 * form stores two lambdas in fields: one switches the inputs between editable and read-only, and
 * one clears every input and then fills and binds them from the current customer. Both reload and
 * edit work only through these lambdas and the button, so initialise must run before either of
 * them. The isEditing flag remembers the requested edit mode across customer changes, and the code
 * only turns editing on while a customer is set.
 */
package art.client.SPI.configuration.payments.customers;

import art.client.GUI.components.ArticFlatPanel;
import art.client.SPI.WindowSPI;
import art.client.SPI.invokes.InvokesSPI;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTableInput;
import art.library.model.transactions.gmao.pdi.payments.Customer;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.SwingConstants;

public class SPIConfigurationPaymentsCustomerPanel
extends ArticFlatPanel 
{
    /**
     * Requested edit mode. It is kept even while no customer is shown, so the next reload with a
     * customer restores it.
     */
    private boolean isEditing = false;
    
    /**
     * Customer currently shown; null means an empty, read-only form. The update button sends this
     * same object.
     */
    private Customer 
    customer;
    
    private FlatButton 
    buttonUpdateCustomer;
    
    /**
     * Set by getTableData; switches the form inputs between editable and read-only.
     */
    private Consumer<Boolean> 
    isTableEditingConsumer;
    
    /**
     * Set by getTableData; clears all inputs and, for a non-null argument, refills and binds them
     * from getCustomer().
     */
    private Consumer<Customer> 
    reloadTableConsumer;
    
    public SPIConfigurationPaymentsCustomerPanel() 
    {
        initialise();
    }
    
    public void initialise()
    {
        // getTableData must run here because it assigns both consumer fields that reload and edit
        // call.
        ArticFlatPanel panel = new ArticFlatPanel();
        panel.setCenterComponent(ArticFlatPanel.getPanelWith(getTableData()).withBottomBorder());
        panel.setSouthComponent(getPanelUpdateCustomer().withTopBorder());
        
        setCenterComponent(panel);
    }
    
    @Override
    public void selection()
    {   

    } 
    
    @Override 
    public void deselection()
    {
        
    }
    
    /**
     * Replaces the shown customer and then redraws the form for it; passing null empties the form.
     */
    public void reload(Customer customer)
    {
        setCustomer(customer);
        
        reload();
    }
    
    private void setCustomer(Customer customer)
    {
        this.customer = customer;
    }

    @Override
    public void reload()
    {
        reloadTableConsumer.accept(getCustomer());
        
        // With a customer shown, the remembered mode is applied again, so switching rows keeps the
        // user in or out of editing.
        if(getCustomer() != null)
        {
            isTableEditingConsumer.accept(isEditing);
            edit(isEditing);
        }
        else
        {
            reloadTableConsumer.accept(null);
            isTableEditingConsumer.accept(false);
            // edit(false) overwrites isEditing, so the value is saved and restored. The form and
            // button are disabled now, but choosing a customer later brings edit mode back.
            // Example: with editing on, reload(null) disables everything, yet isEditing stays
            // true.
            boolean previousValue = isEditing;
            edit(false);
            isEditing = previousValue;
        }
    }
    
    @Override
    public void edit(boolean value)
    {
        isEditing = value;
        
        // Enabling with no customer stops here after storing the flag and leaves the inputs and
        // button as they were; disabling always goes on.
        if(value && getCustomer() == null) return;
        
        isTableEditingConsumer.accept(value);
        buttonUpdateCustomer.setEnabled(value);
    }
    
    public Component getTableData()
    {
        FlatTableInput
        tableInput = new FlatTableInput(200);
        
        tableInput.addTextField(Shared.getMessage("Name"), 24);
        tableInput.addTextField(Shared.getMessage("Company"), 24);
        tableInput.addTextField(Shared.getMessage("Department"), 24);
        tableInput.addTextField(Shared.getMessage("CIF"), 24);
        tableInput.addTextField(Shared.getMessage("Description"), 24);
        tableInput.addTitle(Shared.getMessage("Address"));
        tableInput.addTextField(Shared.getMessage("Street"), 24);
        tableInput.addTextField(Shared.getMessage("City"), 24);
        tableInput.addTextField(Shared.getMessage("Province"), 24);
        tableInput.addTextField(Shared.getMessage("Country"), 24);
        tableInput.addTextField(Shared.getMessage("CP"), 24);
        tableInput.addTitle(Shared.getMessage("Bank"));
        // The bank fields reuse the Name and Description labels with a trailing space. The label
        // text is the key that setValue and setField use to find a field, so it must differ from
        // the customer's own Name and Description.
        tableInput.addTextField(Shared.getMessage("Name")+" ", 24);
        tableInput.addTextField(Shared.getMessage("IBAN"), 24);
        tableInput.addTextField(Shared.getMessage("Description")+" ", 24);
        
        isTableEditingConsumer = 
        (val) -> tableInput.setEditable(val);

        reloadTableConsumer =
        (customer) ->
        {
            /* Clear inputs. */

            tableInput.getComponentsNames().forEach(
                    name ->
                    {
                        // Each input is unbound from any previous customer and then emptied. A
                        // failure on one name is ignored, so the remaining inputs are still
                        // cleared.
                        try 
                        {
                            tableInput.setField(name, null, "");
                            tableInput.setValue(name,"");

                        } catch (Exception e) { } });

            /* Insert values from given customer. */

            if(customer != null)
            {
                // The argument only decides whether to fill; the values are read from
                // getCustomer(), so callers set the customer field first. A null address or bank
                // makes these lines throw.
                tableInput.setValue(Shared.getMessage("Name"), getCustomer().name);
                tableInput.setValue(Shared.getMessage("Company"), getCustomer().company);
                tableInput.setValue(Shared.getMessage("Department"), getCustomer().department);
                tableInput.setValue(Shared.getMessage("CIF"), getCustomer().CIF);
                tableInput.setValue(Shared.getMessage("Description"), getCustomer().description);
                tableInput.setValue(Shared.getMessage("Street"), getCustomer().address.street);
                tableInput.setValue(Shared.getMessage("City"), getCustomer().address.city);
                tableInput.setValue(Shared.getMessage("Province"), getCustomer().address.province);
                tableInput.setValue(Shared.getMessage("Country"), getCustomer().address.country);
                tableInput.setValue(Shared.getMessage("CP"), getCustomer().address.CP);
                tableInput.setValue(Shared.getMessage("Name")+" ", getCustomer().bank.name);
                tableInput.setValue(Shared.getMessage("IBAN"), getCustomer().bank.IBAN);
                tableInput.setValue(Shared.getMessage("Description")+" ", getCustomer().bank.description);
                // Binds each input to a property path on the shown customer; nested paths are
                // written as address.x and bank.x.
                tableInput.setField(Shared.getMessage("Name"), getCustomer(), "name");
                tableInput.setField(Shared.getMessage("Company"), getCustomer(), "company");
                tableInput.setField(Shared.getMessage("Department"), getCustomer(), "department");
                tableInput.setField(Shared.getMessage("CIF"), getCustomer(), "CIF");
                tableInput.setField(Shared.getMessage("Description"), getCustomer(), "description");
                tableInput.setField(Shared.getMessage("Street"), getCustomer(), "address.street");
                tableInput.setField(Shared.getMessage("City"), getCustomer(), "address.city");
                tableInput.setField(Shared.getMessage("Province"), getCustomer(), "address.province");
                tableInput.setField(Shared.getMessage("Country"), getCustomer(), "address.country");
                tableInput.setField(Shared.getMessage("CP"), getCustomer(), "address.CP");
                tableInput.setField(Shared.getMessage("Name")+" ", getCustomer(), "bank.name");
                tableInput.setField(Shared.getMessage("IBAN"), getCustomer(), "bank.IBAN");
                tableInput.setField(Shared.getMessage("Description")+" ", getCustomer(), "bank.description");
            }
        };

        return tableInput.getScrollPane();
    }

    private Customer getCustomer()
    {
        return this.customer;
    }

    private ArticFlatPanel getPanelUpdateCustomer()
    {
        ArticFlatPanel
        panel = new ArticFlatPanel();

        // Starts disabled; only edit enables it, and only while a customer is shown.
        this.buttonUpdateCustomer = 
        new FlatButton(Shared.getMessage("Update customer"));
        buttonUpdateCustomer.setEnabled(false);
        buttonUpdateCustomer.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonUpdateCustomer.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonUpdateCustomer.addActionListener(
                evt ->
                {
                    try
                    {
                        // Sends the shown Customer object to the service. An exception from the
                        // call shows an error dialog with its message instead of the success
                        // dialog.
                        InvokesSPI.setCustomer(WindowSPI.service, getCustomer());
                        FlatDialog.showDialog((JFrame) getParentWindow().get(), Shared.getMessage("Customer update"), Shared.getMessage("Customer was succesfully updated"), true, (byte) 0);
                    }
                    catch(Exception ex)
                    {
                        FlatDialog.showDialog((JFrame) getParentWindow().get(), Shared.getMessage("Error updating customer"), ex.getMessage(), true, (byte) 3);
                    }
                });
        // Asks for a height of 32; the zero width requests no width of its own.
        buttonUpdateCustomer.setPreferredSize(new Dimension(0,32));
        buttonUpdateCustomer.revalidate();
        
        panel.setCenterComponent(buttonUpdateCustomer);

        return panel;
    }
}
