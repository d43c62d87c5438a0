// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.colors.controller.RTZ32.configuration;

import java.io.Serializable;

/** A signal program: its cycle in seconds and its trolley's retractable periods. */
public class RTZ32_Configuration_Program implements Serializable {
	private static final long serialVersionUID = 1L;

	public int number;
	public int cycle;
	public RTZ32_Configuration_Program_Trolley trolley = new RTZ32_Configuration_Program_Trolley();

	public RTZ32_Configuration_Program() {
	}

	/** The cycle less the time of the invisible retractables that have any. */
	public int getRealCycle() {
		int result = cycle;
		for (RTZ32_Configuration_Program_Trolley_Retractable retractable : trolley.retractables) {
			if (!retractable.visible && !retractable.isEmpty()) result -= retractable.endTime - retractable.startTime;
		}
		return result;
	}
}
