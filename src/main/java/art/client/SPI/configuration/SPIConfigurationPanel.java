/*
 * Groups the traffic, payments and accidentability panels in a tabbed pane and passes the owning
 * window's lifecycle calls on to them. `timer`, `selection`, `deselection` and `reload` go only to
 * the selected sub-panel, while `edit` goes to all three, so panels in hidden tabs stay in the
 * same edit mode. `panelSelected` starts as the traffic panel and then follows the tab change
 * listener, which deselects the old sub-panel before selecting the new one. When the outer window
 * switches tabs, its calls reach only the sub-panel that is visible inside this panel.
 */
package art.client.SPI.configuration;

import art.client.GUI.components.ArticFlatPanel;
import art.client.SPI.configuration.accidentability.SPIConfigurationAccidentabilityPanel;
import art.client.SPI.configuration.payments.SPIConfigurationPaymentsPanel;
import art.client.SPI.configuration.traffic.SPIConfigurationTrafficPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Configuration tab that holds the three configuration sub-panels and relays lifecycle calls to
 * the right one.
 */
public class SPIConfigurationPanel extends ArticFlatPanel {

	/*
	 ***************************************************************************************
	 * MEMBERS
	 ***************************************************************************************
	 */

	// panels
	SPIConfigurationTrafficPanel trafficPanel = null;
	SPIConfigurationPaymentsPanel paymentsPanel = null;
	/**
	 * All three sub-panels are created once in `initialise` and keep their state across tab
	 * switches.
	 */
	private SPIConfigurationAccidentabilityPanel accidentabilityPanel = null;

	// selected panel
	private ArticFlatPanel panelSelected = null;

	/*
	 ***************************************************************************************
	 * INITIALITATION
	 ***************************************************************************************
	 */
	
	public SPIConfigurationPanel() {
		// Builds the sub-panels at construction, so they exist before the owning window calls
		// `edit`, `selection` or `reload`.
		initialise();
	}
	
	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */
	
	@Override
	public void timer() {
		if (panelSelected != null)
			panelSelected.timer();
	}
	
	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */
	
	@Override
	public void selection() {
		// Passes on the outer tab's selection to the inner selected sub-panel, which for
		// accidentability adds its buttons to the toolbar.
		if (panelSelected != null)
			panelSelected.selection();
	}

	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */
	
	@Override
	public void deselection() {
		if (panelSelected != null)
			panelSelected.deselection();
	}
	
	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */
	
	@Override
	public void reload() {
		if (panelSelected != null)
			panelSelected.reload();
	}
	
	/*
	 ***************************************************************************************
	 * OVERRIDES
	 ***************************************************************************************
	 */
	
	@Override
	public void edit(final boolean value) {
		
		// The null guards apply only if `edit` runs before `initialise`; after that, all three
		// sub-panels get the new mode.
		if (trafficPanel != null)
			trafficPanel.edit(value);
		if (paymentsPanel != null)
			paymentsPanel.edit(value);
		if (accidentabilityPanel != null)
			accidentabilityPanel.edit(value);
		
	}

	/*
	 ***************************************************************************************
	 * INITIALITATION
	 ***************************************************************************************
	 */
	
	public void initialise() {
		
		// creation of the different panels
		trafficPanel = new SPIConfigurationTrafficPanel();
		paymentsPanel = new SPIConfigurationPaymentsPanel();
		accidentabilityPanel = new SPIConfigurationAccidentabilityPanel();

		// buid final panel
		final ArticFlatPanel panel = new ArticFlatPanel();

		final FlatTabbedPane tabbedPane = new FlatTabbedPane();
		tabbedPane.allowTitleChange(false);
		tabbedPane.addTab(Shared.getMessage("Traffic"), trafficPanel);
		tabbedPane.addTab(Shared.getMessage("Payments"), paymentsPanel);
		tabbedPane.addTab(Shared.getMessage("Accidentability"), accidentabilityPanel);
		// Same order as in the window: the old sub-panel gives up its toolbar buttons before the
		// new one gets `selection()`.
		tabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent e) {

				if (panelSelected != null)
					panelSelected.deselection();
				panelSelected = (ArticFlatPanel) tabbedPane.getSelectedComponent();
				panelSelected.selection();
				
			}
		});

		// The traffic panel, the first tab, is recorded without calling `selection()`; that call
		// arrives when the owning window selects this panel.
		panelSelected = trafficPanel;

		panel.setCenterComponent(tabbedPane);

		// The tabbed pane is wrapped in an inner panel, and that panel becomes the center of this
		// one.
		setCenterComponent(panel);
		
	}
	
}
