/*
 * Shows one Accident in an editable form and sends it back to the service. initialise builds a
 * FlatTableInput of labelled fields, six date pickers and an Update button, and stores two lambdas
 * for later calls: one clears, fills and binds the form to the current accident, the other
 * switches it between editable and read-only. reload(Accident) stores the accident, runs the fill
 * lambda, then re-applies the remembered edit state through edit. Table fields and pickers write
 * changes straight into the accident's nested objects, and the button passes that same object to
 * InvokesSPI.setAccident.
 */
package art.client.SPI.configuration.accidentability;

import art.client.GUI.components.ArticFlatPanel;
import art.client.SPI.WindowSPI;
import art.client.SPI.invokes.InvokesSPI;
import art.client.models.Shared;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTableInput;
import art.library.model.transactions.gmao.pdi.accidentability.Accident;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Condition;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Damages;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Location;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Location_KP;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Notification;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.SwingConstants;

public class SPIConfigurationAccidentabilityPanelAccident extends ArticFlatPanel {
	/**
	 * Edit state asked for by the last edit call. It survives null reloads so it can be re-applied
	 * when an accident is loaded again.
	 */
	private boolean isEditing = false;
	
	/**
	 * The one object that the form, the pickers and the Update button all read or write. It is
	 * null until reload(Accident) supplies one.
	 */
	private Accident accident;
	
	private FlatButton buttonUpdateAccident;
	
	/**
	 * Both consumers are set in getTableData and link reload and edit to the local table, so they
	 * stay null until initialise has run.
	 */
	private Consumer<Boolean> isTableEditingConsumer;
	private Consumer<Accident> reloadTableConsumer;
	
	/**
	 * Each picker writes its changed time into one timestamp of the current accident, and edit
	 * enables or disables all their inner components.
	 */
	private FlatDatePicker datePickerTimestamp;
	private FlatDatePicker datePickerTimestampKnowledge;
	private FlatDatePicker datePickerTimestampNotice;
	private FlatDatePicker datePickerTimestampArrival;
	private FlatDatePicker datePickerTimestampDeparture;
	private FlatDatePicker datePickerTimestampRepair;
	
	public SPIConfigurationAccidentabilityPanelAccident() {
		initialise();
	}

	/**
	 * Order matters: getTableData creates the pickers and both consumers, and
	 * getPanelUpdateAccident creates the button, before any reload or edit can use them.
	 */
	public void initialise() {
		ArticFlatPanel panel = new ArticFlatPanel();
		
		panel.setCenterComponent(ArticFlatPanel.getPanelWith(getTableData()).withBottomBorder());
		panel.setSouthComponent(getPanelUpdateAccident().withTopBorder());
		
		setCenterComponent(panel);
	}

	@Override
	public void selection() {
		
	}

	@Override
	public void deselection() {
		
	}
	
	public void reload(Accident accident) {
		setAccident(accident);
		
		reload();
	}
	
	private void setAccident(Accident accident) {
		this.accident = accident;
	}

	@Override
	public void reload() {
		// Clears every field and, for a non-null accident, refills and rebinds the form.
		reloadTableConsumer.accept(getAccident());
		
		if(getAccident() != null) {
			// Re-applies the stored edit state, so a newly loaded accident opens editable if the
			// panel was already editing.
			edit(isEditing);
		} else {
			reloadTableConsumer.accept(null);
			
			// edit(false) overwrites isEditing, so the value is saved and restored. With isEditing
			// true, reload(null) disables the controls but leaves isEditing true, and the next
			// reload(accident) calls edit(true).
			boolean isEditingValue = isEditing;
			
			edit(false);
			
			isEditing = isEditingValue;
		}
	}
	
