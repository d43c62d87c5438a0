/*
 * Drives the SPI window the way a user would through SPIWindowFixture. Each test stores records on
 * the server with InvokesSPI, clicks Reload, picks tabs and rows, types into labelled fields and
 * confirms with a button whose dialog text is returned. It then reads the stored record back to
 * check what reached the server. Swing calls that the fixture does not cover go through onEdt,
 * which runs them on the event thread and returns their value. Each fixture is opened in
 * try-with-resources, so it is closed even when an assertion fails.
 */
package art.client.SPI;

import static art.client.SPI.SPIWindowFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.client.SPI.invokes.InvokesSPI;
import art.client.utils.ArticSwingUtils;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTreeObjects;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.transactions.gmao.pdi.accidentability.Accident;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Damages;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Location;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Location_KP;
import art.library.model.transactions.gmao.pdi.accidentability.Accident_Notification;
import art.library.model.transactions.gmao.pdi.payments.Customer;
import art.library.model.transactions.gmao.pdi.payments.Customer_Address;
import art.library.model.transactions.gmao.pdi.payments.Customer_Bank;
import art.library.model.transactions.gmao.pdi.payments.Rate;
import art.library.model.transactions.gmao.pdi.traffic.Segment;
import art.library.model.transactions.gmao.pdi.traffic.Segment_Lane;
import art.library.model.transactions.gmao.pdi.traffic.Segment_Lengths;
import art.library.model.transactions.gmao.pdi.traffic.Segment_Status;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Each Configuration tab, used through the window as its user does, against the server stand-in. */
class SPIConfigurationTest {

	@Test
	void segmentsAreListedShownEditedAddedAndRemoved() throws Exception {
		try (SPIWindowFixture f = new SPIWindowFixture()) {
			final Segment north = segment(1, "North");
			north.status = null; // kept by the server without a status
			// The record is stored after the window opened, so the Reload click that follows is
			// what brings it into the table.
			InvokesSPI.setSegment(WindowSPI.service, north);
			f.click("Reload");
			f.selectRow("North");
			assertEquals("North", f.text("Name"));

			f.click("Edit");
			f.type("Name", "North bis");
			f.type("Total", "1200");
			final JCheckBox billable = (JCheckBox) f.field("Billable");
			final JSpinner start = spinnerOf(f.field("Start"));
			// The check box and spinner are touched on the event thread; the lambda returns null
			// because onEdt expects a value.
			onEdt(() -> {
				billable.doClick();
				// 86_400_000 ms is one day.
				start.setValue(new Date(86_400_000L));
				return null;
			});
			assertEquals("Segment update: Segment was succesfully updated", f.clickForDialog("Update segment"));
			final Segment stored = InvokesSPI.getSegment(WindowSPI.service, 1).get();
			// stored.status is read here, so the save must have given the segment a status even
			// though it was stored without one.
			assertEquals(List.of("North bis", 1200, true, 86_400_000L), List.of(stored.name, stored.lengths.length, stored.status.billable, stored.status.timestampStart));

			// A new segment takes the dates that the form still shows.
			f.click("Add segment");
			f.type("Number", "2");
			f.type("Name", "South");
			f.clickForDialog("Update segment");
			final Segment south = InvokesSPI.getSegment(WindowSPI.service, 2).get();
			assertEquals(List.of("South", 86_400_000L), List.of(south.name, south.status.timestampStart));

			f.selectRow("North bis");
			f.click("Remove segment");
			// Once removed, the lookup without an exception finds nothing.
			assertTrue(InvokesSPI.getSegmentNoException(WindowSPI.service, 1).isEmpty());
		}
	}

