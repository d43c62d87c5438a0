// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.colors.controller.RTZ32.configuration;

import java.io.Serializable;

/** A program's trolley: its retractable periods. */
public class RTZ32_Configuration_Program_Trolley implements Serializable {
	private static final long serialVersionUID = 1L;

	public RTZ32_Configuration_Program_Trolley_Retractable[] retractables = new RTZ32_Configuration_Program_Trolley_Retractable[0];

	public RTZ32_Configuration_Program_Trolley() {
	}
}
