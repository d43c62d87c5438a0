/*
 * Edits one Rate through a form of rows for name, start and end timestamps, three costs, IVA and
 * description. getTableData builds the form and creates the two consumers that reload and edit
 * call, so initialise must run before either is used. Text rows are bound to fields of the current
 * rate and the date pickers write into it from their listeners, so edits change the rate object
 * directly. The Update button then sends that object to the service.
 */
package art.client.SPI.configuration.payments.rates;

import art.client.GUI.components.ArticFlatPanel;
import art.client.SPI.WindowSPI;
import art.client.SPI.invokes.InvokesSPI;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTableInput;
import art.library.model.transactions.gmao.pdi.payments.Rate;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.SwingConstants;

public class SPIConfigurationPaymentsRatesPanel extends ArticFlatPanel{
	/**
	 * Keeps the requested edit mode even while no rate is loaded, so the mode comes back when a
	 * rate arrives.
	 */
	private boolean isEditing = false;
	private Rate rate;
	private FlatButton buttonUpdateRate;
	private Consumer<Boolean> isTableEditingConsumer;
	private Consumer<Rate> reloadTableConsumer;
	private FlatDatePicker datePickerFrom,datePickerTo;

	public SPIConfigurationPaymentsRatesPanel(){
		initialise();
	}
	
	public void initialise(){
		ArticFlatPanel panel = new ArticFlatPanel();
		panel.setCenterComponent(ArticFlatPanel.getPanelWith(getTableData()).withBottomBorder());
		panel.setSouthComponent(getPanelUpdateRate().withTopBorder());
		setCenterComponent(panel);
	}
	
	public void selection(){
		
	}

	public void deselection(){
		
	}

	public void reload(Rate rate){
		setRate(rate);
		reload();
	}

	private void setRate(Rate rate){
		this.rate = rate;
	}

	/**
	 * With a rate, fills the form and applies the remembered mode. Without one, the form is
	 * blanked and locked, but isEditing is restored afterwards. For example, in edit mode
	 * reload(null) followed by reload(rate) opens the new rate already editable.
	 */
	public void reload(){
		reloadTableConsumer.accept(getRate());
		if(getRate() != null){
			isTableEditingConsumer.accept(isEditing);
			edit(isEditing);
		}else{
			reloadTableConsumer.accept(null);
			isTableEditingConsumer.accept(false);
			// Disable the controls without losing the current editing mode
			boolean isEditingAux = isEditing;
			edit(false);
			isEditing = isEditingAux;
		}
	}

	public void edit(boolean value){
		isEditing = value;
		// Asking for edit mode with no rate only stores the flag. For example, edit(true) with a
		// null rate sets isEditing to true and returns, leaving the controls disabled until reload
		// brings a rate.
		if(value && getRate() == null){
			return;
		}
		isTableEditingConsumer.accept(value);
		buttonUpdateRate.setEnabled(value);
		// getAllComponents also reaches the picker's inner components, so the whole picker is
		// locked, not only its outer container.
		ArticSwingUtils.getAllComponents(datePickerFrom).forEach(com -> com.setEnabled(value));
		ArticSwingUtils.getAllComponents(datePickerTo).forEach(com -> com.setEnabled(value));
	}