	@Test
	void aNewLaneGetsItsCounterFromTheDeviceTreeAndReachesTheServerWithItsSegment() throws Exception {
		try (SPIWindowFixture f = new SPIWindowFixture()) {
			InvokesSPI.setSegment(WindowSPI.service, segment(1, "North"));
			f.click("Reload");
			f.selectRow("North");
			f.click("Edit");
			// The add-lane button is picked as the FlatButton whose text is empty.
			final FlatButton addLane = f.find(FlatButton.class, b -> b.getText().isEmpty());
			final FlatTableVerticalFilter lanes = f.find(FlatTableVerticalFilter.class, t -> t.tableData.properties.sortNameColumn.equals("Lane"));
			final FlatTreeObjects.FlatTree tree = f.find(FlatTreeObjects.FlatTree.class, t -> true);
			onEdt(() -> {
				addLane.doClick();
				// Two lanes are added and the second, row 1, is then deleted, which leaves the
				// single lane the end of the test expects.
				addLane.doClick();
				// The Delete key removes the selected lane.
				lanes.table.setRowSelectionInterval(1, 1);
				lanes.table.dispatchEvent(new KeyEvent(lanes.table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
				// The lane's number is typed into its cell.
				lanes.table.editCellAt(0, 1);
				((JTextField) lanes.table.getEditorComponent()).setText("2");
				lanes.table.getCellEditor().stopCellEditing();
				// A double click on the device gives it to the selected lane.
				lanes.table.setRowSelectionInterval(0, 0);
				final Rectangle device = tree.getRowBounds(0);
				// A click count of 2 makes this event a double click, aimed 2 px inside the first
				// tree row.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK, device.x + 2, device.y + 2, 2, false, MouseEvent.BUTTON1));
				return null;
			});
			f.clickForDialog("Update segment");
			final List<Segment_Lane> stored = InvokesSPI.getSegment(WindowSPI.service, 1).get().lanesIncreasing;
			assertEquals(1, stored.size());
			// The counter comes from the device in the tree's first row.
			assertEquals(List.of("ETD-01", 2), List.of(stored.get(0).trafficCounter, stored.get(0).lane));
		}
	}

	@Test
	void customersAreListedShownEditedAddedAndRemoved() throws Exception {
		try (SPIWindowFixture f = new SPIWindowFixture()) {
			InvokesSPI.setCustomer(WindowSPI.service, customer("Acme"));
			// Customers is the first sub-tab and is shown first, so selecting Payments is enough.
			f.selectTab("Payments");
			f.click("Reload");
			f.selectRow("Acme");
			assertEquals("Acme", f.text("Name"));

			f.click("Edit");
			f.type("City", "Sevilla");
			f.type("IBAN", "ES12");
			assertEquals("Customer update: Customer was succesfully updated", f.clickForDialog("Update customer"));
			final Customer stored = InvokesSPI.getCustomer(WindowSPI.service, 1).get();
			assertEquals(List.of("Sevilla", "ES12"), List.of(stored.address.city, stored.bank.IBAN));

			f.click("Add customer");
			f.type("Name", "Globex");
			f.clickForDialog("Update customer");
			assertEquals("Globex", InvokesSPI.getCustomer(WindowSPI.service, 2).get().name);

			f.selectRow("Acme");
			f.click("Remove customer");
			assertTrue(InvokesSPI.getCustomerNoException(WindowSPI.service, 1).isEmpty());
			// Only Globex remains on the server.
			assertEquals(1, InvokesSPI.listCustomers(WindowSPI.service).get().length);
		}
	}

	@Test
	void ratesAreListedShownEditedAddedAndRemoved() throws Exception {
		try (SPIWindowFixture f = new SPIWindowFixture()) {
			final Rate rate = new Rate();
			rate.name = "Peak";
			rate.IVA = 21;
			InvokesSPI.setRate(WindowSPI.service, rate);
			f.selectTab("Payments");
			// Rates is the second sub-tab, so it must be selected too.
			f.selectTab("Rates");
			f.click("Reload");
			f.selectRow("Peak");
			// IVA is held as a double, so the field shows "21.0".
			assertEquals("21.0", f.text("IVA(%)"));

			f.click("Edit");
			f.type("IVA(%)", "10");
			final JSpinner end = spinnerOf(f.field("Timestamp end"));
			onEdt(() -> {
				end.setValue(new Date(172_800_000L));
				return null;
			});
			assertEquals("Rate update: Rate was succesfully updated", f.clickForDialog("Update rate"));
			final Rate stored = InvokesSPI.getRate(WindowSPI.service, 1).get();
			assertEquals(List.of(10.0, 172_800_000L), List.of(stored.IVA, stored.timestampEnd));

			// A new rate takes the dates that the form still shows.
			f.click("Add rate");
			f.type("Name", "Night");
			f.clickForDialog("Update rate");
			final Rate night = InvokesSPI.getRate(WindowSPI.service, 2).get();
			assertEquals(List.of("Night", 172_800_000L), List.of(night.name, night.timestampEnd));

			f.selectRow("Peak");
			f.click("Remove rate");
			assertTrue(InvokesSPI.getRateNoException(WindowSPI.service, 1).isEmpty());
		}
	}

	@Test
	void accidentsAreListedShownEditedAddedAndRemoved() throws Exception {
		try (SPIWindowFixture f = new SPIWindowFixture()) {
			final Accident accident = new Accident();
			accident.identifier = 5;
			accident.type = "Crash";
			accident.name = "Pile-up";
			accident.description = "Lorry";
			accident.location = new Accident_Location();
			accident.location.kp = new Accident_Location_KP();
			accident.damages = new Accident_Damages();
			accident.damages.repairTimestamp = 86_400_000L; // and kept without a condition
			accident.notification = new Accident_Notification();
			InvokesSPI.setAccident(WindowSPI.service, accident);
			f.selectTab("Accidentability");
			f.click("Reload");
			final FlatTableVerticalFilter accidents = f.find(FlatTableVerticalFilter.class, t -> true);
			// The column is found by its header, so the check still holds if the columns are
			// reordered.
			assertEquals("Pile-up", onEdt(() -> accidents.table.getValueAt(0, accidents.table.getColumnModel().getColumnIndex("Name"))));
			// The row is picked by its description.
			f.selectRow("Lorry");
			assertEquals("Crash", f.text("Type"));
			// The repair date spinner turns on only in edit mode.
			assertFalse(onEdt(spinnerOf(f.field("Repair date"))::isEnabled), "outside edit mode");

			f.click("Edit");
			f.type("Road", "A-7");
			// The label with a trailing space is a second field, and its value ends up in
			// condition.road.
			f.type("Road ", "Wet");
			f.type("Meters", "250");
			assertEquals("Accident update: Accident was succesfully updated", f.clickForDialog("Update accident"));
			final Accident stored = InvokesSPI.getAccident(WindowSPI.service, 5).get();
			assertEquals(List.of("A-7", "Wet", 250), List.of(stored.location.road, stored.condition.road, stored.location.kp.meters));

			// A new accident takes the dates that the form still shows.
			f.click("Add accident");
			f.type("Identifier", "6");
			f.clickForDialog("Update accident");
			// The new accident got the repair date that the form still showed from the earlier
			// one.
			assertEquals(86_400_000L, InvokesSPI.getAccident(WindowSPI.service, 6).get().damages.repairTimestamp);

			f.selectRow("Lorry");
			f.click("Remove accident");
			assertTrue(InvokesSPI.getAccidentNoException(WindowSPI.service, 5).isEmpty());
		}
	}

	@Test
	void anUpdateThatTheServerDoesNotTakeShowsTheError() throws Exception {
		try (SPIWindowFixture f = new SPIWindowFixture()) {
			InvokesSPI.setCustomer(WindowSPI.service, customer("Acme"));
			f.selectTab("Payments");
			f.click("Reload");
			f.selectRow("Acme");
			f.click("Edit");
			// With the server closed, the update call cannot connect, and the dialog shows the
			// error.
			f.server.close();
			assertEquals("Error updating customer: Connection refused", f.clickForDialog("Update customer"));
		}
	}

	private static Segment segment(int number, String name) {
		final Segment segment = new Segment();
		segment.number = number;
		segment.name = name;
		segment.lengths = new Segment_Lengths();
		segment.status = new Segment_Status();
		return segment;
	}

	private static Customer customer(String name) {
		final Customer customer = new Customer();
		customer.name = name;
		customer.address = new Customer_Address();
		customer.bank = new Customer_Bank();
		return customer;
	}

	private static JSpinner spinnerOf(Component datePicker) {
		// Takes the date picker's first JSpinner descendant; get() throws if the picker holds
		// none.
		return (JSpinner) ArticSwingUtils.getAllComponents((Container) datePicker).stream().filter(JSpinner.class::isInstance).findFirst().get();
	}
}
