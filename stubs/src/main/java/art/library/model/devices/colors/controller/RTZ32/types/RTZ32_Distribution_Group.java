// Stand-in for the maker's library (art.library), which no registry serves: written from its callers.
package art.library.model.devices.colors.controller.RTZ32.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A group's distribution: its segments (listBars, one list per bar, for a type-20 group) and hidden marks. */
public class RTZ32_Distribution_Group implements Serializable {
	private static final long serialVersionUID = 1L;

	public int number;
	public List<RTZ32_Distribution_Group_Segment> segments = new ArrayList<RTZ32_Distribution_Group_Segment>();
	public List<ArrayList<RTZ32_Distribution_Group_Segment>> listBars = new ArrayList<ArrayList<RTZ32_Distribution_Group_Segment>>();
	public List<RTZ32_Distribution_Group_Hidden> hiddens = new ArrayList<RTZ32_Distribution_Group_Hidden>();

	public RTZ32_Distribution_Group() {
	}
}
