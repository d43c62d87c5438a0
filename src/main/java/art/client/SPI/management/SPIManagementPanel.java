package art.client.SPI.management;

import art.client.GUI.components.ArticFlatPanel;

/**
 * The Management tab of the SPI window. Its content is not part of this client yet: it takes the
 * window's life cycle and shows nothing.
 */
public class SPIManagementPanel extends ArticFlatPanel {
}