	public Component getTableData(){
		this.datePickerFrom = new FlatDatePicker((byte) 0, 2, true, false);
		this.datePickerFrom.addListener(datePickerFrom.new DatePickerListener() {
			public void time(long time) {}
			public void search(long time) {}
			public void timeChanged(long time) {
				// The chosen time goes straight into the bound rate, which is what Update later
				// sends.
				getRate().timestampStart = time;
			}
		});
		this.datePickerTo = new FlatDatePicker((byte) 0, 2, true, false);
		this.datePickerTo.addListener(datePickerFrom.new DatePickerListener() {
			public void time(long time) {}
			public void search(long time) {}
			public void timeChanged(long time) {
				getRate().timestampEnd = time;
			}
		});
		final FlatTableInput tableInput = new FlatTableInput(200);
		tableInput.addTextField(Shared.getMessage("Name"), 24);
		tableInput.addComponent(Shared.getMessage("Timestamp start"),datePickerFrom, 24);
		tableInput.addComponent(Shared.getMessage("Timestamp end"),datePickerTo, 24);

		tableInput.addNumericTextField(Shared.getMessage("Cost light vehicles"), 0.0, 0.0, 24);
		tableInput.addNumericTextField(Shared.getMessage("Cost heavy vehicles 1"), 0.0, 0.0, 24);
		tableInput.addNumericTextField(Shared.getMessage("Cost heavy vehicles 2"), 0.0, 0.0, 24);
		// The IVA label has "(%)" added, and the same combined text must be used as the key in
		// setValue and setField below.
		tableInput.addNumericTextField(Shared.getMessage("IVA")+"(%)", 0.0, 0.0, 24);
		tableInput.addTextField(Shared.getMessage("Description"), 24);
		
		isTableEditingConsumer = val -> {
			tableInput.setEditable(val);
		};
		// First unbinds and blanks every row, so the previous rate stops receiving typed values. A
		// failure on one row is ignored so the rest are still cleared. The filling below reads
		// getRate(), which reload passes in as this argument.
		reloadTableConsumer = rate -> {
			tableInput.getComponentsNames().forEach(name ->
				{
					try {
						tableInput.setField(name,null,"");
						tableInput.setValue(name, "");
					} catch (Exception e) {
					}
				}
			);
			if(rate != null){
				tableInput.setValue(Shared.getMessage("Name"), getRate().name);
				tableInput.setValue(Shared.getMessage("Cost light vehicles"), getRate().costLightVehicles);
				tableInput.setValue(Shared.getMessage("Cost heavy vehicles 1"), getRate().costHeavyVehicles1);
				tableInput.setValue(Shared.getMessage("Cost heavy vehicles 2"), getRate().costHeavyVehicles2);
				tableInput.setValue(Shared.getMessage("IVA")+"(%)", getRate().IVA);
				tableInput.setValue(Shared.getMessage("Description"), getRate().description);

				// A null timestamp leaves the picker showing whatever it held before, and the rate
				// takes that shown time, so Update sends what the form shows.
				if(getRate().timestampStart != null){
					datePickerFrom.setTimestamp(getRate().timestampStart);
				}else{
					getRate().timestampStart = datePickerFrom.getTimestamp();
				}
				if(getRate().timestampEnd != null){
					datePickerTo.setTimestamp(getRate().timestampEnd);
				}else{
					getRate().timestampEnd = datePickerTo.getTimestamp();
				}

				// Binds each row to the named field of the rate, so typing writes into the object
				// that Update sends.
				tableInput.setField(Shared.getMessage("Name"), getRate(), "name");
				tableInput.setField(Shared.getMessage("Cost light vehicles"), getRate(), "costLightVehicles");
				tableInput.setField(Shared.getMessage("Cost heavy vehicles 1"), getRate(), "costHeavyVehicles1");
				tableInput.setField(Shared.getMessage("Cost heavy vehicles 2"), getRate(), "costHeavyVehicles2");
				tableInput.setField(Shared.getMessage("IVA")+"(%)", getRate(), "IVA");
				tableInput.setField(Shared.getMessage("Description"), getRate(), "description");
			}
		};
		return tableInput.getScrollPane();
	}

	private Rate getRate(){
		return rate;
	}

	private ArticFlatPanel getPanelUpdateRate(){
		ArticFlatPanel panel = new ArticFlatPanel();

		this.buttonUpdateRate = new FlatButton(Shared.getMessage("Update rate"));
		this.buttonUpdateRate.setEnabled(false);
		this.buttonUpdateRate.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		this.buttonUpdateRate.getLook().horizontalAlignment = SwingConstants.CENTER;
		// Sends the bound rate as it stands. This covers a new rate created by Add, since the
		// button is only enabled in edit mode with a rate loaded. Success and failure are reported
		// in dialogs, the failure one showing the exception message.
		this.buttonUpdateRate.addActionListener((ActionEvent evt) -> {
			try{
				InvokesSPI.setRate(WindowSPI.service, getRate());
				FlatDialog.showDialog((JFrame)getParentWindow().get(),Shared.getMessage("Rate update"), Shared.getMessage("Rate was succesfully updated"), true, (byte) 0);
			}catch(Exception ex){
				FlatDialog.showDialog((JFrame)getParentWindow().get(),Shared.getMessage("Error updating rates"), ex.getMessage(), true, (byte) 3);
			}
		});
		// The width of 0 leaves the horizontal size to the panel, and the height is fixed at 32.
		this.buttonUpdateRate.setPreferredSize(new Dimension(0,32));
		this.buttonUpdateRate.revalidate();
		panel.setCenterComponent(this.buttonUpdateRate);
		return panel;
	}
}
