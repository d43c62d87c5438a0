// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.colors.controller.RTZ32.configuration;

import java.io.Serializable;

/** A trolley's pedestrian setting: the minimum green time in seconds. */
public class RTZ32_Configuration_Trolley_Pedestrian implements Serializable {
	private static final long serialVersionUID = 1L;

	public int minimumGreenTime;

	public RTZ32_Configuration_Trolley_Pedestrian() {
	}
}
