/*
 * Opens the SPI window through SPIWindowFixture and checks its tab titles, that edit mode adds add
 * and remove buttons for the selected tab, and that the first menu item closes the window. A
 * second test empties the shared model and expects construction to fail with an error dialog.
 */
package art.client.SPI;

import static art.client.SPI.SPIWindowFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import art.client.models.Shared;

import java.util.List;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class WindowSPITest {

	@Test
	void opensWithItsTabsAndInEditModeShowsTheSelectedTabsButtons() throws Exception {
		try (SPIWindowFixture f = new SPIWindowFixture()) {
			assertEquals(List.of("Configuration", "Management"), f.tabTitles("Management"));
			assertEquals(List.of("Traffic", "Payments", "Accidentability"), f.tabTitles("Traffic"));
			assertEquals(List.of("Exit", "Reload", "Edit"), f.toolbarButtons());

			f.click("Edit");
			assertEquals(List.of("Exit", "Reload", "Edit", "Add segment", "Remove segment"), f.toolbarButtons());
			f.selectTab("Payments");
			assertEquals(List.of("Customers", "Rates"), f.tabTitles("Rates"));
			assertEquals(List.of("Exit", "Reload", "Edit", "Add customer", "Remove customer"), f.toolbarButtons());
			f.selectTab("Rates");
			assertEquals(List.of("Exit", "Reload", "Edit", "Add rate", "Remove rate"), f.toolbarButtons());

			// Takes the first item of the first menu, the one the test treats as exit.
			final JMenuItem exit = onEdt(() -> (JMenuItem) f.window.getJMenuBar().getMenu(0).getItem(0));
			onEdt(() -> {
				exit.doClick();
				return null;
			});
			// Not displayable means the window was disposed.
			assertFalse(onEdt(f.window::isDisplayable));
		}
	}

	@Test
	void withoutTheServersControllersNoWindowOpens() throws Exception {
		// A fresh Model drops the controllers that settings had set up.
		Shared.model = new Shared.Model();
		// No fixture here, so no server runs.
		assertThrows(Error.class, () -> onEdt(WindowSPI::new));
		// closeDialog finds the error dialog left showing, disposes it and gives "title: text".
		assertEquals("Window cannot be opened: Gost management server not found", SPIWindowFixture.closeDialog());
	}
}
