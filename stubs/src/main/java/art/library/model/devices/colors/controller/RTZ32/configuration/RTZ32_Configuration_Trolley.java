// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.colors.controller.RTZ32.configuration;

import java.io.Serializable;

/** A trolley: its pedestrian settings. */
public class RTZ32_Configuration_Trolley implements Serializable {
	private static final long serialVersionUID = 1L;

	public RTZ32_Configuration_Trolley_Pedestrian[] pedestrians = new RTZ32_Configuration_Trolley_Pedestrian[0];

	public RTZ32_Configuration_Trolley() {
	}
}
