/*
 * Builds a Customers tab and a Rates tab inside a nested tabbed pane, and tracks the visible one
 * in panelSelected. The tab change listener and the forwarding methods both use that field, so
 * timer, reload, selection and deselection reach one sub-panel while edit reaches both. initialise
 * runs from the constructor and must set panelSelected itself, because the listener only runs on a
 * later tab change.
 */
package art.client.SPI.configuration.payments;

import art.client.GUI.components.ArticFlatPanel;
import art.client.SPI.configuration.payments.customers.SPIConfigurationPaymentsCustomersPanel;
import art.client.SPI.configuration.payments.rates.SPIConfigurationPaymentsRatePanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Nested tabs Customers and Rates. Selection, deselection, timer and reload go to the visible
 * sub-tab only. Edit goes to both.
 */
public class SPIConfigurationPaymentsPanel extends ArticFlatPanel {

	// panels
	private SPIConfigurationPaymentsCustomersPanel customersPanel = null;
	private SPIConfigurationPaymentsRatePanel ratesPanel = null;

	// selected panel
	private ArticFlatPanel panelSelected = null;

	public SPIConfigurationPaymentsPanel() {
		initialise();
	}

	@Override
	public void timer() {
		if (panelSelected != null)
			panelSelected.timer();
	}

	@Override
	public void selection() {
		if (panelSelected != null)
			panelSelected.selection();
	}

	@Override
	public void deselection() {
		if (panelSelected != null)
			panelSelected.deselection();
	}

	@Override
	public void reload() {
		if (panelSelected != null)
			panelSelected.reload();
	}

	@Override
	public void edit(final boolean value) {
		// Both sub-panels get the edit flag, so a tab that is hidden now already matches the edit
		// mode when it is shown.
		if (customersPanel != null)
			customersPanel.edit(value);
		if (ratesPanel != null)
			ratesPanel.edit(value);
	}

	public void initialise() {

		customersPanel = new SPIConfigurationPaymentsCustomersPanel();
		ratesPanel = new SPIConfigurationPaymentsRatePanel();

		final ArticFlatPanel panel = new ArticFlatPanel();

		final FlatTabbedPane tabbedPane = new FlatTabbedPane();
		tabbedPane.allowTitleChange(false);
		tabbedPane.addTab(Shared.getMessage("Customers"), customersPanel);
		tabbedPane.addTab(Shared.getMessage("Rates"), ratesPanel);
		tabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent e) {
				// The old tab is deselected before the new one is selected, so a switch always
				// gives deselection and then selection, in that order.
				if (panelSelected != null)
					panelSelected.deselection();
				panelSelected = (ArticFlatPanel) tabbedPane.getSelectedComponent();
				panelSelected.selection();
			}
		});

		// The change listener does not fire for the initial tab.
		panelSelected = customersPanel;

		panel.setCenterComponent(tabbedPane);

		// The tabbed pane sits in an inner panel, which fills this panel's centre.
		setCenterComponent(panel);

	}

}