	@Override
	public void edit(boolean value) {
		isEditing = value;
		
		// With no accident, a request to edit is only recorded. The controls keep their state,
		// which after a null reload is disabled.
		if(value && getAccident() == null) {
			return;
		}
		
		isTableEditingConsumer.accept(value);
		
		buttonUpdateAccident.setEnabled(value);
		// Each picker is made of several components, so every inner one is enabled or disabled,
		// not only the picker itself.
		Stream.of(datePickerTimestamp, datePickerTimestampRepair, datePickerTimestampKnowledge, datePickerTimestampNotice, datePickerTimestampArrival, datePickerTimestampDeparture)
				.forEach(datePicker -> ArticSwingUtils.getAllComponents(datePicker).forEach(com -> com.setEnabled(value)));
	}
	
	public Component getTableData() {
		// Each lambda looks up the accident when the time changes, not now, so the pickers follow
		// whichever accident reload set last. Nested targets such as damages and notification
		// exist only after a non-null reload has filled them in.
		datePickerTimestamp = getDatePicker(timestamp -> getAccident().timestamp = timestamp);
		datePickerTimestampRepair = getDatePicker(timestamp -> getAccident().damages.repairTimestamp = timestamp);
		datePickerTimestampKnowledge = getDatePicker(timestamp -> getAccident().notification.timestampKnowledge = timestamp);
		datePickerTimestampNotice = getDatePicker(timestamp -> getAccident().notification.timestampNotice = timestamp);
		datePickerTimestampArrival = getDatePicker(timestamp -> getAccident().notification.timestampArrival = timestamp);
		datePickerTimestampDeparture = getDatePicker(timestamp -> getAccident().notification.timestampDeparture = timestamp);
		
		FlatTableInput tableInput = new FlatTableInput(200);
		
		tableInput.addNumericTextField(Shared.getMessage("Identifier"), 0d, 0d, 24);
		tableInput.addTextField(Shared.getMessage("Type"), 24);
		tableInput.addComponent(Shared.getMessage("Timestamp"), datePickerTimestamp, 24);
		tableInput.addNumericTextField(Shared.getMessage("Segment"), 0d, 0d, 24);
		tableInput.addTextField(Shared.getMessage("Detail"), 24);
		tableInput.addCheckBox(Shared.getMessage("Sand"), Shared.getMessage("Yes"), Shared.getMessage("No"), 24);
		tableInput.addTextField(Shared.getMessage("Description"), 24);
		tableInput.addTitle(Shared.getMessage("Location"));
			tableInput.addTextField(Shared.getMessage("Road"), 24);
			tableInput.addTextField(Shared.getMessage("Kp"), 24);
			tableInput.addTextField(Shared.getMessage("Meters"), 24);
			tableInput.addTextField(Shared.getMessage("Road side"), 24);
		// Labels are the keys for setValue and setField, so the trailing space keeps this title
		// apart from the Damages check box. The condition Road field below uses the same trick
		// against the location Road field.
		tableInput.addTitle(Shared.getMessage("Damages") + " ");
			tableInput.addCheckBox(Shared.getMessage("Damages"), Shared.getMessage("Yes"), Shared.getMessage("No"), 24);
			tableInput.addNumericTextField(Shared.getMessage("Quotation"), 0d, 0d, 24);
			tableInput.addComponent(Shared.getMessage("Repair date"), datePickerTimestampRepair, 24);
		tableInput.addTitle(Shared.getMessage("Accident condition"));
			tableInput.addTextField(Shared.getMessage("Ambient light"), 24);
			tableInput.addTextField(Shared.getMessage("Road") + " ", 24);
			tableInput.addTextField(Shared.getMessage("Weather"), 24);
		tableInput.addTitle(Shared.getMessage("Accident notification"));
			tableInput.addComponent(Shared.getMessage("Timestamp knowledge"), datePickerTimestampKnowledge, 24);
			tableInput.addComponent(Shared.getMessage("Timestamp notice"), datePickerTimestampNotice, 24);
			tableInput.addComponent(Shared.getMessage("Timestamp arrival"), datePickerTimestampArrival, 24);
			tableInput.addComponent(Shared.getMessage("Timestamp departure"), datePickerTimestampDeparture, 24);

		tableInput.setMeasurementUnits(Shared.getMessage("Quotation"), Shared.getMessage("€"), 50, 0);
		
		// setEditable covers the table's own fields; the date pickers are switched separately in
		// edit.
		isTableEditingConsumer = val -> tableInput.setEditable(val);
		
		reloadTableConsumer = (Accident accident) -> {
			// Unbinds every field from the previous accident and blanks it. A failure on one field
			// is ignored, so the remaining fields are still cleared.
			tableInput
					.getComponentsNames()
					.forEach(name -> {
						try {
							tableInput.setField(name, null, "");
							tableInput.setValue(name, "");
						} catch (Exception e) {}
					});
			
			// The argument is only tested for null; values are read through getAccident, so
			// setAccident must run before this consumer.
			if(accident != null) {
				tableInput.setValue(Shared.getMessage("Identifier"), getAccident().identifier);
				tableInput.setValue(Shared.getMessage("Type"), getAccident().type);
				tableInput.setValue(Shared.getMessage("Segment"), getAccident().segment);
				tableInput.setValue(Shared.getMessage("Detail"), getAccident().detail);
				tableInput.setValue(Shared.getMessage("Sand"), getAccident().sand);
				tableInput.setValue(Shared.getMessage("Description"), getAccident().description);
				
				// Missing nested objects are created in place before they are read, so the reads
				// do not throw and the dotted paths given to setField below can be reached. The
				// accident itself is changed, and Update sends it with these new empty parts.
				if(getAccident().location == null) getAccident().location = new Accident_Location();
				if(getAccident().location.kp == null) getAccident().location.kp = new Accident_Location_KP();
				
				tableInput.setValue(Shared.getMessage("Road"), getAccident().location.road);
				tableInput.setValue(Shared.getMessage("Kp"), getAccident().location.kp.kp);
				tableInput.setValue(Shared.getMessage("Meters"), getAccident().location.kp.meters);
				tableInput.setValue(Shared.getMessage("Road side"), getAccident().location.roadSide);
				
				if(getAccident().damages == null) getAccident().damages = new Accident_Damages();
				
				tableInput.setValue(Shared.getMessage("Damages"), getAccident().damages.damages);
				tableInput.setValue(Shared.getMessage("Quotation"), getAccident().damages.quotation);
				
				if(getAccident().notification == null) getAccident().notification = new Accident_Notification();
				if(getAccident().condition == null) getAccident().condition = new Accident_Condition();
				
				tableInput.setValue(Shared.getMessage("Ambient light"), getAccident().condition.ambientLight);
				tableInput.setValue(Shared.getMessage("Road") + " ", getAccident().condition.road);
				tableInput.setValue(Shared.getMessage("Weather"), getAccident().condition.weather);
				
				// A null repair or notification timestamp leaves its picker unchanged; the accident then
				// takes the time that the picker shows, so Update sends what the form shows.
				datePickerTimestamp.setTimestamp(getAccident().timestamp);

				if(getAccident().damages != null) {
					if(getAccident().damages.repairTimestamp != null) datePickerTimestampRepair.setTimestamp(getAccident().damages.repairTimestamp); else getAccident().damages.repairTimestamp = datePickerTimestampRepair.getTimestamp();
				}
				
				if(getAccident().notification != null) {
					if(getAccident().notification.timestampArrival != null) datePickerTimestampArrival.setTimestamp(getAccident().notification.timestampArrival); else getAccident().notification.timestampArrival = datePickerTimestampArrival.getTimestamp();
					if(getAccident().notification.timestampKnowledge != null) datePickerTimestampKnowledge.setTimestamp(getAccident().notification.timestampKnowledge); else getAccident().notification.timestampKnowledge = datePickerTimestampKnowledge.getTimestamp();
					if(getAccident().notification.timestampDeparture != null) datePickerTimestampDeparture.setTimestamp(getAccident().notification.timestampDeparture); else getAccident().notification.timestampDeparture = datePickerTimestampDeparture.getTimestamp();
					if(getAccident().notification.timestampNotice != null) datePickerTimestampNotice.setTimestamp(getAccident().notification.timestampNotice); else getAccident().notification.timestampNotice = datePickerTimestampNotice.getTimestamp();
				}
				
				// Binding by field path lets edits in the table write straight into the accident,
				// so Update needs no separate copy-back step.
				tableInput.setField(Shared.getMessage("Identifier"), getAccident(), "identifier");
				tableInput.setField(Shared.getMessage("Type"), getAccident(), "type");
				tableInput.setField(Shared.getMessage("Segment"), getAccident(), "segment");
				tableInput.setField(Shared.getMessage("Detail"), getAccident(), "detail");
				tableInput.setField(Shared.getMessage("Sand"), getAccident(), "sand");
				tableInput.setField(Shared.getMessage("Description"), getAccident(), "description");
				tableInput.setField(Shared.getMessage("Road"), getAccident(), "location.road");
				tableInput.setField(Shared.getMessage("Kp"), getAccident(), "location.kp.kp");
				tableInput.setField(Shared.getMessage("Meters"), getAccident(), "location.kp.meters");
				tableInput.setField(Shared.getMessage("Road side"), getAccident(), "location.roadSide");
				tableInput.setField(Shared.getMessage("Damages"), getAccident(), "damages.damages");
				tableInput.setField(Shared.getMessage("Quotation"), getAccident(), "damages.quotation");
				tableInput.setField(Shared.getMessage("Ambient light"), getAccident(), "condition.ambientLight");
				tableInput.setField(Shared.getMessage("Road") + " ", getAccident(), "condition.road");
				tableInput.setField(Shared.getMessage("Weather"), getAccident(), "condition.weather");
			}
		};
		
		return tableInput.getScrollPane();
	}
	
