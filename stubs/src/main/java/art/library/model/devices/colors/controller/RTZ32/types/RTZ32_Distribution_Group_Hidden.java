// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.colors.controller.RTZ32.types;

import java.io.Serializable;

/** A hidden mark: at a cycle second, with the colour order it shows. */
public class RTZ32_Distribution_Group_Hidden implements Serializable {
	private static final long serialVersionUID = 1L;

	public int time;
	public String colorOrder;

	public RTZ32_Distribution_Group_Hidden() {
	}
}
