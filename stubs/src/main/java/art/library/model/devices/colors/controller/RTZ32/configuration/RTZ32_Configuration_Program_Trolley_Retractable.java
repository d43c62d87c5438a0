// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.colors.controller.RTZ32.configuration;

import java.io.Serializable;

/** A retractable period of a program, from startTime to endTime in cycle seconds. */
public class RTZ32_Configuration_Program_Trolley_Retractable implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean visible = true;
	public int startTime;
	public int endTime;

	public RTZ32_Configuration_Program_Trolley_Retractable() {
	}

	/** True when it has no time. */
	public boolean isEmpty() {
		return startTime == endTime;
	}
}