	private FlatDatePicker getDatePicker(Consumer<Long> consumerTimestampChanged) {
		FlatDatePicker datepicker = new FlatDatePicker((byte) 0, 2, true, false);
		
		// Only timeChanged acts on the accident; time and search events are ignored.
		datepicker.addListener(datepicker.new DatePickerListener() {
			@Override
			public void time(long timestamp) {}
			@Override
			public void search(long timestamp) {}
			@Override
			public void timeChanged(long timestamp) {
				// Any exception from the consumer, such as when no accident is loaded yet, is
				// dropped, so changing a picker does not break the event handling.
				try {
					consumerTimestampChanged.accept(timestamp);
				} catch (Exception e) {}
			}
		});
		
		return datepicker;
	}

	private Accident getAccident() {
		return accident;
	}
	
	private ArticFlatPanel getPanelUpdateAccident() {
		ArticFlatPanel panel = new ArticFlatPanel();
		
		buttonUpdateAccident = new FlatButton(Shared.getMessage("Update accident"));
		// Stays disabled until edit(true) runs with an accident loaded.
		buttonUpdateAccident.setEnabled(false);
		buttonUpdateAccident.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonUpdateAccident.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonUpdateAccident.addActionListener(evt -> {
			try {
				// Sends the same accident object that the form edits. On success a confirmation
				// dialog is shown; any exception shows its message in an error dialog instead. The
				// parent window is cast to JFrame, so the panel must sit inside a JFrame for
				// either dialog to appear.
				InvokesSPI.setAccident(WindowSPI.service, getAccident());
				
				FlatDialog.showDialog(((JFrame) getParentWindow().get()),  Shared.getMessage("Accident update"), Shared.getMessage("Accident was succesfully updated"), true, (byte) 0);
			} catch (Exception ex) {
				FlatDialog.showDialog(((JFrame) getParentWindow().get()),  Shared.getMessage("Error updating accident"), ex.getMessage(), true, (byte) 3);
			}
		});
		buttonUpdateAccident.setPreferredSize(new Dimension(0, 32));
		buttonUpdateAccident.revalidate();
		
		panel.setCenterComponent(buttonUpdateAccident);
		
		return panel;
	}
}
