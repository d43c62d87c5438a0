// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.colors.controller.RTZ32.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A program's distribution: the segments and hidden marks of each group. */
public class RTZ32_Distribution implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<RTZ32_Distribution_Group> groups = new ArrayList<RTZ32_Distribution_Group>();

	public RTZ32_Distribution() {
	}

	/** The group of that number, or null. */
	public RTZ32_Distribution_Group getGroup(int number) {
		for (RTZ32_Distribution_Group group : groups) {
			if (group != null && group.number == number) return group;
		}
		return null;
	}
}
