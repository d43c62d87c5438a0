// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.colors.controller.RTZ32.types;

import java.io.Serializable;

/** A run of one colour code, from startTime to endTime in cycle seconds. */
public class RTZ32_Distribution_Group_Segment implements Serializable {
	private static final long serialVersionUID = 1L;

	public int startTime;
	public int endTime;
	public int color;

	public RTZ32_Distribution_Group_Segment() {
	}

	public int getDuration() {
		return endTime - startTime;
	}
}
