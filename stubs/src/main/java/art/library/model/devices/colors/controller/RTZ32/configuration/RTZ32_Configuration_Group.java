// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.colors.controller.RTZ32.configuration;

import java.io.Serializable;

/** A signal group; type 0 is a group not in use, type 20 a group drawn on four bars. */
public class RTZ32_Configuration_Group implements Serializable {
	private static final long serialVersionUID = 1L;

	public int number;
	public int type;

	public RTZ32_Configuration_Group() {
	}
}
