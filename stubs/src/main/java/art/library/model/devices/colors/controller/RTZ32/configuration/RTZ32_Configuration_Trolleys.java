// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.colors.controller.RTZ32.configuration;

import java.io.Serializable;

/** The controller's trolleys. */
public class RTZ32_Configuration_Trolleys implements Serializable {
	private static final long serialVersionUID = 1L;

	public RTZ32_Configuration_Trolley[] trolleys = new RTZ32_Configuration_Trolley[0];

	public RTZ32_Configuration_Trolleys() {
	}
}
